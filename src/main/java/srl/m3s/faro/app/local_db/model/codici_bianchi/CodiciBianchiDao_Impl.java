/*
 * Implements CodiciBianchiDao on a RoomDatabase. Writes go through a reusable insert adapter, a
 * shared DELETE statement or a freshly compiled statement, and each runs inside a begin,
 * setTransactionSuccessful, end transaction. Reads bind their argument, run the query through
 * DBUtil, map cursor rows to CodiceBianco, and close the cursor and release the statement in
 * finally. Every method first asserts that it is not inside a suspending transaction.
 */
package srl.m3s.faro.app.local_db.model.codici_bianchi;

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
public final class CodiciBianchiDao_Impl implements CodiciBianchiDao {
  // The database handle behind every transaction, query and compiled statement in this class.
  private final RoomDatabase __db;

  // Built once and used for both single and list inserts; its INSERT OR REPLACE makes a row with
  // an existing codice_qr overwrite the old one instead of failing.
  private final EntityInsertionAdapter<CodiceBianco> __insertionAdapterOfCodiceBianco;

  // The delete-all statement is acquired and released around each deleteAll call, so one compiled
  // statement is reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CodiciBianchiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCodiceBianco = new EntityInsertionAdapter<CodiceBianco>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `codici_bianchi` (`codice_qr`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CodiceBianco value) {
        // Position 1 is the only placeholder in the insert; a null codice_qr is bound as SQL NULL
        // rather than as a string.
        if (value.codice_qr == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.codice_qr);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM codici_bianchi";
        return _query;
      }
    };
  }

  @Override
  public void insertCodiceBianco(final CodiceBianco codice_bianco) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
      // the transaction back.
      __insertionAdapterOfCodiceBianco.insert(codice_bianco);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCodiciBianchi(final List<CodiceBianco> codici_bianchi) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any item rolls back the
      // batch; an empty list commits without writing rows.
      __insertionAdapterOfCodiceBianco.insert(codici_bianchi);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it goes back to the shared slot even when the delete fails.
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
  public CodiceBianco findCodiceBianco(final String codice_qr) {
    final String _sql = "SELECT * FROM codici_bianchi WHERE codice_qr = ?";
    // Acquires a pooled query object with room for one argument; the release in finally hands it
    // back.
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
      // Resolves the column by name and throws if the result has no codice_qr column.
      final int _cursorIndexOfCodiceQr = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_qr");
      final CodiceBianco _result;
      // Only the first row is mapped, and an empty result returns null, so callers must handle a
      // code that is not present.
      if(_cursor.moveToFirst()) {
        _result = new CodiceBianco();
        _result.codice_qr = _cursor.getString(_cursorIndexOfCodiceQr);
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
  public List<CodiceBianco> loadCodicibianchi() {
    final String _sql = "SELECT * FROM codici_bianchi";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCodiceQr = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_qr");
      // The list is sized to the row count up front; with no rows the method returns an empty
      // list, not null.
      final List<CodiceBianco> _result = new ArrayList<CodiceBianco>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CodiceBianco _item;
        _item = new CodiceBianco();
        _item.codice_qr = _cursor.getString(_cursorIndexOfCodiceQr);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CodiceBianco getCodiceBiancoByCodiceQr(final String codice_qr) {
    final String _sql = "SELECT * FROM codici_bianchi WHERE codice_qr=? LIMIT 1";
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
      final CodiceBianco _result;
      // Maps rows the same way as findCodiceBianco: the first row, or null when nothing matches.
      if(_cursor.moveToFirst()) {
        _result = new CodiceBianco();
        _result.codice_qr = _cursor.getString(_cursorIndexOfCodiceQr);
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
  public void deleteAllCodiciBianchiQRInFollowingList(final String[] codici_bianchi_qr) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM codici_bianchi WHERE codice_qr IN (");
    // The array must be non-null because its length is read directly; one placeholder is added per
    // element, so three codes give "DELETE FROM codici_bianchi WHERE codice_qr IN (?,?,?)".
    final int _inputSize = codici_bianchi_qr.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled on each call because the number of placeholders depends on the
    // array length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Placeholders are numbered from 1 in array order; a null element binds SQL NULL, which
    // matches no row in an IN list, so it deletes nothing.
    int _argIndex = 1;
    for (String _item : codici_bianchi_qr) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding happens before the transaction, so only the delete itself runs inside it and is
    // committed or rolled back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
