package srl.m3s.faro.app.local_db;

import android.content.Context;

import org.json.JSONObject;

// Callback per gli esiti delle operazioni sul database locale:
public interface AsyncDbResponseListener {

    /**
     * Gets error details as JSON, apart from the normal completion callback.
     */
    void alertDbException(JSONObject errorJson);

    // Chiamato dal metodo onPostExecute della classe AsyncDbRunner:
    void onDbTaskCompleted(AsyncDbResponse result);

    Context getContext();
}
