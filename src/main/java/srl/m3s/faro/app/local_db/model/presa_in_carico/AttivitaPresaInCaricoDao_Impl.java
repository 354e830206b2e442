/*
 * Carries out the DAO's operations on the given RoomDatabase. Every method first asserts it is not
 * inside a suspending transaction, runs its statement in a transaction, marks it successful only
 * after the work completes and ends it in a finally block, so a thrown error leaves the
 * transaction uncommitted. Insert goes through an EntityInsertionAdapter. The two deletes reuse
 * SharedSQLiteStatement objects that are acquired, bound and then released. The two reads bind a
 * pooled RoomSQLiteQuery, map the cursor columns by name into new entities, and close the cursor
 * and release the query afterwards.
 */
package srl.m3s.faro.app.local_db.model.presa_in_carico;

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

@SuppressWarnings("unchecked")
public final class AttivitaPresaInCaricoDao_Impl extends AttivitaPresaInCaricoDao {
  private final RoomDatabase __db;

  /**
   * Builds the INSERT OR IGNORE statement and binds the three entity fields in the order of its
   * column list.
   */
  private final EntityInsertionAdapter<AttivitaPresaInCarico> __insertionAdapterOfAttivitaPresaInCarico;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeletePresaInCarico;

  public AttivitaPresaInCaricoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttivitaPresaInCarico = new EntityInsertionAdapter<AttivitaPresaInCarico>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `presa_in_carico` (`id_attivita`,`id_cliente`,`id_sede`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttivitaPresaInCarico value) {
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
    // A single statement object is shared across calls, so deleteAll and deletePresaInCarico must
    // release what they acquire.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM presa_in_carico";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePresaInCarico = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM presa_in_carico WHERE id_attivita=? AND id_cliente=? AND id_sede=?";
        return _query;
      }
    };
  }

  @Override
  public long insertAttivitaPresaInCarico(final AttivitaPresaInCarico attivitaPresaInCarico) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAttivitaPresaInCarico.insertAndReturnId(attivitaPresaInCarico);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in the finally block
    // after it ends, so the next caller can reuse it even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deletePresaInCarico(final String aIdCliente, final String aIdSede, final String aIdAttivita) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePresaInCarico.acquire();
    // Positions follow the placeholders in the query (activity, client, site), not the parameter
    // order, so aIdAttivita goes to position 1 although it is the third argument.
    int _argIndex = 1;
    if (aIdAttivita == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, aIdAttivita);
    }
    _argIndex = 2;
    if (aIdCliente == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, aIdCliente);
    }
    _argIndex = 3;
    // A null id is bound as NULL, and in SQL "id_sede = NULL" is never true, so such a call
    // deletes nothing, even for rows whose column is null.
    if (aIdSede == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, aIdSede);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePresaInCarico.release(_stmt);
    }
  }

  @Override
  public List<AttivitaPresaInCarico> loadAttivitaPresaInCarico() {
    final String _sql = "SELECT * FROM presa_in_carico";
    // The pooled query has zero arguments, and the inner finally gives it back with release after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfIdAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "id_attivita");
        final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
        final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede");
        // The list is sized to the cursor's row count, so an empty table returns an empty list,
        // never null.
        final List<AttivitaPresaInCarico> _result = new ArrayList<AttivitaPresaInCarico>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final AttivitaPresaInCarico _item;
          _item = new AttivitaPresaInCarico();
          _item.id_attivita = _cursor.getString(_cursorIndexOfIdAttivita);
          _item.id_cliente = _cursor.getString(_cursorIndexOfIdCliente);
          _item.id_sede = _cursor.getString(_cursorIndexOfIdSede);
          _result.add(_item);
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

  @Override
  public AttivitaPresaInCarico loadAttivitaPresaInCarico(final String aIdAttivita, final String aIdCliente,
      final String aIdSede) {
    final String _sql = "SELECT * FROM presa_in_carico WHERE id_attivita=? AND id_cliente=? AND id_sede=? LIMIT 1";
    // The query is acquired for 3 arguments, bound below in the order activity, client, site, as
    // in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (aIdAttivita == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, aIdAttivita);
    }
    _argIndex = 2;
    if (aIdCliente == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, aIdCliente);
    }
    _argIndex = 3;
    if (aIdSede == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, aIdSede);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfIdAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "id_attivita");
        final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
        final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede");
        final AttivitaPresaInCarico _result;
        // Only the first row is read, and no match returns null; because id_attivita is the
        // primary key, at most one row can match in any case.
        if(_cursor.moveToFirst()) {
          _result = new AttivitaPresaInCarico();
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
