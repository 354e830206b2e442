package srl.m3s.faro.app.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import srl.m3s.faro.app.data.local.db.entity.RequestQueuedEntityModel

@Dao
interface RequestQueuedDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRequestInQueue(requestToQueued: RequestQueuedEntityModel): Long

    /**
     * Highest id_richiesta comes first.
     */
    @Query("SELECT * FROM request_queued ORDER BY id_richiesta DESC")
    suspend fun loadRequestsQueued(): List<RequestQueuedEntityModel>

    /**
     * Removes the one queued request whose id_richiesta equals the given value.
     */
    @Query("DELETE FROM request_queued where id_richiesta =:timestamp")
    suspend fun deleteRequestInQueueWith(timestamp: Long)
}
