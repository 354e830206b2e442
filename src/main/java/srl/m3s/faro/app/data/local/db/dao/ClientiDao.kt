/*
 * Room DAO for the clienti table: upsert a client, change only its id_listino column, look it up
 * by id_cliente, or delete all clients.
 */
package srl.m3s.faro.app.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import srl.m3s.faro.app.data.local.db.entity.ClienteEntityModel

@Dao
interface ClientiDao {
    /**
     * REPLACE overwrites a client with the same key; the Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCliente(clienteEntityModel: ClienteEntityModel): Long

    /**
     * Touches only id_listino; if no row has that id_cliente nothing changes.
     */
    @Query("UPDATE clienti SET id_listino =:idListino WHERE id_cliente =:idCliente")
    suspend fun updateIdListino(idCliente: String, idListino: String)

    /**
     * Null when the client is not stored.
     */
    @Query("SELECT * FROM clienti where id_cliente = :idCliente")
    suspend fun loadClienteById(idCliente: String): ClienteEntityModel?

    @Query("DELETE FROM clienti")
    suspend fun deleteAll()

}
