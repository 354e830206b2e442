/*
 * Adapts a UI-state flow into a Boolean flow: each call to collect starts a fresh collection of
 * upstream and forwards one flag per state, repeats included.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each emitted [MagazzinoInserisciUiState] to its `isLoading` flag.
 */
internal class MagazzinoInserisciLoadingFlow(private val upstream: Flow<MagazzinoInserisciUiState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { state ->
            collector.emit(state.isLoading)
        }
    }
}
