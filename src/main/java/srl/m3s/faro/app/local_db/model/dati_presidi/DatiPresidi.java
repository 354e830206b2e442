/*
 * Room entity for the dati_presidi table. Each row stores one string valore under a chiave,
 * grouped by proprieta and sigla_presidio. Those first three columns form the composite primary
 * key, so each combination holds a single value. The fields are public and are assigned directly
 * when rows are read, and getters and setters also expose them.
 */
package srl.m3s.faro.app.local_db.model.dati_presidi;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import java.io.Serializable;

@Entity(tableName = "dati_presidi", primaryKeys = {"sigla_presidio","proprieta","chiave"})
public class DatiPresidi implements Serializable {

    @NonNull
    public String sigla_presidio;
    @NonNull
    public String proprieta;
    @NonNull
    public String chiave;
    // Not part of the key. A second insert of the same triple with a different valore is ignored
    // by the DAO, leaving the old value in place.
    @NonNull
    public String valore;

    // Starts every field as an empty string rather than null. Row mapping then overwrites each one
    // from the cursor.
    public DatiPresidi() {
        this.sigla_presidio      = "";
        this.proprieta      = "";
        this.chiave    = "";
        this.valore    = "";
    }

    // Stores the arguments exactly as given. Unlike the no-argument constructor, it leaves no
    // default in place.
    public DatiPresidi(@NonNull String sigla_presidio, @NonNull String proprieta, String chiave, String valore) {
        this.sigla_presidio      = sigla_presidio;
        this.proprieta      = proprieta;
        this.chiave    = chiave;
        this.valore    = valore;
    }

    public String getSigla_presidio() {
        return sigla_presidio;
    }

    public String getProprieta() {
        return proprieta;
    }

    public String getChiave() {
        return chiave;
    }

    public String getValore() {
        return valore;
    }

    public void setSigla_presidio(String sigla_presidio) {
        this.sigla_presidio = sigla_presidio;
    }

    public void setProprieta(String proprieta) {
        this.proprieta = proprieta;
    }

    public void setChiave(String chiave) {
        this.chiave = chiave;
    }

    public void setValore(String valore) {
        this.valore = valore;
    }

    @Override
    public String toString() {
        return "sigla_presidio:" + this.sigla_presidio + " - proprieta:" + this.proprieta + " - chiave:" + this.chiave + " - valore:" + this.valore;
    }
}
