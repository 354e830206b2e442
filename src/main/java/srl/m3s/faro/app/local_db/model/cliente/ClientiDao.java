/*
 * Declares the Room queries on the clienti table: replace-on-conflict inserts, a full delete, a
 * price-list update by client id, and reads that return clients alone or with their sedi, as a
 * list, a single row or observable LiveData.
 */
package srl.m3s.faro.app.local_db.model.cliente;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public abstract class ClientiDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertClienti(final Cliente... obj);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertCliente(final Cliente obj);

    @Query("DELETE FROM clienti")
    public abstract void deleteAll();

    /**
     * Changes only the row whose id_cliente matches; no match leaves the table unchanged.
     */
    @Query("UPDATE clienti SET id_listino=:id_listino WHERE id_cliente=:id_cliente")
    public abstract void updateIdListino(final String id_cliente, final String id_listino);

    /**
     * Transaction makes the clienti read and the following sedi read see the same data.
     */
    @Transaction
    @Query("SELECT * FROM clienti")
    abstract public List<ClienteConSedi> loadClientiConSedi();

    @Transaction
    @Query("SELECT * FROM clienti")
    abstract public LiveData<List<ClienteConSedi>> loadClientiConSediLive();

    @Query("SELECT * FROM clienti WHERE id_cliente=:id_cliente LIMIT 1")
    abstract public Cliente loadClienteById(String id_cliente);

    @Query("SELECT * FROM clienti WHERE id_cliente=:id_cliente")
    abstract public ClienteConSedi loadClienteConSedeById(String id_cliente);

    @Query("SELECT * FROM clienti WHERE id_cliente=:id_cliente")
    abstract public List<ClienteConSedi> loadAllClientiConById(String id_cliente);

}
