/*
 * Backs the screen listing the presidi still to census for one activity, keeping the loaded list
 * in the UI state and handling the closing of the activity. loadPresidiDaCensire copies the cached
 * list from the presidio repository into the state, and both counters read that state, so they
 * return 0 until a list has been loaded. Closing takes two calls: onChiudiAttivitaClicked only
 * checks the state and emits an event, while chiudiAttivita posts the close to the server and, on
 * success, clears the local data for the activity. Every presidio repository call here passes
 * false as its flag.
 */
package srl.m3s.faro.app.ui.workflow.censimento_programmato

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import srl.m3s.faro.app.domain.error.DomainException
import srl.m3s.faro.app.domain.model.FlussoAttivita
import srl.m3s.faro.app.domain.model.PresidiSedeDaCensireDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.repository.AttivitaApertaRepository
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.ui.shared.BaseViewModel

@HiltViewModel
class CensimentoPresidiDaCensireViewModel @Inject constructor(
    private val presidioRepository: PresidioRepository,
    private val presidioNetworkRepository: PresidioNetworkRepository,
    private val attivitaApertaRepository: AttivitaApertaRepository,
) : BaseViewModel<CensimentoPresidiDaCensireUiState, CensimentoPresidiDaCensireEvent, CensimentoPresidiDaCensireNav>(
    CensimentoPresidiDaCensireUiState()
) {

    val presidiSedeDaCensireResponseObject: PresidiSedeDaCensireDomainModel?
        get() = _uiState.value.presidiSedeDaCensireDomainModel

    fun setDatiPresidioDaCensire(datiPresidioDaCensire: PresidioDomainModel?) {
        updateState { it.copy(datiPresidioDaCensire = datiPresidioDaCensire) }
    }

    /**
     * If the repository returns null, the state is left as it was, so any list loaded earlier
     * stays in place.
     */
    fun loadPresidiDaCensire(idAttivita: Int) {
        presidioRepository.getPresidiDaCensireResponse(idAttivita, false)?.let { response ->
            updateState { it.copy(presidiSedeDaCensireDomainModel = response) }
        }
    }

    fun clearPresidiDaCensireResponse(idAttivita: Int) {
        presidioRepository.clearPresidiDaCensireResponse(idAttivita, false)
    }

    fun clearPresidiCensiti(idAttivita: Int) {
        presidioRepository.clearPresidiCensitiForAttivita(idAttivita, false)
    }

    fun clearAttivitaAperta(flusso: FlussoAttivita) {
        attivitaApertaRepository.clear(flusso)
    }

    fun isPresidioCensito(presidio: PresidioDomainModel): Boolean =
        presidioRepository.isPresidioCensito(presidio, false)

    fun getNumPresidiDaCensire(): Int {
        // Adds up the sizes of the tipologia groups; for example, groups of 3 and 2 give 5. A
        // missing model gives 0.
        return _uiState.value.presidiSedeDaCensireDomainModel?.presidi?.sumOf { it.presidi.size } ?: 0
    }

    /**
     * Before each check, the activity id is written onto every loaded presidio, so counting also
     * changes the objects held in the state.
     */
    fun getNumPresidiCensiti(idAttivita: Int): Int {
        return (_uiState.value.presidiSedeDaCensireDomainModel?.presidi ?: emptyList()).sumOf { tipologia ->
            tipologia.presidi.count { presidio ->
                presidio.idAttivita = idAttivita
                presidioRepository.isPresidioCensito(presidio, false)
            }
        }
    }

    fun onChiudiAttivitaClicked(idAttivita: Int): Job =
        viewModelScope.launch {
            // Pending offline operations stop the close before any counting is done.
            if (presidioNetworkRepository.hasPendingOfflineOperations(TipoAttivita.CENSIMENTO, idAttivita)) {
                emitEvent(CensimentoPresidiDaCensireEvent.PendingOfflineOperations)
                return@launch
            }

            val numPresidi = getNumPresidiDaCensire()
            val numPresidiCensiti = getNumPresidiCensiti(idAttivita)

            // With 5 presidi: 0 censiti gives TotallyIncomplete, 2 gives PartiallyIncomplete(2,
            // 5), and 5 gives the confirm. An empty list, or more censiti than presidi, also falls
            // through to the confirm.
            when {
                numPresidi > 0 && numPresidiCensiti == 0 ->
                    emitEvent(CensimentoPresidiDaCensireEvent.TotallyIncomplete)

                numPresidi > 0 && numPresidiCensiti in 1 until numPresidi ->
                    emitEvent(CensimentoPresidiDaCensireEvent.PartiallyIncomplete(numPresidiCensiti, numPresidi))

                else ->
                    emitEvent(CensimentoPresidiDaCensireEvent.ChiudiAttivitaConfirm)
            }
        }

    fun chiudiAttivita(idAttivita: Int, flusso: FlussoAttivita): Job =
        viewModelScope.launch {
            updateState { it.copy(isLoading = true) }
            try {
                val response = presidioNetworkRepository.postChiudiAttivita(idAttivita)

                // A failed response returns here, so none of the local data is cleared.
                if (!response.success) {
                    updateState { it.copy(isLoading = false) }
                    emitEvent(CensimentoPresidiDaCensireEvent.Error(response.message))
                    return@launch
                }

                // Local data is removed only after the server has accepted the close, so a failed
                // close leaves the list and census data in place for another attempt.
                presidioRepository.clearPresidiDaCensireResponse(idAttivita, false)
                presidioRepository.clearPresidiCensitiForAttivita(idAttivita, false)
                presidioRepository.deleteCensimento(idAttivita.toString())
                attivitaApertaRepository.clear(flusso)

                updateState { it.copy(isLoading = false) }
                navigate(CensimentoPresidiDaCensireNav.AttivitaChiusa(idAttivita))

            } catch (e: DomainException) {
                updateState { it.copy(isLoading = false) }
                // Falls back to a fixed text when the exception has no message.
                emitEvent(CensimentoPresidiDaCensireEvent.Error(e.message ?: "Errore sconosciuto"))
            }
        }
}
