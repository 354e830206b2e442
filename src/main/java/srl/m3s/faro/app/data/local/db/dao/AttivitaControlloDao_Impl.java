/*
 * Stores and reads rows of the controllo table, each made of an activity id, client id, site id
 * and activity date, all strings. The constructor ties an insertion adapter and a delete-all
 * statement to the given RoomDatabase. Each public method hands a Callable to
 * CoroutinesRoom.execute, which suspends the caller and resumes its continuation with the result.
 * Inside, every callable begins a transaction, runs its single statement or query, marks success
 * and calls endTransaction in finally, so an exception leaves no partial change. Nulls travel as
 * SQL NULL in both directions.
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

import srl.m3s.faro.app.data.local.db.entity.AttivitaControlloEntityModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AttivitaControlloDao_Impl implements AttivitaControlloDao {
  // Shared by the adapter and all statements; its transaction methods wrap every operation below.
  private final RoomDatabase __db;

  // One reusable adapter that maps an entity's four getters onto the insert placeholders.
  private final EntityInsertionAdapter<AttivitaControlloEntityModel> __insertionAdapterOfAttivitaControlloEntityModel;

  // A pooled statement; every acquire must be matched by release, which deleteAll does after
  // ending its transaction.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only sets up SQL text and binding here; nothing runs against the database until a method is
  // called.
  public AttivitaControlloDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttivitaControlloEntityModel = new EntityInsertionAdapter<AttivitaControlloEntityModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes a row that clashes with a key or unique constraint on controllo. The
        // new row is stored, and insertAttivitaControllo yields its row id.
        return "INSERT OR REPLACE INTO `controllo` (`id_attivita`,`id_cliente`,`id_sede`,`data_attivita`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttivitaControlloEntityModel value) {
        if (value.getIdAttivita() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdAttivita());
        }
        if (value.getIdCliente() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdCliente());
        }
        if (value.getIdSede() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIdSede());
        }
        if (value.getDataAttivita() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDataAttivita());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM controllo";
        return _query;
      }
    };
  }

  @Override
  public Object insertAttivitaControllo(final AttivitaControlloEntityModel controllo,
      final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfAttivitaControlloEntityModel.insertAndReturnId(controllo);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  // Acquires the query with 0 arguments and a cancellation signal, so cancelling the coroutine can
  // stop the query. An empty table gives an empty list, never null.
  @Override
  public Object loadAttivitaControllo(
      final Continuation<? super List<AttivitaControlloEntityModel>> continuation) {
    final String _sql = "SELECT * FROM controllo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<AttivitaControlloEntityModel>>() {
      @Override
      public List<AttivitaControlloEntityModel> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Indexes are resolved by column name once before looping; if a name is absent,
            // getColumnIndexOrThrow throws IllegalArgumentException.
            final int _cursorIndexOfIdAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "id_attivita");
            final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
            final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede");
            final int _cursorIndexOfDataAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "data_attivita");
            // Presized to the cursor's row count, so 5 rows allocate capacity 5.
            final List<AttivitaControlloEntityModel> _result = new ArrayList<AttivitaControlloEntityModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final AttivitaControlloEntityModel _item;
              final String _tmpIdAttivita;
              // Checking isNull first keeps a NULL column as null in the entity.
              if (_cursor.isNull(_cursorIndexOfIdAttivita)) {
                _tmpIdAttivita = null;
              } else {
                _tmpIdAttivita = _cursor.getString(_cursorIndexOfIdAttivita);
              }
              final String _tmpIdCliente;
              if (_cursor.isNull(_cursorIndexOfIdCliente)) {
                _tmpIdCliente = null;
              } else {
                _tmpIdCliente = _cursor.getString(_cursorIndexOfIdCliente);
              }
              final String _tmpIdSede;
              if (_cursor.isNull(_cursorIndexOfIdSede)) {
                _tmpIdSede = null;
              } else {
                _tmpIdSede = _cursor.getString(_cursorIndexOfIdSede);
              }
              final String _tmpDataAttivita;
              if (_cursor.isNull(_cursorIndexOfDataAttivita)) {
                _tmpDataAttivita = null;
              } else {
                _tmpDataAttivita = _cursor.getString(_cursorIndexOfDataAttivita);
              }
              // Argument order is activity, client, site, date; it must match the entity
              // constructor.
              _item = new AttivitaControlloEntityModel(_tmpIdAttivita,_tmpIdCliente,_tmpIdSede,_tmpDataAttivita);
              _result.add(_item);
            }
            // Even a read marks success, so endTransaction commits rather than rolls back.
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
    }, continuation);
  }

  @Override
  public Object loadAttivitaControllo(final String idAttivita, final String idCliente,
      final String idSede, final Continuation<? super AttivitaControlloEntityModel> continuation) {
    final String _sql = "SELECT * FROM controllo WHERE id_attivita=? AND id_cliente=? AND id_sede=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (idAttivita == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idAttivita);
    }
    _argIndex = 2;
    if (idCliente == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idCliente);
    }
    _argIndex = 3;
    if (idSede == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idSede);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<AttivitaControlloEntityModel>() {
      @Override
      public AttivitaControlloEntityModel call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfIdAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "id_attivita");
            final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
            final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede");
            final int _cursorIndexOfDataAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "data_attivita");
            final AttivitaControlloEntityModel _result;
            // With no match, moveToFirst returns false and the caller is resumed with null.
            if(_cursor.moveToFirst()) {
              final String _tmpIdAttivita;
              if (_cursor.isNull(_cursorIndexOfIdAttivita)) {
                _tmpIdAttivita = null;
              } else {
                _tmpIdAttivita = _cursor.getString(_cursorIndexOfIdAttivita);
              }
              final String _tmpIdCliente;
              if (_cursor.isNull(_cursorIndexOfIdCliente)) {
                _tmpIdCliente = null;
              } else {
                _tmpIdCliente = _cursor.getString(_cursorIndexOfIdCliente);
              }
              final String _tmpIdSede;
              if (_cursor.isNull(_cursorIndexOfIdSede)) {
                _tmpIdSede = null;
              } else {
                _tmpIdSede = _cursor.getString(_cursorIndexOfIdSede);
              }
              final String _tmpDataAttivita;
              if (_cursor.isNull(_cursorIndexOfDataAttivita)) {
                _tmpDataAttivita = null;
              } else {
                _tmpDataAttivita = _cursor.getString(_cursorIndexOfDataAttivita);
              }
              _result = new AttivitaControlloEntityModel(_tmpIdAttivita,_tmpIdCliente,_tmpIdSede,_tmpDataAttivita);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // Releasing the query after closing the cursor returns it to Room's pool whether
            // mapping succeeded or threw.
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Empty because all four columns are strings, which need no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
