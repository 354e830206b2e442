package srl.m3s.faro.app.ui.workflow.controllo_shared

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import srl.m3s.faro.app.domain.error.DomainException
import srl.m3s.faro.app.domain.model.ChecklistDomandaDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.domain.repository.SessionRepository
import srl.m3s.faro.app.domain.tipo.Irai
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry
import srl.m3s.faro.app.ui.shared.BaseViewModel
import srl.m3s.faro.app.ui.shared.QrCodeResolver

/**
 * ViewModel for the single-presidio control/surveillance/internal-activity workflow.
 *
 * QR code resolution and presidio data fetching are delegated to [QrCodeResolver],
 * the control/surveillance POST to [PresidioNetworkRepository].
 * This ViewModel manages UI state and routes user actions to the appropriate domain service.
 */
@HiltViewModel
class ControlloPresidioSingoloWorkflowViewModel @Inject constructor(
    private val qrCodeResolver: QrCodeResolver,
    private val presidioNetworkRepository: PresidioNetworkRepository,
    private val presidioRepository: PresidioRepository,
    private val sessionRepository: SessionRepository,
) : BaseViewModel<
        ControlloPresidioSingoloWorkflowUiState,
        ControlloPresidioSingoloWorkflowEvent,
        ControlloPresidioSingoloWorkflowNav
        >(ControlloPresidioSingoloWorkflowUiState()) {

    /** ID attività set in [init], -1 until then. */
    private var idAttivita: Int = -1

    /**
     * Initializes the UI state with the navigation parameters.
     */
    fun init(
        tipoAttivita: TipoAttivita,
        idAttivita: Int,
        isLibero: Boolean,
    ) {
        // Must run before any scan, otherwise the model and the POST carry the -1 placeholder.
        this.idAttivita = idAttivita
        updateState {
            copy(
                tipoAttivita = tipoAttivita,
                isLibero = isLibero,
                presidioData = PresidioDomainModel().also {
                    it.idAttivita = idAttivita
                },
            )
        }
    }

    /**
     * Handles a QR code scan event.
     *
     * If online, fetches presidio data from the network.
     * If offline, resolves the presidio type from cached data.
     */
    fun onQrCodeScanned(qrCode: String, isOnline: Boolean) = viewModelScope.launch {
        updateState { copy(qrCode = qrCode) }

        // Writes into the model held by the current state rather than through copy, and before the
        // QR check, so even an unrecognised code is recorded on the data that would be posted.
        _uiState.value.presidioData.codiceQr = qrCode

        if (!qrCodeResolver.isXXCode(qrCode)) {
            emitEvent(ControlloPresidioSingoloWorkflowEvent.Error("QR code non riconosciuto"))
            return@launch
        }

        if (isOnline) {
            fetchDatiPresidioOnline(qrCode)
        } else {
            fetchDatiPresidioOffline(qrCode)
        }
    }

    /**
     * Fetches presidio data from the network and routes to the appropriate screen.
     */
    private suspend fun fetchDatiPresidioOnline(qrCode: String) {
        updateState { copy(isLoading = true) }

        try {
            val (datiPresidio, tipoPresidio) = qrCodeResolver.fetchPresidioData(qrCode)

            updateState { copy(isLoading = false) }

            if (tipoPresidio != null) {
                updateState {
                    copy(
                        tipoPresidio = tipoPresidio,
                        presidioData = datiPresidio.also { it.idAttivita = idAttivita },
                    )
                }

                val tipoAttivita = _uiState.value.tipoAttivita

                // Irai presidi use their own flow only for these three activity types; any other
                // activity on an Irai presidio is refused with an error.
                if (Irai.isIrai(tipoPresidio) &&
                    (tipoAttivita == TipoAttivita.CONTROLLO ||
                            tipoAttivita == TipoAttivita.SORVEGLIANZA ||
                            tipoAttivita == TipoAttivita.ATTIVITA_INTERNA)
                ) {
                    navigate(
                        ControlloPresidioSingoloWorkflowNav.NavigateToIraiMain(
                            tipoAttivita, qrCode
                        )
                    )
                } else if (Irai.isIrai(tipoPresidio)) {
                    emitEvent(
                        ControlloPresidioSingoloWorkflowEvent.Error(
                            "Funzione non disponibile per questo tipo di presidio"
                        )
                    )
                } else {
                    // A missing note is passed on as an empty string.
                    val note = datiPresidio.note ?: ""
                    navigate(
                        ControlloPresidioSingoloWorkflowNav.NavigateToShowDatiPresidio(
                            tipoPresidio,
                            qrCode,
                            note,
                        )
                    )
                }
            } else {
                // Navigation is issued before the error event, so the scanner restarts and the
                // message is shown over it.
                navigate(ControlloPresidioSingoloWorkflowNav.RestartQrScan)
                emitEvent(
                    ControlloPresidioSingoloWorkflowEvent.Error(
                        "Errore: tipologia non definita per $qrCode"
                    )
                )
            }
        } catch (e: DomainException) {
            updateState { copy(isLoading = false) }
            emitEvent(
                ControlloPresidioSingoloWorkflowEvent.Error(
                    e.message ?: "Errore sconosciuto"
                )
            )
        }
    }

    /**
     * Fetches presidio data from cache when offline.
     */
    private suspend fun fetchDatiPresidioOffline(qrCode: String) {
        // The offline path never sets loading to true; this only clears a flag left by an earlier
        // online attempt.
        updateState { copy(isLoading = false) }

        // The cached presidi list takes precedence, and the type is parsed from the QR code only
        // when the cache gives no match.
        val tipoPresidio = qrCodeResolver.resolveTipoFromCachedPresidiSedeList(
            qrCode,
            _uiState.value.tipoAttivita,
            _uiState.value.isLibero,
        ) ?: qrCodeResolver.resolveTipoFromQr(qrCode)

        if (tipoPresidio != null) {
            updateState { copy(tipoPresidio = tipoPresidio) }
            navigate(
                ControlloPresidioSingoloWorkflowNav.NavigateToShowDatiPresidioOffline(
                    tipoPresidio, qrCode, ""
                )
            )
        } else {
            emitEvent(
                ControlloPresidioSingoloWorkflowEvent.Error(
                    "Impossibile risolvere il tipo presidio offline per $qrCode"
                )
            )
        }
    }

    /**
     * Handles checklist completion by storing the results and initiating submission.
     */
    fun onCheckListDone(
        checklist: java.util.HashMap<Int, String>,
        note: String,
    ) = viewModelScope.launch {
        updateState { copy(checklistData = checklist, note = note) }

        // The POST reads presidioData, not checklistData or note, so both must also be written
        // here.
        _uiState.value.presidioData.checklist = checklist
        _uiState.value.presidioData.note = note

        submitControlloOrSorveglianza()
    }

    /**
     * Retries the control/surveillance submission.
     */
    fun retrySubmission() = viewModelScope.launch {
        submitControlloOrSorveglianza()
    }

    /**
     * Posts control (or surveillance) data to the backend.
     *
     * Uses [PresidioNetworkRepository.postControllo] which accepts a tipo parameter.
     * Handles [DomainException.RequestQueued] when the network is unavailable.
     */
    private suspend fun submitControlloOrSorveglianza() {
        // The state is read once, so later state updates during the POST do not change the data or
        // types used in this submission.
        val state = _uiState.value

        // A null type makes require throw IllegalArgumentException, which the DomainException
        // catch below does not handle, so submitting before a presidio type is resolved ends the
        // coroutine with an exception instead of a Retry event.
        require(state.tipoAttivita != null) { "Tipo attivita cannot be null" }
        require(state.tipoPresidio != null) { "Tipo presidio cannot be null" }

        updateState { copy(isLoading = true) }

        try {
            val result = presidioNetworkRepository.postControllo(
                model = state.presidioData,
                tipoAttivita = state.tipoAttivita,
            )

            updateState { copy(isLoading = false, submitResult = result) }

            if (result.success) {
                // Store the idAttivita returned for a free activity
                if (state.isLibero && result.idAttivita > 0) {
                    presidioRepository.saveIdAttivitaLibera(result.idAttivita, state.tipoAttivita)
                }

                // Increment sent counter
                presidioRepository.incrementPresidiInviati()

                // Update in-memory cached dates
                updateInMemoryActivityDate(state.qrCode, state.tipoAttivita)

                checkRilevazioneUmidita(state.tipoPresidio, result.message)
            } else {
                // A response without success leaves the cached dates and sent counter untouched
                // and lets the user retry with the same state.
                emitEvent(ControlloPresidioSingoloWorkflowEvent.Retry(result.message))
            }
        } catch (e: DomainException) {
            updateState { copy(isLoading = false) }

            // A queued request counts as a finished submission and updates the cached date, but it
            // does not increment the sent counter or store a free-activity id, since no server
            // result exists yet.
            if (e is DomainException.RequestQueued) {
                // Network error but request was queued — treat as success for workflow progression
                updateInMemoryActivityDate(state.qrCode, state.tipoAttivita)
                navigate(
                    ControlloPresidioSingoloWorkflowNav.SubmissionComplete(
                        "Richiesta salvata, sarà inviata quando la connessione sarà disponibile"
                    )
                )
            } else {
                emitEvent(
                    ControlloPresidioSingoloWorkflowEvent.Retry(
                        e.message ?: "Errore sconosciuto"
                    )
                )
            }
        }
    }

    /**
     * Updates the in-memory cached activity date for the presidio.
     */
    private fun updateInMemoryActivityDate(qrCode: String, tipoAttivita: TipoAttivita) {
        // isLibero comes from the live state, not from the snapshot taken at submission start.
        val isLibero = _uiState.value.isLibero
        when (tipoAttivita) {
            TipoAttivita.CONTROLLO ->
                presidioRepository.updateUltimoControlloDate(qrCode, isLibero)

            TipoAttivita.SORVEGLIANZA ->
                presidioRepository.updateUltimaSorveglianzaDate(qrCode, isLibero)

            TipoAttivita.ATTIVITA_INTERNA ->
                presidioRepository.updateUltimaAttivitaInternaDate(qrCode, isLibero)

            else -> { /* no-op */ }
        }
    }

    /**
     * Completes the submission, going on to the humidity measurement when this presidio type
     * requires it.
     */
    private fun checkRilevazioneUmidita(
        tipoPresidio: TipoPresidio?,
        message: String,
    ) {
        if (tipoPresidio != null && TipoPresidioRegistry.isHumidityDetectionRequired(tipoPresidio)) {
            navigate(ControlloPresidioSingoloWorkflowNav.HumidityCheck(_uiState.value.presidioData, message))
        } else navigate(
            ControlloPresidioSingoloWorkflowNav.SubmissionComplete(message)
        )
    }

    /**
     * Clears the presidio data, type, scanned QR code, checklist, note and submit result
     * to prepare for the next one.
     */
    fun cleanPresidioData() {
        updateState {
            copy(
                tipoPresidio = null,
                presidioData = PresidioDomainModel().also {
                    // The activity id survives cleanup, so the next scanned presidio is posted
                    // under the same activity.
                    it.idAttivita = idAttivita
                },
                qrCode = "",
                checklistData = null,
                note = null,
                submitResult = null,
            )
        }
    }

    /**
     * Loads the checklist questions for a given sigla.
     */
    suspend fun loadChecklist(sigla: String): List<ChecklistDomandaDomainModel> {
        return presidioRepository.loadChecklist(sigla)
    }

    /**
     * Gets the current attivita interna name.
     */
    fun getAttivitaInternaName(): String =
        sessionRepository.getAttivitaInternaName()
}
