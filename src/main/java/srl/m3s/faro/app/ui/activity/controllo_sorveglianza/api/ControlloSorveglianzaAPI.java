/*
 * Sends one filled-in activity record to the server as a JSON POST and reports the outcome to a
 * listener. It also offers static helpers that store such a request in the local database queue.
 * postControllo takes the shared Volley queue, builds the request with createControlloRequest and
 * adds it to the queue. Volley then calls either the success callback, which parses the body with
 * parseControlloResponse and hands the result to the listener, or the error callback, which shows
 * a toast and asks the listener to hide its progress. The three serialize helpers each run one
 * database insert on a background thread.
 */
package srl.m3s.faro.app.ui.activity.controllo_sorveglianza.api;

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

import org.json.JSONException;
import org.json.JSONObject;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.local_db.model.queue.RequestQueued;
import srl.m3s.faro.app.local_db.model.queue.SerializedAttivitaControlloSorveglianzaRequest;
import srl.m3s.faro.app.ui.activity.base.APIEndpoints;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;
import srl.m3s.faro.app.ui.activity.base.RequestQueueProxy;

public class ControlloSorveglianzaAPI extends BaseAPI {

    /**
     * Log tag used by every Log.d call in this class.
     */
    private static String TAG = "ControlloAPI";

    /**
     * Set once in the constructor; the Volley callbacks below call it for results and for hiding
     * progress.
     */
    private ControlloSorveglianzaAPIListener listener;

    /**
     * The body throws nothing checked, so the declared NoConnectionAvailableException can only
     * come from the BaseAPI constructor.
     */
    public ControlloSorveglianzaAPI(Context context, ControlloSorveglianzaAPIListener listener) throws NoConnectionAvailableException {
        super(context);
        this.listener = listener;
    }

    /**
     * When the activity type maps to no endpoint, createControlloRequest returns null and nothing
     * is queued, so the listener gets no callback at all.
     */
    public void postControllo(String token, DatiPresidioModel controlloModel, Constant.TipoAttivita tipoAttivita) {
        try {
            RequestQueue requestQueue = RequestQueueProxy.getInstance(context).getRequestQueue();
            JsonObjectRequest request = createControlloRequest(token, controlloModel, tipoAttivita);
            if(request != null)
                requestQueue.add(request);
        } catch (NullPointerException e) {
        }
    }
    /**
     * Picks the endpoint from the activity type, then appends the token and, when
     * APIEndpoints.IS_TEST is set, "&isTest=Y". For example, CONTROLLO with token "abc" in test
     * mode ends in "/controllo?token=abc&isTest=Y".
     */
    private JsonObjectRequest createControlloRequest(String token, DatiPresidioModel controlloModel, Constant.TipoAttivita tipoAttivita) {
        String url = null;
        if(tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA){
            url = "https://server.example/apiService/index.php/api/sorveglianza";
        }else if(tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA){
            url = "https://server.example/apiService/index.php/api/interna";
        }else if(tipoAttivita == Constant.TipoAttivita.CONTROLLO){
            url = "https://server.example/apiService/index.php/api/controllo";
        }
        // Any value other than the three handled types, including null, leaves url null and ends
        // here.
        if(url == null){
            Log.d(TAG, "createRequest: could not resolve url request for " + tipoAttivita);
            return null;
        }
        url += "?token=" +token+ (APIEndpoints.IS_TEST ? "&isTest=Y" : "");

        // The body holds one key, "presidio", built by the model for the chosen type. If put
        // throws, the exception is printed and the request is still sent without that key.
        JSONObject body = new JSONObject();
        try {
            body.put("presidio", controlloModel.getPresidioRequestFrom(tipoAttivita));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "body ok request-->" + body);

        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.POST, url, body,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.d(TAG, "response ok-->" + response);

                                Log.d(TAG, response.toString());
                                // Any non-null parse result, success or error, goes to
                                // onControlloSentResult, so the listener must read its success
                                // flag to tell them apart.
                                BaseResponseObject apiResponse = parseControlloResponse(context, response);
                                if(apiResponse != null){
                                    listener.onControlloSentResult(apiResponse);
                                } else {
                                    listener.onHideProgress();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The message is the HTTP status code when the server answered
                                // (for example "500"), and otherwise the Volley exception's
                                // message, which may be null.
                                try {
                                    String errorMessage = null;
                                    if (error.networkResponse != null) {
                                        errorMessage = Integer.toString(error.networkResponse.statusCode);
                                    } else {
                                        errorMessage = error.getMessage();
                                    }
                                    Toast.makeText(context, "Errore di comunicazione con il Server: riprovare o contattare il Supporto Tecnico\nError " + errorMessage, Toast.LENGTH_LONG).show();
                                } catch (NullPointerException ignored){
                                } finally {
                                    // Placed in finally so that the progress indicator is hidden
                                    // even when building or showing the toast throws.
                                    listener.onHideProgress();
                                }
                            }
                        }
                );
        // Volley's DefaultRetryPolicy waits 5000 ms and allows one retry. Before the retry it adds
        // timeout × multiplier, so the second attempt waits 5000 + 5000 × 1.0 = 10000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        return jsonObjectRequest;
    }

    /**
     * Expects {"success":bool} plus either "error":{"code","message"} or "data":{...}. For
     * example, {"success":false,"error":{"code":"401","message":"x"}} yields an error with message
     * "x" and code "401". {"success":true,"data":{}} wraps the empty data object.
     * {"success":false} with no error object uses the generic_error string.
     */
    public BaseResponseObject parseControlloResponse(Context context, JSONObject response) {
        Gson gson = new Gson();

        String jsonAsString = response.toString();
        if(jsonAsString == null || jsonAsString.equals(""))
            return BaseResponseObject.createEmptyResponseFromServer(context);
        //Parsing...

        try
        {
            JsonObject jsonObject = gson.fromJson(jsonAsString, JsonObject.class);
            // A missing "success" key makes get return null, and the call then throws
            // NullPointerException. The catch below turns that into a "500" error.
            boolean success = jsonObject.get("success").getAsBoolean();
            if (!success) {
                if (jsonObject.has("error")){
                    JsonObject errObj = jsonObject.get("error").getAsJsonObject();
                    String errorCode = errObj.get("code").getAsString();
                    return BaseResponseObject.createErrorResponseWithMessage(
                            context,
                            errObj.get("message").getAsString(),
                            errorCode);
                }else
                    return BaseResponseObject.createErrorResponseWithMessage(context, context.getResources().getString(R.string.generic_error));
            } else {
                JsonObject successObj = jsonObject.get("data").getAsJsonObject();
                return new BaseResponseObject(successObj);
            }
        }
        catch (JSONException | RuntimeException e)
        {
            // Gson syntax errors, missing keys and wrong element types all end here as a
            // RuntimeException. The caller gets code "500" and the exception's message.
            e.printStackTrace();
            return BaseResponseObject.createErrorResponseWithMessage(context, e.getMessage(), "500");
        }

    }

    /**
     * Wraps the JSON with the current timestamp and stores it as a queued row tagged with the
     * controllo API code. The same timestamp is used for the wrapper and the row, so the two
     * always match.
     */
    public static void serializeControlloRequest(final Context context, final JSONObject requestObj) {
        //Salva nel Database la richiesta
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                long currentTimestamp = Utils.getActualTimestamp();
                SerializedAttivitaControlloSorveglianzaRequest request = new SerializedAttivitaControlloSorveglianzaRequest(requestObj, currentTimestamp);
                AppDatabase.getInstance(context).requestQueuedDao().insertRequestInQueue(
                        new RequestQueued(request.serializeToJson(),currentTimestamp,
                                Constant.TipoAPI.controllo.fromEnumToInt()));
            }
        });
    }

    /**
     * Same as serializeControlloRequest except that the row is tagged with the sorveglianza API
     * code.
     */
    public static void serializeSorveglianzaRequest(final Context context, final JSONObject requestObj) {
        //Salva nel Database la richiesta
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                long currentTimestamp = Utils.getActualTimestamp();
                SerializedAttivitaControlloSorveglianzaRequest request = new SerializedAttivitaControlloSorveglianzaRequest(requestObj, currentTimestamp);
                AppDatabase.getInstance(context).requestQueuedDao().insertRequestInQueue(
                        new RequestQueued(request.serializeToJson(),currentTimestamp,
                                Constant.TipoAPI.sorveglianza.fromEnumToInt()));
            }
        });
    }
    /**
     * Same as the other serialize helpers but tagged ATTIVITA_INTERNA; the lambda and the
     * anonymous Runnable behave alike.
     */
    public static void serializeAttivitaInternaRequest(final Context context, final JSONObject requestObj) {
        //Salva nel Database la richiesta
        AsyncTask.execute(()->{
                long currentTimestamp = Utils.getActualTimestamp();
                SerializedAttivitaControlloSorveglianzaRequest request = new SerializedAttivitaControlloSorveglianzaRequest(requestObj, currentTimestamp);
                AppDatabase.getInstance(context).requestQueuedDao().insertRequestInQueue(
                        new RequestQueued(request.serializeToJson(),currentTimestamp,
                                Constant.TipoAPI.ATTIVITA_INTERNA.fromEnumToInt()));
            });
    }


}
