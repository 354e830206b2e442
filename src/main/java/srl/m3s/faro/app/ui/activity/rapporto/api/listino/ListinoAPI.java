/*
 * Asks the server for a client's price list by POSTing the client id, then hands the parsed
 * ListinoClienteResponseObject to a ListinoAPIListener. postListino builds the request with
 * createListinoRequest and queues it. The success listener parses the reply with
 * parseListinoResponse. The error listener shows a toast and hides the progress. Unlike the report
 * parser, every failure here yields null, so a server-side failure and a malformed reply both end
 * in onHideProgress with no message.
 */
package srl.m3s.faro.app.ui.activity.rapporto.api.listino;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import srl.m3s.faro.app.ui.activity.base.APIEndpoints;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.RequestQueueProxy;
import srl.m3s.faro.app.ui.activity.rapporto.model.listino.ListinoClienteResponseObject;

public class ListinoAPI extends BaseAPI {

    private static final String TAG = "ListinoAPI";

    private ListinoAPIListener listener;

    public ListinoAPI(Context context, ListinoAPIListener listener) throws NoConnectionAvailableException {
        super(context);
        this.listener = listener;
    }

    /**
     * Returns at once; a NullPointerException while queuing is caught, and then no request is sent
     * and no callback follows.
     */
    public void postListino(String token, String idCliente) {
        try {
            RequestQueueProxy.getInstance(context).getRequestQueue().add(createListinoRequest(token, idCliente));
        } catch (
                NullPointerException exc) {
        }
    }

    private JsonObjectRequest createListinoRequest(String token, String idCliente) {
        String url = "https://reports.example/apiAntincendio/index.php/api/listinoCliente?token=" + token + (APIEndpoints.IS_TEST ? "&isTest=Y" : "");

        // the token is masked in the log
        Log.d(TAG, "createListinoRequest:url-->" + url.replace("token=" + token, "token=***"));

        // params in the body
        JSONObject body = new JSONObject();
        try {
            // A null idCliente makes put remove the mapping, so the body goes out as an empty
            // object.
            body.put("id_cliente", idCliente);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "createListinoRequest:body ok request-->" + body);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body, response -> {
            Log.d(TAG, "createListinoRequest:response ok-->" + response);
            Log.d(TAG, response.toString());
            ListinoClienteResponseObject listinoResp = parseListinoResponse(response);
            // Null covers success false, missing fields and parse errors alike, and all of them
            // just hide the progress.
            if (listinoResp != null) {
                Log.d(TAG, "createListinoRequest:onListinoSentResult");
                listener.onListinoResponseReceived(listinoResp);
            } else {
                Log.d(TAG, "createListinoRequest:onListinoSentResult:ko");
                Log.d(TAG, "createListinoRequest:onListinoSentResult:ko");
                listener.onHideProgress();
            }
        }, error -> {
            try {
                // HTTP status if the server answered, else Volley's message, e.g. "Error 500".
                String errore = error.networkResponse != null ? Integer.toString(error.networkResponse.statusCode) : error.getMessage();
                Toast.makeText(context, "Errore di comunicazione con il Server: riprovare o contattare il Supporto Tecnico\n" + "Error " + errore, Toast.LENGTH_LONG).show();
            } catch (NullPointerException exc) {

            } finally {
                listener.onHideProgress();
            }
        });
        // 5000 ms first, one retry at 10000 ms, about 15 s in all before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));

        return request;
    }

    /**
     * Returns a price list only when "success" is true and "data" is an object; e.g.
     * {"success":false} gives null, and a missing key throws and also gives null.
     */
    public ListinoClienteResponseObject parseListinoResponse(JSONObject response) {

        Gson gson = new Gson();
        String resp = response.toString();

        if (resp == null || resp.equals("")) {
            return null;
        }

        try {
            JsonObject jobj_response = gson.fromJson(resp, JsonObject.class);
            Boolean success = jobj_response.get("success").getAsBoolean();
            if (!success) {
                return null;
            } else {
                JsonObject jobj_data = jobj_response.get("data").getAsJsonObject();
                return ListinoClienteResponseObject.deserializeFromJsonData(jobj_data);
            }


        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
