/*
 * Room DAO for classi_incendio rows, inserted one by one with upsert, read per extinguisher type
 * and wiped in one call.
 */
package srl.m3s.faro.app.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import srl.m3s.faro.app.data.local.db.entity.ClassiIncendioEntityModel

@Dao
interface ClassiIncendioDao {
    /**
     * REPLACE overwrites on key clash; the Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertClassiIncendioo(classiIncendio: ClassiIncendioEntityModel): Long

    /**
     * Every row whose tipo_estintore equals the argument; empty list when none.
     */
    @Query("SELECT * FROM classi_incendio WHERE tipo_estintore = :tipoEstintore")
    suspend fun loadClassiIncendio(tipoEstintore: String): List<ClassiIncendioEntityModel>

    @Query("DELETE FROM classi_incendio")
    suspend fun deleteAll()
}
