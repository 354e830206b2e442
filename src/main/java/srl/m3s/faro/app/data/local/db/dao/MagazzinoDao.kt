/*
 * Room DAO for the magazzini table offering bulk insert, full listing and full delete.
 */
package srl.m3s.faro.app.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import srl.m3s.faro.app.data.local.db.entity.MagazzinoEntityModel

@Dao
interface MagazzinoDao {
    /**
     * Default ABORT strategy: a duplicate key makes the insert throw.
     */
    @Insert
    suspend fun insertMagazzini(magazzini: List<MagazzinoEntityModel>)

    @Query("SELECT * FROM magazzini")
    suspend fun loadMagazzini(): List<MagazzinoEntityModel>

    @Query("DELETE FROM magazzini")
    suspend fun deleteAll()
}
