/*
 * A Serializable holder with public fields and accessor pairs, in which every value stays the text
 * as typed, with nothing parsed or checked.
 */
package srl.m3s.faro.app.ui.activity.rapporto.model;

import java.io.Serializable;

/**
 * One row of work time: date, start and end hour, hours, travel, staff and km, all as entered.
 */
public class DatiRapportoImpiegoItemModel implements Serializable {

    public String data;
    public String oraInizio;
    public String oraFine;
    /**
     * Stored as given, since nothing here derives ore from oraInizio and oraFine, so the three
     * values are set independently.
     */
    public String ore;
    public String viaggio;
    public String personale;
    public String km;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getOraInizio() {
        return oraInizio;
    }

    public void setOraInizio(String oraInizio) {
        this.oraInizio = oraInizio;
    }

    public String getOraFine() {
        return oraFine;
    }

    public void setOraFine(String oraFine) {
        this.oraFine = oraFine;
    }

    public String getOre() {
        return ore;
    }

    public void setOre(String ore) {
        this.ore = ore;
    }

    public String getViaggio() {
        return viaggio;
    }

    public void setViaggio(String viaggio) {
        this.viaggio = viaggio;
    }

    public String getPersonale() {
        return personale;
    }

    public void setPersonale(String personale) {
        this.personale = personale;
    }

    /**
     * km has a setter but no getter, so it is read through the public field.
     */
    public void setKm(String km) {
        this.km = km;
    }
}
