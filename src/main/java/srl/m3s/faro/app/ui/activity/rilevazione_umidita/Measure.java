/*
 * Holds one humidity reading tied to a QR code and a measurement type, and turns a list of
 * readings into the JSON body that reports them. toJSONObjectForPostingToPresidioMisura takes the
 * QR fields from the first reading only and collects every humidity value into an array. It then
 * averages the values, rounds the average to an integer and classifies it with valutaUmiditaMedia.
 * That classification reads two thresholds from private shared preferences, so its result depends
 * on what has been stored under those keys.
 */
package srl.m3s.faro.app.ui.activity.rilevazione_umidita;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Measure implements Serializable{
    public Integer id;
    public Double humidity;
    public String codice_qr_fk;
    public String codice_qr_sostituto;
    public String tipo_misura;

    public Measure(){
        this.humidity = null;
    }

    public Measure(Double humidity, String codice_qr_fk, String codice_qr_sostituto, String tipo_misura) {
        this.humidity = humidity;
        this.codice_qr_fk = codice_qr_fk;
        this.codice_qr_sostituto = codice_qr_sostituto;
        this.tipo_misura = tipo_misura;
    }

    @Override
    public String toString() {
        return humidity + " - " + codice_qr_fk;
    }

    public static JSONObject toJSONObjectForPostingToPresidioMisura(Context context, List<Measure> measureFromDb) {
        // A null or empty list returns null without building anything, which also keeps the
        // division below from dividing by zero.
        if(measureFromDb != null && measureFromDb.size() >= 1) {
            try {
                JSONArray jsonHumArray = new JSONArray();
                double umiditaMediaPercentuale = 0.0; //default value
                JSONObject jsonPostingResults = null;
                for (Measure measure : measureFromDb) {
                    // Only the first reading sets the QR code, substitute code and type, and later
                    // readings contribute humidity only. Null fields are written as
                    // JSONObject.NULL so the keys are still present.
                    if (jsonPostingResults == null) {
                        jsonPostingResults = new JSONObject();
                        jsonPostingResults.put("codice_qr", measure.codice_qr_fk != null? measure.codice_qr_fk : JSONObject.NULL);
                        jsonPostingResults.put("codice_qr_sostituto", measure.codice_qr_sostituto != null? measure.codice_qr_sostituto : JSONObject.NULL);
                        jsonPostingResults.put("tipo_misura", measure.tipo_misura != null? measure.tipo_misura : JSONObject.NULL);
                    }
                    jsonHumArray.put(measure.humidity);
                    umiditaMediaPercentuale += measure.humidity;
                }

                umiditaMediaPercentuale = umiditaMediaPercentuale / measureFromDb.size();
                // Math.rint rounds to the nearest integer, with halves going to the even
                // neighbour. Readings 60, 61 and 66 average 62.33 and become 62; an average of
                // 62.5 also gives 62, and 63.5 gives 64.
                int umiditaMediaArrotondata = (int) Math.rint(umiditaMediaPercentuale);
                jsonPostingResults.put("umidita_percentuale_media", umiditaMediaArrotondata);//recupero la imperfezione dei floating point arrotondando a 0 decimali(anche per difetto) e convertendo in int
                jsonPostingResults.put("stato_estintore", valutaUmiditaMedia(context, umiditaMediaArrotondata));
                jsonPostingResults.put("dati", jsonHumArray);
                return jsonPostingResults;
            } catch (JSONException e) {
                // A JSON failure yields null, the same as empty input, so callers cannot tell the
                // two apart.
                return null;
            }
        } else return null;
    }


    /**
     * The thresholds default to 70 and 40 when nothing is stored. With the defaults, 70 or more
     * gives R, below 40 gives V, and 40 up to just under 70 gives A; for example, 55 gives A. The
     * high threshold is checked first, so it wins if the stored low threshold is larger.
     */
    public static String valutaUmiditaMedia(Context context, double umiditaRilevataInPercentuale){
        SharedPreferences sharedPreferences = context.getSharedPreferences("srl.m3s.anticendio.app", Context.MODE_PRIVATE);
        int SOGLIA_ALTA = sharedPreferences.getInt("PREF_KEY_SOGLIA_ALTA", 70);
        int SOGLIA_BASSA = sharedPreferences.getInt("PREF_KEY_SOGLIA_BASSA", 40);

        if(umiditaRilevataInPercentuale >= SOGLIA_ALTA){
            return "R";
        }else if(umiditaRilevataInPercentuale < SOGLIA_BASSA){
            return "V";
        }else{
            return "A";
        }

    }
}
