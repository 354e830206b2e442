package srl.m3s.faro.app.ui.workflow.magazzino

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.HashMap
import javax.inject.Inject
import kotlinx.coroutines.launch
import srl.m3s.faro.app.domain.error.DomainException
import srl.m3s.faro.app.domain.model.ChecklistDomandaDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.SubmitResultDomainModel
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.domain.tipo.Irai
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry
import srl.m3s.faro.app.ui.shared.BaseViewModel
import srl.m3s.faro.app.ui.shared.QrCodeResolver

/**
 * ViewModel for the Magazzino Inserisci Dispositivo flow
 * 
 * This flow is used for managing device inventory in the warehouse.
 * It registers the scanned device through the censimento endpoint.
 */
@HiltViewModel
class MagazzinoInserisciDispositivoViewModel @Inject constructor(
    private val qrCodeResolver: QrCodeResolver,
    private val presidioRepository: PresidioRepository,
    private val presidioNetworkRepository: PresidioNetworkRepository
) : BaseViewModel<MagazzinoInserisciUiState, MagazzinoInserisciEvent, MagazzinoInserisciNav>(
    MagazzinoInserisciUiState()
), MagazzinoAction {
    /**
     * Empty until start is called. cleanPresidioData and onPresidioTypeChosen copy it into the
     * model.
     */
    private var idSede: String = ""

    /**
     * Start the magazzino inserisci dispositivo flow
     * @param idSede The ID of the selected location
     */
    fun start(idSede: String) {
        this.idSede = idSede
        // Replaces the whole state, dropping any earlier scan, type or checklist.
        _uiState.value = MagazzinoInserisciUiState(
            presidioData = PresidioDomainModel().also { it.idSede = idSede }
        )
    }

    /**
     * Handle QR code scanned event from camera
     */
    override fun onQrCodeScanned(qrCode: String, isOnline: Boolean) {
        viewModelScope.launch {
            // Check if QR code is valid
            if (!qrCodeResolver.isXXCode(qrCode)) {
                emitEvent(MagazzinoInserisciEvent.Error("QR code non riconosciuto"))
                return@launch
            }

            // Check if online required
            if (!isOnline) {
                emitEvent(MagazzinoInserisciEvent.OfflineNotAllowed)
                return@launch
            }

            // Stored only after both checks, so a code rejected while the type chooser is open
            // leaves the code being registered as it was.
            updateState { it.copy(qrCode = qrCode) }
            // The model is mutated in place rather than replaced through copy, so the instance
            // returned by getDatiPresidio carries the code.
            _uiState.value.presidioData.codiceQr = qrCode

            // Check if QR exists in database
            try {
                // Only the first component of the check result is used.
                val (result) = qrCodeResolver.checkDatabaseForCensimento(qrCode)
                when (result) {
                    srl.m3s.faro.app.domain.model.QrCheckResult.CODICE_MAGAZZINO_FOUND -> {
                        // QR exists in warehouse, check if already registered
                        verifyQrNotInUse()
                    }
                    srl.m3s.faro.app.domain.model.QrCheckResult.CODICE_BIANCO_FOUND -> {
                        // QR is white code, proceed with registration
                        navigate(MagazzinoInserisciNav.ShowPresidioTypeChooser)
                    }
                    srl.m3s.faro.app.domain.model.QrCheckResult.NOT_FOUND -> {
                        // QR not found, check if already registered
                        updateState { it.copy(trovatoNullInDatabase = true) }
                        verifyQrNotInUse()
                    }
                }
            } catch (e: DomainException) {
                emitEvent(MagazzinoInserisciEvent.Error(e.message ?: "Errore sconosciuto"))
            }
        }
    }

    /**
     * Verify that QR code is not already in use by calling getDatiPresidio endpoint
     */
    private suspend fun verifyQrNotInUse() {
        updateState { it.copy(isLoading = true) }
        val qrCode = _uiState.value.qrCode
        try {
            // The returned data is ignored: any successful lookup counts as the code being in use.
            // Only a DomainException is caught here.
            presidioNetworkRepository.getDatiPresidio(qrCode)
            // QR is in use, show error and stop flow
            updateState { it.copy(isLoading = false) }
            emitEvent(MagazzinoInserisciEvent.QrAlreadyInUse)
        } catch (e: DomainException) {
            // Lookup failed, report the error
            updateState { it.copy(isLoading = false) }
            emitEvent(MagazzinoInserisciEvent.DatiPresidioError(e.message ?: "Errore sconosciuto"))
        }
    }

    /**
     * Handle presidio type chosen event
     */
    fun onPresidioTypeChosen(tipo: TipoPresidio) {
        viewModelScope.launch {
            // This runs before any state change, so a disabled type leaves the chosen type and
            // presidioData untouched.
            if (Irai.isCensimentoDisabled(tipo)) {
                emitEvent(MagazzinoInserisciEvent.Error("Censimento non disponibile per questo tipo di presidio"))
                return@launch
            }
            updateState { it.copy(tipoPresidio = tipo) }
            _uiState.value.presidioData.tipologia = tipo.sigla()
            // Reapplies the location passed to start, so the model sent to postCensimento always
            // carries it.
            _uiState.value.presidioData.idSede = idSede

            navigate(
                MagazzinoInserisciNav.NavigateToShowDatiPresidio(
                    tipoPresidio = tipo,
                    codiceQR = _uiState.value.qrCode,
                    classeRischio = ""
                )
            )
        }
    }

    /**
     * Handle clear type selection event
     */
    fun onClearTypeSelection() {
        // The state is reset before navigating, so the restarted scan begins with an empty code
        // and no type.
        cleanPresidioData()
        navigate(MagazzinoInserisciNav.RestartQrScan)
    }

    /**
     * Retry submission after error
     */
    fun retrySubmission() {
        viewModelScope.launch {
            submitCensimento()
        }
    }

    /**
     * Handle DatiPresidio error retry
     */
    fun handleDatiPresidioErrorRetry() {
        // Only the NOT_FOUND path sets this flag. Otherwise this retry does nothing.
        if (_uiState.value.trovatoNullInDatabase) {
            updateState { it.copy(trovatoNullInDatabase = false) }
            navigate(MagazzinoInserisciNav.RestartQrScan)
        }
    }

    /**
     * Clean presidio data
     */
    fun cleanPresidioData() {
        updateState {
            it.copy(
                presidioData = PresidioDomainModel().also { model -> model.idSede = idSede },
                qrCode = "",
                tipoPresidio = null,
                checklist = null,
                note = null,
                trovatoNullInDatabase = false,
                submitResult = null
            )
        }
    }

    override val qrCode: String get() = _uiState.value.qrCode

    override val datiPresidio: PresidioDomainModel get() = _uiState.value.presidioData

    override suspend fun loadChecklist(sigla: String): List<ChecklistDomandaDomainModel> =
        presidioRepository.loadChecklist(sigla)

    override fun submitChecklist(answers: HashMap<Int, String>, note: String) {
        viewModelScope.launch {
            // Answers go into the model, which is what postCensimento sends, and also into state
            // for the UI.
            _uiState.value.presidioData.checklist = answers
            _uiState.value.presidioData.note = note
            updateState { it.copy(checklist = answers, note = note) }
            submitCensimento()
        }
    }

    private suspend fun submitCensimento() {
        updateState { it.copy(isLoading = true) }
        try {
            val result: SubmitResultDomainModel =
                presidioNetworkRepository.postCensimento(_uiState.value.presidioData, false)

            updateState { it.copy(isLoading = false, submitResult = result) }

            // On a rejected submission no counter or local QR data is touched. submitResult is
            // still stored for the UI.
            if (!result.success) {
                emitEvent(MagazzinoInserisciEvent.Retry(result.message))
                return
            }

            // Increment presidia sent counter
            presidioRepository.incrementPresidiInviati()

            // Delete white code from database if needed
            val codiceQr = _uiState.value.presidioData.codiceQr
            // codiceQr and qrCode hold the same scanned value, both set in onQrCodeScanned.
            presidioRepository.deleteCodiceBianco(codiceQr ?: "")

            // Save sigla presidio to QR code
            presidioRepository.saveSiglaPresidioToQrCode(
                _uiState.value.qrCode,
                _uiState.value.presidioData.tipologia
            )

            // Complete submission event
            completeSubmission(result.message)

        } catch (e: DomainException) {
            // Loading is cleared before any event, so the UI never shows both a spinner and an
            // error.
            updateState { it.copy(isLoading = false) }
            // A queued or offline request is shown as offline, not offered for retry.
            when (e) {
                is DomainException.NetworkUnavailable,
                is DomainException.RequestQueued -> {
                    // Request is in queue, show offline message
                    emitEvent(MagazzinoInserisciEvent.OfflineNotAllowed)
                }
                else -> {
                    emitEvent(MagazzinoInserisciEvent.Retry(e.message ?: "Errore sconosciuto"))
                }
            }
        }
    }

    /**
     * The UI sees SubmissionComplete before the Completed navigation.
     */
    private suspend fun completeSubmission(message: String) {
        val tipo = _uiState.value.tipoPresidio

        emitEvent(MagazzinoInserisciEvent.SubmissionComplete(message))
        // Check if humidity detection is required
        if (tipo != null && TipoPresidioRegistry.isHumidityDetectionRequired(tipo)) {
            navigate(MagazzinoInserisciNav.HumidityCheck(_uiState.value.qrCode))
        } else navigate(MagazzinoInserisciNav.Completed)
    }
}
