/*
 * Room entity for the controllo table. Each row links an activity id to a client id and a site id,
 * and the three strings together form the composite primary key, so the same triple is stored at
 * most once. Instances are Serializable and compare equal to a Cliente that holds the same client
 * id.
 */
package srl.m3s.faro.app.local_db.model.controllo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;

import java.io.Serializable;

import srl.m3s.faro.app.local_db.model.cliente.Cliente;

@Entity(tableName = "controllo", primaryKeys = {"id_attivita", "id_cliente", "id_sede"})
public class AttivitaControllo  implements Serializable {

    @NonNull
    public String id_attivita;
    @NonNull
    public String id_cliente;
    @NonNull
    public String id_sede;


    // No-argument constructor used when rows are read back. It leaves all three keys null until
    // the DAO assigns them from the cursor.
    public AttivitaControllo() {
    }

    public AttivitaControllo(@NonNull String id_attivita, @NonNull String id_cliente, String id_sede) {
        this.id_attivita      = id_attivita;
        this.id_cliente      = id_cliente;
        this.id_sede    = id_sede;
    }

    @Override
    public String toString() {
        return "id_attivita:" + this.id_attivita + " - id_cliente:" + this.id_cliente + " - id_sede:" + this.id_sede;

    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Against a Cliente only the client id is compared, so activity and site play no part. Any
        // other argument falls back to Object's identity equality.
        if (obj instanceof Cliente) {
            Cliente c = (Cliente) obj;
            return c.id_cliente.equals(this.id_cliente);
        }
        return super.equals(obj);
    }

}
