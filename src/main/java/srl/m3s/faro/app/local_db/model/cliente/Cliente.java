package srl.m3s.faro.app.local_db.model.cliente;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.List;

import srl.m3s.faro.app.local_db.model.sede.Sede;

/**
 * A client row of the clienti table. sedi is not a column: the sync fills it, and ClienteConSedi
 * loads a client's sedi through id_cliente_fk.
 */
@Entity(tableName = "clienti")
public class Cliente implements Serializable {

    @PrimaryKey
    @NonNull
    public String id_cliente;

    public String nome_cliente;

    public String id_listino;

    @Ignore
    public List<Sede> sedi;

    public String getId_cliente() {
        return id_cliente;
    }

    public String getNome_cliente() {
        return nome_cliente;
    }

    public List<Sede> getSedi() {
        return sedi;
    }

    public void setSedi(List<Sede> sedi) {
        this.sedi = sedi;
    }

    public void addSede(Sede sede) {
        this.sedi.add(sede);
    }
}
