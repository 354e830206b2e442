/*
 * Deserializes a JSON object whose members are arrays of questions into a map from each member
 * name to its list of ChecklistDomandaModel. The constructor does all the work with Gson, and the
 * getter then exposes the resulting map.
 */
package srl.m3s.faro.app.local_db.model.checklist.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ChecklistPresidiModel {

    private static String TAG = "ChecklistPresidiModel";

    private HashMap<String, List<ChecklistDomandaModel>> checklist_presidi;

    public HashMap<String, List<ChecklistDomandaModel>> getChecklist_presidi() {
        return checklist_presidi;
    }

    public void setChecklist_presidi(HashMap<String, List<ChecklistDomandaModel>> checklist_presidi) {
        this.checklist_presidi = checklist_presidi;
    }

    public ChecklistPresidiModel(JsonObject data) throws JSONException {
        Gson gson = new Gson();

        checklist_presidi = new HashMap<>();
        // The anonymous TypeToken subclass captures the full generic type. Passing HashMap.class
        // alone would make Gson build its own generic maps for the list elements instead of
        // ChecklistDomandaModel objects.
        Type type = new TypeToken<HashMap<String, List<ChecklistDomandaModel>>>() {}.getType();
        checklist_presidi = gson.fromJson(data, type);
    }

    private void printAllForDebug() {
        Iterator it = checklist_presidi.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry m = (Map.Entry) it.next();

            String key = (String) m.getKey();
            List<ChecklistDomandaModel> domande = checklist_presidi.get(key);
        }
    }
}
