/*
 * Implements TipologiaPresidioDao with Room over the tipologie_presidi table, where each row holds
 * a code and a name. The constructor builds two reusable parts over the shared RoomDatabase: an
 * insertion adapter used by insert, and a shared DELETE statement used by deleteAll. Each of the
 * three DAO methods wraps its work in a Callable, hands it to CoroutinesRoom.execute and passes
 * the Continuation through, so callers get the result when the coroutine resumes. The two writes
 * run inside an explicit transaction, while getAll reads without one and builds a new list from
 * the cursor.
 */
package srl.m3s.faro.app.data.local.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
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

import srl.m3s.faro.app.data.local.db.entity.TipologiaPresidioEntityModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TipologiaPresidioDao_Impl implements TipologiaPresidioDao {
  // Every statement, query and transaction in this DAO goes through this database, and both
  // helpers built in the constructor are bound to it.
  private final RoomDatabase db;

  private final EntityInsertionAdapter<TipologiaPresidioEntityModel> insertionAdapterOfTipologiaPresidioEntityModel;

  private final SharedSQLiteStatement preparedStmtOfDeleteAll;

  public TipologiaPresidioDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfTipologiaPresidioEntityModel = new EntityInsertionAdapter<TipologiaPresidioEntityModel>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR IGNORE means a row that conflicts on a unique or primary key is skipped and the stored
        // row is kept instead of failing the insert.
        return "INSERT OR IGNORE INTO `tipologie_presidi` (`code`,`name`) VALUES (?,?)";
      }

      // Binds the entity to the two placeholders in column order, code at index 1 and name at
      // index 2. A null field becomes SQL NULL instead of being passed to bindString.
      @Override
      public void bind(@NonNull SupportSQLiteStatement statement,
          @NonNull final TipologiaPresidioEntityModel entity) {
        if (entity.getCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCode());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
      }
    };
    // One compiled DELETE statement that is reused across calls, so each use must acquire it and
    // then release it.
    this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM tipologie_presidi";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final TipologiaPresidioEntityModel model,
      final Continuation<? super Unit> continuation) {
    // The true flag marks this as a write that Room runs in its transaction context. The Callable
    // also opens its own transaction, so the insert either commits in full or is undone.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          insertionAdapterOfTipologiaPresidioEntityModel.insert(model);
          // Success is marked only after insert returns. If insert throws, this step is skipped
          // and endTransaction in the finally block rolls the change back.
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released only after endTransaction
        // in the finally block. It therefore goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAll.acquire();
        db.beginTransaction();
        try {
          // The count of affected rows is discarded, so clearing a table that is already empty
          // counts as success.
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(final Continuation<? super List<TipologiaPresidioEntityModel>> continuation) {
    // Selects every column, but the loop below looks up only code and name by name, so any other
    // column would be ignored.
    final String _sql = "SELECT * FROM tipologie_presidi";
    // The query takes zero bind arguments. The pooled query object is released in the finally
    // block once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Passed to execute so that a cancelled caller can stop the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<TipologiaPresidioEntityModel>>() {
      @Override
      @NonNull
      public List<TipologiaPresidioEntityModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up once, before the loop. A missing column throws here
          // instead of producing wrong models.
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          // The list is presized from the row count. An empty table yields an empty list, never
          // null.
          final List<TipologiaPresidioEntityModel> _result = new ArrayList<TipologiaPresidioEntityModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TipologiaPresidioEntityModel _item;
            final String _tmpCode;
            // A NULL in the column becomes a null String in the model, the reverse of how bind
            // writes null fields.
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item = new TipologiaPresidioEntityModel(_tmpCode,_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // The list is empty because both columns are plain Strings and need no type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
