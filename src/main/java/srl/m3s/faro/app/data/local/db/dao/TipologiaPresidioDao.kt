/*
 * Room DAO for tipologie_presidi with an insert that keeps existing rows, a full listing and a
 * full delete.
 */
package srl.m3s.faro.app.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import srl.m3s.faro.app.data.local.db.entity.TipologiaPresidioEntityModel

@Dao
interface TipologiaPresidioDao {
    /**
     * IGNORE keeps the stored row and drops the new one when the key already exists, unlike the
     * REPLACE inserts above.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(model: TipologiaPresidioEntityModel)

    @Query("SELECT * FROM tipologie_presidi")
    suspend fun getAll(): List<TipologiaPresidioEntityModel>

    @Query("DELETE FROM tipologie_presidi")
    suspend fun deleteAll()

}
