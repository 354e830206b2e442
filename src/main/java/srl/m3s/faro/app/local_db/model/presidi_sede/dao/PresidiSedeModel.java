/*
 * Room reads and writes the private fields through the matching getter and setter pairs, and the
 * column names come from the field names, so renaming a field changes the schema.
 */
package srl.m3s.faro.app.local_db.model.presidi_sede.dao;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One code of a presidio of the sede, a row of presidi_sede. The two dates are epoch
 * milliseconds, null when the activity never happened.
 */
@Entity(tableName = "presidi_sede")
public class PresidiSedeModel {

    /**
     * This is the primary key, so each code has one row, and a second row with the same codice
     * conflicts with the first.
     */
    @PrimaryKey
    @NonNull
    private String codice;

    private String numero;

    private String ubicazione;

    private String tipologia;

    /**
     * A boxed Long lets null stay apart from 0, which would be a real instant at the epoch.
     */
    private Long ultimo_controllo;

    private Long ultima_sorveglianza;

    public String getCodice() {
        return codice;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getUbicazione() {
        return ubicazione;
    }

    public void setUbicazione(String ubicazione) {
        this.ubicazione = ubicazione;
    }

    public String getTipologia() {
        return tipologia;
    }

    public void setTipologia(String tipologia) {
        this.tipologia = tipologia;
    }

    public Long getUltimo_controllo() {
        return ultimo_controllo;
    }

    public void setUltimo_controllo(Long ultimo_controllo) {
        this.ultimo_controllo = ultimo_controllo;
    }

    public Long getUltima_sorveglianza() {
        return ultima_sorveglianza;
    }

    public void setUltima_sorveglianza(Long ultima_sorveglianza) {
        this.ultima_sorveglianza = ultima_sorveglianza;
    }
}
