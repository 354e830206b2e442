/*
 * Drives a scheduled or multiple census on a UI-state store: a client and site are chosen, the
 * list of presidi still to census is loaded, a QR code is scanned and checked, the presidio data
 * is fetched or shown, a checklist is filled and the census is posted. Each step updates the state
 * and then emits an event or a navigation that starts the next screen. `presidioData` is a mutable
 * object that several methods change in place as well as through `updateState`. The census mode
 * set by `init` selects the flow under which the open activity is saved and looked up.
 */
package srl.m3s.faro.app.ui.workflow.censimento_programmato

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
import srl.m3s.faro.app.domain.model.PresidiSedeDaCensireDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.QrCheckResult
import srl.m3s.faro.app.domain.repository.AttivitaApertaRepository
import srl.m3s.faro.app.domain.repository.CustomerRepository
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.domain.tipo.Irai
import srl.m3s.faro.app.domain.tipo.QrCodeSigla
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry
import srl.m3s.faro.app.ui.shared.BaseViewModel
import srl.m3s.faro.app.ui.shared.QrCodeResolver

@HiltViewModel
class CensimentoProgrammatoWorkflowViewModel @Inject constructor(
    private val qrCodeResolver: QrCodeResolver,
    private val presidioListUpdater: CensimentoPresidioListUpdater,
    private val presidioRepository: PresidioRepository,
    private val presidioNetworkRepository: PresidioNetworkRepository,
    private val attivitaApertaRepository: AttivitaApertaRepository,
    private val customerRepository: CustomerRepository,
) : BaseViewModel<
    CensimentoProgrammatoWorkflowUiState,
    CensimentoProgrammatoWorkflowEvent,
    CensimentoProgrammatoWorkflowNav,
>(CensimentoProgrammatoWorkflowUiState()) {

    /**
     * Copy of the state's `tipoPresidio`, kept in step with it. `onSubmissionSuccess` reads it to
     * decide on the humidity check. It is set by the QR check, the data fetch and the manual type
     * choice, and is reset only by `cleanPresidioData` in single mode.
     */
    private var tipoPresidio: TipoPresidio? = null

    fun init(isACensimentoMultiplo: Boolean) {
        updateState { copy(isACensimentoMultiplo = isACensimentoMultiplo) }
    }

    /**
     * The lookup key is the current flow, so the result depends on the mode given to `init`.
     */
    fun getAttivitaAperta(): AttivitaAperta? = attivitaApertaRepository.get(getFlussoAttivita())

    /**
     * An open activity resumed straight at its list gets back its id, its sede and its saved list,
     * as when it was opened.
     */
    fun restoreAttivitaAperta(attivita: AttivitaAperta) = viewModelScope.launch {
        val sede = customerRepository.getSedeById(attivita.idSede)
        // The saved list is read with the same `false` flag that `requestDatiPresidiDaCensire`
        // uses when it stores it, and it is null if nothing was stored.
        updateState {
            copy(
                sede = sede,
                idAttivita = attivita.idAttivita,
                presidioData = PresidioDomainModel().apply { idAttivita = attivita.idAttivita },
                presidiSedeDaCensireDomainModel = presidioRepository.getPresidiDaCensireResponse(attivita.idAttivita, false),
                isDaCensireListActive = true,
            )
        }
    }

    /**
     * The same flow keys both the saved open activity and its lookup, so both must run in the same
     * mode.
     */
    private fun getFlussoAttivita(): FlussoAttivita {
        return if (_uiState.value.isACensimentoMultiplo) {
            FlussoAttivita.CENSIMENTO_MULTIPLO
        } else {
            FlussoAttivita.CENSIMENTO_PROGRAMMATO
        }
    }

    /**
     * Returns the live object held in state, so a caller that changes it changes the state without
     * `updateState`.
     */
    fun getDatiPresidio(): PresidioDomainModel = _uiState.value.presidioData

    fun setInfoClienteAttivita(clienteSedeDomainModel: ClienteSedeDomainModel) = viewModelScope.launch {
        val cliente = clienteSedeDomainModel.cliente
        val sede = clienteSedeDomainModel.sede
        val idAttivita = clienteSedeDomainModel.idAttivitaToInt
        val presidioData = PresidioDomainModel().apply {
            this.idAttivita = idAttivita
        }
        // A pending target presidio is changed in place rather than copied, so it carries the new
        // activity id.
        _uiState.value.datiPresidioDaCensire?.apply {
            this.idAttivita = idAttivita
        }
        updateState {
            copy(
                clienteDomainModel = cliente,
                sede = sede,
                idAttivita = idAttivita,
                presidioData = presidioData,
            )
        }
        // On success this shows the list of presidi to census, which is the next screen of the
        // flow.
        requestDatiPresidiDaCensire()
    }

    fun setInfoPresidio(model: PresidioDomainModel) = viewModelScope.launch {
        // A disabled type is rejected before any state change or navigation happens.
        if (Irai.isCensimentoDisabled(model.tipologia)) {
            emitEvent(
                CensimentoProgrammatoWorkflowEvent.Error(
                    "Censimento non disponibile per questo tipo di presidio",
                ),
            )
            return@launch
        }
        // The activity id is copied here so that the posted census carries it.
        model.idAttivita = _uiState.value.idAttivita
        // A blank start in multiple census keeps the previous presidio's data (see cleanPresidioData).
        if (!_uiState.value.isACensimentoMultiplo || model.numeroProgressivo != null) updateState {
            copy(
                presidioData = model,
            )
        }
        // A non-null progressive number marks a presidio picked from the list. Storing it as the
        // target lets `onQrCodeScanned` restore it and lets `applyCensimento` know which entry to
        // update. After this step `presidioData` and the target are the same object.
        if (model.numeroProgressivo != null) {
            updateState {
                copy(
                    datiPresidioDaCensire = model,
                )
            }
        }
        // The flag tells the scanner screen whether it must return to the to-census list.
        navigate(
            CensimentoProgrammatoWorkflowNav.NavigateToReadQRScan(
                backToListaPresidiDaCensire = _uiState.value.isDaCensireListActive,
            ),
        )
    }

    fun onQrCodeScanned(qrCode: String) = viewModelScope.launch {
        // This snapshot is taken before the update. The code is therefore written into the
        // `presidioData` object held before the scan, and a stored target then replaces
        // `presidioData`.
        val state = _uiState.value
        updateState {
            copy(
                qrCode = qrCode,
            )
        }
        state.presidioData.codiceQr = qrCode
        state.datiPresidioDaCensire?.let { dati ->
            updateState { copy(presidioData = dati) }
        }
        try {
            // Only the check result is used, and the second value is dropped.
            val (checkResult, _) = qrCodeResolver.checkDatabaseForCensimento(qrCode)
            onQrCheckResult(checkResult)
        } catch (e: DomainException) {
            emitEvent(CensimentoProgrammatoWorkflowEvent.Error(e.message ?: "Errore sconosciuto"))
        }
    }

    private suspend fun onQrCheckResult(result: QrCheckResult) {
        // The flag is reset on every check, so a previous NOT_FOUND cannot make a later fetch
        // error retryable.
        updateState {
            copy(
                trovatoNullInDatabase = false,
            )
        }
        // A null code stops here. `cleanPresidioData` sets an empty string, which passes this
        // guard.
        val qrCode = _uiState.value.qrCode ?: return
        // A code whose sigla cannot be extracted is rejected before any type lookup.
        val qrCodeSigla = QrCodeSigla.extract(qrCode)
        if (qrCodeSigla == null) {
            emitEvent(CensimentoProgrammatoWorkflowEvent.Error("QR code non riconosciuto"))
            return
        }
        val presidioData = _uiState.value.presidioData
        // The type is looked up only when the presidio already has a tipologia. Otherwise the
        // field keeps its earlier value, for example the one set by `onTypeChosen`.
        if (presidioData.tipologia.isNotEmpty()) {
            tipoPresidio = TipoPresidioRegistry.getInstance().find(presidioData.tipologia)
        }
        updateState { copy(tipoPresidio = this@CensimentoProgrammatoWorkflowViewModel.tipoPresidio) }
        val tipoPresidio = this@CensimentoProgrammatoWorkflowViewModel.tipoPresidio
        val state = _uiState.value
        if (Irai.isCensimentoDisabled(tipoPresidio)) {
            emitEvent(
                CensimentoProgrammatoWorkflowEvent.Error(
                    "Censimento non disponibile per questo tipo di presidio",
                ),
            )
            return
        }
        // Routing example: CODICE_BIANCO_FOUND with no type and sigla "xx" asks the user for a
        // type, and `onTypeChosen` then repeats this check. MAGAZZINO with a type fetches the
        // data. BIANCO with a type shows the current data directly. NOT_FOUND sets the flag and
        // fetches. Any other result does nothing.
        when (result) {
            QrCheckResult.CODICE_MAGAZZINO_FOUND, QrCheckResult.CODICE_BIANCO_FOUND -> {
                if (tipoPresidio == null && qrCodeSigla.equals("XX", ignoreCase = true)) {
                    emitEvent(CensimentoProgrammatoWorkflowEvent.RequestPresidioTypeSelection)
                    return
                }
                if (tipoPresidio == null) {
                    emitEvent(CensimentoProgrammatoWorkflowEvent.Error("QR code non riconosciuto"))
                    return
                }
                if (result == QrCheckResult.CODICE_MAGAZZINO_FOUND) {
                    requestDatiPresidio()
                } else {
                    // A missing sede or risk class becomes an empty string.
                    val classeRischio = state.sede?.classeRischio ?: ""
                    navigate(
                        CensimentoProgrammatoWorkflowNav.NavigateToShowDatiPresidio(
                            tipoPresidio,
                            qrCode,
                            classeRischio,
                        ),
                    )
                }
            }

            QrCheckResult.NOT_FOUND -> {
                updateState {
                    copy(
                        trovatoNullInDatabase = true,
                    )
                }
                requestDatiPresidio()
            }

            else -> Unit
        }
    }

    /**
     * Fetches the presidio behind the scanned code and opens its data screen. Errors are reported
     * as retryable only on the NOT_FOUND path.
     */
    private suspend fun requestDatiPresidio() {
        updateState { copy(isCallingApi = true) }
        val qrCode = _uiState.value.qrCode ?: return
        try {
            val (presidio, discoveredTipo) = qrCodeResolver.fetchPresidioData(qrCode)
            // The fetched presidio replaces `presidioData`, so the activity id is copied onto it
            // again.
            presidio.idAttivita = _uiState.value.idAttivita
            updateState { copy(isCallingApi = false, presidioData = presidio) }
            // A type discovered by the resolver wins. Otherwise the type found earlier from the
            // tipologia or chosen by the user is used.
            if (discoveredTipo != null) {
                tipoPresidio = discoveredTipo
                updateState { copy(tipoPresidio = discoveredTipo) }
            }
            val tipoPresidio = tipoPresidio
            if (tipoPresidio == null) {
                emitEvent(CensimentoProgrammatoWorkflowEvent.Error("Tipo presidio non definito"))
                return
            }
            if (Irai.isCensimentoDisabled(tipoPresidio)) {
                emitEvent(
                    CensimentoProgrammatoWorkflowEvent.Error(
                        "Censimento non disponibile per questo tipo di presidio",
                    ),
                )
            } else {
                val classeRischio = _uiState.value.sede?.classeRischio ?: ""
                navigate(
                    CensimentoProgrammatoWorkflowNav.NavigateToShowDatiPresidio(
                        tipoPresidio,
                        qrCode,
                        classeRischio,
                    ),
                )
            }
        } catch (e: DomainException) {
            updateState { copy(isCallingApi = false) }
            val message = e.message ?: "Errore sconosciuto"
            // `canRetry` is true only when this fetch followed a NOT_FOUND result, which set the
            // flag.
            val isCodiceBianco = _uiState.value.trovatoNullInDatabase
            emitEvent(
                CensimentoProgrammatoWorkflowEvent.DatiPresidioError(
                    message = message,
                    canRetry = isCodiceBianco,
                ),
            )
        }
    }

    /**
     * Does nothing unless the last check was NOT_FOUND. Navigation comes before clearing, and the
     * clearing then leaves an empty code, with a fresh presidio in single mode, for the next scan.
     */
    fun retryAfterDatiPresidioError() = viewModelScope.launch {
        if (_uiState.value.trovatoNullInDatabase) {
            updateState { copy(trovatoNullInDatabase = false) }
            navigate(
                CensimentoProgrammatoWorkflowNav.RestartFromNewQRScan(
                    isDaCensireListActive = _uiState.value.isDaCensireListActive,
                ),
            )
            cleanPresidioData()
        }
    }

    /**
     * Loads the presidi still to census for the current activity from the saved copy first, and
     * from the network when nothing is saved.
     */
    private suspend fun requestDatiPresidiDaCensire() {
        val idAttivita = _uiState.value.idAttivita

        // Use the saved response first
        val cachedResponse = presidioRepository.getPresidiDaCensireResponse(idAttivita, false)
        if (cachedResponse != null) {
            onFetchPresidiDaCensireSuccess(cachedResponse)
            return
        }

        // Nothing saved, fetch from API
        val sede = _uiState.value.sede ?: return
        val idSede = sede.id ?: return

        updateState { copy(isCallingApi = true) }
        try {
            val response = presidioNetworkRepository.getPresidiSedeDaCensire(idSede, idAttivita)
            // The response is saved before it is used, so `restoreAttivitaAperta` and later calls
            // can read it back.
            presidioRepository.savePresidiDaCensireResponse(response, idAttivita, false)
            onFetchPresidiDaCensireSuccess(response)
        } catch (e: DomainException) {
            updateState { copy(isCallingApi = false) }
            emitEvent(CensimentoProgrammatoWorkflowEvent.Error(e.message ?: "Errore sconosciuto"))
        }
    }

    /**
     * Stores the list, marks the list flow as active and records the open activity so it can be
     * resumed. A missing sede id is saved as an empty string. It then opens the list.
     */
    private fun onFetchPresidiDaCensireSuccess(response: PresidiSedeDaCensireDomainModel) {
        val idAttivita = _uiState.value.idAttivita
        val idSede = _uiState.value.sede?.id ?: ""
        updateState {
            copy(
                isCallingApi = false,
                presidiSedeDaCensireDomainModel = response,
                isDaCensireListActive = true,
            )
        }
        attivitaApertaRepository.save(
            AttivitaAperta(
                flusso = getFlussoAttivita(),
                idAttivita = idAttivita,
                idSede = idSede,
            ),
        )
        navigate(
            CensimentoProgrammatoWorkflowNav.NavigateToDaCensireList(
                idAttivita = idAttivita,
                idSede = idSede,
            ),
        )
    }

    /**
     * The checklist and note go both into state and into the `presidioData` object that
     * `submitCensimento` posts.
     */
    fun onCheckListDone(checklist: HashMap<Int, String>, note: String) = viewModelScope.launch {
        updateState { copy(checklist = checklist, note = note) }
        _uiState.value.presidioData.apply {
            this.checklist = checklist
            this.note = note
        }
        submitCensimento()
    }

    /**
     * Resends the current `presidioData` unchanged, as left by the last failed attempt.
     */
    fun retryCensimento() = viewModelScope.launch {
        submitCensimento()
    }

    /**
     * Posts the census. On success it updates counters, codes and the list, then calls
     * `onSubmissionSuccess`. A queued request is treated as success. Any other failure keeps the
     * data so the census can be retried.
     */
    private suspend fun submitCensimento() {
        updateState { copy(isCallingApi = true) }
        val presidioData = _uiState.value.presidioData
        // This snapshot is taken before the network call, so the bookkeeping below uses the values
        // from before submission.
        val state = _uiState.value
        try {
            val response = presidioNetworkRepository.postCensimento(presidioData)
            // A negative server response changes nothing locally and offers a retry or a return
            // home.
            if (!response.success) {
                updateState { copy(isCallingApi = false) }
                emitEvent(CensimentoProgrammatoWorkflowEvent.RetryOrHome(response.message))
                return
            }

            presidioRepository.incrementPresidiInviati()
            val codiceBianco = presidioData.codiceQr ?: ""
            // The white code is the presidio's own QR code, or an empty string when it has none.
            presidioRepository.deleteCodiceBianco(codiceBianco)
            // Links the scanned code to the presidio sigla. A missing code is saved as an empty
            // string.
            presidioRepository.saveSiglaPresidioToQrCode(
                state.qrCode ?: "",
                presidioData.tipologia,
            )

            // The list update is given the current list, the target picked from it (possibly null)
            // and the posted presidio. `presidioChanged` in the result triggers its own event.
            val result = presidioListUpdater.applyCensimento(
                currentModel = state.presidiSedeDaCensireDomainModel,
                targetPresidio = state.datiPresidioDaCensire,
                censitoModel = presidioData,
                idAttivita = state.idAttivita,
                isLibero = false,
            )
            updateState { copy(isCallingApi = false, presidiSedeDaCensireDomainModel = result.updatedModel) }
            if (result.presidioChanged) {
                emitEvent(CensimentoProgrammatoWorkflowEvent.PresidioChanged)
            }
            // The census is recorded locally only when working from the to-census list.
            if (state.isDaCensireListActive) {
                presidioRepository.savePresidioCensito(presidioData, false)
            }
            onSubmissionSuccess(response.message)
            // The explicit return means only the queued path reaches the navigation below.
            return
        } catch (e: DomainException) {
            updateState { copy(isCallingApi = false) }
            // A queued request counts as success for the user. The census is marked locally, the
            // presidio data is cleared as on success, and the flow returns to the list further
            // down. The counter, codice bianco and list updates are skipped.
            if (e is DomainException.RequestQueued) {
                if (state.isDaCensireListActive) {
                    presidioRepository.savePresidioCensito(presidioData, false)
                }
                emitEvent(
                    CensimentoProgrammatoWorkflowEvent.Success(
                        "Richiesta salvata, sar\u00E0 inviata quando la connessione sar\u00E0 disponibile",
                    ),
                )
                updateState { copy(datiPresidioDaCensire = null) }
                cleanPresidioData()
            } else {
                emitEvent(
                    CensimentoProgrammatoWorkflowEvent.RetryOrHome(
                        e.message ?: "Errore sconosciuto",
                    ),
                )
                // Other errors leave `presidioData` and the target intact so `retryCensimento` can
                // resend them.
                return
            }
        }
        navigate(CensimentoProgrammatoWorkflowNav.BackToDaCensireList)
    }

    /**
     * Navigation is emitted before clearing, so the humidity check gets the posted presidio data,
     * client and sede. The humidity check is chosen only when a type is known and the registry
     * requires it.
     */
    private suspend fun onSubmissionSuccess(message: String) {
        emitEvent(CensimentoProgrammatoWorkflowEvent.Success(message))
        val tipoPresidio = tipoPresidio
        val state = _uiState.value
        if (tipoPresidio != null && TipoPresidioRegistry.isHumidityDetectionRequired(tipoPresidio)) {
            navigate(CensimentoProgrammatoWorkflowNav.HumidityCheck(state.presidioData, state.clienteDomainModel, state.sede, state.isDaCensireListActive))
        } else navigate(CensimentoProgrammatoWorkflowNav.BackToDaCensireList)
        updateState {
            copy(
                datiPresidioDaCensire = null,
            )
        }
        cleanPresidioData()
    }

    /**
     * Handles a type the user chose after an unrecognised XX code.
     */
    fun onTypeChosen(type: TipoPresidio) = viewModelScope.launch {
        if (Irai.isCensimentoDisabled(type)) {
            emitEvent(
                CensimentoProgrammatoWorkflowEvent.Error(
                    "Censimento non disponibile per questo tipo di presidio",
                ),
            )
            return@launch
        }
        tipoPresidio = type
        // Writing the sigla into the tipologia lets the registry lookup in `onQrCheckResult` find
        // the same type again.
        _uiState.value.presidioData.tipologia = type.sigla()
        updateState { copy(tipoPresidio = type) }
        emitEvent(CensimentoProgrammatoWorkflowEvent.PresidioTypeSelectionCleared)
        // The check is repeated only when a non-empty code has already been scanned.
        val qrCode = _uiState.value.qrCode?.takeIf { it.isNotEmpty() } ?: return@launch
        try {
            val (checkResult, _) = qrCodeResolver.checkDatabaseForCensimento(qrCode)
            onQrCheckResult(checkResult)
        } catch (e: DomainException) {
            emitEvent(CensimentoProgrammatoWorkflowEvent.Error(e.message ?: "Errore sconosciuto"))
        }
    }

    /**
     * Only closes the type selection, and the state is left as it is.
     */
    fun onClearPresidioType() = viewModelScope.launch {
        emitEvent(CensimentoProgrammatoWorkflowEvent.PresidioTypeSelectionCleared)
    }

    /**
     * In single mode everything but the activity id is reset, the type included. In multiple mode
     * the previous presidio object and type are kept, with only its activity id refreshed and the
     * code cleared, so the next presidio starts from the same data.
     */
    fun cleanPresidioData() {
        val state = _uiState.value
        if (!state.isACensimentoMultiplo) {
            val presidioData = PresidioDomainModel().apply {
                idAttivita = state.idAttivita
            }
            // Cleared to an empty string, not null, so the `?: return` guards on qrCode in
            // onQrCheckResult and requestDatiPresidio do not stop on it.
            updateState { copy(tipoPresidio = null, presidioData = presidioData, qrCode = "") }
            tipoPresidio = null
        } else {
            state.presidioData.apply {
                idAttivita = state.idAttivita
            }
            updateState {
                copy(
                    qrCode = "",
                )
            }
        }
    }

    /**
     * Loads the checklist questions for the given sigla from the repository.
     */
    suspend fun loadChecklist(sigla: String): List<ChecklistDomandaDomainModel> {
        return presidioRepository.loadChecklist(sigla)
    }

    /**
     * Uses the same `false` flag that `savePresidioCensito` is called with in this flow.
     */
    fun isPresidioCensito(presidio: PresidioDomainModel): Boolean {
        return presidioRepository.isPresidioCensito(presidio, false)
    }
}
