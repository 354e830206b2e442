/*
 * Builds one hydrant/tap record from a JSON object. A key is copied only when present and not JSON
 * null; attacco, uscita and dn are read as integers.
 */
package srl.m3s.faro.app.ui.activity.dati_presidio;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatiIdrantiRubinettiObject {
    public String numero_progressivo;
    public String vecchio_codice;
    public String altezza_base;
    public Integer attacco;
    public Integer uscita;
    public Integer dn;
    public String note;


    public DatiIdrantiRubinettiObject(JsonObject arrayElement) {
        if (arrayElement.has("numero_progressivo") && !arrayElement.get("numero_progressivo").isJsonNull())
            numero_progressivo = arrayElement.get("numero_progressivo").getAsString();
        if (arrayElement.has("vecchio_codice") && !arrayElement.get("vecchio_codice").isJsonNull())
            vecchio_codice = arrayElement.get("vecchio_codice").getAsString();

        // Overrides vecchio_codice whenever "matricola" is non-null, because it is read second.
        if (arrayElement.has("matricola")) {
            JsonElement matricolaElement = arrayElement.get("matricola");
            if (!matricolaElement.isJsonNull())
                vecchio_codice = matricolaElement.getAsString();
        }
        // The JSON key "altezza" fills the field altezza_base.
        if (arrayElement.has("altezza") && !arrayElement.get("altezza").isJsonNull())
            altezza_base = arrayElement.get("altezza").getAsString();
        // getAsInt throws NumberFormatException for a non-numeric string value, and the exception
        // reaches the caller.
        if (arrayElement.has("attacco") && !arrayElement.get("attacco").isJsonNull())
            attacco = arrayElement.get("attacco").getAsInt();
        if (arrayElement.has("uscita") && !arrayElement.get("uscita").isJsonNull())
            uscita = arrayElement.get("uscita").getAsInt();
        if (arrayElement.has("dn") && !arrayElement.get("dn").isJsonNull())
            dn = arrayElement.get("dn").getAsInt();
        if (arrayElement.has("note") && !arrayElement.get("note").isJsonNull())
            note = arrayElement.get("note").getAsString();
    }
}
