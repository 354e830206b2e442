/*
 * Builds a humidity measurement request from a list of Measure readings and round-trips it through
 * Gson as JSON text. The constructor rounds each reading to a whole percentage, keeps the values
 * in dati in input order, and stores their integer mean. The remaining fields are copied as given.
 */
package srl.m3s.faro.app.local_db.model.queue;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import srl.m3s.faro.app.ui.activity.rilevazione_umidita.Measure;

public class SerializedaRilevazioneUmiditaRequest implements Serializable
{
    public  String       codice_qr;

    public  String       stato_estintore;

    public  String       tipo_misura;

    /**
     * Integer rather than int, so a deserialized request whose JSON lacks this key leaves it null.
     */
    public  Integer      umidita_percentuale_media;

    public  int[]        dati;

    public long           timestamp;

    public SerializedaRilevazioneUmiditaRequest()
    {
    }

    public SerializedaRilevazioneUmiditaRequest(ArrayList<Measure> rilevazioni, String codice_qr, String tipo_misura, String stato_estintore, long timestamp)
    {
        int[] tmp_dati = new int[rilevazioni.size()];
        int tmp_umidita_percentuale_media = 0;
        int tmp_umidita_cumulativa = 0;
        int counter = 0;
        for (Measure tmpRilevazione : rilevazioni)
        {
            // Math.round rounds halves up, so 42.5 becomes 43 and 40.4 becomes 40.
            int tmp_umidita = (int) Math.round(tmpRilevazione.humidity.doubleValue());
            tmp_umidita_cumulativa += tmp_umidita;
            tmp_dati[counter] = tmp_umidita;
            counter++;
        }

        this.codice_qr                  = codice_qr;
        this.stato_estintore            = stato_estintore;
        this.tipo_misura                = tipo_misura;
        // Integer division truncates: readings 40, 42 and 43 sum to 125 and give 41. An empty list
        // gives 0 and an empty dati array, so no division by zero occurs.
        this.umidita_percentuale_media  = (rilevazioni.size()>0) ? (tmp_umidita_cumulativa / rilevazioni.size()) : tmp_umidita_percentuale_media;
        this.dati                       = tmp_dati;
        this.timestamp                  = timestamp;
    }

    public String serializeToJson()
    {
        return new Gson().toJson(this);
    }

    public static SerializedaRilevazioneUmiditaRequest deserializeFromJson(String json)
    {
        return ((json==null) || (json.isEmpty()))
               ? null
               : new Gson().fromJson(json, SerializedaRilevazioneUmiditaRequest.class);
    }
}
