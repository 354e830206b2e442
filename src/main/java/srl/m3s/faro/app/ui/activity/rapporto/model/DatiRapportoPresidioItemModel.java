/*
 * Holds one presidio entry of a report as four public strings and is Serializable. Its identity is
 * codice alone: toString returns it, and equals treats two entries with the same codice as equal
 * whatever their numero, presidio or ubicazione. List lookups such as contains or remove therefore
 * match on codice. Against other types, equals falls back to Object's identity check.
 */
package srl.m3s.faro.app.ui.activity.rapporto.model;

import java.io.Serializable;

public class DatiRapportoPresidioItemModel implements Serializable {

    public String numero;
    public String codice;
    public String presidio;
    public String ubicazione;

    @Override
    public String toString(){
        return codice;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof DatiRapportoPresidioItemModel){
            return ((DatiRapportoPresidioItemModel)o).codice.equals(this.codice);
        }
        return super.equals(o);
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getCodice() {
        return codice;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public String getPresidio() {
        return presidio;
    }

    public void setPresidio(String presidio) {
        this.presidio = presidio;
    }

    public String getUbicazione() {
        return ubicazione;
    }

    public void setUbicazione(String ubicazione) {
        this.ubicazione = ubicazione;
    }
}
