package srl.m3s.faro.app.ui.workflow.magazzino

import srl.m3s.faro.app.ui.shared.BaseViewModel

/**
 * Collects [MagazzinoAggiornaNav] navigation commands from [BaseViewModel.navigation],
 * dispatching each emission to a [MagazzinoAggiornaNavCollector].
 */
class MagazzinoAggiornaNavCollect(
    private val viewModel: BaseViewModel<*, *, MagazzinoAggiornaNav>,
    private val fragment: MagazzinoWorkflowFragment
) {
    /**
     * Suspends while navigation keeps emitting, with a new MagazzinoAggiornaNavCollector built on
     * every call.
     */
    suspend fun invoke(): Nothing =
        viewModel.navigation.collect(MagazzinoAggiornaNavCollector(viewModel,fragment))
}
