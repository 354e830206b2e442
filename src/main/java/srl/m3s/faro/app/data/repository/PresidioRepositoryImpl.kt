/*
 * Serves presidio data from two stores: JSON strings in preferences, which hold the per-activity
 * site lists, census flags, the QR-to-sigla map, humidity thresholds and the expiry table, and the
 * database, which holds checklists, QR lookups, the sent counter and census records. A cached site
 * list is read as a string, where empty means nothing stored, then parsed by Gson into a DTO and
 * mapped to the domain model. Saving reverses that path. The three date-update methods read one
 * cached list, replace a single entry and write the list back. reapplyPendingActivityDates replays
 * the queued requests through those methods before returning a list.
 */
package srl.m3s.faro.app.data.repository

import com.google.gson.reflect.TypeToken
import srl.m3s.faro.app.data.local.db.AppDatabase
import srl.m3s.faro.app.data.local.db.AsyncDbResponse
import srl.m3s.faro.app.data.local.preference.PreferenceService
import srl.m3s.faro.app.data.mapper.ChecklistEntityToDomainMapper
import srl.m3s.faro.app.data.mapper.ClassiIncendioEntityToDomainMapper
import srl.m3s.faro.app.data.mapper.DatiPresidiEntityToDomainMapper
import srl.m3s.faro.app.data.mapper.PresidiSedeDaCensireDomainToResponseMapper
import srl.m3s.faro.app.data.mapper.PresidiSedeDaCensireResponseToDomainMapper
import srl.m3s.faro.app.data.mapper.PresidiSedeDomainToResponseMapper
import srl.m3s.faro.app.data.mapper.PresidiSedeResponseToDomainMapper
import srl.m3s.faro.app.data.remote.dto.Json
import srl.m3s.faro.app.data.remote.dto.request.SerializedAttivitaControlloSorveglianzaRequest
import srl.m3s.faro.app.data.remote.dto.response.PresidiSedeDaCensireResponseDtoModel
import srl.m3s.faro.app.data.remote.dto.response.PresidiSedeResponseDtoModel
import srl.m3s.faro.app.data.remote.dto.response.RischiDtoModel
import srl.m3s.faro.app.domain.model.ChecklistDomandaDomainModel
import srl.m3s.faro.app.domain.model.ClasseIncendioDomainModel
import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel
import srl.m3s.faro.app.domain.model.HumiditySettings
import srl.m3s.faro.app.domain.model.PresidiSedeDaCensireDomainModel
import srl.m3s.faro.app.domain.model.PresidiSedeDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.QrCheckResult
import srl.m3s.faro.app.domain.model.RischioPresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAPI
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.util.DateUtils

/**
 * Presidio repository implementation
 *
 * @param preferenceService Preference service for local storage
 * @param db Database instance
 */
class PresidioRepositoryImpl(
    private val preferenceService: PreferenceService,
    private val db: AppDatabase
) : PresidioRepository {

    // Presidi sede operations
    override fun getPresidiSedeResponse(tipoAttivita: TipoAttivita, isLibero: Boolean): PresidiSedeDomainModel? {
        // An empty stored string yields null without parsing, so callers get null both when
        // nothing was ever saved and after a clear.
        return preferenceService.getPresidiSedeResponse(tipoAttivita.name, isLibero)
            .takeIf { it.isNotEmpty() }
            ?.let { Json.gson().fromJson(it, PresidiSedeResponseDtoModel::class.java) }
            ?.let { PresidiSedeResponseToDomainMapper.toDomain(it) }
    }

    /**
     * Mirror of getPresidiSedeResponse: domain to DTO to JSON. The slot is keyed by the activity's
     * enum name plus isLibero, so each activity type has one list in free mode and one in normal
     * mode.
     */
    override fun savePresidiSedeResponse(response: PresidiSedeDomainModel, tipoAttivita: TipoAttivita, isLibero: Boolean) {
        val dto = PresidiSedeDomainToResponseMapper.toDto(response)
        preferenceService.savePresidiSedeResponse(Json.gson().toJson(dto), tipoAttivita.name, isLibero)
    }

    override fun clearPresidiSedeResponse(tipoAttivita: TipoAttivita, isLibero: Boolean) {
        preferenceService.clearPresidiSedeResponse(tipoAttivita.name, isLibero)
    }

    override fun getIdAttivitaLibera(tipoAttivita: TipoAttivita): Int {
        return preferenceService.getIdAttivitaLibera(tipoAttivita.name)
    }

    override fun saveIdAttivitaLibera(idAttivita: Int, tipoAttivita: TipoAttivita) {
        preferenceService.saveIdAttivitaLibera(idAttivita, tipoAttivita.name)
    }

    override fun clearIdAttivitaLibera(tipoAttivita: TipoAttivita) {
        preferenceService.clearIdAttivitaLibera(tipoAttivita.name)
    }

    // Presidi da censire (presidi to census)
    override fun getPresidiDaCensireResponse(idAttivita: Int, isLibero: Boolean): PresidiSedeDaCensireDomainModel? {
        // Keyed by activity id rather than activity type, with the same rule that an empty string
        // gives null.
        return preferenceService.getPresidiSedeDaCensireResponse(idAttivita, isLibero)
            .takeIf { it.isNotEmpty() }
            ?.let { Json.gson().fromJson(it, PresidiSedeDaCensireResponseDtoModel::class.java) }
            ?.let { PresidiSedeDaCensireResponseToDomainMapper.toDomain(it) }
    }

    override fun savePresidiDaCensireResponse(response: PresidiSedeDaCensireDomainModel, idAttivita: Int, isLibero: Boolean) {
        val dto = PresidiSedeDaCensireDomainToResponseMapper.toDto(response)
        preferenceService.savePresidiSedeDaCensireResponse(Json.gson().toJson(dto), idAttivita, isLibero)
    }

    override fun clearPresidiDaCensireResponse(idAttivita: Int, isLibero: Boolean) {
        preferenceService.clearPresidiSedeDaCensireResponse(idAttivita, isLibero)
    }

    // Presidio census status
    override fun savePresidioCensito(presidio: PresidioDomainModel, isLibero: Boolean) {
        // The census flag is keyed by activity id, tipologia, presidio id and isLibero, and
        // isPresidioCensito reads the same four-part key, so both calls must pass the same
        // isLibero to see the same flag.
        preferenceService.savePresidioSedeCensito(
            presidio.idAttivita,
            presidio.tipologia,
            presidio.id,
            isLibero
        )
    }

    override fun isPresidioCensito(presidio: PresidioDomainModel, isLibero: Boolean): Boolean {
        return preferenceService.isPresidioSedeCensito(
            presidio.idAttivita,
            presidio.tipologia,
            presidio.id,
            isLibero
        )
    }

    /**
     * Drops every census flag of one activity in one mode, unlike savePresidioCensito, which sets
     * one presidio at a time.
     */
    override fun clearPresidiCensitiForAttivita(idAttivita: Int, isLibero: Boolean) {
        preferenceService.clearAllPresidiSedeCensiti(idAttivita, isLibero)
    }

    // Date updates (operate directly on PresidioSedeDomainModel)
    override fun updateUltimoControlloDate(code: String, isLibero: Boolean) {
        // Works only on the cached CONTROLLO list and does nothing if none is stored. Codes match
        // without regard to case, so "ab12" updates the entry "AB12". The entry is rebuilt with
        // only ultimoControllo set to today and its other fields copied.
        val presidiSede = getPresidiSedeResponse(TipoAttivita.CONTROLLO, isLibero) ?: return
        presidiSede.presidi.forEach { tipologia ->
            tipologia.codici.forEachIndexed { index, presidioSede ->
                if (presidioSede.codice.equals(code, ignoreCase = true)) {
                    (tipologia.codici as MutableList)[index] = PresidiSedeDomainModel.PresidioSedeDomainModel(
                        codice = presidioSede.codice,
                        numero = presidioSede.numero,
                        ubicazione = presidioSede.ubicazione,
                        ultimoControllo = DateUtils.todayToDateString(),
                        ultimaSorveglianza = presidioSede.ultimaSorveglianza,
                        ultimaAttivitaInterna = presidioSede.ultimaAttivitaInterna
                    )
                    // Saves right after the first match and leaves the method, which the inline
                    // forEach allows. Only the first entry with that code across all tipologie
                    // changes, and the list is written once.
                    savePresidiSedeResponse(presidiSede, TipoAttivita.CONTROLLO, isLibero)
                    return
                }
            }
        }
    }

    override fun updateUltimaSorveglianzaDate(code: String, isLibero: Boolean) {
        // Same steps as updateUltimoControlloDate, but on the SORVEGLIANZA list and setting only
        // ultimaSorveglianza.
        val presidiSede = getPresidiSedeResponse(TipoAttivita.SORVEGLIANZA, isLibero) ?: return
        presidiSede.presidi.forEach { tipologia ->
            tipologia.codici.forEachIndexed { index, presidioSede ->
                if (presidioSede.codice.equals(code, ignoreCase = true)) {
                    (tipologia.codici as MutableList)[index] = PresidiSedeDomainModel.PresidioSedeDomainModel(
                        codice = presidioSede.codice,
                        numero = presidioSede.numero,
                        ubicazione = presidioSede.ubicazione,
                        ultimoControllo = presidioSede.ultimoControllo,
                        ultimaSorveglianza = DateUtils.todayToDateString(),
                        ultimaAttivitaInterna = presidioSede.ultimaAttivitaInterna
                    )
                    savePresidiSedeResponse(presidiSede, TipoAttivita.SORVEGLIANZA, isLibero)
                    return
                }
            }
        }
    }

    override fun updateUltimaAttivitaInternaDate(code: String, isLibero: Boolean) {
        // Same steps again, on the ATTIVITA_INTERNA list, setting only ultimaAttivitaInterna.
        val presidiSede = getPresidiSedeResponse(TipoAttivita.ATTIVITA_INTERNA, isLibero) ?: return
        presidiSede.presidi.forEach { tipologia ->
            tipologia.codici.forEachIndexed { index, presidioSede ->
                if (presidioSede.codice.equals(code, ignoreCase = true)) {
                    (tipologia.codici as MutableList)[index] = PresidiSedeDomainModel.PresidioSedeDomainModel(
                        codice = presidioSede.codice,
                        numero = presidioSede.numero,
                        ubicazione = presidioSede.ubicazione,
                        ultimoControllo = presidioSede.ultimoControllo,
                        ultimaSorveglianza = presidioSede.ultimaSorveglianza,
                        ultimaAttivitaInterna = DateUtils.todayToDateString()
                    )
                    savePresidiSedeResponse(presidiSede, TipoAttivita.ATTIVITA_INTERNA, isLibero)
                    return
                }
            }
        }
    }

    /**
     * Rebuilds dates that queued, unsent requests imply in the cached lists. For example, queued
     * CONTROLLO requests for X and Y plus a SORVEGLIANZA request for X give X and Y today's date
     * in the CONTROLLO list and X today's date in the SORVEGLIANZA list. The date written is
     * today, not the date of the request. Each matching request does its own read, parse and write
     * of the preferences.
     */
    override suspend fun reapplyPendingActivityDates(tipoAttivita: TipoAttivita, isLibero: Boolean): PresidiSedeDomainModel? {
        val requests = db.requestQueuedDao().loadRequestsQueued()
        requests.forEach { entity ->
            val tipoApi = TipoAPI.fromInt(entity.tipoApi)
            // Only the three activity kinds whose serialized body carries a codiceQr are replayed,
            // and other queued request types are skipped.
            if (tipoApi == TipoAPI.CONTROLLO || tipoApi == TipoAPI.SORVEGLIANZA || tipoApi == TipoAPI.ATTIVITA_INTERNA) {
                val reqRaw = SerializedAttivitaControlloSorveglianzaRequest.deserializeFromJson(entity.requestSerialized)
                val codiceQr = reqRaw?.codiceQr
                // Skips requests that fail to deserialize or have no QR code, because an empty
                // code would match no entry.
                if (!codiceQr.isNullOrEmpty()) {
                    when (tipoApi) {
                        TipoAPI.CONTROLLO -> updateUltimoControlloDate(codiceQr, isLibero)
                        TipoAPI.SORVEGLIANZA -> updateUltimaSorveglianzaDate(codiceQr, isLibero)
                        TipoAPI.ATTIVITA_INTERNA -> updateUltimaAttivitaInternaDate(codiceQr, isLibero)
                        else -> Unit
                    }
                }
            }
        }
        // Re-reads the list for the requested activity after all updates, and that activity need
        // not be one of the kinds just updated.
        return getPresidiSedeResponse(tipoAttivita, isLibero)
    }

    // Statistics
    override fun incrementPresidiInviati() {
        // The sent-presidi counter lives in the database object, and getPresidiInviatiCount reads
        // the same value.
        db.incrementPresidiInviati()
    }

    override fun getPresidiInviatiCount(): Int {
        return db.presidiInviati
    }

    override suspend fun deleteCodiceBianco(qrCode: String) {
        db.deleteCodiceBiancoIfExists(qrCode)
    }

    // Database operations
    override suspend fun loadChecklist(tipoPresidio: String): List<ChecklistDomandaDomainModel> {
        // Each checklist entity is mapped one by one, so an empty query result gives an empty
        // list.
        val entities = db.loadChecklist(tipoPresidio)
        return entities.map { ChecklistEntityToDomainMapper.toDomain(it) }
    }

    /**
     * All four QR checks run a different database lookup and share mapQrResponse to turn the
     * answer into a result and its data.
     */
    override suspend fun checkQRCodeForCensimento(qrCode: String): Pair<QrCheckResult, Map<String, String>> {
        val response = db.checkCensimentoQRCode(qrCode)
        return mapQrResponse(response)
    }

    override suspend fun checkQRCodeForSostituzione(qrCode: String): Pair<QrCheckResult, Map<String, String>> {
        val response = db.checkSostituzioneQRCode(qrCode)
        return mapQrResponse(response)
    }

    override suspend fun checkQRCodeForCambio(qrCode: String): Pair<QrCheckResult, Map<String, String>> {
        val response = db.checkCambioQRCodeQRCode(qrCode)
        return mapQrResponse(response)
    }

    override suspend fun checkIfIsACodiceBianco(qrCode: String): Pair<QrCheckResult, Map<String, String>> {
        val response = db.checkIfIsACodiceBianco(qrCode)
        return mapQrResponse(response)
    }

    // Helper to map DB response to domain model
    private fun mapQrResponse(response: AsyncDbResponse): Pair<QrCheckResult, Map<String, String>> {
        // Copies the bundle into a String map and drops keys whose value is null. Values are
        // turned into text with toString, so an Int 5 becomes "5".
        val map = mutableMapOf<String, String>()
        val bundle = response.bundle
        bundle.keySet().forEach { key ->
            bundle.get(key)?.let { value ->
                map[key] = value.toString()
            }
        }
        // Only the white-code and warehouse-code events count as found. Every other event yields
        // NOT_FOUND, while the map still carries whatever the bundle held.
        val result = when (response.eventOccurred) {
            AsyncDbResponse.EVENT.TROVATO_CODICE_BIANCO_IN_DATABASE -> QrCheckResult.CODICE_BIANCO_FOUND
            AsyncDbResponse.EVENT.TROVATO_CODICE_MAGAZZINO_IN_DATABASE -> QrCheckResult.CODICE_MAGAZZINO_FOUND
            else -> QrCheckResult.NOT_FOUND
        }
        return result to map
    }

    override suspend fun loadDatiPresidio(sigla: String): List<DatiPresidiDomainModel> {
        val entities = db.loadDatiPresidio(sigla)
        return entities.map { DatiPresidiEntityToDomainMapper.toDomain(it) }
    }

    override suspend fun loadClassiIncendio(sigla: String): List<ClasseIncendioDomainModel> {
        val entities = db.loadClassiIncendio(sigla)
        return entities.map { ClassiIncendioEntityToDomainMapper.toDomain(it) }
    }

    /**
     * Unlike the other methods here, this one takes the activity id as a String and passes it on
     * unchanged.
     */
    override suspend fun deleteCensimento(idAttivita: String) {
        db.deleteCensimento(idAttivita)
    }

    // Humidity settings
    override fun getHumiditySettings(): HumiditySettings {
        // The two thresholds are turned into Float for the domain model. The number of readings
        // per average is passed as stored.
        return HumiditySettings(
            numLetturePerMedia = preferenceService.numLetturePerMedia,
            sogliaAlta = preferenceService.sogliaAlta.toFloat(),
            sogliaBassa = preferenceService.sogliaBassa.toFloat()
        )
    }

    /**
     * Stores the presidio sigla against its QR code, for getSiglaPresidioByQrCode to read later.
     */
    override fun saveSiglaPresidioToQrCode(qrCode: String, sigla: String) {
        preferenceService.saveSiglaPresidioToQrCode(qrCode, sigla)
    }

    override fun getSiglaPresidioByQrCode(qrCode: String): String {
        return preferenceService.getSiglaPresidioByQrCode(qrCode)
    }

    override fun getScadenzaPresidio(siglaPresidio: String, classeRischio: String): RischioPresidioDomainModel? {
        // Load expiry dates map from preferences
        val json = preferenceService.scadenzePresidi
        // No stored expiry table gives null before any parsing.
        if (json.isEmpty()) return null

        // The anonymous TypeToken subclass keeps the generic type, so Gson builds a map of
        // RischiDtoModel values rather than untyped maps.
        val type = object : TypeToken<Map<String, RischiDtoModel>>() {}.type
        val scadenzeMap: Map<String, RischiDtoModel>? = Json.gson().fromJson(json, type)
        // A sigla that is absent from the table, or a JSON null, gives null.
        val rischioPresidio = scadenzeMap?.get(siglaPresidio) ?: return null

        // Select the correct risk level based on classeRischio
        val rischioLivello = when {
            // The risk class is matched without regard to case, so "m" selects rischioMedio. Any
            // other value, including an empty string, falls to getRischioDefault.
            classeRischio.equals("A", ignoreCase = true) -> rischioPresidio.rischioAlto
            classeRischio.equals("M", ignoreCase = true) -> rischioPresidio.rischioMedio
            classeRischio.equals("B", ignoreCase = true) -> rischioPresidio.rischioBasso
            else -> rischioPresidio.getRischioDefault()
        }

        // Copies the four intervals of the chosen risk level into the domain model.
        return RischioPresidioDomainModel(
            collaudo = rischioLivello.collaudo,
            controllo = rischioLivello.controllo,
            sorveglianza = rischioLivello.sorveglianza,
            revisione = rischioLivello.revisione
        )
    }
}
