/*
 * Reads and writes site rows in the sedi table, where all eight columns are strings that may be
 * null and id_cliente_fk links a site to a client. insertSede stores one site and
 * updateSedeClienteRelationship re-points an existing site at a client. loadSedeById fetches one
 * site or null, and deleteAll empties the table. Every write uses a statement or adapter built
 * once in the constructor and runs on the transaction dispatcher inside a transaction that commits
 * only after setTransactionSuccessful. The single read builds its query on each call and runs
 * without a transaction.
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

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import srl.m3s.faro.app.data.local.db.entity.SedeEntityModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SediDao_Impl implements SediDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<SedeEntityModel> insertionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement updateSedeClienteRelationshipStatement;

  public SediDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<SedeEntityModel>(__db) {
      @Override
      public String createQuery() {
        // With REPLACE, a site that clashes with an existing row on a key or unique column
        // replaces that row instead of failing. insertSede therefore also rewrites all eight
        // fields of a stored site.
        return "INSERT OR REPLACE INTO `sedi` (`id_sede`,`codice_sede`,`insegna`,`indirizzo`,`email`,`note`,`classe_rischio`,`id_cliente_fk`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SedeEntityModel value) {
        // Placeholders are bound in the order of the column list in the INSERT, and each null
        // field becomes SQL NULL instead of reaching bindString.
        if (value.getIdSede() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdSede());
        }
        if (value.getCodiceSede() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCodiceSede());
        }
        if (value.getInsegna() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getInsegna());
        }
        if (value.getIndirizzo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIndirizzo());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        if (value.getNote() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNote());
        }
        if (value.getClasseRischio() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getClasseRischio());
        }
        if (value.getIdClienteFk() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIdClienteFk());
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sedi";
        return _query;
      }
    };
    this.updateSedeClienteRelationshipStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE sedi SET id_cliente_fk =? WHERE id_sede=?";
        return _query;
      }
    };
  }

  @Override
  public Object insertSede(final SedeEntityModel sedeEntityModel, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // Inserts a single row; on a clash, the replacement happens inside this same
          // transaction.
          insertionAdapter.insert(sedeEntityModel);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Empties the table in one statement. The statement returns to its holder after
        // endTransaction even if the delete fails, and an empty table is not an error.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          deleteAllStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateSedeClienteRelationship(final String idClienteFk, final String idSede,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateSedeClienteRelationshipStatement.acquire();
        // Arguments bind in SQL order: idClienteFk fills the SET value and idSede fills the WHERE
        // test. Swapping them at the call site would update the wrong row or none, and a null
        // idClienteFk clears the link.
        int _argIndex = 1;
        if (idClienteFk == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, idClienteFk);
        }
        _argIndex = 2;
        // A null idSede binds NULL, and id_sede=NULL is never true in SQL, so no row is updated.
        // An unknown id likewise changes nothing and raises no error.
        if (idSede == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, idSede);
        }
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          updateSedeClienteRelationshipStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object loadSedeById(final String idSede, final Continuation<? super SedeEntityModel> continuation) {
    final String _sql = "SELECT * FROM sedi WHERE id_sede=?";
    // The single argument is bound here on the calling thread, before the callable is queued. The
    // query object is released inside the callable once its cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idSede == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idSede);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // False means no transaction: this single SELECT runs on the query dispatcher.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<SedeEntityModel>() {
      @Override
      public SedeEntityModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Indexes are found by name once, so the SELECT * column order does not matter.
          // getColumnIndexOrThrow fails at once if any of the eight columns is missing.
          final int _cursorIndexOfIdSede = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sede");
          final int _cursorIndexOfCodiceSede = CursorUtil.getColumnIndexOrThrow(_cursor, "codice_sede");
          final int _cursorIndexOfInsegna = CursorUtil.getColumnIndexOrThrow(_cursor, "insegna");
          final int _cursorIndexOfIndirizzo = CursorUtil.getColumnIndexOrThrow(_cursor, "indirizzo");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfClasseRischio = CursorUtil.getColumnIndexOrThrow(_cursor, "classe_rischio");
          final int _cursorIndexOfIdClienteFk = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente_fk");
          final SedeEntityModel _result;
          // Only the first matching row is read, and any further rows with the same id_sede are
          // ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpIdSede;
            // Each column is checked with isNull first, so a stored NULL comes back as a null
            // field of the model.
            if (_cursor.isNull(_cursorIndexOfIdSede)) {
              _tmpIdSede = null;
            } else {
              _tmpIdSede = _cursor.getString(_cursorIndexOfIdSede);
            }
            final String _tmpCodiceSede;
            if (_cursor.isNull(_cursorIndexOfCodiceSede)) {
              _tmpCodiceSede = null;
            } else {
              _tmpCodiceSede = _cursor.getString(_cursorIndexOfCodiceSede);
            }
            final String _tmpInsegna;
            if (_cursor.isNull(_cursorIndexOfInsegna)) {
              _tmpInsegna = null;
            } else {
              _tmpInsegna = _cursor.getString(_cursorIndexOfInsegna);
            }
            final String _tmpIndirizzo;
            if (_cursor.isNull(_cursorIndexOfIndirizzo)) {
              _tmpIndirizzo = null;
            } else {
              _tmpIndirizzo = _cursor.getString(_cursorIndexOfIndirizzo);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpNote;
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _tmpNote = null;
            } else {
              _tmpNote = _cursor.getString(_cursorIndexOfNote);
            }
            final String _tmpClasseRischio;
            if (_cursor.isNull(_cursorIndexOfClasseRischio)) {
              _tmpClasseRischio = null;
            } else {
              _tmpClasseRischio = _cursor.getString(_cursorIndexOfClasseRischio);
            }
            final String _tmpIdClienteFk;
            if (_cursor.isNull(_cursorIndexOfIdClienteFk)) {
              _tmpIdClienteFk = null;
            } else {
              _tmpIdClienteFk = _cursor.getString(_cursorIndexOfIdClienteFk);
            }
            // The constructor arguments follow the same column order as the insert binding.
            _result = new SedeEntityModel(_tmpIdSede,_tmpCodiceSede,_tmpInsegna,_tmpIndirizzo,_tmpEmail,_tmpNote,_tmpClasseRischio,_tmpIdClienteFk);
          } else {
            // No match, including a call with a null idSede, yields null, so callers must handle a
            // missing site.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column here maps directly to SQLite text.
    return Collections.emptyList();
  }
}
