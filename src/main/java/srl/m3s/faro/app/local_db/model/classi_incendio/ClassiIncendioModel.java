/*
 * Parses a Gson JsonObject that maps each key to an array of string-to-string objects into a
 * nested HashMap of lists of maps, kept in classi_incendio behind a getter and setter. A type
 * token carries the full generic type, so Gson builds HashMap and ArrayList instances holding
 * strings rather than its default untyped structures. The debug helper walks every key and inner
 * entry to build a text dump per key.
 */
package srl.m3s.faro.app.local_db.model.classi_incendio;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ClassiIncendioModel {

    private static String TAG = "ClassiIncendioModel";

    private HashMap<String, ArrayList<HashMap<String,String>>> classi_incendio;

    public HashMap<String, ArrayList<HashMap<String, String>>> getClassi_incendio() {
        return classi_incendio;
    }

    public void setClassi_incendio(HashMap<String, ArrayList<HashMap<String, String>>> classi_incendio) {
        this.classi_incendio = classi_incendio;
    }

    public ClassiIncendioModel(JsonObject data) throws JSONException {

        Gson g = new Gson();
        // This empty map is overwritten by the parse result below.
        this.classi_incendio = new HashMap<>();

        // The anonymous TypeToken subclass keeps the generic type available at runtime, which
        // erasure would otherwise lose.
        Type jsonType = new TypeToken<HashMap<String, ArrayList<HashMap<String, String>>>>() {}.getType();

        this.classi_incendio = g.fromJson(data,jsonType);

    }

    // DEBUG
    private void printAllForDebug(){

        // For each key, every inner map's entries become "innerKeyItem: k -- value:v" lines placed
        // between "{ key: ..." and "}".
        for (Map.Entry<String, ArrayList<HashMap<String, String>>> entry : this.classi_incendio.entrySet()) {
            String key = entry.getKey();

            ArrayList<HashMap<String, String>> value = this.classi_incendio.get(key);
            String result = "{ key: " + key + "\n";

            if (value != null) {
                for (HashMap<String, String> inh_value : value) {
                    for (Map.Entry<String, String> entryInner : inh_value.entrySet()) {

                        String innerKeyModelloTaniche = entryInner.getKey();
                        String innerValueModelloTaniche = inh_value.get(innerKeyModelloTaniche);

                        result += "innerKeyItem: " + innerKeyModelloTaniche + " -- value:" + innerValueModelloTaniche + "\n";
                    }
                }
            }
            result += "}";
        }
    }

}
