/*
 * Declares the operations on the controllo table: insert, delete everything, delete by activity,
 * and two reads. Room supplies the bodies, and AttivitaControlloDao_Impl shows how each one runs.
 */
package srl.m3s.faro.app.local_db.model.controllo;

import static androidx.room.OnConflictStrategy.IGNORE;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class AttivitaControlloDao {

    /**
     * A row whose three-part key already exists is skipped rather than replaced. The returned row
     * id is -1 in that case.
     */
    @Insert(onConflict = IGNORE)
    public abstract long insertAttivitaControllo  (AttivitaControllo attivita);

    @Query("DELETE FROM controllo")
    public abstract void deleteAll();

    /**
     * Removes every row for one activity, whatever its client and site.
     */
    @Query("DELETE FROM controllo WHERE id_attivita=:id_attivita")
    public abstract void deleteCensimento(String id_attivita);

    @Query ( "SELECT * FROM controllo" )
    public abstract List<AttivitaControllo> loadAttivitaControllo();


    /**
     * Looks up one exact key triple and returns null when no row matches.
     */
    @Query ( "SELECT * FROM controllo WHERE id_attivita=:id_attivita AND id_cliente=:id_cliente AND id_sede=:id_sede LIMIT 1" )
    public abstract AttivitaControllo loadAttivitaControllo( String id_attivita, String id_cliente, String id_sede );
}
