package srl.m3s.faro.app.ui.workflow.magazzino

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Semplice implementazione di [Flow] che mappa un altro flow e restituisce soltanto
 * il valore booleano `isLoading` presente nello stato.
 */
internal class MagazzinoEliminaLoadingFlow(private val source: Flow<MagazzinoEliminaUiState>) : Flow<Boolean> {
    /**
     * Each collector starts its own collection of source, and every state yields one value,
     * repeats included.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { collector.emit(it.isLoading) }
    }
}
