/*
 * Carries the result of a local database operation: the EVENT that occurred, a success flag, an
 * optional message and a Bundle for extra values.
 */
package srl.m3s.faro.app.data.local.db

import android.os.Bundle

class AsyncDbResponse(val eventOccurred: EVENT) {

    /**
     * Starts false; the producer sets it.
     */
    var isSuccess = false
    val bundle = Bundle()
    var message: String? = null


    enum class EVENT {
        CARICO_LAVORO_SALVATO,
        INSERITI_NUOVI_PRESIDI_IN_DATABASE,
        CODICI_QR_AGGIORNATI,
        TROVATO_CODICE_BIANCO_IN_DATABASE,
        TROVATO_CODICE_MAGAZZINO_IN_DATABASE,
        TROVATO_NULL_IN_DATABASE,
        LOGOUT_INTERNO_ALL_APP_COMPLETATO,
        LOGOUT_INTERNO_ALL_APP_IMPEDITO_DA_PRESIDI_DA_INVIARE_AL_SERVER,
        RIMOSSO_CENSIMENTO,
    }
}
