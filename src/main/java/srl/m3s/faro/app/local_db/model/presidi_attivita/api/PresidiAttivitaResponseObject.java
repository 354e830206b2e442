/*
 * Wraps a Gson-mapped response whose only data is a list of maps, each map from a key to a list of
 * activity-device entries. It can be turned back into JSON and rebuilt from a string or from an
 * already parsed JsonObject.
 */
package srl.m3s.faro.app.local_db.model.presidi_attivita.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

@SuppressWarnings("unused")
public class PresidiAttivitaResponseObject {
    private static final String TAG = "PresidiAttivitaResponseObject";

    /**
     * Gson fills these entries field by field by name, so the JsonObject constructor of the item
     * type is not run for them.
     */
    private List<Map<String, List<DatiPresidioAttivitaObject>>> presidi;

    public List<Map<String, List<DatiPresidioAttivitaObject>>> getPresidi() {
        return presidi;
    }

    public String serializeToJson() {
        return new Gson().toJson(this);
    }

    public static PresidiAttivitaResponseObject deserializeFromJson(String json_string) {
        // A null or empty input gives null rather than an exception.
        if (json_string == null || json_string.isEmpty()) return null;
        return new Gson().fromJson(json_string, PresidiAttivitaResponseObject.class);
    }

    public static PresidiAttivitaResponseObject deserializeFromJsonData(JsonObject data) throws JSONException {
        // This gives the same result as the class-based overload, because the TypeToken names a
        // plain, non-generic type.
        return new Gson().fromJson(data.getAsJsonObject(), new TypeToken<PresidiAttivitaResponseObject>() {}.getType());
    }
}
