/*
 * Wraps one request's JSON object with a timestamp so it can be stored as text and rebuilt later.
 * The constructor copies an org.json JSONObject into a Gson JsonObject by printing and reparsing
 * it, which lets serializeToJson write it as nested JSON. getPresidioRequest converts it back
 * under a presidio key, and getCodiceQr reads a single field from it.
 */
package srl.m3s.faro.app.local_db.model.queue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SerializedAttivitaCensimentoRequest implements Serializable
{
    public JsonObject presidio;

    public long timestamp;

    public SerializedAttivitaCensimentoRequest()
    {
    }

    public SerializedAttivitaCensimentoRequest(JSONObject presidio, long timestamp)
    {
        this.presidio = new Gson().fromJson(presidio.toString(), JsonObject.class);
        this.timestamp = timestamp;
    }

    public JSONObject getPresidioRequest()
    {
        try
        {
            JSONObject data = new JSONObject();
            try
            {
                // If presidio is null, the toString call throws and the outer catch returns null.
                // A parse failure here is only printed, and data is returned without the key.
                data.put("presidio", new JSONObject(this.presidio.toString()));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return data;
        }
        catch (Exception e) {
            return null;
        }
    }

    public String serializeToJson()
    {
        return new Gson().toJson(this);
    }

    public static SerializedAttivitaCensimentoRequest deserializeFromJson(String json)
    {
        return ((json==null) || (json.isEmpty()))
               ? null
               : new Gson().fromJson(json, SerializedAttivitaCensimentoRequest.class);
    }

    public String getCodiceQr()
    {
        try
        {
            if (presidio != null)
            {
                // A missing key makes get return null and this call throw, so a missing key, a
                // null presidio, or a value that cannot be read as a string all give an empty
                // string.
                return presidio.get("codice_qr").getAsString();
            }
            else
            {
                return "";
            }

        }
        catch (Exception e)
        {
            return "";
        }
    }


}
