/*
 * Collects navigation requests from the view model while the fragment is at least STARTED. It acts
 * only when the fragment's current flow is device elimination, opening the scanned code either in
 * the presidio data form or on the IRAI main screen, both as an inspection. Null emissions are
 * skipped. Every non-null request is acknowledged, even when the flow does not match and nothing
 * is navigated.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.ui.shared.BaseViewModel
import srl.m3s.faro.app.ui.shared.TipoAttivitaDisplayMapper
import srl.m3s.faro.app.ui.workflow.WorkflowFragment
import srl.m3s.faro.app.ui.workflow.irai.main.IraiMainFragmentArgs

/**
 * Osserva gli eventi di navigazione della UI di eliminazione mentre il fragment è almeno in stato STARTED.
 */
internal suspend fun observeEliminaNavigation(
    owner: WorkflowFragment,
    viewModel: BaseViewModel<*, *, *>,
    fragment: MagazzinoWorkflowFragment
) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.navigation.collect { event ->
            event?.let { nav ->
                if (fragment.currentFlow == MagazzinoFlow.ELIMINA_DISPOSITIVO) {
                    when (nav) {
                        is MagazzinoEliminaNav.ShowReadOnlyForm ->
                            fragment.goToShowDatiPresidio(nav.tipoPresidio, nav.codiceQR, "", TipoAttivita.ISPEZIONE, true)
                        is MagazzinoEliminaNav.ShowReadOnlyIrai -> {
                            val tipo = TipoAttivitaDisplayMapper.toDisplayString(TipoAttivita.ISPEZIONE, fragment.requireContext())
                            val args = IraiMainFragmentArgs(tipo, nav.codiceQR, true)
                            fragment.navController.navigate(R.id.iraiMainFragment, args.toBundle())
                        }
                    }
                }
                // The acknowledgement sits outside the flow check, so a pending request is cleared
                // whichever flow is active.
                viewModel.onNavigationHandled()
            }
        }
    }
}
