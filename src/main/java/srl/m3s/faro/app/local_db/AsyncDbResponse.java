/*
 * Result holder that a database task fills in; AsyncDbRunner switches on its event, then hands it
 * to the listener's onDbTaskCompleted.
 */
package srl.m3s.faro.app.local_db;

import android.os.Bundle;

// Scheda di risposta predisposta dal metodo da eseguire
public class AsyncDbResponse {

    // Evento gestito dal metodo onPostExecute della classe AsyncDbRunner al completamento delle
    // operazioni con il database locale
    public AsyncDbResponse.EVENT eventOccurred;

    /**
     * Carries primitive results for onPostExecute. For carico_lavoro_salvato it must hold
     * PREF_KEY_CURRENT_DATA_DOY and PREF_KEY_TIMESTAMP_SERVER, and for
     * inseriti_nuovi_presidi_in_database the timestamp alone; a missing key makes Bundle return
     * zero, and that zero is what gets stored.
     */
    public Bundle bundle = new Bundle();
    /**
     * Stays false unless the task sets it.
     */
    public boolean success = false;

    // Messaggio relativo all'esito dell'operazione
    public String message = null;

    public AsyncDbResponse(AsyncDbResponse.EVENT eventOccurred) {

        this.eventOccurred = eventOccurred;
    }

    /**
     * Only carico_lavoro_salvato and inseriti_nuovi_presidi_in_database cause preference writes in
     * AsyncDbRunner; every other value goes straight to the listener.
     */
    public enum EVENT {

        carico_lavoro_salvato,
        svuotato_database,
        rilevati_presidi_da_scaricare,
        rilevati_presidi_da_inviare_al_server,
        inseriti_nuovi_presidi_in_database,
        codici_qr_aggiornati,
        errore_salvataggio_carico_lavoro,
        errore_svuotamento_database,
        trovato_presidio_in_database,
        trovato_presidio_in_database_ma_manca_checklist,
        trovato_codice_bianco_in_database,
        trovato_codice_xx_in_database,
        trovato_codice_magazzino_in_database,
        trovato_null_in_database,
        logout_interno_all_app_completato,
        logout_interno_all_app_impedito_da_presidi_da_inviare_al_server,
        aggiornato_presidio_in_database,
        trovato_codice_bianco_gia_utilizzato_come_sostituto_in_database,
        trovato_cliente_e_sede_del_presidio_in_database,
        rimosso_presidio_caricato_e_sue_dipendenze,
        rimosse_misure_relative_al_codice_qr_indicato,
        rimosso_censimento,
        rimossa_presa_in_carico,
    }
}
