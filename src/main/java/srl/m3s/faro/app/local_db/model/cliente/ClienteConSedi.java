/*
 * Pairs one client row with the list of sedi whose id_cliente_fk equals its id_cliente, as one
 * Room read result.
 */
package srl.m3s.faro.app.local_db.model.cliente;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

import srl.m3s.faro.app.local_db.model.sede.Sede;

public class ClienteConSedi {
    @Embedded
    public Cliente cliente;

    @Relation(entity = Sede.class, parentColumn = "id_cliente",
            entityColumn = "id_cliente_fk")
    public List<Sede> sedi;
}
