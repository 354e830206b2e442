/*
 * Turns the insert flow's one-shot events into feedback on the Magazzino fragment. Events from the
 * generic viewModel are cast to MagazzinoInserisciEvent and acted on only while the fragment's
 * current flow is INSERISCI_DISPOSITIVO; dialog callbacks call the fragment's inserisciViewModel
 * or return to gestione.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import srl.m3s.faro.app.R
import srl.m3s.faro.app.ui.shared.BaseViewModel
import srl.m3s.faro.app.ui.shared.DialogFactory
import srl.m3s.faro.app.ui.workflow.WorkflowFragment

/**
 * Collects the one-shot events of the insert flow while the owner is at least STARTED
 * and shows the matching message, dialog or toast. Events arriving while another flow
 * is active are ignored.
 */
internal suspend fun observeInserisciEvents(
    owner: WorkflowFragment,
    viewModel: BaseViewModel<*, *, *>,
    fragment: MagazzinoWorkflowFragment
) {
    // repeatOnLifecycle suspends until the owner is destroyed, cancelling the collection below
    // STARTED and restarting it on each return to STARTED.
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Any event that is not a MagazzinoInserisciEvent makes the cast throw, ending this
        // collection.
        viewModel.events.collect { value ->
            val event = value as MagazzinoInserisciEvent
            // Events for another flow are still received from the stream, just not shown.
            if (fragment.currentFlow == MagazzinoFlow.INSERISCI_DISPOSITIVO) {
                when (event) {
                    is MagazzinoInserisciEvent.Error -> fragment.showMessageDialog(event.message)
                    is MagazzinoInserisciEvent.Retry -> DialogFactory.showRetryCheckOrHome(
                        fragment.requireActivity(),
                        event.message,
                        { fragment.inserisciViewModel.retrySubmission() },
                        { fragment.returnToGestione() }
                    )
                    is MagazzinoInserisciEvent.SubmissionComplete -> fragment.showToast(event.message)
                    is MagazzinoInserisciEvent.DatiPresidioError -> DialogFactory.showDatiPresidioError(
                        fragment.requireActivity(),
                        event.message
                    ) { fragment.inserisciViewModel.handleDatiPresidioErrorRetry() }
                    MagazzinoInserisciEvent.OfflineNotAllowed -> fragment.showOfflineDialog()
                    MagazzinoInserisciEvent.QrAlreadyInUse -> fragment.showMessageDialog(
                        fragment.getString(R.string.magazzino_qr_non_nuovo_message)
                    )
                }
            }
        }
    }
}
