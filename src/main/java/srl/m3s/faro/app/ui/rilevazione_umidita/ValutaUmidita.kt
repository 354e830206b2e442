package srl.m3s.faro.app.ui.rilevazione_umidita

import srl.m3s.faro.app.domain.model.MeasureDomainModel

/**
 * Classe responsabile per la valutazione dell'umidità in base a soglie.
 */
class ValutaUmidita {

    /**
     * Enum che rappresenta i livelli di umidità possibili.
     */
    enum class Umidita {
        ALTA,
        MEDIA,
        BASSA
    }

    companion object {
        /**
         * Valuta l'umidità media in base a soglie specificate.
         *
         * @param averageHumidity Umidità media calcolata.
         * @param sogliaAlta Soglia per umidità alta.
         * @param sogliaBassa Soglia per umidità bassa.
         * @return Livello di umidità (BASSA, MEDIA, ALTA).
         */
        fun valutaUmiditaMedia(averageHumidity: Double, sogliaAlta: Int, sogliaBassa: Int): Umidita {
            // Values equal to a threshold take the higher band: with bounds 30 and 70, 30 is
            // MEDIA, 70 ALTA; NaN gives ALTA.
            return when {
                averageHumidity < sogliaBassa -> Umidita.BASSA
                averageHumidity < sogliaAlta -> Umidita.MEDIA
                else -> Umidita.ALTA
            }
        }

        /**
         * Calcola l'umidità media da una lista di misurazioni.
         *
         * @param humidityList Lista di modelli di umidità.
         * @return Umidità media calcolata.
         */
        fun calcolaMedia(humidityList: List<MeasureDomainModel>): Double {
            var sum = 0.0
            for (humidity in humidityList) {
                // Null readings add nothing and stay out of the divisor: 40, null, 80 average 60.
                sum += humidity.humidity ?: 0.0
            }
            // A list without readings yields NaN.
            return sum / humidityList.count { it.humidity != null }
        }
    }
}
