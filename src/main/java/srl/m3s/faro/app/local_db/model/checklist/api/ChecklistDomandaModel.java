/*
 * Carries one checklist question as Gson reads it from JSON in ChecklistPresidiModel. It has the
 * same nine fields as CheckListAttivita but no sigla_presidio. wrapToCheckListAttivita copies all
 * nine fields, together with a sigla_presidio the caller supplies, into a new CheckListAttivita,
 * which is the entity that CheckListAttivitaDao inserts. Getters and setters expose each field,
 * and toString prints them all for logging.
 */
package srl.m3s.faro.app.local_db.model.checklist.api;

import androidx.annotation.NonNull;

import srl.m3s.faro.app.local_db.model.checklist.CheckListAttivita;

public class ChecklistDomandaModel {

    /**
     * Gson fills these private fields by matching their names to JSON keys, so renaming a field
     * breaks that mapping. A key absent from the JSON leaves 0 for id_domanda and null for the
     * strings.
     */
    private int id_domanda;
    private String domanda;
    private String risposta_anomale;
    private String stato_censimento;
    private String azione_censimento;
    private String stato_controllo;
    private String azione_controllo;
    private String stato_sorveglianza;
    private String azione_sorveglianza;

    /**
     * Builds a fresh entity on every call, so the returned row and this model share only String
     * references. The caller must supply sigla_presidio because the question does not carry one.
     * For example, a question with id_domanda 3 wrapped with "P1" becomes the row keyed ("P1", 3).
     */
    public CheckListAttivita wrapToCheckListAttivita(@NonNull String sigla_presidio) {
        CheckListAttivita checkListAttivita = new CheckListAttivita();
        checkListAttivita.setSigla_presidio(sigla_presidio);
        checkListAttivita.setId_domanda(id_domanda);
        checkListAttivita.setDomanda(domanda);
        checkListAttivita.setRisposta_anomale(risposta_anomale);
        checkListAttivita.setStato_censimento(stato_censimento);
        checkListAttivita.setAzione_censimento(azione_censimento);
        checkListAttivita.setStato_controllo(stato_controllo);
        checkListAttivita.setAzione_controllo(azione_controllo);
        checkListAttivita.setStato_sorveglianza(stato_sorveglianza);
        checkListAttivita.setAzione_sorveglianza(azione_sorveglianza);

        return checkListAttivita;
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

    /**
     * Prints each field on its own line inside braces; a null field prints as the text null.
     */
    @Override
    public String toString() {
        return "ChecklistDomanda: " + "{\n\n" +
                "id_domanda:" + id_domanda + "\n"+
                "domanda:" + domanda + "\n"+
                "risposta_anomale:"+ risposta_anomale + "\n"+
                "stato_censimento:" + stato_censimento + "\n"+
                "azione_censimento:" + azione_censimento + "\n"+
                "stato_controllo:" + stato_controllo + "\n"+
                "azione_controllo:" + azione_controllo + "\n"+
                "stato_sorveglianza:" + stato_sorveglianza + "\n"+
                "azione_sorveglianza:" + azione_sorveglianza + "\n"+
                "}";
    }
}
