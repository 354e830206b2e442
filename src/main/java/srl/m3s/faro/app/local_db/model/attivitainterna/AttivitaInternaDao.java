/*
 * Declares the Room queries on attivita_interna: an insert that skips rows whose id_attivita
 * already exists, deletion of all rows or of one id, and reads of every row or of one exact match.
 */
package srl.m3s.faro.app.local_db.model.attivitainterna;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class AttivitaInternaDao {
    /**
     * With IGNORE, a duplicate id_attivita leaves the stored row unchanged, and the returned rowid
     * is -1 instead of the new row's id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insertAttivitaInterna(AttivitaInterna attivitaInterna);

    @Query("DELETE FROM attivita_interna")
    public abstract void deleteAll();

    @Query("DELETE FROM attivita_interna WHERE id_attivita=:idAttivita")
    public abstract void deleteAttivitaInterna(String idAttivita);

    @Query("SELECT * FROM attivita_interna")
    public abstract List<AttivitaInterna> loadAttivitaInterna();

    /**
     * All three columns must match, and SQL "=" never matches NULL, so a null argument finds no
     * row and the method returns null.
     */
    @Query("SELECT * FROM attivita_interna WHERE id_attivita=:idAttivita AND id_cliente=:idCliente AND id_sede=:idSede LIMIT 1")
    public abstract AttivitaInterna loadAttivitaInterna(String idAttivita, String idCliente, String idSede);
}
