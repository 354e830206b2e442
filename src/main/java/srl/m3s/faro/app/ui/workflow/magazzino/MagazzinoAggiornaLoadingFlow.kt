package srl.m3s.faro.app.ui.workflow.magazzino

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * [Flow] that projects [MagazzinoAggiornaUiState] emissions to their
 * [MagazzinoAggiornaUiState.isLoading] boolean, delegating the mapping
 * to [MagazzinoAggiornaLoadingMapCollector].
 */
class MagazzinoAggiornaLoadingFlow(
    private val source: Flow<MagazzinoAggiornaUiState>
) : Flow<Boolean> {
    /**
     * Each collect call starts a separate collection of source, with its own mapping collector.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(MagazzinoAggiornaLoadingMapCollector(collector))
    }
}
