/*
 * Sends a request to replace one QR code with another, either at once as a Volley JSON POST or by
 * storing it in the local request queue for later. postCambioQRCode builds the request with
 * createCambioQRCodeRequest and adds it to the shared request queue. The success callback turns
 * the body into a result with parseCambioQRCodeResponse and passes it to the listener, or only
 * hides progress if that result is null. The error callback shows a toast and then hides progress.
 * serializeCambioQRCodeRequest instead saves both codes with a timestamp as a queued database row.
 */
package srl.m3s.faro.app.ui.activity.cambio_qrcode.api;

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

import org.json.JSONException;
import org.json.JSONObject;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.model.queue.RequestQueued;
import srl.m3s.faro.app.local_db.model.queue.SerializedaCambioQRCodeRequest;
import srl.m3s.faro.app.ui.activity.base.APIEndpoints;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;
import srl.m3s.faro.app.ui.activity.base.RequestQueueProxy;
import srl.m3s.faro.app.ui.activity.cambio_qrcode.listener.CambioQRCodeAPIListener;

/**
 * Sostituisce un QRCode con un altro
 */
public class CambioQRCodeAPI extends BaseAPI {

    private static String TAG = "CambioQRCodeAPI";

    /**
     * Receives results on Volley's response callbacks, so it must stay usable until the request
     * finishes.
     */
    private CambioQRCodeAPIListener listener;

    /**
     * The declared NoConnectionAvailableException means callers must handle failure before any
     * request can be sent.
     */
    public CambioQRCodeAPI(Context context,
                           CambioQRCodeAPIListener listener) throws NoConnectionAvailableException {
        super(context);
        this.listener = listener;
    }

    public void postCambioQRCode(final String token, final String codice_qr, final String nuovo_codice_qr) {
        try {
            JsonObjectRequest request = createCambioQRCodeRequest(token, codice_qr, nuovo_codice_qr);
            // Enqueuing returns at once; the listener is called later from the response or error
            // callback.
            RequestQueueProxy.getInstance(context).getRequestQueue().add(request);
        }
        catch (NullPointerException e) {}
    }

    private JsonObjectRequest createCambioQRCodeRequest(final String token, final String codice_qr, final String nuovo_codice_qr) {
        // The token goes in the query string, and the isTest flag is added only when
        // APIEndpoints.IS_TEST is set.
        String requestURL = "https://server.example/apiAntincendio/index.php/api/sostituzioneQrcode?token=" + token + (
                APIEndpoints.IS_TEST?"&isTest=Y":""
        );
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("codice_qr", codice_qr);
            parameters.put("nuovo_codice_qr", nuovo_codice_qr);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "body ok request-->" + parameters);
        int initialTimeout = 5000;
        // Volley sends the JSON body as the POST payload and parses the reply as a JSONObject
        // before onResponse runs.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                requestURL,
                parameters,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject parsedResponse) {
                        Log.d(TAG, "response ok-->" + parsedResponse);
                        Log.d(TAG, parsedResponse.toString());
                        BaseResponseObject responseObj = parseCambioQRCodeResponse(context, parsedResponse);
                        // A null result hides the progress indicator without reporting anything to
                        // the listener.
                        if (responseObj != null) {
                            listener.onCambioQRCodeSentResult(responseObj);
                        }
                        else {
                            listener.onHideProgress();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Uses the HTTP status when the server replied, and otherwise the error
                    // message, for example when a timeout gives no response.
                    String code = (error.networkResponse != null) ? Integer.toString(error.networkResponse.statusCode) : error.getMessage();
                    Toast.makeText(
                            context,
                            "Errore di comunicazione con il Server: riprovare o contattare il Supporto Tecnico\nError " + code,
                            Toast.LENGTH_LONG
                    ).show();
                }
                catch(NullPointerException npe) {}
                finally {
                    // Runs even if showing the toast fails, so the progress indicator is hidden in
                    // either case.
                    listener.onHideProgress();
                }
            }
        });
        int socketTimeout = initialTimeout;
        // With Volley's defaults of one retry and a backoff multiplier of 1, the first attempt
        // waits 5000 ms and the retry waits 5000 + 5000×1 = 10000 ms.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);

        return request;
    }

    /**
     * A false "success" gives an error built from the "error" object's code and message, or a
     * generic error string if there is no "error" object. A true "success" wraps the "data"
     * object.
     */
    public BaseResponseObject parseCambioQRCodeResponse(Context context, JSONObject response) {
        BaseResponseObject resp;
        Gson gson = new Gson();
        String parsedReponse = response.toString();
        if (parsedReponse == null || parsedReponse.equals("")) {
            return BaseResponseObject.createEmptyResponseFromServer(context);
        }
        JsonObject json = null;
        try {
            json = gson.fromJson(parsedReponse, JsonObject.class);
            // A missing "success" key makes get return null, and the resulting exception is caught
            // below.
            boolean successVal = json.get("success").getAsBoolean();
            if (!successVal) {
                if (json.has("error")) {
                    JsonObject errorObject = json.get("error").getAsJsonObject();
                    String codeVal = errorObject.get("code").getAsString();
                    String messageVal = errorObject.get("message").getAsString();
                    return BaseResponseObject.createErrorResponseWithMessage(context, messageVal, codeVal);
                }
                else {
                    return BaseResponseObject.createErrorResponseWithMessage(context, context.getResources().getString(R.string.generic_error));
                }
            }
            else {
                // "data" must be a JSON object; if it is an array or missing, the RuntimeException
                // path returns an error with code "500".
                JsonObject objectArray = json.get("data").getAsJsonObject();
                resp = new BaseResponseObject(objectArray);

                return resp;
            }
        } catch (JSONException | RuntimeException e) {
            // Any Gson parsing or field-access failure becomes an error response with the
            // exception message and code "500", so callers never see the exception.
            e.printStackTrace();
            return BaseResponseObject.createErrorResponseWithMessage(context, e.getMessage(), "500");
        }
    }

    public static void serializeCambioQRCodeRequest(final Context context, final String codice_qr, final String nuovo_codice_qr) {
        // The database insert runs on AsyncTask's background executor, not on the caller's thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                long actualTimestamp = Utils.getActualTimestamp();
                SerializedaCambioQRCodeRequest scqr = new SerializedaCambioQRCodeRequest(codice_qr, nuovo_codice_qr, actualTimestamp);
                // The same timestamp goes into the serialized payload and the queue row, and the
                // row is tagged with the cambio_qrcode API type.
                AppDatabase.getInstance(context).requestQueuedDao().insertRequestInQueue(new RequestQueued(scqr.serializeToJson(), actualTimestamp, Constant.TipoAPI.cambio_qrcode.fromEnumToInt()));
            }
        });
    }

}
