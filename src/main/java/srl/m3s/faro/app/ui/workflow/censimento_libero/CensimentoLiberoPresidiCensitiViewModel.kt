package srl.m3s.faro.app.ui.workflow.censimento_libero

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import srl.m3s.faro.app.domain.error.DomainException
import srl.m3s.faro.app.domain.model.FlussoAttivita
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.repository.AttivitaApertaRepository
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.ui.shared.BaseViewModel

@HiltViewModel
class CensimentoLiberoPresidiCensitiViewModel
    @Inject
    constructor(
        private val presidioNetworkRepository: PresidioNetworkRepository,
        private val presidioRepository: PresidioRepository,
        private val attivitaApertaRepository: AttivitaApertaRepository,
    ) : BaseViewModel<
            CensimentoLiberoPresidiCensitiUiState,
            CensimentoLiberoPresidiCensitiEvent,
            CensimentoLiberoPresidiCensitiNav,
        >(initialUiState = CensimentoLiberoPresidiCensitiUiState()) {
        // ── Guardia: mostra l'evento PresidiCensitiUnavailable una sola volta per tentativo di fetch ──
        private var initialLoadErrorShown = false

        // Returns the Job so the caller can wait for or cancel the fetch.
        fun fetchPresidiAttivita(idSede: String): Job =
            viewModelScope.launch {
                updateState { it.copy(isLoading = true) }
                try {
                    val data = presidioNetworkRepository.getPresidiAttivita(idSede)
                    updateState { it.copy(isLoading = false, presidiAttivitaDomainModel = data) }
                } catch (error: DomainException) {
                    // isLoading is reset on failure as well, so the loading indicator does not
                    // stay on after an error.
                    updateState { it.copy(isLoading = false) }
                    handleFetchFailure(error)
                }
            }

        /**
         * Riprova il fetch dei presidi censiti resettando la guardia [initialLoadErrorShown],
         * in modo che un eventuale nuovo errore torni a emettere [CensimentoLiberoPresidiCensitiEvent.PresidiCensitiUnavailable].
         *
         * @param idSede Identificativo della sede per la richiesta.
         */
        fun retryFetchPresidiAttivita(idSede: String) {
            // Cleared before fetching so that a failure on this retry can raise
            // PresidiCensitiUnavailable again.
            initialLoadErrorShown = false
            fetchPresidiAttivita(idSede)
        }

        /**
         * Gestisce il fallimento di fetchPresidiAttivita, distinguendo tra errore
         * di rete e altri tipi di errore.
         *
         * L'evento [CensimentoLiberoPresidiCensitiEvent.PresidiCensitiUnavailable] viene
         * emesso **una sola volta** finché non ci sono dati e la guardia non viene resettata.
         *
         * @param error La [DomainException] catturata dalla chiamata di rete.
         */
        private suspend fun handleFetchFailure(error: DomainException) {
            // Any non-network DomainException always raises Error, whether or not the guard is
            // set, and leaves the guard unchanged.
            if (error !is DomainException.NetworkUnavailable) {
                emitEvent(
                    CensimentoLiberoPresidiCensitiEvent.Error(error.message ?: "Errore sconosciuto"),
                )
                return
            }

            // Emette PresidiCensitiUnavailable al primo errore quando non ci sono dati in cache, indipendentemente dalle operazioni offline in coda.
            if (_uiState.value.presidiAttivitaDomainModel == null && !initialLoadErrorShown) {
                initialLoadErrorShown = true
                emitEvent(CensimentoLiberoPresidiCensitiEvent.PresidiCensitiUnavailable)
                return
            }

            val hasPending =
                presidioNetworkRepository.hasPendingOfflineOperations(TipoAttivita.CENSIMENTO, -1)
            if (!hasPending) return

            // Altrimenti emette PresidiCensitiOfflineQueued solo se ci sono operazioni offline in coda.
            emitEvent(CensimentoLiberoPresidiCensitiEvent.PresidiCensitiOfflineQueued)
        }

        /**
         * Resets the presidio state, clearing the QR code and the loading flag.
         */
        fun cleanPresidioData() {
            updateState {
                it.copy(
                    presidioData = PresidioDomainModel(),
                    qrCode = "",
                    isLoading = false,
                )
            }
        }

        fun onChiudiAttivitaClicked(): Job =
            viewModelScope.launch {
                // Checked before the activity id, so NoOperationsPerformed and
                // ChiudiAttivitaConfirm are never emitted while offline operations are still
                // queued.
                if (presidioNetworkRepository.hasPendingOfflineOperations(TipoAttivita.CENSIMENTO, -1)) {
                    emitEvent(CensimentoLiberoPresidiCensitiEvent.PendingOfflineOperations)
                    return@launch
                }
                val idAttivita = presidioRepository.getIdAttivitaLibera(TipoAttivita.CENSIMENTO)
                // An id of zero or less means no free CENSIMENTO activity is recorded, so there is
                // nothing to close.
                if (idAttivita <= 0) {
                    emitEvent(CensimentoLiberoPresidiCensitiEvent.NoOperationsPerformed)
                    return@launch
                }
                emitEvent(CensimentoLiberoPresidiCensitiEvent.ChiudiAttivitaConfirm)
            }

        /**
         * Clears the cached free-activity ID for the CENSIMENTO activity type and the
         * open-activity record of the CENSIMENTO_LIBERO flow.
         */
        fun clearLiberaActivityCache() {
            presidioRepository.clearIdAttivitaLibera(TipoAttivita.CENSIMENTO)
            attivitaApertaRepository.clear(FlussoAttivita.CENSIMENTO_LIBERO)
        }

        fun chiudiAttivita(): Job =
            viewModelScope.launch {
                // The id is read again here, not passed from the confirm step, so the close uses
                // the value cached at this moment.
                val idAttivita = presidioRepository.getIdAttivitaLibera(TipoAttivita.CENSIMENTO)
                if (idAttivita <= 0) {
                    emitEvent(CensimentoLiberoPresidiCensitiEvent.Error("Impossibile chiudere attività"))
                    return@launch
                }

                updateState { it.copy(isLoading = true) }
                try {
                    val chiudiAttivitaResult = presidioNetworkRepository.postChiudiAttivita(idAttivita)
                    if (chiudiAttivitaResult.success) {
                        // The cached id and open-activity record are cleared only after a
                        // successful close and before navigating; on failure they are kept, so the
                        // close can be retried.
                        clearLiberaActivityCache()
                        updateState { it.copy(isLoading = false) }
                        navigate(CensimentoLiberoPresidiCensitiNav.AttivitaChiusa(idAttivita))
                    } else {
                        updateState { it.copy(isLoading = false) }
                        emitEvent(CensimentoLiberoPresidiCensitiEvent.Error(chiudiAttivitaResult.message))
                    }
                } catch (error: DomainException) {
                    updateState { it.copy(isLoading = false) }
                    emitEvent(
                        CensimentoLiberoPresidiCensitiEvent.Error(
                            error.message ?: "Errore sconosciuto",
                        ),
                    )
                }
            }
    }
