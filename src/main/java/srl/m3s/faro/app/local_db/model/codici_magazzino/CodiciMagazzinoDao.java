/*
 * Room access interface for the codici_magazzino table: inserts that overwrite rows sharing a
 * codice_qr, lookups by that code, a full listing, and deletion of every row or of a given set of
 * codes.
 */
package srl.m3s.faro.app.local_db.model.codici_magazzino;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CodiciMagazzinoDao {

    /**
     * REPLACE means inserting a code already present overwrites that row instead of failing; the
     * list variant applies the same rule per element.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCodiceMagazzino(CodiciMagazzino codice_magazzino);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCodiciMagazzino(List<CodiciMagazzino> codici);

    @Query("DELETE FROM codici_magazzino")
    void deleteAll();

    @Query("SELECT * FROM codici_magazzino WHERE codice_qr = :codice_qr")
    CodiciMagazzino findCodiceMagazzino(String codice_qr);

    @Query("SELECT * FROM codici_magazzino")
    List<CodiciMagazzino> loadCodiciMagazzino();

    /**
     * Because codice_qr is the primary key, this returns the same row as findCodiceMagazzino;
     * LIMIT 1 changes nothing.
     */
    @Query("SELECT * FROM codici_magazzino WHERE codice_qr=:codice_qr LIMIT 1")
    CodiciMagazzino getCodiceMagazzinoByCodiceQr(String codice_qr);

    @Query("DELETE FROM codici_magazzino WHERE codice_qr IN (:following_list)")
    void deleteAllCodiciMagazzinoQRInFollowingList(String[] following_list);


}
