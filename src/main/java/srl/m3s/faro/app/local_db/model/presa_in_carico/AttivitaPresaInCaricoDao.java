/*
 * Declares the Room operations on presa_in_carico: insert ignoring conflicts, load every row or
 * one row by its three ids, and delete every row or one row.
 */
package srl.m3s.faro.app.local_db.model.presa_in_carico;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class AttivitaPresaInCaricoDao {

    /**
     * With IGNORE, inserting an existing id_attivita keeps the stored row and Room returns -1
     * instead of a row id.
     */
    @Insert (onConflict = OnConflictStrategy.IGNORE)
    public abstract long insertAttivitaPresaInCarico(AttivitaPresaInCarico attivitaPresaInCarico);

    @Query("SELECT * FROM presa_in_carico")
    public abstract List<AttivitaPresaInCarico> loadAttivitaPresaInCarico();

    @Query("SELECT * FROM presa_in_carico WHERE id_attivita=:aIdAttivita AND id_cliente=:aIdCliente AND id_sede=:aIdSede LIMIT 1")
    public abstract AttivitaPresaInCarico loadAttivitaPresaInCarico(String aIdAttivita, String aIdCliente, String aIdSede);

    @Query("DELETE FROM presa_in_carico")
    public abstract void deleteAll();

    /**
     * The parameters come in client, site, activity order, unlike the load method; the names in
     * the query, not their position, decide which value fills which condition.
     */
    @Query("DELETE FROM presa_in_carico WHERE id_attivita=:aIdAttivita AND id_cliente=:aIdCliente AND id_sede=:aIdSede")
    public abstract void deletePresaInCarico(final String aIdCliente,final String aIdSede,final String aIdAttivita );
}
