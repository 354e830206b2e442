/*
 * Stores, clears and reads rows of the check_list_attivita table through Room. Each operation is a
 * Kotlin suspend call that takes a Continuation and resumes it with the result. The constructor
 * compiles an insertion adapter and a shared DELETE once, and the methods reuse them against the
 * same RoomDatabase. Every method hands a Callable to CoroutinesRoom.execute, which runs it off
 * the calling thread. Each Callable wraps its SQL in beginTransaction, setTransactionSuccessful
 * and endTransaction, so a write that throws is rolled back. Reads map each cursor row back to a
 * ChecklistAttivitaEntityModel by column name.
 */
package srl.m3s.faro.app.data.local.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import srl.m3s.faro.app.data.local.db.entity.ChecklistAttivitaEntityModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CheckListAttivitaDao_Impl implements CheckListAttivitaDao {
  // Database that every operation runs on. Its beginTransaction and endTransaction calls must be
  // balanced on the same thread, and the try/finally blocks below keep them paired.
  private final RoomDatabase __db;

  // Binds one entity into the ten-placeholder INSERT below. insertCheckListAttivita is its only
  // user here.
  private final EntityInsertionAdapter<ChecklistAttivitaEntityModel> __insertionAdapterOfChecklistAttivitaEntityModel;

  // Compiled DELETE that is reused across deleteAll calls. Each acquire is matched by a release in
  // a finally block so that later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CheckListAttivitaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChecklistAttivitaEntityModel = new EntityInsertionAdapter<ChecklistAttivitaEntityModel>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that breaks a key or unique constraint replaces the existing
        // row. insertCheckListAttivita then returns the id of the new row.
        return "INSERT OR REPLACE INTO `check_list_attivita` (`sigla_presidio`,`id_domanda`,`domanda`,`risposta_anomale`,`stato_censimento`,`azione_censimento`,`stato_controllo`,`azione_controllo`,`stato_sorveglianza`,`azione_sorveglianza`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChecklistAttivitaEntityModel value) {
        if (value.getSiglaPresidio() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSiglaPresidio());
        }
        stmt.bindLong(2, value.getIdDomanda());
        if (value.getDomanda() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDomanda());
        }
        if (value.getRispostaAnomale() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRispostaAnomale());
        }
        if (value.getStatoCensimento() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatoCensimento());
        }
        if (value.getAzioneCensimento() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAzioneCensimento());
        }
        if (value.getStatoControllo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatoControllo());
        }
        if (value.getAzioneControllo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAzioneControllo());
        }
        if (value.getStatoSorveglianza() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatoSorveglianza());
        }
        if (value.getAzioneSorveglianza() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAzioneSorveglianza());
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
  public Object insertCheckListAttivita(
      final ChecklistAttivitaEntityModel checklistAttivitaEntityModel,
      final Continuation<? super Long> $completion) {
    // The true flag makes CoroutinesRoom run the Callable on the database's transaction
    // dispatcher. The caller suspends until the row id is returned.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The insert runs between beginTransaction and setTransactionSuccessful. If
        // insertAndReturnId throws, the success mark is skipped and endTransaction in the finally
        // rolls the write back.
        __db.beginTransaction();
        try {
          // insertAndReturnId binds the entity through bind above, executes the statement and
          // returns the SQLite row id of the row written.
          final Long _result = __insertionAdapterOfChecklistAttivitaEntityModel.insertAndReturnId(checklistAttivitaEntityModel);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction opens and released after it
        // ends. Because the release sits in the finally, it still runs when the DELETE throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // The DELETE has no WHERE clause, so every row of check_list_attivita is removed. The
          // count of deleted rows is discarded and the call yields Unit.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object loadCheckListAttivitaPresidio(final String siglaPresidio,
      final Continuation<? super List<ChecklistAttivitaEntityModel>> $completion) {
    // The filter uses SQL equality, so a null siglaPresidio, bound as NULL below, matches no row.
    // In that case the method returns an empty list.
    final String _sql = "SELECT * FROM check_list_attivita WHERE sigla_presidio=?";
    // Takes a pooled query object with one argument slot. The release in the inner finally returns
    // it to the pool once the cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (siglaPresidio == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, siglaPresidio);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<ChecklistAttivitaEntityModel>>() {
      @Override
      public List<ChecklistAttivitaEntityModel> call() throws Exception {
        // Reading inside a transaction means every row comes from one consistent state of the
        // table. Calling setTransactionSuccessful before returning lets endTransaction close the
        // transaction normally instead of rolling it back.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Column indexes are resolved by name once, before the loop, so the mapping does not
            // depend on the column order SELECT * returns. If a column is missing,
            // getColumnIndexOrThrow throws and no list is built.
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
            // The list is presized from getCount. For example, two matching rows make the loop run
            // twice and return a list of size 2, and zero rows give an empty list rather than
            // null.
            final List<ChecklistAttivitaEntityModel> _result = new ArrayList<ChecklistAttivitaEntityModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final ChecklistAttivitaEntityModel _item;
              final String _tmpSiglaPresidio;
              // Each text column is read the same way: a SQL NULL becomes a Java null, and any
              // other value becomes its string.
              if (_cursor.isNull(_cursorIndexOfSiglaPresidio)) {
                _tmpSiglaPresidio = null;
              } else {
                _tmpSiglaPresidio = _cursor.getString(_cursorIndexOfSiglaPresidio);
              }
              final int _tmpIdDomanda;
              // id_domanda is read with getInt and no null check, matching the way bind writes it.
              _tmpIdDomanda = _cursor.getInt(_cursorIndexOfIdDomanda);
              final String _tmpDomanda;
              if (_cursor.isNull(_cursorIndexOfDomanda)) {
                _tmpDomanda = null;
              } else {
                _tmpDomanda = _cursor.getString(_cursorIndexOfDomanda);
              }
              final String _tmpRispostaAnomale;
              if (_cursor.isNull(_cursorIndexOfRispostaAnomale)) {
                _tmpRispostaAnomale = null;
              } else {
                _tmpRispostaAnomale = _cursor.getString(_cursorIndexOfRispostaAnomale);
              }
              final String _tmpStatoCensimento;
              if (_cursor.isNull(_cursorIndexOfStatoCensimento)) {
                _tmpStatoCensimento = null;
              } else {
                _tmpStatoCensimento = _cursor.getString(_cursorIndexOfStatoCensimento);
              }
              final String _tmpAzioneCensimento;
              if (_cursor.isNull(_cursorIndexOfAzioneCensimento)) {
                _tmpAzioneCensimento = null;
              } else {
                _tmpAzioneCensimento = _cursor.getString(_cursorIndexOfAzioneCensimento);
              }
              final String _tmpStatoControllo;
              if (_cursor.isNull(_cursorIndexOfStatoControllo)) {
                _tmpStatoControllo = null;
              } else {
                _tmpStatoControllo = _cursor.getString(_cursorIndexOfStatoControllo);
              }
              final String _tmpAzioneControllo;
              if (_cursor.isNull(_cursorIndexOfAzioneControllo)) {
                _tmpAzioneControllo = null;
              } else {
                _tmpAzioneControllo = _cursor.getString(_cursorIndexOfAzioneControllo);
              }
              final String _tmpStatoSorveglianza;
              if (_cursor.isNull(_cursorIndexOfStatoSorveglianza)) {
                _tmpStatoSorveglianza = null;
              } else {
                _tmpStatoSorveglianza = _cursor.getString(_cursorIndexOfStatoSorveglianza);
              }
              final String _tmpAzioneSorveglianza;
              if (_cursor.isNull(_cursorIndexOfAzioneSorveglianza)) {
                _tmpAzioneSorveglianza = null;
              } else {
                _tmpAzioneSorveglianza = _cursor.getString(_cursorIndexOfAzioneSorveglianza);
              }
              // Constructor arguments follow the table's column order, which is the same order
              // bind uses for the insert.
              _item = new ChecklistAttivitaEntityModel(_tmpSiglaPresidio,_tmpIdDomanda,_tmpDomanda,_tmpRispostaAnomale,_tmpStatoCensimento,_tmpAzioneCensimento,_tmpStatoControllo,_tmpAzioneControllo,_tmpStatoSorveglianza,_tmpAzioneSorveglianza);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed and the pooled query released on both normal return and
            // exception, before the outer finally ends the transaction.
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns an empty list because every column maps to a String or an int, so no type converters
  // are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
