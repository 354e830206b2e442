/*
 * Room DAO for the sorveglianza table: suspend calls to upsert a row, list them all, read the one
 * row for an activity, client and site, or empty the table.
 */
package srl.m3s.faro.app.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import srl.m3s.faro.app.data.local.db.entity.AttivitaSorveglianzaEntityModel

@Dao
interface AttivitaSorveglianzaDao {
    /**
     * REPLACE lets a repeated key overwrite the stored row; the returned Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttivitaSorveglianza(sorveglianza: AttivitaSorveglianzaEntityModel): Long

    @Query("SELECT * FROM sorveglianza")
    suspend fun loadAttivitaSorveglianza(): List<AttivitaSorveglianzaEntityModel>

    /**
     * Returns null unless a row matches activity, client and site ids together.
     */
    @Query("SELECT * FROM sorveglianza WHERE id_attivita = :idAttivita AND id_cliente = :idCliente AND id_sede = :idSede")
    suspend fun loadAttivitaSorveglianza(idAttivita: String, idCliente: String, idSede: String): AttivitaSorveglianzaEntityModel?

    @Query("DELETE FROM sorveglianza")
    suspend fun deleteAll()

}
