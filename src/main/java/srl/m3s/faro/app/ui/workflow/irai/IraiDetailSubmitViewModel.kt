package srl.m3s.faro.app.ui.workflow.irai

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.domain.repository.PresidioRepository

/**
 * Base dei ViewModel di dettaglio irai: oltre a [IraiSubmitViewModel] carica
 * all'avvio i dizionari dei presidi "IA" in [dictionaries] (null finché non pronti).
 */
abstract class IraiDetailSubmitViewModel(
    presidioNetworkRepository: PresidioNetworkRepository,
    private val presidioRepository: PresidioRepository,
) : IraiSubmitViewModel(presidioNetworkRepository) {

    private val _dictionaries = MutableStateFlow<IraiDictionaries?>(null)
    val dictionaries: StateFlow<IraiDictionaries?> = _dictionaries.asStateFlow()

    init {
        // Runs once per ViewModel in viewModelScope, so clearing the ViewModel cancels the load.
        // Until it finishes, and for good if it is cancelled, dictionaries stays null.
        viewModelScope.launch { _dictionaries.value = IraiDictionaries.load(presidioRepository) }
    }
}
