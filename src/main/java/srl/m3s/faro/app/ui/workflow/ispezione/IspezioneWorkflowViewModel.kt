/*
 * Runs the inspection flow from QR scan to presidio lookup. setQRCode checks the code with the
 * resolver and stores it in UI state, together with a presidio model that carries the code.
 * requestDatiPresidio then reads that stored code, fetches the presidio data and type, and tracks
 * loading while it does so, so setQRCode must succeed first. Failures are sent as one-off Error
 * events and do not change state. The cache methods only forward to the repository.
 */
package srl.m3s.faro.app.ui.workflow.ispezione

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import srl.m3s.faro.app.domain.error.DomainException
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.repository.QrCodeCacheRepository
import srl.m3s.faro.app.ui.shared.BaseViewModel
import srl.m3s.faro.app.ui.shared.QrCodeResolver

/**
 * ViewModel for the Inspection Workflow.
 * This ViewModel handles the logic for inspecting presidios, including QR code processing,
 * data retrieval, and error handling.
 *
 * It extends [BaseViewModel] with [IspezioneWorkflowUiState], [IspezioneWorkflowEvent] and [IspezioneWorkflowNav].
 *
 */
@HiltViewModel
class IspezioneWorkflowViewModel @Inject constructor(
    private val qrCodeResolver: QrCodeResolver,
    private val qrCodeCacheRepository: QrCodeCacheRepository,
) :
    BaseViewModel<IspezioneWorkflowUiState, IspezioneWorkflowEvent, IspezioneWorkflowNav>(
        IspezioneWorkflowUiState()
    ) {

    /**
     * Returns false at once for an unrecognised code, while the error event is emitted later in a
     * coroutine; the caller does not wait for it.
     */
    fun setQRCode(qrCode: String): Boolean {
        if (!qrCodeResolver.isXXCode(qrCode)) {
            viewModelScope.launch {
                emitEvent(IspezioneWorkflowEvent.Error("QR code non riconosciuto"))
            }
            return false
        }

        // If presidioData already exists, codiceQr is set on that same instance; otherwise a new
        // default model is created.
        val datiPres = _uiState.value.presidioData ?: PresidioDomainModel()
        datiPres.codiceQr = qrCode
        val updatedDatiPres = datiPres

        updateState { it.copy(qrCode = qrCode, presidioData = updatedDatiPres) }
        return true
    }

    /**
     * Returns the launched Job so the caller can join or cancel it. An empty qrCode, either the
     * default or the value after cleanPresidioData, emits an error without loading.
     */
    fun requestDatiPresidio(): Job =
        viewModelScope.launch {
            val qrCode = _uiState.value.qrCode
            if (qrCode.isEmpty()) {
                emitEvent(IspezioneWorkflowEvent.Error("QR code non impostato"))
                return@launch
            }

            updateState { it.copy(isLoading = true) }
            // Only DomainException is handled here: it clears isLoading and emits the exception
            // message, or a fixed fallback text when the message is null.
            try {
                val (presidioData, tipoPresidio) = qrCodeResolver.fetchPresidioData(qrCode)
                updateState { it.copy(isLoading = false) }
                // A null type discards the fetched data and keeps the previous presidioData.
                if (tipoPresidio != null) {
                    updateState {
                        it.copy(
                            presidioData = presidioData,
                            tipoPresidio = tipoPresidio
                        )
                    } // Aggiorna presidioData e tipoPresidio
                } else {
                    emitEvent(IspezioneWorkflowEvent.Error("Tipologia presidio non riconosciuta"))
                }
            } catch (e: DomainException) {
                updateState { it.copy(isLoading = false) }
                emitEvent(IspezioneWorkflowEvent.Error(e.message ?: "Errore sconosciuto"))
            }
        }

    fun cleanPresidioData() {
        // Replaces every field with its default, including qrCode, so a later requestDatiPresidio
        // reports that no code is set.
        _uiState.value = IspezioneWorkflowUiState()
    }

    /**
     * The cache methods leave UI state untouched.
     */
    fun saveQrCode(code: String) {
        qrCodeCacheRepository.saveQrCode(code)
    }

    fun deleteQrCode(code: String) {
        qrCodeCacheRepository.deleteQrCode(code)
    }
}
