/*
 * Connects a shared QR-driven workflow host to a Hilt-injected view model. Host callbacks (QR
 * scans, customer site selection, presidio type choice, checklist loading and submission) are
 * forwarded to the view model, and its current UI state is read back on demand. Two
 * lifecycle-bound collectors turn the view model's navigation commands into screen changes and its
 * events into dialogs or toasts. The presidio type chooser is taken from the activity layout in
 * onStart, so it must be set before any command or callback that shows or hides it.
 */
package srl.m3s.faro.app.ui.workflow.censimento_libero

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavOptions
import dagger.hilt.android.AndroidEntryPoint
import java.util.HashMap
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.ChecklistDomandaDomainModel
import srl.m3s.faro.app.domain.model.ClienteSedeDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio
import srl.m3s.faro.app.ui.rapporto.RapportoActivity
import srl.m3s.faro.app.ui.shared.ChooseCustomerFragmentArgs
import srl.m3s.faro.app.ui.shared.ChoosePresidioTypeListener
import srl.m3s.faro.app.ui.shared.CustomerDataSource
import srl.m3s.faro.app.ui.shared.DialogFactory
import srl.m3s.faro.app.ui.shared.QrCodeHandler
import srl.m3s.faro.app.ui.shared.view.ChoosePresidioTypeView
import srl.m3s.faro.app.ui.workflow.WorkflowConfig
import srl.m3s.faro.app.ui.workflow.WorkflowFragment
import srl.m3s.faro.app.ui.workflow.WorkflowSpec

/**
 * Hilt generates the Hilt_CensimentoLiberoWorkflowFragment base, which extends WorkflowFragment,
 * so the fragment gets both injection and the workflow callbacks it overrides.
 */
@AndroidEntryPoint(WorkflowFragment::class)
class CensimentoLiberoWorkflowFragment : Hilt_CensimentoLiberoWorkflowFragment() {

    /**
     * viewModels() scopes the view model to this fragment instance, so its state outlives
     * configuration changes but is not shared with sibling fragments.
     */
    private val viewModel: CensimentoLiberoWorkflowViewModel by viewModels()

    /**
     * Assigned only in onStart; reaching onTypeChosen or ShowPresidioTypeChooser earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var choosePresidioTypeView: ChoosePresidioTypeView
    /**
     * Null means PresidioCensito commands are silently dropped, though they are still
     * acknowledged.
     */
    private var onCensimentoLiberoPresidioCensitoListener: OnCensimentoLiberoPresidioCensitoListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per fragment creation; repeatOnLifecycle pauses collection below STARTED
        // and restarts it when the fragment is started again.
        observeViewModel()
        // Only the isLoading flag is passed on, so a loading indicator follows that single field
        // of the UI state.
        observeLoading(viewModel.uiState.map { it.isLoading })
    }

    override fun onStart(config: WorkflowConfig) {
        // The chooser lives in the activity's layout, not this fragment's view, and
        // requireActivity throws if the fragment is detached.
        choosePresidioTypeView = requireActivity()
            .findViewById<ChoosePresidioTypeView>(R.id.choose_presidio_read_view)
        // The cast throws ClassCastException if the hosting activity does not implement
        // ChoosePresidioTypeListener.
        choosePresidioTypeView.setContextValues(
            requireActivity(),
            requireActivity() as ChoosePresidioTypeListener
        )
    }

    override fun onNavigateToStart(spec: WorkflowSpec) {
        val attivitaAperta = viewModel.getAttivitaAperta()
        // An open activity with a non-empty site id resumes straight at the surveyed-presidi list;
        // a null activity or an empty id starts over from customer selection.
        if (attivitaAperta != null && attivitaAperta.idSede.isNotEmpty()) {
            viewModel.restoreSede(attivitaAperta.idSede)
            // The site code is not known here, so an empty string is passed in its place.
            val args = CensimentoLiberoPresidiCensitiFragmentArgs(attivitaAperta.idSede, "")
            val navOptions = NavOptions.Builder()
                .setPopUpTo(spec.navStartDestId, true).build()
            navController.navigate(
                R.id.censimentoLiberoPresidiCensitiFragment,
                args.toBundle(), navOptions
            )
        } else {
            navigateToStart(
                spec.navStartDestId,
                ChooseCustomerFragmentArgs(CustomerDataSource.Archive()).toBundle()
            )
        }
    }

    /**
     * Both getters read a synchronous snapshot of the current state, so they reflect only what the
     * view model has already applied.
     */
    override fun getDatiPresidio(): PresidioDomainModel? =
        viewModel.uiState.value.presidioData

    override fun getQrCode(): String =
        viewModel.uiState.value.qrCode

    override fun setQrCode(qrCode: String) {
        viewModel.onQrCodeScanned(qrCode)
    }

    override fun setInfoClienteAttivita(cliente: ClienteSedeDomainModel) {
        viewModel.onClientSedeSelected(cliente)
    }

    override fun onTypeChosen(type: TipoPresidio) {
        viewModel.onPresidioTypeChosen(type)
        // The chooser is hidden right after a choice and reappears only on a
        // ShowPresidioTypeChooser command.
        choosePresidioTypeView.visibility = View.GONE
    }

    override fun onClearPresidioType() {
        viewModel.onClearTypeSelection()
    }

    override suspend fun loadChecklist(sigla: String): List<ChecklistDomandaDomainModel> =
        viewModel.loadChecklist(sigla)

    override fun submitChecklist(answers: HashMap<Int, String>, note: String) {
        viewModel.onChecklistCompleted(answers, note)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result for this request code finishes the workflow successfully, whatever the
        // resultCode or data.
        if (requestCode == RapportoActivity.REQUEST_CODE)
            finishWithSuccess()
    }

    fun setOnPresidioCensitoListener(listener: OnCensimentoLiberoPresidioCensitoListener?) {
        onCensimentoLiberoPresidioCensitoListener = listener
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null value means no pending command; it skips the acknowledgement below.
                viewModel.navigation.collect { nav ->
                    nav ?: return@collect
                    when (nav) {
                        is CensimentoLiberoWorkflowNav.NavigateToShowDatiPresidio ->
                            goToShowDatiPresidio(
                                nav.tipoPresidio,
                                nav.codiceQR,
                                nav.classeRischio,
                                TipoAttivita.CENSIMENTO
                            )

                        CensimentoLiberoWorkflowNav.NavigateToPresidiCensitiList -> {
                            val sede = viewModel.uiState.value.sede
                            // With no site in state, both arguments fall back to empty strings.
                            val args = CensimentoLiberoPresidiCensitiFragmentArgs(
                                sede?.id ?: "", sede?.codice ?: ""
                            )
                            val navOptions = NavOptions.Builder()
                                .setPopUpTo(R.id.chooseCustomerFragment, true).build()
                            navController.navigate(
                                R.id.censimentoLiberoPresidiCensitiFragment,
                                args.toBundle(), navOptions
                            )
                        }

                        CensimentoLiberoWorkflowNav.ShowPresidioTypeChooser -> {
                            choosePresidioTypeView.refreshTypes()
                            choosePresidioTypeView.visibility = View.VISIBLE
                        }

                        CensimentoLiberoWorkflowNav.NavigateBackToCensitiList -> {
                            // inclusive = false keeps the list itself on top; presidio data is
                            // cleared only after the pop.
                            navController.popBackStack(
                                R.id.censimentoLiberoPresidiCensitiFragment, inclusive = false
                            )
                            viewModel.cleanPresidioData()
                        }

                        CensimentoLiberoWorkflowNav.RestartQrScan -> {
                            // Looks the chooser up again by the same id instead of using the
                            // field, hiding it before the QR scan restarts.
                            requireActivity().findViewById<View>(R.id.choose_presidio_read_view)
                                .visibility = View.GONE
                            restartQRScan()
                            viewModel.cleanPresidioData()
                        }

                        is CensimentoLiberoWorkflowNav.HumidityCheck -> {
                            // Opens the humidity screen first, then rewinds the stack to the QR
                            // reader with a fresh CENSIMENTO_LIBERO handler, so the next scan
                            // starts clean.
                            goToRilevazioneUmidita(nav.presidioData.codiceQr)
                            resetToReadQR(
                                R.id.readQRCodeFragment,
                                QrCodeHandler.create(TipoAttivita.CENSIMENTO_LIBERO, null, false)
                            )
                            viewModel.cleanPresidioData()
                        }

                        is CensimentoLiberoWorkflowNav.PresidioCensito ->
                            onCensimentoLiberoPresidioCensitoListener?.onPresidioCensito(nav.presidioData)
                    }
                    // Runs after whichever branch matched, so every non-null command is
                    // acknowledged exactly once per emission.
                    viewModel.onNavigationHandled()
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Events are not acknowledged: errors show a dialog, Retry offers resubmission or
                // closing the activity, and a presidio data error hands its retry back to the view
                // model.
                viewModel.events.collect { event ->
                    when (event) {
                        is CensimentoLiberoWorkflowEvent.Error ->
                            showMessageDialog(event.message)

                        is CensimentoLiberoWorkflowEvent.Retry ->
                            DialogFactory.showRetryCheckOrHome(
                                requireActivity(), event.message,
                                onRetry = { viewModel.retrySubmission() },
                                onHome = { requireActivity().finish() }
                            )

                        is CensimentoLiberoWorkflowEvent.SubmissionComplete ->
                            showToast(event.message)

                        is CensimentoLiberoWorkflowEvent.DatiPresidioError ->
                            DialogFactory.showDatiPresidioError(
                                requireActivity(), event.message,
                                onRestartQrScan = { viewModel.handleDatiPresidioErrorRetry() }
                            )
                    }
                }
            }
        }
    }
}
