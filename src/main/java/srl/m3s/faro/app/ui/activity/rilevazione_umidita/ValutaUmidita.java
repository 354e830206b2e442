/*
 * Provides pure humidity helpers: one classifies a value against two given thresholds, the other
 * averages the humidity of a list of measures.
 */
package srl.m3s.faro.app.ui.activity.rilevazione_umidita;

import java.util.List;

public class ValutaUmidita {
    public enum Umidita{
        ALTA, MEDIA, BASSA
    }

    /**
     * The low bound is checked first: with thresholds 70 and 40, 39.9 is BASSA, 40 up to just
     * under 70 is MEDIA, and 70 or more is ALTA.
     */
    public static Umidita valutaUmiditaMedia(Double umiditaRilevataInPercentuale, int SOGLIA_ALTA, int SOGLIA_BASSA){
        Umidita umiditaEstintore;
        if(umiditaRilevataInPercentuale < SOGLIA_BASSA){
            umiditaEstintore = Umidita.BASSA;
        }else if(umiditaRilevataInPercentuale < SOGLIA_ALTA){
            umiditaEstintore = Umidita.MEDIA;
        }else{
            umiditaEstintore = Umidita.ALTA;
        }
        return umiditaEstintore;
    }

    /**
     * Returns the plain, unrounded mean; an empty list gives 0.0 divided by 0, which is NaN rather
     * than an exception.
     */
    public static double calcolaMedia(List<Measure> measureList) {
        Double avg;
        Double sum = 0.0;

        for (Measure m : measureList)
            sum = sum + m.humidity;
        avg = sum / measureList.size();
        return avg;
    }
}
