/*
 * Implements the fire-class DAO on a RoomDatabase with the same pattern as the checklist DAO: the
 * constructor prepares an insertion adapter and a reusable delete statement, and each method runs
 * one statement inside its own transaction that commits only on success. The lookup binds its
 * filter argument, maps each cursor row onto a ClassiIncendio created empty and then filled
 * through its setters, and releases cursor and query before the transaction ends.
 */
package srl.m3s.faro.app.local_db.model.classi_incendio;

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
public final class ClassiIncendioDao_Impl extends ClassiIncendioDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ClassiIncendio> __insertionAdapterOfClassiIncendio;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ClassiIncendioDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Binds key, weight and class to placeholders 1 to 3; nulls become SQL NULL so the positions
    // do not shift.
    this.__insertionAdapterOfClassiIncendio = new EntityInsertionAdapter<ClassiIncendio>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `classi_incendio` (`tipo_estintore`,`peso`,`classe_incendio`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClassiIncendio value) {
        if (value.tipo_estintore == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.tipo_estintore);
        }
        if (value.peso == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.peso);
        }
        if (value.classe_incendio == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.classe_incendio);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM classi_incendio";
      }
    };
  }

  @Override
  public long insertClassiIncendioo(final ClassiIncendio classi_incendio) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // New row id, or -1 when a row with the same tipo_estintore already exists and the insert is
      // ignored.
      long _result = __insertionAdapterOfClassiIncendio.insertAndReturnId(classi_incendio);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Rolls back unless setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the statement for reuse even if the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ClassiIncendio> loadClassiIncendio(final String tipo_estintore) {
    final String _sql = "SELECT * FROM classi_incendio WHERE tipo_estintore=?";
    // One argument slot is reserved to match the single ? in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null filter is bound as NULL; since tipo_estintore=NULL is never true in SQL, the result
    // is then an empty list.
    if (tipo_estintore == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tipo_estintore);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfTipoEstintore = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_estintore");
        final int _cursorIndexOfPeso = CursorUtil.getColumnIndexOrThrow(_cursor, "peso");
        final int _cursorIndexOfClasseIncendio = CursorUtil.getColumnIndexOrThrow(_cursor, "classe_incendio");
        // Presized from the row count; no match gives an empty list.
        final List<ClassiIncendio> _result = new ArrayList<ClassiIncendio>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ClassiIncendio _item;
          // Each row starts from the no-argument constructor, and a NULL column overwrites the
          // initial empty string with null through its setter.
          _item = new ClassiIncendio();
          final String _tmpTipo_estintore;
          _tmpTipo_estintore = _cursor.getString(_cursorIndexOfTipoEstintore);
          _item.setTipo_estintore(_tmpTipo_estintore);
          final String _tmpPeso;
          _tmpPeso = _cursor.getString(_cursorIndexOfPeso);
          _item.setPeso(_tmpPeso);
          final String _tmpClasse_incendio;
          _tmpClasse_incendio = _cursor.getString(_cursorIndexOfClasseIncendio);
          _item.setClasse_incendio(_tmpClasse_incendio);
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
