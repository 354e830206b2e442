/*
 * Room query declarations for the censimento table: an insert that keeps an existing row on a
 * duplicate id, deletion of all rows or of one id, and reads of every row or of one exact match.
 */
package srl.m3s.faro.app.local_db.model.censimento;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class AttivitaCensimentoDao {

    /**
     * Returns the new rowid, or -1 when a row with the same id_attivita already exists and is
     * kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insertAttivitaCensimento(AttivitaCensimento attivitaCensimento);

    @Query("DELETE FROM censimento")
    public abstract void deleteAll();

    @Query("DELETE FROM censimento WHERE id_attivita=:id_attivita")
    public abstract void deleteCensimento(String id_attivita);

    @Query("SELECT * FROM censimento")
    public abstract List<AttivitaCensimento> loadAttivitaCensimento();

    /**
     * Exact match on all three ids; a null argument never matches, so the result is null.
     */
    @Query("SELECT * FROM censimento WHERE id_attivita=:id_attivita AND id_cliente=:id_cliente AND id_sede=:id_sede LIMIT 1")
    public abstract AttivitaCensimento loadAttivitaCensimento(String id_attivita, String id_cliente, String id_sede);

}
