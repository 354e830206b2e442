/*
 * Fetches data for a site from the presidiAttivita endpoint: posts the id_sede through the shared
 * Volley queue, parses the success/data envelope into a PresidiAttivitaResponseObject and passes
 * it to the CensimentoLiberoAPIListener. Both failure routes, a reply that does not parse or a
 * transport error, end in onPresidiAttivitaErrorResult with a status code, Volley's message or the
 * generic error text, so the listener hears once per completed request.
 */
package srl.m3s.faro.app.ui.activity.censimento.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.local_db.model.presidi_attivita.api.PresidiAttivitaResponseObject;
import srl.m3s.faro.app.ui.activity.base.APIEndpoints;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.RequestQueueProxy;

public class CensimentoLiberoAPI extends BaseAPI {

    private final static String TAG = "CensimentoLiberoAPI";
    /**
     * Gets exactly one result or error callback per request that reached the queue, on the main
     * thread where Volley delivers.
     */
    private CensimentoLiberoAPIListener listener;

    public CensimentoLiberoAPI(Context context, CensimentoLiberoAPIListener listener) throws NoConnectionAvailableException {
        super(context);
        this.listener = listener;
    }

    /**
     * When the NullPointerException is caught the request is never queued and the listener
     * receives no callback at all.
     */
    public void postPresidiAttivita(final String token, String idSede) {
        try {
            RequestQueueProxy.getInstance(this.context).getRequestQueue().add(createPresidiAttivitaRequest(token, idSede));
        } catch (NullPointerException e) {
            Log.e(TAG, "postPresidiAttivita: ", e);
        }
    }

    private JsonObjectRequest createPresidiAttivitaRequest(String token, String idSede) {
        // The token goes into the query string unchanged, plus "&isTest=Y" only when
        // APIEndpoints.IS_TEST is set.
        String url = "https://backend.example/apiAntincendio/index.php/api/presidiAttivita?token=" + token + ((APIEndpoints.IS_TEST) ? "&isTest=Y" : "");

        // the query string carries the token and is kept out of the log
        Log.d(TAG, "createPresidiAttivitaRequest:url->" + url.substring(0, url.indexOf('?')));
        Log.d(TAG, "createPresidiAttivitaRequest:id_sede->" + idSede);
        JSONObject jsonBody = new JSONObject();
        try {
            // A null idSede removes the key, leaving an empty "{}" body.
            jsonBody.put("id_sede", idSede);
        } catch (org.json.JSONException e) {
            Log.e(TAG, "createPresidiAttivitaRequest: ", e);
        }

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> {
                    Log.d(TAG, "response ok-->" + response);
                    // Any null from the parser is reported as the generic error text, so the
                    // listener cannot tell parse failures from a false "success".
                    PresidiAttivitaResponseObject responseObject = parsePresidiAttivitaResponse(context, response);
                    if (responseObject != null) {
                        listener.onPresidiAttivitaResult(responseObject);
                    } else {
                        listener.onPresidiAttivitaErrorResult(context.getResources().getString(R.string.generic_error));
                    }
                }, error -> {
            String errorCode = context.getResources().getString(R.string.generic_error);
            try {
                // Uses the status code when a response exists, otherwise Volley's message, or the
                // generic text when that is null.
                errorCode = (error.networkResponse != null) ? Integer.toString(error.networkResponse.statusCode) : (error.getMessage() != null ? error.getMessage() : errorCode);
            } catch (NullPointerException e) {
                Log.e(TAG, "createPresidiAttivitaRequest: ", e);
            } finally {
                Log.d(TAG, "response ko-->" + errorCode);
                listener.onPresidiAttivitaErrorResult(errorCode);
            }
        });
        // Each attempt times out after 5000 ms; Volley's default single retry doubles that to
        // 10000 ms with multiplier 1.
        req.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return req;
    }

    /**
     * Null means an empty body, a false "success", a JSONException, a missing "success" or a
     * missing or non-object "data".
     */
    public PresidiAttivitaResponseObject parsePresidiAttivitaResponse(Context context, JSONObject jsonObject) {

        Gson gson = new Gson();
        String jsonString = jsonObject.toString();
        if (jsonString.isEmpty()) {
            return null;
        } else {
            try {
                // Reparses the org.json text as a Gson tree so the fields can be read with Gson
                // accessors.
                JsonObject rootObject = gson.fromJson(jsonString, JsonObject.class);

                if (!rootObject.get("success").getAsBoolean()) {
                    return null;
                }

                JsonObject dataObject = rootObject.get("data").getAsJsonObject();

                // Only the "data" object reaches the deserializer, e.g.
                // {"success":true,"data":{...}} passes the inner object.
                return PresidiAttivitaResponseObject.deserializeFromJsonData(dataObject);

            } catch (JSONException | RuntimeException e) {
                Log.e(TAG, "parsePresidiAttivitaResponse: ", e);
                return null;
            }

        }
    }

}
