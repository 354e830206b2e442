/*
 * Sends census, control, report, QR-change and humidity submissions to the remote API and reads
 * site, device and price-list data back, mapping each response into a domain model. Every call
 * reads the token from preferenceService and turns an ApiException into a DomainException. For
 * several submissions, a network error runs a queuing block instead, and the caller then receives
 * RequestQueued. The queued-request table in the database is also read to report pending offline
 * work per activity type and id. Presidio types are seeded on the IO dispatcher.
 */
package srl.m3s.faro.app.data.repository

import com.google.gson.JsonObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import srl.m3s.faro.app.data.local.db.AppDatabase
import srl.m3s.faro.app.data.local.preference.PreferenceService
import srl.m3s.faro.app.data.mapper.ListinoResponseToDomainMapper
import srl.m3s.faro.app.data.mapper.MeasureDomainToEntityMapper
import srl.m3s.faro.app.data.mapper.PresidiAttivitaResponseToDomainMapper
import srl.m3s.faro.app.data.mapper.PresidiSedeDaCensireResponseToDomainMapper
import srl.m3s.faro.app.data.mapper.PresidiSedeResponseToDomainMapper
import srl.m3s.faro.app.data.mapper.PresidioDtoToDomainMapper
import srl.m3s.faro.app.data.mapper.RapportoDomainToDtoMapper
import srl.m3s.faro.app.data.remote.ApiClient
import srl.m3s.faro.app.data.remote.ApiException
import srl.m3s.faro.app.data.remote.dto.BaseApiResponse
import srl.m3s.faro.app.data.remote.dto.extractIdAttivita
import srl.m3s.faro.app.data.remote.dto.getDataMessage
import srl.m3s.faro.app.data.remote.dto.isBusinessFailure
import srl.m3s.faro.app.data.remote.dto.request.SerializedAttivitaCensimentoRequest
import srl.m3s.faro.app.data.remote.dto.request.SerializedAttivitaControlloSorveglianzaRequest
import srl.m3s.faro.app.domain.error.DomainException
import srl.m3s.faro.app.domain.model.ListinoDomainModel
import srl.m3s.faro.app.domain.model.MeasureDomainModel
import srl.m3s.faro.app.domain.model.PresidiAttivitaDomainModel
import srl.m3s.faro.app.domain.model.PresidiSedeDaCensireDomainModel
import srl.m3s.faro.app.domain.model.PresidiSedeDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.RapportoDomainModel
import srl.m3s.faro.app.domain.model.SubmitResultDomainModel
import srl.m3s.faro.app.domain.model.TipoAPI
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.model.irai.IraiAccessorioDomainModel
import srl.m3s.faro.app.domain.model.irai.IraiRivelatoreDomainModel
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.domain.tipo.TipoPresidioDisplayNameResolver

/**
 * The class keeps no state beyond its three dependencies. The token is read at each call, so a
 * token changed in preferences applies to the next request.
 */
class PresidioNetworkRepositoryImpl(
    private val apiClient: ApiClient,
    internal val db: AppDatabase,
    private val preferenceService: PreferenceService
) : PresidioNetworkRepository {

    /**
     * isOk needs both transport success and no business failure. An empty top-level message falls
     * back to the data message, and a null code becomes an empty string.
     */
    private fun BaseApiResponse<JsonObject>.toResult() = SubmitResultDomainModel(
        isOk = isSuccess && !isBusinessFailure(),
        message = message.ifEmpty { getDataMessage() },
        code = code.orEmpty(),
        idAttivita = extractIdAttivita()
    )

    /**
     * When queueOnNetworkError is false, every ApiException is rethrown as its mapped domain
     * error, so the caller gets NetworkUnavailable rather than a queued request.
     */
    override suspend fun postCensimento(model: PresidioDomainModel, queueOnNetworkError: Boolean): SubmitResultDomainModel {
        return try {
            apiClient.postCensimento(preferenceService.token, model).toResult()
        } catch (e: ApiException) {
            if (!queueOnNetworkError) throw e.mapToDomainException()
            // queueOrThrow never returns normally, so this branch always ends in an exception,
            // either RequestQueued or a mapped error.
            queueOrThrow(e) { PresidioPostCensimento(this, model)() }
        }
    }

    /**
     * This follows the same flow as postCensimento, with tipoAttivita passed both to the API call
     * and to the queued request.
     */
    override suspend fun postControllo(model: PresidioDomainModel, tipoAttivita: TipoAttivita, queueOnNetworkError: Boolean): SubmitResultDomainModel {
        return try {
            apiClient.postControllo(preferenceService.token, model, tipoAttivita).toResult()
        } catch (e: ApiException) {
            if (!queueOnNetworkError) throw e.mapToDomainException()
            queueOrThrow(e) { PresidioPostControllo(model, tipoAttivita, this)() }
        }
    }

    /**
     * IRAI submissions are never queued: a network failure surfaces only as NetworkUnavailable.
     */
    override suspend fun postRivelatoreIrai(model: PresidioDomainModel, rivelatore: IraiRivelatoreDomainModel): SubmitResultDomainModel =
        wrapApiCall { apiClient.postRivelatoreIrai(preferenceService.token, model, rivelatore).toResult() }

    override suspend fun postAccessorioIrai(model: PresidioDomainModel, accessorio: IraiAccessorioDomainModel): SubmitResultDomainModel =
        wrapApiCall { apiClient.postAccessorioIrai(preferenceService.token, model, accessorio).toResult() }

    override suspend fun postRapporto(model: RapportoDomainModel): SubmitResultDomainModel {
        // The DTO is built once, before the try, so the request that is sent and the request that
        // is queued carry the same data.
        val rapportoDto = RapportoDomainToDtoMapper.toDto(model)
        return try {
            apiClient.postRapporto(preferenceService.token, rapportoDto).toResult()
        } catch (e: ApiException) {
            // Reports have no opt-out flag: every network error goes to the queue.
            queueOrThrow(e) { PresidioPostRapporto(this, rapportoDto)() }
        }
    }

    /**
     * On a network error this queues unconditionally, while server errors surface as ServerError.
     */
    override suspend fun postSostituzione(codiceQr: String, nuovoCodiceQr: String): SubmitResultDomainModel {
        return try {
            apiClient.postSostituzione(preferenceService.token, codiceQr, nuovoCodiceQr).toResult()
        } catch (e: ApiException) {
            queueOrThrow(e) { PresidioPostSostituzione(this, codiceQr, nuovoCodiceQr)() }
        }
    }

    /**
     * This has the same queuing behaviour as postSostituzione, but calls the QR-code change
     * endpoint.
     */
    override suspend fun postCambioQRCode(codiceQr: String, nuovoCodiceQr: String): SubmitResultDomainModel {
        return try {
            apiClient.postCambioQRCode(preferenceService.token, codiceQr, nuovoCodiceQr).toResult()
        } catch (e: ApiException) {
            queueOrThrow(e) { PresidioPostCambioQrCode(this, codiceQr, nuovoCodiceQr)() }
        }
    }

    override suspend fun postRilevazioneUmidita(
        measurementsObj: List<MeasureDomainModel>,
        codiceQR: String,
        tipoMisura: String,
        statoEstintore: String
    ): SubmitResultDomainModel {
        // The measurements are mapped before the try, so the queued request reuses the same entity
        // list that was sent.
        val measurements = MeasureDomainToEntityMapper.toEntityList(measurementsObj)
        return try {
            apiClient.postRilevazioneUmidita(preferenceService.token, measurements, codiceQR, tipoMisura, statoEstintore).toResult()
        } catch (e: ApiException) {
            queueOrThrow(e) { PresidioPostRilevazioneUmidita(this, measurements, codiceQR, tipoMisura, statoEstintore)() }
        }
    }

    /**
     * Only the presidio part of the response is mapped; the rest is ignored.
     */
    override suspend fun getDatiPresidio(qrCode: String): PresidioDomainModel =
        wrapApiCall { PresidioDtoToDomainMapper.toDomain(apiClient.getDatiPresidio(preferenceService.token, qrCode).presidio) }

    override suspend fun getPresidiSedeDaCensire(idSede: String, idAttivita: Int): PresidiSedeDaCensireDomainModel =
        wrapApiCall { PresidiSedeDaCensireResponseToDomainMapper.toDomain(apiClient.getPresidiSedeDaCensire(preferenceService.token, idSede, idAttivita)) }

    override suspend fun getPresidiAttivita(idSede: String): PresidiAttivitaDomainModel =
        wrapApiCall { PresidiAttivitaResponseToDomainMapper.toDomain(apiClient.getPresidiAttivita(preferenceService.token, idSede)) }

    /**
     * This overload looks up the site by QR code and activity id; the next one uses the site id
     * alone.
     */
    override suspend fun getPresidiSede(qrCode: String, idAttivita: Int): PresidiSedeDomainModel =
        wrapApiCall { PresidiSedeResponseToDomainMapper.toDomain(apiClient.getPresidiSede(preferenceService.token, qrCode, idAttivita)) }

    override suspend fun getPresidiSede(idSede: String): PresidiSedeDomainModel =
        wrapApiCall { PresidiSedeResponseToDomainMapper.toDomain(apiClient.getPresidiSede(preferenceService.token, idSede)) }

    override suspend fun postEliminaPresidio(qrCode: String): SubmitResultDomainModel =
        wrapApiCall { apiClient.postEliminaPresidio(preferenceService.token, qrCode).toResult() }

    override suspend fun getListino(idCliente: String): ListinoDomainModel =
        wrapApiCall { ListinoResponseToDomainMapper.toDomain(apiClient.getListino(preferenceService.token, idCliente)) }

    override suspend fun postChiudiAttivita(idAttivita: Int): SubmitResultDomainModel =
        wrapApiCall { apiClient.postChiudiAttivita(preferenceService.token, idAttivita).toResult() }

    /**
     * An idAttivita of 0 or less counts as a free activity. For example, idAttivita 0 matches a
     * queued CENSIMENTO row whose stored id is -1, while idAttivita 15 matches only rows storing
     * 15. Types with no API mapping return false without reading the database.
     */
    override suspend fun hasPendingOfflineOperations(tipoAttivita: TipoAttivita, idAttivita: Int): Boolean {
        val tipoApi = tipoAttivita.toTipoAPIOrNull() ?: return false
        val isLibero = idAttivita <= 0
        // The whole queue is loaded, and each row of the same API type is deserialized to read its
        // activity id.
        return db.requestQueuedDao().loadRequestsQueued().any { req ->
            req.tipoApi == tipoApi.toInt() && (if (isLibero) readQueuedIdAttivita(tipoApi, req.requestSerialized) <= 0 else readQueuedIdAttivita(tipoApi, req.requestSerialized) == idAttivita)
        }
    }
    /**
     * isLibero true matches rows with a stored id of 0 or less. false matches any positive id,
     * whatever activity it belongs to.
     */
    override suspend fun hasPendingOfflineOperations(tipoAttivita: TipoAttivita, isLibero: Boolean): Boolean {
        val tipoApi = tipoAttivita.toTipoAPIOrNull() ?: return false
        return db.requestQueuedDao().loadRequestsQueued().any { req ->
            req.tipoApi == tipoApi.toInt() && (if (isLibero) readQueuedIdAttivita(tipoApi, req.requestSerialized) <= 0 else readQueuedIdAttivita(tipoApi, req.requestSerialized) > 0)
        }
    }

    /**
     * CENSIMENTO and CENSIMENTO_LIBERO share one API type, so the two can only be told apart by
     * the stored activity id.
     */
    private fun TipoAttivita.toTipoAPIOrNull(): TipoAPI? = when (this) {
        TipoAttivita.CENSIMENTO, TipoAttivita.CENSIMENTO_LIBERO -> TipoAPI.CENSIMENTO
        TipoAttivita.CONTROLLO -> TipoAPI.CONTROLLO
        TipoAttivita.SORVEGLIANZA -> TipoAPI.SORVEGLIANZA
        TipoAttivita.ATTIVITA_INTERNA -> TipoAPI.ATTIVITA_INTERNA
        else -> null
    }

    /**
     * CENSIMENTO rows are parsed with the census request shape, and every other type with the
     * controllo/sorveglianza shape. A failed parse gives -1, which the callers treat as free.
     */
    private fun readQueuedIdAttivita(tipoApi: TipoAPI, requestSerialized: String): Int = when (tipoApi) {
        TipoAPI.CENSIMENTO -> SerializedAttivitaCensimentoRequest.deserializeFromJson(requestSerialized)?.idAttivita ?: -1
        else -> SerializedAttivitaControlloSorveglianzaRequest.deserializeFromJson(requestSerialized)?.idAttivita ?: -1
    }

    /**
     * This counts every queued row, of any type.
     */
    override suspend fun getOfflineQueueSize(): Int =
        db.requestQueuedDao().loadRequestsQueued().size

    override suspend fun initializeTipiPresidio(nameResolver: TipoPresidioDisplayNameResolver) {
        // Initialization touches the database, so it is moved onto the IO dispatcher.
        withContext(Dispatchers.IO) {
            TipoPresidioInitializer.initialize(db, nameResolver)
        }
    }

    // ─── Helpers ────────────────────────────────────────────────────────────

    private suspend fun queueOrThrow(e: ApiException, queue: suspend () -> Unit): Nothing {
        // Only network errors are queued. Server errors are rethrown at once as ServerError.
        if (!e.isNetworkError) throw e.mapToDomainException()
        // If queuing itself fails, the caller sees the original network error, mapped to
        // NetworkUnavailable, not the queuing failure.
        try { queue() } catch (_: Exception) { throw e.mapToDomainException() }
        // Successful queuing is still reported by throwing, so callers tell a queued request from
        // a sent one by catching RequestQueued.
        throw DomainException.RequestQueued()
    }

    /**
     * Because the function is inline, the block may call suspend functions from the suspend
     * caller. Only ApiException is mapped; any other exception passes through unchanged.
     */
    private inline fun <T> wrapApiCall(block: () -> T): T = try { block() } catch (e: ApiException) { throw e.mapToDomainException() }

    /**
     * A null message is replaced with a fixed default text, so the domain exception always carries
     * a message.
     */
    private fun ApiException.mapToDomainException(): DomainException =
        if (isNetworkError) DomainException.NetworkUnavailable(message ?: "Nessuna connessione disponibile")
        else DomainException.ServerError(message ?: "Errore sconosciuto")
}
