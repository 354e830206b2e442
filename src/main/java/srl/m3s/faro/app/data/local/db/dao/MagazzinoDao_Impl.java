/*
 * Stores and reads warehouse rows of the magazzini table through Room, and each call suspends the
 * caller's coroutine while CoroutinesRoom runs the database work. The constructor builds one
 * insert adapter and one shared delete statement on the same database. Both writes wrap their
 * statement in a transaction that commits only if setTransactionSuccessful runs before
 * endTransaction. The read maps every cursor row into a MagazzinoEntityModel by column name, so
 * the column order of SELECT * does not matter.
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

import srl.m3s.faro.app.data.local.db.entity.MagazzinoEntityModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MagazzinoDao_Impl implements MagazzinoDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<MagazzinoEntityModel> insertionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public MagazzinoDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<MagazzinoEntityModel>(__db) {
      @Override
      public String createQuery() {
        // On a key or unique clash, ABORT fails the insert, so reinserting a list throws and
        // rolls back rather than overwriting rows.
        return "INSERT OR ABORT INTO `magazzini` (`id_sede`,`nome`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MagazzinoEntityModel value) {
        // id_sede comes from a primitive getter and is bound as a number. nome is bound as SQL
        // NULL when absent rather than being passed to bindString.
        stmt.bindLong(1, value.getIdSede());
        if (value.getNome() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNome());
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM magazzini";
        return _query;
      }
    };
  }

  @Override
  public Object insertMagazzini(final List<MagazzinoEntityModel> magazzini,
      final Continuation<? super Unit> continuation) {
    // The true flag runs the callable on Room's transaction dispatcher. The transaction opened
    // inside covers the whole list, so an empty list just commits a transaction with no rows.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          insertionAdapter.insert(magazzini);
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
      public Unit call() throws Exception {
        // The compiled statement is taken from the shared holder before the transaction. It goes
        // back in the finally block after endTransaction, so it is returned even when the delete
        // throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          deleteAllStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object loadMagazzini(final Continuation<? super List<MagazzinoEntityModel>> continuation) {
    final String _sql = "SELECT * FROM magazzini";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // False means no transaction, so this single SELECT runs on Room's query dispatcher.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<MagazzinoEntityModel>>() {
      @Override
      public List<MagazzinoEntityModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Indexes are looked up once before the loop, and getColumnIndexOrThrow fails at once if
          // the cursor lacks either column.
          final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede");
          final int _cursorIndexOfNome = CursorUtil.getColumnIndexOrThrow(_cursor, "nome");
          // Presized from getCount, so a table of 40 rows fills the list without regrowth. An
          // empty table yields an empty list, never null.
          final List<MagazzinoEntityModel> _result = new ArrayList<MagazzinoEntityModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpIdSede;
            _tmpIdSede = _cursor.getInt(_cursorIndexOfIdSede);
            final String _tmpNome;
            if (_cursor.isNull(_cursorIndexOfNome)) {
              _tmpNome = null;
            } else {
              _tmpNome = _cursor.getString(_cursorIndexOfNome);
            }
            _result.add(new MagazzinoEntityModel(_tmpIdSede, _tmpNome));
          }
          return _result;
        } finally {
          _cursor.close();
          // The pooled query object was acquired outside the callable and is returned here, only
          // after the cursor is closed.
          _statement.release();
        }
      }
    }, continuation);
  }

  public static List<Class<?>> getRequiredConverters() {
    // An empty list means no type converters are needed, since both columns map directly to SQLite
    // integer and text.
    return Collections.emptyList();
  }
}
