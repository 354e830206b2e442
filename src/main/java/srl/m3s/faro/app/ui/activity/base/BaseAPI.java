/*
 * Base for API helper classes. Construction is refused when the device has no active network. It
 * builds the token query suffix from stored preferences, maps empty values to null, turns server
 * error JSON into alert dialogs and converts checklists into JSON. Subclasses pass the context
 * through the constructor. The protected error listener must be set before handleError runs if the
 * login-renewal dialog is to get an OK action.
 */
package srl.m3s.faro.app.ui.activity.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.CustomError;
import srl.m3s.faro.app.helper.Utils;

public abstract class BaseAPI {
    protected Context context;
    protected OnErrorActionListener onErrorActionListener;
    protected SharedPreferences prefs;

    /**
     * Connectivity is checked only here, at construction. An instance therefore exists only if a
     * network was up or connecting at that moment, and later calls do not check again.
     */
    public BaseAPI(Context context) throws NoConnectionAvailableException {
        this.context = context;
        if (!isConnectivityAvailable()) {
            throw new NoConnectionAvailableException();
        }
    }

    /**
     * Opens the preferences on the first call and caches them in prefs. The result is meant to be
     * appended to an endpoint path. When no token is stored, the suffix still carries the key but
     * no value.
     */
    String chainToken ()
    {
        if ( prefs == null)
            prefs = context.getSharedPreferences("srl.m3s.anticendio.app", Context.MODE_PRIVATE);
        return "?token="+prefs.getString("PREF_KEY_TOKEN", "");
    }

    public boolean isConnectivityAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Maps "no value" markers to null: any Exception, an Integer or Long equal to zero, and an
     * empty String all become null. For example, 0 and "" give null while 7 gives 7. Any other
     * object, including null, is returned as it is.
     */
    public static Object getOrNull(Object obj) {
        if (obj instanceof Exception) {
            return null;
        } else if (obj instanceof Integer) {
            if (((Integer) obj) == 0) {
                return null;
            } else {
                return new Integer((Integer) obj);
            }
        } else if (obj instanceof Long) {
            if (((Long) obj) == 0) {
                return null;
            } else {
                return new Long((Long) obj);
            }
        } else if (obj instanceof String) {
            if (((String) obj).isEmpty()) {
                return null;
            } else {
                return new String((String) obj);
            }
        }
        return obj;
    }

    /**
     * Reads code and message with "unknown" as the default for each, then picks a dialog. Code 005
     * (after trimming) asks for a new login, adding a line about enabling data when
     * Utils.isConnected reports no connection. Any other code shows, for example, "Errore: 003"
     * and "Messaggio: ..." on two lines. A null object shows nothing.
     */
    public void handleError(JSONObject jsonObject) {
        if (jsonObject != null) {
            String codice = jsonObject.optString("code", "unknown");
            String details = jsonObject.optString("message", "unknown");
            try {
                // A missing code makes getString throw, so the generic 999 is decoded instead.
                CustomError.decode(jsonObject.getString("code"));
            } catch (JSONException e) {
                e.printStackTrace();
                CustomError.decode("999");
            }
            if (codice != null && codice.trim().equals("005")) {
                if(Utils.isConnected(context)) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle("Attenzione");
                    alertDialogBuilder.setMessage(details + "\n\nPer poter effettuare una ricerca online" +
                            " è necessario effettuare un nuovo Login per rinnovare l'autorizzazione di accesso.");
                    // Without a listener the dialog has no button and can only be closed by back
                    // or an outside touch.
                    if (onErrorActionListener != null) {
                        alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.ok), (dialog, which) -> {
                            onErrorActionListener.onErrorAction();
                        });
                    }
                    alertDialogBuilder.show();
                }else{
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle("Attenzione");
                    alertDialogBuilder.setMessage(details + "\n\nPer poter effettuare una ricerca online" +
                            " è necessario effettuare un nuovo Login per rinnovare l'autorizzazione di accesso.\n\nAttivare la connessione dati.");
                    if (onErrorActionListener != null) {
                        alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.ok), (dialog, which) -> {
                            onErrorActionListener.onErrorAction();
                        });
                    }
                    alertDialogBuilder.show();
                }
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle("Attenzione");
                alertDialogBuilder.setMessage("Errore: " + codice + "\nMessaggio: " + details);
                alertDialogBuilder.show();

            }
        }
    }

    /**
     * Turns the Integer keys into decimal strings so that JSONObject gets string keys; for example
     * {3="ok"} becomes {"3":"ok"}. Every value must be a String, since each one is cast.
     */
    public static JSONObject getCheckListJSONObjectFrom (HashMap<Integer, String> checklist )
    {
        HashMap<String, String> stringified = new HashMap<>();
        for( Map.Entry entry : checklist.entrySet())
        {
            stringified.put(""+entry.getKey(), (String)entry.getValue());
        }
        return new JSONObject(stringified);
    }

    public static class NoConnectionAvailableException extends Exception {
        /**
         * The constructor is package-private, so only classes in this package can raise this
         * exception.
         */
        NoConnectionAvailableException () { super("No connection available");}
    }
}
