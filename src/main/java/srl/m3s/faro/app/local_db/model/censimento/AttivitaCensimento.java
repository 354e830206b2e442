/*
 * Room entity for the censimento table, holding an activity id as primary key plus its client and
 * site ids as public fields. The no-argument constructor lets the DAO fill the fields one by one
 * from a cursor, and an instance can be compared with a Cliente by client id.
 */
package srl.m3s.faro.app.local_db.model.censimento;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import srl.m3s.faro.app.local_db.model.cliente.Cliente;

@Entity(tableName = "censimento")
public class AttivitaCensimento implements Serializable {
    /**
     * Key used by the DAO's skip-on-duplicate insert and its single-row delete; it must be set
     * before the entity is inserted.
     */
    @PrimaryKey
    @ColumnInfo(name = "id_attivita")
    @NonNull
    public String id_attivita;

    @ColumnInfo(name = "id_cliente")
    public String id_cliente;

    @ColumnInfo(name = "id_sede")
    public String id_sede;

    public AttivitaCensimento(){}

    public AttivitaCensimento(String id_attivita, String id_cliente, String id_sede) {
        this.id_attivita = id_attivita;
        this.id_cliente = id_cliente;
        this.id_sede = id_sede;
    }

    @NonNull
    @Override
    public String toString() {
        return "id_attivita:" + id_attivita + " - id_cliente:" + id_cliente + " - id_sede:" + id_sede;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Matches a Cliente by id_cliente; any other object is compared by identity.
        if (obj instanceof Cliente) {
            return ((Cliente) obj).id_cliente.equals(this.id_cliente);
        }
        return super.equals(obj);
    }
}
