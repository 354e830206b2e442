/*
 * Drives the replacement workflow. The QR code and presidio data it gives the workflow host are
 * read from the view model's UI state, and scanned codes and confirmations are passed back to the
 * view model. Navigation values and events from the view model are collected while the fragment is
 * started and become screen changes, toasts and dialogs. After each non-null navigation value is
 * handled, the fragment calls onNavigationHandled. Presidio data is cleared on creation, after the
 * humidity branch, and when back finds nothing left to pop.
 */
package srl.m3s.faro.app.ui.workflow.sostituzione

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.SostituisciCambioPresidioType
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.Irai
import srl.m3s.faro.app.ui.shared.DialogFactory
import srl.m3s.faro.app.ui.shared.QrCodeHandler
import srl.m3s.faro.app.ui.shared.ReadQRCodeFragmentArgs
import srl.m3s.faro.app.ui.shared.TipoAttivitaDisplayMapper
import srl.m3s.faro.app.ui.workflow.WorkflowFragment
import srl.m3s.faro.app.ui.workflow.WorkflowSpec
import srl.m3s.faro.app.ui.workflow.irai.main.IraiMainFragmentArgs

@AndroidEntryPoint(WorkflowFragment::class)
class SostituzioneWorkflowFragment : Hilt_SostituzioneWorkflowFragment() {

    private val viewModel: SostituzioneWorkflowViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every creation of the fragment, so any presidio data in the view model is
        // emptied before the flows below start being collected.
        viewModel.cleanPresidioData()
        observeViewModel()
        observeLoading(viewModel.uiState.map { it.loading })
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Collection stops when the fragment drops below STARTED and resumes when it is
            // started again, so navigation never runs while the fragment is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigation.collect { nav ->
                    // A null value means there is no pending navigation
                    if (nav == null) return@collect
                    when (nav) {
                        is SostituzioneWorkflowNav.NavigateToShowDatiPresidio -> {
                            // IRAI presidio types open the IRAI main screen with the localized
                            // activity label and the scanned QR. All other types use the shared
                            // data screen, which also receives the note.
                            if (Irai.isIrai(nav.tipoPresidio)) {
                                val tipoAttivita = TipoAttivitaDisplayMapper.toDisplayString(TipoAttivita.SOSTITUZIONE, requireContext())
                                val args = IraiMainFragmentArgs(tipoAttivita, nav.qrCode, false)
                                navController.navigate(R.id.iraiMainFragment, args.toBundle())
                            } else {
                                goToShowDatiPresidio(nav.tipoPresidio, nav.qrCode, nav.note, TipoAttivita.SOSTITUZIONE)
                            }
                        }
                        is SostituzioneWorkflowNav.SubmissionComplete -> {
                            showToast(nav.message)
                            finishWithSuccess()
                        }
                        is SostituzioneWorkflowNav.HumidityCheck -> {
                            showToast(nav.message)
                            // The host records success before moving to the humidity reading, even
                            // though the workflow continues afterwards.
                            workflowActivity.setSuccessResult()
                            goToRilevazioneUmidita(nav.presidioData.codiceQr)
                            // The back stack is reset to QR reading for a new replacement, and the
                            // data is then cleared so the next scan starts empty.
                            resetToReadQR(R.id.readQRCodeFragment, QrCodeHandler.create(TipoAttivita.SOSTITUZIONE, null, false))
                            viewModel.cleanPresidioData()
                        }
                        SostituzioneWorkflowNav.NavigateToReadQRScanNuovo -> {
                            navToReadQR(QrCodeHandler.create(TipoAttivita.SOSTITUZIONE, null, false))
                        }
                        SostituzioneWorkflowNav.RestartQrScan -> {
                            restartQRScan()
                        }
                    }
                    // This is reached after every branch of the when, telling the view model that
                    // the current value has been consumed.
                    viewModel.onNavigationHandled()
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    when (event) {
                        is SostituzioneWorkflowEvent.Error -> {
                            DialogFactory.showError(requireActivity(), event.message)
                        }
                        is SostituzioneWorkflowEvent.Retry -> {
                            DialogFactory.showRetryOrDismiss(requireActivity(), event.message) {
                                // Choosing retry calls the submit action again. Dismissing calls
                                // nothing.
                                viewModel.onSubmitAction()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onNavigateToStart(spec: WorkflowSpec) {
        // The start destination gets a QR handler for the replacement activity with a null second
        // argument and false, the same values used when scanning the new presidio.
        val startDirections = ReadQRCodeFragmentArgs(
            QrCodeHandler.create(TipoAttivita.SOSTITUZIONE, null, false)
        ).toBundle()
        navigateToStart(spec.navStartDestId, startDirections)
    }

    override fun getQrCode(): String {
        val state = viewModel.uiState.value
        // Only NUOVO picks the new presidio's code. Any other requested type, including null if
        // allowed, falls back to the old code. getDatiPresidio below follows the same rule.
        return if (state.requestedPresidio == SostituisciCambioPresidioType.NUOVO) {
            state.qrCodeNuovo
        } else {
            state.qrCodeVecchio
        }
    }

    override fun getDatiPresidio(): PresidioDomainModel {
        return if (viewModel.uiState.value.requestedPresidio == SostituisciCambioPresidioType.NUOVO) {
            viewModel.uiState.value.presidioNuovo
        } else {
            viewModel.uiState.value.presidioDaSostituire
        }
    }

    override fun setQrCode(qrCode: String) {
        viewModel.setQRCode(qrCode)
    }

    override fun onConfirmedDatiPresidio() {
        viewModel.onConfirmedDatiPresidio()
    }

    override fun onBackPressed(): Boolean {
        // A false result from popBackStack means nothing was popped. Data is cleared and false is
        // returned, leaving the back press to the caller.
        if (!navController.popBackStack()) {
            viewModel.cleanPresidioData()
            return false
        }
        return true
    }
}
