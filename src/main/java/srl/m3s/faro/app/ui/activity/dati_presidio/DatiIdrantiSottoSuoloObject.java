/*
 * Builds one below-ground hydrant record from a JSON object. A key is copied only when present and
 * not JSON null, so missing keys leave fields null.
 */
package srl.m3s.faro.app.ui.activity.dati_presidio;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatiIdrantiSottoSuoloObject {
    public String numero_progressivo;
    public String vecchio_codice;
    public Integer materiale;
    public Integer tipo;
    public String dn;
    public String note;


    public DatiIdrantiSottoSuoloObject(JsonObject arrayElement) {
        if (arrayElement.has("numero_progressivo") && !arrayElement.get("numero_progressivo").isJsonNull())
            numero_progressivo = arrayElement.get("numero_progressivo").getAsString();
        if (arrayElement.has("vecchio_codice") && !arrayElement.get("vecchio_codice").isJsonNull())
            vecchio_codice = arrayElement.get("vecchio_codice").getAsString();
        // Read after "vecchio_codice", so a non-null "matricola" takes precedence.
        if (arrayElement.has("matricola")) {
            JsonElement matricolaElement = arrayElement.get("matricola");
            if (!matricolaElement.isJsonNull())
                vecchio_codice = matricolaElement.getAsString();
        }
        // "materiale" and "tipo" are read as integers. A non-numeric string throws
        // NumberFormatException to the caller.
        if (arrayElement.has("materiale") && !arrayElement.get("materiale").isJsonNull())
            materiale = arrayElement.get("materiale").getAsInt();
        if (arrayElement.has("tipo") && !arrayElement.get("tipo").isJsonNull())
            tipo = arrayElement.get("tipo").getAsInt();
        if (arrayElement.has("dn") && !arrayElement.get("dn").isJsonNull())
            dn = arrayElement.get("dn").getAsString();
        if (arrayElement.has("note") && !arrayElement.get("note").isJsonNull())
            note = arrayElement.get("note").getAsString();
    }
}
