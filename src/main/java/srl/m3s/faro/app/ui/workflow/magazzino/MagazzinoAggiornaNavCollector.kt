/*
 * Carries out the aggiorna view model's navigation commands on the fragment, for the
 * AGGIORNA_DISPOSITIVO flow only. A command opens a follow-up screen (presidio data or the main
 * Irai screen), returns to gestione after a toast (optionally opening humidity measurement first),
 * or restarts QR scanning. Every non-null command is then acknowledged to the view model,
 * whichever flow is active.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import kotlinx.coroutines.flow.FlowCollector

import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.ui.shared.BaseViewModel
import srl.m3s.faro.app.ui.shared.TipoAttivitaDisplayMapper
import srl.m3s.faro.app.ui.workflow.irai.main.IraiMainFragmentArgs

/**
 * Handles each non-null [MagazzinoAggiornaNav] emission while the fragment is in the
 * [MagazzinoFlow.AGGIORNA_DISPOSITIVO] flow, then acknowledges it via
 * [BaseViewModel.onNavigationHandled].
 */
class MagazzinoAggiornaNavCollector(
    private val viewModel: BaseViewModel<*, *, MagazzinoAggiornaNav>,
    private val fragment: MagazzinoWorkflowFragment
) : FlowCollector<MagazzinoAggiornaNav?> {
    override suspend fun emit(nav: MagazzinoAggiornaNav?) {
        // Null emissions are skipped entirely and are never acknowledged.
        if (nav != null) {
            if (fragment.currentFlow == MagazzinoFlow.AGGIORNA_DISPOSITIVO) {
                // Both screen branches fix the activity to TipoAttivita.CONTROLLO; for Irai main
                // it is sent as its display string from the fragment context, with the QR code and
                // false.
                when (nav) {
                    is MagazzinoAggiornaNav.NavigateToShowDatiPresidio ->
                        fragment.goToShowDatiPresidio(
                            nav.tipoPresidio,
                            nav.codiceQR,
                            // No risk class for a warehouse device; the note reaches the checklist
                            // through the presidio data.
                            "",
                            TipoAttivita.CONTROLLO
                        )
                    is MagazzinoAggiornaNav.NavigateToIraiMain ->
                        fragment.navController.navigate(
                            R.id.iraiMainFragment,
                            IraiMainFragmentArgs(
                                TipoAttivitaDisplayMapper.toDisplayString(
                                    TipoAttivita.CONTROLLO,
                                    fragment.requireContext()
                                ),
                                nav.codiceQR,
                                false
                            ).toBundle()
                        )
                    is MagazzinoAggiornaNav.SubmissionComplete -> {
                        fragment.showToast(nav.message)
                        fragment.returnToGestione()
                    }
                    is MagazzinoAggiornaNav.HumidityCheck -> {
                        // Unlike SubmissionComplete, a humidity check opens the humidity screen
                        // for the same QR code before the return to gestione.
                        fragment.showToast(nav.message)
                        fragment.goToRilevazioneUmidita(nav.codiceQR)
                        fragment.returnToGestione()
                    }
                    MagazzinoAggiornaNav.RestartQrScan -> {
                        fragment.restartQRScan()
                        fragment.aggiornaViewModel.cleanPresidioData()
                    }
                }
            }
            // Acknowledgement sits outside the flow check, so a command received during another
            // flow is still acknowledged without any navigation taking place.
            viewModel.onNavigationHandled()
        }
    }
}
