/*
 * Holds the outcome of a presidio lookup. On success it wraps the server's "data" object and
 * parses its nested "presidio" object. The static factories build failed responses by setting
 * success, message and code directly on an empty instance.
 */
package srl.m3s.faro.app.ui.activity.dati_presidio;

import android.content.Context;

import com.google.gson.JsonObject;

import org.json.JSONException;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;

public class DatiPresidioResponse extends BaseResponseObject {

    /**
     * Stays null when "presidio" is missing or is not a JSON object (for example an array or JSON
     * null), so callers of getPresidio must handle null.
     */
    DatiPresidioObject presidio;

    public DatiPresidioResponse(JsonObject obj) throws JSONException {
        super(obj);
        if(obj.has("presidio")) {
            if(obj.get("presidio").isJsonObject()) {
                presidio = new DatiPresidioObject(obj.get("presidio").getAsJsonObject());
            }
        }
    }

    /**
     * Used by the factories below, which fill the inherited fields after construction.
     */
    public DatiPresidioResponse() {
        super();
    }

    public DatiPresidioObject getPresidio() {
        return presidio;
    }

    public static DatiPresidioResponse createEmptyResponseFromServer(Context context) {
        DatiPresidioResponse response = new DatiPresidioResponse();
        response.success = false;
        response.message = context.getResources().getString(R.string.error_message_empty_server_response);
        // An empty code marks a failure that has no server error code; parse failures in
        // DatiPresidioAPI use "500" instead.
        response.code = "";
        return response;
    }

    public static DatiPresidioResponse createGenericErrorResponseFromServer(Context context) {
        DatiPresidioResponse response = new DatiPresidioResponse();
        response.success = false;
        response.message = context.getResources().getString(R.string.generic_error);
        response.code = "";
        return response;
    }

    /**
     * The two-argument form leaves code empty; use the three-argument form to keep a server error
     * code.
     */
    public static DatiPresidioResponse createErrorResponseWithMessage(Context context, String message) {
        DatiPresidioResponse response = new DatiPresidioResponse();
        response.success = false;
        response.message = message;
        response.code = "";
        return response;
    }

    public static DatiPresidioResponse createErrorResponseWithMessage(Context context, String message, String code) {
        DatiPresidioResponse response = new DatiPresidioResponse();
        response.success = false;
        response.message = message;
        response.code = code;
        return response;
    }
}
