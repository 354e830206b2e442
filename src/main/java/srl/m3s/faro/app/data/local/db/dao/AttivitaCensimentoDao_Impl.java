/*
 * Stores and reads rows of the censimento table, each holding four strings: activity id, client
 * id, site id and activity date. The constructor ties one insertion adapter and two shared delete
 * statements to the given RoomDatabase. Each public method wraps its work in a Callable and passes
 * it to CoroutinesRoom.execute, which suspends the caller and later resumes its continuation with
 * the callable's result. Every callable opens a transaction, runs one statement or query, marks
 * the transaction successful and ends it in a finally block, so a thrown exception rolls the work
 * back. Null fields are written and read back as SQL NULL.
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

import srl.m3s.faro.app.data.local.db.entity.AttivitaCensimentoEntityModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AttivitaCensimentoDao_Impl implements AttivitaCensimentoDao {
  // Database that every statement and adapter is bound to; its beginTransaction and endTransaction
  // calls bracket each operation in this class.
  private final RoomDatabase __db;

  // Turns one entity into the four placeholders of the insert; a single instance is reused by
  // every insert call.
  private final EntityInsertionAdapter<AttivitaCensimentoEntityModel> __insertionAdapterOfAttivitaCensimentoEntityModel;

  // Handed out by acquire and reused across calls, so each acquire must be paired with a release,
  // as deleteAll does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Same acquire and release contract as the delete-all statement, but with one placeholder for
  // the activity id.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCensimento;

  // Only defines SQL text and binding logic here; nothing touches the database until one of the
  // methods below is called.
  public AttivitaCensimentoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttivitaCensimentoEntityModel = new EntityInsertionAdapter<AttivitaCensimentoEntityModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes a row that clashes with a key or unique constraint on censimento,
        // without raising an error. The new row takes its place, and insertAttivitaCensimento
        // then yields the new row id.
        return "INSERT OR REPLACE INTO `censimento` (`id_attivita`,`id_cliente`,`id_sede`,`data_attivita`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttivitaCensimentoEntityModel value) {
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
        final String _query = "DELETE FROM censimento";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCensimento = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM censimento WHERE id_attivita=?";
        return _query;
      }
    };
  }

  @Override
  public Object insertAttivitaCensimento(
      final AttivitaCensimentoEntityModel censimento,
      final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfAttivitaCensimentoEntityModel.insertAndReturnId(censimento);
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

  @Override
  public Object deleteCensimento(final String idAttivita, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCensimento.acquire();
        int _argIndex = 1;
        if (idAttivita == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, idAttivita);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteCensimento.release(_stmt);
        }
      }
    }, continuation);
  }

  // The query is acquired with 0 arguments before execution. The cancellation signal lets
  // cancelling the coroutine abort a running query. An empty table yields an empty list, not null.
  @Override
  public Object loadAttivitaCensimento(
      final Continuation<? super List<AttivitaCensimentoEntityModel>> continuation) {
    final String _sql = "SELECT * FROM censimento";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<AttivitaCensimentoEntityModel>>() {
      @Override
      public List<AttivitaCensimentoEntityModel> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Column indexes are looked up by name once, before the row loop. A missing column
            // makes getColumnIndexOrThrow throw IllegalArgumentException instead of reading a
            // wrong column.
            final int _cursorIndexOfIdAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "id_attivita");
            final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
            final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede");
            final int _cursorIndexOfDataAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "data_attivita");
            // Sized to the row count up front. For example, 3 rows give a list with capacity 3 and
            // no regrowth.
            final List<AttivitaCensimentoEntityModel> _result = new ArrayList<AttivitaCensimentoEntityModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final AttivitaCensimentoEntityModel _item;
              final String _tmpIdAttivita;
              // isNull is checked before getString so that a NULL column reaches the entity as
              // null.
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
              // Constructor arguments follow the order activity, client, site, date; swapping them
              // would silently mix fields.
              _item = new AttivitaCensimentoEntityModel(_tmpIdAttivita,_tmpIdCliente,_tmpIdSede,_tmpDataAttivita);
              _result.add(_item);
            }
            // The query only reads, but success is still marked so that endTransaction commits
            // instead of rolling back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // The pooled query is released after the cursor closes, on success or failure, so each
            // RoomSQLiteQuery serves exactly one call.
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadAttivitaCensimento(final String idAttivita, final String idCliente,
      final String idSede, final Continuation<? super AttivitaCensimentoEntityModel> continuation) {
    final String _sql = "SELECT * FROM censimento WHERE id_attivita=? AND id_cliente=? AND id_sede=? LIMIT 1";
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
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<AttivitaCensimentoEntityModel>() {
      @Override
      public AttivitaCensimentoEntityModel call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfIdAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "id_attivita");
            final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
            final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede");
            final int _cursorIndexOfDataAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "data_attivita");
            final AttivitaCensimentoEntityModel _result;
            // moveToFirst is false when no row matched, and the method then resumes the caller
            // with null instead of throwing.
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
              _result = new AttivitaCensimentoEntityModel(_tmpIdAttivita,_tmpIdCliente,_tmpIdSede,_tmpDataAttivita);
            } else {
              _result = null;
            }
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

  // Returns an empty list because every column here is a plain string handled by bindString and
  // getString without type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
