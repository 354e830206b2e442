package srl.m3s.faro.app.ui.workflow.irai

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.ui.shared.BaseViewModel

// Classe astratta: le sottoclassi si limitano a override `rebuild()`.
abstract class IraiListViewModel(
    private val presidioRepository: PresidioRepository,
) : BaseViewModel<IraiListUiState, IraiListEvent, IraiListNav>(IraiListUiState()) {

    /**
     * Stays null until the one-time load in init() completes.
     */
    private val _dictionaries = MutableStateFlow<IraiDictionaries?>(null)
    val dictionaries: StateFlow<IraiDictionaries?> = _dictionaries.asStateFlow()

    protected var model: PresidioDomainModel? = null

    private var dictionariesLoaded = false

    /**
     * Bind del model. Carica una volta i dictionaries e poi chiama
     * `rebuild()` per pubblicare la prima lista. Le chiamate successive
     * eseguono solo il `rebuild()`.
     */
    fun init(model: PresidioDomainModel) {
        // The model is set before the load so that the rebuild after it uses the latest bound
        // model.
        this.model = model
        if (!dictionariesLoaded) {
            // The flag is set before launching, so a repeat init() never starts a second load. A
            // repeat call during that load rebuilds while dictionaries are still null.
            dictionariesLoaded = true
            viewModelScope.launch {
                val dict = IraiDictionaries.load(presidioRepository)
                _dictionaries.value = dict
                // Spegne il loading; gli altri campi restano invariati.
                updateState { copy(isLoading = false) }
                // Runs after the dictionaries are published, so the first list can use them.
                rebuild()
            }
        } else {
            rebuild()
        }
    }

    /**
     * Forza un rebuild dei derived (items + counter).
     * No-op se `init()` non è ancora stata chiamata (model==null).
     */
    fun refresh() {
        if (model != null) {
            rebuild()
        }
    }

    /**
     * Each handler writes its value into state first, so rebuild() reads the new filter.
     */
    fun onQueryChanged(query: String) {
        updateState { copy(query = query) }
        rebuild()
    }

    fun onCheckedFilterChanged(filter: IraiListLogic.CheckedFilter) {
        updateState { copy(checkedFilter = filter) }
        rebuild()
    }

    fun onStatusFilterChanged(code: Int?) {
        updateState { copy(statusFilterCode = code) }
        rebuild()
    }

    /**
     * Rebuild specifico per l'endpoint corrente.
     *
     * Le sottoclassi devono chiamare `publishItems(items, checked, total)`
     * dopo avere calcolato i derived.
     */
    protected abstract fun rebuild()

    /**
     * Helper per pubblicare il risultato di un rebuild sincrono.
     * Usato dalle sottoclassi per aggiornare i 3 campi
     * derivati della UiState (items + counter).
     */
    protected fun publishItems(
        items: List<IraiListLogic.ComponentItem>,
        checked: Int,
        total: Int,
    ) {
        // A single update, so the items and both counters always change together.
        updateState {
            copy(
                items = items,
                checkedCount = checked,
                totalCount = total,
            )
        }
    }
}
