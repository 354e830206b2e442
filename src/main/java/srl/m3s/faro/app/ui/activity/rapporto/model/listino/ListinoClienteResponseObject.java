/*
 * Turns a Gson JsonObject into a wrapper holding one client price list; Gson fills the listino
 * field by reflection.
 */
package srl.m3s.faro.app.ui.activity.rapporto.model.listino;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

import java.lang.reflect.Type;

public class ListinoClienteResponseObject {

    private ListinoClienteModel listino;

    public ListinoClienteModel getListino() {
        return listino;
    }

    public void setListino(ListinoClienteModel listino) {
        this.listino = listino;
    }

    /**
     * The TypeToken gives Gson the target type, and getAsJsonObject on a JsonObject returns that
     * same object, so the whole given tree is mapped.
     */
    public static ListinoClienteResponseObject deserializeFromJsonData(JsonObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        Type listType = new TypeToken<ListinoClienteResponseObject>() {
        }.getType();
        return gson.fromJson(jsonObject.getAsJsonObject(), listType);
    }
}
