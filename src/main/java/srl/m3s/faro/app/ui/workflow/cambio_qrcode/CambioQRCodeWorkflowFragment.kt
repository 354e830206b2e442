/*
 * Android fragment for the Cambio QR Code workflow: first it scans the code of the presidio to
 * replace, then a new one. onCreate clears the ViewModel's presidio data and sets up two
 * collectors that run while the fragment is started. Navigation events go to the IRAI screen, the
 * data display, the second scan or completion, and error events are shown as dialogs. The base
 * class's workflow hooks read the current uiState snapshot. Scanned codes flow back into the
 * ViewModel through setQrCode.
 */
package srl.m3s.faro.app.ui.workflow.cambio_qrcode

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

/**
 * Fragment for Cambio QR Code workflow.
 *
 * Slim UI-only fragment that delegates all business logic to the ViewModel.
 */
@AndroidEntryPoint(WorkflowFragment::class)
class CambioQRCodeWorkflowFragment : Hilt_CambioQRCodeWorkflowFragment() {

    val viewModel: CambioQRCodeWorkflowViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Presidio data held in the ViewModel is cleared at each onCreate, before either collector
        // is launched.
        viewModel.cleanPresidioData()
        observeViewModel()
        // Only the isLoading field of the state is passed to the base class's loading observer.
        observeLoading(viewModel.uiState.map { it.isLoading })
    }

    override fun onNavigateToStart(spec: WorkflowSpec) {
        // The first scan in the workflow targets the presidio marked DA_SOSTITUIRE, with the
        // census-with-list mode turned off.
        val args = ReadQRCodeFragmentArgs(
            qrHandler = QrCodeHandler.create(
                TipoAttivita.CAMBIO_QRCODE,
                SostituisciCambioPresidioType.DA_SOSTITUIRE,
                isACensimentoWithLista = false
            )
        )
        navigateToStart(spec.navStartDestId, args.toBundle())
    }

    // ── Core interface implementation ───────────────────────────────────

    override fun getQrCode(): String? {
        val state = viewModel.uiState.value
        // For example, while requestedPresidio is NUOVO this returns qrCodeNuovo; for any other
        // value, including DA_SOSTITUIRE, it returns qrCodeVecchio.
        return if (state.requestedPresidio == SostituisciCambioPresidioType.NUOVO) {
            state.qrCodeNuovo
        } else {
            state.qrCodeVecchio
        }
    }

    override fun getDatiPresidio(): PresidioDomainModel? {
        // This is always the presidio to replace, whichever QR code is currently requested.
        return viewModel.uiState.value.presidioDaSostituire
    }

    override fun setQrCode(qrCode: String) {
        viewModel.setQRCode(qrCode)
    }

    // ── Confirmation for swap workflow ──────────────────────────────────

    override fun onConfirmedDatiPresidio() {
        viewModel.onConfirmedDatiPresidio()
    }

    override fun onBackPressed(): Boolean {
        // Back presses always clear the presidio data before returning false.
        viewModel.cleanPresidioData()
        return false
    }

    // ── Observation ─────────────────────────────────────────────────────

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Collection is cancelled when the fragment drops below STARTED and starts again the
            // next time it reaches STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigation.collect { event ->
                    event?.let {
                        when (it) {
                            is CambioQRCodeWorkflowNav.RestartQrScan -> {
                                restartQRScan()
                            }

                            is CambioQRCodeWorkflowNav.NavigateToShowDatiPresidio -> {
                                // IRAI presidio types go straight to IraiMainFragment with
                                // eliminaAzione false; every other type uses the shared data
                                // screen.
                                if (Irai.isIrai(it.tipoPresidio)) {
                                    val mainIraiArgs = IraiMainFragmentArgs(
                                        tipoAttivita = TipoAttivitaDisplayMapper.toDisplayString(TipoAttivita.CAMBIO_QRCODE, requireContext()),
                                        codiceQR = it.codiceQR,
                                        eliminaAzione = false
                                    )

                                    navController.navigate(
                                        R.id.iraiMainFragment,
                                        mainIraiArgs.toBundle()
                                    )
                                } else {
                                    goToShowDatiPresidio(
                                        it.tipoPresidio,
                                        it.codiceQR,
                                        it.note,
                                        TipoAttivita.CAMBIO_QRCODE
                                    )
                                }
                            }

                            is CambioQRCodeWorkflowNav.NavigateToReadQRScanNuovo -> {
                                // The second scan uses the same activity type but targets the
                                // NUOVO presidio.
                                navToReadQR(
                                    QrCodeHandler.create(
                                        TipoAttivita.CAMBIO_QRCODE,
                                        SostituisciCambioPresidioType.NUOVO,
                                        isACensimentoWithLista = false
                                    )
                                )
                            }

                            is CambioQRCodeWorkflowNav.SubmissionComplete -> {
                                showToast(it.message)
                                // The toast is shown before the workflow finishes, so the message
                                // appears even though the fragment is closing.
                                finishWithSuccess()
                            }
                        }
                        // This acknowledgement runs after every non-null navigation event,
                        // including SubmissionComplete after finishWithSuccess.
                        viewModel.onNavigationHandled()
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Unlike navigation events, these events are consumed without any acknowledgement
                // call back to the ViewModel.
                viewModel.events.collect { event ->
                    when (event) {
                        is CambioQRCodeWorkflowEvent.Error -> {
                            DialogFactory.showError(requireActivity(), event.message)
                        }

                        is CambioQRCodeWorkflowEvent.Retry -> {
                            // Choosing retry calls onSubmitAction again; dismissing the dialog
                            // starts no action here.
                            DialogFactory.showRetryOrDismiss(
                                requireActivity(), event.message
                            ) { viewModel.onSubmitAction() }
                        }
                    }
                }
            }
        }
    }

}
