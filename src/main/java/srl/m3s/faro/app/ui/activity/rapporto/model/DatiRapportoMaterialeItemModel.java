/*
 * A Serializable holder whose fields are both public and exposed through getter and setter pairs.
 */
package srl.m3s.faro.app.ui.activity.rapporto.model;

import java.io.Serializable;

/**
 * One material row: the material id, its price and the quantity used, as strings.
 */
public class DatiRapportoMaterialeItemModel implements Serializable {

    public String materiale;
    public String prezzo;
    /**
     * Kept as text, and no total of prezzo times quantita is computed here.
     */
    public String quantita;

    public String getMateriale() {
        return materiale;
    }

    public void setMateriale(String materiale) {
        this.materiale = materiale;
    }

    public String getPrezzo() {
        return prezzo;
    }

    public void setPrezzo(String prezzo) {
        this.prezzo = prezzo;
    }

    public String getQuantita() {
        return quantita;
    }

    public void setQuantita(String quantita) {
        this.quantita = quantita;
    }
}
