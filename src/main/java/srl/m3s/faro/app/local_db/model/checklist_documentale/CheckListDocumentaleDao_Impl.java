/*
 * Implements the checklist DAO on a RoomDatabase. The constructor builds an insertion adapter and
 * a shared delete statement once, and each method runs its single statement inside its own
 * transaction that commits only after the statement completes. Statements and queries are acquired
 * before use and released in finally blocks so they can be reused. Reads turn each cursor row into
 * a CheckListDocumentale through its five-argument constructor.
 */
package srl.m3s.faro.app.local_db.model.checklist_documentale;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CheckListDocumentaleDao_Impl extends CheckListDocumentaleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CheckListDocumentale> __insertionAdapterOfCheckListDocumentale;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CheckListDocumentaleDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The adapter binds the five fields to placeholders 1 to 5 in column order; a null field is
    // bound as SQL NULL rather than skipped, so the positions stay aligned.
    this.__insertionAdapterOfCheckListDocumentale = new EntityInsertionAdapter<CheckListDocumentale>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR IGNORE, a second insert with an existing id_domanda leaves the stored row
        // unchanged.
        return "INSERT OR IGNORE INTO `checklist_documentale` (`id_domanda`,`domanda`,`risposta_anomala`,`tipo_anomalia`,`azione`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CheckListDocumentale value) {
        if (value.id_domanda == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id_domanda);
        }
        if (value.domanda == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.domanda);
        }
        if (value.risposta_anomala == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.risposta_anomala);
        }
        if (value.tipo_anomalia == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.tipo_anomalia);
        }
        if (value.azione == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.azione);
        }
      }
    };
    // Compiled once and reused by every deleteAll call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM checklist_documentale";
      }
    };
  }

  @Override
  public long insertCheckListDocumentale(final CheckListDocumentale domanda) {
    // Throws if called while a suspending transaction is open, before any transaction is begun
    // here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when the id_domanda already exists and the insert is
      // ignored.
      long _result = __insertionAdapterOfCheckListDocumentale.insertAndReturnId(domanda);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction in finally rolls back whenever setTransactionSuccessful was not reached,
      // for example when binding or the insert throws.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction hands the compiled statement back for reuse even when the
      // delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<CheckListDocumentale> loadCheckListDocumentale() {
    final String _sql = "SELECT * FROM checklist_documentale";
    // Takes a pooled query object with zero bound arguments; it must be released in the finally
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column indexes are looked up by name once, before the loop; a missing column throws
        // instead of reading a wrong position.
        final int _cursorIndexOfIdDomanda = CursorUtil.getColumnIndexOrThrow(_cursor, "id_domanda");
        final int _cursorIndexOfDomanda = CursorUtil.getColumnIndexOrThrow(_cursor, "domanda");
        final int _cursorIndexOfRispostaAnomala = CursorUtil.getColumnIndexOrThrow(_cursor, "risposta_anomala");
        final int _cursorIndexOfTipoAnomalia = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_anomalia");
        final int _cursorIndexOfAzione = CursorUtil.getColumnIndexOrThrow(_cursor, "azione");
        // getCount presizes the list; an empty table yields an empty list, never null.
        final List<CheckListDocumentale> _result = new ArrayList<CheckListDocumentale>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final CheckListDocumentale _item;
          final Integer _tmpId_domanda;
          // id_domanda is tested for NULL explicitly because getInt would otherwise read it as 0;
          // the string columns need no test since getString returns null for NULL.
          if (_cursor.isNull(_cursorIndexOfIdDomanda)) {
            _tmpId_domanda = null;
          } else {
            _tmpId_domanda = _cursor.getInt(_cursorIndexOfIdDomanda);
          }
          final String _tmpDomanda;
          _tmpDomanda = _cursor.getString(_cursorIndexOfDomanda);
          final String _tmpRisposta_anomala;
          _tmpRisposta_anomala = _cursor.getString(_cursorIndexOfRispostaAnomala);
          final String _tmpTipo_anomalia;
          _tmpTipo_anomalia = _cursor.getString(_cursorIndexOfTipoAnomalia);
          final String _tmpAzione;
          _tmpAzione = _cursor.getString(_cursorIndexOfAzione);
          _item = new CheckListDocumentale(_tmpId_domanda,_tmpDomanda,_tmpRisposta_anomala,_tmpTipo_anomalia,_tmpAzione);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Cursor and query are released here, before the outer finally ends the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }
}
