/*
 * Builds one above-ground hydrant record from a JSON object. A key is copied only when present and
 * not JSON null, so missing keys leave fields null.
 */
package srl.m3s.faro.app.ui.activity.dati_presidio;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatiIdrantiSopraSuoloObject {
    public String numero_progressivo;
    public String vecchio_codice;
    public String altezza;
    public Integer uscite;
    public String dn;
    public String note;


    public DatiIdrantiSopraSuoloObject(JsonObject arrayElement) {
        if (arrayElement.has("numero_progressivo") && !arrayElement.get("numero_progressivo").isJsonNull())
            numero_progressivo = arrayElement.get("numero_progressivo").getAsString();
        if (arrayElement.has("vecchio_codice") && !arrayElement.get("vecchio_codice").isJsonNull())
            vecchio_codice = arrayElement.get("vecchio_codice").getAsString();
        // Read after "vecchio_codice", so a non-null "matricola" replaces it. For example, "A1"
        // followed by "M9" leaves "M9".
        if (arrayElement.has("matricola")) {
            JsonElement matricolaElement = arrayElement.get("matricola");
            if (!matricolaElement.isJsonNull())
                vecchio_codice = matricolaElement.getAsString();
        }
        if (arrayElement.has("altezza") && !arrayElement.get("altezza").isJsonNull())
            altezza = arrayElement.get("altezza").getAsString();
        // "uscite" is read as an integer. A non-numeric string throws NumberFormatException out of
        // the constructor.
        if (arrayElement.has("uscite") && !arrayElement.get("uscite").isJsonNull())
            uscite = arrayElement.get("uscite").getAsInt();
        if (arrayElement.has("dn") && !arrayElement.get("dn").isJsonNull())
            dn = arrayElement.get("dn").getAsString();
        if (arrayElement.has("note") && !arrayElement.get("note").isJsonNull())
            note = arrayElement.get("note").getAsString();
    }
}
