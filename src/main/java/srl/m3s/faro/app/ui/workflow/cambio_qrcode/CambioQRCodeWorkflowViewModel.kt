/*
 * Drives the QR code swap workflow. A scanned old code is checked and its presidio data fetched.
 * After the user confirms, a new code is scanned, checked and posted together with the old one.
 * All state sits in the inherited ui state, where requestedPresidio decides whether a scan counts
 * as the old or the new code, and onConfirmedDatiPresidio switches it to NUOVO. Results reach the
 * screen as one-off events and navigation commands. The old-code step has to come first, because
 * submit reads presidioDaSostituire with a non-null assertion.
 */
package srl.m3s.faro.app.ui.workflow.cambio_qrcode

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
import srl.m3s.faro.app.ui.shared.BaseViewModel
import srl.m3s.faro.app.ui.shared.QrCodeResolver

@HiltViewModel
class CambioQRCodeWorkflowViewModel @Inject constructor(
    private val qrCodeResolver: QrCodeResolver,
    private val presidioNetworkRepository: PresidioNetworkRepository,
    private val presidioRepository: PresidioRepository
) : BaseViewModel<CambioQRCodeWorkflowUiState, CambioQRCodeWorkflowEvent, CambioQRCodeWorkflowNav>(CambioQRCodeWorkflowUiState()) {

    /**
     * A code rejected by isXXCode raises an error and restarts the scanner. Otherwise any
     * requestedPresidio other than NUOVO sends the scan down the path for the code being replaced.
     */
    fun setQRCode(qrCode: String): Job = viewModelScope.launch {
        if (!qrCodeResolver.isXXCode(qrCode)) {
            emitEvent(CambioQRCodeWorkflowEvent.Error("QR code non riconosciuto"))
            navigate(CambioQRCodeWorkflowNav.RestartQrScan)
            return@launch
        }

        if (_uiState.value.requestedPresidio == SostituisciCambioPresidioType.NUOVO) {
            setQRCodeNuovo(qrCode)
        } else {
            setQRCodeDaSostituire(qrCode)
        }
    }

    private suspend fun setQRCodeDaSostituire(qrCode: String) {
        // presidioDaSostituire must already be set before this scan, or this line throws. The
        // object is changed in place and then copied into state.
        val presidioDaSostituire = _uiState.value.presidioDaSostituire!!
        presidioDaSostituire.codiceQr = qrCode
        updateState {
            it.copy(
                presidioDaSostituire = presidioDaSostituire,
                qrCodeVecchio = qrCode
            )
        }
        // requestDatiPresidio reads qrCodeVecchio back from state, so the update above has to
        // happen first.
        requestDatiPresidio()
    }

    /**
     * This starts its own coroutine, so the Job returned by setQRCode can finish before this check
     * does. Only a CODICE_BIANCO_FOUND result is submitted at once; a warehouse code or an unknown
     * code leads to an error and a fresh scan.
     */
    private fun setQRCodeNuovo(qrCode: String): Job = viewModelScope.launch {
        updateState { it.copy(qrCodeNuovo = qrCode) }
        try {
            val (result, _) = qrCodeResolver.checkDatabaseForCambio(qrCode)
            when (result) {
                QrCheckResult.CODICE_BIANCO_FOUND -> {
                    submit()
                    return@launch
                }
                QrCheckResult.CODICE_MAGAZZINO_FOUND, QrCheckResult.NOT_FOUND -> {
                    emitEvent(CambioQRCodeWorkflowEvent.Error("Codice non riconosciuto!"))
                }
            }
            // Only the branches that did not submit reach this line, because the
            // CODICE_BIANCO_FOUND branch returns.
            navigate(CambioQRCodeWorkflowNav.RestartQrScan)
        } catch (e: DomainException) {
            emitEvent(CambioQRCodeWorkflowEvent.Error(e.message ?: "Errore sconosciuto"))
            navigate(CambioQRCodeWorkflowNav.RestartQrScan)
        }
    }

    private suspend fun requestDatiPresidio() {
        updateState { it.copy(isLoading = true) }
        // When called from setQRCodeDaSostituire, requestedPresidio is not NUOVO, so the old code
        // is the one looked up.
        val qrCode = if (_uiState.value.requestedPresidio == SostituisciCambioPresidioType.NUOVO)
            _uiState.value.qrCodeNuovo else _uiState.value.qrCodeVecchio
        try {
            val (model, presidio) = qrCodeResolver.fetchPresidioData(qrCode)
            updateState { it.copy(isLoading = false) }
            if (presidio != null) {
                // The fetched model replaces presidioDaSostituire, which is where submit later
                // reads tipologia from.
                updateState { it.copy(tipoPresidio = presidio, presidioDaSostituire = model) }
                navigate(CambioQRCodeWorkflowNav.NavigateToShowDatiPresidio(presidio, qrCode, ""))
            } else {
                emitEvent(CambioQRCodeWorkflowEvent.Error("Tipo presidio non riconosciuto"))
            }
        } catch (e: DomainException) {
            updateState { it.copy(isLoading = false) }
            emitEvent(CambioQRCodeWorkflowEvent.Error(e.message ?: "Errore sconosciuto"))
        }
    }

    fun onSubmitAction(): Job = viewModelScope.launch { submit() }

    private suspend fun submit() {
        val qrCodeVecchio = _uiState.value.qrCodeVecchio
        val qrCodeNuovo = _uiState.value.qrCodeNuovo
        // tipologia is captured before the network call so it can be stored against the new code
        // after a success.
        val tipologia = _uiState.value.presidioDaSostituire!!.tipologia
        updateState { it.copy(isLoading = true) }
        try {
            val result = presidioNetworkRepository.postCambioQRCode(qrCodeVecchio, qrCodeNuovo)
            updateState { it.copy(isLoading = false, submitResult = result) }
            // A failed result raises Retry with the server message. On success the sent counter is
            // incremented, the new code is removed from the blank codes and linked to the old
            // presidio's tipologia.
            if (!result.success) {
                emitEvent(CambioQRCodeWorkflowEvent.Retry(result.message))
            } else {
                presidioRepository.incrementPresidiInviati()
                presidioRepository.deleteCodiceBianco(qrCodeNuovo)
                presidioRepository.saveSiglaPresidioToQrCode(qrCodeNuovo, tipologia)
                navigate(CambioQRCodeWorkflowNav.SubmissionComplete(result.message))
            }
        } catch (e: DomainException) {
            updateState { it.copy(isLoading = false) }
            // RequestQueued counts as completion, since the request is saved and sent later. Any
            // other domain error offers a retry.
            if (e is DomainException.RequestQueued) {
                navigate(CambioQRCodeWorkflowNav.SubmissionComplete("Richiesta salvata, sarà inviata quando la connessione sarà disponibile"))
            } else {
                emitEvent(CambioQRCodeWorkflowEvent.Retry(e.message ?: "Errore sconosciuto"))
            }
        }
    }

    fun onConfirmedDatiPresidio(): Job = viewModelScope.launch {
        updateState { it.copy(requestedPresidio = SostituisciCambioPresidioType.NUOVO) }
        navigate(CambioQRCodeWorkflowNav.NavigateToReadQRScanNuovo)
    }

    /**
     * Resets the whole state to its defaults by assigning it directly, without going through
     * updateState.
     */
    fun cleanPresidioData() {
        _uiState.value = CambioQRCodeWorkflowUiState()
    }
}
