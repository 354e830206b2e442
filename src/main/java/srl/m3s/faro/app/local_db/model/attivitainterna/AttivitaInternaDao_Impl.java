/*
 * Implements AttivitaInternaDao on a RoomDatabase using precompiled statements. The constructor
 * builds one insertion adapter and two shared delete statements, and every call reuses them. Each
 * public method first asserts it is not inside a suspending transaction. It then opens a
 * transaction, runs its SQL and marks success, and ends the transaction in a finally block, so an
 * exception rolls the work back. Reads map each cursor row into an AttivitaInterna through its
 * constructor, checking each column for SQL NULL first.
 */
package srl.m3s.faro.app.local_db.model.attivitainterna;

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
public final class AttivitaInternaDao_Impl extends AttivitaInternaDao {
  private final RoomDatabase __db;

  // Binds an entity's three getters to the INSERT OR IGNORE placeholders; a single adapter
  // instance serves every insert.
  private final EntityInsertionAdapter<AttivitaInterna> __insertionAdapterOfAttivitaInterna;

  // Shared statements are acquired before use and released in a finally block, so the compiled SQL
  // is reused by later calls rather than rebuilt.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAttivitaInterna;

  public AttivitaInternaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttivitaInterna = new EntityInsertionAdapter<AttivitaInterna>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `attivita_interna` (`id_attivita`,`id_cliente`,`id_sede`) VALUES (?,?,?)";
      }

      // Placeholder positions 1 to 3 must follow the column order in createQuery. Nulls go through
      // bindNull because bindString does not accept a null value.
      @Override
      public void bind(SupportSQLiteStatement stmt, AttivitaInterna value) {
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
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM attivita_interna";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAttivitaInterna = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM attivita_interna WHERE id_attivita=?";
        return _query;
      }
    };
  }

  @Override
  public long insertAttivitaInterna(final AttivitaInterna attivitaInterna) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, or -1 when the IGNORE clause skipped a row because its id_attivita
      // already exists.
      final long _result = __insertionAdapterOfAttivitaInterna.insertAndReturnId(attivitaInterna);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Nothing to bind; every row is removed and the affected-row count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteAttivitaInterna(final String idAttivita) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAttivitaInterna.acquire();
    // A null id binds NULL, and "id_attivita = NULL" matches no row, so the call then deletes
    // nothing.
    if (idAttivita == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, idAttivita);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release runs even if the delete throws, so the shared statement is still available for the
      // next caller.
      __preparedStmtOfDeleteAttivitaInterna.release(_stmt);
    }
  }

  @Override
  public List<AttivitaInterna> loadAttivitaInterna() {
    final String _sql = "SELECT * FROM attivita_interna";
    // Zero bind arguments. The pooled query object goes back in the inner finally, after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column indexes are looked up by name once, before the loop; a missing column throws
        // instead of reading the wrong field.
        final int _cursorIndexOfIdAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "id_attivita");
        final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
        final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede");
        // Sized to the row count; an empty table gives an empty list, never null.
        final List<AttivitaInterna> _result = new ArrayList<AttivitaInterna>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final AttivitaInterna _item;
          final String _tmpIdAttivita;
          // Each column is tested with isNull first, so a NULL id_cliente or id_sede becomes a
          // Java null field.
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
          _item = new AttivitaInterna(_tmpIdAttivita,_tmpIdCliente,_tmpIdSede);
          _result.add(_item);
        }
        // Success is marked only after every row has been read; the transaction keeps all rows
        // from the same database state.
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

  @Override
  public AttivitaInterna loadAttivitaInterna(final String idAttivita, final String idCliente,
      final String idSede) {
    final String _sql = "SELECT * FROM attivita_interna WHERE id_attivita=? AND id_cliente=? AND id_sede=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Arguments follow the order of the placeholders: 1 is the activity, 2 the client, 3 the site.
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
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfIdAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "id_attivita");
        final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
        final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede");
        final AttivitaInterna _result;
        // LIMIT 1 allows at most one row. If moveToFirst finds none, the result is null, so
        // callers must check for null.
        if (_cursor.moveToFirst()) {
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
          _result = new AttivitaInterna(_tmpIdAttivita,_tmpIdCliente,_tmpIdSede);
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
}
