/*
 * Drives the app's main screen: it gathers activity counts, sent-presidio totals, offline queue
 * size, last sync time and the user's role from the injected repositories into a single
 * MainUiState, and turns user actions into one-off MainEvent emissions. Each action launches a
 * coroutine in viewModelScope, sets isLoading before the repository work and clears it afterwards.
 * Sync-related actions also move syncStatus through Syncing, then Success or Error. After a
 * successful sync, refreshSyncData patches the counters without rebuilding the rest of the state.
 */
package srl.m3s.faro.app.ui.main

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import srl.m3s.faro.app.domain.error.DomainException
import srl.m3s.faro.app.domain.model.FlussoAttivita
import srl.m3s.faro.app.domain.model.TipoUtente
import srl.m3s.faro.app.domain.model.UserPermissions
import srl.m3s.faro.app.domain.repository.AttivitaApertaRepository
import srl.m3s.faro.app.domain.repository.AuthRepository
import srl.m3s.faro.app.domain.repository.CustomerRepository
import srl.m3s.faro.app.domain.repository.MagazzinoRepository
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.domain.repository.SessionRepository
import srl.m3s.faro.app.ui.shared.BaseViewModel
import srl.m3s.faro.app.ui.shared.TipoPresidioStandardNameResolver

@HiltViewModel
class MainViewModel @Inject constructor(
    private val customerRepository: CustomerRepository,
    private val presidioRepository: PresidioRepository,
    private val presidioNetworkRepository: PresidioNetworkRepository,
    private val authRepository: AuthRepository,
    private val sessionRepository: SessionRepository,
    private val magazzinoRepository: MagazzinoRepository,
    private val attivitaApertaRepository: AttivitaApertaRepository,
) : BaseViewModel<MainUiState, MainEvent, Unit>(MainUiState()) {

    /**
     * Builds the full screen state in one pass on the IO dispatcher, storing the caller-supplied
     * connectivity flag as given.
     */
    fun loadData(isOnline: Boolean): Job {
        return viewModelScope.launch {
            updateState { it.copy(isLoading = true) }
            withContext(Dispatchers.IO) {
                val counts = customerRepository.getActivityCounts()
                val presidiInviati = presidioRepository.getPresidiInviatiCount()
                val offlineSize = presidioNetworkRepository.getOfflineQueueSize().toInt()
                val lastSync = authRepository.getLastSyncTimestamp()
                val username = sessionRepository.getUsername()
                val tipoUtente = TipoUtente.fromString(sessionRepository.getTipoUtente())

                // These are compared against one parsed role, so at most one of the three flags is
                // true, and none is when the role matches none of them.
                val isTecnico = tipoUtente == TipoUtente.TECNICO
                val isVigilanza = tipoUtente == TipoUtente.VIGILANZA
                val isGenerico = tipoUtente == TipoUtente.GENERICO

                // The whole state object is replaced rather than copied, so syncStatus goes back
                // to Idle and any field not passed here takes its MainUiState default.
                _uiState.value = MainUiState(
                    isLoading = false,
                    activityCounts = counts,
                    syncStatus = SyncStatus.Idle,
                    userRole = tipoUtente,
                    presidiInviatiCount = presidiInviati,
                    offlineQueueSize = offlineSize,
                    lastSyncTimestamp = lastSync,
                    username = username,
                    isOnline = isOnline,
                    isTecnico = isTecnico,
                    isVigile = isVigilanza,
                    isGenerico = isGenerico
                )
            }
        }
    }

    /**
     * Runs in a fixed order: remote sync, presidio type initialization, counter refresh, then
     * Success. Only a DomainException is turned into the Error status and a SyncError event, with
     * a fixed Italian fallback when the exception has no message.
     */
    fun sync(): Job {
        return viewModelScope.launch {
            updateState { it.copy(isLoading = true, syncStatus = SyncStatus.Syncing) }
            try {
                authRepository.sync()
                // Inizializza tipi presidio dopo la sync
                val nameResolver = TipoPresidioStandardNameResolver()
                // Runs only after authRepository.sync() returns; if sync throws a DomainException,
                // this step and the refresh are skipped.
                presidioNetworkRepository.initializeTipiPresidio(nameResolver)

                refreshSyncData()
                updateState { it.copy(isLoading = false, syncStatus = SyncStatus.Success) }
                emitEvent(MainEvent.SyncSuccess)
            } catch (e: DomainException) {
                updateState { it.copy(isLoading = false, syncStatus = SyncStatus.Error) }
                emitEvent(MainEvent.SyncError(e.message ?: "Errore sconosciuto"))
            }
        }
    }

    fun logout(): Job {
        return viewModelScope.launch {
            updateState { it.copy(isLoading = true) }
            // Any exception from logout becomes null, so a thrown error and a result whose success
            // is not true both end in LogoutError.
            val result = try {
                authRepository.logout()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            updateState { it.copy(isLoading = false) }
            if (result?.success == true) {
                emitEvent(MainEvent.Logout)
            } else {
                emitEvent(MainEvent.LogoutError)
            }
        }
    }

    fun hasSession(): Boolean = authRepository.isTokenSet()

    /**
     * Returns the pending flushed-sync message at most once. The stored message is cleared after
     * reading, so a second call returns null until the repository stores a new one. A null or
     * empty message yields null and leaves the error flag untouched.
     */
    fun getSyncFlushedInfo(): SyncFlushedInfo? {
        val message = authRepository.getLastFlushedSyncMessage()
        if (message.isNullOrEmpty()) return null
        // The error flag must be read before the clear call below, which may reset it together
        // with the message.
        val hadErrors = authRepository.hasLastFlushedSyncErrors()
        authRepository.clearLastFlushedSyncMessage()
        return SyncFlushedInfo(message = message, hasErrors = hadErrors)
    }

    fun openAttivita(flusso: FlussoAttivita): Job {
        return viewModelScope.launch {
            updateState { it.copy(isLoading = true) }
            // An already open activity is never blocked by pending offline operations
            val blocked = attivitaApertaRepository.get(flusso) == null &&
                presidioNetworkRepository.hasPendingOfflineOperations(
                    flusso.tipo,
                    flusso.isLibero,
                )
            updateState { it.copy(isLoading = false) }
            if (blocked) {
                emitEvent(MainEvent.AttivitaBloccataDaOperazioniOffline)
            } else {
                emitEvent(MainEvent.OpenAttivita(flusso))
            }
        }
    }

    /**
     * Returns the stored role string as is, whereas loadData parses it through
     * TipoUtente.fromString.
     */
    fun getInitialRole(): String = sessionRepository.getTipoUtente()

    fun getAttivitaInternaName(): String = sessionRepository.getAttivitaInternaName()

    fun getUserPermissions(): UserPermissions = authRepository.getUserPermissions()

    fun hasArchiveCustomers(): Boolean = customerRepository.hasArchiveCustomers()

    /**
     * A null result from getMagazzino is treated as a configuration problem. Otherwise navigation
     * receives idSede as a string along with the name.
     */
    fun openMagazzino(): Job {
        return viewModelScope.launch {
            updateState { it.copy(isLoading = true) }
            val magazzino = magazzinoRepository.getMagazzino()
            updateState { it.copy(isLoading = false) }
            if (magazzino == null) {
                emitEvent(MainEvent.MagazzinoConfigError)
            } else {
                emitEvent(MainEvent.NavigateToMagazzino(magazzino.idSede.toString(), magazzino.nome))
            }
        }
    }

    /**
     * Chains the full sync with a codes refresh. The return@launch means codes are fetched only
     * after a successful sync. A later codes failure emits CodiciSyncError but leaves syncStatus
     * at Success.
     */
    fun syncAndUpdateCodes(): Job {
        return viewModelScope.launch {
            updateState { it.copy(isLoading = true, syncStatus = SyncStatus.Syncing) }
            try {
                // Step 1: Sync dati principale
                authRepository.sync()
                val nameResolver = TipoPresidioStandardNameResolver()
                presidioNetworkRepository.initializeTipiPresidio(nameResolver)
                refreshSyncData()
                updateState { it.copy(isLoading = false, syncStatus = SyncStatus.Success) }
                emitEvent(MainEvent.SyncSuccess)
            } catch (e: DomainException) {
                updateState { it.copy(isLoading = false, syncStatus = SyncStatus.Error) }
                emitEvent(MainEvent.SyncError(e.message ?: "Errore sconosciuto"))
                return@launch
            }
            // Step 2: Aggiorna codici
            updateState { it.copy(isLoading = true) }
            try {
                val result = authRepository.getCodici()
                updateState { it.copy(isLoading = false) }
                emitEvent(MainEvent.CodiciSyncSuccess(result.message))
            } catch (e: DomainException) {
                updateState { it.copy(isLoading = false) }
                emitEvent(MainEvent.CodiciSyncError(e.message ?: "Errore sconosciuto"))
            }
        }
    }

    /**
     * Fetches codes without a main sync and never touches syncStatus, so the sync indicator keeps
     * whatever value it had.
     */
    fun syncCodici(): Job {
        return viewModelScope.launch {
            updateState { it.copy(isLoading = true) }
            try {
                val result = authRepository.getCodici()
                updateState { it.copy(isLoading = false) }
                emitEvent(MainEvent.CodiciSyncSuccess(result.message))
            } catch (e: DomainException) {
                updateState { it.copy(isLoading = false) }
                emitEvent(MainEvent.CodiciSyncError(e.message ?: "Errore sconosciuto"))
            }
        }
    }

    /**
     * Rereads only the four counters and merges them via copy, keeping role, username and online
     * flags from the last loadData. Unlike loadData it does not switch to Dispatchers.IO, so it
     * runs on the dispatcher of the calling coroutine.
     */
    private suspend fun refreshSyncData() {
        val counts = customerRepository.getActivityCounts()
        val presidiInviati = presidioRepository.getPresidiInviatiCount()
        val offlineSize = presidioNetworkRepository.getOfflineQueueSize().toInt()
        val lastSync = authRepository.getLastSyncTimestamp()

        updateState {
            it.copy(
                activityCounts = counts,
                presidiInviatiCount = presidiInviati,
                offlineQueueSize = offlineSize,
                lastSyncTimestamp = lastSync
            )
        }
    }
}
