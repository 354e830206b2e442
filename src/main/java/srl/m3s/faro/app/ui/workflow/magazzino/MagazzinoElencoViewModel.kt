/*
 * Loads the presidi of one sede from the network repository into MagazzinoElencoUiState, setting
 * isLoading before the call and clearing it afterwards. A DomainException clears the loading flag,
 * keeps the previous presidiSede and emits an Error event; any other exception is not caught here.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import srl.m3s.faro.app.domain.error.DomainException
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.ui.shared.BaseViewModel

@HiltViewModel
class MagazzinoElencoViewModel @Inject constructor(
    private val presidioNetworkRepository: PresidioNetworkRepository
) : BaseViewModel<MagazzinoElencoUiState, MagazzinoElencoEvent, Unit>(
    MagazzinoElencoUiState()
) {

    /**
     * Returns the Job so callers can cancel or await the fetch; each call starts a new coroutine,
     * so repeated calls may overlap.
     */
    fun fetchDispositivi(idSede: String): Job = viewModelScope.launch {
        updateState { copy(isLoading = true) }
        try {
            val presidiSede = presidioNetworkRepository.getPresidiSede(idSede)
            updateState { copy(isLoading = false, presidiSede = presidiSede) }
        } catch (e: DomainException) {
            updateState { copy(isLoading = false) }
            // When the exception has no message, the fixed fallback text is sent instead.
            emitEvent(MagazzinoElencoEvent.Error(e.message ?: "Errore sconosciuto"))
        }
    }
}
