/*
 * Turns a JSON object keyed by presidio code into a map from that code to RischiModel. Gson binds
 * each value straight into a RischiModel. Lookups go through getScadenza_presidi, which returns an
 * empty map in place of null.
 */
package srl.m3s.faro.app.local_db.model.scadenza_presidi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;

public class ScadenzaPresidiModel {
    private static String TAG = "ScadenzaPresidiModel";
    // chiave: sigla del presidio, valore: scadenze per classe di rischio
    private HashMap<String, RischiModel> scadenza_presidi;

    public ScadenzaPresidiModel(JsonObject data) throws JSONException {
        Gson gson = new Gson();
        scadenza_presidi = new HashMap<>();
        // The anonymous TypeToken subclass keeps the generic type at runtime. Without it, Gson
        // would build map values instead of RischiModel instances.
        Type collectionType = new TypeToken<HashMap<String, RischiModel>>(){}.getType();
        // Gson returns null for a null or JSON-null input, which replaces the empty map set just
        // above.
        scadenza_presidi = gson.fromJson(data,collectionType);
    }

    public HashMap<String, RischiModel> getScadenza_presidi() {
        if (scadenza_presidi == null) {
            return new HashMap<>();
        }
        return scadenza_presidi;
    }

    public void setScadenza_presidi(HashMap<String, RischiModel> scadenza_presidi) {
        this.scadenza_presidi = scadenza_presidi;
    }

    /**
     * Returns null both for an unknown code and when parsing produced no map.
     */
    public RischiModel getScadenza_presidiFor(String sigla_presidio){
        return getScadenza_presidi().get(sigla_presidio);
    }
}
