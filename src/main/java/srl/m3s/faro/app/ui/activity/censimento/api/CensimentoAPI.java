/*
 * Builds Volley JSON POST requests for two backend endpoints, adds them to the shared queue from
 * RequestQueueProxy, and reports outcomes to the CensimentoAPIListener given at construction.
 * postCensimento sends the presidio payload that DatiPresidioModel builds for the CENSIMENTO
 * activity type, then parses the reply into a BaseResponseObject, showing a Toast and hiding
 * progress on transport errors. postPresidiSedeDaCensire sends an id_sede and delivers either a
 * parsed PresidiSedeDaCensireResponseObject or an error string. serializeCensimentoRequest is
 * static and uses no listener: it writes a request body into the local database's RequestQueued
 * table on a background thread.
 */
package srl.m3s.faro.app.ui.activity.censimento.api;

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

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.local_db.model.presidi_sede_da_censire.api.PresidiSedeDaCensireResponseObject;
import srl.m3s.faro.app.local_db.model.queue.RequestQueued;
import srl.m3s.faro.app.local_db.model.queue.SerializedAttivitaCensimentoRequest;
import srl.m3s.faro.app.ui.activity.base.APIEndpoints;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;
import srl.m3s.faro.app.ui.activity.base.RequestQueueProxy;

public class CensimentoAPI extends BaseAPI {

    private final static String TAG = "CensimentoAPI";
    /**
     * Receives every callback of both requests; Volley delivers responses and errors on the main
     * thread, so implementations may touch UI directly.
     */
    private CensimentoAPIListener listener;

    public CensimentoAPI(Context context, CensimentoAPIListener listener) throws NoConnectionAvailableException {
        super(context);
        this.listener = listener;
    }

    /**
     * Returns at once; the outcome reaches the listener asynchronously through the request's
     * response or error callback.
     */
    public void postCensimento(final String token, DatiPresidioModel presidioModel) {
        try {
            RequestQueueProxy.getInstance(this.context).getRequestQueue().add(createCensimentoRequest(token, presidioModel));
        } catch (NullPointerException e) {
        }
    }

    private JsonObjectRequest createCensimentoRequest(String token, DatiPresidioModel presidioModel) {
        // The token is concatenated into the query string as given, and "&isTest=Y" is appended
        // only when APIEndpoints.IS_TEST is set, e.g. token "abc" in test mode gives
        // "...censimento?token=abc&isTest=Y".
        String url = "https://backend.example/apiAntincendio/index.php/api/censimento?token=" + token + ((APIEndpoints.IS_TEST) ? "&isTest=Y" : "");
        JSONObject jsonBody = new JSONObject();
        try {
            // If the put fails, the exception is only printed and the request is still sent with
            // an empty body.
            jsonBody.put("presidio", presidioModel.getPresidioRequestFrom(Constant.TipoAttivita.CENSIMENTO));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "createCensimentoRequest:body ok request-->" + jsonBody);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "createCensimentoRequest:response ok-->" + response);
                        Log.d(TAG, response.toString());
                        // A reply with "success" false still yields a non-null object wrapping the
                        // whole root, so the listener's result method must inspect it for failure
                        // as well as success.
                        BaseResponseObject responseObject = parseCensimentoResponse(context, response);
                        if (responseObject != null) {
                            Log.d(TAG, "createCensimentoRequest:onCensimentoSentResult");
                            listener.onCensimentoSentResult(responseObject);
                        } else {
                            Log.d(TAG, "createCensimentoRequest:onCensimentoSentResult:ko");
                            listener.onHideProgress();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Prefers the HTTP status code when the server answered, e.g. "503", and falls
                    // back to Volley's own message for timeouts or connection failures with no
                    // response.
                    String errorCode = (error.networkResponse != null) ? Integer.toString(error.networkResponse.statusCode) : error.getMessage();
                    Toast.makeText(context, "Errore di comunicazione con il Server: riprovare o contattare il Supporto Tecnico\nError " + errorCode, Toast.LENGTH_LONG).show();

                } catch (NullPointerException e) {
                } finally {
                    // In finally so the progress indicator is hidden whether or not building the
                    // Toast throws.
                    listener.onHideProgress();
                }
            }
        });
        // Each attempt times out after 5000 ms; with Volley's default single retry and backoff
        // multiplier 1, the retry waits 5000 + 5000 × 1 = 10000 ms before the error callback runs.
        req.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return req;
    }

    /**
     * Converts the org.json object to text and reparses it as a Gson tree; on success the
     * BaseResponseObject wraps only "data", on failure the whole root so the server's error fields
     * stay readable.
     */
    public BaseResponseObject parseCensimentoResponse(Context context, JSONObject jsonObject) {

        Gson gson = new Gson();
        String jsonString = jsonObject.toString();
        if (jsonString == null || jsonString.equals("")) {
            return BaseResponseObject.createEmptyResponseFromServer(context);
        } else {
            try {
                JsonObject rootObject = gson.fromJson(jsonString, JsonObject.class);

                if (!rootObject.get("success").getAsBoolean()) {
                    BaseResponseObject responseObject = new BaseResponseObject(rootObject);
                    return responseObject;
                }

                // A "data" that is missing or not an object throws here, which the catch below
                // turns into the "500" error response.
                JsonObject dataObject = rootObject.get("data").getAsJsonObject();
                BaseResponseObject responseObject = new BaseResponseObject(dataObject);
                return responseObject;

            } catch (JSONException | RuntimeException e) {
                e.printStackTrace();
                // A JSONException or a runtime exception, e.g. for a missing "success", becomes an
                // error response with code "500" instead of propagating.
                return BaseResponseObject.createErrorResponseWithMessage(context, e.getMessage(), "500");
            }

        }
    }

    /**
     * Static and fire-and-forget: AsyncTask.execute runs the Runnable on the serial background
     * executor, so the database insert stays off the calling thread and this method returns before
     * it completes.
     */
    public static void serializeCensimentoRequest(Context context, JSONObject jsonObject) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The same timestamp goes into both the serialized request and the queue row so
                // the two stay paired.
                long timestamp = Utils.getActualTimestamp();
                SerializedAttivitaCensimentoRequest serializedRequest = new SerializedAttivitaCensimentoRequest(jsonObject, timestamp);
                // The censimento type code stored with the row distinguishes it from queued
                // requests of other API types.
                AppDatabase.getInstance(context).requestQueuedDao().insertRequestInQueue(new RequestQueued(serializedRequest.serializeToJson(), timestamp, Constant.TipoAPI.censimento.fromEnumToInt()));
            }
        });

    }

    /**
     * Like postCensimento, only enqueues; the listener is called later with either the parsed
     * object or an error string.
     */
    public void postPresidiSedeDaCensire(final String token, String idSede) {
        try {
            RequestQueueProxy.getInstance(this.context).getRequestQueue().add(createPresidiSedeDaCensireRequest(token, idSede));
        } catch (NullPointerException e) {
        }
    }

    private JsonObjectRequest createPresidiSedeDaCensireRequest(String token, String idSede) {
        String url = "https://backend.example/apiAntincendio/index.php/api/dacensireSede?token=" + token + ((APIEndpoints.IS_TEST) ? "&isTest=Y" : "");

        // the query string carries the token and is kept out of the log
        Log.d(TAG, "postPresidiSedeDaCensire:url->" + url.substring(0, url.indexOf('?')));
        Log.d(TAG, "postPresidiSedeDaCensire:id_sede->" + idSede);
        JSONObject jsonBody = new JSONObject();
        try {
            // A null idSede makes JSONObject.put remove the key, so the request goes out with an
            // empty body "{}".
            jsonBody.put("id_sede", idSede);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "response ok-->" + response);
                        Log.d(TAG, response.toString());
                        // Unlike the census request, a null parse result is turned into the
                        // generic error message rather than a bare onHideProgress call.
                        PresidiSedeDaCensireResponseObject responseObject = parsePresidiSedeDaCensireResponse(context, response);
                        if (responseObject != null) {
                            listener.onPresidiSedeDaCensireSentResult(responseObject);
                        } else {
                            listener.onPresidiSedeDaCensireSentErrorResult(context.getResources().getString(R.string.generic_error));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Starts from the generic message so the listener always receives non-null text,
                // e.g. a 404 reply yields "404" and an error with no response and no message keeps
                // the generic string.
                String errorCode = context.getResources().getString(R.string.generic_error);
                try {
                    errorCode = (error.networkResponse != null) ? Integer.toString(error.networkResponse.statusCode) : (error.getMessage() != null ? error.getMessage() : errorCode);
                } catch (NullPointerException e) {
                    // keeps the generic error message
                } finally {
                    Log.d(TAG, "response ko-->" + errorCode);
                    listener.onPresidiSedeDaCensireSentErrorResult(errorCode);
                }
            }
        });
        // Same timeout and retry settings as the census request: 5000 ms, then one retry at 10000
        // ms.
        req.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return req;

    }

    /**
     * Returns null on a false "success" flag or a parse exception. The caller turns null into the
     * generic error message.
     */
    public PresidiSedeDaCensireResponseObject parsePresidiSedeDaCensireResponse(Context context, JSONObject jsonObject) {

        Gson gson = new Gson();
        String jsonString = jsonObject.toString();
        if (jsonString == null || jsonString.equals("")) {
            return null;
        } else {
            try {
                JsonObject rootObject = gson.fromJson(jsonString, JsonObject.class);

                if (!rootObject.get("success").getAsBoolean()) {
                    return null;
                }

                JsonObject dataObject = rootObject.get("data").getAsJsonObject();

                // Only the "data" object is handed to the deserializer; "success" has already been
                // checked above.
                PresidiSedeDaCensireResponseObject responseObject = PresidiSedeDaCensireResponseObject.deserializeFromJsonData(dataObject);
                return responseObject;

            } catch (JSONException | RuntimeException e) {
                e.printStackTrace();
                return null;
            }

        }
    }

}
