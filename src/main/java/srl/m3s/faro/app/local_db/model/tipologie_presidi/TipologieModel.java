/*
 * Holds a string-to-string map of presidio types that Gson parses from a JSON object. The map is
 * never null: if parsing yields null, it simply stays empty.
 */
package srl.m3s.faro.app.local_db.model.tipologie_presidi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class TipologieModel {
    private final HashMap<String, String> tipologie;

    public TipologieModel (JsonObject data) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type, which a
        // plain class literal would lose to erasure.
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();

        tipologie = new HashMap<>();

        HashMap<String, String> map = gson.fromJson(data, type);
        if (map != null) {
            tipologie.putAll(map);
        }
    }

    /**
     * Returns the internal map itself, so any change the caller makes also changes this model.
     */
    public HashMap<String, String> getTipologie() {
        return tipologie;
    }
}
