/*
 * Parses a sync response holding two string arrays, codici_bianchi and codici_magazzino, into
 * lists with Gson, so callers read plain fields after construction.
 */
package srl.m3s.faro.app.local_db.model.synch;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;

public class GetCodiciObject {

    public GetCodiciObject(JsonObject response) throws JSONException {
        Gson gson = new Gson();

        // Each list starts empty, so a missing key or a non-array value such as a string or JSON
        // null leaves an empty list rather than null.
        codici_bianchi = new ArrayList<>();
        if (response.get("codici_bianchi") != null && response.get("codici_bianchi").isJsonArray())
            codici_bianchi = gson.fromJson(response.get("codici_bianchi").getAsJsonArray(), new TypeToken<ArrayList<String>>() {
            }.getType());

        codici_magazzino = new ArrayList<>();
        if (response.get("codici_magazzino") != null && response.get("codici_magazzino").isJsonArray())
            codici_magazzino = gson.fromJson(response.get("codici_magazzino").getAsJsonArray(), new TypeToken<ArrayList<String>>() {
            }.getType());

    }

    public ArrayList<String> codici_bianchi;
    public ArrayList<String> codici_magazzino;

}
