/*
 * Drives the warehouse device-update flow: a scanned QR code is checked, the device's data and
 * type are fetched online, and the screen is routed to the Irai screen or the data display. The
 * checklist answers then come back through the MagazzinoAction members, are written into the
 * state's presidioData and posted as a CONTROLLO activity. That ends in a humidity check or a
 * completion screen. Call start first, because it stores the sede id that each later presidioData
 * gets.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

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
import srl.m3s.faro.app.domain.tipo.Irai
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry
import srl.m3s.faro.app.ui.shared.BaseViewModel
import srl.m3s.faro.app.ui.shared.QrCodeResolver

@HiltViewModel
class MagazzinoAggiornaDispositivoViewModel @Inject constructor(
    private val qrCodeResolver: QrCodeResolver,
    private val presidioRepository: PresidioRepository,
    private val presidioNetworkRepository: PresidioNetworkRepository,
) : BaseViewModel<MagazzinoAggiornaUiState, MagazzinoAggiornaEvent, MagazzinoAggiornaNav>(
    MagazzinoAggiornaUiState(),
), MagazzinoAction {

    /**
     * Sede id kept apart from the UI state so that cleanPresidioData and fetched models can be
     * stamped with it again.
     */
    private var idSede: String = ""

    /**
     * Replaces the whole state, dropping any earlier scan, type, checklist or result.
     */
    fun start(idSede: String) {
        this.idSede = idSede
        _uiState.value =
            MagazzinoAggiornaUiState(presidioData = PresidioDomainModel().apply { this.idSede = idSede })
    }

    override fun onQrCodeScanned(qrCode: String, isOnline: Boolean) {
        viewModelScope.launch {
            updateState { copy(qrCode = qrCode) }
            // The code is written into the existing presidioData object before validation, so even
            // a rejected code stays in it.
            _uiState.value.presidioData.codiceQr = qrCode
            // The format check runs before the online check, so an unrecognised code reports an
            // error even when offline.
            if (!qrCodeResolver.isXXCode(qrCode)) {
                emitEvent(MagazzinoAggiornaEvent.Error("QR code non riconosciuto"))
                return@launch
            }
            if (!isOnline) {
                emitEvent(MagazzinoAggiornaEvent.OfflineNotAllowed)
                return@launch
            }
            fetchDatiPresidioOnline(qrCode)
        }
    }

    /**
     * isLoading is reset on both the success path and the DomainException path; any other
     * exception type leaves it set.
     */
    private suspend fun fetchDatiPresidioOnline(qrCode: String) {
        updateState { copy(isLoading = true) }
        try {
            val (presidioData, tipoPresidio) = qrCodeResolver.fetchPresidioData(qrCode)
            updateState { copy(isLoading = false) }
            // Without a type there is nothing to show or submit, so the user is sent back to
            // scanning.
            if (tipoPresidio == null) {
                navigate(MagazzinoAggiornaNav.RestartQrScan)
                emitEvent(MagazzinoAggiornaEvent.Error("Errore: tipologia non definita per $qrCode"))
                return
            }
            // The fetched model replaces the one made in start, so the sede id must be set on it
            // again.
            presidioData.idSede = idSede
            updateState { copy(presidioData = presidioData, tipoPresidio = tipoPresidio) }
            if (Irai.isIrai(tipoPresidio)) {
                navigate(MagazzinoAggiornaNav.NavigateToIraiMain(qrCode))
                return
            }
            // The model's note is passed on as the origin, defaulting to an empty string when
            // null.
            val provenienza = presidioData.note ?: ""
            navigate(
                MagazzinoAggiornaNav.NavigateToShowDatiPresidio(tipoPresidio, qrCode, provenienza),
            )
        } catch (e: DomainException) {
            updateState { copy(isLoading = false) }
            emitEvent(MagazzinoAggiornaEvent.Error(e.message ?: "Errore sconosciuto"))
        }
    }

    /**
     * Posts the presidioData already in state again; it does nothing if no device type has been
     * resolved.
     */
    fun retrySubmission() {
        viewModelScope.launch { submitControllo() }
    }

    // Clears presidio data, keeping the current sede
    fun cleanPresidioData() {
        updateState {
            copy(
                presidioData = PresidioDomainModel().apply {
                    this.idSede = this@MagazzinoAggiornaDispositivoViewModel.idSede
                },
                tipoPresidio = null,
                qrCode = "",
                checklist = null,
                note = null,
                submitResult = null,
            )
        }
    }

    // ──────────────────────────────────────────────────────────
    // MagazzinoAction delegate impl
    // ──────────────────────────────────────────────────────────

    override val qrCode: String
        get() = _uiState.value.qrCode

    override val datiPresidio: PresidioDomainModel
        get() = _uiState.value.presidioData

    override suspend fun loadChecklist(sigla: String): List<ChecklistDomandaDomainModel> {
        return presidioRepository.loadChecklist(sigla)
    }

    // Stores the checked answers and note, then submits the control
    override fun submitChecklist(answers: HashMap<Int, String>, note: String) {
        viewModelScope.launch {
            // submitControllo posts presidioData itself, so the answers and note must be put on
            // that object; the separate state fields alone would not be sent.
            _uiState.value.presidioData.checklist = answers
            _uiState.value.presidioData.note = note
            updateState { copy(checklist = answers, note = note) }
            submitControllo()
        }
    }

    private suspend fun submitControllo() {
        // With no resolved type it returns without loading, event or navigation.
        val tipoPresidio = _uiState.value.tipoPresidio ?: return
        updateState { copy(isLoading = true) }
        try {
            // queueOnNetworkError is false, so a network failure is not deferred to a queue.
            val result = presidioNetworkRepository.postControllo(
                model = _uiState.value.presidioData,
                tipoAttivita = TipoAttivita.CONTROLLO,
                queueOnNetworkError = false,
            )
            updateState { copy(isLoading = false, submitResult = result) }
            // The sent-devices counter is incremented only after the server reports success.
            if (result.success) {
                presidioRepository.incrementPresidiInviati()
                completeSubmission(tipoPresidio, result.message)
            } else {
                // A rejected submission keeps all state so retrySubmission can post it unchanged.
                emitEvent(MagazzinoAggiornaEvent.Retry(result.message))
            }
        } catch (e: DomainException) {
            updateState { copy(isLoading = false) }
            // Offline or queued requests are not allowed in this flow
            if (e is DomainException.NetworkUnavailable || e is DomainException.RequestQueued) {
                emitEvent(MagazzinoAggiornaEvent.OfflineNotAllowed)
            } else {
                emitEvent(MagazzinoAggiornaEvent.Retry(e.message ?: "Errore sconosciuto"))
            }
        }
    }

    /**
     * The message returned by the server is carried to whichever screen follows.
     */
    private fun completeSubmission(tipoPresidio: TipoPresidio, message: String) {
        if (TipoPresidioRegistry.isHumidityDetectionRequired(tipoPresidio)) {
            navigate(MagazzinoAggiornaNav.HumidityCheck(_uiState.value.qrCode, message))
        } else navigate(MagazzinoAggiornaNav.SubmissionComplete(message))
    }
}
