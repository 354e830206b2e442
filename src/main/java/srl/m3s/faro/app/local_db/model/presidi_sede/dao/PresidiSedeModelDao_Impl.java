/*
 * Implements the presidi_sede DAO on a RoomDatabase. The constructor builds one insertion adapter
 * and three shared statements once, and every call reuses them by acquiring and releasing them.
 * Each write runs inside a transaction that is marked successful before it ends, so an exception
 * before that mark rolls the change back. Reads bind their arguments to a pooled RoomSQLiteQuery,
 * map cursor columns by name onto PresidiSedeModel, and close the cursor and release the query in
 * a finally block.
 */
package srl.m3s.faro.app.local_db.model.presidi_sede.dao;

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

@SuppressWarnings("all")
public final class PresidiSedeModelDao_Impl implements PresidiSedeModelDao {
  /**
   * Every statement and query here runs against this database, and its transaction calls wrap each
   * write.
   */
  private final RoomDatabase __db;

  /**
   * This insertion adapter is shared by the single and the list insert, so both use the same
   * column order and null handling.
   */
  private final EntityInsertionAdapter<PresidiSedeModel> __insertionAdapterOfPresidiSedeModel;

  /**
   * Shared statements are compiled once and handed out through acquire and release, rather than
   * being rebuilt on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUltimControllo;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUltimaSorveglianza;

  public PresidiSedeModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPresidiSedeModel = new EntityInsertionAdapter<PresidiSedeModel>(__db) {
      @Override
      public String createQuery() {
        // The six placeholders follow the column order listed here, and bind must use the same
        // indexes 1 to 6.
        return "INSERT OR REPLACE INTO `presidi_sede` (`codice`,`numero`,`ubicazione`,`tipologia`,`ultimo_controllo`,`ultima_sorveglianza`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PresidiSedeModel value) {
        // Each nullable field goes through bindNull when it is null, so it is stored as SQL NULL
        // rather than rejected.
        if (value.getCodice() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCodice());
        }
        if (value.getNumero() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNumero());
        }
        if (value.getUbicazione() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUbicazione());
        }
        if (value.getTipologia() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTipologia());
        }
        // The dates are Long objects and are only unboxed into bindLong once they are known to be
        // non-null.
        if (value.getUltimo_controllo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getUltimo_controllo());
        }
        if (value.getUltima_sorveglianza() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getUltima_sorveglianza());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM presidi_sede";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUltimControllo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new date is placeholder 1 and the code is placeholder 2, which is the reverse of the
        // method's argument order.
        final String _query = "UPDATE presidi_sede SET ultimo_controllo = ? WHERE codice=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUltimaSorveglianza = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE presidi_sede SET ultima_sorveglianza = ? WHERE codice=?";
        return _query;
      }
    };
  }

  @Override
  public void insertPresidioSede(final PresidiSedeModel presidiSedeModel) {
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPresidiSedeModel.insert(presidiSedeModel);
      // Without this mark, endTransaction rolls back, so an insert that throws leaves the table as
      // it was.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPresidiSede(final List<PresidiSedeModel> presidiSedeModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows of the list go in under one transaction. If any row fails, none of them are kept.
      __insertionAdapterOfPresidiSedeModel.insert(presidiSedeModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction opens and is given back in the finally block
    // after it ends, so it returns to reuse even when the delete throws.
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
  public void updateUltimControllo(final String codice_qr, final Long ultimo_controllo) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUltimControllo.acquire();
    // The date is bound at index 1 and the code at index 2, as the SQL needs. For example,
    // updateUltimControllo("A1", 1234L) binds 1 to 1234 and 2 to "A1". A null date clears the
    // column.
    if (ultimo_controllo == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, ultimo_controllo);
    }
    // A null code binds NULL, and "codice = NULL" matches no row in SQL, so the update changes
    // nothing.
    if (codice_qr == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, codice_qr);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows is not used, so an update that hits no rows looks the same as
      // one that succeeds.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUltimControllo.release(_stmt);
    }
  }

  @Override
  public void updateUltimaSorveglianza(final String codice_qr, final Long ultima_sorveglianza) {
    __db.assertNotSuspendingTransaction();
    // This follows the same binding order as the control update: the new surveillance date at 1
    // and the code at 2.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUltimaSorveglianza.acquire();
    if (ultima_sorveglianza == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, ultima_sorveglianza);
    }
    if (codice_qr == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, codice_qr);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUltimaSorveglianza.release(_stmt);
    }
  }

  @Override
  public PresidiSedeModel findPresidiSedeModel(final String codice_qr) {
    final String _sql = "SELECT * FROM presidi_sede WHERE codice = ?";
    // The second argument is the number of bind slots, here one for the code. The pooled query is
    // given back by release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (codice_qr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, codice_qr);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly rather than copied, and it has no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so their order in the table doesn't matter. A missing column
      // throws before any row is read.
      final int _cursorIndexOfCodice = CursorUtil.getColumnIndexOrThrow(_cursor, "codice");
      final int _cursorIndexOfNumero = CursorUtil.getColumnIndexOrThrow(_cursor, "numero");
      final int _cursorIndexOfUbicazione = CursorUtil.getColumnIndexOrThrow(_cursor, "ubicazione");
      final int _cursorIndexOfTipologia = CursorUtil.getColumnIndexOrThrow(_cursor, "tipologia");
      final int _cursorIndexOfUltimoControllo = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimo_controllo");
      final int _cursorIndexOfUltimaSorveglianza = CursorUtil.getColumnIndexOrThrow(_cursor, "ultima_sorveglianza");
      final PresidiSedeModel _result;
      // Only the first row is mapped. Any further rows with the same code are ignored, and an
      // empty result gives null.
      if(_cursor.moveToFirst()) {
        _result = new PresidiSedeModel();
        final String _tmpCodice;
        _tmpCodice = _cursor.getString(_cursorIndexOfCodice);
        _result.setCodice(_tmpCodice);
        final String _tmpNumero;
        _tmpNumero = _cursor.getString(_cursorIndexOfNumero);
        _result.setNumero(_tmpNumero);
        final String _tmpUbicazione;
        _tmpUbicazione = _cursor.getString(_cursorIndexOfUbicazione);
        _result.setUbicazione(_tmpUbicazione);
        final String _tmpTipologia;
        _tmpTipologia = _cursor.getString(_cursorIndexOfTipologia);
        _result.setTipologia(_tmpTipologia);
        final Long _tmpUltimo_controllo;
        // The NULL check comes before getLong, so a missing date stays null instead of being read
        // as a number.
        if (_cursor.isNull(_cursorIndexOfUltimoControllo)) {
          _tmpUltimo_controllo = null;
        } else {
          _tmpUltimo_controllo = _cursor.getLong(_cursorIndexOfUltimoControllo);
        }
        _result.setUltimo_controllo(_tmpUltimo_controllo);
        final Long _tmpUltima_sorveglianza;
        if (_cursor.isNull(_cursorIndexOfUltimaSorveglianza)) {
          _tmpUltima_sorveglianza = null;
        } else {
          _tmpUltima_sorveglianza = _cursor.getLong(_cursorIndexOfUltimaSorveglianza);
        }
        _result.setUltima_sorveglianza(_tmpUltima_sorveglianza);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PresidiSedeModel> loadPresidiSede() {
    final String _sql = "SELECT * FROM presidi_sede";
    // No arguments are bound, so the query is acquired with zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCodice = CursorUtil.getColumnIndexOrThrow(_cursor, "codice");
      final int _cursorIndexOfNumero = CursorUtil.getColumnIndexOrThrow(_cursor, "numero");
      final int _cursorIndexOfUbicazione = CursorUtil.getColumnIndexOrThrow(_cursor, "ubicazione");
      final int _cursorIndexOfTipologia = CursorUtil.getColumnIndexOrThrow(_cursor, "tipologia");
      final int _cursorIndexOfUltimoControllo = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimo_controllo");
      final int _cursorIndexOfUltimaSorveglianza = CursorUtil.getColumnIndexOrThrow(_cursor, "ultima_sorveglianza");
      // The row count only sets the starting capacity. An empty table gives an empty list, never
      // null.
      final List<PresidiSedeModel> _result = new ArrayList<PresidiSedeModel>(_cursor.getCount());
      // Starting before the first row, moveToNext visits each row once and returns false after the
      // last.
      while(_cursor.moveToNext()) {
        final PresidiSedeModel _item;
        _item = new PresidiSedeModel();
        final String _tmpCodice;
        _tmpCodice = _cursor.getString(_cursorIndexOfCodice);
        _item.setCodice(_tmpCodice);
        final String _tmpNumero;
        _tmpNumero = _cursor.getString(_cursorIndexOfNumero);
        _item.setNumero(_tmpNumero);
        final String _tmpUbicazione;
        _tmpUbicazione = _cursor.getString(_cursorIndexOfUbicazione);
        _item.setUbicazione(_tmpUbicazione);
        final String _tmpTipologia;
        _tmpTipologia = _cursor.getString(_cursorIndexOfTipologia);
        _item.setTipologia(_tmpTipologia);
        final Long _tmpUltimo_controllo;
        if (_cursor.isNull(_cursorIndexOfUltimoControllo)) {
          _tmpUltimo_controllo = null;
        } else {
          _tmpUltimo_controllo = _cursor.getLong(_cursorIndexOfUltimoControllo);
        }
        _item.setUltimo_controllo(_tmpUltimo_controllo);
        final Long _tmpUltima_sorveglianza;
        if (_cursor.isNull(_cursorIndexOfUltimaSorveglianza)) {
          _tmpUltima_sorveglianza = null;
        } else {
          _tmpUltima_sorveglianza = _cursor.getLong(_cursorIndexOfUltimaSorveglianza);
        }
        _item.setUltima_sorveglianza(_tmpUltima_sorveglianza);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PresidiSedeModel listIsNotEmpty() {
    // LIMIT 1 reads at most one row, which is enough to tell whether the table has any. The query
    // has no ORDER BY, so which row comes back is not fixed.
    final String _sql = "SELECT * FROM presidi_sede LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCodice = CursorUtil.getColumnIndexOrThrow(_cursor, "codice");
      final int _cursorIndexOfNumero = CursorUtil.getColumnIndexOrThrow(_cursor, "numero");
      final int _cursorIndexOfUbicazione = CursorUtil.getColumnIndexOrThrow(_cursor, "ubicazione");
      final int _cursorIndexOfTipologia = CursorUtil.getColumnIndexOrThrow(_cursor, "tipologia");
      final int _cursorIndexOfUltimoControllo = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimo_controllo");
      final int _cursorIndexOfUltimaSorveglianza = CursorUtil.getColumnIndexOrThrow(_cursor, "ultima_sorveglianza");
      final PresidiSedeModel _result;
      if(_cursor.moveToFirst()) {
        _result = new PresidiSedeModel();
        final String _tmpCodice;
        _tmpCodice = _cursor.getString(_cursorIndexOfCodice);
        _result.setCodice(_tmpCodice);
        final String _tmpNumero;
        _tmpNumero = _cursor.getString(_cursorIndexOfNumero);
        _result.setNumero(_tmpNumero);
        final String _tmpUbicazione;
        _tmpUbicazione = _cursor.getString(_cursorIndexOfUbicazione);
        _result.setUbicazione(_tmpUbicazione);
        final String _tmpTipologia;
        _tmpTipologia = _cursor.getString(_cursorIndexOfTipologia);
        _result.setTipologia(_tmpTipologia);
        final Long _tmpUltimo_controllo;
        if (_cursor.isNull(_cursorIndexOfUltimoControllo)) {
          _tmpUltimo_controllo = null;
        } else {
          _tmpUltimo_controllo = _cursor.getLong(_cursorIndexOfUltimoControllo);
        }
        _result.setUltimo_controllo(_tmpUltimo_controllo);
        final Long _tmpUltima_sorveglianza;
        if (_cursor.isNull(_cursorIndexOfUltimaSorveglianza)) {
          _tmpUltima_sorveglianza = null;
        } else {
          _tmpUltima_sorveglianza = _cursor.getLong(_cursorIndexOfUltimaSorveglianza);
        }
        _result.setUltima_sorveglianza(_tmpUltima_sorveglianza);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen here, so both are done even when mapping
      // a column throws.
      _cursor.close();
      _statement.release();
    }
  }
}
