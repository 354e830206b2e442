/*
 * Keeps the sorveglianza table, whose rows carry activity id, client id, site id and activity date
 * as text, and offers a replacing insert, a full wipe, a full read and a lookup by the three ids.
 * Each method wraps its work in a Callable that CoroutinesRoom.execute runs as a suspending call
 * within a transaction on one RoomDatabase. Writes reuse a prepared insertion adapter and a shared
 * DELETE statement held in fields. Reads acquire a pooled query per call and release it once the
 * cursor is closed. A missed lookup yields null, while an empty table yields an empty list.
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

import srl.m3s.faro.app.data.local.db.entity.AttivitaSorveglianzaEntityModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AttivitaSorveglianzaDao_Impl implements AttivitaSorveglianzaDao {
  // Single database handle that every statement and query here runs against, and on which each
  // transaction begins and ends.
  private final RoomDatabase __db;

  // Prepared once and used by every insert; its bind writes the entity's four getters into
  // placeholders 1 to 4, matching the column list of its SQL.
  private final EntityInsertionAdapter<AttivitaSorveglianzaEntityModel> __insertionAdapterOfAttivitaSorveglianzaEntityModel;

  // Shared DELETE statement that callers borrow with acquire and must give back with release after
  // use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AttivitaSorveglianzaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Both helpers are tied to the database given to the constructor, so their work joins the
    // transactions opened on __db.
    this.__insertionAdapterOfAttivitaSorveglianzaEntityModel = new EntityInsertionAdapter<AttivitaSorveglianzaEntityModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE swaps out the existing row when an insert collides with an existing key
        // instead of raising an error. The caller then receives the new row id.
        return "INSERT OR REPLACE INTO `sorveglianza` (`id_attivita`,`id_cliente`,`id_sede`,`data_attivita`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttivitaSorveglianzaEntityModel value) {
        // A null getter is written with bindNull, so the column stores SQL NULL. For example, a
        // null date puts NULL in placeholder 4 while the three ids are bound as strings.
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
    // Without a WHERE clause this clears the whole table; on an empty table it changes nothing and
    // raises no error.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sorveglianza";
        return _query;
      }
    };
  }

  @Override
  public Object insertAttivitaSorveglianza(
      final AttivitaSorveglianzaEntityModel sorveglianza,
      final Continuation<? super Long> continuation) {
    // Hands the insert to Room as a suspending transactional call; the Long is delivered through
    // the continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // This is the inserted row id, also when the conflict clause replaced an existing row.
          final Long _result = __insertionAdapterOfAttivitaSorveglianzaEntityModel.insertAndReturnId(sorveglianza);
          // Without this mark, endTransaction would roll the insert back; an exception from the
          // insert skips it for exactly that effect.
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
        // Acquired outside the transaction and released in the finally after endTransaction, so
        // the statement returns to the shared holder even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // The affected-row count is ignored; completion is signalled by returning Unit.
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
  public Object loadAttivitaSorveglianza(
      final Continuation<? super List<AttivitaSorveglianzaEntityModel>> continuation) {
    final String _sql = "SELECT * FROM sorveglianza";
    // Zero bind arguments; this pooled query is released in the inner finally after the cursor
    // closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Handed to CoroutinesRoom so that cancelling the coroutine can stop the query while it runs.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<AttivitaSorveglianzaEntityModel>>() {
      @Override
      public List<AttivitaSorveglianzaEntityModel> call() throws Exception {
        // Reads are also wrapped in a transaction; success is marked only after all rows are
        // mapped, and a mapping error rolls it back.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Indices are resolved by column name once, outside the row loop, and
            // getColumnIndexOrThrow fails fast if a column is missing.
            final int _cursorIndexOfIdAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "id_attivita");
            final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
            final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede");
            final int _cursorIndexOfDataAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "data_attivita");
            // Capacity taken from getCount; when the table has no rows, the loop never runs and an
            // empty list is returned.
            final List<AttivitaSorveglianzaEntityModel> _result = new ArrayList<AttivitaSorveglianzaEntityModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final AttivitaSorveglianzaEntityModel _item;
              final String _tmpIdAttivita;
              // Every column goes through isNull first, so a stored NULL reaches the entity as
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
              _item = new AttivitaSorveglianzaEntityModel(_tmpIdAttivita,_tmpIdCliente,_tmpIdSede,_tmpDataAttivita);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Runs on success or failure, freeing the cursor and the pooled query before the outer
            // finally ends the transaction.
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
  public Object loadAttivitaSorveglianza(final String idAttivita, final String idCliente,
      final String idSede, final Continuation<? super AttivitaSorveglianzaEntityModel> continuation) {
    // Null ids are bound as NULL, and because SQL's = never matches NULL, any null argument makes
    // the lookup return null, even for rows with NULL in that column.
    final String _sql = "SELECT * FROM sorveglianza WHERE id_attivita=? AND id_cliente=? AND id_sede=? LIMIT 1";
    // 3 matches the three ? marks, filled below at positions 1, 2 and 3 with the activity, client
    // and site ids.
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
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<AttivitaSorveglianzaEntityModel>() {
      @Override
      public AttivitaSorveglianzaEntityModel call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfIdAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "id_attivita");
            final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
            final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede");
            final int _cursorIndexOfDataAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "data_attivita");
            final AttivitaSorveglianzaEntityModel _result;
            // With LIMIT 1, moveToFirst is false only when no row matched; that case gives a null
            // result instead of an entity.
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
              _result = new AttivitaSorveglianzaEntityModel(_tmpIdAttivita,_tmpIdCliente,_tmpIdSede,_tmpDataAttivita);
            } else {
              _result = null;
            }
            // Also reached when _result is null, so a lookup that finds no row still ends its
            // transaction normally.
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

  // Empty because all four columns are plain strings that need no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
