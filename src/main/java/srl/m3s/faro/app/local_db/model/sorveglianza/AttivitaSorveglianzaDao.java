/*
 * Declares the Room queries for the sorveglianza table: insert a row, read all rows or the one
 * matching all three ids, and delete.
 */
package srl.m3s.faro.app.local_db.model.sorveglianza;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class AttivitaSorveglianzaDao {

    /**
     * A row whose three ids already exist is left untouched and the call returns -1 instead of a
     * row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insertAttivitaSorveglianza(AttivitaSorveglianza nuovaAttivitaSorveglianza);

    @Query("SELECT * FROM sorveglianza")
    public abstract List<AttivitaSorveglianza> loadAttivitaSorveglianza();

    @Query("SELECT * FROM sorveglianza WHERE id_attivita=:id_attivita AND id_cliente=:id_cliente AND id_sede=:id_sede LIMIT 1")
    public abstract AttivitaSorveglianza loadAttivitaSorveglianza(String id_attivita, String id_cliente, String id_sede);

    /**
     * Removes every row of the activity across all clients and sites.
     */
    @Query("DELETE FROM sorveglianza WHERE id_attivita=:id_attivita")
    public abstract void deleteCensimento(String id_attivita);

    @Query("DELETE FROM sorveglianza")
    public abstract void deleteAll();
}
