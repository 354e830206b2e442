/*
 * Implements AttivitaCensimentoDao on a RoomDatabase with statements built once in the constructor
 * and reused on every call. Each method asserts it is not in a suspending transaction, then runs
 * its SQL inside a transaction. The transaction is marked successful only after the work completes
 * and is ended in a finally block, so a failure rolls it back. Reads build each AttivitaCensimento
 * with the no-argument constructor and assign its public fields straight from the cursor.
 */
package srl.m3s.faro.app.local_db.model.censimento;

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
public final class AttivitaCensimentoDao_Impl extends AttivitaCensimentoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AttivitaCensimento> __insertionAdapterOfAttivitaCensimento;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCensimento;

  public AttivitaCensimentoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the entity's three public fields to the INSERT OR IGNORE placeholders.
    this.__insertionAdapterOfAttivitaCensimento = new EntityInsertionAdapter<AttivitaCensimento>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `censimento` (`id_attivita`,`id_cliente`,`id_sede`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttivitaCensimento value) {
        if (value.id_attivita == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id_attivita);
        }
        if (value.id_cliente == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.id_cliente);
        }
        if (value.id_sede == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.id_sede);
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
  public long insertAttivitaCensimento(final AttivitaCensimento attivitaCensimento) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives the new rowid, or -1 when an existing id_attivita caused the row to be skipped.
      final long _result = __insertionAdapterOfAttivitaCensimento.insertAndReturnId(attivitaCensimento);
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
      // Removes every row; the number of rows deleted is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteCensimento(final String id_attivita) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCensimento.acquire();
    // A null id binds NULL, which matches no row, so the delete then has no effect.
    if (id_attivita == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id_attivita);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, including on failure, so the shared statement can be
      // reused.
      __preparedStmtOfDeleteCensimento.release(_stmt);
    }
  }

  @Override
  public List<AttivitaCensimento> loadAttivitaCensimento() {
    final String _sql = "SELECT * FROM censimento";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Columns are resolved by name once before the loop; a missing column throws.
        final int _cursorIndexOfIdAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "id_attivita");
        final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
        final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede");
        // Presized to the row count; no rows gives an empty list.
        final List<AttivitaCensimento> _result = new ArrayList<AttivitaCensimento>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final AttivitaCensimento _item;
          // Fields are assigned directly from getString on the freshly created object, in cursor
          // row order.
          _item = new AttivitaCensimento();
          _item.id_attivita = _cursor.getString(_cursorIndexOfIdAttivita);
          _item.id_cliente = _cursor.getString(_cursorIndexOfIdCliente);
          _item.id_sede = _cursor.getString(_cursorIndexOfIdSede);
          _result.add(_item);
        }
        // Marked successful only once all rows have been copied into the list.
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
  public AttivitaCensimento loadAttivitaCensimento(final String id_attivita,
      final String id_cliente, final String id_sede) {
    final String _sql = "SELECT * FROM censimento WHERE id_attivita=? AND id_cliente=? AND id_sede=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Bound in placeholder order: activity, then client, then site.
    int _argIndex = 1;
    if (id_attivita == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id_attivita);
    }
    _argIndex = 2;
    if (id_cliente == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id_cliente);
    }
    _argIndex = 3;
    if (id_sede == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id_sede);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfIdAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "id_attivita");
        final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
        final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede");
        final AttivitaCensimento _result;
        // At most one row because of LIMIT 1; no match returns null, so callers must check for it.
        if (_cursor.moveToFirst()) {
          _result = new AttivitaCensimento();
          _result.id_attivita = _cursor.getString(_cursorIndexOfIdAttivita);
          _result.id_cliente = _cursor.getString(_cursorIndexOfIdCliente);
          _result.id_sede = _cursor.getString(_cursorIndexOfIdSede);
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
