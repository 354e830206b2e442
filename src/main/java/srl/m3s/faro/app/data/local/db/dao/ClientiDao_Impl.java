/*
 * Stores, updates, clears and looks up clients in the clienti table through Room, with each
 * operation a Kotlin suspend call completed through a Continuation. The constructor compiles an
 * insertion adapter and two shared statements, a DELETE and an UPDATE of id_listino, which the
 * methods acquire and release around each use. Writes run in transactions that roll back when an
 * exception skips setTransactionSuccessful. loadClienteById reads without a transaction and yields
 * either one client or null.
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

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import srl.m3s.faro.app.data.local.db.entity.ClienteEntityModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ClientiDao_Impl implements ClientiDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ClienteEntityModel> __insertionAdapterOfClienteEntityModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Shared UPDATE used only by updateIdListino. Both of its arguments are bound again on every
  // call before it executes.
  private final SharedSQLiteStatement __preparedStmtOfUpdateIdListino;

  public ClientiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClienteEntityModel = new EntityInsertionAdapter<ClienteEntityModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `clienti` (`id_cliente`,`nome_cliente`,`id_listino`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClienteEntityModel value) {
        if (value.getIdCliente() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdCliente());
        }
        if (value.getNomeCliente() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNomeCliente());
        }
        if (value.getIdListino() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIdListino());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM clienti";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIdListino = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE clienti SET id_listino=? WHERE id_cliente=?";
        return _query;
      }
    };
  }

  @Override
  public Object insertCliente(final ClienteEntityModel clienteEntityModel,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // With OR REPLACE, a conflict on a key or unique constraint replaces the stored row
          // instead of failing. The returned value is the row id of the row written.
          final Long _result = __insertionAdapterOfClienteEntityModel.insertAndReturnId(clienteEntityModel);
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
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // Empties the whole clienti table, and the number of deleted rows is ignored.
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
  public Object updateIdListino(final String idCliente, final String idListino,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIdListino.acquire();
        // Argument 1 is the new id_listino and argument 2 is the id_cliente, following the order
        // of the ? marks in SET and then WHERE. For example, updateIdListino("C1", "L2") sets
        // id_listino to L2 on the row whose id_cliente is C1.
        int _argIndex = 1;
        if (idListino == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, idListino);
        }
        _argIndex = 2;
        // A null idCliente is bound as NULL, and since NULL never compares equal, no row is
        // updated. A null idListino, by contrast, clears the column on the matched row.
        if (idCliente == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, idCliente);
        }
        // Arguments are bound before the transaction opens. If the update throws, endTransaction
        // rolls it back and the finally still releases the statement.
        __db.beginTransaction();
        try {
          // An id_cliente that is not in the table changes zero rows, and the call still returns
          // Unit because the affected count is not checked.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateIdListino.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object loadClienteById(final String idCliente,
      final Continuation<? super ClienteEntityModel> $completion) {
    // LIMIT 1 stops at the first matching row, so if several rows share an id_cliente only one of
    // them is returned.
    final String _sql = "SELECT * FROM clienti WHERE id_cliente=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idCliente == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idCliente);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs this single SELECT without wrapping it in a transaction, unlike the
    // write methods above.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ClienteEntityModel>() {
      @Override
      public ClienteEntityModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
          final int _cursorIndexOfNomeCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "nome_cliente");
          final int _cursorIndexOfIdListino = CursorUtil.getColumnIndexOrThrow(_cursor, "id_listino");
          final ClienteEntityModel _result;
          // moveToFirst returns false when no row matched, so an unknown or null idCliente resumes
          // the caller with null instead of throwing.
          if (_cursor.moveToFirst()) {
            final String _tmpIdCliente;
            if (_cursor.isNull(_cursorIndexOfIdCliente)) {
              _tmpIdCliente = null;
            } else {
              _tmpIdCliente = _cursor.getString(_cursorIndexOfIdCliente);
            }
            final String _tmpNomeCliente;
            if (_cursor.isNull(_cursorIndexOfNomeCliente)) {
              _tmpNomeCliente = null;
            } else {
              _tmpNomeCliente = _cursor.getString(_cursorIndexOfNomeCliente);
            }
            final String _tmpIdListino;
            if (_cursor.isNull(_cursorIndexOfIdListino)) {
              _tmpIdListino = null;
            } else {
              _tmpIdListino = _cursor.getString(_cursorIndexOfIdListino);
            }
            // Constructor arguments follow the column order: id_cliente, nome_cliente, id_listino.
            _result = new ClienteEntityModel(_tmpIdCliente,_tmpNomeCliente,_tmpIdListino);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor and the pooled query are released on every path, including when a column
          // lookup throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // No type converters are needed because all three columns are strings.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
