/*
 * Implements AttivitaControlloDao on a RoomDatabase. The constructor builds one insertion adapter
 * and two reusable delete statements. Every method begins a transaction, marks it successful only
 * after the SQL completes, and ends it in a finally block, so a thrown exception rolls the work
 * back. Writes use the shared statements, acquiring each one before use and releasing it after.
 * Reads acquire a pooled RoomSQLiteQuery, bind their arguments, walk a Cursor and copy each row
 * into a new AttivitaControllo by column name. Null arguments are bound as SQL NULL rather than
 * rejected.
 */
package srl.m3s.faro.app.local_db.model.controllo;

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
public final class AttivitaControlloDao_Impl extends AttivitaControlloDao {
  private final RoomDatabase __db;

  // Holds the INSERT OR IGNORE statement and the code that binds an entity's fields by position.
  // The column order in the query must match bind indexes 1 to 3.
  private final EntityInsertionAdapter<AttivitaControllo> __insertionAdapterOfAttivitaControllo;

  // Reusable statement for the full-table delete. Each acquire must be paired with a release so
  // later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCensimento;

  public AttivitaControlloDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttivitaControllo = new EntityInsertionAdapter<AttivitaControllo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `controllo` (`id_attivita`,`id_cliente`,`id_sede`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttivitaControllo value) {
        // A null field is bound as SQL NULL instead of throwing, so what happens to such a row is
        // left to the table's constraints.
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
        final String _query = "DELETE FROM controllo";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCensimento = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM controllo WHERE id_attivita=?";
        return _query;
      }
    };
  }

  @Override
  public long insertAttivitaControllo(final AttivitaControllo attivita) {
    // Room check that rejects this blocking call while a suspending transaction is active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, or -1 when OR IGNORE skipped a duplicate key. If insertion throws,
      // setTransactionSuccessful is never reached and endTransaction rolls back.
      long _result = __insertionAdapterOfAttivitaControllo.insertAndReturnId(attivita);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released only after it
    // ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the statement even when the delete throws, so the next
      // deleteAll can reuse it.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteCensimento(final String id_attivita) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCensimento.acquire();
    // Binding NULL makes id_attivita=? match no row, because NULL is never equal to anything in
    // SQL, so nothing is deleted.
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
  public List<AttivitaControllo> loadAttivitaControllo() {
    final String _sql = "SELECT * FROM controllo";
    // The second argument is the number of bind placeholders: 0 here, 3 in the keyed lookup.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Reading inside a transaction keeps the whole cursor walk against a single state of the
    // table.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Each column index is resolved by name once, before the loop. A missing column throws
        // instead of yielding -1.
        final int _cursorIndexOfIdAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "id_attivita");
        final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
        final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede");
        // Sized to the row count up front. An empty table gives an empty list, never null.
        final List<AttivitaControllo> _result = new ArrayList<AttivitaControllo>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final AttivitaControllo _item;
          _item = new AttivitaControllo();
          _item.id_attivita = _cursor.getString(_cursorIndexOfIdAttivita);
          _item.id_cliente = _cursor.getString(_cursorIndexOfIdCliente);
          _item.id_sede = _cursor.getString(_cursorIndexOfIdSede);
          _result.add(_item);
        }
        // Marked successful first. The finally blocks then close the cursor, release the pooled
        // query and end the transaction, in that order.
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
  public AttivitaControllo loadAttivitaControllo(final String id_attivita, final String id_cliente,
      final String id_sede) {
    final String _sql = "SELECT * FROM controllo WHERE id_attivita=? AND id_cliente=? AND id_sede=? LIMIT 1";
    // Three placeholders, bound below in query order: activity at 1, client at 2, site at 3.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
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
        final AttivitaControllo _result;
        // Only the first matching row is mapped. Since the three columns form the primary key, at
        // most one row can match anyway.
        if(_cursor.moveToFirst()) {
          _result = new AttivitaControllo();
          _result.id_attivita = _cursor.getString(_cursorIndexOfIdAttivita);
          _result.id_cliente = _cursor.getString(_cursorIndexOfIdCliente);
          _result.id_sede = _cursor.getString(_cursorIndexOfIdSede);
        } else {
          // No match gives null rather than an exception, so callers must check the result.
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
