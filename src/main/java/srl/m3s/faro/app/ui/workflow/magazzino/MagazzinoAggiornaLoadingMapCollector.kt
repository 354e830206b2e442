package srl.m3s.faro.app.ui.workflow.magazzino

import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that maps [MagazzinoAggiornaUiState] emissions to their
 * [MagazzinoAggiornaUiState.isLoading] boolean and forwards the result
 * to the downstream [FlowCollector] supplied at construction time.
 */
class MagazzinoAggiornaLoadingMapCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<MagazzinoAggiornaUiState> {
    /**
     * Forwards every state, including repeated identical isLoading values; nothing is deduplicated
     * here.
     */
    override suspend fun emit(value: MagazzinoAggiornaUiState) =
        collector.emit(value.isLoading)
}
