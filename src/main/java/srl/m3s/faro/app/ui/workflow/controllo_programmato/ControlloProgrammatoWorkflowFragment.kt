/*
 * Runs the scheduled-control version of the workflow on top of the free-control fragment. onStart
 * reads the scheduled config, stores its activity type and starts the view model with that type's
 * display label. It then watches navigation so that moving away from the presidi list screen
 * reports the control as finished. New activities begin at the customer chooser, which is given
 * the scheduled customers for the stored type.
 */
package srl.m3s.faro.app.ui.workflow.controllo_programmato

import dagger.hilt.android.AndroidEntryPoint
import srl.m3s.faro.app.R
import srl.m3s.faro.app.ui.shared.ChooseCustomerFragmentArgs
import srl.m3s.faro.app.ui.shared.CustomerDataSource
import srl.m3s.faro.app.ui.shared.TipoAttivitaDisplayMapper
import srl.m3s.faro.app.ui.workflow.WorkflowConfig
import srl.m3s.faro.app.ui.workflow.WorkflowSpec
import srl.m3s.faro.app.ui.workflow.controllo_libero.ControlloLiberoWorkflowFragment

/**
 * Hilt generates Hilt_ControlloProgrammatoWorkflowFragment as a subclass of
 * ControlloLiberoWorkflowFragment, so this fragment inherits that fragment's members.
 */
@AndroidEntryPoint(ControlloLiberoWorkflowFragment::class)
class ControlloProgrammatoWorkflowFragment : Hilt_ControlloProgrammatoWorkflowFragment() {

    override val isLibero: Boolean = false

    override fun onStart(config: WorkflowConfig) {
        // The cast throws ClassCastException for any other config; after it, the smart cast gives
        // access to tipo.
        config as WorkflowConfig.ControlloProgrammato
        tipoAttivita = config.tipo
        viewModel.init(requireContext(), TipoAttivitaDisplayMapper.toDisplayString(config.tipo,
            requireContext()
        ), isLibero)

        // leaving the presidi list screen marks the controllo as finished
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.controlloPresidiSedeFragment) {
                // Arriving at the list only sets the flag, so the finish check is skipped.
                listaPresidiSedeWasShown = true
                return@addOnDestinationChangedListener
            }
            // The flag is cleared before the call, so each visit finishes once: going list ->
            // detail fires it, and a later detail -> other move does not.
            if (listaPresidiSedeWasShown) {
                listaPresidiSedeWasShown = false
                viewModel.onControlloFinished()
            }
        }
    }

    override fun navigateToNewActivity(spec: WorkflowSpec) {
        val bundle = ChooseCustomerFragmentArgs(
            CustomerDataSource.Scheduled(tipoAttivita)
        ).toBundle()

        // tipoAttivita above is the value stored in onStart, so this method depends on onStart
        // having run first.
        navigateToStart(spec.navStartDestId, bundle)
    }

}
