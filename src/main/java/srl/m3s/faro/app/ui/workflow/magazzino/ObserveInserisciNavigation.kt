/*
 * Applies the insert flow's navigation requests to the Magazzino fragment's views and screens.
 * Requests are cast to MagazzinoInserisciNav and acted on only while the current flow is
 * INSERISCI_DISPOSITIVO; after that check, onNavigationHandled is called on the passed viewModel
 * whichever flow is active.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.ui.shared.BaseViewModel
import srl.m3s.faro.app.ui.workflow.WorkflowFragment

/**
 * Collects the navigation requests of the insert flow while the owner is at least STARTED.
 * Every non-null request is marked as handled, even when another flow is active.
 */
internal suspend fun observeInserisciNavigation(
    owner: WorkflowFragment,
    viewModel: BaseViewModel<*, *, *>,
    fragment: MagazzinoWorkflowFragment
) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Null values are skipped without calling onNavigationHandled; a non-null value of another
        // type makes the cast throw.
        viewModel.navigation.collect { navEvent ->
            navEvent?.let { value ->
                val event = value as MagazzinoInserisciNav
                if (fragment.currentFlow == MagazzinoFlow.INSERISCI_DISPOSITIVO) {
                    when (event) {
                        MagazzinoInserisciNav.ShowPresidioTypeChooser ->
                            fragment.choosePresidioTypeView.visibility = View.VISIBLE
                        is MagazzinoInserisciNav.NavigateToShowDatiPresidio -> {
                            // The activity type passed on is CENSIMENTO, whatever the event
                            // carries.
                            fragment.goToShowDatiPresidio(
                                event.tipoPresidio,
                                event.codiceQR,
                                event.classeRischio,
                                TipoAttivita.CENSIMENTO
                            )
                        }
                        // Resets the choose-type step: the chooser view is hidden and the scan
                        // restarted before the presidio data is cleaned.
                        MagazzinoInserisciNav.RestartQrScan -> {
                            fragment.choosePresidioTypeView.visibility = View.GONE
                            fragment.restartQRScan()
                            fragment.inserisciViewModel.cleanPresidioData()
                        }
                        MagazzinoInserisciNav.Completed ->
                            fragment.returnToGestione()
                        is MagazzinoInserisciNav.HumidityCheck -> {
                            // Both calls run in turn: the humidity check is opened for the scanned
                            // code, then returnToGestione follows.
                            fragment.goToRilevazioneUmidita(event.codiceQR)
                            fragment.returnToGestione()
                        }
                    }
                }
                viewModel.onNavigationHandled()
            }
        }
    }
}
