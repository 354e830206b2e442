/*
 * Builds the zone screen's rows from the loaded model's irai zones. Each zone is paired with its
 * position, then kept only if it passes the checked filter and the text query on numero. Each kept
 * zone becomes an item labelled with its dictionary state, and the items are published with
 * counts. Rebuild does nothing while there is no model.
 */
package srl.m3s.faro.app.ui.workflow.irai.zone

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.ui.workflow.irai.IraiListLogic
import srl.m3s.faro.app.ui.workflow.irai.IraiListViewModel

@HiltViewModel
class IraiZoneViewModel @Inject constructor(
    presidioRepository: PresidioRepository
) : IraiListViewModel(presidioRepository) {

    override fun rebuild() {
        val model = model ?: return
        val state = _uiState.value
        val d = dictionaries.value
        // A null irai or zone list counts as empty, which publishes no items and counts of 0 of 0.
        val zone = model.irai?.zone ?: emptyList()
        // Keep the original index of each zone so the item can be mapped back after filtering.
        val items = IraiListLogic.filterByChecked(
            zone.mapIndexed { i: Int, z -> i to z },
            state.checkedFilter
        ) { it.second.checked }
            .filter { (_, z) -> IraiListLogic.matches(state.query, z.numero) }
            .map { (i, z) ->
                IraiListLogic.ComponentItem(
                    index = i,
                    title = z.numero,
                    null,
                    statoLabel = d?.label(d.statoZona, z.statoZona),
                    checked = z.checked
                )
            }
        // Counts come from the unfiltered list: 5 zones with 2 checked publish 2 of 5, even when
        // the query leaves one row.
        publishItems(items, checked = zone.count { it.checked }, total = zone.size)
    }
}
