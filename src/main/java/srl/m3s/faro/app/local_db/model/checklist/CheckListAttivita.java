/*
 * Holds one checklist question row that Room stores in table check_list_attivita, and is
 * Serializable so a row can be passed around as a single object. Rows are keyed by the pair
 * sigla_presidio and id_domanda. The other fields hold the question text, risposta_anomale, and a
 * stato/azione pair for each of censimento, controllo and sorveglianza, all plain strings read and
 * written through getters and setters.
 */
package srl.m3s.faro.app.local_db.model.checklist;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import java.io.Serializable;

/**
 * Because the key is composite, a second row with the same sigla_presidio and id_domanda collides
 * with the first, and the DAO's insert then keeps the existing row.
 */
@Entity(tableName = "check_list_attivita", primaryKeys = {"sigla_presidio", "id_domanda"})
public class CheckListAttivita implements Serializable {

    // Room requires primary key columns of reference type to be non-null, hence the annotation;
    // id_domanda is a primitive int, so it can never be null and defaults to 0.
    @NonNull
    private String sigla_presidio;
    private int id_domanda;
    private String domanda;
    private String risposta_anomale;
    private String stato_censimento;
    private String azione_censimento;
    private String stato_controllo;
    private String azione_controllo;
    private String stato_sorveglianza;
    private String azione_sorveglianza;

    @NonNull
    public String getSigla_presidio() {
        return sigla_presidio;
    }

    public void setSigla_presidio(@NonNull String sigla_presidio) {
        this.sigla_presidio = sigla_presidio;
    }

    public int getId_domanda() {
        return id_domanda;
    }

    public void setId_domanda(int id_domanda) {
        this.id_domanda = id_domanda;
    }

    public String getDomanda() {
        return domanda;
    }

    public void setDomanda(String domanda) {
        this.domanda = domanda;
    }

    public String getRisposta_anomale() {
        return risposta_anomale;
    }

    public void setRisposta_anomale(String risposta_anomale) {
        this.risposta_anomale = risposta_anomale;
    }

    public String getStato_censimento() {
        return stato_censimento;
    }

    public void setStato_censimento(String stato_censimento) {
        this.stato_censimento = stato_censimento;
    }

    public String getAzione_censimento() {
        return azione_censimento;
    }

    public void setAzione_censimento(String azione_censimento) {
        this.azione_censimento = azione_censimento;
    }

    public String getStato_controllo() {
        return stato_controllo;
    }

    public void setStato_controllo(String stato_controllo) {
        this.stato_controllo = stato_controllo;
    }

    public String getAzione_controllo() {
        return azione_controllo;
    }

    public void setAzione_controllo(String azione_controllo) {
        this.azione_controllo = azione_controllo;
    }

    public String getStato_sorveglianza() {
        return stato_sorveglianza;
    }

    public void setStato_sorveglianza(String stato_sorveglianza) {
        this.stato_sorveglianza = stato_sorveglianza;
    }

    public String getAzione_sorveglianza() {
        return azione_sorveglianza;
    }

    public void setAzione_sorveglianza(String azione_sorveglianza) {
        this.azione_sorveglianza = azione_sorveglianza;
    }
}
