/*
 * Builds one hydrant-connection record from a JSON object. Each known key is copied only when it
 * is present and not JSON null, so an absent key leaves its field null.
 */
package srl.m3s.faro.app.ui.activity.dati_presidio;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Fields are public and filled only by the constructor; any of them may be null.
 */
public class DatiIdrantiAttaccoVvfObject {
    public String numero_progressivo;
    public String vecchio_codice;
    public String altezza_base;
    public String attacco;
    public String uscita;
    public String dn;
    public Integer alimentazione;
    public String note;


    public DatiIdrantiAttaccoVvfObject(JsonObject arrayElement) {
        if (arrayElement.has("numero_progressivo") && !arrayElement.get("numero_progressivo").isJsonNull())
            numero_progressivo = arrayElement.get("numero_progressivo").getAsString();
        if (arrayElement.has("vecchio_codice") && !arrayElement.get("vecchio_codice").isJsonNull())
            vecchio_codice = arrayElement.get("vecchio_codice").getAsString();
        // Read after "vecchio_codice", so a non-null "matricola" wins. For example,
        // {"vecchio_codice":"A1","matricola":"M9"} stores "M9".
        if (arrayElement.has("matricola")) {
            JsonElement matricolaElement = arrayElement.get("matricola");
            if (!matricolaElement.isJsonNull())
                vecchio_codice = matricolaElement.getAsString();
        }
        // The JSON key "altezza" fills the field altezza_base.
        if (arrayElement.has("altezza") && !arrayElement.get("altezza").isJsonNull())
            altezza_base = arrayElement.get("altezza").getAsString();
        if (arrayElement.has("attacco") && !arrayElement.get("attacco").isJsonNull())
            attacco = arrayElement.get("attacco").getAsString();
        if (arrayElement.has("uscita") && !arrayElement.get("uscita").isJsonNull())
            uscita = arrayElement.get("uscita").getAsString();
        if (arrayElement.has("dn") && !arrayElement.get("dn").isJsonNull())
            dn = arrayElement.get("dn").getAsString();
        // Gson's getAsInt parses the string "3" as 3, but a non-numeric string throws
        // NumberFormatException, and the constructor does not catch it.
        if (arrayElement.has("alimentazione") && !arrayElement.get("alimentazione").isJsonNull())
            alimentazione = arrayElement.get("alimentazione").getAsInt();
        if (arrayElement.has("note") && !arrayElement.get("note").isJsonNull())
            note = arrayElement.get("note").getAsString();

    }
}
