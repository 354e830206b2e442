/*
 * Lazily creates a singleton over the app's SharedPreferences to store QR code mappings and look
 * up expiry data. getInstance must run first, because it sets the prefs field that both other
 * methods use. The lookup parses a Gson JSON blob and picks a risk entry by class letter.
 */
package srl.m3s.faro.app.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import srl.m3s.faro.app.AntincendioApp;
import srl.m3s.faro.app.local_db.model.scadenza_presidi.RischiModel;
import srl.m3s.faro.app.local_db.model.scadenza_presidi.RischioModel;
import srl.m3s.faro.app.local_db.model.scadenza_presidi.ScadenzaPresidiModel;

public class ScadenzePresidiManager {

    private static final String TAG = ScadenzePresidiManager.class.getSimpleName();

    /**
     * Set once on the first getInstance call, and shared by every later caller.
     */
    private static ScadenzePresidiManager shared;
    private SharedPreferences prefs;

    private ScadenzePresidiManager() {}

    @NonNull
    public static ScadenzePresidiManager getInstance(Context context) {
        // Only the first call reads the context; later calls return the existing instance and
        // ignore their argument.
        if (shared == null) {
            shared = new ScadenzePresidiManager();
            // Casts the application context to AntincendioApp, so any other Application class
            // throws ClassCastException here.
            shared.prefs = ((AntincendioApp) context.getApplicationContext()).getAnticendioSharedPreferences();
        }

        return shared;
    }

    /**
     * Uses the raw QR code string as the preference key, so saving the same code again overwrites
     * the earlier sigla.
     */
    public void saveCodiceXXToSigla(String qrCode, String siglaPresidio) {
        Log.d(TAG, "XX--saveCodiceXXToSigla-->qrCode:" + qrCode + "--- siglaPresidio:" + siglaPresidio);
        prefs.edit()
                .putString(qrCode, siglaPresidio)
                .apply();

    }

    public RischioModel getScadenzaPresidioPer(String siglaPresidio, String classeRischio) {

        RischioModel rischioModel = null;
        // With no stored blob, the default "" skips parsing and the method returns null.
        String scadenzePresidi = prefs.getString("PREF_KEY_SCADENZE_PRESIDI", "");

        if (!scadenzePresidi.isEmpty()){

            Gson gson = new Gson();
            Type type = new TypeToken<ScadenzaPresidiModel>(){}.getType();
            ScadenzaPresidiModel scadenze = gson.fromJson(scadenzePresidi, type);

            if (scadenze != null && scadenze.getScadenza_presidi() != null ) {

                RischiModel rischiModel = scadenze.getScadenza_presidiFor(siglaPresidio);
                if (rischiModel != null ) {

                    // Compares without case, so "a" also selects the high-risk entry; a null
                    // classeRischio throws NullPointerException here.
                    if (classeRischio.equalsIgnoreCase("A")) {
                        Log.d(TAG,"classeRischio-->A");
                        rischioModel = rischiModel.getRischio_alto();
                    }
                    else if (classeRischio.equalsIgnoreCase("B")) {
                        Log.d(TAG,"classeRischio-->B");
                        rischioModel = rischiModel.getRischio_basso();
                    }
                    else if (classeRischio.equalsIgnoreCase("M")) {
                        Log.d(TAG,"classeRischio-->M");
                        rischioModel = rischiModel.getRischio_medio();
                    }
                    else {
                        // Letters other than A, B or M, including "", fall back to the default
                        // risk entry.
                        rischioModel = rischiModel.getRischioDefault();
                    }

                }
            }
        }

        return rischioModel;
    }
}
