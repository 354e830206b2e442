/*
 * Room DAO for codici_magazzino: bulk insert a list, list all codes, find one by its QR code, and
 * delete every row whose QR code is in a given array.
 */
package srl.m3s.faro.app.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import srl.m3s.faro.app.data.local.db.entity.CodiciMagazzinoEntityModel

@Dao
interface CodiciMagazzinoDao {
    @Insert
    suspend fun insertCodiciMagazzino(codici: List<CodiciMagazzinoEntityModel>)

    @Query("SELECT * FROM codici_magazzino")
    suspend fun loadCodiciMagazzino(): List<CodiciMagazzinoEntityModel>

    /**
     * Null when no row carries that QR code.
     */
    @Query("SELECT * FROM codici_magazzino where codice_qr = :codiceQr")
    suspend fun getCodiceMagazzinoByCodiceQr(codiceQr: String): CodiciMagazzinoEntityModel?

    @Query("DELETE FROM codici_magazzino WHERE codice_qr IN (:list)")
    suspend fun deleteAllCodiciMagazzinoQRInFollowingList(list: Array<String>)
}
