/*
 * Loads the IRAI dictionaries once from the repository and exposes them together with the given
 * model as a read-only state flow. The screen calls init, and when the launched coroutine
 * finishes, loading is cleared and the dictionaries and model are stored in one update.
 */
package srl.m3s.faro.app.ui.workflow.irai.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.ui.workflow.irai.IraiDictionaries

@HiltViewModel
class IraiMainViewModel @Inject constructor(
    private val presidioRepository: PresidioRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(IraiMainUiState())
    val uiState: StateFlow<IraiMainUiState> = _uiState.asStateFlow()

    fun init(model: PresidioDomainModel) {
        // The guard only passes once a load has completed. Each call made while the first load is
        // still running launches another load, and once loaded, the model passed to later calls is
        // not stored.
        if (_uiState.value.dictionaries != null) return
        viewModelScope.launch {
            val dicts = IraiDictionaries.load(presidioRepository)
            // Copies the current value, so any other fields keep their state, and all three fields
            // change in a single emission.
            _uiState.value = _uiState.value.copy(
                isLoading = false,
                dictionaries = dicts,
                model = model,
            )
        }
    }
}
