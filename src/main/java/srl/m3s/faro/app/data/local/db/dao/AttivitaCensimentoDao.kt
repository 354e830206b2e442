/*
 * Room DAO for the censimento table, whose calls all suspend: upsert one row, list every row,
 * fetch the row for an activity, client and site id triple, and delete either by activity id or
 * everything.
 */
package srl.m3s.faro.app.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import srl.m3s.faro.app.data.local.db.entity.AttivitaCensimentoEntityModel

@Dao
interface AttivitaCensimentoDao {
    /**
     * REPLACE drops any row clashing on a unique key before inserting; the returned Long is the
     * new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttivitaCensimento(censimento: AttivitaCensimentoEntityModel): Long

    @Query("SELECT * FROM censimento")
    suspend fun loadAttivitaCensimento(): List<AttivitaCensimentoEntityModel>

    /**
     * The three ids together select the record; this overloads the list-returning query above.
     */
    @Query("SELECT * FROM censimento where id_attivita =:idAttivita and id_cliente =:idCliente and id_sede =:idSede")
    suspend fun loadAttivitaCensimento(idAttivita: String, idCliente: String, idSede: String): AttivitaCensimentoEntityModel

    /**
     * Removes every row of that activity, whatever its client or site.
     */
    @Query("DELETE FROM censimento where id_attivita = :idAttivita")
    suspend fun deleteCensimento(idAttivita: String)

    @Query("DELETE FROM censimento")
    suspend fun deleteAll()
}
