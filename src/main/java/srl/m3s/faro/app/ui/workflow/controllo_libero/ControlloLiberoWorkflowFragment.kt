/*
 * Runs a free-inspection workflow inside the WorkflowFragment host. onStart reads the
 * ControlloLibero config, initialises the view model and watches destination changes.
 * onNavigateToStart either resumes an open activity on the presidi-sede list or opens the QR
 * reader for a new one. observeViewModel turns the view model's navigation commands and error
 * events into navigation or dialogs. Leaving the list, pressing back on it, or getting a result
 * from RapportoActivity all end the inspection through onControlloFinished. tipoAttivita must be
 * set in onStart before any navigation helper runs, because they all read it.
 */
package srl.m3s.faro.app.ui.workflow.controllo_libero

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavOptions
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.ClienteSedeDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.ui.rapporto.RapportoActivity
import srl.m3s.faro.app.ui.shared.QrCodeHandler
import srl.m3s.faro.app.ui.shared.ReadQRCodeFragmentArgs
import srl.m3s.faro.app.ui.shared.TipoAttivitaDisplayMapper
import srl.m3s.faro.app.ui.workflow.WorkflowConfig
import srl.m3s.faro.app.ui.workflow.WorkflowFragment
import srl.m3s.faro.app.ui.workflow.WorkflowSpec
import srl.m3s.faro.app.ui.workflow.controllo_shared.ControlloPresidiSedeFragmentArgs

@AndroidEntryPoint(WorkflowFragment::class)
open class ControlloLiberoWorkflowFragment : Hilt_ControlloLiberoWorkflowFragment() {

    protected val viewModel: ControlloLiberoWorkflowViewModel by viewModels()

    protected lateinit var tipoAttivita: TipoAttivita
    /**
     * Set on reaching the list so the listener calls onControlloFinished only on the first
     * departure after the list was shown.
     */
    protected var listaPresidiSedeWasShown = false

    /**
     * Open so a subclass can change it; it is passed both to viewModel.init and to the list
     * fragment's arguments.
     */
    protected open val isLibero: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
        observeLoading(viewModel.uiState.map { it.isLoading })
    }

    override fun onStart(config: WorkflowConfig) {
        // Throws ClassCastException if the host passes any other WorkflowConfig type.
        val c = config as WorkflowConfig.ControlloLibero
        tipoAttivita = c.tipo
        viewModel.init(requireContext(), TipoAttivitaDisplayMapper.toDisplayString(c.tipo, requireContext()), isLibero)

        // Quando si lascia la lista presidi sede, il controllo viene chiuso
        navController.addOnDestinationChangedListener { _, dest, _ ->
            if (R.id.controlloPresidiSedeFragment == dest.id) {
                listaPresidiSedeWasShown = true
            } else if (listaPresidiSedeWasShown) {
                // Reset before finishing, so a later visit to the list can trigger the finish
                // again.
                listaPresidiSedeWasShown = false
                viewModel.onControlloFinished()
            }
        }
    }

    override fun onNavigateToStart(spec: WorkflowSpec) {
        val risultato = viewModel.getAttivitaAperta()
        // With an open activity, the start destination is popped inclusively, so back from the
        // list does not return to the start screen.
        if (risultato != null) {
            navigateToListaPresidiSede(
                risultato.idAttivita,
                risultato.idSede,
                risultato.qrCodeIniziale,
                NavOptions.Builder().setPopUpTo(spec.navStartDestId, true).build()
            )
        } else {
            navigateToNewActivity(spec)
        }
    }

    protected open fun navigateToNewActivity(spec: WorkflowSpec) {
        val args = ReadQRCodeFragmentArgs(QrCodeHandler.create(tipoAttivita, null, false)).toBundle()
        navigateToStart(spec.navStartDestId, args)
    }

    override fun onBackPressed(): Boolean {
        val currentDest = navController.currentDestination?.id
        // Returning true consumes the back press; on the list, the view model finishes the
        // inspection instead of the default pop.
        if (currentDest == R.id.controlloPresidiSedeFragment) {
            viewModel.onControlloFinished()
            return true
        }
        return false
    }

    protected open fun observeViewModel() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null value means no pending command.
                viewModel.navigation.collect { nav ->
                    if (nav != null) {
                        when (nav) {
                            ControlloLiberoWorkflowNav.NavigateToReadQRScan ->
                                navToReadQR(QrCodeHandler.create(tipoAttivita, null, false))

                            is ControlloLiberoWorkflowNav.NavigateToListaPresidiSede ->
                                navigateToListaPresidiSede(nav.idAttivita, nav.idSede, nav.qrCode)

                            ControlloLiberoWorkflowNav.FinishWithSync ->
                                finishWithSuccess()
                        }
                        // Reports the command as handled to the view model once it has been acted
                        // on.
                        viewModel.onNavigationHandled()
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    when (event) {
                        is ControlloLiberoWorkflowEvent.Error -> showMessageDialog(event.message)
                    }
                }
            }
        }
    }

    /**
     * navOptions defaults to null, so commands from the view model push the list on top of the
     * current back stack.
     */
    private fun navigateToListaPresidiSede(
        idAttivita: Int,
        idSede: String,
        qrCode: String,
        navOptions: NavOptions? = null
    ) {
        // Reads tipoAttivita, so this fails if onStart has not run yet.
        val tipoStr = TipoAttivitaDisplayMapper.toDisplayString(tipoAttivita, requireContext())
        val args = ControlloPresidiSedeFragmentArgs(tipoStr, idAttivita, isLibero, qrCode, idSede)
        navController.navigate(R.id.controlloPresidiSedeFragment, args.toBundle(), navOptions)
    }

    override fun setInfoClienteAttivita(cliente: ClienteSedeDomainModel) {
        viewModel.setInfoClienteAttivita(cliente)
    }

    override fun setQrCode(qrCode: String) {
        // Forwards the scanned code; the view model decides the next navigation.
        viewModel.onQrCodeScanned(qrCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode and data are ignored, so any result for this request code ends the
        // inspection.
        if (requestCode == RapportoActivity.REQUEST_CODE) {
            viewModel.onControlloFinished()
        }
    }
}
