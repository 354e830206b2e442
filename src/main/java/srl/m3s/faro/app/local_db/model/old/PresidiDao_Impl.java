/*
 * Stores and reads Presidio rows in the SQLite table presidi through Room, as the concrete
 * subclass of PresidiDao. The constructor builds one insertion adapter, one update adapter and
 * three shared statements, all bound to the same RoomDatabase. Each write method borrows one of
 * these inside its own transaction. Each one-shot read acquires a pooled query, copies every
 * column of each row onto a new Presidio, then closes the cursor and releases the query. The three
 * LiveData reads rerun their query whenever Room reports a change to presidi, and release that
 * query only when their callable is finalized.
 */
package srl.m3s.faro.app.local_db.model.old;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All state is fixed in the constructor and shared by every method. The blocking writes and
 * one-shot reads call assertNotSuspendingTransaction before touching the database. The LiveData
 * reads do not; their work runs later inside a callable instead.
 */
public final class PresidiDao_Impl extends PresidiDao {
  /**
   * Database that every adapter, shared statement and query below is bound to. Transactions begun
   * on it wrap each adapter or statement execution, so a write and its commit always go through
   * this one instance.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT text and the binder that copies a Presidio's 17 fields onto it. Room compiles
   * the statement once and reuses it for each insert made through this adapter.
   */
  private final EntityInsertionAdapter<Presidio> __insertionAdapterOfPresidio;

  /**
   * Holds the UPDATE text and a binder that fills 18 parameters: all 17 columns plus the codice_qr
   * used in the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<Presidio> __updateAdapterOfPresidio;

  /**
   * Reusable compiled DELETE with no parameters. A SharedSQLiteStatement hands out one cached
   * statement, so each acquire must be paired with a release, or later callers get a fresh compile
   * instead of the cached one.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable DELETE filtered by one codice_qr parameter. It follows the same acquire and release
   * pairing as the other shared statements.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCodiceQR;

  /**
   * Reusable UPDATE that writes the literal status 3 on the row whose codice_qr matches its single
   * parameter.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateToUploadedByCodiceQR;

  /**
   * Only builds the adapters and statements; no SQL runs here. Each createQuery below is called
   * when its statement is first needed. The database passed in must stay open for as long as this
   * DAO is used.
   */
  public PresidiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPresidio = new EntityInsertionAdapter<Presidio>(__db) {
      @Override
      public String createQuery() {
        // The column order here sets the meaning of each "?" index used in bind below. Inserting
        // or removing a column means renumbering every bind call after it. OR IGNORE makes SQLite
        // skip, without an error, a row that breaks a constraint such as a duplicate key.
        return "INSERT OR IGNORE INTO `presidi` (`codice_qr`,`codice_qr_sostituto`,`ubicazione`,`anno_produzione`,`peso`,`classe_incendio`,`tipo_azione`,`diametro`,`opzione`,`data_ultimo_collaudo`,`data_ultima_revisione`,`data_ultima_manutenzione`,`data_ultima_sorveglianza`,`data_ultimo_controllo`,`status`,`weblink_fulldata`,`id_sede_fk`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Runs once per inserted Presidio. Position n gets the n-th column named in the INSERT, so 1
      // is codice_qr and 17 is id_sede_fk.
      @Override
      public void bind(SupportSQLiteStatement stmt, Presidio value) {
        // bindString cannot take a null value, so a null field is bound as SQL NULL instead. For
        // example, a Presidio with no codice_qr yields NULL at position 1.
        if (value.codice_qr == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.codice_qr);
        }
        if (value.codice_qr_sostituto == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.codice_qr_sostituto);
        }
        // ubicazione is text and follows the same null-to-NULL rule as the two QR codes above.
        if (value.ubicazione == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.ubicazione);
        }
        // anno_produzione is a boxed Integer. Without this check, unboxing a null for bindLong
        // would throw NullPointerException. With it, the column is stored as NULL.
        if (value.anno_produzione == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.anno_produzione);
        }
        // peso is also a boxed Integer and is widened to long for binding. A value such as 6 is
        // stored as the integer 6.
        if (value.peso == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.peso);
        }
        // These four text fields, positions 6 to 9, are stored as given, with null becoming NULL.
        if (value.classe_incendio == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.classe_incendio);
        }
        if (value.tipo_azione == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.tipo_azione);
        }
        if (value.diametro == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.diametro);
        }
        if (value.opzione == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.opzione);
        }
        // The five date fields, positions 10 to 14, are boxed Longs bound as integers. A null date
        // stays NULL rather than becoming 0.
        if (value.data_ultimo_collaudo == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.data_ultimo_collaudo);
        }
        if (value.data_ultima_revisione == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.data_ultima_revisione);
        }
        if (value.data_ultima_manutenzione == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.data_ultima_manutenzione);
        }
        if (value.data_ultima_sorveglianza == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.data_ultima_sorveglianza);
        }
        if (value.data_ultimo_controllo == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.data_ultimo_controllo);
        }
        // status has no null check. Whatever Presidio.Converters.fromStatus returns for the field
        // is bound as an integer at position 15, so the stored value is decided entirely by that
        // converter.
        stmt.bindLong(15, Presidio.Converters.fromStatus(value.status));
        // weblink_fulldata is text at position 16 and follows the null-to-NULL rule.
        if (value.weblink_fulldata == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.weblink_fulldata);
        }
        // id_sede_fk, the last column at position 17, is bound as text even though its name
        // suggests a reference to another record.
        if (value.id_sede_fk == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.id_sede_fk);
        }
      }
    };
    // Used by updatePresidio through handle. The WHERE clause matches on the entity's current
    // codice_qr, so this adapter can rewrite every other column of an existing row but cannot move
    // a row to a new codice_qr.
    this.__updateAdapterOfPresidio = new EntityDeletionOrUpdateAdapter<Presidio>(__db) {
      @Override
      public String createQuery() {
        // Position 18 is the key in the WHERE clause and holds the same value as position 1, so
        // codice_qr is written back unchanged. OR REPLACE means that if the new values break a
        // uniqueness constraint, SQLite deletes the conflicting row instead of failing the
        // statement.
        return "UPDATE OR REPLACE `presidi` SET `codice_qr` = ?,`codice_qr_sostituto` = ?,`ubicazione` = ?,`anno_produzione` = ?,`peso` = ?,`classe_incendio` = ?,`tipo_azione` = ?,`diametro` = ?,`opzione` = ?,`data_ultimo_collaudo` = ?,`data_ultima_revisione` = ?,`data_ultima_manutenzione` = ?,`data_ultima_sorveglianza` = ?,`data_ultimo_controllo` = ?,`status` = ?,`weblink_fulldata` = ?,`id_sede_fk` = ? WHERE `codice_qr` = ?";
      }

      // Positions 1 to 17 are bound exactly as in the insertion adapter. Any column added to one
      // binder must be added to the other in the same position.
      @Override
      public void bind(SupportSQLiteStatement stmt, Presidio value) {
        if (value.codice_qr == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.codice_qr);
        }
        if (value.codice_qr_sostituto == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.codice_qr_sostituto);
        }
        if (value.ubicazione == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.ubicazione);
        }
        // Same unboxing guard as on insert: a null anno_produzione or peso is stored as NULL, not
        // 0.
        if (value.anno_produzione == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.anno_produzione);
        }
        if (value.peso == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.peso);
        }
        if (value.classe_incendio == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.classe_incendio);
        }
        if (value.tipo_azione == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.tipo_azione);
        }
        if (value.diametro == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.diametro);
        }
        if (value.opzione == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.opzione);
        }
        // The date fields keep the same NULL handling as on insert, so an update can clear a date
        // by setting it to null.
        if (value.data_ultimo_collaudo == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.data_ultimo_collaudo);
        }
        if (value.data_ultima_revisione == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.data_ultima_revisione);
        }
        if (value.data_ultima_manutenzione == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.data_ultima_manutenzione);
        }
        if (value.data_ultima_sorveglianza == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.data_ultima_sorveglianza);
        }
        if (value.data_ultimo_controllo == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.data_ultimo_controllo);
        }
        // The converter output is bound here too, so insert and update store status the same way.
        stmt.bindLong(15, Presidio.Converters.fromStatus(value.status));
        if (value.weblink_fulldata == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.weblink_fulldata);
        }
        if (value.id_sede_fk == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.id_sede_fk);
        }
        // If codice_qr is null, the WHERE clause becomes codice_qr = NULL, which matches no row in
        // SQL. The update then changes nothing and reports zero rows.
        if (value.codice_qr == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.codice_qr);
        }
      }
    };
    // Removes every row of presidi in one statement. There is no WHERE clause and no parameter.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM presidi";
        return _query;
      }
    };
    // A single "?" for codice_qr. A null argument matches no rows, for the same SQL reason as in
    // the update binder.
    this.__preparedStmtOfDeleteByCodiceQR = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM presidi WHERE codice_qr=?";
        return _query;
      }
    };
    // Changes only the status column. The 3 is a stored integer that is read back through
    // Presidio.Converters.toStatus, and every other column is left as it was.
    this.__preparedStmtOfUpdateToUploadedByCodiceQR = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE presidi SET status = 3 WHERE codice_qr=?";
        return _query;
      }
    };
  }

  /**
   * Adds one Presidio. If a row with conflicting key values already exists, OR IGNORE leaves that
   * row untouched and this method returns normally without reporting it.
   */
  @Override
  public void insertPresidio(final Presidio presidio) {
    // Throws if the caller is inside a Room suspending transaction, where starting a blocking
    // transaction on this thread is not allowed.
    __db.assertNotSuspendingTransaction();
    // The transaction commits only if setTransactionSuccessful runs. If insert throws, the finally
    // block ends the transaction without that mark and the change is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPresidio.insert(presidio);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the stored row that has the same codice_qr as the given Presidio. A Presidio whose
   * codice_qr is not stored changes no row and raises no error.
   */
  @Override
  public void updatePresidio(final Presidio presidio) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, but the count is discarded, so callers cannot
      // tell whether a row matched.
      __updateAdapterOfPresidio.handle(presidio);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the presidi table. Observers of the LiveData methods below are invalidated by the
   * change and rerun their queries.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in the finally block,
    // so it returns to the cache even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the deleted row count, which is ignored here. On an empty
      // table it deletes nothing and the method still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Deletes the row or rows whose codice_qr equals the argument. A value that matches nothing is
   * not an error.
   */
  @Override
  public void deleteByCodiceQR(final String codice_qr) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCodiceQR.acquire();
    // Parameters are bound before beginTransaction, and the acquired statement carries them into
    // the execution below.
    if (codice_qr == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, codice_qr);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs before release. Without the finally block, a failed delete would leave
      // the transaction open and the statement never returned to the cache.
      __db.endTransaction();
      __preparedStmtOfDeleteByCodiceQR.release(_stmt);
    }
  }

  /**
   * Sets status to 3 on every row whose codice_qr matches. For example, with codice_qr "A1" stored
   * and status read as some other value, after this call loadPresidioByCodiceQr("A1") returns
   * status as toStatus(3). A later loadPresidiChanged no longer includes that row, because 3 is
   * neither 1 nor 2.
   */
  @Override
  public void updateToUploadedByCodiceQR(final String codice_qr) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateToUploadedByCodiceQR.acquire();
    if (codice_qr == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, codice_qr);
    }
    __db.beginTransaction();
    try {
      // The affected row count is discarded, so an unknown codice_qr passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateToUploadedByCodiceQR.release(_stmt);
    }
  }

  /**
   * Returns every stored Presidio as a fresh list. An empty table gives an empty list, not null.
   */
  @Override
  public List<Presidio> loadPresidi() {
    final String _sql = "SELECT * FROM presidi";
    // The query has zero parameters. RoomSQLiteQuery objects come from a pool and must be
    // released, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks DBUtil not to copy the cursor into memory, and null means no
    // cancellation signal. The cursor reads rows straight from the database until it is closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, so the order of columns returned by SELECT *
      // does not matter. A renamed or missing column makes getColumnIndexOrThrow throw
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfCodiceQr = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_qr");
      final int _cursorIndexOfCodiceQrSostituto = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_qr_sostituto");
      final int _cursorIndexOfUbicazione = CursorUtil.getColumnIndexOrThrow(_cursor, "ubicazione");
      final int _cursorIndexOfAnnoProduzione = CursorUtil.getColumnIndexOrThrow(_cursor, "anno_produzione");
      final int _cursorIndexOfPeso = CursorUtil.getColumnIndexOrThrow(_cursor, "peso");
      final int _cursorIndexOfClasseIncendio = CursorUtil.getColumnIndexOrThrow(_cursor, "classe_incendio");
      final int _cursorIndexOfTipoAzione = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_azione");
      final int _cursorIndexOfDiametro = CursorUtil.getColumnIndexOrThrow(_cursor, "diametro");
      final int _cursorIndexOfOpzione = CursorUtil.getColumnIndexOrThrow(_cursor, "opzione");
      final int _cursorIndexOfDataUltimoCollaudo = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultimo_collaudo");
      final int _cursorIndexOfDataUltimaRevisione = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_revisione");
      final int _cursorIndexOfDataUltimaManutenzione = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_manutenzione");
      final int _cursorIndexOfDataUltimaSorveglianza = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_sorveglianza");
      final int _cursorIndexOfDataUltimoControllo = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultimo_controllo");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfWeblinkFulldata = CursorUtil.getColumnIndexOrThrow(_cursor, "weblink_fulldata");
      final int _cursorIndexOfIdSedeFk = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede_fk");
      // getCount sets the initial capacity, so adding one item per row never has to grow the list.
      final List<Presidio> _result = new ArrayList<Presidio>(_cursor.getCount());
      // moveToNext starts before the first row. A cursor with no rows skips the loop and the empty
      // list is returned.
      while(_cursor.moveToNext()) {
        final Presidio _item;
        _item = new Presidio();
        final String _tmpCodice_qr;
        // For text columns, getString already returns null for SQL NULL, so no isNull check is
        // needed here.
        _tmpCodice_qr = _cursor.getString(_cursorIndexOfCodiceQr);
        _item.codice_qr = _tmpCodice_qr;
        final String _tmpCodice_qr_sostituto;
        _tmpCodice_qr_sostituto = _cursor.getString(_cursorIndexOfCodiceQrSostituto);
        _item.codice_qr_sostituto = _tmpCodice_qr_sostituto;
        final String _tmpUbicazione;
        _tmpUbicazione = _cursor.getString(_cursorIndexOfUbicazione);
        _item.ubicazione = _tmpUbicazione;
        final Integer _tmpAnno_produzione;
        // getInt on a NULL column returns 0, so isNull is checked first. This keeps a missing year
        // as null instead of turning it into year 0.
        if (_cursor.isNull(_cursorIndexOfAnnoProduzione)) {
          _tmpAnno_produzione = null;
        } else {
          _tmpAnno_produzione = _cursor.getInt(_cursorIndexOfAnnoProduzione);
        }
        _item.anno_produzione = _tmpAnno_produzione;
        final Integer _tmpPeso;
        // peso uses the same guard. A stored NULL comes back as null, while a stored 0 comes back
        // as 0.
        if (_cursor.isNull(_cursorIndexOfPeso)) {
          _tmpPeso = null;
        } else {
          _tmpPeso = _cursor.getInt(_cursorIndexOfPeso);
        }
        _item.peso = _tmpPeso;
        final String _tmpClasse_incendio;
        _tmpClasse_incendio = _cursor.getString(_cursorIndexOfClasseIncendio);
        _item.classe_incendio = _tmpClasse_incendio;
        final String _tmpTipo_azione;
        _tmpTipo_azione = _cursor.getString(_cursorIndexOfTipoAzione);
        _item.tipo_azione = _tmpTipo_azione;
        final String _tmpDiametro;
        _tmpDiametro = _cursor.getString(_cursorIndexOfDiametro);
        _item.diametro = _tmpDiametro;
        final String _tmpOpzione;
        _tmpOpzione = _cursor.getString(_cursorIndexOfOpzione);
        _item.opzione = _tmpOpzione;
        // Dates are read as long under the same NULL guard, so a row with no data_ultimo_collaudo
        // gives a null field, not a 0 timestamp.
        final Long _tmpData_ultimo_collaudo;
        if (_cursor.isNull(_cursorIndexOfDataUltimoCollaudo)) {
          _tmpData_ultimo_collaudo = null;
        } else {
          _tmpData_ultimo_collaudo = _cursor.getLong(_cursorIndexOfDataUltimoCollaudo);
        }
        _item.data_ultimo_collaudo = _tmpData_ultimo_collaudo;
        final Long _tmpData_ultima_revisione;
        if (_cursor.isNull(_cursorIndexOfDataUltimaRevisione)) {
          _tmpData_ultima_revisione = null;
        } else {
          _tmpData_ultima_revisione = _cursor.getLong(_cursorIndexOfDataUltimaRevisione);
        }
        _item.data_ultima_revisione = _tmpData_ultima_revisione;
        final Long _tmpData_ultima_manutenzione;
        if (_cursor.isNull(_cursorIndexOfDataUltimaManutenzione)) {
          _tmpData_ultima_manutenzione = null;
        } else {
          _tmpData_ultima_manutenzione = _cursor.getLong(_cursorIndexOfDataUltimaManutenzione);
        }
        _item.data_ultima_manutenzione = _tmpData_ultima_manutenzione;
        final Long _tmpData_ultima_sorveglianza;
        if (_cursor.isNull(_cursorIndexOfDataUltimaSorveglianza)) {
          _tmpData_ultima_sorveglianza = null;
        } else {
          _tmpData_ultima_sorveglianza = _cursor.getLong(_cursorIndexOfDataUltimaSorveglianza);
        }
        _item.data_ultima_sorveglianza = _tmpData_ultima_sorveglianza;
        final Long _tmpData_ultimo_controllo;
        if (_cursor.isNull(_cursorIndexOfDataUltimoControllo)) {
          _tmpData_ultimo_controllo = null;
        } else {
          _tmpData_ultimo_controllo = _cursor.getLong(_cursorIndexOfDataUltimoControllo);
        }
        _item.data_ultimo_controllo = _tmpData_ultimo_controllo;
        // status is read without an isNull check, so a NULL status reaches toStatus as 0. What
        // that maps to is decided by the converter.
        _item.status = Presidio.Converters.toStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmpWeblink_fulldata;
        _tmpWeblink_fulldata = _cursor.getString(_cursorIndexOfWeblinkFulldata);
        _item.weblink_fulldata = _tmpWeblink_fulldata;
        final String _tmpId_sede_fk;
        _tmpId_sede_fk = _cursor.getString(_cursorIndexOfIdSedeFk);
        _item.id_sede_fk = _tmpId_sede_fk;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as loadPresidi, limited to rows whose stored status is 1 or 2. A row updated by
   * updateToUploadedByCodiceQR, with status 3, is excluded.
   */
  @Override
  public List<Presidio> loadPresidiChanged() {
    // The status numbers are compared as stored integers, that is, the values produced by
    // Presidio.Converters.fromStatus, not the Presidio field itself.
    final String _sql = "SELECT * FROM presidi WHERE status=1 OR status=2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCodiceQr = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_qr");
      final int _cursorIndexOfCodiceQrSostituto = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_qr_sostituto");
      final int _cursorIndexOfUbicazione = CursorUtil.getColumnIndexOrThrow(_cursor, "ubicazione");
      final int _cursorIndexOfAnnoProduzione = CursorUtil.getColumnIndexOrThrow(_cursor, "anno_produzione");
      final int _cursorIndexOfPeso = CursorUtil.getColumnIndexOrThrow(_cursor, "peso");
      final int _cursorIndexOfClasseIncendio = CursorUtil.getColumnIndexOrThrow(_cursor, "classe_incendio");
      final int _cursorIndexOfTipoAzione = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_azione");
      final int _cursorIndexOfDiametro = CursorUtil.getColumnIndexOrThrow(_cursor, "diametro");
      final int _cursorIndexOfOpzione = CursorUtil.getColumnIndexOrThrow(_cursor, "opzione");
      final int _cursorIndexOfDataUltimoCollaudo = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultimo_collaudo");
      final int _cursorIndexOfDataUltimaRevisione = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_revisione");
      final int _cursorIndexOfDataUltimaManutenzione = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_manutenzione");
      final int _cursorIndexOfDataUltimaSorveglianza = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_sorveglianza");
      final int _cursorIndexOfDataUltimoControllo = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultimo_controllo");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfWeblinkFulldata = CursorUtil.getColumnIndexOrThrow(_cursor, "weblink_fulldata");
      final int _cursorIndexOfIdSedeFk = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede_fk");
      // An empty result, when no row has status 1 or 2, gives an empty list.
      final List<Presidio> _result = new ArrayList<Presidio>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Presidio _item;
        _item = new Presidio();
        final String _tmpCodice_qr;
        _tmpCodice_qr = _cursor.getString(_cursorIndexOfCodiceQr);
        _item.codice_qr = _tmpCodice_qr;
        final String _tmpCodice_qr_sostituto;
        _tmpCodice_qr_sostituto = _cursor.getString(_cursorIndexOfCodiceQrSostituto);
        _item.codice_qr_sostituto = _tmpCodice_qr_sostituto;
        final String _tmpUbicazione;
        _tmpUbicazione = _cursor.getString(_cursorIndexOfUbicazione);
        _item.ubicazione = _tmpUbicazione;
        final Integer _tmpAnno_produzione;
        if (_cursor.isNull(_cursorIndexOfAnnoProduzione)) {
          _tmpAnno_produzione = null;
        } else {
          _tmpAnno_produzione = _cursor.getInt(_cursorIndexOfAnnoProduzione);
        }
        _item.anno_produzione = _tmpAnno_produzione;
        final Integer _tmpPeso;
        if (_cursor.isNull(_cursorIndexOfPeso)) {
          _tmpPeso = null;
        } else {
          _tmpPeso = _cursor.getInt(_cursorIndexOfPeso);
        }
        _item.peso = _tmpPeso;
        final String _tmpClasse_incendio;
        _tmpClasse_incendio = _cursor.getString(_cursorIndexOfClasseIncendio);
        _item.classe_incendio = _tmpClasse_incendio;
        final String _tmpTipo_azione;
        _tmpTipo_azione = _cursor.getString(_cursorIndexOfTipoAzione);
        _item.tipo_azione = _tmpTipo_azione;
        final String _tmpDiametro;
        _tmpDiametro = _cursor.getString(_cursorIndexOfDiametro);
        _item.diametro = _tmpDiametro;
        final String _tmpOpzione;
        _tmpOpzione = _cursor.getString(_cursorIndexOfOpzione);
        _item.opzione = _tmpOpzione;
        final Long _tmpData_ultimo_collaudo;
        if (_cursor.isNull(_cursorIndexOfDataUltimoCollaudo)) {
          _tmpData_ultimo_collaudo = null;
        } else {
          _tmpData_ultimo_collaudo = _cursor.getLong(_cursorIndexOfDataUltimoCollaudo);
        }
        _item.data_ultimo_collaudo = _tmpData_ultimo_collaudo;
        final Long _tmpData_ultima_revisione;
        if (_cursor.isNull(_cursorIndexOfDataUltimaRevisione)) {
          _tmpData_ultima_revisione = null;
        } else {
          _tmpData_ultima_revisione = _cursor.getLong(_cursorIndexOfDataUltimaRevisione);
        }
        _item.data_ultima_revisione = _tmpData_ultima_revisione;
        final Long _tmpData_ultima_manutenzione;
        if (_cursor.isNull(_cursorIndexOfDataUltimaManutenzione)) {
          _tmpData_ultima_manutenzione = null;
        } else {
          _tmpData_ultima_manutenzione = _cursor.getLong(_cursorIndexOfDataUltimaManutenzione);
        }
        _item.data_ultima_manutenzione = _tmpData_ultima_manutenzione;
        final Long _tmpData_ultima_sorveglianza;
        if (_cursor.isNull(_cursorIndexOfDataUltimaSorveglianza)) {
          _tmpData_ultima_sorveglianza = null;
        } else {
          _tmpData_ultima_sorveglianza = _cursor.getLong(_cursorIndexOfDataUltimaSorveglianza);
        }
        _item.data_ultima_sorveglianza = _tmpData_ultima_sorveglianza;
        final Long _tmpData_ultimo_controllo;
        if (_cursor.isNull(_cursorIndexOfDataUltimoControllo)) {
          _tmpData_ultimo_controllo = null;
        } else {
          _tmpData_ultimo_controllo = _cursor.getLong(_cursorIndexOfDataUltimoControllo);
        }
        _item.data_ultimo_controllo = _tmpData_ultimo_controllo;
        // The converter is applied per row exactly as in loadPresidi, so both methods return
        // status the same way.
        _item.status = Presidio.Converters.toStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmpWeblink_fulldata;
        _tmpWeblink_fulldata = _cursor.getString(_cursorIndexOfWeblinkFulldata);
        _item.weblink_fulldata = _tmpWeblink_fulldata;
        final String _tmpId_sede_fk;
        _tmpId_sede_fk = _cursor.getString(_cursorIndexOfIdSedeFk);
        _item.id_sede_fk = _tmpId_sede_fk;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row with this exact codice_qr, or null if none exists. A null argument also
   * returns null, because codice_qr = NULL matches nothing in SQL.
   */
  @Override
  public Presidio loadPresidioByCodiceQr(final String codice_qr) {
    final String _sql = "SELECT * FROM presidi WHERE codice_qr=? LIMIT 1";
    // One parameter slot is reserved, and it is filled just below before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (codice_qr == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, codice_qr);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCodiceQr = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_qr");
      final int _cursorIndexOfCodiceQrSostituto = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_qr_sostituto");
      final int _cursorIndexOfUbicazione = CursorUtil.getColumnIndexOrThrow(_cursor, "ubicazione");
      final int _cursorIndexOfAnnoProduzione = CursorUtil.getColumnIndexOrThrow(_cursor, "anno_produzione");
      final int _cursorIndexOfPeso = CursorUtil.getColumnIndexOrThrow(_cursor, "peso");
      final int _cursorIndexOfClasseIncendio = CursorUtil.getColumnIndexOrThrow(_cursor, "classe_incendio");
      final int _cursorIndexOfTipoAzione = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_azione");
      final int _cursorIndexOfDiametro = CursorUtil.getColumnIndexOrThrow(_cursor, "diametro");
      final int _cursorIndexOfOpzione = CursorUtil.getColumnIndexOrThrow(_cursor, "opzione");
      final int _cursorIndexOfDataUltimoCollaudo = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultimo_collaudo");
      final int _cursorIndexOfDataUltimaRevisione = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_revisione");
      final int _cursorIndexOfDataUltimaManutenzione = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_manutenzione");
      final int _cursorIndexOfDataUltimaSorveglianza = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_sorveglianza");
      final int _cursorIndexOfDataUltimoControllo = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultimo_controllo");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfWeblinkFulldata = CursorUtil.getColumnIndexOrThrow(_cursor, "weblink_fulldata");
      final int _cursorIndexOfIdSedeFk = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede_fk");
      final Presidio _result;
      // moveToFirst is false when no row matched, which selects the null branch at the end instead
      // of building a Presidio.
      if(_cursor.moveToFirst()) {
        _result = new Presidio();
        final String _tmpCodice_qr;
        _tmpCodice_qr = _cursor.getString(_cursorIndexOfCodiceQr);
        _result.codice_qr = _tmpCodice_qr;
        final String _tmpCodice_qr_sostituto;
        _tmpCodice_qr_sostituto = _cursor.getString(_cursorIndexOfCodiceQrSostituto);
        _result.codice_qr_sostituto = _tmpCodice_qr_sostituto;
        final String _tmpUbicazione;
        _tmpUbicazione = _cursor.getString(_cursorIndexOfUbicazione);
        _result.ubicazione = _tmpUbicazione;
        final Integer _tmpAnno_produzione;
        if (_cursor.isNull(_cursorIndexOfAnnoProduzione)) {
          _tmpAnno_produzione = null;
        } else {
          _tmpAnno_produzione = _cursor.getInt(_cursorIndexOfAnnoProduzione);
        }
        _result.anno_produzione = _tmpAnno_produzione;
        final Integer _tmpPeso;
        if (_cursor.isNull(_cursorIndexOfPeso)) {
          _tmpPeso = null;
        } else {
          _tmpPeso = _cursor.getInt(_cursorIndexOfPeso);
        }
        _result.peso = _tmpPeso;
        final String _tmpClasse_incendio;
        _tmpClasse_incendio = _cursor.getString(_cursorIndexOfClasseIncendio);
        _result.classe_incendio = _tmpClasse_incendio;
        final String _tmpTipo_azione;
        _tmpTipo_azione = _cursor.getString(_cursorIndexOfTipoAzione);
        _result.tipo_azione = _tmpTipo_azione;
        final String _tmpDiametro;
        _tmpDiametro = _cursor.getString(_cursorIndexOfDiametro);
        _result.diametro = _tmpDiametro;
        final String _tmpOpzione;
        _tmpOpzione = _cursor.getString(_cursorIndexOfOpzione);
        _result.opzione = _tmpOpzione;
        final Long _tmpData_ultimo_collaudo;
        if (_cursor.isNull(_cursorIndexOfDataUltimoCollaudo)) {
          _tmpData_ultimo_collaudo = null;
        } else {
          _tmpData_ultimo_collaudo = _cursor.getLong(_cursorIndexOfDataUltimoCollaudo);
        }
        _result.data_ultimo_collaudo = _tmpData_ultimo_collaudo;
        final Long _tmpData_ultima_revisione;
        if (_cursor.isNull(_cursorIndexOfDataUltimaRevisione)) {
          _tmpData_ultima_revisione = null;
        } else {
          _tmpData_ultima_revisione = _cursor.getLong(_cursorIndexOfDataUltimaRevisione);
        }
        _result.data_ultima_revisione = _tmpData_ultima_revisione;
        final Long _tmpData_ultima_manutenzione;
        if (_cursor.isNull(_cursorIndexOfDataUltimaManutenzione)) {
          _tmpData_ultima_manutenzione = null;
        } else {
          _tmpData_ultima_manutenzione = _cursor.getLong(_cursorIndexOfDataUltimaManutenzione);
        }
        _result.data_ultima_manutenzione = _tmpData_ultima_manutenzione;
        final Long _tmpData_ultima_sorveglianza;
        if (_cursor.isNull(_cursorIndexOfDataUltimaSorveglianza)) {
          _tmpData_ultima_sorveglianza = null;
        } else {
          _tmpData_ultima_sorveglianza = _cursor.getLong(_cursorIndexOfDataUltimaSorveglianza);
        }
        _result.data_ultima_sorveglianza = _tmpData_ultima_sorveglianza;
        final Long _tmpData_ultimo_controllo;
        if (_cursor.isNull(_cursorIndexOfDataUltimoControllo)) {
          _tmpData_ultimo_controllo = null;
        } else {
          _tmpData_ultimo_controllo = _cursor.getLong(_cursorIndexOfDataUltimoControllo);
        }
        _result.data_ultimo_controllo = _tmpData_ultimo_controllo;
        _result.status = Presidio.Converters.toStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmpWeblink_fulldata;
        _tmpWeblink_fulldata = _cursor.getString(_cursorIndexOfWeblinkFulldata);
        _result.weblink_fulldata = _tmpWeblink_fulldata;
        final String _tmpId_sede_fk;
        _tmpId_sede_fk = _cursor.getString(_cursorIndexOfIdSedeFk);
        _result.id_sede_fk = _tmpId_sede_fk;
      } else {
        // null here means "not found", so callers must check for null before using the result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and query are released even when a column lookup throws, so a failed read does
      // not leak the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks a Presidio up by codice_qr_sostituto instead of by codice_qr. LIMIT 1 with no ORDER BY
   * means that if several rows share the same codice_qr_sostituto, the query does not fix which
   * one is returned.
   */
  @Override
  public Presidio loadPresidioByCodiceQrSostituto(final String codice_qr_sostituto) {
    final String _sql = "SELECT * FROM presidi WHERE codice_qr_sostituto=? LIMIT 1";
    // A null argument binds NULL, which matches no row and makes the method return null, even for
    // rows whose codice_qr_sostituto is stored as NULL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (codice_qr_sostituto == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, codice_qr_sostituto);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCodiceQr = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_qr");
      final int _cursorIndexOfCodiceQrSostituto = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_qr_sostituto");
      final int _cursorIndexOfUbicazione = CursorUtil.getColumnIndexOrThrow(_cursor, "ubicazione");
      final int _cursorIndexOfAnnoProduzione = CursorUtil.getColumnIndexOrThrow(_cursor, "anno_produzione");
      final int _cursorIndexOfPeso = CursorUtil.getColumnIndexOrThrow(_cursor, "peso");
      final int _cursorIndexOfClasseIncendio = CursorUtil.getColumnIndexOrThrow(_cursor, "classe_incendio");
      final int _cursorIndexOfTipoAzione = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_azione");
      final int _cursorIndexOfDiametro = CursorUtil.getColumnIndexOrThrow(_cursor, "diametro");
      final int _cursorIndexOfOpzione = CursorUtil.getColumnIndexOrThrow(_cursor, "opzione");
      final int _cursorIndexOfDataUltimoCollaudo = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultimo_collaudo");
      final int _cursorIndexOfDataUltimaRevisione = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_revisione");
      final int _cursorIndexOfDataUltimaManutenzione = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_manutenzione");
      final int _cursorIndexOfDataUltimaSorveglianza = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_sorveglianza");
      final int _cursorIndexOfDataUltimoControllo = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultimo_controllo");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfWeblinkFulldata = CursorUtil.getColumnIndexOrThrow(_cursor, "weblink_fulldata");
      final int _cursorIndexOfIdSedeFk = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede_fk");
      final Presidio _result;
      // The row is mapped only when one exists; otherwise the else branch below returns null.
      if(_cursor.moveToFirst()) {
        _result = new Presidio();
        final String _tmpCodice_qr;
        _tmpCodice_qr = _cursor.getString(_cursorIndexOfCodiceQr);
        _result.codice_qr = _tmpCodice_qr;
        final String _tmpCodice_qr_sostituto;
        _tmpCodice_qr_sostituto = _cursor.getString(_cursorIndexOfCodiceQrSostituto);
        _result.codice_qr_sostituto = _tmpCodice_qr_sostituto;
        final String _tmpUbicazione;
        _tmpUbicazione = _cursor.getString(_cursorIndexOfUbicazione);
        _result.ubicazione = _tmpUbicazione;
        final Integer _tmpAnno_produzione;
        if (_cursor.isNull(_cursorIndexOfAnnoProduzione)) {
          _tmpAnno_produzione = null;
        } else {
          _tmpAnno_produzione = _cursor.getInt(_cursorIndexOfAnnoProduzione);
        }
        _result.anno_produzione = _tmpAnno_produzione;
        final Integer _tmpPeso;
        if (_cursor.isNull(_cursorIndexOfPeso)) {
          _tmpPeso = null;
        } else {
          _tmpPeso = _cursor.getInt(_cursorIndexOfPeso);
        }
        _result.peso = _tmpPeso;
        final String _tmpClasse_incendio;
        _tmpClasse_incendio = _cursor.getString(_cursorIndexOfClasseIncendio);
        _result.classe_incendio = _tmpClasse_incendio;
        final String _tmpTipo_azione;
        _tmpTipo_azione = _cursor.getString(_cursorIndexOfTipoAzione);
        _result.tipo_azione = _tmpTipo_azione;
        final String _tmpDiametro;
        _tmpDiametro = _cursor.getString(_cursorIndexOfDiametro);
        _result.diametro = _tmpDiametro;
        final String _tmpOpzione;
        _tmpOpzione = _cursor.getString(_cursorIndexOfOpzione);
        _result.opzione = _tmpOpzione;
        final Long _tmpData_ultimo_collaudo;
        if (_cursor.isNull(_cursorIndexOfDataUltimoCollaudo)) {
          _tmpData_ultimo_collaudo = null;
        } else {
          _tmpData_ultimo_collaudo = _cursor.getLong(_cursorIndexOfDataUltimoCollaudo);
        }
        _result.data_ultimo_collaudo = _tmpData_ultimo_collaudo;
        final Long _tmpData_ultima_revisione;
        if (_cursor.isNull(_cursorIndexOfDataUltimaRevisione)) {
          _tmpData_ultima_revisione = null;
        } else {
          _tmpData_ultima_revisione = _cursor.getLong(_cursorIndexOfDataUltimaRevisione);
        }
        _result.data_ultima_revisione = _tmpData_ultima_revisione;
        final Long _tmpData_ultima_manutenzione;
        if (_cursor.isNull(_cursorIndexOfDataUltimaManutenzione)) {
          _tmpData_ultima_manutenzione = null;
        } else {
          _tmpData_ultima_manutenzione = _cursor.getLong(_cursorIndexOfDataUltimaManutenzione);
        }
        _result.data_ultima_manutenzione = _tmpData_ultima_manutenzione;
        final Long _tmpData_ultima_sorveglianza;
        if (_cursor.isNull(_cursorIndexOfDataUltimaSorveglianza)) {
          _tmpData_ultima_sorveglianza = null;
        } else {
          _tmpData_ultima_sorveglianza = _cursor.getLong(_cursorIndexOfDataUltimaSorveglianza);
        }
        _result.data_ultima_sorveglianza = _tmpData_ultima_sorveglianza;
        final Long _tmpData_ultimo_controllo;
        if (_cursor.isNull(_cursorIndexOfDataUltimoControllo)) {
          _tmpData_ultimo_controllo = null;
        } else {
          _tmpData_ultimo_controllo = _cursor.getLong(_cursorIndexOfDataUltimoControllo);
        }
        _result.data_ultimo_controllo = _tmpData_ultimo_controllo;
        // status is converted here just as in the list queries, with no NULL guard.
        _result.status = Presidio.Converters.toStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmpWeblink_fulldata;
        _tmpWeblink_fulldata = _cursor.getString(_cursorIndexOfWeblinkFulldata);
        _result.weblink_fulldata = _tmpWeblink_fulldata;
        final String _tmpId_sede_fk;
        _tmpId_sede_fk = _cursor.getString(_cursorIndexOfIdSedeFk);
        _result.id_sede_fk = _tmpId_sede_fk;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Substring search on codice_qr that returns the first match or null. For example, the argument
   * "B12" matches a stored "AB12C".
   */
  @Override
  public Presidio loadPresidioLikeCodiceQr(final String codice_qr) {
    // The argument is joined between two % wildcards with the SQL || operator. A % or _ inside the
    // argument also acts as a wildcard. SQLite's default LIKE ignores case for ASCII letters, so
    // "b12" also matches "AB12C". With a null argument the concatenation is NULL and nothing
    // matches.
    final String _sql = "SELECT * FROM presidi WHERE codice_qr LIKE '%'||?||'%' LIMIT 1";
    // There is one bound parameter; the literal % signs are part of the SQL text, not parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (codice_qr == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, codice_qr);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCodiceQr = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_qr");
      final int _cursorIndexOfCodiceQrSostituto = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_qr_sostituto");
      final int _cursorIndexOfUbicazione = CursorUtil.getColumnIndexOrThrow(_cursor, "ubicazione");
      final int _cursorIndexOfAnnoProduzione = CursorUtil.getColumnIndexOrThrow(_cursor, "anno_produzione");
      final int _cursorIndexOfPeso = CursorUtil.getColumnIndexOrThrow(_cursor, "peso");
      final int _cursorIndexOfClasseIncendio = CursorUtil.getColumnIndexOrThrow(_cursor, "classe_incendio");
      final int _cursorIndexOfTipoAzione = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_azione");
      final int _cursorIndexOfDiametro = CursorUtil.getColumnIndexOrThrow(_cursor, "diametro");
      final int _cursorIndexOfOpzione = CursorUtil.getColumnIndexOrThrow(_cursor, "opzione");
      final int _cursorIndexOfDataUltimoCollaudo = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultimo_collaudo");
      final int _cursorIndexOfDataUltimaRevisione = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_revisione");
      final int _cursorIndexOfDataUltimaManutenzione = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_manutenzione");
      final int _cursorIndexOfDataUltimaSorveglianza = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_sorveglianza");
      final int _cursorIndexOfDataUltimoControllo = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultimo_controllo");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfWeblinkFulldata = CursorUtil.getColumnIndexOrThrow(_cursor, "weblink_fulldata");
      final int _cursorIndexOfIdSedeFk = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede_fk");
      final Presidio _result;
      // An empty argument gives the pattern '%%', which matches any non-NULL codice_qr, so the
      // first such row would be returned.
      if(_cursor.moveToFirst()) {
        _result = new Presidio();
        final String _tmpCodice_qr;
        _tmpCodice_qr = _cursor.getString(_cursorIndexOfCodiceQr);
        _result.codice_qr = _tmpCodice_qr;
        final String _tmpCodice_qr_sostituto;
        _tmpCodice_qr_sostituto = _cursor.getString(_cursorIndexOfCodiceQrSostituto);
        _result.codice_qr_sostituto = _tmpCodice_qr_sostituto;
        final String _tmpUbicazione;
        _tmpUbicazione = _cursor.getString(_cursorIndexOfUbicazione);
        _result.ubicazione = _tmpUbicazione;
        final Integer _tmpAnno_produzione;
        if (_cursor.isNull(_cursorIndexOfAnnoProduzione)) {
          _tmpAnno_produzione = null;
        } else {
          _tmpAnno_produzione = _cursor.getInt(_cursorIndexOfAnnoProduzione);
        }
        _result.anno_produzione = _tmpAnno_produzione;
        final Integer _tmpPeso;
        if (_cursor.isNull(_cursorIndexOfPeso)) {
          _tmpPeso = null;
        } else {
          _tmpPeso = _cursor.getInt(_cursorIndexOfPeso);
        }
        _result.peso = _tmpPeso;
        final String _tmpClasse_incendio;
        _tmpClasse_incendio = _cursor.getString(_cursorIndexOfClasseIncendio);
        _result.classe_incendio = _tmpClasse_incendio;
        final String _tmpTipo_azione;
        _tmpTipo_azione = _cursor.getString(_cursorIndexOfTipoAzione);
        _result.tipo_azione = _tmpTipo_azione;
        final String _tmpDiametro;
        _tmpDiametro = _cursor.getString(_cursorIndexOfDiametro);
        _result.diametro = _tmpDiametro;
        final String _tmpOpzione;
        _tmpOpzione = _cursor.getString(_cursorIndexOfOpzione);
        _result.opzione = _tmpOpzione;
        final Long _tmpData_ultimo_collaudo;
        if (_cursor.isNull(_cursorIndexOfDataUltimoCollaudo)) {
          _tmpData_ultimo_collaudo = null;
        } else {
          _tmpData_ultimo_collaudo = _cursor.getLong(_cursorIndexOfDataUltimoCollaudo);
        }
        _result.data_ultimo_collaudo = _tmpData_ultimo_collaudo;
        final Long _tmpData_ultima_revisione;
        if (_cursor.isNull(_cursorIndexOfDataUltimaRevisione)) {
          _tmpData_ultima_revisione = null;
        } else {
          _tmpData_ultima_revisione = _cursor.getLong(_cursorIndexOfDataUltimaRevisione);
        }
        _result.data_ultima_revisione = _tmpData_ultima_revisione;
        final Long _tmpData_ultima_manutenzione;
        if (_cursor.isNull(_cursorIndexOfDataUltimaManutenzione)) {
          _tmpData_ultima_manutenzione = null;
        } else {
          _tmpData_ultima_manutenzione = _cursor.getLong(_cursorIndexOfDataUltimaManutenzione);
        }
        _result.data_ultima_manutenzione = _tmpData_ultima_manutenzione;
        final Long _tmpData_ultima_sorveglianza;
        if (_cursor.isNull(_cursorIndexOfDataUltimaSorveglianza)) {
          _tmpData_ultima_sorveglianza = null;
        } else {
          _tmpData_ultima_sorveglianza = _cursor.getLong(_cursorIndexOfDataUltimaSorveglianza);
        }
        _result.data_ultima_sorveglianza = _tmpData_ultima_sorveglianza;
        final Long _tmpData_ultimo_controllo;
        if (_cursor.isNull(_cursorIndexOfDataUltimoControllo)) {
          _tmpData_ultimo_controllo = null;
        } else {
          _tmpData_ultimo_controllo = _cursor.getLong(_cursorIndexOfDataUltimoControllo);
        }
        _result.data_ultimo_controllo = _tmpData_ultimo_controllo;
        _result.status = Presidio.Converters.toStatus(_cursor.getInt(_cursorIndexOfStatus));
        final String _tmpWeblink_fulldata;
        _tmpWeblink_fulldata = _cursor.getString(_cursorIndexOfWeblinkFulldata);
        _result.weblink_fulldata = _tmpWeblink_fulldata;
        final String _tmpId_sede_fk;
        _tmpId_sede_fk = _cursor.getString(_cursorIndexOfIdSedeFk);
        _result.id_sede_fk = _tmpId_sede_fk;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observable list of all rows. The returned LiveData reruns the query each time Room's
   * invalidation tracker reports a write to presidi while the LiveData is active.
   */
  @Override
  public LiveData<List<Presidio>> loadPresidiLive() {
    final String _sql = "SELECT * FROM presidi";
    // Acquired once, when this method is called, and reused by every rerun of the callable below.
    // It is released only in finalize, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells the tracker which table's changes trigger a rerun. The false argument
    // means each run is not wrapped in a transaction. The callable runs on Room's query executor,
    // not on the thread that called this method.
    return __db.getInvalidationTracker().createLiveData(new String[]{"presidi"}, false, new Callable<List<Presidio>>() {
      @Override
      public List<Presidio> call() throws Exception {
        // Each run opens a new cursor on the same pooled query. Only the cursor is closed at the
        // end of the run, because the query must stay available for the next invalidation.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCodiceQr = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_qr");
          final int _cursorIndexOfCodiceQrSostituto = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_qr_sostituto");
          final int _cursorIndexOfUbicazione = CursorUtil.getColumnIndexOrThrow(_cursor, "ubicazione");
          final int _cursorIndexOfAnnoProduzione = CursorUtil.getColumnIndexOrThrow(_cursor, "anno_produzione");
          final int _cursorIndexOfPeso = CursorUtil.getColumnIndexOrThrow(_cursor, "peso");
          final int _cursorIndexOfClasseIncendio = CursorUtil.getColumnIndexOrThrow(_cursor, "classe_incendio");
          final int _cursorIndexOfTipoAzione = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_azione");
          final int _cursorIndexOfDiametro = CursorUtil.getColumnIndexOrThrow(_cursor, "diametro");
          final int _cursorIndexOfOpzione = CursorUtil.getColumnIndexOrThrow(_cursor, "opzione");
          final int _cursorIndexOfDataUltimoCollaudo = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultimo_collaudo");
          final int _cursorIndexOfDataUltimaRevisione = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_revisione");
          final int _cursorIndexOfDataUltimaManutenzione = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_manutenzione");
          final int _cursorIndexOfDataUltimaSorveglianza = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_sorveglianza");
          final int _cursorIndexOfDataUltimoControllo = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultimo_controllo");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfWeblinkFulldata = CursorUtil.getColumnIndexOrThrow(_cursor, "weblink_fulldata");
          final int _cursorIndexOfIdSedeFk = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede_fk");
          // Every run builds a new list, so observers get a new object on each change instead of a
          // mutated earlier list.
          final List<Presidio> _result = new ArrayList<Presidio>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Presidio _item;
            _item = new Presidio();
            final String _tmpCodice_qr;
            _tmpCodice_qr = _cursor.getString(_cursorIndexOfCodiceQr);
            _item.codice_qr = _tmpCodice_qr;
            final String _tmpCodice_qr_sostituto;
            _tmpCodice_qr_sostituto = _cursor.getString(_cursorIndexOfCodiceQrSostituto);
            _item.codice_qr_sostituto = _tmpCodice_qr_sostituto;
            final String _tmpUbicazione;
            _tmpUbicazione = _cursor.getString(_cursorIndexOfUbicazione);
            _item.ubicazione = _tmpUbicazione;
            final Integer _tmpAnno_produzione;
            // Same NULL guards as the blocking reads, so the live and one-shot lists hold the same
            // values for the same rows.
            if (_cursor.isNull(_cursorIndexOfAnnoProduzione)) {
              _tmpAnno_produzione = null;
            } else {
              _tmpAnno_produzione = _cursor.getInt(_cursorIndexOfAnnoProduzione);
            }
            _item.anno_produzione = _tmpAnno_produzione;
            final Integer _tmpPeso;
            if (_cursor.isNull(_cursorIndexOfPeso)) {
              _tmpPeso = null;
            } else {
              _tmpPeso = _cursor.getInt(_cursorIndexOfPeso);
            }
            _item.peso = _tmpPeso;
            final String _tmpClasse_incendio;
            _tmpClasse_incendio = _cursor.getString(_cursorIndexOfClasseIncendio);
            _item.classe_incendio = _tmpClasse_incendio;
            final String _tmpTipo_azione;
            _tmpTipo_azione = _cursor.getString(_cursorIndexOfTipoAzione);
            _item.tipo_azione = _tmpTipo_azione;
            final String _tmpDiametro;
            _tmpDiametro = _cursor.getString(_cursorIndexOfDiametro);
            _item.diametro = _tmpDiametro;
            final String _tmpOpzione;
            _tmpOpzione = _cursor.getString(_cursorIndexOfOpzione);
            _item.opzione = _tmpOpzione;
            final Long _tmpData_ultimo_collaudo;
            if (_cursor.isNull(_cursorIndexOfDataUltimoCollaudo)) {
              _tmpData_ultimo_collaudo = null;
            } else {
              _tmpData_ultimo_collaudo = _cursor.getLong(_cursorIndexOfDataUltimoCollaudo);
            }
            _item.data_ultimo_collaudo = _tmpData_ultimo_collaudo;
            final Long _tmpData_ultima_revisione;
            if (_cursor.isNull(_cursorIndexOfDataUltimaRevisione)) {
              _tmpData_ultima_revisione = null;
            } else {
              _tmpData_ultima_revisione = _cursor.getLong(_cursorIndexOfDataUltimaRevisione);
            }
            _item.data_ultima_revisione = _tmpData_ultima_revisione;
            final Long _tmpData_ultima_manutenzione;
            if (_cursor.isNull(_cursorIndexOfDataUltimaManutenzione)) {
              _tmpData_ultima_manutenzione = null;
            } else {
              _tmpData_ultima_manutenzione = _cursor.getLong(_cursorIndexOfDataUltimaManutenzione);
            }
            _item.data_ultima_manutenzione = _tmpData_ultima_manutenzione;
            final Long _tmpData_ultima_sorveglianza;
            if (_cursor.isNull(_cursorIndexOfDataUltimaSorveglianza)) {
              _tmpData_ultima_sorveglianza = null;
            } else {
              _tmpData_ultima_sorveglianza = _cursor.getLong(_cursorIndexOfDataUltimaSorveglianza);
            }
            _item.data_ultima_sorveglianza = _tmpData_ultima_sorveglianza;
            final Long _tmpData_ultimo_controllo;
            if (_cursor.isNull(_cursorIndexOfDataUltimoControllo)) {
              _tmpData_ultimo_controllo = null;
            } else {
              _tmpData_ultimo_controllo = _cursor.getLong(_cursorIndexOfDataUltimoControllo);
            }
            _item.data_ultimo_controllo = _tmpData_ultimo_controllo;
            // Converted with the same converter and the same lack of a NULL guard as elsewhere.
            _item.status = Presidio.Converters.toStatus(_cursor.getInt(_cursorIndexOfStatus));
            final String _tmpWeblink_fulldata;
            _tmpWeblink_fulldata = _cursor.getString(_cursorIndexOfWeblinkFulldata);
            _item.weblink_fulldata = _tmpWeblink_fulldata;
            final String _tmpId_sede_fk;
            _tmpId_sede_fk = _cursor.getString(_cursorIndexOfIdSedeFk);
            _item.id_sede_fk = _tmpId_sede_fk;
            _result.add(_item);
          }
          // An exception thrown from this callable, such as a missing column, propagates out of
          // the run, and the finally block still closes the cursor.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query when the garbage collector finalizes the callable, which happens
      // only after the LiveData and its callable are unreachable. The timing is up to the
      // collector.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live list filtered to status 1 only. Unlike loadPresidiChanged and
   * loadPresidiChangedOrQueuedLive, it leaves out rows with status 2.
   */
  @Override
  public LiveData<List<Presidio>> loadPresidiChangedLive() {
    // Any write to presidi triggers a rerun, even one that changes no row with status 1. The
    // observer then receives a new list with the same contents.
    final String _sql = "SELECT * FROM presidi WHERE status=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"presidi"}, false, new Callable<List<Presidio>>() {
      @Override
      public List<Presidio> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCodiceQr = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_qr");
          final int _cursorIndexOfCodiceQrSostituto = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_qr_sostituto");
          final int _cursorIndexOfUbicazione = CursorUtil.getColumnIndexOrThrow(_cursor, "ubicazione");
          final int _cursorIndexOfAnnoProduzione = CursorUtil.getColumnIndexOrThrow(_cursor, "anno_produzione");
          final int _cursorIndexOfPeso = CursorUtil.getColumnIndexOrThrow(_cursor, "peso");
          final int _cursorIndexOfClasseIncendio = CursorUtil.getColumnIndexOrThrow(_cursor, "classe_incendio");
          final int _cursorIndexOfTipoAzione = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_azione");
          final int _cursorIndexOfDiametro = CursorUtil.getColumnIndexOrThrow(_cursor, "diametro");
          final int _cursorIndexOfOpzione = CursorUtil.getColumnIndexOrThrow(_cursor, "opzione");
          final int _cursorIndexOfDataUltimoCollaudo = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultimo_collaudo");
          final int _cursorIndexOfDataUltimaRevisione = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_revisione");
          final int _cursorIndexOfDataUltimaManutenzione = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_manutenzione");
          final int _cursorIndexOfDataUltimaSorveglianza = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_sorveglianza");
          final int _cursorIndexOfDataUltimoControllo = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultimo_controllo");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfWeblinkFulldata = CursorUtil.getColumnIndexOrThrow(_cursor, "weblink_fulldata");
          final int _cursorIndexOfIdSedeFk = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede_fk");
          // When no row has status 1, each run delivers an empty list, not null.
          final List<Presidio> _result = new ArrayList<Presidio>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Presidio _item;
            _item = new Presidio();
            final String _tmpCodice_qr;
            _tmpCodice_qr = _cursor.getString(_cursorIndexOfCodiceQr);
            _item.codice_qr = _tmpCodice_qr;
            final String _tmpCodice_qr_sostituto;
            _tmpCodice_qr_sostituto = _cursor.getString(_cursorIndexOfCodiceQrSostituto);
            _item.codice_qr_sostituto = _tmpCodice_qr_sostituto;
            final String _tmpUbicazione;
            _tmpUbicazione = _cursor.getString(_cursorIndexOfUbicazione);
            _item.ubicazione = _tmpUbicazione;
            final Integer _tmpAnno_produzione;
            if (_cursor.isNull(_cursorIndexOfAnnoProduzione)) {
              _tmpAnno_produzione = null;
            } else {
              _tmpAnno_produzione = _cursor.getInt(_cursorIndexOfAnnoProduzione);
            }
            _item.anno_produzione = _tmpAnno_produzione;
            final Integer _tmpPeso;
            if (_cursor.isNull(_cursorIndexOfPeso)) {
              _tmpPeso = null;
            } else {
              _tmpPeso = _cursor.getInt(_cursorIndexOfPeso);
            }
            _item.peso = _tmpPeso;
            final String _tmpClasse_incendio;
            _tmpClasse_incendio = _cursor.getString(_cursorIndexOfClasseIncendio);
            _item.classe_incendio = _tmpClasse_incendio;
            final String _tmpTipo_azione;
            _tmpTipo_azione = _cursor.getString(_cursorIndexOfTipoAzione);
            _item.tipo_azione = _tmpTipo_azione;
            final String _tmpDiametro;
            _tmpDiametro = _cursor.getString(_cursorIndexOfDiametro);
            _item.diametro = _tmpDiametro;
            final String _tmpOpzione;
            _tmpOpzione = _cursor.getString(_cursorIndexOfOpzione);
            _item.opzione = _tmpOpzione;
            final Long _tmpData_ultimo_collaudo;
            if (_cursor.isNull(_cursorIndexOfDataUltimoCollaudo)) {
              _tmpData_ultimo_collaudo = null;
            } else {
              _tmpData_ultimo_collaudo = _cursor.getLong(_cursorIndexOfDataUltimoCollaudo);
            }
            _item.data_ultimo_collaudo = _tmpData_ultimo_collaudo;
            final Long _tmpData_ultima_revisione;
            if (_cursor.isNull(_cursorIndexOfDataUltimaRevisione)) {
              _tmpData_ultima_revisione = null;
            } else {
              _tmpData_ultima_revisione = _cursor.getLong(_cursorIndexOfDataUltimaRevisione);
            }
            _item.data_ultima_revisione = _tmpData_ultima_revisione;
            final Long _tmpData_ultima_manutenzione;
            if (_cursor.isNull(_cursorIndexOfDataUltimaManutenzione)) {
              _tmpData_ultima_manutenzione = null;
            } else {
              _tmpData_ultima_manutenzione = _cursor.getLong(_cursorIndexOfDataUltimaManutenzione);
            }
            _item.data_ultima_manutenzione = _tmpData_ultima_manutenzione;
            final Long _tmpData_ultima_sorveglianza;
            if (_cursor.isNull(_cursorIndexOfDataUltimaSorveglianza)) {
              _tmpData_ultima_sorveglianza = null;
            } else {
              _tmpData_ultima_sorveglianza = _cursor.getLong(_cursorIndexOfDataUltimaSorveglianza);
            }
            _item.data_ultima_sorveglianza = _tmpData_ultima_sorveglianza;
            final Long _tmpData_ultimo_controllo;
            if (_cursor.isNull(_cursorIndexOfDataUltimoControllo)) {
              _tmpData_ultimo_controllo = null;
            } else {
              _tmpData_ultimo_controllo = _cursor.getLong(_cursorIndexOfDataUltimoControllo);
            }
            _item.data_ultimo_controllo = _tmpData_ultimo_controllo;
            // As in every read here, the integer status is mapped back through
            // Presidio.Converters.toStatus.
            _item.status = Presidio.Converters.toStatus(_cursor.getInt(_cursorIndexOfStatus));
            final String _tmpWeblink_fulldata;
            _tmpWeblink_fulldata = _cursor.getString(_cursorIndexOfWeblinkFulldata);
            _item.weblink_fulldata = _tmpWeblink_fulldata;
            final String _tmpId_sede_fk;
            _tmpId_sede_fk = _cursor.getString(_cursorIndexOfIdSedeFk);
            _item.id_sede_fk = _tmpId_sede_fk;
            _result.add(_item);
          }
          // The list is handed to the LiveData, which delivers it to active observers.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same deferred release as in loadPresidiLive: the query returns to the pool only after this
      // callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live form of loadPresidiChanged, with the same status 1 or 2 filter. A row moved to status 3
   * by updateToUploadedByCodiceQR drops out of the next delivered list.
   */
  @Override
  public LiveData<List<Presidio>> loadPresidiChangedOrQueuedLive() {
    // The filter text matches loadPresidiChanged exactly, so both return the same rows at a given
    // moment.
    final String _sql = "SELECT * FROM presidi WHERE status=1 OR status=2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only the presidi table, so writes to other tables do not cause a rerun.
    return __db.getInvalidationTracker().createLiveData(new String[]{"presidi"}, false, new Callable<List<Presidio>>() {
      @Override
      public List<Presidio> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCodiceQr = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_qr");
          final int _cursorIndexOfCodiceQrSostituto = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_qr_sostituto");
          final int _cursorIndexOfUbicazione = CursorUtil.getColumnIndexOrThrow(_cursor, "ubicazione");
          final int _cursorIndexOfAnnoProduzione = CursorUtil.getColumnIndexOrThrow(_cursor, "anno_produzione");
          final int _cursorIndexOfPeso = CursorUtil.getColumnIndexOrThrow(_cursor, "peso");
          final int _cursorIndexOfClasseIncendio = CursorUtil.getColumnIndexOrThrow(_cursor, "classe_incendio");
          final int _cursorIndexOfTipoAzione = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_azione");
          final int _cursorIndexOfDiametro = CursorUtil.getColumnIndexOrThrow(_cursor, "diametro");
          final int _cursorIndexOfOpzione = CursorUtil.getColumnIndexOrThrow(_cursor, "opzione");
          final int _cursorIndexOfDataUltimoCollaudo = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultimo_collaudo");
          final int _cursorIndexOfDataUltimaRevisione = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_revisione");
          final int _cursorIndexOfDataUltimaManutenzione = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_manutenzione");
          final int _cursorIndexOfDataUltimaSorveglianza = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultima_sorveglianza");
          final int _cursorIndexOfDataUltimoControllo = CursorUtil.getColumnIndexOrThrow(_cursor, "data_ultimo_controllo");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfWeblinkFulldata = CursorUtil.getColumnIndexOrThrow(_cursor, "weblink_fulldata");
          final int _cursorIndexOfIdSedeFk = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede_fk");
          // The list capacity comes from the filtered row count, not from the size of the whole
          // table.
          final List<Presidio> _result = new ArrayList<Presidio>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Presidio _item;
            _item = new Presidio();
            final String _tmpCodice_qr;
            _tmpCodice_qr = _cursor.getString(_cursorIndexOfCodiceQr);
            _item.codice_qr = _tmpCodice_qr;
            final String _tmpCodice_qr_sostituto;
            _tmpCodice_qr_sostituto = _cursor.getString(_cursorIndexOfCodiceQrSostituto);
            _item.codice_qr_sostituto = _tmpCodice_qr_sostituto;
            final String _tmpUbicazione;
            _tmpUbicazione = _cursor.getString(_cursorIndexOfUbicazione);
            _item.ubicazione = _tmpUbicazione;
            final Integer _tmpAnno_produzione;
            if (_cursor.isNull(_cursorIndexOfAnnoProduzione)) {
              _tmpAnno_produzione = null;
            } else {
              _tmpAnno_produzione = _cursor.getInt(_cursorIndexOfAnnoProduzione);
            }
            _item.anno_produzione = _tmpAnno_produzione;
            final Integer _tmpPeso;
            if (_cursor.isNull(_cursorIndexOfPeso)) {
              _tmpPeso = null;
            } else {
              _tmpPeso = _cursor.getInt(_cursorIndexOfPeso);
            }
            _item.peso = _tmpPeso;
            final String _tmpClasse_incendio;
            _tmpClasse_incendio = _cursor.getString(_cursorIndexOfClasseIncendio);
            _item.classe_incendio = _tmpClasse_incendio;
            final String _tmpTipo_azione;
            _tmpTipo_azione = _cursor.getString(_cursorIndexOfTipoAzione);
            _item.tipo_azione = _tmpTipo_azione;
            final String _tmpDiametro;
            _tmpDiametro = _cursor.getString(_cursorIndexOfDiametro);
            _item.diametro = _tmpDiametro;
            final String _tmpOpzione;
            _tmpOpzione = _cursor.getString(_cursorIndexOfOpzione);
            _item.opzione = _tmpOpzione;
            final Long _tmpData_ultimo_collaudo;
            if (_cursor.isNull(_cursorIndexOfDataUltimoCollaudo)) {
              _tmpData_ultimo_collaudo = null;
            } else {
              _tmpData_ultimo_collaudo = _cursor.getLong(_cursorIndexOfDataUltimoCollaudo);
            }
            _item.data_ultimo_collaudo = _tmpData_ultimo_collaudo;
            final Long _tmpData_ultima_revisione;
            if (_cursor.isNull(_cursorIndexOfDataUltimaRevisione)) {
              _tmpData_ultima_revisione = null;
            } else {
              _tmpData_ultima_revisione = _cursor.getLong(_cursorIndexOfDataUltimaRevisione);
            }
            _item.data_ultima_revisione = _tmpData_ultima_revisione;
            final Long _tmpData_ultima_manutenzione;
            if (_cursor.isNull(_cursorIndexOfDataUltimaManutenzione)) {
              _tmpData_ultima_manutenzione = null;
            } else {
              _tmpData_ultima_manutenzione = _cursor.getLong(_cursorIndexOfDataUltimaManutenzione);
            }
            _item.data_ultima_manutenzione = _tmpData_ultima_manutenzione;
            final Long _tmpData_ultima_sorveglianza;
            if (_cursor.isNull(_cursorIndexOfDataUltimaSorveglianza)) {
              _tmpData_ultima_sorveglianza = null;
            } else {
              _tmpData_ultima_sorveglianza = _cursor.getLong(_cursorIndexOfDataUltimaSorveglianza);
            }
            _item.data_ultima_sorveglianza = _tmpData_ultima_sorveglianza;
            final Long _tmpData_ultimo_controllo;
            if (_cursor.isNull(_cursorIndexOfDataUltimoControllo)) {
              _tmpData_ultimo_controllo = null;
            } else {
              _tmpData_ultimo_controllo = _cursor.getLong(_cursorIndexOfDataUltimoControllo);
            }
            _item.data_ultimo_controllo = _tmpData_ultimo_controllo;
            // Status is converted the same way here, so callers can compare the Presidio status
            // from either query.
            _item.status = Presidio.Converters.toStatus(_cursor.getInt(_cursorIndexOfStatus));
            final String _tmpWeblink_fulldata;
            _tmpWeblink_fulldata = _cursor.getString(_cursorIndexOfWeblinkFulldata);
            _item.weblink_fulldata = _tmpWeblink_fulldata;
            final String _tmpId_sede_fk;
            _tmpId_sede_fk = _cursor.getString(_cursorIndexOfIdSedeFk);
            _item.id_sede_fk = _tmpId_sede_fk;
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run, while the query stays acquired for the next
          // invalidation until finalize releases it.
          _cursor.close();
        }
      }

      // Without this override, the query acquired when the method was called would never go back
      // to Room's pool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
