/*
 * Runs the inspection workflow: it takes a scanned QR code, asks the view model for the presidio
 * data and then routes by the presidio type it gets back. The view model's uiState holds all
 * state, and the fragment reads it directly through uiState.value. Two flows are collected while
 * the fragment is at least STARTED: one carries navigation events and one carries error events.
 * Setting a QR code first checks connectivity; with no network the user may save the code, and the
 * activity closes either way.
 */
package srl.m3s.faro.app.ui.workflow.ispezione

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.Irai
import srl.m3s.faro.app.ui.shared.QrCodeHandler
import srl.m3s.faro.app.ui.shared.ReadQRCodeFragmentArgs
import srl.m3s.faro.app.ui.shared.TipoAttivitaDisplayMapper
import srl.m3s.faro.app.ui.workflow.WorkflowFragment
import srl.m3s.faro.app.ui.workflow.WorkflowSpec
import srl.m3s.faro.app.ui.workflow.irai.main.IraiMainFragmentArgs
import srl.m3s.faro.app.util.Utils

@AndroidEntryPoint(WorkflowFragment::class)
class IspezioneWorkflowFragment : Hilt_IspezioneWorkflowFragment() {

    private val viewModel: IspezioneWorkflowViewModel by viewModels()

    override fun getDatiPresidio(): PresidioDomainModel? = viewModel.uiState.value.presidioData

    override fun getQrCode(): String =
        viewModel.uiState.value.qrCode
    override fun setQrCode(qrCode: String) {
            // The fetch starts only when setQRCode returns true; on false nothing further happens
            // here.
            if (viewModel.setQRCode(qrCode)) {
                requestDatiPresidioIspezione()
            }
        }

    // ==================================================================
    // Fragment lifecycle
    // ==================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears any presidio data the view model already holds before the observers attach, so
        // this workflow does not begin from leftover data.
        viewModel.cleanPresidioData()
        observeViewModel()

        // Set up loading observer, with the callback logic for when loading finishes
        observeLoadingWithCallback(viewModel.uiState.map { it.isLoading }) {
            // This callback runs when loading finishes; if no tipoPresidio has been set by then,
            // no navigation happens at all.
            val tipoPresidio = viewModel.uiState.value.tipoPresidio
            if (tipoPresidio != null) {
                val qrCodeId = viewModel.uiState.value.qrCode
                // Irai types go to the Irai main screen with the display string for ISPEZIONE;
                // every other type goes to the generic presidio data screen.
                if (Irai.isIrai(tipoPresidio)) {
                    val tipoAttivitaStr =
                        TipoAttivitaDisplayMapper.toDisplayString(TipoAttivita.ISPEZIONE, requireContext())
                    val action =
                        IraiMainFragmentArgs(tipoAttivitaStr, qrCodeId, false).toBundle()
                    navController.navigate(R.id.iraiMainFragment, action)
                } else {
                    goToShowDatiPresidio(
                        tipoPresidio,
                        qrCodeId,
                        "",
                        TipoAttivita.ISPEZIONE
                    )
                }
            }
        }
    }

    /**
     * Restarting sends the user back to the QR reader, set up for an ISPEZIONE scan.
     */
    override fun onNavigateToStart(spec: WorkflowSpec) {
        val action =
            ReadQRCodeFragmentArgs(
                QrCodeHandler.create(TipoAttivita.ISPEZIONE, null, false)
            ).toBundle()
        navigateToStart(spec.navStartDestId, action)
    }

    // ==================================================================
    // ViewModel observation
    // ==================================================================

    private fun observeViewModel() {
        // Observe navigation events
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigation.collect { event ->
                    event?.let {
                        when (it) {
                            IspezioneWorkflowNav.NavigateToHumidity -> {
                                // If presidioData is null, this branch does nothing, yet the event
                                // is still marked handled below.
                                viewModel.uiState.value.presidioData?.let {
                                    goToRilevazioneUmidita(
                                        it.codiceQr
                                    )
                                }
                            }
                            IspezioneWorkflowNav.SubmissionComplete -> requireActivity().finish()
                            IspezioneWorkflowNav.Dismiss -> requireActivity().finish()
                        }
                        // Runs after every non-null event, so each event is acted on once and is
                        // not repeated when collection restarts on STARTED.
                        viewModel.onNavigationHandled()
                    }
                }
            }
        }

        // Observe one-time events
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    when (event) {
                        is IspezioneWorkflowEvent.Error -> {
                            // Once the user dismisses the error dialog, the QR scan restarts.
                            showMessageDialog(event.message) { this@IspezioneWorkflowFragment.restartQRScan() }
                        }
                    }
                }
            }
        }
    }

    private fun requestDatiPresidioIspezione() {
        val qrCodeId = viewModel.uiState.value.qrCode
        // The code is removed from the saved set before the network check. When offline, it is
        // saved again only if the user picks the save button; choosing no closes the activity and
        // the code is dropped.
        viewModel.deleteQrCode(qrCodeId)

        val activity = requireActivity()
        if (!Utils.isConnectivityAvailable(activity)) {
            AlertDialog.Builder(requireContext())
                .setTitle(resources.getString(R.string.attenzione))
                .setMessage(resources.getString(R.string.no_internet_connection_for_ispezione))
                .setPositiveButton(resources.getString(R.string.salva_qrcode)) { _, _ ->
                    viewModel.saveQrCode(qrCodeId)
                    requireActivity().finish()
                }
                .setNegativeButton(resources.getString(R.string.no)) { _, _ ->
                    requireActivity().finish()
                }
                .show()
        } else {
            // When online, this request changes the loading state, and the end of loading triggers
            // the navigation callback set up in onCreate.
            viewModel.requestDatiPresidio()
        }
    }
}
