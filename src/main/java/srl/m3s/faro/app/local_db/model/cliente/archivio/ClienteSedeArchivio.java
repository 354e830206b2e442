/*
 * Pairs one ClienteArchivio with one SedeArchivio so that a single item stands for a client at a
 * specific site. Equality and hashing read only id_cliente and id_sede. wrapToClienteSedeModel
 * turns the pair into a ClienteSedeModel by copying values into new Cliente and Sede objects. The
 * no-arg constructor leaves both references null, so they must be set before toString, equals,
 * hashCode or the conversion run.
 */
package srl.m3s.faro.app.local_db.model.cliente.archivio;

import java.io.Serializable;
import java.util.Objects;

import srl.m3s.faro.app.local_db.model.cliente.Cliente;
import srl.m3s.faro.app.local_db.model.cliente.ClienteSedeModel;
import srl.m3s.faro.app.local_db.model.sede.Sede;

public class ClienteSedeArchivio implements Serializable {
    ClienteArchivio clienteArchivio;
    SedeArchivio sedeArchivio;


    public ClienteSedeArchivio() {
    }

    @Override
    public String toString() {
        //riga composta da cliente+sede
        return this.clienteArchivio.toString() + " - SEDE:" + this.sedeArchivio.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof ClienteSedeArchivio) {
            // Both sides need non-null clienteArchivio and sedeArchivio and non-null ids on this
            // side; pairs with matching id_cliente and id_sede are equal whatever their other
            // fields hold.
            return (  ((ClienteSedeArchivio) obj).clienteArchivio.id_cliente.equals(this.clienteArchivio.id_cliente)
                    &&  ((ClienteSedeArchivio) obj).sedeArchivio.id_sede.equals(this.sedeArchivio.id_sede));
        }
        else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two ids that equals compares, so equal pairs get equal hash codes, as
        // HashSet and HashMap require.
        return Objects.hash(this.clienteArchivio.id_cliente, this.sedeArchivio.id_sede);
    }

    public ClienteSedeModel wrapToClienteSedeModel() {
        Cliente cliente = new Cliente();
        // String.valueOf turns the Integer into text, e.g. 42 becomes "42", but a null id becomes
        // the string "null" rather than null; the same holds for ragione_sociale and id_sede.
        cliente.id_cliente = String.valueOf(this.getClienteArchivio().id_cliente);
        cliente.nome_cliente = String.valueOf(this.getClienteArchivio().ragione_sociale);

        Sede sede = new Sede();

        sede.id_sede = String.valueOf(this.getSedeArchivio().id_sede);
        // The remaining site fields are copied unchanged, so null values stay null.
        sede.codice_sede = this.getSedeArchivio().codice_sede;
        sede.insegna = this.getSedeArchivio().insegna;
        sede.indirizzo = this.getSedeArchivio().indirizzo;
        sede.email = this.getSedeArchivio().email;
        sede.note = this.getSedeArchivio().note;
        sede.classe_rischio = this.getSedeArchivio().classe_rischio;

        return new ClienteSedeModel(cliente, sede);
    }

    public ClienteArchivio getClienteArchivio() {
        return clienteArchivio;
    }

    public void setClienteArchivio(ClienteArchivio clienteArchivio) {
        this.clienteArchivio = clienteArchivio;
    }

    public SedeArchivio getSedeArchivio() {
        return sedeArchivio;
    }

    public void setSedeArchivio(SedeArchivio sedeArchivio) {
        this.sedeArchivio = sedeArchivio;
    }
}
