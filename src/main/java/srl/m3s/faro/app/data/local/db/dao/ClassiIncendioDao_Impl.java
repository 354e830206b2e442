/*
 * Persists, clears and queries rows of the classi_incendio table through Room, exposing each
 * operation as a Kotlin suspend call completed through a Continuation. The constructor compiles an
 * insertion adapter and a shared DELETE once, and insertClassiIncendioo, deleteAll and
 * loadClassiIncendio reuse them against the same RoomDatabase. Each Callable runs through
 * CoroutinesRoom.execute inside a transaction that commits only if setTransactionSuccessful is
 * reached. Lookups turn cursor rows back into ClassiIncendioEntityModel objects by column name.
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

import srl.m3s.faro.app.data.local.db.entity.ClassiIncendioEntityModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ClassiIncendioDao_Impl implements ClassiIncendioDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ClassiIncendioEntityModel> __insertionAdapterOfClassiIncendioEntityModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ClassiIncendioDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClassiIncendioEntityModel = new EntityInsertionAdapter<ClassiIncendioEntityModel>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that conflicts with an existing key replaces the stored row and
        // insertClassiIncendioo returns the new row id.
        return "INSERT OR REPLACE INTO `classi_incendio` (`tipo_estintore`,`peso`,`classe_incendio`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClassiIncendioEntityModel value) {
        if (value.getTipoEstintore() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTipoEstintore());
        }
        if (value.getPeso() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPeso());
        }
        if (value.getClasseIncendio() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getClasseIncendio());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM classi_incendio";
        return _query;
      }
    };
  }

  @Override
  public Object insertClassiIncendioo(final ClassiIncendioEntityModel classiIncendio,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the write back. On success, the Callable returns the row id that resumes the
        // caller.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfClassiIncendioEntityModel.insertAndReturnId(classiIncendio);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released after endTransaction in
        // the same finally. This returns the shared statement even when the DELETE fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // Removes every row of classi_incendio, and the affected-row count is ignored.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object loadClassiIncendio(final String tipoEstintore,
      final Continuation<? super List<ClassiIncendioEntityModel>> $completion) {
    // The filter is an equality test on tipo_estintore, so a null argument, bound as NULL, matches
    // nothing and the result is an empty list. All rows sharing the given value come back; for
    // example, three such rows give a list of three.
    final String _sql = "SELECT * FROM classi_incendio WHERE tipo_estintore=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tipoEstintore == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tipoEstintore);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<ClassiIncendioEntityModel>>() {
      @Override
      public List<ClassiIncendioEntityModel> call() throws Exception {
        // Reading inside a transaction gives a consistent view of the table. The success mark
        // changes no data; it only lets endTransaction close the transaction normally.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Indexes are resolved by name once per query. If any of these columns is absent, the
            // call throws before any row is read.
            final int _cursorIndexOfTipoEstintore = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_estintore");
            final int _cursorIndexOfPeso = CursorUtil.getColumnIndexOrThrow(_cursor, "peso");
            final int _cursorIndexOfClasseIncendio = CursorUtil.getColumnIndexOrThrow(_cursor, "classe_incendio");
            final List<ClassiIncendioEntityModel> _result = new ArrayList<ClassiIncendioEntityModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final ClassiIncendioEntityModel _item;
              final String _tmpTipoEstintore;
              if (_cursor.isNull(_cursorIndexOfTipoEstintore)) {
                _tmpTipoEstintore = null;
              } else {
                _tmpTipoEstintore = _cursor.getString(_cursorIndexOfTipoEstintore);
              }
              final String _tmpPeso;
              if (_cursor.isNull(_cursorIndexOfPeso)) {
                _tmpPeso = null;
              } else {
                _tmpPeso = _cursor.getString(_cursorIndexOfPeso);
              }
              final String _tmpClasseIncendio;
              if (_cursor.isNull(_cursorIndexOfClasseIncendio)) {
                _tmpClasseIncendio = null;
              } else {
                _tmpClasseIncendio = _cursor.getString(_cursorIndexOfClasseIncendio);
              }
              // Constructor arguments follow the table's column order, which matches the binding
              // order in bind.
              _item = new ClassiIncendioEntityModel(_tmpTipoEstintore,_tmpPeso,_tmpClasseIncendio);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor and the pooled query are released before the outer finally ends the
            // transaction, whether the loop finished or threw.
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // No type converters are needed because all three columns are text.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
