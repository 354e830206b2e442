/*
 * Room entity for the presa_in_carico table, one row per activity id, recording the client and
 * site that the activity belongs to. equals has a special case: against a Cliente it compares
 * id_cliente alone, and otherwise it falls back to Object identity.
 */
package srl.m3s.faro.app.local_db.model.presa_in_carico;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;

import java.io.Serializable;

import srl.m3s.faro.app.local_db.model.cliente.Cliente;

@Entity(tableName = "presa_in_carico", primaryKeys = {"id_attivita"})
public class AttivitaPresaInCarico implements Serializable {

    // As the single primary key column, id_attivita must be non-null, and a second insert with the
    // same id is ignored by the DAO.
    @NonNull
    public String id_attivita;
    public String id_cliente;
    public String id_sede;

    public AttivitaPresaInCarico() {
    }

    public AttivitaPresaInCarico(String id_attivita, String id_cliente, String id_sede) {
        this.id_attivita = id_attivita;
        this.id_cliente = id_cliente;
        this.id_sede = id_sede;
    }

    @Override
    public String toString() {
        return "id_attivita:" + id_attivita + " - id_cliente:" + id_cliente + " - id_sede:" + id_sede;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two activities of the same client are both equal to that Cliente; a Cliente whose
        // id_cliente is null makes this call throw a NullPointerException.
        if (obj instanceof Cliente) {
            Cliente cliente = (Cliente) obj;
            return cliente.id_cliente.equals(this.id_cliente);
        }
        return super.equals(obj);
    }
}
