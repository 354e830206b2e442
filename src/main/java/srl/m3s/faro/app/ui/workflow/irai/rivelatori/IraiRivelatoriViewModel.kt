/*
 * Rebuilds the detector list shown on screen from the loaded model, the current UI filters and the
 * dictionaries, then hands it to the shared base class. Detectors keep their original position and
 * go through the checked filter, the status filter, the text query and an unchecked-first ordering
 * before being mapped to display items.
 */
package srl.m3s.faro.app.ui.workflow.irai.rivelatori

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.ui.workflow.irai.IraiListLogic
import srl.m3s.faro.app.ui.workflow.irai.IraiListViewModel

/**
 * ViewModel della lista **Rivelatori**. La logica di mediazione è in
 * [IraiListViewModel]; qui resta la sola proiezione specifica dei rivelatori.
 */
@HiltViewModel
class IraiRivelatoriViewModel @Inject constructor(
    presidioRepository: PresidioRepository,
) : IraiListViewModel(presidioRepository) {

    override fun rebuild() {
        // With no model loaded, the method returns and nothing is published.
        val current = model ?: return
        val state = _uiState.value
        val dict = dictionaries.value
        val rivelatori = current.irai?.rivelatori.orEmpty()

        // Coppie (indice originale, rivelatore) per conservare la posizione nella lista completa.
        val indexed = rivelatori.mapIndexed { i, r -> i to r }
        val byChecked = IraiListLogic.filterByChecked(indexed, state.checkedFilter) { it.second.checked }
        val byStatus = IraiListLogic.filterByStatusCode(byChecked, state.statusFilterCode) { p -> p.second.statoRivelatore }
        val byQuery = byStatus.filter { p ->
            val r = p.second
            IraiListLogic.matches(state.query, r.numero, r.codice, r.ubicazione, r.matricola)
        }
        val ordered = IraiListLogic.uncheckedFirst(byQuery) { it.second.checked }

        val items = ordered.map { (index, r) ->
            IraiListLogic.ComponentItem(
                index,
                r.numero,
                dict?.label(dict.tipologiaRivelatore, r.tipologiaRivelatore),
                r.ubicazione.takeIf { it.isNotEmpty() },
                dict?.label(dict.statoRivelatore, r.statoRivelatore),
                r.checked,
            )
        }

        // Counts come from the whole list, not the filtered one: with 10 detectors, 4 checked and
        // a query matching 2, it publishes 2 items with counts 4 and 10.
        val checkedCount = rivelatori.count { it.checked }
        publishItems(items, checkedCount, rivelatori.size)
    }
}
