/*
 * Common base for the app's activities, supplying keyboard hiding, info and error dialogs, token
 * storage and dialog-building helpers. Server errors go from parseError, which decodes the JSON
 * code into an Errore, to manageErrorCode. That method clears the stored token for session codes
 * and shows a blocking dialog. The session token lives in the application's shared preferences
 * under PREF_KEY_TOKEN; storeToken writes it and chainToken reads it back as a query suffix. The
 * prepareBuilder methods return AlertDialog builders with a custom red title and a vertical body,
 * so callers can add buttons and views before showing them.
 */
package srl.m3s.faro.app.ui.activity.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import srl.m3s.faro.app.AntincendioApp;
import srl.m3s.faro.app.R;
import srl.m3s.faro.app.local_db.Errore;

public class BaseActivity extends AppCompatActivity {
    AntincendioApp antincendioApp;

    /**
     * <h1>METODI DI UTILITA</h1>
     */

    public void closeKeyboard() {
        // this will give us the view which is currently focus in this layout
        View view = this.getCurrentFocus();
        // if nothing is currently focus then this will protect the app from crash
        if (view != null) {
            // now assign the system service to InputMethodManager
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }


    }


    /**
     * Builds both the title and the body as views: a bold app-name title, and a body whose contact
     * text is linkified for every link type. LinkMovementMethod makes those links respond to taps.
     * Margins are in pixels. The close button does nothing beyond the default dismissal of alert
     * buttons.
     */
    public void openInfoPopup(View anchor) {

        TextView textView1 = new TextView(this);
        textView1.setTypeface(null, Typeface.BOLD);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(50, 36, 36, 0);
        textView1.setLayoutParams(layoutParam);
        textView1.setText(getResources().getString(R.string.app_name));

        RelativeLayout dialogLayout1 = new RelativeLayout(this);
        dialogLayout1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        dialogLayout1.addView(textView1);

        TextView textView2 = new TextView(this);
        LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam2.setMargins(50, 36, 36, 36);
        textView2.setLayoutParams(layoutParam2);
        SpannableString s2 = new SpannableString(getResources().getString(R.string.info_societa_e_contatti));
        Linkify.addLinks(s2, Linkify.ALL);
        textView2.setText(s2);
        textView2.setMovementMethod(LinkMovementMethod.getInstance());

        RelativeLayout dialogLayout2 = new RelativeLayout(this);
        dialogLayout2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        dialogLayout2.addView(textView2);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCustomTitle(dialogLayout1)
                .setCancelable(true)
                .setPositiveButton(
                        getResources().getString(R.string.chiudi), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                .setView(dialogLayout2)
                .create();

        dialog.show();
    }


    /**
     * A variant of the info popup that uses the dialog's standard title and message slots instead
     * of custom views.
     */
    public void openInfoPopup2(View anchor) {

        SpannableString s2 = new SpannableString(getResources().getString(R.string.info_societa_e_contatti));
        Linkify.addLinks(s2, Linkify.ALL);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
        alertDialogBuilder.setMessage(s2);
        alertDialogBuilder.setPositiveButton( getResources().getString(R.string.chiudi), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = alertDialogBuilder.show();
        // The message TextView exists only once the dialog is shown. The movement method that
        // makes the links tappable therefore has to be set after show().
        TextView messageView = dialog.findViewById(android.R.id.message);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void showErrorPopup ( String errorMessage )
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getResources().getString(R.string.attenzione));
        alertDialogBuilder.setMessage(errorMessage);
        alertDialogBuilder.setPositiveButton( getResources().getString(R.string.chiudi), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Expects the code nested as error.code in the response, unlike BaseAPI.handleError, which
     * reads a top-level code.
     */
    protected void parseError(JSONObject responseObj) {

        // decode the error code of the response, falling back to the generic "999"
        Errore errore;
        try {
            errore = Errore.decode(responseObj.getJSONObject("error").getString("code"));
        } catch (JSONException e) {
            e.printStackTrace();
            errore = Errore.decode("999");
        }

        manageErrorCode(errore);
    }

    /**
     * Casts the Application object, so the app must run with AntincendioApp as its application
     * class or this throws ClassCastException.
     */
    public AntincendioApp getAntincendioApp() {
        return (AntincendioApp) getApplication();
    }

    public SharedPreferences getAnticendioSharedPreferences() {
        return ((AntincendioApp) getApplication()).getAnticendioSharedPreferences();
    }


    /**
     * Returns "?token=" followed by the stored token, for appending to an endpoint path. After
     * storeToken(null) the default value applies.
     */
    protected String chainToken ()
    {
        return "?token="+getAntincendioApp().getAnticendioSharedPreferences().getString("PREF_KEY_TOKEN", "");
    }

    /**
     * Passing null removes the key. apply() writes to disk asynchronously, but later reads see the
     * new value at once.
     */
    protected void storeToken(String token) {
        getAntincendioApp().getAnticendioSharedPreferences().edit().putString("PREF_KEY_TOKEN", token).apply();
    }

    /**
     * Codes 004 and 005 clear the stored token before the dialog appears, so the next chainToken
     * call sends no session. Codes beginning with 0 get the "ERRORE ANDROID" title and all others
     * "ERRORE SERVER"; for example, 005 clears the token and shows "ERRORE ANDROID". The dialog is
     * not cancelable, so only the Chiudi button closes it.
     */
    protected void manageErrorCode(Errore e) {
        if (e.codice.equals("004") || e.codice.equals("005"))
            storeToken(null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        if (e.codice.startsWith("0"))
            alertDialogBuilder.setTitle("ERRORE ANDROID");
        else
            alertDialogBuilder.setTitle("ERRORE SERVER");
        // The three positional slots take the code, the cause and the suggested check, in that
        // order.
        alertDialogBuilder.setMessage(String.format(Locale.ITALY,
                "Codice Errore : %1$s\nCausa : %2$s\nVerifica : %3$s",
                e.codice, e.descrizione, e.soluzione));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Chiudi", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.show();
    }

    // utility to show alert for local db errors
    public void alertDbException( int errorCode, String message )
    {
        // Builds the same code/message JSON shape read by the other overload, so both share one
        // presentation. For example, (12, "x") shows "x", a blank line, then "Codice: 12".
        Map map = new HashMap<String, String>();
        map.put("code", Integer.toString(errorCode));
        map.put("message", message);
        alertDbException(new JSONObject(map));
    }

    public void alertDbException(JSONObject resultValue) {

        // Missing fields fall back to fixed texts, so an object without message or code still
        // yields a readable dialog.
        String message = resultValue.optString("message", "Messaggio di errore non disponibile.");
        String code = resultValue.optString("code", "mancante");
        message += "\n\nCodice: "+code;
        prepareBuilder("ATTENZIONE",message).show();
    }

    /**
     * Puts the exception's full stack trace in a non-cancelable dialog that only Chiudi dismisses.
     */
    public void alertException(Exception ex) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("ERRORE APP");
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);

        alertDialogBuilder.setMessage(writer.toString());
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Chiudi", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Returns a two-element array: index 0 is the title layout, index 1 the vertical body holding
     * the message, ready to take more views below it. Both text views share one MarginLayoutParams
     * with 16-pixel margins, and text sizes are in sp. The views are created with the application
     * context, not the activity.
     */
    public LinearLayout[] prepareBuilderContent ( String title, String message)
    {
        final ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams( ViewGroup.MarginLayoutParams.MATCH_PARENT,  ViewGroup.MarginLayoutParams.MATCH_PARENT);
        params.setMargins(16, 16, 16, 16);

        LinearLayout dialogLayout1 = new LinearLayout(getApplicationContext());
        TextView textView1 = new TextView(getApplicationContext());
        textView1.setTypeface(textView1.getTypeface(), Typeface.BOLD);
        textView1.setTextSize( 22);
        textView1.setPadding(8,8,8,8);
        textView1.setTextColor( getResources().getColor(R.color.rosso_faro));
        textView1.setText( title);
        dialogLayout1.addView(textView1, params);

        LinearLayout dialogLayout2 = new LinearLayout(getApplicationContext());
        dialogLayout2.setOrientation(LinearLayout.VERTICAL);
        TextView textView2 = new TextView(getApplicationContext());
        textView2.setText(message);
        textView2.setTextSize( 18);
        textView2.setPadding(8,8,8,8);
        dialogLayout2.addView(textView2, params);

        return new LinearLayout[]{dialogLayout1, dialogLayout2};

    }

    /**
     * Takes an array from prepareBuilderContent and puts innerContent under the message. Its top
     * padding is set to -16 pixels to pull it up, with 16 at the bottom. A view can have only one
     * parent, so an array and its innerContent serve one builder only; adding the same content
     * again throws.
     */
    public AlertDialog.Builder prepareBuilder ( LinearLayout dialogLayout1[], View innerContent )
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        LinearLayout dialogLayout1Ok = dialogLayout1[0];
        LinearLayout dialogLayout2 = dialogLayout1[1];
        innerContent.setPadding(0,-16,0, 16);
        dialogLayout2.addView(innerContent);
        alertDialogBuilder.setCustomTitle(dialogLayout1Ok);
        alertDialogBuilder.setView( dialogLayout2);

        return alertDialogBuilder;
    }

    /**
     * Same layout as the array overload, but it builds the content itself and adds innerContent
     * without changing its padding.
     */
    public AlertDialog.Builder prepareBuilder ( String title, String message, View innerContent)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        LinearLayout dialogLayout[] = prepareBuilderContent(title, message);
        LinearLayout dialogLayout1 = dialogLayout[0];
        LinearLayout dialogLayout2 = dialogLayout[1];
        dialogLayout2.addView(innerContent);
        alertDialogBuilder.setCustomTitle(dialogLayout1);
        alertDialogBuilder.setView( dialogLayout2);

        return alertDialogBuilder;
    }

    /**
     * Builds a message-only dialog with no buttons. Callers add buttons before show(); otherwise
     * only back or an outside touch closes it.
     */
    public AlertDialog.Builder prepareBuilder ( String title, String message)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        LinearLayout dialogLayout[] = prepareBuilderContent(title, message);
        LinearLayout dialogLayout1 = dialogLayout[0];
        LinearLayout dialogLayout2 = dialogLayout[1];

        alertDialogBuilder.setCustomTitle(dialogLayout1);
        alertDialogBuilder.setView( dialogLayout2);

        return alertDialogBuilder;
    }

}
