package srl.m3s.faro.app.ui.workflow.magazzino

import srl.m3s.faro.app.ui.shared.BaseViewModel

/**
 * Collects [MagazzinoAggiornaEvent] one-shot events and maps them to user-visible
 * side effects for the Aggiorna sub-flow (error dialogs, retry dialogs, offline dialog).
 */
class MagazzinoAggiornaEventsCollect(
    private val viewModel: BaseViewModel<*, MagazzinoAggiornaEvent, *>,
    private val fragment: MagazzinoWorkflowFragment
) {
    /**
     * Suspends while events keeps emitting and returns only if that flow completes.
     */
    suspend fun invoke() {
        viewModel.events.collect(MagazzinoAggiornaEventsCollector(fragment))
    }
}
