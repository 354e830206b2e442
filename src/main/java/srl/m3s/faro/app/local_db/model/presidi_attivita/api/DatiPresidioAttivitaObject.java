/*
 * Holds one activity-device entry read from a Gson JsonObject and builds a text key from its three
 * string fields. The values are read once in the constructor, and getIdentifier then joins
 * whichever of them are present.
 */
package srl.m3s.faro.app.local_db.model.presidi_attivita.api;

import com.google.gson.JsonObject;

import srl.m3s.faro.app.helper.Utils;

public class DatiPresidioAttivitaObject {

    private String codice;
    private String numero;
    private String ubicazione;

    /**
     * A field that is present and not JSON null is stored as its string form, so a numeric value
     * such as 12 becomes "12".
     */
    public DatiPresidioAttivitaObject(JsonObject data) {
        // missing or null fields are left unset
        if (data.has("codice") && !data.get("codice").isJsonNull())
            this.codice = data.get("codice").getAsString();
        if (data.has("numero") && !data.get("numero").isJsonNull())
            this.numero = data.get("numero").getAsString();
        if (data.has("ubicazione") && !data.get("ubicazione").isJsonNull())
            this.ubicazione = data.get("ubicazione").getAsString();
    }

    /**
     * Get a string that identifies this object, built from codice, numero and ubicazione
     */
    public String getIdentifier()
    {
        // The prefix already ends in an underscore, so the first part that is kept follows a
        // double underscore. For example, codice "A1", an empty numero and ubicazione "B" give
        // "dpa__A1_B", and three empty parts give just "dpa_". Each part is skipped when
        // Utils.isNullOrEmpty accepts it.
        String identifier = "dpa_";
        if (!Utils.isNullOrEmpty(codice)) identifier += "_" + codice;
        if (!Utils.isNullOrEmpty(numero)) identifier += "_" + numero;
        if (!Utils.isNullOrEmpty(ubicazione)) identifier += "_" + ubicazione;

        return identifier;
    }

    public String getCodice() {
        return codice;
    }
    public String getNumero() {
        return numero;
    }
    public String getUbicazione() {
        return ubicazione;
    }
}
