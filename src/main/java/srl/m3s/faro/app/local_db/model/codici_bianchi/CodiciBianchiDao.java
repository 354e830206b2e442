/*
 * Declares the Room operations on codici_bianchi: reading all codes or one code, inserting one or
 * many codes so that each replaces any row with the same codice_qr, and deleting either a listed
 * subset or every row.
 */
package srl.m3s.faro.app.local_db.model.codici_bianchi;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CodiciBianchiDao {
    @Query("SELECT * FROM codici_bianchi")
    List<CodiceBianco> loadCodicibianchi();


    /**
     * Returns the matching row or null when none exists; because codice_qr is the primary key,
     * LIMIT 1 does not change the result, and findCodiceBianco returns the same row.
     */
    @Query("SELECT * FROM codici_bianchi WHERE codice_qr=:codice_qr LIMIT 1")
    CodiceBianco getCodiceBiancoByCodiceQr(String codice_qr);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertCodiceBianco(CodiceBianco codice_bianco);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertCodiciBianchi(List<CodiceBianco> codici_bianchi);

    @Query("DELETE FROM codici_bianchi WHERE codice_qr in (:codici_bianchi_qr)")
    void deleteAllCodiciBianchiQRInFollowingList(String[] codici_bianchi_qr);

    @Query("DELETE FROM codici_bianchi")
    void deleteAll();

    @Query("SELECT * FROM codici_bianchi WHERE codice_qr = :codice_qr")
    public CodiceBianco findCodiceBianco(String codice_qr);

}
