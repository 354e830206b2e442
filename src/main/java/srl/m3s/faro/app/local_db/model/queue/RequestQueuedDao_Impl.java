/*
 * Implements RequestQueuedDao on a Room database with fixed SQL against request_queued. Every
 * method first checks that it is not inside a suspending transaction, then runs its statement in
 * its own transaction. The transaction is marked successful only after the work completes, so an
 * exception rolls it back. The two deletes use SharedSQLiteStatement instances that are acquired,
 * bound and released around each call. The insert goes through an EntityInsertionAdapter that
 * binds the three columns.
 */
package srl.m3s.faro.app.local_db.model.queue;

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
public final class RequestQueuedDao_Impl extends RequestQueuedDao {
  // Database that owns the transactions and statement compilation for every method here.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RequestQueued> __insertionAdapterOfRequestQueued;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRequestInQueueWith;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RequestQueuedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRequestQueued = new EntityInsertionAdapter<RequestQueued>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a conflicting row instead of raising an error; whether conflicts can
        // happen depends on the table's constraints.
        return "INSERT OR IGNORE INTO `request_queued` (`originalTimestamp`,`requestSerialized`,`tipoApi`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RequestQueued value) {
        stmt.bindLong(1, value.originalTimestamp);
        // A null requestSerialized is stored as SQL NULL; the two primitive fields are always
        // bound.
        if (value.requestSerialized == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.requestSerialized);
        }
        stmt.bindLong(3, value.tipoApi);
      }
    };
    this.__preparedStmtOfDeleteRequestInQueueWith = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with that timestamp, so two requests stored with the same timestamp
        // are deleted together.
        final String _query = "DELETE FROM request_queued WHERE originalTimestamp=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM request_queued";
        return _query;
      }
    };
  }

  @Override
  public long insertRequestInQueue(final RequestQueued oggettoRichiesta) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when the insert was ignored.
      long _result = __insertionAdapterOfRequestQueued.insertAndReturnId(oggettoRichiesta);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRequestInQueueWith(final long timestamp) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out a compiled statement; release in the finally block returns it even when
    // the delete throws, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRequestInQueueWith.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRequestInQueueWith.release(_stmt);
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
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<RequestQueued> loadRequestsQueued() {
    // DESC returns the newest first, so timestamps 100, 300 and 200 come back as 300, 200, 100.
    final String _sql = "SELECT * FROM request_queued ORDER BY originalTimestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column indexes are looked up once by name; a missing column throws rather than reading
        // the wrong data.
        final int _cursorIndexOfOriginalTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "originalTimestamp");
        final int _cursorIndexOfRequestSerialized = CursorUtil.getColumnIndexOrThrow(_cursor, "requestSerialized");
        final int _cursorIndexOfTipoApi = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoApi");
        // Sized from the row count; an empty table gives an empty list, not null.
        final List<RequestQueued> _result = new ArrayList<RequestQueued>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final RequestQueued _item;
          _item = new RequestQueued();
          _item.originalTimestamp = _cursor.getLong(_cursorIndexOfOriginalTimestamp);
          // getString returns null for a NULL column, which mirrors how the insert binds a null
          // request.
          _item.requestSerialized = _cursor.getString(_cursorIndexOfRequestSerialized);
          _item.tipoApi = _cursor.getInt(_cursorIndexOfTipoApi);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor and query are released before the transaction ends, on success or failure.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }
}
