/*
 * Room DAO for a queue of requests kept in request_queued: entries are upserted, read newest
 * first, and removed by matching originalTimestamp, which serves as each entry's handle.
 */
package srl.m3s.faro.app.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import srl.m3s.faro.app.data.local.db.entity.RequestQueuedEntityModel

@Dao
interface RequestQueuedDao {
    /**
     * REPLACE means an entry whose key matches a queued one overwrites it; the Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRequestInQueue(requestToQueued: RequestQueuedEntityModel): Long

    /**
     * Highest originalTimestamp comes first.
     */
    @Query("SELECT * FROM request_queued ORDER BY originalTimestamp DESC")
    suspend fun loadRequestsQueued(): List<RequestQueuedEntityModel>

    /**
     * Removes the one queued request whose originalTimestamp equals the given value.
     */
    @Query("DELETE FROM request_queued where originalTimestamp =:timestamp")
    suspend fun deleteRequestInQueueWith(timestamp: Long)
}
