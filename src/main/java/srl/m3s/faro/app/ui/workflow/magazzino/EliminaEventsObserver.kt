/*
 * Collects the elimination view model's events while the fragment is at least STARTED and turns
 * each one into UI feedback on the warehouse fragment. An error shows a dialog that restarts QR
 * scanning when closed. A completed elimination shows a toast, clears the presidio data and goes
 * back to management. A failure shows a warning dialog, and an offline event shows the offline
 * dialog.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import srl.m3s.faro.app.R
import srl.m3s.faro.app.ui.shared.BaseViewModel
import srl.m3s.faro.app.ui.shared.DialogFactory
import srl.m3s.faro.app.ui.workflow.WorkflowFragment

/**
 * Osserva gli eventi di eliminazione mentre il fragment è almeno in stato STARTED.
 */
internal suspend fun observeEliminaEvents(
    owner: WorkflowFragment,
    viewModel: BaseViewModel<*, *, *>,
    fragment: MagazzinoWorkflowFragment
) {
    // The collection is cancelled when the lifecycle drops below STARTED and started again once it
    // returns to STARTED.
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.events.collect { event ->
            when (event) {
                is MagazzinoEliminaEvent.Error ->
                    fragment.showMessageDialog(event.message) { fragment.restartQRScan() }
                is MagazzinoEliminaEvent.EliminazioneCompletata -> {
                    fragment.showToast(event.message)
                    fragment.eliminaViewModel.cleanPresidioData()
                    fragment.returnToGestione()
                }
                is MagazzinoEliminaEvent.EliminazioneFallita ->
                    DialogFactory.showMessage(fragment.requireActivity(), event.message, R.string.attenzione)
                MagazzinoEliminaEvent.OfflineNotAllowed ->
                    fragment.showOfflineDialog()
            }
        }
    }
}
