/*
 * Parses a close-activity reply: on top of the base message, code and success, it reads
 * id_attivita, given as text or number, into an int.
 */
package srl.m3s.faro.app.ui.activity.base;

import com.google.gson.JsonObject;

import org.json.JSONException;

import srl.m3s.faro.app.helper.Utils;

public class ChiudiAttivitaResponseObject extends BaseResponseObject {

    private int idAttivita;

    public ChiudiAttivitaResponseObject(JsonObject jRes) throws JSONException {

        super(jRes);

        // Stays -1 when id_attivita is missing, JSON null or rejected by Utils.isANumber, so -1
        // means no id.
        idAttivita = -1;

        if(jRes.has("id_attivita")){
            if(!jRes.get("id_attivita").isJsonNull()){
                String id_attivita_asString = jRes.get("id_attivita").getAsString();
                if(Utils.isANumber(id_attivita_asString)){
                    idAttivita =Integer.parseInt(id_attivita_asString);
                }
            }
        }
    }

    public int getIdAttivita(){
        return idAttivita;
    }

}
