/*
 * Looks up a presidio by its scanned QR code. The lookup is a form POST sent with the token in the
 * query string. postDatiPresidio adds the request built by createStringRequest to the shared
 * Volley queue. Volley passes the raw body to parseResponse and routes the result to
 * onDatiPresidioResult or onDatiPresidioErrorResult depending on its success flag. A transport
 * failure instead shows a toast and calls onHideProgress.
 */
package srl.m3s.faro.app.ui.activity.dati_presidio;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.ui.activity.base.APIEndpoints;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;
import srl.m3s.faro.app.ui.activity.base.RequestQueueProxy;

public class DatiPresidioAPI extends BaseAPI {

    /**
     * Log tag for this class's Log.d calls.
     */
    private static String TAG = "DatiPresidioAPI";

    /**
     * Set once in the constructor and called only from the Volley callbacks.
     */
    private DatiPresidioListener listener;

    public DatiPresidioAPI(Context context, DatiPresidioListener listener) throws NoConnectionAvailableException {
        super(context);
        this.listener = listener;
    }

    /**
     * createStringRequest always returns a request, so unlike the activity API there is no null
     * check before adding it.
     */
    public void postDatiPresidio(String token, String qrCode) {
        try {
            RequestQueue requestQueue = RequestQueueProxy.getInstance(context).getRequestQueue();
            StringRequest request = createStringRequest(token, qrCode);
            requestQueue.add(request);
        } catch (NullPointerException e) {

        }
    }

    private StringRequest createStringRequest(String token, final String qrCode) {
        String baseUrl = "https://server.example/apiService/index.php/api/presidio";
        // With token "abc" in test mode the query becomes "?token=abc&isTest=Y"; outside test mode
        // only the token is added.
        String url = baseUrl + "?token=" + token
                + (APIEndpoints.IS_TEST ? "&isTest=Y" : "");
        // The token stays out of the log
        Log.d(TAG, "REQUEST:" + baseUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A StringRequest delivers the body as a raw String, which is what
                        // parseResponse takes.
                        Log.d(TAG, response.toString());
                        DatiPresidioResponse rawResponse = parseResponse(context, response);
                        if(rawResponse != null) {
                            // parseResponse sets success to false on each of its error paths. On
                            // the success path the flag comes from the BaseResponseObject
                            // constructor.
                            if(rawResponse.success) {
                                listener.onDatiPresidioResult(rawResponse);
                            }
                            else{
                                listener.onDatiPresidioErrorResult(rawResponse);
                            }
                        } else {
                            listener.onDatiPresidioErrorResult(BaseResponseObject.createGenericErrorResponseFromServer(context));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            String errorMessage = null;
                            // The toast shows the HTTP status code when the server replied, and
                            // otherwise Volley's exception message.
                            if (error.networkResponse != null) {
                                errorMessage = Integer.toString(error.networkResponse.statusCode);
                            } else {
                                errorMessage = error.getMessage();
                            }
                            Toast.makeText(context, "Errore di comunicazione con il Server: riprovare o contattare il Supporto Tecnico\nError " + errorMessage, Toast.LENGTH_LONG).show();
                        } catch (NullPointerException ignored){
                        } finally {
                            // Runs in finally so that progress is hidden even if building or
                            // showing the toast throws.
                            listener.onHideProgress();
                        }
                    }
                }) {
            // Volley sends this map as the URL-encoded form body of the POST, so the server
            // receives codice_qr=<qrCode>.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("codice_qr", qrCode);
                return params;
            }
        };
        // A 5000 ms timeout with one retry; Volley doubles the timeout to 10000 ms for the retry
        // because the multiplier is 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        return stringRequest;
    }

    /**
     * Same JSON envelope as the activity endpoints. "success":false with an error object gives
     * that object's message and code. "success":true wraps "data" in a DatiPresidioResponse. A
     * null or empty string gives the empty-response error with code "".
     */
    public DatiPresidioResponse parseResponse(Context context, String jsonAsString) {
        Gson gson = new Gson();

        if(jsonAsString == null || jsonAsString.equals(""))
            return DatiPresidioResponse.createEmptyResponseFromServer(context);
        //Parsing...

        try
        {
            JsonObject jsonObject = gson.fromJson(jsonAsString, JsonObject.class);
            // If "success" is absent, get returns null and the call throws NullPointerException,
            // which the catch below turns into code "500".
            boolean success = jsonObject.get("success").getAsBoolean();
            if (!success) {
                if (jsonObject.has("error")){
                    JsonObject errObj = jsonObject.get("error").getAsJsonObject();
                    String errorCode = errObj.get("code").getAsString();
                    return DatiPresidioResponse.createErrorResponseWithMessage(
                            context,
                            errObj.get("message").getAsString(),
                            errorCode);
                }else
                    return DatiPresidioResponse.createErrorResponseWithMessage(context, context.getResources().getString(R.string.generic_error));
            } else {
                JsonObject successObj = jsonObject.get("data").getAsJsonObject();
                return new DatiPresidioResponse(successObj);
            }
        }
        catch (JSONException | RuntimeException e)
        {
            e.printStackTrace();
            // Covers malformed JSON, missing "data", "data" that is not an object, and a
            // JSONException from the response constructor.
            return DatiPresidioResponse.createErrorResponseWithMessage(context, e.getMessage(), "500");
        }

    }

}
