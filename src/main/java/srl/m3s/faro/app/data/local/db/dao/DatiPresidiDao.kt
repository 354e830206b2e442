/*
 * Room DAO for dati_presidi rows, upserted singly, read only filtered by sigla_presidio, and
 * cleared in one call.
 */
package srl.m3s.faro.app.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import srl.m3s.faro.app.data.local.db.entity.DatiPresidiEntityModel

@Dao
interface DatiPresidiDao {
    /**
     * REPLACE overwrites on key clash; the Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDatiPresidio(datiPresidioEntityModel: DatiPresidiEntityModel): Long

    /**
     * Empty list when no row has that sigla.
     */
    @Query("SELECT * FROM dati_presidi where sigla_presidio = :siglaPresidio")
    suspend fun loadDatiPresidio(siglaPresidio: String): List<DatiPresidiEntityModel>

    @Query("DELETE FROM dati_presidi")
    suspend fun deleteAll()

}
