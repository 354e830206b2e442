/*
 * Implements DatiPresidiDao on a RoomDatabase. The constructor prepares an insertion adapter and a
 * reusable full-table delete. Each method wraps its SQL in a transaction that is marked successful
 * only on normal completion and always ended in finally. The two reads bind their filters to a
 * pooled RoomSQLiteQuery, then copy each cursor row into a new DatiPresidi, overwriting the
 * empty-string defaults that constructor sets.
 */
package srl.m3s.faro.app.local_db.model.dati_presidi;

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
public final class DatiPresidiDao_Impl extends DatiPresidiDao {
  private final RoomDatabase __db;

  // Binds the four entity fields to positions 1 to 4, which must follow the column order in the
  // INSERT text.
  private final EntityInsertionAdapter<DatiPresidi> __insertionAdapterOfDatiPresidi;

  // Reusable DELETE statement, acquired and released around each deleteAll call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DatiPresidiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDatiPresidi = new EntityInsertionAdapter<DatiPresidi>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `dati_presidi` (`sigla_presidio`,`proprieta`,`chiave`,`valore`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DatiPresidi value) {
        // Null fields become SQL NULL rather than an exception, so rejecting such a row depends on
        // the table's constraints.
        if (value.sigla_presidio == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.sigla_presidio);
        }
        if (value.proprieta == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.proprieta);
        }
        if (value.chiave == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.chiave);
        }
        if (value.valore == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.valore);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dati_presidi";
        return _query;
      }
    };
  }

  @Override
  public long insertDatiPresidio(final DatiPresidi dati_presidio) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives the new rowid, or -1 when OR IGNORE skipped an existing key; an exception skips the
      // success mark so the transaction rolls back.
      long _result = __insertionAdapterOfDatiPresidi.insertAndReturnId(dati_presidio);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the transaction and released in finally after endTransaction, so a failing
    // delete still returns the statement.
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
  public List<DatiPresidi> loadDatiPresidioForProperty(final String sigla_presidio,
      final String proprieta) {
    final String _sql = "SELECT * FROM dati_presidi WHERE sigla_presidio=? AND proprieta=?";
    // Two placeholders: sigla_presidio at index 1 and proprieta at index 2, in the order they
    // appear in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null filter is bound as NULL, which matches no row under SQL equality, so the result is an
    // empty list.
    if (sigla_presidio == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sigla_presidio);
    }
    _argIndex = 2;
    if (proprieta == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, proprieta);
    }
    __db.assertNotSuspendingTransaction();
    // Wrapping the read in a transaction keeps the cursor walk against one consistent state of the
    // table.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up by name once. A column missing from the result throws
        // before any row is read.
        final int _cursorIndexOfSiglaPresidio = CursorUtil.getColumnIndexOrThrow(_cursor, "sigla_presidio");
        final int _cursorIndexOfProprieta = CursorUtil.getColumnIndexOrThrow(_cursor, "proprieta");
        final int _cursorIndexOfChiave = CursorUtil.getColumnIndexOrThrow(_cursor, "chiave");
        final int _cursorIndexOfValore = CursorUtil.getColumnIndexOrThrow(_cursor, "valore");
        // Sized to the row count. Zero matches give an empty list, never null.
        final List<DatiPresidi> _result = new ArrayList<DatiPresidi>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final DatiPresidi _item;
          _item = new DatiPresidi();
          _item.sigla_presidio = _cursor.getString(_cursorIndexOfSiglaPresidio);
          _item.proprieta = _cursor.getString(_cursorIndexOfProprieta);
          _item.chiave = _cursor.getString(_cursorIndexOfChiave);
          _item.valore = _cursor.getString(_cursorIndexOfValore);
          _result.add(_item);
        }
        // Set before the finally blocks close the cursor, release the query and end the
        // transaction.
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
  public List<DatiPresidi> loadDatiPresidio(final String sigla_presidio) {
    final String _sql = "SELECT * FROM dati_presidi WHERE sigla_presidio=?";
    // One placeholder, so every row for the presidio is returned, across all properties and keys.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (sigla_presidio == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sigla_presidio);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfSiglaPresidio = CursorUtil.getColumnIndexOrThrow(_cursor, "sigla_presidio");
        final int _cursorIndexOfProprieta = CursorUtil.getColumnIndexOrThrow(_cursor, "proprieta");
        final int _cursorIndexOfChiave = CursorUtil.getColumnIndexOrThrow(_cursor, "chiave");
        final int _cursorIndexOfValore = CursorUtil.getColumnIndexOrThrow(_cursor, "valore");
        // Each DatiPresidi comes from the no-argument constructor and then has all four fields
        // replaced by the cursor values.
        final List<DatiPresidi> _result = new ArrayList<DatiPresidi>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final DatiPresidi _item;
          _item = new DatiPresidi();
          _item.sigla_presidio = _cursor.getString(_cursorIndexOfSiglaPresidio);
          _item.proprieta = _cursor.getString(_cursorIndexOfProprieta);
          _item.chiave = _cursor.getString(_cursorIndexOfChiave);
          _item.valore = _cursor.getString(_cursorIndexOfValore);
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
}
