/*
 * Room DAO for the controllo table: upsert one row, list all rows, look up one row by activity,
 * client and site ids, or clear the table, all as suspend calls.
 */
package srl.m3s.faro.app.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import srl.m3s.faro.app.data.local.db.entity.AttivitaControlloEntityModel

@Dao
interface AttivitaControlloDao {
    /**
     * REPLACE overwrites a row with the same key; the Long is the inserted row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttivitaControllo(controllo: AttivitaControlloEntityModel): Long

    @Query("SELECT * FROM controllo")
    suspend fun loadAttivitaControllo(): List<AttivitaControlloEntityModel>

    /**
     * Yields null when no row matches all three ids at once.
     */
    @Query("SELECT * FROM controllo WHERE id_attivita = :idAttivita AND id_cliente = :idCliente AND id_sede = :idSede")
    suspend fun loadAttivitaControllo(idAttivita: String, idCliente: String, idSede: String): AttivitaControlloEntityModel?

    @Query("DELETE FROM controllo")
    suspend fun deleteAll()
}
