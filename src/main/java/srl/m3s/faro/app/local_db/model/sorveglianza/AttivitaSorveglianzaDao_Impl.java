/*
 * Implements each DAO query against the Room database passed to the constructor, running every
 * insert, delete and read inside its own transaction that is committed only when the statement
 * finishes without throwing. Inserts go through an adapter that binds the three ids into an INSERT
 * OR IGNORE; the two deletes reuse shared prepared statements that must be acquired before binding
 * and released afterwards; reads take a pooled query, map cursor columns by name onto new
 * AttivitaSorveglianza objects and return them.
 */
package srl.m3s.faro.app.local_db.model.sorveglianza;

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
public final class AttivitaSorveglianzaDao_Impl extends AttivitaSorveglianzaDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AttivitaSorveglianza> __insertionAdapterOfAttivitaSorveglianza;

  // Shared statements compile their SQL once and hand out the same statement on each acquire while
  // it is free, so every call must release it in finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCensimento;

  public AttivitaSorveglianzaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttivitaSorveglianza = new EntityInsertionAdapter<AttivitaSorveglianza>(__db) {
      @Override
      public String createQuery() {
        // Columns are listed in the order bind fills positions 1 to 3.
        return "INSERT OR IGNORE INTO `sorveglianza` (`id_attivita`,`id_cliente`,`id_sede`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttivitaSorveglianza value) {
        // A null id is bound as SQL NULL, since bindString does not accept null.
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
        final String _query = "DELETE FROM sorveglianza";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCensimento = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sorveglianza WHERE id_attivita=?";
        return _query;
      }
    };
  }

  @Override
  public long insertAttivitaSorveglianza(final AttivitaSorveglianza nuovaAttivitaSorveglianza) {
    // Throws if called inside a suspending transaction; otherwise the insert gets its own
    // transaction, and the row id, or -1 when the key already exists, is returned once
    // endTransaction commits.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfAttivitaSorveglianza.insertAndReturnId(nuovaAttivitaSorveglianza);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released only after it ends, so the statement is
    // never handed to another caller while still executing.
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
  public void deleteCensimento(final String id_attivita) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCensimento.acquire();
    // A null id binds NULL, and since NULL never equals anything in SQL the delete then removes no
    // rows.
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
      __preparedStmtOfDeleteCensimento.release(_stmt);
    }
  }

  @Override
  public List<AttivitaSorveglianza> loadAttivitaSorveglianza() {
    final String _sql = "SELECT * FROM sorveglianza";
    // Zero arguments, so nothing is bound; the pooled query returns to the pool in the inner
    // finally after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Marked successful only after every row is mapped; if a column lookup throws, endTransaction
    // in the outer finally still closes the transaction.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Columns are looked up by name, so a missing column throws instead of reading the wrong
        // position.
        final int _cursorIndexOfIdAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "id_attivita");
        final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
        final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede");
        // Sized from the cursor count; an empty table yields an empty list, never null.
        final List<AttivitaSorveglianza> _result = new ArrayList<AttivitaSorveglianza>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final AttivitaSorveglianza _item;
          _item = new AttivitaSorveglianza();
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
  public AttivitaSorveglianza loadAttivitaSorveglianza(final String id_attivita,
      final String id_cliente, final String id_sede) {
    final String _sql = "SELECT * FROM sorveglianza WHERE id_attivita=? AND id_cliente=? AND id_sede=? LIMIT 1";
    // Three placeholders, bound below in the order activity, client, site.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (id_attivita == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id_attivita);
    }
    if (id_cliente == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, id_cliente);
    }
    if (id_sede == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, id_sede);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfIdAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "id_attivita");
        final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
        final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede");
        final AttivitaSorveglianza _result;
        // LIMIT 1 yields at most one row; with no match the method returns null, and any null
        // argument binds NULL, which matches nothing.
        if(_cursor.moveToFirst()) {
          _result = new AttivitaSorveglianza();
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
