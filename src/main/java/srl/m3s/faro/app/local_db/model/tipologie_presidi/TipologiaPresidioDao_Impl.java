/*
 * Room implementation of the presidio type DAO over the tipologie_presidi table, with the columns
 * code and name. The constructor builds a reusable insert adapter and a shared delete statement,
 * both tied to the given database. insert and deleteAll each run inside their own transaction,
 * while getAll maps every cursor row into a new model object. All three methods first assert that
 * they are not inside a suspending transaction, so they are meant for blocking callers.
 */
package srl.m3s.faro.app.local_db.model.tipologie_presidi;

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

public final class TipologiaPresidioDao_Impl extends TipologiaPresidioDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TipologiaPresidioDatabaseModel> __insertionAdapterOfTipologiaPresidioDatabaseModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TipologiaPresidioDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTipologiaPresidioDatabaseModel = new EntityInsertionAdapter<TipologiaPresidioDatabaseModel>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row whose unique key collides with an existing one replaces it
        // instead of making the insert fail.
        return "INSERT OR REPLACE INTO `tipologie_presidi` (`code`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TipologiaPresidioDatabaseModel value) {
        // Placeholders are 1-based (code is 1, name is 2), and bindString is only reached with a
        // non-null value; a null field is stored as SQL NULL.
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tipologie_presidi";
        return _query;
      }
    };
  }

  @Override
  public void insert(final TipologiaPresidioDatabaseModel item) {
    __db.assertNotSuspendingTransaction();
    // The insert commits only if setTransactionSuccessful is reached; an exception from the
    // adapter skips it, so endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTipologiaPresidioDatabaseModel.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken from the shared pool before the transaction and released in finally,
    // so later calls can reuse it even when the delete throws.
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
  public List<TipologiaPresidioDatabaseModel> getAll() {
    final String _sql = "SELECT * FROM tipologie_presidi";
    // The query has no bind arguments, so the pooled query object is acquired with zero slots and
    // released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Both column indexes are resolved once by name, not once per row, and the lookup throws if
      // either column is missing.
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // The list is presized to the row count, so an empty table gives an empty list and never
      // null.
      final List<TipologiaPresidioDatabaseModel> _result = new ArrayList<TipologiaPresidioDatabaseModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item_code;
        // getString returns null for a NULL column, which mirrors how insert stores null fields.
        _item_code = _cursor.getString(_cursorIndexOfCode);
        final String _item_name;
        _item_name = _cursor.getString(_cursorIndexOfName);
        final TipologiaPresidioDatabaseModel _item = new TipologiaPresidioDatabaseModel(_item_code,_item_name);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
