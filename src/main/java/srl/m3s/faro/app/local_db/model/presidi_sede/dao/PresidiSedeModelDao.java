/*
 * Room data-access contract for the presidi_sede table, where rows are found and updated by their
 * codice column. It offers reads of all rows, one row or a presence probe. It also has updates of
 * the two date columns, single and bulk inserts that replace rows on conflict, and a full wipe.
 */
package srl.m3s.faro.app.local_db.model.presidi_sede.dao;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@SuppressWarnings("unused")
@Dao
public interface PresidiSedeModelDao {
    @Query("SELECT * FROM presidi_sede")
    List<PresidiSedeModel> loadPresidiSede();

    /**
     * When several rows share the code, only the first row the cursor returns is given back. When
     * none match, the result is null.
     */
    @Query("SELECT * FROM presidi_sede WHERE codice = :codice_qr")
    PresidiSedeModel findPresidiSedeModel(String codice_qr);

    /**
     * This updates every row whose codice equals the argument. A code with no row changes nothing
     * and raises no error.
     */
    @Query("UPDATE presidi_sede SET ultimo_controllo = :ultimo_controllo WHERE codice=:codice_qr")
    void updateUltimControllo(String codice_qr, Long ultimo_controllo);

    @Query("UPDATE presidi_sede SET ultima_sorveglianza = :ultima_sorveglianza WHERE codice=:codice_qr")
    void updateUltimaSorveglianza(String codice_qr, Long ultima_sorveglianza);

    /**
     * With REPLACE, a row that conflicts on the table's key is removed and the new one is written
     * in its place, instead of the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPresidioSede(PresidiSedeModel presidiSedeModel);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPresidiSede(List<PresidiSedeModel> presidiSedeModels);

    // returns null when the table is empty
    @Nullable
    @Query("SELECT * FROM presidi_sede LIMIT 1")
    PresidiSedeModel listIsNotEmpty();

    @Query("DELETE FROM presidi_sede")
    void deleteAll();
}
