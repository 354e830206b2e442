/*
 * Handles login, sync, logout and code refresh by combining the remote ApiClient, the local
 * AppDatabase, stored preferences and an offline queue. Login, sync and getCodici each call the
 * server first and then hand its response to a database method. An unsuccessful database result
 * becomes DomainException.Unexpected, and any ApiException becomes a network or server
 * DomainException. The token in PreferenceService is shared state: sync and getCodici read it for
 * each call, and logout reads it before the local logout runs.
 */
package srl.m3s.faro.app.data.repository

import srl.m3s.faro.app.data.local.db.AppDatabase
import srl.m3s.faro.app.data.local.db.AsyncDbResponse
import srl.m3s.faro.app.data.local.preference.PreferenceService
import srl.m3s.faro.app.data.remote.ApiClient
import srl.m3s.faro.app.data.remote.ApiException
import srl.m3s.faro.app.data.remote.OfflineSyncQueue
import srl.m3s.faro.app.domain.error.DomainException
import srl.m3s.faro.app.domain.model.SubmitResultDomainModel
import srl.m3s.faro.app.domain.model.UserPermissions
import srl.m3s.faro.app.domain.repository.AuthRepository
import srl.m3s.faro.app.util.Utils

class AuthRepositoryImpl(
    private val apiClient: ApiClient,
    private val db: AppDatabase,
    private val preferenceService: PreferenceService,
    private val offlineSyncQueue: OfflineSyncQueue,
) : AuthRepository {

    override suspend fun login(username: String, password: String): SubmitResultDomainModel {
        return try {
            val response = apiClient.login(username, password)
            // The login stops here, before anything is written locally, when
            // Utils.isAndroidClockCorrect rejects the server timestamp.
            if (!Utils.isAndroidClockCorrect(response.syncDtoModel.timestampServer)) {
                throw DomainException.SyncRequired("Correggi l'ora di sistema e riavvia l'app")
            }
            val dtoResponse = db.doSynchInLoginPhase(username, response, preferenceService)
            if (!dtoResponse.isSuccess) {
                throw DomainException.Unexpected(dtoResponse.message ?: "")
            }
            SubmitResultDomainModel(isOk = true, message = dtoResponse.message ?: "", "")
        } catch (e: ApiException) {
            throw mapToDomainException(e)
        }
    }

    override suspend fun sync(): SubmitResultDomainModel {
        return try {
            val token = preferenceService.token
            // Queued offline work is flushed with the current token before new server data is
            // requested and passed to synchDB.
            offlineSyncQueue.flush(token)
            val syncModel = apiClient.sync(token)
            val dtoResponse = db.synchDB(syncModel, preferenceService, false)
            if (!dtoResponse.isSuccess) {
                throw DomainException.Unexpected(dtoResponse.message ?: "")
            }
            SubmitResultDomainModel(isOk = true, message = dtoResponse.message ?: "", "")
        } catch (e: ApiException) {
            throw mapToDomainException(e)
        }
    }

    override suspend fun logout(): SubmitResultDomainModel {
        // The token is read before the local logout, so the server call below uses the value held
        // at the start.
        val currentToken = preferenceService.token
        val result = db.performLogout(preferenceService)
        // Any event other than the completed logout returns a failed result without contacting the
        // server.
        if (result.eventOccurred != AsyncDbResponse.EVENT.LOGOUT_INTERNO_ALL_APP_COMPLETATO) {
            return SubmitResultDomainModel(isOk = false, message = result.message, "")
        }
        // With no stored token the server logout is skipped, but the result is still reported as
        // successful.
        if (currentToken.isNotEmpty()) {
            apiClient.logout(currentToken)
        }
        return SubmitResultDomainModel(isOk = true, message = result.message, "")
    }

    override suspend fun getCodici(): SubmitResultDomainModel {
        return try {
            val token = preferenceService.token
            val codiciModel = apiClient.getCodici(token)
            val dtoResponse = db.aggiornaCodici(codiciModel, preferenceService)
            if (!dtoResponse.isSuccess) {
                throw DomainException.Unexpected(dtoResponse.message ?: "")
            }
            SubmitResultDomainModel(isOk = true, message = dtoResponse.message ?: "", "")
        } catch (e: ApiException) {
            throw mapToDomainException(e)
        }
    }

    /**
     * Network errors become NetworkUnavailable and every other ApiException becomes ServerError. A
     * null message falls back to a fixed Italian text.
     */
    private fun mapToDomainException(e: ApiException): DomainException = when {
        e.isNetworkError -> DomainException.NetworkUnavailable(e.message ?: "Nessuna connessione disponibile")
        else -> DomainException.ServerError(e.message ?: "Errore sconosciuto")
    }

    override fun getUserPermissions(): UserPermissions = UserPermissions(
        censimento    = preferenceService.isCensimentoAllowed,
        controllo     = preferenceService.isControlloAllowed,
        sorveglianza  = preferenceService.isSorveglianzaAllowed,
        attivitaInterna = preferenceService.isAttivitaInternaAllowed,
    )

    override fun getLastSyncTimestamp(): Long = preferenceService.timestampServerSeconds

    override fun getLastFlushedSyncMessage(): String = offlineSyncQueue.lastFlushedSyncMessage

    override fun hasLastFlushedSyncErrors(): Boolean = offlineSyncQueue.lastFlushedSyncHadErrors

    /**
     * Both flushed-sync fields are reset together, so the message and the error flag are not
     * reported again.
     */
    override fun clearLastFlushedSyncMessage() {
        offlineSyncQueue.lastFlushedSyncMessage = ""
        offlineSyncQueue.lastFlushedSyncHadErrors = false
    }

    override fun isTokenSet(): Boolean = preferenceService.token.isNotEmpty()
}
