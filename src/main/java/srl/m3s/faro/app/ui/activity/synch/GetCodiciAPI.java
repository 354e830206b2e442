/*
 * getCodici sends a POST with the token in the query string through the shared Volley queue, and
 * parseGetCodiciResponse turns the reply into a GetCodiciObject built from its data member. Only a
 * non-null result reaches the listener, so an empty reply, a success false answer or a parse
 * failure leaves the caller with no callback.
 */
package srl.m3s.faro.app.ui.activity.synch;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import srl.m3s.faro.app.local_db.model.synch.GetCodiciObject;
import srl.m3s.faro.app.ui.activity.base.APIEndpoints;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.RequestQueueProxy;

/**
 * This class calls the ws to get the white and warehouse QR codes-->/api/getCodici
 */
public class GetCodiciAPI extends BaseAPI {

    private static String TAG = GetCodiciAPI.class.getSimpleName();

    private GetCodiciListener getCodiciListener;

    /**
     * super(context) can throw NoConnectionAvailableException, in which case no instance exists
     * and no request is made.
     */
    public GetCodiciAPI(Context context, GetCodiciListener getCodiciListener) throws NoConnectionAvailableException {
        super(context);
        this.getCodiciListener = getCodiciListener;
    }

    /**
     * The listener hears only a parsed answer; an error is shown as a toast or through handleError.
     */
    public void getCodici(final String token) {
        String url = APIEndpoints.API_BASE_URL + APIEndpoints.API_POST_GET_CODICI + "?token=" + token;
        Log.d(TAG, "GetCodiciAPI-->url:" + APIEndpoints.API_POST_GET_CODICI);
        StringRequest sr = new StringRequest(Request.Method.POST, url, response -> {
            GetCodiciObject codici = parseGetCodiciResponse(response);
            if (codici != null) {
                getCodiciListener.onGetCodici(codici);
            }
        }, error -> {
            // With an HTTP reply the toast shows its status code, such as "Error 500"; without
            // one, as on a timeout, it shows the exception message instead.
            String error_code = error.networkResponse != null ? Integer.toString(error.networkResponse.statusCode) : error.getMessage();
            Toast.makeText(context, "Errore di comunicazione con il Server: riprovare o contattare il Supporto Tecnico\nError " + error_code, Toast.LENGTH_LONG).show();
        });
        // Volley delivers both callbacks on the main thread, which lets them show toasts directly.
        RequestQueueProxy.getInstance(context).getRequestQueue().add(sr);
    }

    /**
     * Returns the GetCodiciObject built from the data member, or null when the response is empty
     * or success is false.
     */
    public GetCodiciObject parseGetCodiciResponse(String jsonResponse) {
        if (jsonResponse == null || jsonResponse.equals("")) {
            Toast.makeText(context, "Il Server ha risposto con una risposta vuota", Toast.LENGTH_SHORT).show();
            return null;
        }
        try {
            JsonObject wrapperResults = new Gson().fromJson(jsonResponse, JsonObject.class);
            // A reply with no success member throws here and falls into the catch below, which
            // returns null.
            if (!wrapperResults.get("success").getAsBoolean()) {
                if (wrapperResults.has("error")) {
                    // The Gson element is turned back into text and reparsed with org.json because
                    // handleError takes a JSONObject, and an error that is not an object throws
                    // JSONException, which is caught below.
                    handleError(new JSONObject(wrapperResults.get("error").toString()));
                }
                return null;
            }
            return new GetCodiciObject(wrapperResults.get("data").getAsJsonObject());
        } catch (JSONException | RuntimeException e) {
            Log.e(TAG, "parseGetCodiciResponse: ", e);
            return null;
        }
    }
}
