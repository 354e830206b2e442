/*
 * Drives the free census workflow: the user picks a client site, scans a QR code, gets the
 * extinguisher type either from the server or by choosing it by hand, fills in a checklist, and
 * then the census is posted. One mutable PresidioDomainModel is held in UI state as presidioData
 * and is edited in place by several steps, so the fields set earlier (site id, QR code, tipologia,
 * checklist, note) are the ones that postCensimento sends. The site must be selected or restored
 * first, since later steps read sede for the site id and the risk class. Each outcome is reported
 * as an Error, Retry or SubmissionComplete event or as a navigation target. Every network failure
 * is caught as a DomainException.
 */
package srl.m3s.faro.app.ui.workflow.censimento_libero

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.HashMap
import javax.inject.Inject
import kotlinx.coroutines.launch
import srl.m3s.faro.app.domain.error.DomainException
import srl.m3s.faro.app.domain.model.AttivitaAperta
import srl.m3s.faro.app.domain.model.ChecklistDomandaDomainModel
import srl.m3s.faro.app.domain.model.ClienteSedeDomainModel
import srl.m3s.faro.app.domain.model.FlussoAttivita
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.QrCheckResult
import srl.m3s.faro.app.domain.model.SedeDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.repository.AttivitaApertaRepository
import srl.m3s.faro.app.domain.repository.CustomerRepository
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.domain.tipo.Irai
import srl.m3s.faro.app.domain.tipo.QrCodeSigla
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry
import srl.m3s.faro.app.ui.shared.BaseViewModel

@HiltViewModel
class CensimentoLiberoWorkflowViewModel @Inject constructor(
    private val presidioRepository: PresidioRepository,
    private val presidioNetworkRepository: PresidioNetworkRepository,
    private val customerRepository: CustomerRepository,
    private val attivitaApertaRepository: AttivitaApertaRepository
) : BaseViewModel<CensimentoLiberoWorkflowUiState, CensimentoLiberoWorkflowEvent, CensimentoLiberoWorkflowNav>(CensimentoLiberoWorkflowUiState()) {

    // ─── QR Code Scan ────────────────────────────────────────────────

    fun onQrCodeScanned(qrCode: String) = viewModelScope.launch {
        // The extracted sigla must equal the literal checked below, ignoring case; a missing sigla
        // also ends the scan with an error.
        val sigla = QrCodeSigla.extract(qrCode)
        if (sigla == null || !sigla.equals("XX", ignoreCase = true)) {
            emitEvent(CensimentoLiberoWorkflowEvent.Error("QR code non riconosciuto"))
            return@launch
        }
        // The code is stored after that check, so a code rejected while the type chooser is open
        // leaves the one being censused in state.
        updateState { copy(qrCode = qrCode) }
        // presidioData is changed in place rather than copied, so this same object keeps codiceQr
        // until cleanPresidioData replaces it; submitCensimento later reads codiceQr from it to
        // delete the white code.
        _uiState.value.presidioData.codiceQr = qrCode
        try {
            // Only the check result is used; the second element of the returned pair is discarded.
            val (result, _) = presidioRepository.checkQRCodeForCensimento(qrCode)
            onQrCheckResult(result)
        } catch (e: DomainException) {
            emitEvent(CensimentoLiberoWorkflowEvent.Error(e.message ?: "Errore sconosciuto"))
        }
    }

    private suspend fun onQrCheckResult(result: QrCheckResult) {
        // A warehouse code and an unknown code both fetch the data from the server, while a white
        // code has no server data, so the user is sent to choose the type by hand.
        when (result) {
            QrCheckResult.CODICE_MAGAZZINO_FOUND -> fetchDatiPresidio()
            QrCheckResult.NOT_FOUND -> {
                // This flag is read by handleDatiPresidioErrorRetry, so only a fetch that began
                // from a NOT_FOUND code sends the user back to scanning after an error.
                updateState { copy(trovatoNullInDatabase = true) }
                fetchDatiPresidio()
            }
            QrCheckResult.CODICE_BIANCO_FOUND ->
                navigate(CensimentoLiberoWorkflowNav.ShowPresidioTypeChooser)
        }
    }

    private suspend fun fetchDatiPresidio() {
        updateState { copy(isLoading = true) }
        // Reads the code stored by onQrCodeScanned, so this must run after that state update.
        val qr = _uiState.value.qrCode
        try {
            val datiPresidio = presidioNetworkRepository.getDatiPresidio(qr)
            updateState { copy(isLoading = false) }
            val tipologia = datiPresidio.tipologia
            // The three checks below each end the flow with its own error message: an empty
            // tipologia, a sigla unknown to the registry, or a type with census disabled.
            if (tipologia.isEmpty()) {
                emitEvent(CensimentoLiberoWorkflowEvent.Error("Tipologia presidio assente"))
                return
            }
            val tipo = TipoPresidioRegistry.getInstance().find(tipologia)
            if (tipo == null) {
                emitEvent(CensimentoLiberoWorkflowEvent.Error("Tipologia presidio non riconosciuta"))
                return
            }
            if (Irai.isCensimentoDisabled(tipo)) {
                emitEvent(CensimentoLiberoWorkflowEvent.Error("Censimento non disponibile per questo tipo di presidio"))
                return
            }
            // The fetched model replaces presidioData, so the site id has to be copied onto it
            // again from the selected site, or the submission would carry no site.
            datiPresidio.idSede = _uiState.value.sede?.id
            updateState { copy(presidioData = datiPresidio, tipoPresidio = tipo) }
            // The code-to-sigla mapping is saved before navigating, so it is stored even if the
            // user abandons the data screen.
            presidioRepository.saveSiglaPresidioToQrCode(qr, tipologia)
            // With no site or no risk class, an empty string is passed to the next screen.
            val classeRischio = _uiState.value.sede?.classeRischio ?: ""
            navigate(CensimentoLiberoWorkflowNav.NavigateToShowDatiPresidio(tipo, qr, classeRischio))
        } catch (e: DomainException) {
            updateState { copy(isLoading = false) }
            emitEvent(CensimentoLiberoWorkflowEvent.DatiPresidioError(e.message ?: "Errore sconosciuto"))
        }
    }

    // ─── Restore ─────────────────────────────────────────────────────

    fun getAttivitaAperta(): AttivitaAperta? =
        attivitaApertaRepository.get(FlussoAttivita.CENSIMENTO_LIBERO)

    /**
     * Rebuilds the selected site when an open activity is resumed; if the archive has no entry for
     * the id, a placeholder sede is made that holds only the id, and the client stays null.
     */
    fun restoreSede(idSede: String) {
        val clienteSede = customerRepository.getArchiveCustomerBySede(idSede)
        val sede = clienteSede?.sede ?: SedeDomainModel(idSede, "", "", "", "", "", null, null, null)
        val pd = _uiState.value.presidioData
        pd.idSede = idSede
        updateState {
            copy(
                presidioData = pd,
                cliente = clienteSede?.cliente,
                sede = sede
            )
        }
    }

    // ─── Client-Sede Selection ───────────────────────────────────────

    fun onClientSedeSelected(cs: ClienteSedeDomainModel) = viewModelScope.launch {
        val idSede = cs.sede.id
        // Each site selection starts a fresh presidio model, so data from another site is not
        // carried over.
        val pd = PresidioDomainModel()
        pd.idSede = idSede
        updateState { copy(presidioData = pd, cliente = cs.cliente, sede = cs.sede) }
        fetchPresidiAttivita(idSede)
    }

    private suspend fun fetchPresidiAttivita(idSede: String) {
        updateState { copy(isLoading = true) }
        try {
            val result = presidioNetworkRepository.getPresidiAttivita(idSede)
            // The open activity is recorded only after the list loads, so a failed load leaves
            // nothing for getAttivitaAperta to restore.
            attivitaApertaRepository.save(
                AttivitaAperta(FlussoAttivita.CENSIMENTO_LIBERO, idSede = idSede)
            )
            updateState { copy(isLoading = false, presidiAttivitaDomainModel = result) }
            navigate(CensimentoLiberoWorkflowNav.NavigateToPresidiCensitiList)
        } catch (e: DomainException) {
            updateState { copy(isLoading = false) }
            emitEvent(CensimentoLiberoWorkflowEvent.Error(e.message ?: "Errore sconosciuto"))
        }
    }

    // ─── Presidio Type Selection ─────────────────────────────────────

    fun onPresidioTypeChosen(tipo: TipoPresidio) = viewModelScope.launch {
        // The disabled-type check runs before any state change, so a rejected choice leaves the
        // earlier type in place.
        if (Irai.isCensimentoDisabled(tipo)) {
            emitEvent(CensimentoLiberoWorkflowEvent.Error("Censimento non disponibile per questo tipo di presidio"))
            return@launch
        }
        updateState { copy(tipoPresidio = tipo) }
        // The hand-chosen sigla becomes the tipologia that submitCensimento posts and saves
        // against the QR code.
        _uiState.value.presidioData.tipologia = tipo.sigla()
        val qr = _uiState.value.qrCode
        val classeRischio = _uiState.value.sede?.classeRischio ?: ""
        navigate(CensimentoLiberoWorkflowNav.NavigateToShowDatiPresidio(tipo, qr, classeRischio))
    }

    fun onClearTypeSelection() = viewModelScope.launch {
        // Clears the scanned code and type but keeps the site, so scanning can start again at the
        // same site.
        cleanPresidioData()
        navigate(CensimentoLiberoWorkflowNav.RestartQrScan)
    }

    // ─── Checklist Loading ───────────────────────────────────────────

    suspend fun loadChecklist(sigla: String): List<ChecklistDomandaDomainModel> =
        presidioRepository.loadChecklist(sigla)

    // ─── Checklist Completion ────────────────────────────────────────

    fun onChecklistCompleted(
        checklist: HashMap<Int, String>,
        note: String,
    ) = viewModelScope.launch {
        // Written into presidioData as well, because postCensimento sends that object and not the
        // separate checklist and note fields of the state.
        _uiState.value.presidioData.apply {
            this.checklist = checklist
            this.note = note
        }
        updateState { copy(checklist = checklist, note = note) }
        submitCensimento()
    }

    /**
     * Posts the same presidioData again, unchanged, after a Retry event.
     */
    fun retrySubmission() = viewModelScope.launch {
        submitCensimento()
    }

    // ─── DatiPresidio retry / error handling ─────────────────────────

    fun handleDatiPresidioErrorRetry() = viewModelScope.launch {
        // If the flag is false, the call does nothing and the user stays where they are.
        if (_uiState.value.trovatoNullInDatabase) {
            updateState { copy(trovatoNullInDatabase = false) }
            navigate(CensimentoLiberoWorkflowNav.RestartQrScan)
        }
    }

    // ─── Clean ───────────────────────────────────────────────────────

    fun cleanPresidioData() {
        // Only the site id survives the reset; the submit result and the error flag are cleared
        // too.
        val pd = PresidioDomainModel()
        val currentSede = _uiState.value.sede
        pd.idSede = currentSede?.id
        updateState {
            copy(
                presidioData = pd,
                qrCode = "",
                tipoPresidio = null,
                checklist = null,
                note = null,
                trovatoNullInDatabase = false,
                submitResult = null
            )
        }
    }

    // ─── Submission ──────────────────────────────────────────────────

    private suspend fun submitCensimento() {
        updateState { copy(isLoading = true) }
        try {
            val result = presidioNetworkRepository.postCensimento(_uiState.value.presidioData)
            updateState { copy(isLoading = false, submitResult = result) }
            // A response that is not successful counts as retryable and skips every local
            // bookkeeping step below.
            if (!result.success) {
                emitEvent(CensimentoLiberoWorkflowEvent.Retry(result.message))
                return
            }
            // An id of 0 or less is not saved; for example, idAttivita 17 is stored as a
            // CENSIMENTO activity, while 0 only increments the sent counter.
            if (result.idAttivita > 0) {
                presidioRepository.saveIdAttivitaLibera(
                    result.idAttivita,
                    TipoAttivita.CENSIMENTO
                )
            }
            presidioRepository.incrementPresidiInviati()
            // A null codiceQr is passed on as an empty string.
            presidioRepository.deleteCodiceBianco(_uiState.value.presidioData.codiceQr ?: "")
            presidioRepository.saveSiglaPresidioToQrCode(
                _uiState.value.qrCode,
                _uiState.value.presidioData.tipologia
            )
            // PresidioCensito is navigated to first, then checkRilevazioneUmidita emits success
            // and issues the second navigation, either to HumidityCheck or back to the list.
            navigate(CensimentoLiberoWorkflowNav.PresidioCensito(_uiState.value.presidioData))
            checkRilevazioneUmidita(result.message)
        } catch (e: DomainException) {
            updateState { copy(isLoading = false) }
            // A request that is queued for later sending is reported as a completed submission and
            // returns to the list; every other DomainException offers a retry.
            if (e is DomainException.RequestQueued) {
                emitEvent(CensimentoLiberoWorkflowEvent.SubmissionComplete("Richiesta salvata, sarà inviata quando la connessione sarà disponibile"))
                navigate(CensimentoLiberoWorkflowNav.NavigateBackToCensitiList)
            } else {
                emitEvent(CensimentoLiberoWorkflowEvent.Retry(e.message ?: "Errore sconosciuto"))
            }
        }
    }

    private suspend fun checkRilevazioneUmidita(message: String) {
        val tipo = _uiState.value.tipoPresidio
        // Success is emitted either way; a type that requires it goes on to the humidity measurement
        emitEvent(CensimentoLiberoWorkflowEvent.SubmissionComplete(message))
        // The humidity check receives the current presidioData, client, site and server message so
        // it can continue from this census.
        if (tipo != null && TipoPresidioRegistry.isHumidityDetectionRequired(tipo)) {
            val state = _uiState.value
            navigate(CensimentoLiberoWorkflowNav.HumidityCheck(state.presidioData, state.cliente, state.sede, message))
        } else navigate(CensimentoLiberoWorkflowNav.NavigateBackToCensitiList)
    }
}
