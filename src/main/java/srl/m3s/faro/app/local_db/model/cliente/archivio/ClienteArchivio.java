/*
 * Models a client from the archive: id_cliente, ragione_sociale, id_listino and a list of
 * SedeArchivio sites, all serializable together. getSedi shields callers from a null list.
 * getAllClienteSedi builds on getSedi to pair this client with each of its sites as
 * ClienteSedeArchivio items. Equality depends only on id_cliente.
 */
package srl.m3s.faro.app.local_db.model.cliente.archivio;

import java.io.Serializable;
import java.util.ArrayList;

public class ClienteArchivio implements Serializable {
    public Integer id_cliente;
    public String ragione_sociale;
    public Integer id_listino;
    public ArrayList<SedeArchivio> sedi = null;

    @Override
    public String toString() {
        // Text built from this object shows ragione_sociale, or "null" in string concatenation
        // when it is unset.
        return this.ragione_sociale;
    }

    @Override
    public boolean equals(Object obj) {
        // Two clients with the same id_cliente are equal even if their other fields differ; obj's
        // id_cliente must be non-null, or the equals call on it throws NullPointerException.
        if(obj instanceof  ClienteArchivio) {
            return (  ((ClienteArchivio) obj).id_cliente.equals(this.id_cliente));
        }
        else
            return super.equals(obj);
    }



    public ArrayList<ClienteSedeArchivio> getAllClienteSedi() {
        //prepara una lista di ClienteSede, una per ogni sede del cliente
        ArrayList<ClienteSedeArchivio> clienteSedi = new ArrayList<>();
        ClienteSedeArchivio clienteSedeModel;
        // Iterating getSedi rather than sedi means a null list gives an empty result instead of a
        // NullPointerException; every pair references this same instance.
        for(SedeArchivio sede : getSedi()) {
            clienteSedeModel = new ClienteSedeArchivio();
            clienteSedeModel.sedeArchivio = sede;
            clienteSedeModel.clienteArchivio = this;
            clienteSedi.add(clienteSedeModel);

        }
        return clienteSedi;
    }


    public Integer getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(Integer id_cliente) {
        this.id_cliente = id_cliente;
    }

    public String getRagione_sociale() {
        return ragione_sociale;
    }

    public void setRagione_sociale(String ragione_sociale) {
        this.ragione_sociale = ragione_sociale;
    }

    public Integer getId_listino() {
        return id_listino;
    }

    public void setId_listino(Integer id_listino) {
        this.id_listino = id_listino;
    }

    public ArrayList<SedeArchivio> getSedi() {
        // A null list yields a fresh empty list that is not stored, so items added to it are lost;
        // use setSedi to attach a list.
        if(this.sedi == null)
            return new ArrayList<>();
        else
            return this.sedi;
    }

    public void setSedi(ArrayList<SedeArchivio> sedi) {
        this.sedi = sedi;
    }
}
