/*
 * Stores, clears and reads rows of the attivita_interna table, each made of four text columns:
 * activity id, client id, site id and activity date. Every public method hands a Callable to
 * CoroutinesRoom.execute with the transaction flag set, so the work runs as a suspending call and
 * opens its own transaction on the shared RoomDatabase. Inserts go through a reusable insertion
 * adapter, and the bulk delete goes through a shared prepared statement. The two reads build a new
 * pooled query on each call. The list read returns every row, while the keyed read returns the
 * first row matching all three ids, or null.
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

import srl.m3s.faro.app.data.local.db.entity.AttivitaInternaEntityModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AttivitaInternaDao_Impl implements AttivitaInternaDao {
  // Database handle shared by the insertion adapter, the delete statement and both queries; every
  // transaction in this class begins and ends on it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert; bind fills the four placeholders in
  // the same column order as its INSERT text.
  private final EntityInsertionAdapter<AttivitaInternaEntityModel> __insertionAdapterOfAttivitaInternaEntityModel;

  // Reusable DELETE statement; each use must acquire it and then release it, so that the next call
  // can take it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AttivitaInternaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Both helpers receive the same database passed in, so their statements run inside the
    // transactions opened on __db.
    this.__insertionAdapterOfAttivitaInternaEntityModel = new EntityInsertionAdapter<AttivitaInternaEntityModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing key replaces the stored row without
        // an error.
        return "INSERT OR REPLACE INTO `attivita_interna` (`id_attivita`,`id_cliente`,`id_sede`,`data_attivita`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttivitaInternaEntityModel value) {
        // Each getter is checked because a null field must go in as SQL NULL through bindNull. For
        // example, an entity with a null site id fills placeholder 3 with NULL, while placeholders
        // 1, 2 and 4 get strings.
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
    // Has no WHERE clause, so every row goes; on an empty table it simply affects zero rows.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM attivita_interna";
        return _query;
      }
    };
  }

  @Override
  public Object insertAttivitaInterna(final AttivitaInternaEntityModel attivitaInternaEntityModel,
      final Continuation<? super Long> continuation) {
    // Runs the insert as a suspending call inside a transaction; the Long result reaches the
    // caller through the continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // This is the row id of the inserted or replacing row.
          final Long _result = __insertionAdapterOfAttivitaInternaEntityModel.insertAndReturnId(attivitaInternaEntityModel);
          // Marking success before endTransaction commits the row; if the insert throws, this line
          // is skipped and endTransaction rolls the work back.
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
        // The statement is taken before the transaction opens and handed back only after it
        // closes, so the finally block releases it on both success and failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // The number of deleted rows is dropped; the caller only receives Unit.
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
  public Object loadAttivitaInterna(
      final Continuation<? super List<AttivitaInternaEntityModel>> continuation) {
    final String _sql = "SELECT * FROM attivita_interna";
    // Pooled query with zero bind arguments; it must be released once the cursor is finished,
    // which the inner finally does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Passed to CoroutinesRoom so that cancelling the calling coroutine can also cancel the
    // running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<AttivitaInternaEntityModel>>() {
      @Override
      public List<AttivitaInternaEntityModel> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Column positions are looked up once by name, before the loop; getColumnIndexOrThrow
            // throws if a column is absent instead of yielding an unusable index.
            final int _cursorIndexOfIdAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "id_attivita");
            final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
            final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede");
            final int _cursorIndexOfDataAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "data_attivita");
            // Presized to the cursor's row count; an empty table gives an empty list, not null.
            final List<AttivitaInternaEntityModel> _result = new ArrayList<AttivitaInternaEntityModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final AttivitaInternaEntityModel _item;
              final String _tmpIdAttivita;
              // Each column is checked with isNull, so a SQL NULL becomes a Java null in the
              // entity.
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
              _item = new AttivitaInternaEntityModel(_tmpIdAttivita,_tmpIdCliente,_tmpIdSede,_tmpDataAttivita);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Closes the cursor and returns the pooled query whether mapping finished or threw;
            // the outer finally then ends the transaction.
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
  public Object loadAttivitaInterna(final String idAttivita, final String idCliente, final String idSede,
      final Continuation<? super AttivitaInternaEntityModel> continuation) {
    // A null argument is bound as NULL, and in SQL id=NULL is never true, so a lookup with any
    // null id finds nothing and returns null, even when a row holds NULL in that column.
    final String _sql = "SELECT * FROM attivita_interna WHERE id_attivita=? AND id_cliente=? AND id_sede=? LIMIT 1";
    // 3 is the count of ? placeholders; the binds below fill positions 1 to 3 in the order
    // id_attivita, id_cliente, id_sede.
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
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<AttivitaInternaEntityModel>() {
      @Override
      public AttivitaInternaEntityModel call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfIdAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "id_attivita");
            final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
            final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede");
            final int _cursorIndexOfDataAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "data_attivita");
            final AttivitaInternaEntityModel _result;
            // LIMIT 1 leaves at most one row; moveToFirst returns false when nothing matched, and
            // the else branch turns that into a null result.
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
              _result = new AttivitaInternaEntityModel(_tmpIdAttivita,_tmpIdCliente,_tmpIdSede,_tmpDataAttivita);
            } else {
              _result = null;
            }
            // Success is marked on the null path as well, so a lookup that found nothing still
            // ends its transaction normally.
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

  // Returns an empty list because every column here is read and written as a plain string, so this
  // DAO needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
