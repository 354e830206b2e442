/*
 * Stores a JSON object in the rapporto field with a timestamp and round-trips it through Gson
 * text. The constructor parameter is named presidio but fills rapporto. getPresidioRequest wraps
 * rapporto under a rapporto key, and getIdAttivita reads id_attivita as a number.
 */
package srl.m3s.faro.app.local_db.model.queue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SerializedAttivitaRapportoRequest implements Serializable
{
    public  JsonObject rapporto;

    public long   timestamp;

    public SerializedAttivitaRapportoRequest()
    {
    }

    public SerializedAttivitaRapportoRequest(JSONObject presidio, long timestamp)
    {
        this.rapporto = new Gson().fromJson(presidio.toString(), JsonObject.class);
        this.timestamp = timestamp;
    }

    public JSONObject getPresidioRequest()
    {
        try
        {
            JSONObject data = new JSONObject();
            try
            {
                // A null rapporto throws here and the outer catch returns null; a parse error is
                // printed and the empty object is returned.
                data.put("rapporto", new JSONObject(this.rapporto.toString()));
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

    public static SerializedAttivitaRapportoRequest deserializeFromJson(String json)
    {
        return ((json==null) || (json.isEmpty()))
               ? null
               : new Gson().fromJson(json, SerializedAttivitaRapportoRequest.class);
    }

    public String getIdAttivita()
    {
        try
        {
            if (rapporto != null)
            {
                // Reads id_attivita as an int and turns it into text, so 42 gives "42"; a null
                // rapporto, a missing key or a non-numeric value gives an empty string.
                return rapporto.get("id_attivita").getAsInt() + "";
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
