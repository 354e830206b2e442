/*
 * Rebuilds the visible accessory rows from the loaded model. The list is filtered by checked
 * state, status code and text query, with unchecked rows sorted first. Each row becomes a
 * `ComponentItem` with labels from the dictionaries, and the rows are published with counts taken
 * over all accessories.
 */
package srl.m3s.faro.app.ui.workflow.irai.accessori

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.ui.workflow.irai.IraiListLogic
import srl.m3s.faro.app.ui.workflow.irai.IraiListLogic.ComponentItem
import srl.m3s.faro.app.ui.workflow.irai.IraiListViewModel

/** ViewModel della lista accessori IRAI. */
@HiltViewModel
class IraiAccessoriViewModel @Inject constructor(
  presidioRepository: PresidioRepository
) : IraiListViewModel(presidioRepository) {

  override fun rebuild() {
    val m = model ?: return
    val state = _uiState.value
    val dicts = dictionaries.value
    // If `irai` or its accessory list is null, the list is empty, so no rows are published and the
    // counts are 0/0.
    val all = m.irai?.accessori.orEmpty()
    // Coppie (indice originale, accessorio) per poter navigare al dettaglio dopo i filtri
    val indexed = all.mapIndexed { i, a -> i to a }
    val byChecked = IraiListLogic.filterByChecked(indexed, state.checkedFilter) { it.second.checked }
    val byStatus = IraiListLogic.filterByStatusCode(byChecked, state.statusFilterCode) { it.second.statoAccessorio }
    val byQuery = byStatus.filter { (_, a) ->
      IraiListLogic.matches(state.query, a.numero, a.codice, a.ubicazione, a.matricola)
    }
    val filtered = IraiListLogic.uncheckedFirst(byQuery) { it.second.checked }
    val items = filtered.map { (idx, a) ->
      val code = a.statoAccessorio
      // The type and status labels are null until the dictionaries load, and an empty location
      // becomes null.
      ComponentItem(
        idx,
        a.numero,
        dicts?.label(dicts.tipologiaAccessorio, a.tipologiaAccessorio),
        a.ubicazione.ifEmpty { null },
        dicts?.label(dicts.statoAccessorio, code),
        a.checked
      )
    }
    // The counts use the full list, not the filtered one. For example, with 10 accessories, 3 of
    // them checked, and a filter showing 2 rows, the counts are still 3 and 10.
    publishItems(items, all.count { it.checked }, all.size)
  }
}
