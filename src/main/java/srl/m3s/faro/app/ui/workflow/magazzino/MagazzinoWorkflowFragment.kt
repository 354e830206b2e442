/*
 * Hosts the warehouse workflow. It reads the site id and name from the config in onStart, then
 * sends each chosen flow to its own ViewModel and screen. startFlow records currentFlow, and
 * activeAction maps it to one of three ViewModels. The QR, presidio-detail and checklist callbacks
 * from the shared screens are forwarded to that ViewModel, or fall back to null or empty values
 * when none is active. Connectivity is checked before the insert, update and delete flows start,
 * and again on checklist submission and deletion. returnToGestione clears the flow and pops back
 * to the management screen.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.ChecklistDomandaDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio
import srl.m3s.faro.app.ui.shared.ChoosePresidioTypeListener
import srl.m3s.faro.app.ui.shared.DialogFactory
import srl.m3s.faro.app.ui.shared.QrCodeHandler
import srl.m3s.faro.app.ui.shared.view.ChoosePresidioTypeView
import srl.m3s.faro.app.ui.workflow.WorkflowActivity
import srl.m3s.faro.app.ui.workflow.WorkflowConfig
import srl.m3s.faro.app.ui.workflow.WorkflowFragment
import srl.m3s.faro.app.ui.workflow.WorkflowSpec
import srl.m3s.faro.app.util.Utils

/**
 * Host fragment per il workflow Magazzino: orchestrazione dei flussi
 * (Elenco/Inserisci/Aggiorna/Elimina dispositivo) e i 3 ViewModel dedicati.
 *
 * I dati specifici arrivano da [WorkflowConfig.Magazzino] (idSede + nome).
 */
@AndroidEntryPoint(WorkflowFragment::class)
class MagazzinoWorkflowFragment : Hilt_MagazzinoWorkflowFragment() {

    /**
     * Null means no flow is active, so activeAction returns null and every forwarded callback
     * becomes a no-op or returns an empty value.
     */
    internal var currentFlow: MagazzinoFlow? = null
    /**
     * Assigned in onStart. onNavigateToStart and startFlow read it, so they must run after onStart
     * or the lateinit access throws.
     */
    private lateinit var magazzinoIdSede: String
    private var nomeMagazzino: String = ""
    /**
     * Assigned in onStart. onTypeChosen and returnToGestione touch it, so they also depend on
     * onStart having run.
     */
    internal lateinit var choosePresidioTypeView: ChoosePresidioTypeView

    /**
     * Delegated with viewModels(), so all three ViewModels are scoped to this host fragment rather
     * than to the child destinations it navigates between.
     */
    internal val inserisciViewModel: MagazzinoInserisciDispositivoViewModel by viewModels()
    internal val aggiornaViewModel: MagazzinoAggiornaDispositivoViewModel by viewModels()
    internal val eliminaViewModel: MagazzinoEliminaDispositivoViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers for all three flows are registered once per fragment instance, whichever flow
        // is later started.
        observeInserisci()
        observeAggiorna()
        observeElimina()
    }

    override fun onStart(config: WorkflowConfig) {
        // The cast throws ClassCastException if any config other than Magazzino is passed.
        val magazzinoConfig = config as WorkflowConfig.Magazzino
        magazzinoIdSede = magazzinoConfig.idSede
        nomeMagazzino = magazzinoConfig.nome
        // The view is looked up in the activity layout, and the activity itself must implement
        // ChoosePresidioTypeListener or the cast below fails.
        choosePresidioTypeView = requireActivity().findViewById(R.id.choose_presidio_read_view)
        choosePresidioTypeView.setContextValues(
            requireActivity(),
            requireActivity() as ChoosePresidioTypeListener,
        )
    }

    override fun onNavigateToStart(spec: WorkflowSpec) {
        val bundle = MagazzinoGestioneFragmentArgs(magazzinoIdSede, nomeMagazzino).toBundle()
        navigateToStart(spec.navStartDestId, bundle)
    }

    override fun onBackPressed(): Boolean {
        // Back pops one nested destination first. The workflow finishes with success only when
        // nothing is left to pop, and the press is always reported as handled.
        if (navController.popBackStack()) return true
        finishWithSuccess()
        return true
    }

    // region flow entry points

    fun startFlow(flow: MagazzinoFlow) {
        // Only the list flow works offline. For the other three, the dialog is shown and
        // currentFlow keeps its previous value.
        if (requiresOnline(flow) && !Utils.isConnectivityAvailable(requireActivity())) {
            showOfflineDialog()
            return
        }
        // This is set before navigating so that callbacks from the QR screen resolve to this
        // flow's ViewModel.
        currentFlow = flow
        when (flow) {
            MagazzinoFlow.ELENCO_DISPOSITIVI -> {
                workflowActivity.updateIntestazioneAttivita(getString(R.string.elenco_dispositivi))
                navController.navigate(
                    R.id.magazzinoElencoFragment,
                    MagazzinoElencoFragmentArgs(magazzinoIdSede).toBundle(),
                )
            }

            MagazzinoFlow.INSERISCI_DISPOSITIVO -> {
                // The ViewModel is started with the site id before the QR reader opens, so it is
                // ready when a scan arrives. The delete flow starts without the id.
                inserisciViewModel.start(magazzinoIdSede)
                workflowActivity.updateIntestazioneAttivita(getString(R.string.inserisci_dispositivo))
                navToReadQR(qrHandler(getString(R.string.magazzino_inserisci_info)))
            }

            MagazzinoFlow.AGGIORNA_DISPOSITIVO -> {
                aggiornaViewModel.start(magazzinoIdSede)
                workflowActivity.updateIntestazioneAttivita(getString(R.string.aggiorna_dispositivo))
                navToReadQR(qrHandler(getString(R.string.magazzino_aggiorna_info)))
            }

            MagazzinoFlow.ELIMINA_DISPOSITIVO -> {
                eliminaViewModel.start()
                workflowActivity.updateIntestazioneAttivita(getString(R.string.elimina_dispositivo))
                navToReadQR(qrHandler(getString(R.string.magazzino_elimina_info)))
            }
        }
    }

    /**
     * Avvia l'eliminazione del presidio: avvisa se offline.
     */
    fun onDeleteRequested() {
        // Connectivity is checked again here because it can drop between entering the delete flow
        // and confirming it.
        if (!Utils.isConnectivityAvailable(requireActivity())) {
            showOfflineDialog()
            return
        }
        eliminaViewModel.eliminaPresidio()
    }

    /**
     * The when has no else branch, so adding a MagazzinoFlow value breaks compilation until it is
     * classified here.
     */
    private fun requiresOnline(flow: MagazzinoFlow) = when (flow) {
        MagazzinoFlow.INSERISCI_DISPOSITIVO,
        MagazzinoFlow.AGGIORNA_DISPOSITIVO,
        MagazzinoFlow.ELIMINA_DISPOSITIVO,
        -> true

        MagazzinoFlow.ELENCO_DISPOSITIVI -> false
    }

    // endregion

    // region QR code callbacks

    override fun setQrCode(qrCode: String) {
        // The current connectivity state is passed along with the code, leaving the ViewModel to
        // decide how an offline scan is handled.
        activeAction()?.onQrCodeScanned(qrCode, Utils.isConnectivityAvailable(requireActivity()))
    }

    override fun getQrCode(): String = activeAction()?.qrCode ?: ""

    override fun getDatiPresidio(): PresidioDomainModel? = activeAction()?.datiPresidio

    // endregion

    // region presidio type callbacks

    override fun onTypeChosen(type: TipoPresidio) {
        // The type choice always goes to the insert ViewModel, whatever currentFlow is.
        inserisciViewModel.onPresidioTypeChosen(type)
        choosePresidioTypeView.visibility = View.GONE
    }

    override fun onClearPresidioType() {
        inserisciViewModel.onClearTypeSelection()
    }

    // endregion

    // region checklist callbacks

    override suspend fun loadChecklist(sigla: String): List<ChecklistDomandaDomainModel> =
        activeAction()?.loadChecklist(sigla) ?: emptyList()

    override fun submitChecklist(answers: HashMap<Int, String>, note: String) {
        // Only insert and update submissions are blocked when offline. Other flows submit without
        // this check.
        if (currentFlow == MagazzinoFlow.INSERISCI_DISPOSITIVO ||
            currentFlow == MagazzinoFlow.AGGIORNA_DISPOSITIVO
        ) {
            if (!Utils.isConnectivityAvailable(requireActivity())) {
                showOfflineDialog()
                return
            }
        }
        activeAction()?.submitChecklist(answers, note)
    }

    // endregion

    // region helpers

    private fun activeAction(): MagazzinoAction? = when (currentFlow) {
        // ELENCO_DISPOSITIVI and a null flow both map to null.
        MagazzinoFlow.INSERISCI_DISPOSITIVO -> inserisciViewModel
        MagazzinoFlow.AGGIORNA_DISPOSITIVO -> aggiornaViewModel
        MagazzinoFlow.ELIMINA_DISPOSITIVO -> eliminaViewModel
        else -> null
    }

    /**
     * The handler carries the info text and the management destination id.
     */
    private fun qrHandler(infoMessage: String): QrCodeHandler =
        QrCodeHandler.InfoHandler(infoMessage, R.id.magazzinoGestioneFragment)

    internal fun returnToGestione() {
        // The flow is cleared first so that no late callback reaches the old ViewModel. The pop
        // keeps magazzinoGestioneFragment itself on the stack.
        currentFlow = null
        choosePresidioTypeView.visibility = View.GONE
        workflowActivity.updateIntestazioneAttivita(getString(R.string.gestione_magazzino))
        navController.popBackStack(R.id.magazzinoGestioneFragment, false)
    }

    internal fun showOfflineDialog() {
        DialogFactory.showMessage(
            requireActivity(),
            getString(R.string.magazzino_offline_message),
            R.string.attenzione,
        )
    }

    // endregion

    // region observers

    private fun observeInserisci() {
        // Navigation and event observers are launched as separate coroutines, so a suspension in
        // one does not block the other.
        launchObserver { observeInserisciNavigation(this, inserisciViewModel, this) }
        launchObserver { observeInserisciEvents(this, inserisciViewModel, this) }
        // The loading indicator is driven by a wrapper around the insert ViewModel's uiState.
        observeLoading(MagazzinoInserisciLoadingFlow(inserisciViewModel.uiState))
    }

    private fun observeAggiorna() {
        launchObserver { MagazzinoAggiornaNavObserver(this, aggiornaViewModel, this).invoke() }
        launchObserver { MagazzinoAggiornaEventsObserver(this, aggiornaViewModel, this).invoke() }
        observeLoading(MagazzinoAggiornaLoadingFlow(aggiornaViewModel.uiState))
    }

    private fun observeElimina() {
        launchObserver { observeEliminaNavigation(this, eliminaViewModel, this) }
        launchObserver { observeEliminaEvents(this, eliminaViewModel, this) }
        observeLoading(MagazzinoEliminaLoadingFlow(eliminaViewModel.uiState))
    }

    /**
     * Runs one of the flow observers of this package (ObserveInserisci*, MagazzinoAggiorna*Observer,
     * Elimina*Observer); each repeats its collection on STARTED by itself.
     */
    private fun launchObserver(observer: suspend MagazzinoWorkflowFragment.() -> Unit) {
        // The coroutine belongs to the fragment's lifecycleScope and is cancelled when the
        // fragment is destroyed.
        lifecycleScope.launch { observer() }
    }

    // endregion
}
