/*
 * Implements CheckListDao on a Room database. The constructor prepares two insertion adapters,
 * which bind entity fields to INSERT OR IGNORE statements, and a reusable DELETE statement. The
 * methods that return questions run inside one transaction and take three steps. First they walk
 * the checklist cursor and collect every non-null row_uuid as a map key. Then they run one IN
 * query per batch of at most 999 keys to fill each key's list. Finally they walk the cursor again
 * to pair each checklist with its list.
 */
package srl.m3s.faro.app.local_db.model.old;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import srl.m3s.faro.app.local_db.AppDatabase;

@SuppressWarnings("unchecked")
public final class CheckListDao_Impl extends CheckListDao {
  /**
   * This is the same database passed to the superclass, and every statement in this class runs
   * through it.
   */
  private final RoomDatabase __db;
  
  private final EntityInsertionAdapter<CheckList> __insertionAdapterOfCheckList;
  
  private final EntityInsertionAdapter<CheckListDomanda> __insertionAdapterOfCheckListDomanda;
  
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  
  public CheckListDao_Impl(AppDatabase __db) {
    super(__db);
    this.__db = __db;
    // Bind positions 1 to 3 follow the column order written in createQuery.
    this.__insertionAdapterOfCheckList = new EntityInsertionAdapter<CheckList>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `checklists` (`row_uuid`,`tipo_presidio`,`tipo_azione`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CheckList value) {
        // Each field is bound as SQL NULL when it is null, otherwise as its value, for both
        // entities.
        if (value.row_uuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.row_uuid);
        }
        if (value.tipo_presidio == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.tipo_presidio);
        }
        if (value.tipo_azione == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.tipo_azione);
        }
      }
    };
    this.__insertionAdapterOfCheckListDomanda = new EntityInsertionAdapter<CheckListDomanda>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `checklistdomande` (`id_domanda`,`domanda`,`checklist_row_uuid`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CheckListDomanda value) {
        if (value.id_domanda == null) {
          stmt.bindNull(1);
        } else {
          // The Integer id is unboxed and bound as a long.
          stmt.bindLong(1, value.id_domanda);
        }
        if (value.domanda == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.domanda);
        }
        if (value.checklist_row_uuid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.checklist_row_uuid);
        }
      }
    };
    // One compiled DELETE is shared across calls. deleteAll must pair acquire with release so the
    // statement can be reused.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM checklists";
        return _query;
      }
    };
  }

  @Override
  public long insertChecklist(final CheckList checkList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the new rowid, or -1 when IGNORE skipped the row.
      final long _result = __insertionAdapterOfCheckList.insertAndReturnId(checkList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertChecklistwithDomande(final CheckList checklist,
      final List<CheckListDomanda> domande) {
    __db.assertNotSuspendingTransaction();
    // Both inserts share one transaction, so an exception in either rolls both back. A conflict
    // skipped by IGNORE does not throw, so the remaining rows still commit.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCheckList.insert(checklist);
      __insertionAdapterOfCheckListDomanda.insert(domande);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, after
    // endTransaction, so it returns to the pool even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<CheckListConDomande> loadCheckListsConDomande() {
    final String _sql = "SELECT * FROM checklists";
    // The second argument is the number of bind arguments, zero here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The transaction keeps the checklist read and the question read on the same database state,
    // so no question list can belong to a checklist that changed between the two queries.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfRowUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "row_uuid");
        final int _cursorIndexOfTipoPresidio = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_presidio");
        final int _cursorIndexOfTipoAzione = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_azione");
        // Maps each row_uuid to the list that will hold its questions. The question query fills
        // these same list objects in place.
        final ArrayMap<String, ArrayList<CheckListDomanda>> _collectionDomande = new ArrayMap<String, ArrayList<CheckListDomanda>>();
        // First pass: only non-null row_uuid values become keys, and a repeated key reuses its
        // existing list.
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfRowUuid)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfRowUuid);
            ArrayList<CheckListDomanda> _tmpDomandeRelation = _collectionDomande.get(_tmpKey);
            if (_tmpDomandeRelation == null) {
              _tmpDomandeRelation = new ArrayList<CheckListDomanda>();
              _collectionDomande.put(_tmpKey, _tmpDomandeRelation);
            }
          }
        }
        // Rewinds to before the first row so the second pass starts at row 0 again.
        _cursor.moveToPosition(-1);
        __fetchRelationshipchecklistdomandeAssrlM3sFaroAppLocalDbModelOldCheckListDomanda(_collectionDomande);
        final List<CheckListConDomande> _result = new ArrayList<CheckListConDomande>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final CheckListConDomande _item;
          final CheckList _tmpCheckList;
          // A CheckList is built unless all three columns are null. A row with only row_uuid null
          // still produces a CheckList, just without questions.
          if (! (_cursor.isNull(_cursorIndexOfRowUuid) && _cursor.isNull(_cursorIndexOfTipoPresidio) && _cursor.isNull(_cursorIndexOfTipoAzione))) {
            _tmpCheckList = new CheckList();
            _tmpCheckList.row_uuid = _cursor.getString(_cursorIndexOfRowUuid);
            _tmpCheckList.tipo_presidio = _cursor.getString(_cursorIndexOfTipoPresidio);
            _tmpCheckList.tipo_azione = _cursor.getString(_cursorIndexOfTipoAzione);
          }  else  {
            _tmpCheckList = null;
          }
          // A null row_uuid skips the lookup, and the empty-list fallback below keeps domande
          // non-null on every item.
          ArrayList<CheckListDomanda> _tmpDomandeCollection = null;
          if (!_cursor.isNull(_cursorIndexOfRowUuid)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfRowUuid);
            _tmpDomandeCollection = _collectionDomande.get(_tmpKey_1);
          }
          ArrayList<CheckListDomanda> _tmpDomande = _tmpDomandeCollection;
          if(_tmpDomande == null) {
            _tmpDomande = new ArrayList<CheckListDomanda>();
          }
          _item = new CheckListConDomande();
          _item.checkList = _tmpCheckList;
          _item.domande = _tmpDomande;
          _result.add(_item);
        }
        // The transaction is marked successful before returning, so endTransaction commits it. On
        // an exception it rolls back instead.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CheckList loadCheckList(final String tipo_presidio, final String tipo_azione) {
    // A single query needs no transaction, unlike the loaders that also read questions.
    final String _sql = "SELECT * FROM checklists WHERE tipo_presidio=? AND tipo_azione=? LIMIT 1";
    final int _argCount = 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null argument is bound as NULL. In SQL, "tipo_presidio = NULL" is never true, so a null
    // argument finds no row and the method returns null.
    if (tipo_presidio == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tipo_presidio);
    }
    _argIndex = 2;
    if (tipo_azione == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tipo_azione);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "row_uuid");
      final int _cursorIndexOfTipoPresidio = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_presidio");
      final int _cursorIndexOfTipoAzione = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_azione");
      final CheckList _result;
      // moveToFirst is false on an empty result, which gives null.
      if(_cursor.moveToFirst()) {
        _result = new CheckList();
        _result.row_uuid = _cursor.getString(_cursorIndexOfRowUuid);
        _result.tipo_presidio = _cursor.getString(_cursorIndexOfTipoPresidio);
        _result.tipo_azione = _cursor.getString(_cursorIndexOfTipoAzione);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CheckListConDomande loadCheckListConDomande(final String tipo_presidio,
      final String tipo_azione) {
    final String _sql = "SELECT * FROM checklists WHERE tipo_presidio=? AND tipo_azione=? LIMIT 1";
    final int _argCount = 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (tipo_presidio == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tipo_presidio);
    }
    _argIndex = 2;
    if (tipo_azione == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tipo_azione);
    }
    __db.assertNotSuspendingTransaction();
    // Same steps as loadCheckListsConDomande, but LIMIT 1 leaves at most one key in the map and
    // one item to build.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfRowUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "row_uuid");
        final int _cursorIndexOfTipoPresidio = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_presidio");
        final int _cursorIndexOfTipoAzione = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_azione");
        final ArrayMap<String, ArrayList<CheckListDomanda>> _collectionDomande = new ArrayMap<String, ArrayList<CheckListDomanda>>();
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfRowUuid)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfRowUuid);
            ArrayList<CheckListDomanda> _tmpDomandeRelation = _collectionDomande.get(_tmpKey);
            if (_tmpDomandeRelation == null) {
              _tmpDomandeRelation = new ArrayList<CheckListDomanda>();
              _collectionDomande.put(_tmpKey, _tmpDomandeRelation);
            }
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipchecklistdomandeAssrlM3sFaroAppLocalDbModelOldCheckListDomanda(_collectionDomande);
        final CheckListConDomande _result;
        // Returns null when no checklist matches. A match always carries a non-null domande list.
        if(_cursor.moveToFirst()) {
          final CheckList _tmpCheckList;
          if (! (_cursor.isNull(_cursorIndexOfRowUuid) && _cursor.isNull(_cursorIndexOfTipoPresidio) && _cursor.isNull(_cursorIndexOfTipoAzione))) {
            _tmpCheckList = new CheckList();
            _tmpCheckList.row_uuid = _cursor.getString(_cursorIndexOfRowUuid);
            _tmpCheckList.tipo_presidio = _cursor.getString(_cursorIndexOfTipoPresidio);
            _tmpCheckList.tipo_azione = _cursor.getString(_cursorIndexOfTipoAzione);
          }  else  {
            _tmpCheckList = null;
          }
          ArrayList<CheckListDomanda> _tmpDomandeCollection = null;
          if (!_cursor.isNull(_cursorIndexOfRowUuid)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfRowUuid);
            _tmpDomandeCollection = _collectionDomande.get(_tmpKey_1);
          }
          ArrayList<CheckListDomanda> _tmpDomande = _tmpDomandeCollection;
          if(_tmpDomande == null) {
            _tmpDomande = new ArrayList<CheckListDomanda>();
          }
          _result = new CheckListConDomande();
          _result.checkList = _tmpCheckList;
          _result.domande = _tmpDomande;
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Appends to each list in _map the checklistdomande rows whose checklist_row_uuid equals that
   * list's key. It adds to the existing lists rather than replacing them, so callers read the
   * results through the references they already hold.
   */
  private void __fetchRelationshipchecklistdomandeAssrlM3sFaroAppLocalDbModelOldCheckListDomanda(
      final ArrayMap<String, ArrayList<CheckListDomanda>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty map means no checklist had a row_uuid, so no query is run.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are queried in chunks of 999 to stay within SQLite's bind-variable limit
    if (_map.size() > 999) {
      // Each batch holds at most 999 entries, so each recursive call takes the direct query path
      // below. The values are the same list objects as in _map, so filling a batch fills _map. For
      // example, 2,500 keys run as 999, 999 and then 502.
      ArrayMap<String, ArrayList<CheckListDomanda>> _tmpInnerMap = new ArrayMap<String, ArrayList<CheckListDomanda>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipchecklistdomandeAssrlM3sFaroAppLocalDbModelOldCheckListDomanda(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<CheckListDomanda>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the final partial batch, if any is left.
      if (_tmpIndex > 0) {
        __fetchRelationshipchecklistdomandeAssrlM3sFaroAppLocalDbModelOldCheckListDomanda(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // One placeholder is appended per key. For 3 keys the query ends in "IN (?,?,?)".
    _stringBuilder.append("SELECT `id_domanda`,`domanda`,`checklist_row_uuid` FROM `checklistdomande` WHERE `checklist_row_uuid` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      // A null key bound here would never match IN. The shown callers add only non-null row_uuid
      // values.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // This query runs inside the caller's transaction rather than opening its own.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result has no key column there is nothing to attach, so the method returns. The
      // finally block still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "checklist_row_uuid");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfIdDomanda = CursorUtil.getColumnIndex(_cursor, "id_domanda");
      final int _cursorIndexOfDomanda = CursorUtil.getColumnIndex(_cursor, "domanda");
      final int _cursorIndexOfChecklistRowUuid = CursorUtil.getColumnIndex(_cursor, "checklist_row_uuid");
      while(_cursor.moveToNext()) {
        // Rows whose key is null, or not in this batch's map, are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          ArrayList<CheckListDomanda> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final CheckListDomanda _item_1;
            _item_1 = new CheckListDomanda();
            // A column missing from the result, or a NULL value, leaves the field null. The id is
            // read back as an int.
            if (_cursorIndexOfIdDomanda == -1) {
              _item_1.id_domanda = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfIdDomanda)) {
                _item_1.id_domanda = null;
              } else {
                _item_1.id_domanda = _cursor.getInt(_cursorIndexOfIdDomanda);
              }
            }
            if (_cursorIndexOfDomanda == -1) {
              _item_1.domanda = null;
            } else {
              _item_1.domanda = _cursor.getString(_cursorIndexOfDomanda);
            }
            if (_cursorIndexOfChecklistRowUuid == -1) {
              _item_1.checklist_row_uuid = null;
            } else {
              _item_1.checklist_row_uuid = _cursor.getString(_cursorIndexOfChecklistRowUuid);
            }
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
