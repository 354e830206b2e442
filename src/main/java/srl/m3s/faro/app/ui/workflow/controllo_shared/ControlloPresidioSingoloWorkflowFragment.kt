/*
 * Runs the workflow for checking a single presidio by handing every decision to the view model and
 * turning its output into screens and dialogs. onStart takes the ControlloPresidioSingolo config,
 * stores the activity type and starts the view model. The workflow's calls for QR scans, checklist
 * loading and checklist submission are passed straight to the view model. The view model's uiState
 * supplies the loading flag, the presidio data and the QR code. Two flows drive the UI: one with
 * navigation commands, each confirmed back to the view model once handled, and one with error and
 * retry dialogs.
 */
package srl.m3s.faro.app.ui.workflow.controllo_shared

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.ui.shared.DialogFactory
import srl.m3s.faro.app.ui.shared.QrCodeHandler
import srl.m3s.faro.app.ui.shared.ReadQRCodeFragmentArgs
import srl.m3s.faro.app.ui.shared.TipoAttivitaDisplayMapper
import srl.m3s.faro.app.ui.workflow.WorkflowConfig
import srl.m3s.faro.app.ui.workflow.WorkflowFragment
import srl.m3s.faro.app.ui.workflow.WorkflowSpec
import srl.m3s.faro.app.ui.workflow.controllo_libero.ControlloLiberoPresidioDataOfflineFragmentArgs
import srl.m3s.faro.app.ui.workflow.irai.main.IraiMainFragmentArgs
import srl.m3s.faro.app.util.Utils

@AndroidEntryPoint(WorkflowFragment::class)
class ControlloPresidioSingoloWorkflowFragment : Hilt_ControlloPresidioSingoloWorkflowFragment() {

    private val viewModel: ControlloPresidioSingoloWorkflowViewModel by viewModels()
    /**
     * Set only in onStart, so the navigation handlers and onNavigateToStart must not run before
     * it, or reading it throws.
     */
    private lateinit var tipoAttivita: TipoAttivita

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The collectors are registered here, but their repeatOnLifecycle blocks run only while
        // the fragment is at least STARTED and are cancelled when it stops.
        observeViewModel()
        observeLoading(viewModel.uiState.map { it.isLoading })
    }

    override fun onStart(config: WorkflowConfig) {
        // Any other WorkflowConfig subtype makes this cast throw a ClassCastException.
        val cfg = config as WorkflowConfig.ControlloPresidioSingolo
        tipoAttivita = cfg.tipo
        viewModel.init(tipoAttivita, cfg.idAttivita, cfg.isLibero)
    }

    override fun onNavigateToStart(spec: WorkflowSpec) {
        // The QR reader is opened with a handler built from the stored activity type, with null
        // and false as its other arguments.
        navigateToStart(spec.navStartDestId, ReadQRCodeFragmentArgs(QrCodeHandler.create(tipoAttivita, null, false)).toBundle())
    }

    override fun getDatiPresidio() = viewModel.uiState.value.presidioData

    override fun getQrCode(): String =
        viewModel.uiState.value.qrCode
    /**
     * Connectivity is sampled when the code is scanned, so the view model gets the network state
     * at that moment.
     */
    override fun setQrCode(qrCode: String) { viewModel.onQrCodeScanned(qrCode, Utils.isConnectivityAvailable(requireActivity())) }

    override suspend fun loadChecklist(sigla: String) = viewModel.loadChecklist(sigla)

    override fun submitChecklist(answers: HashMap<Int, String>, note: String) {
        viewModel.onCheckListDone(answers, note)
    }

    private fun observeViewModel() {
        // Navigation events
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigation.collect { nav ->
                    when (nav) {
                        // return@collect leaves only this lambda, so a null value also skips
                        // onNavigationHandled below.
                        null -> return@collect
                        is ControlloPresidioSingoloWorkflowNav.NavigateToShowDatiPresidio ->
                            goToShowDatiPresidio(nav.tipoPresidio, nav.codiceQR, nav.notePrecedenti, tipoAttivita)

                        is ControlloPresidioSingoloWorkflowNav.NavigateToShowDatiPresidioOffline ->
                            navController.navigate(
                                R.id.controlloLiberoPresidioDataOfflineFragment,
                                ControlloLiberoPresidioDataOfflineFragmentArgs(
                                    TipoAttivitaDisplayMapper.toDisplayString(tipoAttivita, requireContext()),
                                    nav.tipoPresidio.sigla(),
                                    nav.codiceQR
                                ).toBundle()
                            )

                        is ControlloPresidioSingoloWorkflowNav.NavigateToIraiMain ->
                            navController.navigate(
                                R.id.iraiMainFragment,
                                IraiMainFragmentArgs(
                                    TipoAttivitaDisplayMapper.toDisplayString(nav.tipoAttivita, requireContext()),
                                    nav.codiceQR,
                                    false
                                ).toBundle()
                            )

                        is ControlloPresidioSingoloWorkflowNav.SubmissionComplete -> {
                            showToast(nav.message)
                            // Finishing the host activity closes the whole workflow once the
                            // submission is done.
                            requireActivity().finish()
                        }

                        is ControlloPresidioSingoloWorkflowNav.HumidityCheck -> {
                            showToast(nav.message)
                            // The humidity screen opens first. The back stack is then reset to the
                            // QR reader and the presidio data cleared, so the next scan starts
                            // from an empty state.
                            goToRilevazioneUmidita(nav.presidioData.codiceQr)
                            resetToReadQR(R.id.readQRCodeFragment, QrCodeHandler.create(tipoAttivita, null, false))
                            viewModel.cleanPresidioData()
                        }

                        // This is an object match rather than an is check, so RestartQrScan is a
                        // single instance.
                        ControlloPresidioSingoloWorkflowNav.RestartQrScan -> {
                            restartQRScan()
                            viewModel.cleanPresidioData()
                        }
                    }
                    // Every non-null command handled above is acknowledged here, so the view model
                    // can clear it.
                    viewModel.onNavigationHandled()
                }
            }
        }

        // Events (error/retry dialogs)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Error shows a message only, while Retry also offers a button that calls the view
                // model again.
                viewModel.events.collect { event ->
                    when (event) {
                        is ControlloPresidioSingoloWorkflowEvent.Error ->
                            DialogFactory.showError(requireActivity(), event.message)

                        is ControlloPresidioSingoloWorkflowEvent.Retry ->
                            DialogFactory.showRetryOrDismiss(requireActivity(), event.message) {
                                // This runs only if the user picks retry in the dialog. Dismissing
                                // it does nothing more.
                                viewModel.retrySubmission()
                            }
                    }
                }
            }
        }

    }
}
