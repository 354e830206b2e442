package srl.m3s.faro.app.ui.activity.base;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Keeps one Volley RequestQueue for the whole app, built on the application context on the first
 * call.
 */
public class RequestQueueProxy {

    private static RequestQueueProxy instance;

    private final RequestQueue requestQueue;

    private RequestQueueProxy(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestQueueProxy getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueProxy(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
