/*
 * Implements CheckListAttivitaDao on a RoomDatabase with explicit SQL. The constructor builds a
 * reusable insert adapter and a shared DELETE statement, and each public method does its work
 * inside its own transaction on that database. Inserts bind the ten entity fields to positional
 * parameters, deleteAll reuses the one shared statement, and the per-sigla_presidio query copies
 * cursor rows back into new CheckListAttivita objects. Each method first calls
 * assertNotSuspendingTransaction, and every transaction, cursor and pooled statement it opens is
 * ended, closed or released in a finally block.
 */
package srl.m3s.faro.app.local_db.model.checklist;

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
public final class CheckListAttivitaDao_Impl extends CheckListAttivitaDao {
  // The database that every statement and transaction in this class runs against, supplied once by
  // the constructor.
  private final RoomDatabase __db;

  // Wraps the compiled INSERT OR IGNORE statement so repeated inserts reuse it rather than
  // recompiling.
  private final EntityInsertionAdapter<CheckListAttivita> __insertionAdapterOfCheckListAttivita;

  // Lets successive deleteAll calls share one compiled DELETE, provided each acquire is paired
  // with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CheckListAttivitaDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCheckListAttivita = new EntityInsertionAdapter<CheckListAttivita>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the parameter positions used in bind: sigla_presidio is 1,
        // id_domanda is 2, and so on up to azione_sorveglianza at 10. Changing this list means
        // changing every index in bind to match.
        return "INSERT OR IGNORE INTO `check_list_attivita` (`sigla_presidio`,`id_domanda`,`domanda`,`risposta_anomale`,`stato_censimento`,`azione_censimento`,`stato_controllo`,`azione_controllo`,`stato_sorveglianza`,`azione_sorveglianza`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CheckListAttivita value) {
        // Each String field is bound as NULL when unset, because bindString does not accept a null
        // value; an entity with no text fields therefore stores NULL in those columns.
        if (value.getSigla_presidio() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSigla_presidio());
        }
        // id_domanda is a primitive, so it is always bound as a number, and an entity whose id was
        // never set stores 0.
        stmt.bindLong(2, value.getId_domanda());
        if (value.getDomanda() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDomanda());
        }
        if (value.getRisposta_anomale() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRisposta_anomale());
        }
        if (value.getStato_censimento() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStato_censimento());
        }
        if (value.getAzione_censimento() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAzione_censimento());
        }
        if (value.getStato_controllo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStato_controllo());
        }
        if (value.getAzione_controllo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAzione_controllo());
        }
        if (value.getStato_sorveglianza() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStato_sorveglianza());
        }
        if (value.getAzione_sorveglianza() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAzione_sorveglianza());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM check_list_attivita";
        return _query;
      }
    };
  }

  @Override
  public long insertCheckListAttivita(final CheckListAttivita checkListAttivita) {
    // setTransactionSuccessful is reached only if the insert does not throw, so any failure is
    // rolled back by endTransaction in the finally block.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfCheckListAttivita.insertAndReturnId(checkListAttivita);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after it ends, so
    // it goes back to the shared pool even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes the rows of every sigla_presidio at once; on an empty table it simply affects zero
      // rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<CheckListAttivita> loadCheckListAttivitaPresidio(final String sigla_presidio) {
    final String _sql = "SELECT * FROM check_list_attivita WHERE sigla_presidio=?";
    // The pooled query is sized for exactly one argument and is released in the inner finally
    // block, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and because sigla_presidio = NULL is never true in SQL, the
    // method then returns an empty list rather than failing.
    if (sigla_presidio == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sigla_presidio);
    }
    __db.assertNotSuspendingTransaction();
    // The transaction is marked successful only after every row has been copied into the list.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow fails
        // immediately if a column is missing instead of reading the wrong index.
        final int _cursorIndexOfSiglaPresidio = CursorUtil.getColumnIndexOrThrow(_cursor, "sigla_presidio");
        final int _cursorIndexOfIdDomanda = CursorUtil.getColumnIndexOrThrow(_cursor, "id_domanda");
        final int _cursorIndexOfDomanda = CursorUtil.getColumnIndexOrThrow(_cursor, "domanda");
        final int _cursorIndexOfRispostaAnomale = CursorUtil.getColumnIndexOrThrow(_cursor, "risposta_anomale");
        final int _cursorIndexOfStatoCensimento = CursorUtil.getColumnIndexOrThrow(_cursor, "stato_censimento");
        final int _cursorIndexOfAzioneCensimento = CursorUtil.getColumnIndexOrThrow(_cursor, "azione_censimento");
        final int _cursorIndexOfStatoControllo = CursorUtil.getColumnIndexOrThrow(_cursor, "stato_controllo");
        final int _cursorIndexOfAzioneControllo = CursorUtil.getColumnIndexOrThrow(_cursor, "azione_controllo");
        final int _cursorIndexOfStatoSorveglianza = CursorUtil.getColumnIndexOrThrow(_cursor, "stato_sorveglianza");
        final int _cursorIndexOfAzioneSorveglianza = CursorUtil.getColumnIndexOrThrow(_cursor, "azione_sorveglianza");
        // The list is presized to the row count, so zero matches give an empty list, never null.
        final List<CheckListAttivita> _result = new ArrayList<CheckListAttivita>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final CheckListAttivita _item;
          _item = new CheckListAttivita();
          final String _tmpSigla_presidio;
          _tmpSigla_presidio = _cursor.getString(_cursorIndexOfSiglaPresidio);
          _item.setSigla_presidio(_tmpSigla_presidio);
          final int _tmpId_domanda;
          _tmpId_domanda = _cursor.getInt(_cursorIndexOfIdDomanda);
          _item.setId_domanda(_tmpId_domanda);
          final String _tmpDomanda;
          // getString returns null for a NULL column, so text fields that were stored unset come
          // back as null.
          _tmpDomanda = _cursor.getString(_cursorIndexOfDomanda);
          _item.setDomanda(_tmpDomanda);
          final String _tmpRisposta_anomale;
          _tmpRisposta_anomale = _cursor.getString(_cursorIndexOfRispostaAnomale);
          _item.setRisposta_anomale(_tmpRisposta_anomale);
          final String _tmpStato_censimento;
          _tmpStato_censimento = _cursor.getString(_cursorIndexOfStatoCensimento);
          _item.setStato_censimento(_tmpStato_censimento);
          final String _tmpAzione_censimento;
          _tmpAzione_censimento = _cursor.getString(_cursorIndexOfAzioneCensimento);
          _item.setAzione_censimento(_tmpAzione_censimento);
          final String _tmpStato_controllo;
          _tmpStato_controllo = _cursor.getString(_cursorIndexOfStatoControllo);
          _item.setStato_controllo(_tmpStato_controllo);
          final String _tmpAzione_controllo;
          _tmpAzione_controllo = _cursor.getString(_cursorIndexOfAzioneControllo);
          _item.setAzione_controllo(_tmpAzione_controllo);
          final String _tmpStato_sorveglianza;
          _tmpStato_sorveglianza = _cursor.getString(_cursorIndexOfStatoSorveglianza);
          _item.setStato_sorveglianza(_tmpStato_sorveglianza);
          final String _tmpAzione_sorveglianza;
          _tmpAzione_sorveglianza = _cursor.getString(_cursorIndexOfAzioneSorveglianza);
          _item.setAzione_sorveglianza(_tmpAzione_sorveglianza);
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
