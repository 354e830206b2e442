package srl.m3s.faro.app.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import srl.m3s.faro.app.data.local.db.entity.CodiceBiancoEntityModel

@Dao
interface CodiciBianchiDao {
    /**
     * Without a conflict strategy, one duplicate aborts the whole list.
     */
    @Insert
    suspend fun insertCodiciBianchi(codici: List<CodiceBiancoEntityModel>)

    @Query("SELECT * FROM codici_bianchi")
    suspend fun loadCodicibianchi(): List<CodiceBiancoEntityModel>

    @Query("DELETE FROM codici_bianchi WHERE codice_qr IN (:list)")
    suspend fun deleteChunk(list: List<String>)

    @Query("SELECT * FROM codici_bianchi WHERE codice_qr = :codiceQr")
    suspend fun getCodiceBiancoByCodiceQr(codiceQr: String): CodiceBiancoEntityModel?

    /**
     * Delete [fullList] of [codici_bianchi] in batch.
     *
     * To avoid SQLITE_MAX_VARIABLE_NUMBER error we
     * need to split input [fullList] of [String] in
     * a [List] of [List of [String]]: each inner
     * ([500] elements to queue in this implementation)
     * is inserted into appropriate query.
     *
     * @param fullList full list of [String]
     */
    suspend fun deleteCodiciInBatch(fullList: List<String>) {
        // E.g. 1,203 codes give chunks of 500, 500 and 203.
        val limit = 500
        val chunks = fullList.chunked(limit)

        // Chunks run as separate statements, so a failure midway keeps earlier deletions. An empty
        // list issues none.
        chunks.forEach { deleteChunk(it) }
    }

}
