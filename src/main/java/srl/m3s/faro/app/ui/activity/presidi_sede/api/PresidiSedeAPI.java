/*
 * Sends three kinds of POST calls to a remote service (presidiSede, sospendiAttivita and
 * chiudiAttivita) and reports each outcome to the PresidiSedeAPIListener given at construction.
 * Each call carries a QR code, and for chiudiAttivita an optional activity id, in a JSON body.
 * Each public post method builds a Volley JsonObjectRequest through its private create method and
 * adds it to the shared queue from RequestQueueProxy, so it returns before any reply arrives. A
 * reply is turned into a typed object by the matching public parse method, then routed to the
 * listener's success or error callback. A network failure goes to the error callback as an HTTP
 * status code or a message.
 */
package srl.m3s.faro.app.ui.activity.presidi_sede.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.model.presidi_sede.api.PresidiSedeResponseObject;
import srl.m3s.faro.app.ui.activity.base.APIEndpoints;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;
import srl.m3s.faro.app.ui.activity.base.ChiudiAttivitaResponseObject;
import srl.m3s.faro.app.ui.activity.base.RequestQueueProxy;

public class PresidiSedeAPI extends BaseAPI {

    /**
     * Tag used for every Log.d call in this class.
     */
    private static String TAG = "PresidiSedeAPI";

    /**
     * Receives every success and error callback from the three requests; it is set once in the
     * constructor and used without a null check.
     */
    private PresidiSedeAPIListener listener;

    /**
     * The checked NoConnectionAvailableException can only come from super(context), the one call
     * here that could raise it.
     */
    public PresidiSedeAPI(Context context, PresidiSedeAPIListener listener) throws NoConnectionAvailableException {
        super(context);
        this.listener = listener;
    }

    /**
     * Queues the request and returns at once; the result arrives later through
     * onPresidiSedeSentResult or onPresidiSedeSentErrorResult. A NullPointerException while
     * getting the queue or building the request is caught here, and then no callback is made.
     */
    public void postPresidiSede(String authToken, String qrcode) {
        try {
            RequestQueueProxy.getInstance(context).getRequestQueue().add(createPresidiSedeRequest(authToken, qrcode));
        } catch (NullPointerException e) {}

    }

    private JsonObjectRequest createPresidiSedeRequest(String authToken, final String qrcode) {

        // The token travels as a query parameter, and "&isTest=Y" is appended when
        // APIEndpoints.IS_TEST is set, e.g. "...presidiSede?token=abc&isTest=Y".
        String url = "https://registry.example/service/index.php/api/presidiSede?token=" + authToken + (APIEndpoints.IS_TEST ? "&isTest=Y" :  "");
        // the token is masked in the log
        Log.d(TAG, "postPresidiSede:url->" + url.replace("token=" + authToken, "token=***"));
        Log.d(TAG, "postPresidiSede:qrcode->" + qrcode);

        // A JSONException from put is only printed, so the request is still built and sent with
        // whatever the body holds.
        JSONObject body = new JSONObject();
        try {
            body.put("codice_qr",qrcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, url, body, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "response ok-->" + response);
                        Log.d(TAG, response.toString());

                        // A null result stands both for a reply with success false and for a reply
                        // that could not be read, and the listener gets the same generic message
                        // for both.
                        PresidiSedeResponseObject pso = parsePresidiSedeResponse(context, response);
                        if (pso != null) {
                            listener.onPresidiSedeSentResult(pso);
                        } else {
                            listener.onPresidiSedeSentErrorResult(context.getResources().getString(R.string.generic_error));
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Fallback used by the two catch branches, and by the message choice below
                        // when Volley gives no message.
                        String errorMsg = context.getResources().getString(R.string.generic_error);
                        String msg;
                        try {
                            // The HTTP status code is preferred as the message, e.g. a 404 reply
                            // gives "404". Without a network response (timeout, no connection) the
                            // Volley message is used, or the generic error when it is null.
                            msg = (error.networkResponse != null) ? Integer.toString(error.networkResponse.statusCode) : (error.getMessage() != null ? error.getMessage() : errorMsg);
                        } catch (NullPointerException e) {
                            // Reached when reading the error itself throws, e.g. when error is
                            // null; the listener still gets the generic message.
                            Log.d(TAG, "response ko-->" + errorMsg);
                            listener.onPresidiSedeSentErrorResult(errorMsg);
                            return;
                        } catch (Throwable e) {
                            // Any other throwable still notifies the listener first and is then
                            // rethrown out of the callback.
                            Log.d(TAG, "response ko-->" + errorMsg);
                            listener.onPresidiSedeSentErrorResult(errorMsg);
                            throw e;
                        }
                        Log.d(TAG, "response ko-->" + msg);
                        listener.onPresidiSedeSentErrorResult(msg);
                    }
                });

        // 5000 ms initial timeout, with Volley's default retry count and backoff multiplier, so a
        // slow server can receive the same POST more than once.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return jsObjRequest;
    }

    /**
     * Returns the data object as a PresidiSedeResponseObject only when success is true. It returns
     * null when success is false, when the success or data key is absent (the NullPointerException
     * is caught) and when any JSON or runtime exception is raised.
     */
    public PresidiSedeResponseObject parsePresidiSedeResponse(Context context, JSONObject response) {
        Gson gson = new Gson();

        String responseString = response.toString();

        if (responseString == null || responseString.equals("")) return null;


        try {
            // The org.json reply is parsed again with Gson by going through its string form.
            JsonObject jo = gson.fromJson(responseString, JsonObject.class);
            JsonElement success = jo.get("success");
            // getAsBoolean also reads a string value, so "true" counts as true and any other
            // string as false; an object, array or null value throws and lands in the catch.
            if (success.getAsBoolean()) {

                JsonElement data = jo.get("data");
                JsonObject jsData = data.getAsJsonObject();
                return PresidiSedeResponseObject.deserializeFromJsonData(jsData);

            } else return null;
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Queues a request with the same body shape as presidiSede. NullPointerException handling
     * works as in postPresidiSede.
     */
    public void postSospendiAttivita(String token, String qrcode) {
        try {
            RequestQueueProxy.getInstance(context).getRequestQueue().add(createSospendiAttivitaRequest(token, qrcode));
        }
        catch (NullPointerException e)
        {}
    }

    private JsonObjectRequest createSospendiAttivitaRequest(String token, final String qrcode) {
        String url = "https://registry.example/service/index.php/api/sospendiAttivita?token=" + token + (APIEndpoints.IS_TEST ? "&isTest=Y" :  "");
        // the token is masked in the log
        Log.d(TAG, "url->" + url.replace("token=" + token, "token=***"));

        JSONObject body = new JSONObject();
        try {
            body.put("codice_qr",qrcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "body->" +body);


        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, url, body, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "response ok-->" + response);
                        Log.d(TAG, response.toString());

                        // A reply with success false still reaches onSospendiAttivitaSentResult,
                        // because parseSospendiAttivita wraps it instead of returning null, so the
                        // listener must inspect the object.
                        BaseResponseObject s = parseSospendiAttivita(context, response);
                        if (s != null) {
                            listener.onSospendiAttivitaSentResult(s);
                        } else {
                            listener.onSospendiAttivitaSentErrorResult(context.getResources().getString(R.string.generic_error));
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errorMsg = context.getResources().getString(R.string.generic_error);
                        String msg;
                        try
                        {
                            // Same choice as in the presidiSede error listener: the status code,
                            // else Volley's message, else the generic error.
                            msg = (error.networkResponse != null) ? Integer.toString(error.networkResponse.statusCode) : (error.getMessage() != null ? error.getMessage() : errorMsg);
                        }
                        catch (NullPointerException e)
                        {
                            listener.onSospendiAttivitaSentErrorResult(errorMsg);
                            return;
                        }
                        catch (Throwable e)
                        {
                            listener.onSospendiAttivitaSentErrorResult(errorMsg);
                            throw e;
                        }
                        listener.onSospendiAttivitaSentErrorResult(msg);

                    }
                });

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        return jsObjRequest;
    }

    /**
     * Unlike parsePresidiSedeResponse, this wraps a success false reply whole and reduces a
     * success true reply to its data object. An empty string gives the empty-response object. A
     * parse failure, including a missing key, gives an error response with the exception message
     * and code "500".
     */
    public BaseResponseObject parseSospendiAttivita(Context context, JSONObject response) {
        Gson gson = new Gson();

        String responseString = response.toString();

        if (responseString == null || responseString.equals("")) return BaseResponseObject.createEmptyResponseFromServer(context);
        try {
            JsonObject jo = gson.fromJson(responseString, JsonObject.class);
            JsonElement success = jo.get("success");
            if (!success.getAsBoolean()) {
                return new BaseResponseObject(jo);
            } else {
                JsonElement data = jo.get("data");
                JsonObject jsData = data.getAsJsonObject();
                return new BaseResponseObject(jsData);
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            return BaseResponseObject.createErrorResponseWithMessage(context, e.getMessage(), "500");
        }

    }

    /**
     * The three overloads feed one builder. They use "" for no QR code and -1 for no activity id,
     * and createChiudiAttivitaRequest leaves both of these out of the body.
     */
    public void postChiudiAttivita(String token, String qrcode, int id_attivita) {
        try {
            RequestQueueProxy.getInstance(context).getRequestQueue().add(createChiudiAttivitaRequest(token, qrcode, id_attivita));
        }
        catch (NullPointerException e)
        {}
    }

    /**
     * Example: postChiudiAttivita(token, 42) sends the body {"id_attivita":42}.
     */
    public void postChiudiAttivita(String token, int id_attivita) {
        try {
            RequestQueueProxy.getInstance(context).getRequestQueue().add(createChiudiAttivitaRequest(token, "", id_attivita));
        }
        catch (NullPointerException e)
        {}
    }
    /**
     * Example: postChiudiAttivita(token, "Q1") sends the body {"codice_qr":"Q1"}.
     */
    public void postChiudiAttivita(String token, String qrcode) {
        try {
            RequestQueueProxy.getInstance(context).getRequestQueue().add(createChiudiAttivitaRequest(token, qrcode, -1));
        }
        catch (NullPointerException e)
        {}
    }

    private JsonObjectRequest createChiudiAttivitaRequest(String authToken, final String qrcode, final int id_attivita) {

        String url = "https://registry.example/service/index.php/api/chiudiAttivita?token=" + authToken + (APIEndpoints.IS_TEST ? "&isTest=Y" :  "");
        // the token is masked in the log
        Log.d(TAG, "ChiudiAttivita:url->" + url.replace("token=" + authToken, "token=***"));

        JSONObject body = new JSONObject();
        try {
            // Keys are added only when usable: codice_qr when non-null and non-empty, id_attivita
            // when above zero. A 0 or negative id is therefore never sent, and if both are left
            // out the body is {}.
            if (!Utils.isNullOrEmpty(qrcode))
                body.put("codice_qr", qrcode);
            if (id_attivita > 0) body.put("id_attivita", id_attivita);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "ChiudiAttivita:body->" +body);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, url, body, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response)
                    {
                        Log.d(TAG, "ChiudiAttivita:response ok-->" + response);
                        Log.d(TAG, response.toString());

                        ChiudiAttivitaResponseObject cao = parseChiudiAttivita(context, response);
                        // Success needs both a parsed object and its success flag. Otherwise the
                        // object's message, or the generic error when that is empty, goes to the
                        // error callback.
                        if (cao != null && cao.success) {
                            listener.onChiudiAttivitaSentResult(cao);
                        } else {

                            String msg = cao.message;
                            if (Utils.isNullOrEmpty(msg)) msg = context.getResources().getString(R.string.generic_error);

                            listener.onChiudiAttivitaSentErrorResult(msg);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The message choice and catch handling match the other two error
                        // listeners, with defMsg as the fallback.
                        String defMsg = context.getResources().getString(R.string.generic_error);
                        String msg;
                        try
                        {
                            msg = (error.networkResponse != null) ? Integer.toString(error.networkResponse.statusCode) : (error.getMessage() != null ? error.getMessage() : defMsg);
                        }
                        catch (NullPointerException e)
                        {
                            listener.onChiudiAttivitaSentErrorResult(defMsg);
                            return;
                        }
                        catch (Throwable e)
                        {
                            listener.onChiudiAttivitaSentErrorResult(defMsg);
                            throw e;
                        }
                        listener.onChiudiAttivitaSentErrorResult(msg);
                    }
                });

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return jsObjRequest;
    }

    /**
     * Mirrors parseSospendiAttivita but builds ChiudiAttivitaResponseObject. The empty and error
     * results come from BaseResponseObject's factories and are cast to that subclass.
     */
    public ChiudiAttivitaResponseObject parseChiudiAttivita(Context context, JSONObject response) {
        Gson gson = new Gson();

        String responseString = response.toString();

        if (responseString == null || responseString.equals("")) return (ChiudiAttivitaResponseObject) BaseResponseObject.createEmptyResponseFromServer(context);

        try {
            JsonObject jo = gson.fromJson(responseString, JsonObject.class);
            JsonElement success = jo.get("success");
            if (!success.getAsBoolean()) return new ChiudiAttivitaResponseObject(jo);
            else
            {
                JsonElement data = jo.get("data");
                JsonObject jsData = data.getAsJsonObject();
                return new ChiudiAttivitaResponseObject(jsData);
            }

        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            return (ChiudiAttivitaResponseObject) BaseResponseObject.createErrorResponseWithMessage(context, e.getMessage(), "500");
        }

    }
}
