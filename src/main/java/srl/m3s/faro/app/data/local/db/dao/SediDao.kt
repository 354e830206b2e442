/*
 * Room DAO for the sedi table: upsert a site, point it at a client through id_cliente_fk, read it
 * by id_sede, or delete all sites.
 */
package srl.m3s.faro.app.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import srl.m3s.faro.app.data.local.db.entity.SedeEntityModel

@Dao
interface SediDao {
    /**
     * REPLACE overwrites a site with the same key; no row id is returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSede(sedeEntityModel: SedeEntityModel)

    /**
     * Sets only the client link of the matching site; no match means no change.
     */
    @Query("UPDATE sedi SET id_cliente_fk =:idClienteFk where id_sede =:idSede")
    suspend fun updateSedeClienteRelationship(idClienteFk: String, idSede: String)

    /**
     * Null when no site has that id.
     */
    @Query("SELECT * FROM sedi WHERE id_sede = :idSede")
    suspend fun loadSedeById(idSede: String): SedeEntityModel?

    @Query("DELETE FROM sedi")
    suspend fun deleteAll()
}
