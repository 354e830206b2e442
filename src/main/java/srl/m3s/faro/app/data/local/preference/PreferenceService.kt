/*
 * Stores the app's session, permission, sync and activity state in one SharedPreferences instance,
 * returning a fixed default whenever a key is absent. Login data flows in through applyLoginData,
 * which writes credentials and then delegates the permission and threshold fields to
 * applySyncData. Per-activity data uses keys built by private helpers from a type, flow or
 * activity id plus a free or scheduled mode suffix, so separate contexts never overwrite each
 * other. clearSession removes the fixed session keys and then scans all stored keys to drop
 * activity entries by prefix. Every write goes through the androidx edit extension, which applies
 * each batch asynchronously.
 */
package srl.m3s.faro.app.data.local.preference

import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * PreferenceService: gestisce la persistenza in SharedPreferences.
 * Offre metodi strutturati per salvare/ottenere dati.
 */
class PreferenceService(private val prefs: SharedPreferences) {
    //Backup da mantenere per i dettagli dell'accesso
    val token: String get() =              prefs.getString("PREF_KEY_TOKEN", "") ?: ""
    val username: String get() =            prefs.getString("PREF_KEY_USERNAME", "") ?: ""
    val tipoUtente: String get() =          prefs.getString("PREF_KEY_TIPO_UTENTE", "") ?: ""
    /**
     * Permission flags default to true, so an install that never stored them treats every feature
     * as allowed.
     */
    val isCensimentoAllowed: Boolean get() =   prefs.getBoolean("PREF_KEY_PERMESSO_CENSIMENTO", true)
    val isControlloAllowed: Boolean get() =    prefs.getBoolean("PREF_KEY_PERMESSO_CONTROLLO", true)
    val isSorveglianzaAllowed: Boolean get() = prefs.getBoolean("PREF_KEY_PERMESSO_SORVEGLIANZA", true)
    val isAttivitaInternaAllowed: Boolean get() = prefs.getBoolean("PREF_KEY_PERMESSO_ATTIVITA_INTERNA", true)
    /**
     * The fallback appears twice: once as the stored default and once if getString yields null.
     */
    val attivitaInternaName: String get() = prefs.getString("PREF_KEY_ATTIVITA_INTERNA_NAME", "attività interna") ?: "attività interna"
    fun isRapportoObbligatorio(): Boolean = prefs.getBoolean("PREF_KEY_RAPPORTO_OBBLIGATORIO_FLAG", false)

    /**
     * Defaults to true until setShowOfflineMessage stores false; applySyncData sets it back to
     * true on each sync.
     */
    fun showOfflineMessage(): Boolean = prefs.getBoolean("PREF_SHOW_OFFLINE_MESSAGE", true)
    fun setShowOfflineMessage(show: Boolean) = prefs.edit { putBoolean("PREF_SHOW_OFFLINE_MESSAGE", show) }

    //Backup per la sincronizzazione del tempo
    val timestampServerSeconds: Long get() = prefs.getLong("PREF_KEY_TIMESTAMP_SERVER", 0L)
    fun setTimestampServerSeconds(timestamp: Long) = prefs.edit { putLong("PREF_KEY_TIMESTAMP_SERVER", timestamp) }

    //Backup per Giorno annuale
    var currentDataDoy: Int
        get() = prefs.getInt("PREF_KEY_CURRENT_DATA_DOY", -1)
        set(doy) = prefs.edit { putInt("PREF_KEY_CURRENT_DATA_DOY", doy) }

    //Backup media letture e soglie
    val numLetturePerMedia: Int get() = prefs.getInt("PREF_KEY_NUM_LETTURE_PER_MEDIA", 3)
    /**
     * Thresholds default to 70 (high) and 40 (low) until a login or sync stores server values.
     */
    val sogliaAlta: Int get() = prefs.getInt("PREF_KEY_SOGLIA_ALTA", 70)
    val sogliaBassa: Int get() = prefs.getInt("PREF_KEY_SOGLIA_BASSA", 40)


    //Funzioni operative
    //Gestione archivio clienti
    fun setArchivioClienti(serialized: String) = prefs.edit { putString("PREF_KEY_ARCHIVIO_CLIENTI", serialized) }

    /**
     * An empty string means no archive has been saved yet; callers must handle it before
     * deserializing.
     */
    val archivioClienti: String get() = prefs.getString("PREF_KEY_ARCHIVIO_CLIENTI", "") ?: ""

    fun getSavedQrCodes(): Set<String> =
        prefs.getStringSet("PREF_SAVED_QRCODE", HashSet()) ?: HashSet()

    fun saveQrCode(codiceQR: String) {
        // The set returned by getStringSet must not be modified in place, so a copy is changed and
        // written back as a new set.
        val updated = HashSet(getSavedQrCodes())
        // Adding a code that is already present leaves the set unchanged.
        updated.add(codiceQR)
        prefs.edit { putStringSet("PREF_SAVED_QRCODE", updated) }
    }

    fun deleteQrCode(codiceQR: String) {
        val updated = HashSet(getSavedQrCodes())
        // Removing a code that is not stored is a no-op, but the set is still rewritten.
        updated.remove(codiceQR)
        prefs.edit { putStringSet("PREF_SAVED_QRCODE", updated) }
    }

    fun clearAllQrCodes() {
        prefs.edit { remove("PREF_SAVED_QRCODE") }
    }
    //Utility Scadenze Presidi
    val scadenzePresidi: String get() = prefs.getString("PREF_KEY_SCADENZE_PRESIDI", "") ?: ""
    fun setScadenzePresidi(serialized: String) = prefs.edit { putString("PREF_KEY_SCADENZE_PRESIDI", serialized) }


    //Utility apply
    fun applyLoginData(
        token: String,
        username: String,
        tipoUtente: String,
        censimentoAllowed: Boolean,
        controlloAllowed: Boolean,
        sorveglianzaAllowed: Boolean,
        attivitaInternaAllowed: Boolean,
        attivitaInternaName: String,
        rapportoObbligatorio: Boolean,
        timestampServer: Long,
        lettureMedie: Int,
        sogliaAlta: Int,
        sogliaBassa: Int
    ) {
        // Credentials and sync fields are written in two separate edit batches, so they are not
        // saved as one atomic unit.
        prefs.edit {
            putString("PREF_KEY_TOKEN", token)
            putString("PREF_KEY_USERNAME", username)
            putString("PREF_KEY_TIPO_UTENTE", tipoUtente)
        }
        applySyncData(censimentoAllowed, controlloAllowed, sorveglianzaAllowed,
            attivitaInternaAllowed, attivitaInternaName, rapportoObbligatorio,
            timestampServer, lettureMedie, sogliaAlta, sogliaBassa)
    }

    fun applySyncData(
        censimentoAllowed: Boolean,
        controlloAllowed: Boolean,
        sorveglianzaAllowed: Boolean,
        attivitaInternaAllowed: Boolean,
        attivitaInternaName: String,
        rapportoObbligatorio: Boolean,
        timestampServer: Long,
        lettureMedie: Int,
        sogliaAlta: Int,
        sogliaBassa: Int
    ) {
        // All sync fields are applied together in one batch; each call overwrites all ten values
        // and forces the offline message back on.
        prefs.edit {
            putBoolean("PREF_KEY_PERMESSO_CENSIMENTO", censimentoAllowed)
            putBoolean("PREF_KEY_PERMESSO_CONTROLLO", controlloAllowed)
            putBoolean("PREF_KEY_PERMESSO_SORVEGLIANZA", sorveglianzaAllowed)
            putBoolean("PREF_KEY_PERMESSO_ATTIVITA_INTERNA", attivitaInternaAllowed)
            putString("PREF_KEY_ATTIVITA_INTERNA_NAME", attivitaInternaName)
            putBoolean("PREF_KEY_RAPPORTO_OBBLIGATORIO_FLAG", rapportoObbligatorio)
            putBoolean("PREF_SHOW_OFFLINE_MESSAGE", true)
            putLong("PREF_KEY_TIMESTAMP_SERVER", timestampServer)
            putInt("PREF_KEY_NUM_LETTURE_PER_MEDIA", lettureMedie)
            putInt("PREF_KEY_SOGLIA_ALTA", sogliaAlta)
            putInt("PREF_KEY_SOGLIA_BASSA", sogliaBassa)
        }
    }

    //Utility commit
    fun commitTimestampAndDoy(timestamp: Long, doy: Int) {
        // Timestamp and day of year go in the same batch, so readers never see one updated without
        // the other once applied.
        prefs.edit {
            putLong("PREF_KEY_TIMESTAMP_SERVER", timestamp)
            putInt("PREF_KEY_CURRENT_DATA_DOY", doy)
        }
    }

    fun commitTimestamp(timestamp: Long) {
        prefs.edit { putLong("PREF_KEY_TIMESTAMP_SERVER", timestamp) }
    }

    //Utility per pulizia completa
    fun clearSession() {
        // Permission flags, the activity name and the mandatory-report flag are not removed, so
        // they keep their last synced values after logout.
        prefs.edit {
            remove("PREF_KEY_TOKEN")
            remove("PREF_KEY_USERNAME")
            remove("PREF_KEY_TIPO_UTENTE")
            remove("PREF_KEY_TIMESTAMP_SERVER")
            remove("PREF_KEY_NUM_LETTURE_PER_MEDIA")
            remove("PREF_KEY_SOGLIA_ALTA")
            remove("PREF_KEY_SOGLIA_BASSA")
            remove("PREF_KEY_NUMERO_CREDITI_SORVEGLIANZA")
            remove("PREF_KEY_NUMERO_CREDITI_CONTROLLO")
            remove("PREF_KEY_NUMERO_CREDITI_MISURA")
            remove("PREF_KEY_NUOVI_PRESIDI_ON_SERVER")
            remove("PREF_SHOW_OFFLINE_MESSAGE")

            // prefs.all reflects the values stored before this batch, so the scan sees keys
            // already queued for removal above; removing them again is harmless.
            prefs.all.keys.forEach { key ->
                when {
                    // The prefixes match the keys built by the helpers below, so responses for
                    // every type and mode, every open-activity flow and every free-activity id are
                    // cleared.
                    key.startsWith("PREF_KEY_LAST_PRESIDI_SEDE_RESPONSE") ||
                            key.startsWith("PREF_KEY_ATTIVITA_APERTA") ||
                            key.startsWith("PREF_KEY_LAST_PRESIDI_SEDE_INITIAL_QRCODE") ||
                            key.startsWith("PREF_KEY_ID_ATTIVITA_LIBERA") ||
                            key == "PREF_KEY_CENSIMENTO_LIBERO_SEDE" -> {
                        remove(key)
                    }
                }
            }
        }
    }

    // =========================================================================
    // GESTIONE ATTIVITÀ / PRESIDI SEDE
    // =========================================================================

    private fun modeSuffix(isLibero: Boolean) = if (isLibero) "_LIBERO" else "_PROGRAMMATO"
    /**
     * Example: tipo "X" with isLibero true gives "PREF_KEY_LAST_PRESIDI_SEDE_RESPONSE_X_LIBERO".
     */
    private fun presidiSedeResponseKey(tipo: String, isLibero: Boolean) =
        "PREF_KEY_LAST_PRESIDI_SEDE_RESPONSE_$tipo${modeSuffix(isLibero)}"
    private fun attivitaApertaKey(flusso: String) =
        "PREF_KEY_ATTIVITA_APERTA_$flusso"
    private fun idAttivitaLiberaKey(tipo: String) =
        "PREF_KEY_ID_ATTIVITA_LIBERA_$tipo"
    /**
     * Keyed by activity id rather than type, so each activity keeps its own list per mode.
     */
    private fun presidiSedeDaCensireKey(idAttivita: Int, isLibero: Boolean) =
        "PREF_KEY_LAST_PRESIDI_SEDE_DA_CENSIRE_RESPONSE_$idAttivita${modeSuffix(isLibero)}"
    /**
     * Example: activity 12, sigla "EST", id 5, scheduled mode gives
     * "PREF_KEY_PRESIDIO_SEDE_CENSITO_12_PROGRAMMATO_EST_5".
     */
    private fun presidioSedeCensitoKey(
        idAttivita: Int, siglaPresidio: String, id: Long, isLibero: Boolean
    ) = "PREF_KEY_PRESIDIO_SEDE_CENSITO_${idAttivita}${modeSuffix(isLibero)}_${siglaPresidio}_$id"

    // --- CRUD risposta presidi sede ---
    fun getPresidiSedeResponse(tipo: String, isLibero: Boolean): String =
        prefs.getString(presidiSedeResponseKey(tipo, isLibero), "") ?: ""

    fun savePresidiSedeResponse(serialized: String, tipo: String, isLibero: Boolean) =
        prefs.edit { putString(presidiSedeResponseKey(tipo, isLibero), serialized) }

    fun clearPresidiSedeResponse(tipo: String, isLibero: Boolean) =
        prefs.edit { remove(presidiSedeResponseKey(tipo, isLibero)) }

    // --- CRUD attività aperta ---
    fun getAttivitaAperta(flusso: String): String =
        prefs.getString(attivitaApertaKey(flusso), "") ?: ""

    fun saveAttivitaAperta(serialized: String, flusso: String) =
        prefs.edit { putString(attivitaApertaKey(flusso), serialized) }

    fun clearAttivitaAperta(flusso: String) =
        prefs.edit { remove(attivitaApertaKey(flusso)) }

    // --- CRUD id attività libera ---
    fun getIdAttivitaLibera(tipo: String): Int =
        prefs.getInt(idAttivitaLiberaKey(tipo), -1)

    /**
     * The stored id is read back by getIdAttivitaLibera, which returns -1 when none is saved for
     * that type.
     */
    fun saveIdAttivitaLibera(idAttivita: Int, tipo: String) =
        prefs.edit { putInt(idAttivitaLiberaKey(tipo), idAttivita) }

    fun clearIdAttivitaLibera(tipo: String) =
        prefs.edit { remove(idAttivitaLiberaKey(tipo)) }

    // --- CRUD risposta presidi sede da censire ---
    fun getPresidiSedeDaCensireResponse(idAttivita: Int, isLibero: Boolean): String =
        prefs.getString(presidiSedeDaCensireKey(idAttivita, isLibero), "") ?: ""

    fun savePresidiSedeDaCensireResponse(serialized: String, idAttivita: Int, isLibero: Boolean) =
        prefs.edit { putString(presidiSedeDaCensireKey(idAttivita, isLibero), serialized) }

    fun clearPresidiSedeDaCensireResponse(idAttivita: Int, isLibero: Boolean) =
        prefs.edit { remove(presidiSedeDaCensireKey(idAttivita, isLibero)) }

    // --- Tracking censimento singolo presidio sede ---
    fun savePresidioSedeCensito(idAttivita: Int, siglaPresidio: String, id: Long, isLibero: Boolean) =
        prefs.edit { putBoolean(presidioSedeCensitoKey(idAttivita, siglaPresidio, id, isLibero), true) }

    /**
     * Returns false for any combination never passed to savePresidioSedeCensito or already
     * cleared.
     */
    fun isPresidioSedeCensito(idAttivita: Int, siglaPresidio: String, id: Long, isLibero: Boolean): Boolean =
        prefs.getBoolean(presidioSedeCensitoKey(idAttivita, siglaPresidio, id, isLibero), false)

    fun clearAllPresidiSedeCensiti(idAttivita: Int, isLibero: Boolean) {
        // The trailing underscore after the mode suffix makes the prefix match every sigla and id
        // of this activity and mode, and no other mode.
        val prefix = "PREF_KEY_PRESIDIO_SEDE_CENSITO_${idAttivita}${modeSuffix(isLibero)}_"
        prefs.edit {
            // Keys are read from the stored snapshot and removed in the same batch, so a mark
            // saved earlier but not yet applied may be missed.
            prefs.all.keys.forEach { key -> if (key.startsWith(prefix)) remove(key) }
        }
    }

    // --- Mapping sigla presidio ↔ QR code ---
    fun saveSiglaPresidioToQrCode(qrCode: String, sigla: String) =
        prefs.edit { putString(qrCode, sigla) }

    /**
     * The QR code text itself is the key, so an unmapped code returns an empty string.
     */
    fun getSiglaPresidioByQrCode(qrCode: String): String =
        prefs.getString(qrCode, "") ?: ""
}
