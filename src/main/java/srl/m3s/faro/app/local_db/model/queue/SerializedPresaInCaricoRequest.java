/*
 * Holds a pending take-over request as plain public fields: site id, answers by question id, and
 * creation time. Gson turns it into JSON for the offline request queue, and the static parser
 * reads it back.
 */
package srl.m3s.faro.app.local_db.model.queue;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;

public class SerializedPresaInCaricoRequest implements Serializable {

    public Integer sedeId;
    public HashMap<Integer,String> checklist;
    public long timestamp;

    public SerializedPresaInCaricoRequest(){}

    public SerializedPresaInCaricoRequest(Integer sedeId, HashMap<Integer, String> answers, long timestamp) {
        this.sedeId = sedeId;
        this.checklist = answers;
        this.timestamp = timestamp;
    }

    public String serializeToJson(){
        Gson gsonObj = new Gson();
        String json = gsonObj.toJson(this);
        return json;
    }

    /**
     * Returns null for a null or empty string; otherwise Gson fills the public fields from the
     * JSON.
     */
    public static SerializedPresaInCaricoRequest deserializeFromJson(String json) {
        SerializedPresaInCaricoRequest object = null;

        if (json != null && !json.isEmpty()) {
            Gson gsonObj = new Gson();
            object = gsonObj.fromJson(json, SerializedPresaInCaricoRequest.class);
        }

        return object;
    }

}
