/*
 * Builds the list rows for the lines of the loaded model, applying the checked filter and the text
 * query held in the shared UI state. It then hands the rows and counts to the base class through
 * publishItems.
 */
package srl.m3s.faro.app.ui.workflow.irai.linee

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.ui.workflow.irai.IraiListLogic
import srl.m3s.faro.app.ui.workflow.irai.IraiListViewModel

@HiltViewModel
class IraiLineeViewModel @Inject constructor(
    presidioRepository: PresidioRepository,
) : IraiListViewModel(presidioRepository) {

    override fun rebuild() {
        // Nothing is published until a model has been set.
        val m = model ?: return
        val ui = _uiState.value
        val dicts = dictionaries.value
        val linee = m.irai?.linee.orEmpty()
        // Counted over all lines before filtering, so the counter reflects the whole list and not
        // just the visible rows.
        val checkedCount = linee.count { it.checked }
        // Each line is paired with its position in m.irai.linee, so a row keeps its original index
        // after filtering. For example, with lines A, B and C where only B and C pass, the rows
        // get indexes 1 and 2.
        val items = IraiListLogic.filterByChecked(
            linee.mapIndexed { idx, o -> idx to o },
            ui.checkedFilter,
        ) { it.second.checked }
            .filter { (_, o) -> IraiListLogic.matches(ui.query, o.numero) }
            .map { (idx, o) ->
                IraiListLogic.ComponentItem(
                    index = idx,
                    title = o.numero,
                    subtitle = dicts?.label(dicts.tipologiaLinea, o.tipologiaLinea),
                    statoLabel = dicts?.label(dicts.statoLinea, o.statoLinea),
                    checked = o.checked,
                )
            }
        // The total passed is the full line count, not the number of filtered rows.
        publishItems(items, checkedCount, linee.size)
    }
}
