/*
 * Drives a two-step replacement: the device to replace is scanned and its data confirmed, then the
 * new device is scanned and confirmed, and the pair of QR codes is posted. The requestedPresidio
 * field of the UI state decides which half a scan fills, and it is switched to NUOVO only by the
 * first confirmation. Each public entry point launches in viewModelScope and returns its Job.
 * Failures become error or retry events, and a request queued for later counts as a completed
 * submission.
 */
package srl.m3s.faro.app.ui.workflow.sostituzione

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import srl.m3s.faro.app.domain.error.DomainException
import srl.m3s.faro.app.domain.model.QrCheckResult
import srl.m3s.faro.app.domain.model.SostituisciCambioPresidioType
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry
import srl.m3s.faro.app.ui.shared.BaseViewModel
import srl.m3s.faro.app.ui.shared.QrCodeResolver

@HiltViewModel
class SostituzioneWorkflowViewModel @Inject constructor(
    private val qrCodeResolver: QrCodeResolver,
    private val presidioNetworkRepository: PresidioNetworkRepository,
    private val presidioRepository: PresidioRepository
) : BaseViewModel<SostituzioneWorkflowUiState, SostituzioneWorkflowEvent, SostituzioneWorkflowNav>(
    initialUiState = SostituzioneWorkflowUiState()
) {

    fun setQRCode(qrCode: String): Job =
        viewModelScope.launch {
            // Codes rejected by isXXCode never reach the state, and the user is sent back to
            // scanning.
            if (!qrCodeResolver.isXXCode(qrCode)) {
                emitEvent(SostituzioneWorkflowEvent.Error("QR code non riconosciuto"))
                navigate(SostituzioneWorkflowNav.RestartQrScan)
                return@launch
            }
            if (_uiState.value.requestedPresidio == SostituisciCambioPresidioType.NUOVO) {
                setQRCodeNuovo(qrCode)
            } else {
                setQRCodeDaSostituire(qrCode)
            }
        }

    private suspend fun setQRCodeDaSostituire(qrCode: String) {
        // The also block mutates the object already held by the current state before the copy, so
        // that same instance carries the code. The separate qrCodeVecchio field is what
        // requestDatiPresidio and submit actually read.
        val presidioDaSostituire = _uiState.value.presidioDaSostituire.also {
            it.codiceQr = qrCode
        }
        updateState { copy(presidioDaSostituire = presidioDaSostituire, qrCodeVecchio = qrCode) }
        requestDatiPresidio()
    }

    private suspend fun setQRCodeNuovo(qrCode: String) {
        val presidioNuovo = _uiState.value.presidioNuovo.also {
            it.codiceQr = qrCode
        }
        updateState { copy(presidioNuovo = presidioNuovo, qrCodeNuovo = qrCode) }
        try {
            // Only CODICE_MAGAZZINO_FOUND goes on to load data, and the second element of the pair
            // is ignored. Any other result, or a DomainException, restarts the scan, but
            // qrCodeNuovo keeps the rejected code until the next scan overwrites it.
            val (result, _) = qrCodeResolver.checkDatabaseForSostituzione(qrCode)
            when (result) {
                QrCheckResult.CODICE_MAGAZZINO_FOUND -> {
                    requestDatiPresidio()
                    // The return skips the restart navigation below.
                    return
                }
                QrCheckResult.CODICE_BIANCO_FOUND,
                QrCheckResult.NOT_FOUND -> emitEvent(SostituzioneWorkflowEvent.Error("Codice non riconosciuto!"))
            }
            navigate(SostituzioneWorkflowNav.RestartQrScan)
        } catch (e: DomainException) {
            emitEvent(SostituzioneWorkflowEvent.Error(e.message ?: "Errore sconosciuto"))
            navigate(SostituzioneWorkflowNav.RestartQrScan)
        }
    }

    private suspend fun requestDatiPresidio() {
        updateState { copy(loading = true) }
        val tipo = _uiState.value.requestedPresidio
        // Picks the code stored by whichever setter ran, using the same requestedPresidio test as
        // setQRCode.
        val codiceQr = if (tipo == SostituisciCambioPresidioType.NUOVO) _uiState.value.qrCodeNuovo
        else _uiState.value.qrCodeVecchio

        try {
            val (presidio, tipoPresidio) = qrCodeResolver.fetchPresidioData(codiceQr)
            // Loading is cleared before the null check, so it is reset on every outcome that does
            // not throw.
            updateState { copy(loading = false) }
            if (tipoPresidio != null) {
                if (tipo == SostituisciCambioPresidioType.NUOVO) {
                    updateState { copy(tipoPresidio = tipoPresidio, presidioNuovo = presidio) }
                } else updateState {
                    copy(
                        tipoPresidio = tipoPresidio,
                        presidioDaSostituire = presidio
                    )
                }
                // Navigation happens only when tipoPresidio is known. Without it, only an error
                // event is emitted and the scan is not restarted.
                navigate(SostituzioneWorkflowNav.NavigateToShowDatiPresidio(tipoPresidio, codiceQr, ""))
            }else emitEvent(SostituzioneWorkflowEvent.Error("Tipo presidio non disponibile"))
        } catch (e: DomainException) {
            updateState { copy(loading = false) }
            emitEvent(SostituzioneWorkflowEvent.Error(e.message ?: "Errore sconosciuto"))
        }
    }

    fun onConfirmedDatiPresidio(): Job =
        viewModelScope.launch {
            // The first confirmation switches the flow to the new device and opens its scanner.
            // The second confirmation submits.
            when (_uiState.value.requestedPresidio) {
                SostituisciCambioPresidioType.DA_SOSTITUIRE -> {
                    updateState { copy(requestedPresidio = SostituisciCambioPresidioType.NUOVO) }
                    navigate(SostituzioneWorkflowNav.NavigateToReadQRScanNuovo)
                }
                SostituisciCambioPresidioType.NUOVO -> submit()
            }
        }

    /**
     * Submits directly whatever the value of requestedPresidio, reusing the two codes already in
     * state.
     */
    fun onSubmitAction(): Job = viewModelScope.launch { submit() }

    private suspend fun submit() {
        val qrCodeVecchio = _uiState.value.qrCodeVecchio
        val qrCodeNuovo = _uiState.value.qrCodeNuovo
        updateState { copy(loading = true) }
        try {
            val result = presidioNetworkRepository.postSostituzione(
                qrCodeVecchio,
                qrCodeNuovo
            )
            // submitResult is stored for both outcomes, but only success increments the sent
            // counter and leaves the flow.
            updateState { copy(loading = false, submitResult = result) }
            if (result.success) {
                presidioRepository.incrementPresidiInviati()
                checkRilevazioneUmidita(result.message)
            } else {
                emitEvent(SostituzioneWorkflowEvent.Retry(result.message))
            }
        } catch (e: DomainException) {
            updateState { copy(loading = false) }
            // A queued request ends the flow with a fixed message, without incrementing the
            // counter or checking humidity.
            if (e is DomainException.RequestQueued) {
                navigate(
                    SostituzioneWorkflowNav.SubmissionComplete(
                        "Richiesta salvata, sarà inviata quando la connessione sarà disponibile"
                    )
                )
            } else {
                emitEvent(SostituzioneWorkflowEvent.Retry(e.message ?: "Errore sconosciuto"))
            }
        }
    }

    private fun checkRilevazioneUmidita(message: String) {
        val tipoPresidio = _uiState.value.tipoPresidio
        // The type read here is whichever was loaded last, which after the second confirmation is
        // the new device's type. The humidity step receives presidioNuovo and the server message.
        if (tipoPresidio != null && TipoPresidioRegistry.isHumidityDetectionRequired(tipoPresidio)) {
            navigate(SostituzioneWorkflowNav.HumidityCheck(_uiState.value.presidioNuovo, message))
        } else navigate(
            SostituzioneWorkflowNav.SubmissionComplete(message)
        )
    }

    fun cleanPresidioData(){
        // Replaces the whole state with a fresh default, discarding both codes, the loaded devices
        // and the current phase.
        _uiState.value = SostituzioneWorkflowUiState()
    }
}
