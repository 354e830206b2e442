/*
 * Turns each Aggiorna event into a dialog on the fragment, but only while its current flow is
 * AGGIORNA_DISPOSITIVO; events that arrive during any other flow show nothing. Errors open a
 * message dialog, retries open a retry-or-dismiss dialog whose retry action resubmits through the
 * aggiorna view model, and OfflineNotAllowed opens the offline dialog.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import kotlinx.coroutines.flow.FlowCollector

import srl.m3s.faro.app.ui.shared.DialogFactory

/**
 * [FlowCollector] that handles each [MagazzinoAggiornaEvent] emission from
 * the [srl.m3s.faro.app.ui.shared.BaseViewModel.events] flow while the fragment
 * is in the [MagazzinoFlow.AGGIORNA_DISPOSITIVO] flow.
 */
class MagazzinoAggiornaEventsCollector(
    private val fragment: MagazzinoWorkflowFragment
) : FlowCollector<MagazzinoAggiornaEvent> {
    override suspend fun emit(event: MagazzinoAggiornaEvent) {
        when (event) {
            is MagazzinoAggiornaEvent.Error ->
                if (fragment.currentFlow == MagazzinoFlow.AGGIORNA_DISPOSITIVO) fragment.showMessageDialog(event.message)
            is MagazzinoAggiornaEvent.Retry ->
                if (fragment.currentFlow == MagazzinoFlow.AGGIORNA_DISPOSITIVO) DialogFactory.showRetryOrDismiss(
                    fragment.requireActivity(),
                    event.message,
                    MagazzinoAggiornaRetryAction(fragment)
                )
            // OfflineNotAllowed is matched by equality instead of a type check, so it is a single
            // value with no message; the dialog content comes from the fragment.
            MagazzinoAggiornaEvent.OfflineNotAllowed -> {
                if (fragment.currentFlow == MagazzinoFlow.AGGIORNA_DISPOSITIVO) fragment.showOfflineDialog()
            }
        }
    }
}
