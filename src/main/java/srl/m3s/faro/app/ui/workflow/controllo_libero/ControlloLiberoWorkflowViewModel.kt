package srl.m3s.faro.app.ui.workflow.controllo_libero

import android.content.Context

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import srl.m3s.faro.app.domain.error.DomainException
import srl.m3s.faro.app.domain.model.AttivitaAperta
import srl.m3s.faro.app.domain.model.ClienteSedeDomainModel
import srl.m3s.faro.app.domain.model.FlussoAttivita
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.repository.AttivitaApertaRepository
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.domain.repository.SessionRepository
import srl.m3s.faro.app.ui.shared.BaseViewModel
import srl.m3s.faro.app.ui.shared.TipoAttivitaDisplayMapper

/**
 * Drives the free or sequential control flow: picks client and site, validates the site QR, loads
 * its presidi and records the open activity.
 */
@HiltViewModel
class ControlloLiberoWorkflowViewModel @Inject constructor(
    private val sessionRepository: SessionRepository,
    private val presidioRepository: PresidioRepository,
    private val presidioNetworkRepository: PresidioNetworkRepository,
    private val attivitaApertaRepository: AttivitaApertaRepository
) : BaseViewModel<ControlloLiberoWorkflowUiState, ControlloLiberoWorkflowEvent, ControlloLiberoWorkflowNav>(
    ControlloLiberoWorkflowUiState()
) {

    /**
     * Inizializza il ViewModel con il tipo di attività e la modalità.
     * @param context Contesto per la risoluzione dei tipi di attività.
     * @param typeStr Tipo di attività come stringa visualizzata.
     * @param isLibero `true` per controllo libero, `false` per sequenziale.
     */
    fun init(context: Context, typeStr: String, isLibero: Boolean) {
        val tipo = TipoAttivitaDisplayMapper.fromDisplayString(context, typeStr)
        // Any other type makes require throw IllegalArgumentException, so init fails before the
        // state is touched.
        require(tipo == TipoAttivita.CONTROLLO || tipo == TipoAttivita.SORVEGLIANZA || tipo == TipoAttivita.ATTIVITA_INTERNA)
        updateState { copy(tipoAttivita = tipo, isLibero = isLibero) }
    }

    /**
     * Restituisce il nome dell'attività interna corrente.
     */
    fun getAttivitaInternaName(): String =
        sessionRepository.getAttivitaInternaName()

    /**
     * Recupera l'attività aperta per il tipo e modalità correnti.
     */
    fun getAttivitaAperta(): AttivitaAperta? {
        val s = _uiState.value
        val tipo = s.tipoAttivita ?: return null
        // A null flow means this type and mode pair has no open activity, so null is returned.
        val flusso = FlussoAttivita.of(tipo, s.isLibero) ?: return null
        return attivitaApertaRepository.get(flusso)
    }

    /**
     * Salva le informazioni del cliente/sede selezionato e naviga allo scan QR.
     */
    fun setInfoClienteAttivita(cliente: ClienteSedeDomainModel): Job =
        viewModelScope.launch {
            updateState {
                copy(idAttivita = cliente.idAttivitaToInt, idSede = cliente.sede.id)
            }
            navigate(ControlloLiberoWorkflowNav.NavigateToReadQRScan)
        }

    /**
     * Valida il QR, carica la lista presidi per la sede e naviga alla lista.
     */
    fun onQrCodeScanned(qrCode: String): Job =
        viewModelScope.launch {
            // Later state updates do not affect the snapshot s, so the values read here are used
            // throughout.
            val s = _uiState.value
            val tipo = s.tipoAttivita ?: return@launch
            // A code without the "XX" prefix is ignored with no loading state and no error event.
            if (!qrCode.startsWith("XX")) return@launch
            val flusso = FlussoAttivita.of(tipo, s.isLibero) ?: return@launch

            updateState { copy(isLoading = true) }
            try {
                // Clearing comes first, so a failed network call leaves no presidi stored for this
                // type and mode.
                presidioRepository.clearPresidiSedeResponse(tipo, s.isLibero)
                val response = presidioNetworkRepository.getPresidiSede(qrCode, s.idAttivita)
                presidioRepository.savePresidiSedeResponse(response, tipo, s.isLibero)
                // Runs after the save so pending dates are applied to the newly stored list.
                presidioRepository.reapplyPendingActivityDates(tipo, s.isLibero)
                // Stored only after the presidi are saved, so a failed fetch records no open
                // activity.
                attivitaApertaRepository.save(
                    AttivitaAperta(
                        flusso = flusso,
                        idAttivita = s.idAttivita,
                        idSede = s.idSede,
                        qrCodeIniziale = qrCode
                    )
                )
                updateState { copy(isLoading = false) }
                navigate(
                    ControlloLiberoWorkflowNav.NavigateToListaPresidiSede(
                        tipoAttivita = tipo,
                        idAttivita = s.idAttivita,
                        qrCode = qrCode,
                        idSede = s.idSede
                    )
                )
            } catch (e: DomainException) {
                updateState { copy(isLoading = false) }
                // Falls back to a fixed text when the exception carries no message.
                emitEvent(ControlloLiberoWorkflowEvent.Error(e.message ?: "Errore sconosciuto"))
            }
        }

    /**
     * Segnala la fine del controllo e naviga al workflow di sincronizzazione.
     */
    fun onControlloFinished(): Job =
        viewModelScope.launch {
            navigate(ControlloLiberoWorkflowNav.FinishWithSync)
        }
}
