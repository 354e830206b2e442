/*
 * Sends a logout POST for a token through Volley on the shared request queue and reports a
 * LogoutObject to the listener. Construction goes through BaseAPI, which may throw
 * NoConnectionAvailableException. Only a parseable reply whose success field reads "true" gives a
 * successful result; any other reply gives a failed one. Network errors only show a toast and
 * never call the listener.
 */
package srl.m3s.faro.app.ui.activity.logout;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import srl.m3s.faro.app.local_db.model.login.LogoutObject;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.RequestQueueProxy;

public class LogoutAPI extends BaseAPI {

    private LogoutListener logoutListener;

    /**
     * Propagates NoConnectionAvailableException from BaseAPI, so callers must handle the offline
     * case before any request is built.
     */
    public LogoutAPI(Context context, LogoutListener logoutListener) throws NoConnectionAvailableException {
        super(context);
        this.logoutListener = logoutListener;
    }

    public void postLogout(String token)
    {
        try {

            // A NullPointerException raised anywhere before queuing is caught below and reported
            // as a failed logout.
            RequestQueue queue = RequestQueueProxy.getInstance(context).getRequestQueue();

            String url = "https://registro.example/apiAntincendio/index.php/api/logout?token=" + token;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Volley delivers this on the main thread, so the listener may touch the UI
                    // directly.
                    LogoutObject logoutObject = parseLogoutResponse(response);
                    logoutListener.onLogout(logoutObject);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // Shows the HTTP status code when the server answered, otherwise the
                        // exception message, which may be null.
                        String message = error.networkResponse != null? Integer.toString(error.networkResponse.statusCode): error.getMessage();
                        Toast.makeText(context, "Errore di comunicazione con il Server: riprovare o contattare il Supporto Tecnico\nError " + message, Toast.LENGTH_LONG).show();
                    } catch (NullPointerException ign) {}
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // No form fields are sent; the token travels only in the query string.
                    return new HashMap<String, String>();
                }
            };

            // adding request to queue
            queue.add(stringRequest);

        } catch (NullPointerException ex) {
            LogoutObject loginObject = new LogoutObject( false);
            logoutListener.onLogout(loginObject);
        }
    }

    public LogoutObject parseLogoutResponse(String response ) {

        if ( response != null && !response.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // optString turns a JSON boolean into text, so {"success":true} gives "true" and
                // succeeds, while {"success":1} gives "1" and fails, as does a missing key.
                String success = jsonObject.optString("success", "false");
                if ( success.equals("true")) {
                   return new LogoutObject( true);
                } else {
                    return new LogoutObject( false);
                }

            } catch ( JSONException ex ) {
                return new LogoutObject( false);
            }
        }
        // A null or empty reply is treated as a failed logout.
        return new LogoutObject( false);
    }
}
