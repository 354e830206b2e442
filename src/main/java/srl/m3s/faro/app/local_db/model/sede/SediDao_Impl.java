/*
 * Room's concrete SediDao. The constructor builds one insertion adapter and two reusable
 * statements against the given RoomDatabase. Each write binds its arguments, runs inside a
 * transaction and gives its shared statement back in finally. Each read binds a pooled
 * RoomSQLiteQuery, walks a cursor mapping the ten columns onto Sede fields by name, and closes
 * both when done.
 */
package srl.m3s.faro.app.local_db.model.sede;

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
public final class SediDao_Impl extends SediDao {
  private final RoomDatabase __db;

  // Reused for every insert; bind fills one row's values into the prepared statement.
  private final EntityInsertionAdapter<Sede> __insertionAdapterOfSede;

  // Shared statements: acquire hands out a cached statement, so every acquire must be paired with
  // release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSedeClienteRelationship;

  public SediDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSede = new EntityInsertionAdapter<Sede>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes on id_sede is deleted and the new one inserted. A
        // reinsert therefore overwrites every column, including id_cliente_fk with whatever the
        // Sede carries.
        return "INSERT OR REPLACE INTO `sedi` (`id_sede`,`codice_sede`,`insegna`,`indirizzo`,`email`,`note`,`id_attivita`,`data_attivita`,`classe_rischio`,`id_cliente_fk`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sede value) {
        if (value.id_sede == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id_sede);
        }
        if (value.codice_sede == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.codice_sede);
        }
        if (value.insegna == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.insegna);
        }
        if (value.indirizzo == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.indirizzo);
        }
        if (value.email == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.email);
        }
        if (value.note == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.note);
        }
        if (value.id_attivita == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.id_attivita);
        }
        if (value.data_attivita == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.data_attivita);
        }
        if (value.classe_rischio == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.classe_rischio);
        }
        if (value.id_cliente_fk == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.id_cliente_fk);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sedi";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSedeClienteRelationship = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE sedi SET id_cliente_fk =? WHERE id_sede=?";
        return _query;
      }
    };
  }

  @Override
  public void insertSede(final Sede sede) {
    // Room check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
    // back.
    try {
      __insertionAdapterOfSede.insert(sede);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction so that release in finally returns the statement even when
    // the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // No WHERE clause, so every row is removed, including client links.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void updateSedeClienteRelationship(final String id_cliente_fk, final String id_sede) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSedeClienteRelationship.acquire();
    int _argIndex = 1;
    // Null is bound as SQL NULL. A null id_cliente_fk clears the link, while a null id_sede
    // matches no row because NULL = NULL is not true in SQL.
    if (id_cliente_fk == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id_cliente_fk);
    }
    _argIndex = 2;
    if (id_sede == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id_sede);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSedeClienteRelationship.release(_stmt);
    }
  }

  @Override
  public List<Sede> loadSedeById(final String id_sede) {
    final String _sql = "SELECT * FROM sedi WHERE id_sede=?";
    // Pooled query sized for one argument; released in finally so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id_sede == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id_sede);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used as returned rather than copied; null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once before the loop. A missing column throws instead of
      // reading the wrong one.
      final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede");
      final int _cursorIndexOfCodiceSede = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_sede");
      final int _cursorIndexOfInsegna = CursorUtil.getColumnIndexOrThrow(_cursor, "insegna");
      final int _cursorIndexOfIndirizzo = CursorUtil.getColumnIndexOrThrow(_cursor, "indirizzo");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfIdAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "id_attivita");
      final int _cursorIndexOfDataAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "data_attivita");
      final int _cursorIndexOfClasseRischio = CursorUtil.getColumnIndexOrThrow(_cursor, "classe_rischio");
      final int _cursorIndexOfIdClienteFk = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente_fk");
      // Sized from the row count. No match yields an empty list, never null.
      final List<Sede> _result = new ArrayList<Sede>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sede _item;
        // The field initializer first sets id_attivita to "-1", and the cursor value then
        // overwrites it, null included.
        _item = new Sede();
        _item.id_sede = _cursor.getString(_cursorIndexOfIdSede);
        _item.codice_sede = _cursor.getString(_cursorIndexOfCodiceSede);
        _item.insegna = _cursor.getString(_cursorIndexOfInsegna);
        _item.indirizzo = _cursor.getString(_cursorIndexOfIndirizzo);
        _item.email = _cursor.getString(_cursorIndexOfEmail);
        _item.note = _cursor.getString(_cursorIndexOfNote);
        _item.id_attivita = _cursor.getString(_cursorIndexOfIdAttivita);
        _item.data_attivita = _cursor.getString(_cursorIndexOfDataAttivita);
        _item.classe_rischio = _cursor.getString(_cursorIndexOfClasseRischio);
        _item.id_cliente_fk = _cursor.getString(_cursorIndexOfIdClienteFk);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Sede loadSedeByIdAndIdAttivita(final String id_sede, final String id_attivita) {
    final String _sql = "SELECT * FROM sedi WHERE id_sede=? AND id_attivita=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id_sede == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id_sede);
    }
    _argIndex = 2;
    // A null id_attivita fails the equality test on every row, so the method returns null.
    if (id_attivita == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id_attivita);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede");
      final int _cursorIndexOfCodiceSede = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_sede");
      final int _cursorIndexOfInsegna = CursorUtil.getColumnIndexOrThrow(_cursor, "insegna");
      final int _cursorIndexOfIndirizzo = CursorUtil.getColumnIndexOrThrow(_cursor, "indirizzo");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfIdAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "id_attivita");
      final int _cursorIndexOfDataAttivita = CursorUtil.getColumnIndexOrThrow(_cursor, "data_attivita");
      final int _cursorIndexOfClasseRischio = CursorUtil.getColumnIndexOrThrow(_cursor, "classe_rischio");
      final int _cursorIndexOfIdClienteFk = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente_fk");
      final Sede _result;
      // id_sede is the primary key, so at most one row can match. With none, the result is null.
      if(_cursor.moveToFirst()) {
        _result = new Sede();
        _result.id_sede = _cursor.getString(_cursorIndexOfIdSede);
        _result.codice_sede = _cursor.getString(_cursorIndexOfCodiceSede);
        _result.insegna = _cursor.getString(_cursorIndexOfInsegna);
        _result.indirizzo = _cursor.getString(_cursorIndexOfIndirizzo);
        _result.email = _cursor.getString(_cursorIndexOfEmail);
        _result.note = _cursor.getString(_cursorIndexOfNote);
        _result.id_attivita = _cursor.getString(_cursorIndexOfIdAttivita);
        _result.data_attivita = _cursor.getString(_cursorIndexOfDataAttivita);
        _result.classe_rischio = _cursor.getString(_cursorIndexOfClasseRischio);
        _result.id_cliente_fk = _cursor.getString(_cursorIndexOfIdClienteFk);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
