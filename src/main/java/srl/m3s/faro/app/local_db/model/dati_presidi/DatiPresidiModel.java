/*
 * Converts a Gson JsonObject into a three-level map of strings: outer keys lead to middle maps,
 * whose keys lead to key-to-value string maps. The constructor parses the JSON at once and then
 * walks the result, building a text dump of every nested entry. The parsed map is returned by the
 * getter and can be replaced through the setter.
 */
package srl.m3s.faro.app.local_db.model.dati_presidi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class DatiPresidiModel {

    private static String TAG = "DatiPresidiModel";

    /**
     * Outer key, then middle key, then inner key to string value, mirroring the nesting of the
     * source JSON object.
     */
    private HashMap<String,HashMap<String,HashMap<String, String>>> dati_presidi;

    public HashMap<String, HashMap<String, HashMap<String, String>>> getDati_presidi() {
        return dati_presidi;
    }

    public void setDati_presidi(HashMap<String, HashMap<String, HashMap<String, String>>> dati_presidi) {
        this.dati_presidi = dati_presidi;
    }

    public DatiPresidiModel(JsonObject dati) throws JSONException {

        Gson gson = new Gson();
        dati_presidi = new HashMap<>();
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson builds
        // nested HashMaps of the declared types. The result replaces the empty map assigned just
        // above.
        dati_presidi = gson.fromJson(dati,new TypeToken<HashMap<String,HashMap<String,HashMap<String,String>>>>(){}.getType());
        // Called last, so it walks the map that was just parsed.
        printAllForDebug();
    }

    private void printAllForDebug() {

        // builds a textual dump of the nested map; the text is not output anywhere
        for ( Map.Entry<String, HashMap<String, HashMap<String, String>>> piazzola_info : dati_presidi.entrySet()) {

            String key = piazzola_info.getKey();
            String print = "{ key: " + key + "\n";

            // Fetches the middle map again by key. It is the same map as the entry's value.
            HashMap<String, HashMap<String, String>> presidio_info = dati_presidi.get(key);
            for (Map.Entry<String, HashMap<String, String>> presidio : presidio_info.entrySet()) {
                key = presidio.getKey();
                print += "keyItem: " + key + "{\n";

                // Only the innermost map is null-checked and skipped when absent. The middle map
                // is iterated without a check.
                HashMap<String, String> misure = presidio_info.get(key);
                if (misure != null)
                    for (String misura_key : misure.keySet()) {
                        String value = misure.get(misura_key);

                        print += "innerKeyItem: " + misura_key + " -- value:" + value + "\n";
                    }
                print += "}";
            }
        }
    }
}
