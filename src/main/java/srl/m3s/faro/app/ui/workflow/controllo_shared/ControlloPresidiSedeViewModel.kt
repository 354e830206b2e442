/*
 * Drives the screen that loads the presidi of a sede and closes the related activity, keeping the
 * loaded response, the activity id and a loading flag in ControlloPresidiSedeUiState. Loads check
 * a local cache keyed by tipoAttivita and isLibero before the network, and each network load
 * rewrites that cache and re-applies pending local dates. Closing takes two steps:
 * onChiudiAttivitaClicked only checks preconditions and emits an event, then chiudiAttivita posts
 * the close and clears local state. For libero flows the activity id comes from
 * presidioRepository, but network fetches always read idAttivita from the state, so setIdAttivita
 * should run before them.
 */
package srl.m3s.faro.app.ui.workflow.controllo_shared

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import srl.m3s.faro.app.domain.error.DomainException
import srl.m3s.faro.app.domain.model.FlussoAttivita
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.repository.AttivitaApertaRepository
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.domain.repository.SessionRepository
import srl.m3s.faro.app.ui.shared.BaseViewModel

/**
 * Shared ViewModel for presidi-sede fetch + close-attività business logic.
 *
 * Navigation and one-shot events are surfaced as [ControlloPresidiSedeNav] and
 * [ControlloPresidiSedeEvent] respectively.
 */
@HiltViewModel
class ControlloPresidiSedeViewModel @Inject constructor(
    private val presidioRepository: PresidioRepository,
    private val presidioNetworkRepository: PresidioNetworkRepository,
    private val sessionRepository: SessionRepository,
    private val attivitaApertaRepository: AttivitaApertaRepository
) : BaseViewModel<ControlloPresidiSedeUiState, ControlloPresidiSedeEvent, ControlloPresidiSedeNav>(
    initialUiState = ControlloPresidiSedeUiState()
) {

    /**
     * Read from the session on every access, not cached in this ViewModel.
     */
    val attivitaInternaName: String get() = sessionRepository.getAttivitaInternaName()

    /**
     * Keeps [ControlloPresidiSedeUiState.idAttivita] in sync with the given id.
     */
    fun setIdAttivita(idAttivita: Int) {
        updateState { it.copy(idAttivita = idAttivita) }
    }

    /**
     * Tries local hit first; falls back to server on miss.
     * Use [refetchPresidiSede] to always skip the local hit.
     */
    fun fetchPresidiSede(qrCode: String, tipoAttivita: TipoAttivita, isLibero: Boolean) = viewModelScope.launch {
        // An empty code makes the call a no-op: no loading flag and no event.
        if (qrCode.isEmpty()) return@launch
        val local = presidioRepository.getPresidiSedeResponse(tipoAttivita, isLibero)
        if (local != null) {
            updateState { it.copy(presidiSede = local) }
            return@launch
        }
        // Only a cache miss reaches the network, and isLoading is set only on that path.
        performFetch(qrCode, tipoAttivita, isLibero)
    }

    fun refetchPresidiSede(qrCode: String, tipoAttivita: TipoAttivita, isLibero: Boolean) = viewModelScope.launch {
        if (qrCode.isEmpty()) return@launch
        performFetch(qrCode, tipoAttivita, isLibero)
    }

    private suspend fun performFetch(qrCode: String, tipoAttivita: TipoAttivita, isLibero: Boolean) {
        updateState { it.copy(isLoading = true) }
        try {
            // Uses whatever idAttivita is in state at this moment, so it must already be set.
            val response = presidioNetworkRepository.getPresidiSede(qrCode, _uiState.value.idAttivita)
            // Clear before saving the fresh server response.
            presidioRepository.clearPresidiSedeResponse(tipoAttivita, isLibero)
            presidioRepository.savePresidiSedeResponse(response, tipoAttivita, isLibero)
            // Re-apply pending activity dates that were saved locally and not yet sent to the server.
            val finalResponse = presidioRepository.reapplyPendingActivityDates(tipoAttivita, isLibero) ?: response
            updateState { it.copy(isLoading = false, presidiSede = finalResponse) }
        } catch (e: DomainException) {
            // Fall back to the locally cached response.
            val local = presidioRepository.getPresidiSedeResponse(tipoAttivita, isLibero)
            // If the cache is empty too, the response already on screen is kept instead of being
            // replaced with null.
            updateState { it.copy(isLoading = false, presidiSede = local ?: it.presidiSede) }
            emitEvent(ControlloPresidiSedeEvent.Error(e.message ?: "Errore sconosciuto"))
        }
    }

    fun onChiudiAttivitaClicked(tipoAttivita: TipoAttivita, isLibero: Boolean) = viewModelScope.launch {
        val idAttivita = if (isLibero) presidioRepository.getIdAttivitaLibera(tipoAttivita)
        else _uiState.value.idAttivita
        // Libero flows pass -1 to the pending-operations check instead of their stored id.
        val checkIdAttivita = if (isLibero) -1 else idAttivita
        if (presidioNetworkRepository.hasPendingOfflineOperations(tipoAttivita, checkIdAttivita)) {
            emitEvent(ControlloPresidiSedeEvent.PendingOfflineOperations)
            return@launch
        }
        // Pending operations are checked first, so a libero flow with no id still reports
        // PendingOfflineOperations if any exist.
        if (isLibero && idAttivita <= 0) {
            emitEvent(ControlloPresidiSedeEvent.NoOperationsPerformed)
            return@launch
        }
        val numTot = _uiState.value.presidiSede?.getNumTotaleCodici() ?: 0
        val numLav = _uiState.value.presidiSede?.getNumTotaleCodiciLavorati() ?: 0
        // Libero flows skip this case: with numTot 5 and numLav 0 they fall through to
        // ChiudiAttivitaConfirm, because 0 is outside 1..<5.
        if (!isLibero && numTot > 0 && numLav == 0) {
            emitEvent(ControlloPresidiSedeEvent.TotallyIncomplete)
            return@launch
        }
        // For example, numTot 5 and numLav 3 emits PartiallyIncomplete(3, 5); numLav 5 passes to
        // the confirm. If presidiSede is null, both counts are 0 and no check fires.
        if (numTot > 0 && numLav in 1..<numTot) {
            emitEvent(ControlloPresidiSedeEvent.PartiallyIncomplete(numLav, numTot))
            return@launch
        }
        emitEvent(ControlloPresidiSedeEvent.ChiudiAttivitaConfirm)
    }

    /**
     * Clears all local activity state for a LIBERA activity.
     */
    fun clearLiberaActivityCache(tipoAttivita: TipoAttivita) {
        // Does the same local cleanup as a successful libero close, without calling the server.
        presidioRepository.clearPresidiSedeResponse(tipoAttivita, isLibero = true)
        FlussoAttivita.of(tipoAttivita, true)?.let { attivitaApertaRepository.clear(it) }
        presidioRepository.clearIdAttivitaLibera(tipoAttivita)
    }

    fun chiudiAttivita(tipoAttivita: TipoAttivita, isLibero: Boolean) = viewModelScope.launch {
        val idAttivita = if (isLibero) presidioRepository.getIdAttivitaLibera(tipoAttivita)
        else _uiState.value.idAttivita
        // Rejects ids that are zero or negative before any network call, with isLoading untouched.
        if (idAttivita <= 0) {
            emitEvent(ControlloPresidiSedeEvent.Error("Impossibile chiudere attività"))
            return@launch
        }
        updateState { it.copy(isLoading = true) }
        try {
            val response = presidioNetworkRepository.postChiudiAttivita(idAttivita)
            if (response.success) {
                presidioRepository.clearPresidiSedeResponse(tipoAttivita, isLibero)
                FlussoAttivita.of(tipoAttivita, isLibero)?.let { attivitaApertaRepository.clear(it) }
                // LIBERA: also clear the local activity ID.
                if (isLibero) {
                    presidioRepository.clearIdAttivitaLibera(tipoAttivita)
                }
                // presidiSede is nulled so a later fetch misses the cache in state, and idAttivita
                // records the resolved id, which for libero is the stored one.
                updateState { it.copy(isLoading = false, idAttivita = idAttivita, presidiSede = null) }
                navigate(ControlloPresidiSedeNav.AttivitaChiusa)
            } else {
                // A server refusal leaves every cache and id in place, so the close can be
                // retried.
                updateState { it.copy(isLoading = false) }
                emitEvent(ControlloPresidiSedeEvent.Error(response.message))
            }
        } catch (e: DomainException) {
            updateState { it.copy(isLoading = false) }
            emitEvent(ControlloPresidiSedeEvent.Error(e.message ?: "Errore sconosciuto"))
        }
    }

    fun clearPresidiSedeAndFinish(tipoAttivita: TipoAttivita, isLibero: Boolean) = viewModelScope.launch {
        presidioRepository.clearPresidiSedeResponse(tipoAttivita, isLibero)
        // Unlike clearLiberaActivityCache, this keeps the libero id, so that activity can still be
        // resumed or closed later.
        FlussoAttivita.of(tipoAttivita, isLibero)?.let { attivitaApertaRepository.clear(it) }
        // The LIBERA activity ID is intentionally not cleared here.
        navigate(ControlloPresidiSedeNav.Finish)
    }
}
