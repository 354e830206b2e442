/*
 * Room data-access contract for the sedi table. It is an abstract class so that
 * insertSedeForCliente can set the client link and then call the abstract insert that Room
 * implements. Inserts replace any row with the same id_sede.
 */
package srl.m3s.faro.app.local_db.model.sede;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import srl.m3s.faro.app.local_db.model.cliente.Cliente;

@Dao
public abstract class SediDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertSede(Sede sede);

    public void insertSedeForCliente(Cliente c,Sede s){
        // Overwrites any id_cliente_fk already on s before the replacing insert.
        s.id_cliente_fk = c.id_cliente;
        insertSede(s);
    }

    @Query ("DELETE FROM sedi")
    public abstract void deleteAll();

    /**
     * Changes only the link column, and updates nothing when no row has that id_sede.
     */
    @Query("UPDATE sedi SET " + "id_cliente_fk =:id_cliente_fk WHERE id_sede=:id_sede")
    public abstract void updateSedeClienteRelationship(String id_cliente_fk,String id_sede);

    @Query ("SELECT * FROM sedi WHERE id_sede=:id_sede") // ritorna una lista: possono esserci più sedi con lo stesso id
    public abstract List<Sede> loadSedeById(String id_sede);

    /**
     * Returns null when no row matches both values.
     */
    @Query("SELECT * FROM sedi WHERE id_sede=:id_sede AND id_attivita=:id_attivita")
    public abstract Sede loadSedeByIdAndIdAttivita(String id_sede,String id_attivita);

}
