/*
 * Runs the scheduled census workflow by passing screen callbacks (QR code, customer, presidio
 * data, type choice, checklist answers) to CensimentoProgrammatoWorkflowViewModel. It turns the
 * view model's navigation and event streams into navigation calls, dialogs, toasts and view
 * visibility changes. isMassivo is set in onStart(config) and read by navigateToDaCensire, so any
 * navigation to the da-censire list before onStart passes false. Each navigation value is
 * acknowledged with onNavigationHandled once it is acted on. Both streams are collected only while
 * the fragment is at least STARTED.
 */
package srl.m3s.faro.app.ui.workflow.censimento_programmato

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavOptions
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.ChecklistDomandaDomainModel
import srl.m3s.faro.app.domain.model.ClienteSedeDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio
import srl.m3s.faro.app.ui.rapporto.RapportoActivity
import srl.m3s.faro.app.ui.shared.ChoosePresidioTypeListener
import srl.m3s.faro.app.ui.shared.ChooseCustomerFragmentArgs
import srl.m3s.faro.app.ui.shared.CustomerDataSource
import srl.m3s.faro.app.ui.shared.DialogFactory
import srl.m3s.faro.app.ui.shared.QrCodeHandler
import srl.m3s.faro.app.ui.shared.view.ChoosePresidioTypeView
import srl.m3s.faro.app.ui.workflow.WorkflowConfig
import srl.m3s.faro.app.ui.workflow.WorkflowFragment
import srl.m3s.faro.app.ui.workflow.WorkflowSpec

/**
 * The annotation names WorkflowFragment as the real base class; the generated Hilt_ parent extends
 * it, and the overridden workflow callbacks below come from there.
 */
@AndroidEntryPoint(WorkflowFragment::class)
class CensimentoProgrammatoWorkflowFragment : Hilt_CensimentoProgrammatoWorkflowFragment() {

    private val viewModel: CensimentoProgrammatoWorkflowViewModel by viewModels()
    /**
     * Defaults to false and is replaced by the config's massivo flag in onStart; it is copied into
     * the arguments of every navigation to the da-censire list.
     */
    private var isMassivo = false
    /**
     * Set only through setOnPresidioChangeListener and used only for PresidioChanged events; while
     * null, those events are dropped.
     */
    private var onCensimentoProgrammatoPresidioDaCensireChangeListener: OnCensimentoProgrammatoPresidioDaCensireChangeListener? =
        null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both collectors are launched once here, but repeatOnLifecycle pauses them below STARTED
        // and restarts them on return.
        observeViewModel()
        // The loading indicator follows only the isCallingApi flag of the UI state.
        observeLoading(viewModel.uiState.map { it.isCallingApi })
    }

    override fun onStart(config: WorkflowConfig) {
        // The cast throws ClassCastException if this fragment is started with any other
        // WorkflowConfig subtype.
        isMassivo = (config as WorkflowConfig.CensimentoProgrammato).massivo
        viewModel.init(isMassivo)
    }

    override fun onNavigateToStart(spec: WorkflowSpec) {
        // The start destination is the customer chooser limited to scheduled CENSIMENTO
        // activities. If the view model reports an open activity, it is restored and the flow
        // jumps straight to that activity's list, leaving the chooser below it on the back stack.
        navigateToStart(spec.navStartDestId, ChooseCustomerFragmentArgs(CustomerDataSource.Scheduled(TipoAttivita.CENSIMENTO)).toBundle())
        viewModel.getAttivitaAperta()?.let {
            viewModel.restoreAttivitaAperta(it)
            navigateToDaCensire(it.idAttivita, it.idSede)
        }
    }

    /**
     * With navOptions null the list is pushed with default options; BackToDaCensireList passes an
     * inclusive popUpTo so an existing list entry is replaced.
     */
    fun navigateToDaCensire(idAttivita: Int, idSede: String, navOptions: NavOptions? = null) {
        val args = CensimentoProgrammatoPresidiDaCensireFragmentArgs(idAttivita, idSede, isMassivo).toBundle()
        navController.navigate(R.id.censimentoProgrammatoPresidiDaCensireFragment, args, navOptions)
    }

    override fun getDatiPresidio(): PresidioDomainModel = viewModel.getDatiPresidio()

    /**
     * Returns an empty string when the UI state holds no QR code.
     */
    override fun getQrCode(): String = viewModel.uiState.value.qrCode.orEmpty()

    override fun setQrCode(qrCode: String) {
        viewModel.onQrCodeScanned(qrCode)
    }

    override fun setInfoClienteAttivita(cliente: ClienteSedeDomainModel) {
        viewModel.setInfoClienteAttivita(cliente)
    }

    override fun setInfoPresidio(model: PresidioDomainModel) {
        viewModel.setInfoPresidio(model)
    }

    override fun popToListaPresidiDaCensire() {
        // Pops everything above the da-censire list but keeps the list itself, because inclusive
        // is false.
        navController.popBackStack(R.id.censimentoProgrammatoPresidiDaCensireFragment, false)
    }

    override fun onTypeChosen(type: TipoPresidio) {
        viewModel.onTypeChosen(type)
    }

    override fun onClearPresidioType() {
        viewModel.onClearPresidioType()
    }

    override fun isPresidioCensito(presidio: PresidioDomainModel): Boolean = viewModel.isPresidioCensito(presidio)

    override suspend fun loadChecklist(sigla: String): List<ChecklistDomandaDomainModel> =
        viewModel.loadChecklist(sigla)

    override fun submitChecklist(answers: HashMap<Int, String>, note: String) {
        viewModel.onCheckListDone(answers, note)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result carrying RapportoActivity.REQUEST_CODE ends the workflow with success;
        // resultCode and data are not checked.
        if (requestCode == RapportoActivity.REQUEST_CODE)
            finishWithSuccess()
    }

    fun setOnPresidioChangeListener(listener: OnCensimentoProgrammatoPresidioDaCensireChangeListener?) {
        onCensimentoProgrammatoPresidioDaCensireChangeListener = listener
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null value is ignored, so only non-null navigation values are acted on and
                // acknowledged.
                viewModel.navigation.collect { nav ->
                    nav?.let {
                        when (it) {
                            is CensimentoProgrammatoWorkflowNav.NavigateToDaCensireList ->
                                navigateToDaCensire(it.idAttivita, it.idSede)

                            is CensimentoProgrammatoWorkflowNav.NavigateToReadQRScan ->
                                navToReadQR(
                                    QrCodeHandler.create(
                                        TipoAttivita.CENSIMENTO,
                                        null,
                                        it.backToListaPresidiDaCensire
                                    )
                                )
                            // Scanning started from the list always creates the QR handler with
                            // false as the last flag, while NavigateToReadQRScan takes that flag
                            // from the navigation value.
                            CensimentoProgrammatoWorkflowNav.NavigateToReadQRScanFromLista -> {
                                navToReadQR(QrCodeHandler.create(TipoAttivita.CENSIMENTO, null, false))
                            }

                            is CensimentoProgrammatoWorkflowNav.NavigateToShowDatiPresidio ->
                                goToShowDatiPresidio(it.tipoPresidio, it.codiceQR, it.classeRischio, TipoAttivita.CENSIMENTO)

                            is CensimentoProgrammatoWorkflowNav.HumidityCheck -> {
                                // The humidity screen is opened, then the stack is reset to the QR
                                // reader with the list flag from the event, and the presidio data
                                // is cleared only after both navigation calls.
                                goToRilevazioneUmidita(it.presidioData.codiceQr)
                                resetToReadQR(
                                    R.id.readQRCodeFragment,
                                    QrCodeHandler.create(TipoAttivita.CENSIMENTO, null, it.isDaCensireListActive)
                                )
                                viewModel.cleanPresidioData()
                            }

                            is CensimentoProgrammatoWorkflowNav.RestartFromNewQRScan -> {
                                // Same reset as the humidity branch but without opening another
                                // screen, so the next scan starts from empty presidio data.
                                resetToReadQR(
                                    R.id.readQRCodeFragment,
                                    QrCodeHandler.create(TipoAttivita.CENSIMENTO, null, it.isDaCensireListActive)
                                )
                                viewModel.cleanPresidioData()
                            }

                            CensimentoProgrammatoWorkflowNav.BackToDaCensireList -> {
                                // Uses the current state snapshot; a missing sede gives an empty
                                // id.
                                val state = viewModel.uiState.value
                                navigateToDaCensire(
                                    state.idAttivita,
                                    state.sede?.id.orEmpty(),
                                    NavOptions.Builder()
                                        .setPopUpTo(R.id.censimentoProgrammatoPresidiDaCensireFragment, true)
                                        .build()
                                )
                            }
                        }
                        // Runs after every branch of the when, marking the value as consumed in
                        // the view model.
                        viewModel.onNavigationHandled()
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Events carry no acknowledgement call; each kind maps to one UI action.
                viewModel.events.collect { event ->
                    when (event) {
                        is CensimentoProgrammatoWorkflowEvent.Success -> showToast(event.message)
                        is CensimentoProgrammatoWorkflowEvent.Error -> showMessageDialog(event.message)
                        is CensimentoProgrammatoWorkflowEvent.DatiPresidioError ->
                            DialogFactory.showDatiPresidioError(
                                requireActivity(),
                                event.message,
                            ) { viewModel.retryAfterDatiPresidioError() }

                        is CensimentoProgrammatoWorkflowEvent.RetryOrHome ->
                            DialogFactory.showRetryCheckOrHome(
                                requireActivity(),
                                event.message,
                                { viewModel.retryCensimento() },
                                {
                                    // The home choice finishes the host activity directly, without
                                    // finishWithSuccess.
                                    requireActivity().finish()
                                },
                            )

                        CensimentoProgrammatoWorkflowEvent.RequestPresidioTypeSelection -> {
                            // The view is looked up in the activity, not in this fragment's
                            // layout. setContextValues runs only if it is a
                            // ChoosePresidioTypeView, and the listener is the activity only when
                            // it implements ChoosePresidioTypeListener, otherwise null.
                            val view =
                                requireActivity().findViewById<View>(R.id.choose_presidio_read_view)
                            (view as? ChoosePresidioTypeView)?.setContextValues(
                                requireActivity(),
                                requireActivity() as? ChoosePresidioTypeListener,
                            )
                            // The view is made visible even when the cast above failed and no
                            // context values were set.
                            view.visibility = View.VISIBLE
                        }

                        // Hides the same activity view that RequestPresidioTypeSelection shows.
                        CensimentoProgrammatoWorkflowEvent.PresidioTypeSelectionCleared ->
                            requireActivity().findViewById<View>(R.id.choose_presidio_read_view).visibility =
                                View.GONE

                        CensimentoProgrammatoWorkflowEvent.PresidioChanged ->
                            onCensimentoProgrammatoPresidioDaCensireChangeListener?.onPresidioChange()
                    }
                }
            }
        }
    }

}
