/*
 * Holds a small serializable snapshot of a site: public id, codice, nome and indirizzo, plus a
 * private classe_rischio that is readable only through a getter that never returns null.
 */
package srl.m3s.faro.app.local_db.model.cliente;

import java.io.Serializable;

import srl.m3s.faro.app.helper.Utils;

public class SedeLightSerializableModel  implements Serializable {
    public String id;
    public String codice;
    public String nome;
    public String indirizzo;
    private String classe_rischio; //classe di rischio

    public SedeLightSerializableModel(String id, String codice, String nome, String indirizzo, String classe_rischio) {
        this.id = id;
        this.codice = codice;
        this.nome = nome;
        this.indirizzo = indirizzo;
        this.classe_rischio = classe_rischio;
    }

    public String getClasse_rischio() {
        // Whenever Utils.isNullOrEmpty accepts the stored value, the getter returns "" instead, so
        // callers can concatenate or compare the result without a null check.
        if(Utils.isNullOrEmpty(classe_rischio))
            return "";

        return classe_rischio;
    }
}
