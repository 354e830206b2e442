/*
 * Room DAO for attivita_interna, offering a single-row upsert, a full listing, a lookup by
 * activity, client and site ids, and a full delete.
 */
package srl.m3s.faro.app.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import srl.m3s.faro.app.data.local.db.entity.AttivitaInternaEntityModel

@Dao
interface AttivitaInternaDao {
    /**
     * With REPLACE a clashing row is swapped for the new one; the returned Long is its row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttivitaInterna(attivitaInternaEntityModel: AttivitaInternaEntityModel): Long

    @Query("SELECT * FROM attivita_interna")
    suspend fun loadAttivitaInterna(): List<AttivitaInternaEntityModel>

    /**
     * All three ids must match; when none does the result is null.
     */
    @Query("SELECT * FROM attivita_interna WHERE id_attivita = :idAttivita AND id_cliente = :idCliente AND id_sede = :idSede")
    suspend fun loadAttivitaInterna(idAttivita: String, idCliente: String, idSede: String): AttivitaInternaEntityModel?

    @Query("DELETE FROM attivita_interna")
    suspend fun deleteAll()
}
