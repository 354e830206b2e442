/*
 * Sends a completed report to the server as a JSON POST through Volley, turns the JSON reply into
 * a BaseResponseObject and reports the outcome to a RapportoAPIListener. postRapporto builds the
 * request with createRapportoRequest and adds it to the shared request queue. Volley then calls
 * either the success listener, which parses the reply with parseRapportoResponse and picks
 * onRapportoSentResult, onRapportoSentErrorResult or onHideProgress, or the error listener, which
 * shows a toast and then calls onHideProgress. serializeRapportoRequest is static and separate: on
 * a background thread it stores a request body in the local database queue, tagged with the
 * current timestamp and the rapporto API type.
 */
package srl.m3s.faro.app.ui.activity.rapporto.api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.model.queue.RequestQueued;
import srl.m3s.faro.app.local_db.model.queue.SerializedAttivitaRapportoRequest;
import srl.m3s.faro.app.ui.activity.base.APIEndpoints;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;
import srl.m3s.faro.app.ui.activity.base.RequestQueueProxy;
import srl.m3s.faro.app.ui.activity.rapporto.model.DatiRapportoModel;

public class RapportoAPI extends BaseAPI {

    private static String TAG = "RapportoAPI";

    /**
     * Set once by the constructor; each completed request ends in one call to one of its three
     * methods.
     */
    private RapportoAPIListener listener;

    /**
     * The super constructor may throw NoConnectionAvailableException, as declared, so callers must
     * handle it before any post.
     */
    public RapportoAPI(Context context, RapportoAPIListener listener) throws NoConnectionAvailableException {
        super(context);
        this.listener = listener;
    }

    /**
     * Returns at once; the result arrives later through the listener. A NullPointerException while
     * getting the queue or building the request is caught, and then nothing is sent and the
     * listener is never called.
     */
    public void postRapporto(String tokenApp, DatiRapportoModel datiRapporto){
        try {
            RequestQueueProxy.getInstance(context).getRequestQueue().add(createRapportoRequest(tokenApp, datiRapporto));
        } catch (NullPointerException exc) {
        }
    }

    private JsonObjectRequest createRapportoRequest(String token, DatiRapportoModel datiRapporto){
        // The token is a query parameter, and an isTest parameter is appended only while
        // APIEndpoints.IS_TEST is set.
        String url = "https://reports.example/apiAntincendio/index.php/api/rapporto?token=" + token + (APIEndpoints.IS_TEST ? "&isTest=Y" : "");

        // the token is masked in the log
        Log.d(TAG, "createRapportoRequest:url-->"+url.replace("token=" + token, "token=***"));


        JSONObject body = new JSONObject();
        try {
            // The report is nested under the "rapporto" key; if getRequestBody returns null,
            // JSONObject.put removes the mapping and the body goes out as an empty object.
            body.put("rapporto", datiRapporto.getRequestBody());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "createRapportoRequest:body ok request-->"+body);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d(TAG, "createRapportoRequest:response ok-->"+response);
                Log.d(TAG, response.toString());
                BaseResponseObject baseResponse = parseRapportoResponse(context, response);
                // A reply that parses with success true goes to onRapportoSentResult, success
                // false passes only the message to onRapportoSentErrorResult, and a null result
                // just hides the progress.
                if(baseResponse!=null) {
                    Log.d(TAG, "createRapportoRequest:onRapportoSentResult");
                    if(baseResponse.success)
                        listener.onRapportoSentResult(baseResponse);
                    else
                        listener.onRapportoSentErrorResult(baseResponse.message);
                }
                else {
                    Log.d(TAG, "createRapportoRequest:onRapportoSentResult:ko");
                    listener.onHideProgress();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Uses the HTTP status when the server answered, otherwise Volley's message;
                    // e.g. a 404 reply shows "Error 404".
                    String errore = error.networkResponse != null ? Integer.toString(error.networkResponse.statusCode) : error.getMessage();
                    Toast.makeText(context,"Errore di comunicazione con il Server: riprovare o contattare il Supporto Tecnico\n" + "Error " + errore, Toast.LENGTH_LONG).show();
                } catch (NullPointerException exc) {

                } finally {
                    // Runs in finally so the progress is hidden even when the toast cannot be
                    // shown.
                    listener.onHideProgress();
                }
            }
        });
        // 5000 ms first timeout, one retry, multiplier 1.0: the retry waits 5000 + 5000 × 1.0 =
        // 10000 ms, so about 15 s can pass before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));

        return request;
    }

    /**
     * On success false the whole reply is wrapped, and on success true only its "data" object is;
     * a missing key or a wrong JSON type throws and becomes an error response with code "500".
     */
    public BaseResponseObject parseRapportoResponse(Context context, JSONObject response) {

        Gson gson = new Gson();
        String resp = response.toString();

        BaseResponseObject responseObject;
        if (resp == null || resp.equals("")) {
            responseObject = BaseResponseObject.createEmptyResponseFromServer(context);
            return responseObject;
        }

        try {
            JsonObject jobj_response = gson.fromJson(resp, JsonObject.class);
            // A missing "success" key makes get return null, and getAsBoolean then throws a
            // NullPointerException that the catch below turns into an error response.
            Boolean success = jobj_response.get("success").getAsBoolean();
            if (!success) {
                return new BaseResponseObject(jobj_response);
            } else {
                JsonObject jobj_data = jobj_response.get("data").getAsJsonObject();
                responseObject = new BaseResponseObject(jobj_data);
            }


        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            // E.g. a reply of {"success":true} with no "data" object lands here with the
            // exception's message.
            responseObject = BaseResponseObject.createErrorResponseWithMessage(context, e.getMessage(), "500");
        }

        return responseObject;
    }

    /**
     * AsyncTask.execute uses the serial executor, so the caller returns before the row is written
     * and queued inserts run one at a time.
     */
    public static void serializeRapportoRequest(final Context context, final JSONObject requestBody) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The same timestamp goes into the serialized request and the queue row so the two
                // match.
                long nowTS = Utils.getActualTimestamp();
                SerializedAttivitaRapportoRequest request = new SerializedAttivitaRapportoRequest(requestBody, nowTS);

                AppDatabase.getInstance(context).requestQueuedDao()
                        .insertRequestInQueue(new RequestQueued(
                                request.serializeToJson(),
                                nowTS,
                                Constant.TipoAPI.rapporto.fromEnumToInt()));
            }
        });
    }

}
