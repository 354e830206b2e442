/*
 * Runs the Aggiorna event collection only while the owner is at least STARTED, starting a fresh
 * collection each time it returns to that state.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import srl.m3s.faro.app.ui.shared.BaseViewModel
import srl.m3s.faro.app.ui.workflow.WorkflowFragment

/**
 * Collects [MagazzinoAggiornaEvent]s from [viewModel] while [owner] is at least
 * [Lifecycle.State.STARTED].
 */
class MagazzinoAggiornaEventsObserver(
    private val owner: WorkflowFragment,
    private val viewModel: BaseViewModel<*, MagazzinoAggiornaEvent, *>,
    private val fragment: MagazzinoWorkflowFragment
) {
    /**
     * repeatOnLifecycle suspends the caller until the owner is destroyed and cancels the
     * collection whenever the owner drops below STARTED.
     */
    suspend fun invoke() =
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            MagazzinoAggiornaEventsCollect(viewModel, fragment).invoke()
        }
}
