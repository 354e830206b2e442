/*
 * Keeps a queue of serialized requests in the request_queued table, each stored with its
 * originalTimestamp and an int tipoApi. insertRequestInQueue adds a request and loadRequestsQueued
 * reads the queue back newest first. deleteRequestInQueueWith removes entries by that same
 * timestamp, so a caller needs the timestamp of a loaded entry to remove it. Every call runs
 * inside a transaction through CoroutinesRoom and suspends the caller until that transaction ends.
 */
package srl.m3s.faro.app.data.local.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import srl.m3s.faro.app.data.local.db.entity.RequestQueuedEntityModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RequestQueuedDao_Impl implements RequestQueuedDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<RequestQueuedEntityModel> insertionAdapter;

  private final SharedSQLiteStatement deleteRequestInQueueWithStatement;

  public RequestQueuedDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<RequestQueuedEntityModel>(__db) {
      @Override
      public String createQuery() {
        // On a key or unique clash, REPLACE removes the existing row and stores the new one,
        // as for the other tables.
        return "INSERT OR REPLACE INTO `request_queued` (`requestSerialized`,`originalTimestamp`,`tipoApi`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RequestQueuedEntityModel value) {
        // A null serialized request is stored as SQL NULL. The timestamp and tipoApi come from
        // primitive getters and are always bound as numbers.
        if (value.getRequestSerialized() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRequestSerialized());
        }
        stmt.bindLong(2, value.getOriginalTimestamp());
        stmt.bindLong(3, value.getTipoApi());
      }
    };
    this.deleteRequestInQueueWithStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM request_queued WHERE originalTimestamp=?";
        return _query;
      }
    };
  }

  @Override
  public Object insertRequestInQueue(final RequestQueuedEntityModel requestToQueued,
      final Continuation<? super Long> continuation) {
    // The transaction holds the single insert, and the Long it returns resolves the continuation
    // once the commit is done.
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        db.beginTransaction();
        try {
          // Holds the new row id.
          long _result = insertionAdapter.insertAndReturnId(requestToQueued);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteRequestInQueueWith(final long timestamp, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The timestamp is bound before the transaction starts. The statement goes back to the
        // shared holder only after endTransaction, even if the delete throws.
        final SupportSQLiteStatement _stmt = deleteRequestInQueueWithStatement.acquire();
        _stmt.bindLong(1, timestamp);
        db.beginTransaction();
        try {
          // Every row with this originalTimestamp is removed, so two requests queued with
          // timestamp 5000 are both deleted. A timestamp with no matching row deletes nothing and
          // raises no error.
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          deleteRequestInQueueWithStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object loadRequestsQueued(final Continuation<? super List<RequestQueuedEntityModel>> continuation) {
    // DESC returns the newest first: stored timestamps 100, 300 and 200 come back as 300, 200,
    // 100.
    final String _sql = "SELECT * FROM request_queued ORDER BY originalTimestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Unlike the other reads in these DAOs, this one passes true and opens its own transaction, so
    // all rows are read inside one transaction on the transaction dispatcher.
    return CoroutinesRoom.execute(db, true, _cancellationSignal, new Callable<List<RequestQueuedEntityModel>>() {
      @Override
      public List<RequestQueuedEntityModel> call() throws Exception {
        db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(db, _statement, false, null);
          try {
            final int _cursorIndexOfRequestSerialized = CursorUtil.getColumnIndexOrThrow(_cursor, "requestSerialized");
            final int _cursorIndexOfOriginalTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "originalTimestamp");
            final int _cursorIndexOfTipoApi = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoApi");
            final List<RequestQueuedEntityModel> _result = new ArrayList<RequestQueuedEntityModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final String _tmpRequestSerialized;
              if (_cursor.isNull(_cursorIndexOfRequestSerialized)) {
                _tmpRequestSerialized = null;
              } else {
                _tmpRequestSerialized = _cursor.getString(_cursorIndexOfRequestSerialized);
              }
              final long _tmpOriginalTimestamp;
              _tmpOriginalTimestamp = _cursor.getLong(_cursorIndexOfOriginalTimestamp);
              final int _tmpTipoApi;
              _tmpTipoApi = _cursor.getInt(_cursorIndexOfTipoApi);
              _result.add(new RequestQueuedEntityModel(_tmpRequestSerialized, _tmpOriginalTimestamp, _tmpTipoApi));
            }
            // The transaction is marked successful only after every row is mapped. If mapping
            // throws, endTransaction still ends the transaction, and there is nothing to undo for
            // a read.
            db.setTransactionSuccessful();
            return _result;
          } finally {
            // This inner finally closes the cursor and returns the pooled query before the outer
            // finally ends the transaction.
            _cursor.close();
            _statement.release();
          }
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because all three columns are plain text or integers.
    return Collections.emptyList();
  }
}
