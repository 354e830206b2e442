/*
 * Runs the Aggiorna navigation collection only while the owner is at least STARTED, starting a
 * fresh collection each time it returns to that state.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import srl.m3s.faro.app.ui.shared.BaseViewModel
import srl.m3s.faro.app.ui.workflow.WorkflowFragment

/**
 * Collects [MagazzinoAggiornaNav] navigation commands from [viewModel] while [owner]
 * is at least [Lifecycle.State.STARTED].
 */
class MagazzinoAggiornaNavObserver(
    private val owner: WorkflowFragment,
    private val viewModel: BaseViewModel<*, *, MagazzinoAggiornaNav>,
    private val fragment: MagazzinoWorkflowFragment
) {
    /**
     * Suspends until the owner is destroyed; dropping below STARTED cancels the collection, so no
     * navigation is carried out while the owner is stopped.
     */
    suspend fun invoke() =
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            MagazzinoAggiornaNavCollect(viewModel,fragment).invoke()
        }
}
