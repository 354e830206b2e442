/*
 * Sends a take-over checklist to the server with Volley and turns the reply into a
 * BaseResponseObject for a PresaInCaricoAPIListener. postPresaInCarico builds the POST request and
 * adds it to the shared request queue. The success callback parses the reply and forwards it,
 * while the error callback shows a toast and always hides progress. When there is no connection,
 * serializePresaInCaricoRequest stores the request as JSON in the local request queue table
 * instead.
 */
package srl.m3s.faro.app.ui.activity.presa_in_carico;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.model.queue.RequestQueued;
import srl.m3s.faro.app.local_db.model.queue.SerializedPresaInCaricoRequest;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;
import srl.m3s.faro.app.ui.activity.base.RequestQueueProxy;

public class PresaInCaricoAPI extends BaseAPI {
    ///////////////////////////////
    // CLASS CONSTANTS
    ///////////////////////////////
    private static String TAG = PresaInCaricoAPI.class.getSimpleName();

    ///////////////////////////////
    // CLASS MEMBERS
    ///////////////////////////////
    private PresaInCaricoAPIListener listener;

    ///////////////////////////////
    //  CONSTRUCTOR and METHODS
    ///////////////////////////////
    public PresaInCaricoAPI(Context ctx, PresaInCaricoAPIListener listener) throws BaseAPI.NoConnectionAvailableException {
        // The base constructor can throw NoConnectionAvailableException, which callers use to fall
        // back to offline queueing.
        super(ctx);
        this.listener = listener;
    }

    public void postPresaInCarico(String token, final Integer idSede, final HashMap<Integer, String> checklist){
        try {
            JsonObjectRequest myRequest = createPresaInCaricoRequest(token, idSede, checklist);
            // Volley runs the request on its own threads and calls the listeners on the main
            // thread, so UI work inside them is allowed.
            RequestQueueProxy.getInstance(context).getRequestQueue().add(myRequest);
        }catch (NullPointerException ne){

        }
    }

    private JsonObjectRequest createPresaInCaricoRequest(String token, final Integer idSede, final HashMap<Integer, String> checklist){
        String baseUrl = "https://api.example/apiRegistro/index.php/api/presaincarico";
        // The token travels as a query parameter, not in the body.
        String url = baseUrl + "?token=" + token;
        Log.d(TAG, "url request-->"+baseUrl);

        JSONObject postParams = new JSONObject();

        try {
            // The site id is sent as a string, so 12 becomes "12".
            postParams.put("id_sede", ""+idSede);

            HashMap<String, String> checklistStringKeys = new HashMap<>();
            for (Map.Entry<Integer, String> entry : checklist.entrySet()) {
                checklistStringKeys.put("" + entry.getKey(), entry.getValue());
            }

            // The integer-keyed answers map is converted to JSON by getCheckListJSONObjectFrom.
            postParams.put("checklist", getCheckListJSONObjectFrom(checklist));
        }catch (JSONException jse){
            // A JSONException only leaves the body partly filled; the request is still built and
            // returned.
            jse.printStackTrace();
        }

        Log.d(TAG, "body ok request-->"+postParams);
        JsonObjectRequest myRequest = new JsonObjectRequest(Request.Method.POST, url, postParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "response ok-->"+response);
                        Log.d(TAG, response.toString());

                        // A null result only hides progress, so the listener gets no result
                        // callback.
                        BaseResponseObject presaInCaricaResponse = parsePresaInCaricoResponse(context, response);

                        if(presaInCaricaResponse!=null){
                            listener.onCheckListSentResult(presaInCaricaResponse);
                        }else{
                            listener.onHideProgress();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try{
                    // Uses the HTTP status code when the server answered, such as 404, and
                    // otherwise the exception message, such as a timeout text.
                    String errorCode = (error.networkResponse!=null) ? Integer.toString(error.networkResponse.statusCode) : error.getMessage();
                    Toast.makeText(context,
                            "Errore di comunicazione con il Server: riprovare o contattare il Supporto Tecnico\nError "+errorCode,
                            Toast.LENGTH_LONG).show();
                }catch (NullPointerException ne){
                }finally {
                    // Sits in finally so progress is hidden even if building the toast throws.
                    listener.onHideProgress();
                }
            }
        });

        // Each attempt waits 5000 ms; the retry count and backoff multiplier are Volley's
        // defaults.
        int socketTimeout = 5000; //Settiamo un timeout di 5 secondi
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myRequest.setRetryPolicy(policy);

        return myRequest;
    }

    /**
     * Returns one of three shapes: an error built from the reply's error object, a wrapped data
     * object when success is true, or an empty-response object for an empty body.
     */
    public BaseResponseObject parsePresaInCaricoResponse(Context context, JSONObject object){
        Gson gson = new Gson();
        String presaInCaricoToParse = object.toString();
        BaseResponseObject errorResponse;

        if(presaInCaricoToParse!=null && !presaInCaricoToParse.equals("")) {
            try {

                JsonObject jsonObject = gson.fromJson(presaInCaricoToParse, JsonObject.class);

                // Gson exceptions for a missing "success" or "data" field are runtime exceptions,
                // which the catch below also handles.
                if ( !jsonObject.get("success").getAsBoolean()){

                    // error
                    if(jsonObject.has("error")){
                        // For {"success":false,"error":{"message":"X","code":"7"}} this yields an
                        // error response with message X and code 7.
                        final JsonObject jsonError = jsonObject.get("error").getAsJsonObject();
                        final String errorMessage = jsonError.get("message").getAsString();
                        final String errorCode = jsonError.get("code").getAsString();
                        errorResponse = BaseResponseObject.createErrorResponseWithMessage(context, errorMessage, errorCode);
                        return errorResponse;

                    }else{
                        // A failed reply without an error object gets the generic error text.
                        errorResponse = BaseResponseObject.createErrorResponseWithMessage(context,
                                context.getResources().getString(R.string.generic_error));

                        return errorResponse;
                    }
                }

                // Reached only when success is true; the data object is wrapped as is.
                final JsonObject jsonDataElement = jsonObject.get("data").getAsJsonObject();

                BaseResponseObject presaInCaricaResponse = new BaseResponseObject(jsonDataElement);
                return presaInCaricaResponse;

            } catch (JSONException | RuntimeException je) {
                je.printStackTrace();
                // Any parse or field-access failure becomes an error that carries the exception
                // text and code "500".
                errorResponse = BaseResponseObject.createErrorResponseWithMessage(context, je.getMessage(), "500");
                return errorResponse;
            }
        }else{
            BaseResponseObject emptyServerResponse = BaseResponseObject.createEmptyResponseFromServer(context);
            return emptyServerResponse;
        }
    }

    public static void serializePresaInCaricoRequest(final Context context, final String token, final Integer idSede, final HashMap<Integer, String> checklist) {
        Runnable r = new Runnable() {
            public void run() {
                // One timestamp is used for both the serialized body and the queue row, so the two
                // match.
                long actualTimestamp = Utils.getActualTimestamp();

                SerializedPresaInCaricoRequest presaInCarico = new SerializedPresaInCaricoRequest(idSede, checklist, actualTimestamp);

                AppDatabase db = AppDatabase.getInstance(context);
                // Rows are tagged with the presaincarico API type code, so each row records which
                // API it belongs to.
                db.requestQueuedDao().insertRequestInQueue(
                        new RequestQueued(presaInCarico.serializeToJson(), actualTimestamp,
                                Constant.TipoAPI.presaincarico.fromEnumToInt())
                );
            }
        };

        // Runs on a background executor, so the method returns before the row is written.
        AsyncTask.execute(r);
    }

}
