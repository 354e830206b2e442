/*
 * Sends humidity readings to a remote endpoint with Volley and reports the outcome through a
 * RilevazioneUmiditaAPIListener, or stores the request in the local database queue for later.
 * postRilevazioneUmidita builds a JSON POST with createRilevazioneUmiditaRequest and adds it to
 * the shared request queue. When a response arrives, parseRilevazioneUmiditaResponse turns it into
 * a BaseResponseObject; success goes to onSentResult and failure goes to handleError. On a
 * transport error a toast shows the status code or message, and the listener is told to hide
 * progress. serializeRilevazioneUmiditaRequest instead writes the same data, with a timestamp, as
 * a queued database row tagged with the humidity API type.
 */
package srl.m3s.faro.app.ui.activity.rilevazione_umidita.api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.model.queue.RequestQueued;
import srl.m3s.faro.app.local_db.model.queue.SerializedaRilevazioneUmiditaRequest;
import srl.m3s.faro.app.ui.activity.base.APIEndpoints;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;
import srl.m3s.faro.app.ui.activity.base.RequestQueueProxy;
import srl.m3s.faro.app.ui.activity.rilevazione_umidita.Measure;

public class RilevazioneUmiditaAPI extends BaseAPI {
    private static String TAG = RilevazioneUmiditaAPI.class.getSimpleName();

    /**
     * Set once in the constructor and called from both response callbacks.
     */
    private RilevazioneUmiditaAPIListener listener;

    /**
     * Can throw NoConnectionAvailableException, which the caller must handle before any request
     * can be sent.
     */
    public RilevazioneUmiditaAPI(Context context, RilevazioneUmiditaAPIListener listener) throws NoConnectionAvailableException {
        super(context);
        this.listener = listener;
    }

    public void postRilevazioneUmidita(String token, ArrayList<Measure> datiRilevati, String codice_qr, String tipo_misura, String stato_estintore) {
        // A NullPointerException while getting the queue or building the request is swallowed, so
        // nothing is sent and no listener method is called.
        try {
            RequestQueue requestQueue = RequestQueueProxy.getInstance(context).getRequestQueue();
            JsonObjectRequest jsonRequest = createRilevazioneUmiditaRequest(token, datiRilevati, codice_qr, tipo_misura, stato_estintore);
            requestQueue.add(jsonRequest);
        }catch(NullPointerException e){
        }
    }

    private JsonObjectRequest createRilevazioneUmiditaRequest(String token, ArrayList<Measure> dataMeasured, String codiceQR, String tipo_misura, String stato_estintore) {
        // The token is appended to the query string exactly as given, and isTest=Y is added when
        // APIEndpoints.IS_TEST is set.
        String url = "https://api.example/index.php/api/umidita" + "?token=" + token + (APIEndpoints.IS_TEST ? "&isTest=Y" : "");


        JSONArray ja = new JSONArray();
        JSONObject jo = new JSONObject();
        try {
            int umiditaMediaPercentuale = 0; //default value
            for(Measure misura : dataMeasured){
                // Each reading is rounded to the nearest integer before it is summed, so 70.6
                // becomes 71 and 70.4 becomes 70.
                int value = (int)Math.round(misura.humidity.doubleValue());//converto in in evitando approssimazioni agli interi meno efficenti 70.99999499 => 70
                ja.put(value);
                umiditaMediaPercentuale += value;
            }

            // Integer division truncates the mean: readings 70, 71 and 71 sum to 212, and 212 / 3
            // gives 70, not 71. An empty list skips the division and sends 0 with an empty array.
            if(dataMeasured.size() > 0){
                umiditaMediaPercentuale = umiditaMediaPercentuale / dataMeasured.size();
            }

            // stato_estintore is taken from the caller and is not recomputed from the average
            // here.
            jo.put("codice_qr", codiceQR);
            jo.put("stato_estintore", stato_estintore);
            jo.put("tipo_misura", tipo_misura);
            jo.put("umidita_percentuale_media", umiditaMediaPercentuale);
            jo.put("dati", ja);
        } catch (JSONException e) {
            // On a JSON error the body is still sent, holding only the keys that were put before
            // the failure.
            e.printStackTrace();
        }

        Log.d(TAG, "body request-->" + jo);
        JsonObjectRequest stringReq = new JsonObjectRequest(Request.Method.POST, url, jo,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "response ok-->" + response);
                        Log.d(TAG, response.toString());
                        BaseResponseObject responseObject = parseRilevazioneUmiditaResponse(context, response);
                        // A failure reported by the server is rebuilt as a JSON object holding the
                        // code and message, then passed to handleError.
                        if (!responseObject.success) {
                            Map map = new HashMap();
                            map.put("code", responseObject.code);
                            map.put("message", responseObject.message);
                            handleError(new JSONObject(map));
                        } else {
                            listener.onSentResult(responseObject);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            String errorCode;
                            // Uses the HTTP status when a response exists; for timeouts or lost
                            // connections it falls back to the error message, which can be null.
                            if (error.networkResponse != null) {
                                errorCode = Integer.toString(error.networkResponse.statusCode);
                            } else {
                                errorCode = error.getMessage();
                            }
                            Toast.makeText(context, "Errore di comunicazione con il Server: riprovare o contattare il Supporto Tecnico\n" + "Error " + errorCode, Toast.LENGTH_LONG).show();
                        } catch (NullPointerException e) {
                        } finally {
                            // Runs in finally, so the progress indicator is hidden even if
                            // building the toast throws.
                            listener.onHideProgress();
                        }
                    }
                });

        // Sets a 5000 ms timeout with at most one retry; with a backoff multiplier of 1, Volley
        // doubles the timeout to 10000 ms for that retry.
        stringReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1F));
        return stringReq;
    }

    public BaseResponseObject parseRilevazioneUmiditaResponse(Context context, JSONObject result) {
        Gson gson = new Gson();
        String response = result.toString();

        if (response == null || response.equals("")) {
            return BaseResponseObject.createEmptyResponseFromServer(context);
        }

        try {
            JsonObject jobj = gson.fromJson(response, JsonObject.class);
            // Expects a boolean success field. A missing field, or a missing data object on
            // success, throws and is caught below as a 500 error.
            if (!jobj.get("success").getAsBoolean()) {
                // With an error object, its code and message are passed through; without one, a
                // generic localized message is used.
                if (jobj.has("error")) {
                    JsonObject jobjError = jobj.get("error").getAsJsonObject();
                    String responseCode = jobjError.get("code").getAsString();

                    return BaseResponseObject.createErrorResponseWithMessage(context, jobjError.get("message").getAsString(), responseCode);
                } else {
                    return BaseResponseObject.createErrorResponseWithMessage(context, context.getResources().getString(R.string.generic_error));
                }
            }else{
                // On success only the data object is kept in the response object.
                JsonObject jobjData = jobj.get("data").getAsJsonObject();
                BaseResponseObject responseObject = new BaseResponseObject(jobjData);
                return responseObject;
            }

        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            return BaseResponseObject.createErrorResponseWithMessage(context, e.getMessage(), "500");
        }
    }

    /**
     * Returns at once: the insert runs on AsyncTask's shared executor, off the calling thread. The
     * timestamp is taken when the task runs and is stored both in the serialized body and in the
     * queued row.
     */
    public static void serializeRilevazioneUmiditaRequest(final Context context, final ArrayList<Measure> datiRilevati, final String codice_qr, final String tipo_misura, final String stato_estintore) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                long timestamp = Utils.getActualTimestamp();
                SerializedaRilevazioneUmiditaRequest serializedaRequest = new SerializedaRilevazioneUmiditaRequest(
                        datiRilevati,
                        codice_qr,
                        tipo_misura,
                        stato_estintore,
                        timestamp);
                AppDatabase.getInstance(context).requestQueuedDao().insertRequestInQueue(
                        new RequestQueued(
                                serializedaRequest.serializeToJson(),
                                timestamp,
                                Constant.TipoAPI.rilevazioneUmidita.fromEnumToInt()
                        )
                );
            }
        });
    }


}
