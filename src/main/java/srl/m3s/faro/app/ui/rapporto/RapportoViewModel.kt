/*
 * Drives the rapporto screen. initFromBundle puts the sede and attività ids into state,
 * loadListino follows the sede to its cliente and downloads that cliente's listino, and
 * submitRapporto posts the finished report. Each step updates the shared RapportoUiState by
 * copying it and reports outcomes to the UI as RapportoEvent values. loadListino must run after
 * initFromBundle, since it reads idSede from state.
 */
package srl.m3s.faro.app.ui.rapporto

import android.os.Bundle
import android.util.Log

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.HashMap

import javax.inject.Inject

import kotlinx.coroutines.launch

import srl.m3s.faro.app.domain.error.DomainException
import srl.m3s.faro.app.domain.model.ListinoDomainModel
import srl.m3s.faro.app.domain.model.RapportoDomainModel
import srl.m3s.faro.app.domain.repository.CustomerRepository
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.ui.shared.BaseViewModel

@HiltViewModel
class RapportoViewModel @Inject constructor(
    private val customerRepository: CustomerRepository,
    private val presidioNetworkRepository: PresidioNetworkRepository
) : BaseViewModel<RapportoUiState, RapportoEvent, Unit>(RapportoUiState()) {

    companion object {
        private val TAG = RapportoViewModel::class.simpleName
    }

    /**
     * Set by loadListino and read by loadListinoClienteFromApi. A downloaded listino whose id
     * differs from this value is rejected, and a null here rejects every listino.
     */
    private var idListinoOfSelectedCliente: String? = null

    // Set while a rapporto is being posted, so a second tap on send posts nothing.
    private var isSubmitting = false

    /**
     * Metodo per l'inizializzazione del RapportoViewModel dal Bundle
     */
    fun initFromBundle(bundle: Bundle) {
        // A missing key yields a blank id rather than null, and loadListino treats a blank id as
        // no sede and stops early.
        val idSede = bundle.getString("ID_SEDE_KEY", "")
        val idAttivita = bundle.getString("ID_ATTIVITA_KEY", "")

        val currentState = _uiState.value
        _uiState.value = currentState.copy(
            idSede = idSede,
            idAttivita = idAttivita
        )
    }

    /**
     * Metodo per il recupero del Listino associato al Cliente scelto
     */
    fun loadListino() = viewModelScope.launch {
        // Reset before any lookup, so every early return below leaves no listino and
        // isListinoAvailable false instead of stale data from an earlier load.
        updateState { copy(
            isLoading = true,
            isListinoAvailable = false,
            listinoDomainModel = null,
            selectedMaterialQuantities = HashMap()
        ) }

        val idSede = _uiState.value.idSede
        if (idSede.isNullOrBlank()) {
            Log.d(TAG, "loadListino: idSede is blank, won't download listino")
            updateState { copy(isLoading = false) }
            return@launch
        }

        val sedeDomainModel = customerRepository.getSedeById(idSede)

        if (sedeDomainModel == null) {
            Log.d(TAG, "loadListino: no matching sede found for idSede = $idSede")
            updateState { copy(isLoading = false) }
            return@launch
        }

        // The return@launch inside run ends the whole coroutine, not only the run block, after the
        // loading flag is cleared.
        val idCliente = sedeDomainModel.idClienteFk
            ?: run {
                Log.d(TAG, "loadListino: no cliente FK for sede")
                updateState { copy(isLoading = false) }
                return@launch
            }

        val clienteDomainModel = customerRepository.getClienteById(idCliente)
        if (clienteDomainModel == null) {
            Log.d(TAG, "loadListino: no matching cliente found for idCliente = $idCliente")
            updateState { copy(isLoading = false) }
            return@launch
        }

        idListinoOfSelectedCliente = clienteDomainModel.idListino

        // Suspends until the download ends. The id check there relies on the field assigned just
        // above.
        loadListinoClienteFromApi(idCliente)
    }

    private suspend fun loadListinoClienteFromApi(idCliente: String) {
        try {
            val listinoClienteDomainModel = presidioNetworkRepository.getListino(idCliente)
            val listinoDomainModel = listinoClienteDomainModel.listino

            // Keeps the screen from showing a listino that is not the cliente's own. A mismatch
            // only clears loading and sends no error event to the UI.
            if (listinoDomainModel.id != idListinoOfSelectedCliente) {
                Log.d(TAG, "onListinoResponseReceived: " +
                        "retrieved listino (id = ${listinoDomainModel.id}) " +
                        "does not match with the listino belonging to " +
                        "the selected client (id = $idListinoOfSelectedCliente)")

                updateState { copy(isLoading = false) }
                return
            }

            val selectedQuantityMapBundle = HashMap<String, Int>()

            // For example, tipologie holding [A, B] and [C] give the map {A=0, B=0, C=0}, and an
            // id listed in two tipologie becomes a single key.
            val allMaterials = getAllMaterials(listinoDomainModel)

            // inizializza la mappa: id materiale -> 0 pz
            for (material in allMaterials)  {
                selectedQuantityMapBundle[material.id] = 0
            }

            updateState { copy(
                isLoading = false,
                isListinoAvailable = true,
                listinoDomainModel = listinoDomainModel,
                selectedMaterialQuantities = selectedQuantityMapBundle
            ) }

        } catch (e: DomainException) {
            // Only DomainException is caught here, so any other exception leaves this coroutine
            // unhandled. The message falls back to a generic text when the exception has none.
            updateState { copy(isLoading = false) }
            emitEvent(RapportoEvent.Error(e.message ?: "Errore sconosciuto"))
        }
    }

    /**
     * Metodo per il salvataggio del Rapporto
     */
    fun submitRapporto(rapporto: RapportoDomainModel) = viewModelScope.launch {
        // The flag is checked and set before the first suspension point, so a launch that arrives
        // while a post is in flight returns at once.
        if (isSubmitting) return@launch
        isSubmitting = true
        updateState { copy(isLoading = true) }

        try {
            val saveRapportoResult = presidioNetworkRepository.postRapporto(rapporto)
            Log.d(TAG, "onRapportoSentResult: $saveRapportoResult")

            updateState { copy(isLoading = false) }
            emitEvent(RapportoEvent.Success("Rapporto inviato con successo"))

        } catch (e: DomainException) {
            Log.d(TAG, "onRapportoSentErrorResult: ${e.message}")

            updateState { copy(isLoading = false) }

            // A queued request is reported as Success with its own message, because the rapporto
            // is stored and will be sent later.
            if (e is DomainException.RequestQueued) {
                emitEvent(RapportoEvent.Success(
                    "Rapporto salvato, sarà inviato quando la connessione sarà disponibile"
                ))
            } else {
                emitEvent(RapportoEvent.Error(e.message ?: "Errore sconosciuto"))
            }
        } finally {
            // The flag is reset in finally, so a later send is accepted after success or after any
            // exception.
            isSubmitting = false
        }
    }

    fun onListinoQuantityChanged(changes: HashMap<String, Int>) {
        // Replaces the whole map with the caller's map, so any id the caller leaves out is no
        // longer tracked in state.
        updateState { copy(selectedMaterialQuantities = changes) }
    }

    /**
     * Helper function per ottenere tutti i materiali nel listino.
     */
    private fun getAllMaterials(listino: ListinoDomainModel.ListinoDataDomainModel?): List<ListinoDomainModel.MaterialiDomainModel> {
        val allMaterials = mutableListOf<ListinoDomainModel.MaterialiDomainModel>()

        if (listino == null) {
            Log.d(TAG, "getAllMaterials: listino is null")
            return emptyList()
        }

        for (tipologia in listino.materiali) {
            allMaterials.addAll(tipologia.materiali)
        }

        return allMaterials
    }
}
