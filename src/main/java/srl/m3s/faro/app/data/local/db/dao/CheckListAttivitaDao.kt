/*
 * Room DAO for check_list_attivita rows, which are written one at a time by upsert, read back only
 * filtered by sigla_presidio, and cleared all together.
 */
package srl.m3s.faro.app.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import srl.m3s.faro.app.data.local.db.entity.ChecklistAttivitaEntityModel

@Dao
interface CheckListAttivitaDao {
    /**
     * REPLACE swaps in the new row when its key already exists and returns its row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCheckListAttivita(checklistAttivitaEntityModel: ChecklistAttivitaEntityModel): Long

    /**
     * An unknown sigla yields an empty list, not null.
     */
    @Query("SELECT * FROM check_list_attivita WHERE sigla_presidio = :siglaPresidio")
    suspend fun loadCheckListAttivitaPresidio(siglaPresidio: String): List<ChecklistAttivitaEntityModel>

    @Query("DELETE FROM check_list_attivita")
    suspend fun deleteAll()
}
