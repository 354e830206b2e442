/*
 * Implements CodiciMagazzinoDao on a RoomDatabase: writes go through an insert adapter or a DELETE
 * statement inside a transaction, while reads bind the code, run a query and map each codice_qr
 * cell onto a new CodiciMagazzino. The insert adapter and the delete-all statement are built once
 * in the constructor and shared by later calls, whereas the list delete compiles fresh SQL each
 * time because its placeholder count depends on the input. Each method first asserts the database
 * is not in a suspending transaction, and each read closes its cursor and releases its pooled
 * query in a finally block.
 */
package srl.m3s.faro.app.local_db.model.codici_magazzino;

import android.database.Cursor;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class CodiciMagazzinoDao_Impl implements CodiciMagazzinoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CodiciMagazzino> __insertionAdapterOfCodiciMagazzino;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CodiciMagazzinoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter binds one entity to the single placeholder; a null codice_qr is bound as SQL
    // NULL rather than throwing here.
    this.__insertionAdapterOfCodiciMagazzino = new EntityInsertionAdapter<CodiciMagazzino>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `codici_magazzino` (`codice_qr`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CodiciMagazzino value) {
        if (value.codice_qr == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.codice_qr);
        }
      }
    };
    // Lets repeated deleteAll calls reuse a compiled DELETE, which must be acquired and released
    // around each use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM codici_magazzino";
        return _query;
      }
    };
  }

  @Override
  public void insertCodiceMagazzino(final CodiciMagazzino codice_magazzino) {
    __db.assertNotSuspendingTransaction();
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached, so
    // a failed insert leaves nothing written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCodiciMagazzino.insert(codice_magazzino);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCodiciMagazzino(final List<CodiciMagazzino> codici) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list, so either every row is written or, if any insert
    // throws, none are.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCodiciMagazzino.insert(codici);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after it ends, so it is
    // never handed back while still running.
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
  public CodiciMagazzino findCodiceMagazzino(final String codice_qr) {
    final String _sql = "SELECT * FROM codici_magazzino WHERE codice_qr = ?";
    // The pooled query is sized for one argument and is returned to the pool by release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes the test codice_qr = NULL, which SQL never treats as true, so a null
    // argument ends with a null result.
    if (codice_qr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, codice_qr);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCodiceQr = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_qr");
      final CodiciMagazzino _result;
      // Only the first row is read; with no matching row the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new CodiciMagazzino();
        if (_cursor.isNull(_cursorIndexOfCodiceQr)) {
          _result.codice_qr = null;
        } else {
          _result.codice_qr = _cursor.getString(_cursorIndexOfCodiceQr);
        }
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
  public List<CodiciMagazzino> loadCodiciMagazzino() {
    final String _sql = "SELECT * FROM codici_magazzino";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCodiceQr = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_qr");
      // The list is presized from the cursor row count; an empty table gives an empty list, not
      // null.
      final List<CodiciMagazzino> _result = new ArrayList<CodiciMagazzino>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CodiciMagazzino _item;
        _item = new CodiciMagazzino();
        if (_cursor.isNull(_cursorIndexOfCodiceQr)) {
          _item.codice_qr = null;
        } else {
          _item.codice_qr = _cursor.getString(_cursorIndexOfCodiceQr);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same lookup as findCodiceMagazzino with LIMIT 1 added; binding, null handling and the
  // null-on-no-match result are identical.
  @Override
  public CodiciMagazzino getCodiceMagazzinoByCodiceQr(final String codice_qr) {
    final String _sql = "SELECT * FROM codici_magazzino WHERE codice_qr=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (codice_qr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, codice_qr);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCodiceQr = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_qr");
      final CodiciMagazzino _result;
      if(_cursor.moveToFirst()) {
        _result = new CodiciMagazzino();
        if (_cursor.isNull(_cursorIndexOfCodiceQr)) {
          _result.codice_qr = null;
        } else {
          _result.codice_qr = _cursor.getString(_cursorIndexOfCodiceQr);
        }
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
  public void deleteAllCodiciMagazzinoQRInFollowingList(final String[] following_list) {
    __db.assertNotSuspendingTransaction();
    // The IN list gets one placeholder per element, e.g. three codes give "IN (?,?,?)", so the SQL
    // is rebuilt and compiled on every call.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM codici_magazzino WHERE codice_qr IN (");
    // A null array throws here, before any SQL is built or run.
    final int _inputSize = following_list.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Values are bound in array order from index 1; a null element binds SQL NULL, which makes the
    // IN test true for no row.
    for (String _item : following_list) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The delete runs in its own transaction, so the listed codes are removed together or not at
    // all.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
