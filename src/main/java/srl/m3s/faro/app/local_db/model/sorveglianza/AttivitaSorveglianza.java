/*
 * Holds one row of the sorveglianza table linking an activity, a client and a site, whose three
 * ids together form the key, so one activity may repeat once per client–site pair.
 */
package srl.m3s.faro.app.local_db.model.sorveglianza;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.io.Serializable;

import srl.m3s.faro.app.local_db.model.cliente.Cliente;

@Entity(tableName = "sorveglianza", primaryKeys = {"id_attivita", "id_cliente", "id_sede"})
public class AttivitaSorveglianza implements Serializable {

    @NonNull
    public String id_attivita;
    @NonNull
    public String id_cliente;
    @NonNull
    public String id_sede;


    public AttivitaSorveglianza() {
    }

    @Ignore
    public AttivitaSorveglianza(@NonNull String id_attivita, @NonNull String id_cliente,
                                @NonNull String id_sede) {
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
        // A Cliente counts as equal when its id_cliente matches this row's, whatever the activity
        // or site; any other object is equal only if it is this same instance.
        if (obj instanceof Cliente)
            return ((Cliente) obj).id_cliente.equals(id_cliente);
        return super.equals(obj);
    }


}
