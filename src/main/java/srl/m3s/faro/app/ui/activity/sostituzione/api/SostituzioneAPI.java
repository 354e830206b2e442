/*
 * Sends a request to the server that replaces one QR code with a new one, and turns the server's
 * reply into a BaseResponseObject for a SostituzioneAPIListener. postSostituzione builds a JSON
 * POST with createSostituzioneRequest and adds it to the shared Volley queue. On success the reply
 * goes through parseSostituzioneResponse and then to the listener. On failure a toast is shown and
 * the listener is told to hide its progress. serializeSostituzioneRequest is a separate offline
 * path that stores the same two codes with a timestamp as a queued request in the local database.
 */
package srl.m3s.faro.app.ui.activity.sostituzione.api;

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
import srl.m3s.faro.app.local_db.model.queue.RequestQueued;
import srl.m3s.faro.app.local_db.model.queue.SerializedaSostituzioneRequest;
import srl.m3s.faro.app.ui.activity.base.APIEndpoints;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;
import srl.m3s.faro.app.ui.activity.base.RequestQueueProxy;
import srl.m3s.faro.app.ui.activity.sostituzione.listener.SostituzioneAPIListener;

/**
 * WebService API che eseque POST
 */
public class SostituzioneAPI extends BaseAPI {

    private static String TAG = "SostituzioneAPI";

    /**
     * Receives the outcome from the Volley callbacks: either a parsed result or only a request to
     * hide progress.
     */
    private SostituzioneAPIListener listener;

    public SostituzioneAPI(Context context, SostituzioneAPIListener listener) throws BaseAPI.NoConnectionAvailableException {
        super(context);

        this.listener = listener;

    }

    public void postSostituzione(String token,String codice_qr,String nuovo_codice_qr) {

        // A NullPointerException thrown while getting the queue or building the request is
        // swallowed, so nothing is sent and the listener gets no callback.
        try {
            RequestQueueProxy.getInstance(context).getRequestQueue().add(createSostituzioneRequest(token,codice_qr,nuovo_codice_qr));
        }
        catch (NullPointerException e) {
        }

    }

    private JsonObjectRequest createSostituzioneRequest(String token,String codice_qr,String nuovo_codice_qr){
        String endPoint = "https://api.example/apiAntincendio/index.php/api/sostituzionePresidio?token=";
        // The token is appended raw after "token=". For example, token abc gives "...token=abc",
        // and "...token=abc&isTest=Y" when APIEndpoints.IS_TEST is true.
        String url = endPoint+token + (APIEndpoints.IS_TEST? "&isTest=Y" : "");

        JSONObject jsonBody = new JSONObject();
        // A failing put is only printed, and the request is still built with whatever fields were
        // set.
        try {
            jsonBody.put("codice_qr", codice_qr);
            jsonBody.put("nuovo_codice_qr", nuovo_codice_qr);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG,"body ok request-->" + jsonBody);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,url,jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "response ok-->" + response);

                        Log.d(TAG, response.toString());

                        // Only a non-null parse result reaches onSostituzioneSentResult; a null
                        // result just hides the progress.
                        BaseResponseObject res = parseSostituzioneResponse(context,response);

                        if (res != null)
                            listener.onSostituzioneSentResult(res);
                        else
                            listener.onHideProgress();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            // Uses the HTTP status when the server answered, otherwise the error's
                            // message. A 404 shows "Error 404", while a timeout with no network
                            // response shows its message text.
                            String statusCode = error.networkResponse != null ? Integer.toString(error.networkResponse.statusCode) : error.getMessage();

                            Toast.makeText(context,"Errore di comunicazione con il Server: riprovare o contattare il Supporto Tecnico\nError " + statusCode,
                                    Toast.LENGTH_LONG).show();
                        }
                        catch (NullPointerException e) {
                        }
                        finally {
                            // Runs in finally, so the progress is hidden even if building the
                            // toast throws.
                            listener.onHideProgress();
                        }

                    }
                }
        );

        // Sets a 5000 ms initial timeout and keeps Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        return request;
    }

    /**
     * If "success" is false, the result is built from "error.code" and "error.message" when an
     * "error" object exists, otherwise from the generic error string. If it is true, the "data"
     * object is wrapped. A reply without a "success" key makes get return null and then throws a
     * NullPointerException, which is caught below.
     */
    public BaseResponseObject parseSostituzioneResponse(Context context, JSONObject jsonResponse){
        Gson gson = new Gson();

        String strResponse = jsonResponse.toString();

        // An empty serialized reply gives the empty-response object and skips Gson parsing.
        if (strResponse != null && !strResponse.equals(""))
        {
            try {
                JsonObject jsonObject = gson.fromJson(strResponse, JsonObject.class);

                boolean successo = jsonObject.get("success").getAsBoolean();

                BaseResponseObject baseResponse;

                if (!successo){
                    if(jsonObject.has("error")){
                        JsonObject subJsonobject = jsonObject.get("error").getAsJsonObject();

                        String code = subJsonobject.get("code").getAsString();
                        String message = subJsonobject.get("message").getAsString();

                        baseResponse = BaseResponseObject.createErrorResponseWithMessage(context,message,code);

                        return baseResponse;
                    }

                    baseResponse = BaseResponseObject.createErrorResponseWithMessage(context,
                            context.getResources().getString(R.string.generic_error));

                    return baseResponse;
                }

                JsonObject subJsonobject = jsonObject.get("data").getAsJsonObject();

                baseResponse = new BaseResponseObject(subJsonobject);

                return baseResponse;
            } catch (JSONException | RuntimeException e) {
                e.printStackTrace();

                // A JSONException or runtime exception becomes an error response with code "500".
                return BaseResponseObject.createErrorResponseWithMessage(context,e.getMessage(),"500");
            }

        }
        else
            return BaseResponseObject.createEmptyResponseFromServer(context);
    }

    /**
     * The insert runs on AsyncTask's executor, so the database write is off the calling thread and
     * the method returns before the row is stored. The same timestamp goes into both the
     * serialized body and the queue row. The TipoAPI.sostituzione integer marks the row's request
     * type.
     */
    public static void serializeSostituzioneRequest(Context context, String codice_qr, String nuovo_codice_qr) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                long timestamp = Utils.getActualTimestamp();

                SerializedaSostituzioneRequest serializedRequest = new SerializedaSostituzioneRequest(
                        codice_qr,
                        nuovo_codice_qr,
                        timestamp);

                RequestQueued queuedRequest = new RequestQueued(
                        serializedRequest.serializeToJson(),
                        timestamp,
                        Constant.TipoAPI.sostituzione.fromEnumToInt());

                AppDatabase.getInstance(context).requestQueuedDao().insertRequestInQueue(queuedRequest);

            }
        });
    }
}
