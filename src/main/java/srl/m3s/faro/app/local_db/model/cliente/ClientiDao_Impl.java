/*
 * Implements ClientiDao against a RoomDatabase. Writes go through an insertion adapter or a shared
 * prepared statement, each wrapped in a transaction that commits only when
 * setTransactionSuccessful is reached before endTransaction. Reads that return clients with sedi
 * make two passes over the clienti cursor: the first collects each non-null id_cliente as a key in
 * an ArrayMap with an empty list. The helper at the end fills those lists from the sedi table with
 * one IN query. The second pass, after rewinding, builds one ClienteConSedi per row and attaches
 * the filled list.
 */
package srl.m3s.faro.app.local_db.model.cliente;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import srl.m3s.faro.app.local_db.model.sede.Sede;

@SuppressWarnings("unchecked")
public final class ClientiDao_Impl extends ClientiDao {
  /**
   * Database every statement runs on; its transaction calls bracket each write and some reads.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE used by both insert methods.
   */
  private final EntityInsertionAdapter<Cliente> __insertionAdapterOfCliente;

  /**
   * Reusable compiled statement; callers must acquire it and release it after use so later calls
   * can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIdListino;

  /**
   * Builds the adapter and both shared statements once, from the same database, so every call
   * reuses their SQL.
   */
  public ClientiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Column order in the INSERT fixes the bind positions below: 1 is id_cliente, 2 nome_cliente,
    // 3 id_listino.
    this.__insertionAdapterOfCliente = new EntityInsertionAdapter<Cliente>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `clienti` (`id_cliente`,`nome_cliente`,`id_listino`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Cliente value) {
        // Each null field is bound as SQL NULL rather than passed to bindString.
        if (value.id_cliente == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id_cliente);
        }
        if (value.nome_cliente == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.nome_cliente);
        }
        if (value.id_listino == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.id_listino);
        }
      }
    };
    // Deletes every client row with no WHERE clause; this statement touches only the clienti
    // table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM clienti";
        return _query;
      }
    };
    // Placeholders are id_listino first, then id_cliente, which is the reverse of the method's
    // parameter order.
    this.__preparedStmtOfUpdateIdListino = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE clienti SET id_listino=? WHERE id_cliente=?";
        return _query;
      }
    };
  }

  @Override
  public long insertCliente(final Cliente obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the insert; with REPLACE a conflicting row is
      // deleted and a new one written.
      long _result = __insertionAdapterOfCliente.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertClienti(final Cliente... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All given clients are written in one transaction, so an exception on any of them rolls
      // back the whole batch; an empty array writes nothing.
      __insertionAdapterOfCliente.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally after
    // endTransaction, so it returns to the pool even when the delete throws.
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
  public void updateIdListino(final String id_cliente, final String id_listino) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIdListino.acquire();
    // Binds by SQL placeholder position, not parameter order: id_listino goes to 1 and id_cliente
    // to 2. A null id_cliente binds NULL, and id_cliente=NULL is never true in SQL, so no row
    // changes.
    int _argIndex = 1;
    if (id_listino == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id_listino);
    }
    _argIndex = 2;
    if (id_cliente == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id_cliente);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIdListino.release(_stmt);
    }
  }

  /**
   * Runs inside a transaction so the clienti cursor and the sedi lookup in the helper see one
   * consistent state; the commit happens only after the list is fully built.
   */
  @Override
  public List<ClienteConSedi> loadClientiConSedi() {
    final String _sql = "SELECT * FROM clienti";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Opens the clienti cursor; the helper later runs a second query against sedi with the keys
      // gathered here.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
        final int _cursorIndexOfNomeCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "nome_cliente");
        final int _cursorIndexOfIdListino = CursorUtil.getColumnIndexOrThrow(_cursor, "id_listino");
        final ArrayMap<String, ArrayList<Sede>> _collectionSedi = new ArrayMap<String, ArrayList<Sede>>();
        // First pass: one map entry per distinct non-null id_cliente, each with an empty list; two
        // rows with the same id share one list, and rows with a null id get none.
        while(_cursor.moveToNext()) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfIdCliente);
          if (!_cursor.isNull(_cursorIndexOfIdCliente)) {
            ArrayList<Sede> _tmpSedisAsList = _collectionSedi.get(_tmpKey);
            if (_tmpSedisAsList == null) {
              _tmpSedisAsList = new ArrayList<Sede>();
              _collectionSedi.put(_tmpKey, _tmpSedisAsList);
            }
          }
        }
        // Rewinds to before the first row so the second loop starts again at row one; without it
        // moveToNext would find no rows.
        _cursor.moveToPosition(-1);
        // Fills every list in the map in place, so the lists read back below already hold their
        // sedi.
        __fetchRelationshipsediAssrlM3sFaroAppLocalDbModelSedeSede(_collectionSedi);
        // Sized to the row count; one item is added per cursor row, including rows that yield a
        // null Cliente.
        final List<ClienteConSedi> _result = new ArrayList<ClienteConSedi>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ClienteConSedi _item;
          final Cliente _tmpCliente;
          // The Cliente is null only when all three columns are NULL; any non-null column yields
          // an object with the others left null.
          if (! (_cursor.isNull(_cursorIndexOfIdCliente) && _cursor.isNull(_cursorIndexOfNomeCliente) && _cursor.isNull(_cursorIndexOfIdListino))) {
            _tmpCliente = new Cliente();
            _tmpCliente.id_cliente = _cursor.getString(_cursorIndexOfIdCliente);
            _tmpCliente.nome_cliente = _cursor.getString(_cursorIndexOfNomeCliente);
            _tmpCliente.id_listino = _cursor.getString(_cursorIndexOfIdListino);
          }  else  {
            _tmpCliente = null;
          }
          final ArrayList<Sede> _tmpSedisCollection;
          // A null id_cliente has no map entry, and a client with no matching sedi keeps its empty
          // list, so sedi below is never null.
          if (!_cursor.isNull(_cursorIndexOfIdCliente)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfIdCliente);
            _tmpSedisCollection = _collectionSedi.get(_tmpKey_1);
          } else {
            _tmpSedisCollection = null;
          }
          ArrayList<Sede> _tmpSedis = _tmpSedisCollection;
          if (_tmpSedis == null) {
            _tmpSedis = new ArrayList<Sede>();
          }
          _item = new ClienteConSedi();
          _item.cliente = _tmpCliente;
          _item.sedi = _tmpSedis;
          _result.add(_item);
        }
        // Marked successful only after the list is built; an exception before this makes
        // endTransaction roll back, though the reads change nothing.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Inner finally closes the cursor and returns the query object to its pool before the
        // outer finally ends the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs without a transaction since it is a single query. A null id binds NULL, which matches no
   * row, so the result is null; no matching row also gives null.
   */
  @Override
  public Cliente loadClienteById(final String id_cliente) {
    final String _sql = "SELECT * FROM clienti WHERE id_cliente=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id_cliente == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id_cliente);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
      final int _cursorIndexOfNomeCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "nome_cliente");
      final int _cursorIndexOfIdListino = CursorUtil.getColumnIndexOrThrow(_cursor, "id_listino");
      final Cliente _result;
      // Only the first row is read; LIMIT 1 already caps the cursor at one row.
      if(_cursor.moveToFirst()) {
        _result = new Cliente();
        _result.id_cliente = _cursor.getString(_cursorIndexOfIdCliente);
        _result.nome_cliente = _cursor.getString(_cursorIndexOfNomeCliente);
        _result.id_listino = _cursor.getString(_cursorIndexOfIdListino);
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
   * Same two-pass build as loadClientiConSedi but without a transaction, and only the first row
   * becomes the result; sedi are still fetched for every key the cursor holds.
   */
  @Override
  public ClienteConSedi loadClienteConSedeById(final String id_cliente) {
    final String _sql = "SELECT * FROM clienti WHERE id_cliente=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id_cliente == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id_cliente);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
      final int _cursorIndexOfNomeCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "nome_cliente");
      final int _cursorIndexOfIdListino = CursorUtil.getColumnIndexOrThrow(_cursor, "id_listino");
      final ArrayMap<String, ArrayList<Sede>> _collectionSedi = new ArrayMap<String, ArrayList<Sede>>();
      while(_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_cursorIndexOfIdCliente);
        if (!_cursor.isNull(_cursorIndexOfIdCliente)) {
          ArrayList<Sede> _tmpSedisAsList = _collectionSedi.get(_tmpKey);
          if (_tmpSedisAsList == null) {
            _tmpSedisAsList = new ArrayList<Sede>();
            _collectionSedi.put(_tmpKey, _tmpSedisAsList);
          }
        }
      }
      _cursor.moveToPosition(-1);
      __fetchRelationshipsediAssrlM3sFaroAppLocalDbModelSedeSede(_collectionSedi);
      final ClienteConSedi _result;
      // No rows gives null rather than an object with an empty list.
      if(_cursor.moveToFirst()) {
        final Cliente _tmpCliente;
        if (! (_cursor.isNull(_cursorIndexOfIdCliente) && _cursor.isNull(_cursorIndexOfNomeCliente) && _cursor.isNull(_cursorIndexOfIdListino))) {
          _tmpCliente = new Cliente();
          _tmpCliente.id_cliente = _cursor.getString(_cursorIndexOfIdCliente);
          _tmpCliente.nome_cliente = _cursor.getString(_cursorIndexOfNomeCliente);
          _tmpCliente.id_listino = _cursor.getString(_cursorIndexOfIdListino);
        }  else  {
          _tmpCliente = null;
        }
        final ArrayList<Sede> _tmpSedisCollection;
        if (!_cursor.isNull(_cursorIndexOfIdCliente)) {
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfIdCliente);
          _tmpSedisCollection = _collectionSedi.get(_tmpKey_1);
        } else {
          _tmpSedisCollection = null;
        }
        ArrayList<Sede> _tmpSedis = _tmpSedisCollection;
        if (_tmpSedis == null) {
          _tmpSedis = new ArrayList<Sede>();
        }
        _result = new ClienteConSedi();
        _result.cliente = _tmpCliente;
        _result.sedi = _tmpSedis;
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
   * Returns one ClienteConSedi per row matching the id, using the same two-pass build without a
   * transaction; no match gives an empty list, not null.
   */
  @Override
  public List<ClienteConSedi> loadAllClientiConById(final String id_cliente) {
    final String _sql = "SELECT * FROM clienti WHERE id_cliente=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id_cliente == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id_cliente);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
      final int _cursorIndexOfNomeCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "nome_cliente");
      final int _cursorIndexOfIdListino = CursorUtil.getColumnIndexOrThrow(_cursor, "id_listino");
      final ArrayMap<String, ArrayList<Sede>> _collectionSedi = new ArrayMap<String, ArrayList<Sede>>();
      while(_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_cursorIndexOfIdCliente);
        if (!_cursor.isNull(_cursorIndexOfIdCliente)) {
          ArrayList<Sede> _tmpSedisAsList = _collectionSedi.get(_tmpKey);
          if (_tmpSedisAsList == null) {
            _tmpSedisAsList = new ArrayList<Sede>();
            _collectionSedi.put(_tmpKey, _tmpSedisAsList);
          }
        }
      }
      _cursor.moveToPosition(-1);
      __fetchRelationshipsediAssrlM3sFaroAppLocalDbModelSedeSede(_collectionSedi);
      final List<ClienteConSedi> _result = new ArrayList<ClienteConSedi>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ClienteConSedi _item;
        final Cliente _tmpCliente;
        if (! (_cursor.isNull(_cursorIndexOfIdCliente) && _cursor.isNull(_cursorIndexOfNomeCliente) && _cursor.isNull(_cursorIndexOfIdListino))) {
          _tmpCliente = new Cliente();
          _tmpCliente.id_cliente = _cursor.getString(_cursorIndexOfIdCliente);
          _tmpCliente.nome_cliente = _cursor.getString(_cursorIndexOfNomeCliente);
          _tmpCliente.id_listino = _cursor.getString(_cursorIndexOfIdListino);
        }  else  {
          _tmpCliente = null;
        }
        final ArrayList<Sede> _tmpSedisCollection;
        if (!_cursor.isNull(_cursorIndexOfIdCliente)) {
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfIdCliente);
          _tmpSedisCollection = _collectionSedi.get(_tmpKey_1);
        } else {
          _tmpSedisCollection = null;
        }
        ArrayList<Sede> _tmpSedis = _tmpSedisCollection;
        if (_tmpSedis == null) {
          _tmpSedis = new ArrayList<Sede>();
        }
        _item = new ClienteConSedi();
        _item.cliente = _tmpCliente;
        _item.sedi = _tmpSedis;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ClienteConSedi>> loadClientiConSediLive() {
    final String _sql = "SELECT * FROM clienti";
    // The statement is acquired once and reused by every rerun of the callable below, which binds
    // nothing because the query has no arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches both sedi and clienti, since a change to either alters the result; each invalidation
    // reruns the callable and posts a fresh list.
    return __db.getInvalidationTracker().createLiveData(new String[] {"sedi","clienti"}, true, new Callable<List<ClienteConSedi>>() {
      @Override
      public List<ClienteConSedi> call() throws Exception {
        // Each run wraps both queries in its own transaction, as loadClientiConSedi does; the
        // cursor is closed after each run but the statement is kept.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "id_cliente");
            final int _cursorIndexOfNomeCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "nome_cliente");
            final int _cursorIndexOfIdListino = CursorUtil.getColumnIndexOrThrow(_cursor, "id_listino");
            final ArrayMap<String, ArrayList<Sede>> _collectionSedi = new ArrayMap<String, ArrayList<Sede>>();
            while(_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfIdCliente);
              if (!_cursor.isNull(_cursorIndexOfIdCliente)) {
                ArrayList<Sede> _tmpSedisAsList = _collectionSedi.get(_tmpKey);
                if (_tmpSedisAsList == null) {
                  _tmpSedisAsList = new ArrayList<Sede>();
                  _collectionSedi.put(_tmpKey, _tmpSedisAsList);
                }
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipsediAssrlM3sFaroAppLocalDbModelSedeSede(_collectionSedi);
            final List<ClienteConSedi> _result = new ArrayList<ClienteConSedi>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final ClienteConSedi _item;
              final Cliente _tmpCliente;
              if (! (_cursor.isNull(_cursorIndexOfIdCliente) && _cursor.isNull(_cursorIndexOfNomeCliente) && _cursor.isNull(_cursorIndexOfIdListino))) {
                _tmpCliente = new Cliente();
                _tmpCliente.id_cliente = _cursor.getString(_cursorIndexOfIdCliente);
                _tmpCliente.nome_cliente = _cursor.getString(_cursorIndexOfNomeCliente);
                _tmpCliente.id_listino = _cursor.getString(_cursorIndexOfIdListino);
              }  else  {
                _tmpCliente = null;
              }
              final ArrayList<Sede> _tmpSedisCollection;
              if (!_cursor.isNull(_cursorIndexOfIdCliente)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfIdCliente);
                _tmpSedisCollection = _collectionSedi.get(_tmpKey_1);
              } else {
                _tmpSedisCollection = null;
              }
              ArrayList<Sede> _tmpSedis = _tmpSedisCollection;
              if (_tmpSedis == null) {
                _tmpSedis = new ArrayList<Sede>();
              }
              _item = new ClienteConSedi();
              _item.cliente = _tmpCliente;
              _item.sedi = _tmpSedis;
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            // Each run returns a new list, so observers never see a list changed by a later run.
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Releases the shared statement only when the callable is garbage collected, since every
      // rerun needs it until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Fills the lists in _map, keyed by id_cliente, with the sedi whose id_cliente_fk equals a key;
   * it adds to the existing lists and replaces none, so callers holding those lists see the
   * results. An empty map returns without any query.
   */
  private void __fetchRelationshipsediAssrlM3sFaroAppLocalDbModelSedeSede(
      final ArrayMap<String, ArrayList<Sede>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite limits bound variables, so larger key sets are fetched in chunks of 999
    if (_map.size() > 999) {
      // For example 2500 keys give inner maps of 999, 999 and 502; each inner map holds the same
      // list objects as _map, so the recursive fills land in the caller's lists.
      ArrayMap<String, ArrayList<Sede>> _tmpInnerMap = new ArrayMap<String, ArrayList<Sede>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipsediAssrlM3sFaroAppLocalDbModelSedeSede(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<Sede>>(999);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial chunk; when the size is an exact multiple of 999 the counter is
      // back at 0 and nothing remains.
      if (_tmpIndex > 0) {
        __fetchRelationshipsediAssrlM3sFaroAppLocalDbModelSedeSede(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id_sede`,`codice_sede`,`insegna`,`indirizzo`,`email`,`note`,`id_attivita`,`data_attivita`,`classe_rischio`,`id_cliente_fk` FROM `sedi` WHERE `id_cliente_fk` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one placeholder per key, comma-separated, so three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set order starting at position 1; the callers above never put a null
    // key, but a null would still be bound as NULL.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the fk column is absent nothing can be matched, so the method returns with the lists
      // left unchanged.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id_cliente_fk");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Each index is -1 when its column is missing, and the matching Sede field is then left at
      // its default.
      final int _cursorIndexOfSede = CursorUtil.getColumnIndex(_cursor, "id_sede");
      final int _cursorIndexOfSede_codiceSede = CursorUtil.getColumnIndex(_cursor, "codice_sede");
      final int _cursorIndexOfSede_insegna = CursorUtil.getColumnIndex(_cursor, "insegna");
      final int _cursorIndexOfSede_indirizzo = CursorUtil.getColumnIndex(_cursor, "indirizzo");
      final int _cursorIndexOfSede_email = CursorUtil.getColumnIndex(_cursor, "email");
      final int _cursorIndexOfSede_note = CursorUtil.getColumnIndex(_cursor, "note");
      final int _cursorIndexOfSede_id_attivita = CursorUtil.getColumnIndex(_cursor, "id_attivita");
      final int _cursorIndexOfSede_data_attivita = CursorUtil.getColumnIndex(_cursor, "data_attivita");
      final int _cursorIndexOfSede_classe_rischio = CursorUtil.getColumnIndex(_cursor, "classe_rischio");
      final int _cursorIndexOfSede_id_cliente_fk = CursorUtil.getColumnIndex(_cursor, "id_cliente_fk");
      while(_cursor.moveToNext()) {
        // Rows with a NULL fk cannot belong to any client and are skipped.
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Rows whose fk is not a key are skipped; each matching row becomes a new Sede appended to
        // that client's list, in cursor order.
        final ArrayList<Sede> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Sede _item_1 = new Sede();
          if (_cursorIndexOfSede != -1) {
            _item_1.id_sede = _cursor.getString(_cursorIndexOfSede);
          }
          if (_cursorIndexOfSede_codiceSede != -1) {
            _item_1.codice_sede = _cursor.getString(_cursorIndexOfSede_codiceSede);
          }
          if (_cursorIndexOfSede_insegna != -1) {
            _item_1.insegna = _cursor.getString(_cursorIndexOfSede_insegna);
          }
          if (_cursorIndexOfSede_indirizzo != -1) {
            _item_1.indirizzo = _cursor.getString(_cursorIndexOfSede_indirizzo);
          }
          if (_cursorIndexOfSede_email != -1) {
            _item_1.email = _cursor.getString(_cursorIndexOfSede_email);
          }
          if (_cursorIndexOfSede_note != -1) {
            _item_1.note = _cursor.getString(_cursorIndexOfSede_note);
          }
          if (_cursorIndexOfSede_id_attivita != -1) {
            _item_1.id_attivita = _cursor.getString(_cursorIndexOfSede_id_attivita);
          }
          if (_cursorIndexOfSede_data_attivita != -1) {
            _item_1.data_attivita = _cursor.getString(_cursorIndexOfSede_data_attivita);
          }
          if (_cursorIndexOfSede_classe_rischio != -1) {
            _item_1.classe_rischio = _cursor.getString(_cursorIndexOfSede_classe_rischio);
          }
          if (_cursorIndexOfSede_id_cliente_fk != -1) {
            _item_1.id_cliente_fk = _cursor.getString(_cursorIndexOfSede_id_cliente_fk);
          }
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
