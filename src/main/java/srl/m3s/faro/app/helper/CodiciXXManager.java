/*
 * Keeps a map from each QR code to a presidio sigla in the app's shared preferences, with the QR
 * code itself as the key, and turns a code back into a TipoPresidio through the registry.
 */
package srl.m3s.faro.app.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import srl.m3s.faro.app.AntincendioApp;
import srl.m3s.faro.app.helper.tipo.contract.TipoPresidio;
import srl.m3s.faro.app.helper.tipo.registry.TipoPresidioRegistry;

public class CodiciXXManager {
    private static final String TAG = "CodiciXXManager";
    private static CodiciXXManager shared;
    private SharedPreferences prefs;

    private CodiciXXManager() {}

    public static CodiciXXManager getInstance(Context context)
    {
        if(shared == null)
        {
            shared = new CodiciXXManager();
            // Only the first call reads the preferences from its context; later calls ignore the
            // context they are given.
            shared.prefs = ((AntincendioApp) context.getApplicationContext()).getAnticendioSharedPreferences();
        }
        return shared;
    }

    public void saveCodiceXXToSigla(String qrCode, String siglaPresidio) {
        Log.d(TAG, "XX--saveCodiceXXToSigla-->qrCode:"+qrCode+"--- siglaPresidio:"+siglaPresidio);
        prefs.edit().putString(qrCode,siglaPresidio).apply();
    }

    public TipoPresidio getTipoPresidioPer(String qrCode) {
        // A code never saved yields an empty string, which is still passed to find.
        String siglaSalvata = prefs.getString(qrCode,"");

        Log.d(TAG, "XX--getTipoPresidioPer-->salvata siglaPresidio:"+siglaSalvata);

        return TipoPresidioRegistry.getInstance().find(siglaSalvata);
    }

}
