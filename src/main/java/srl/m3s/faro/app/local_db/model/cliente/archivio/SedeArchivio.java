package srl.m3s.faro.app.local_db.model.cliente.archivio;

import java.io.Serializable;

/**
 * A sede of a client in the customer archive, filled by Gson from the sync's clienti array, so the
 * field names must keep matching the JSON keys.
 */
public class SedeArchivio implements Serializable {
    public Integer id_sede;
    public String codice_sede;
    public String insegna;
    public String indirizzo;
    public String email;
    public String note;
    public String classe_rischio;

    @Override
    public String toString() {
        return this.insegna;
    }
}
