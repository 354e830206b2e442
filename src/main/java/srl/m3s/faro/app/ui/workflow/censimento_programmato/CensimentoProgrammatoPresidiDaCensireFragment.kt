/*
 * Shows the presidi still to be surveyed for one attività, grouped by tipologia, and lets the user
 * start a survey, close the attività or suspend it. onCreateView runs a fixed setup chain: it
 * reads the navigation args, asks the view model to load, wires the buttons, starts the flow
 * collectors, then sets up the adapter and header. The hosting WorkflowActivity calls back through
 * onPresidioChange, and each call rebuilds the list from the view model. Starting a survey hands a
 * PresidioDomainModel to the WorkflowHost. Closing goes through view-model events that open
 * confirmation dialogs before chiudiAttivita runs.
 */
package srl.m3s.faro.app.ui.workflow.censimento_programmato

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.FlussoAttivita
import srl.m3s.faro.app.domain.model.PresidiSedeDaCensireDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry
import srl.m3s.faro.app.ui.shared.BaseAttivitaActivity
import srl.m3s.faro.app.ui.shared.BasePresidiListFragment
import srl.m3s.faro.app.ui.shared.DialogFactory
import srl.m3s.faro.app.ui.shared.WorkflowHost
import srl.m3s.faro.app.ui.workflow.censimento_programmato.model.CensimentoProgrammatoTipoToPresidiDaCensireUiModel

@AndroidEntryPoint(BasePresidiListFragment::class)
class CensimentoProgrammatoPresidiDaCensireFragment : Hilt_CensimentoProgrammatoPresidiDaCensireFragment(),
    OnCensimentoProgrammatoPresidioDaCensireStartCensimentoListener,
    OnCensimentoProgrammatoPresidioDaCensireChangeListener {

    private val viewModel: CensimentoPresidiDaCensireViewModel by viewModels()
    
    private val args: CensimentoProgrammatoPresidiDaCensireFragmentArgs by navArgs()
    
    private lateinit var listaPresidiSedeAdapter: CensimentoProgrammatoPresidiDaCensireAdapter
    private lateinit var eseguiCensimentoB: Button
    /**
     * Set only when the hosting context implements WorkflowHost. If it stays null, both survey
     * entry points update the header but hand nothing to the host.
     */
    private var workflowHost: WorkflowHost? = null
    
    /**
     * These defaults hold until initVariables copies the nav args. An idAttivita of -1 makes the
     * close button show the generic error dialog instead of closing.
     */
    private var idAttivita: Int = -1
    private var idSede: String = ""
    private var flusso: FlussoAttivita = FlussoAttivita.CENSIMENTO_PROGRAMMATO

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is WorkflowHost) {
            workflowHost = context
        }
        (activity as? srl.m3s.faro.app.ui.workflow.WorkflowActivity)?.setOnPresidioChangeListener(this)
    }

    override fun onDetach() {
        super.onDetach()
        (activity as? srl.m3s.faro.app.ui.workflow.WorkflowActivity)?.setOnPresidioChangeListener(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_censimento_presidi_list, container, false)

        // The order matters. The buttons must be found before configUIRefs attaches listeners.
        // idAttivita must be set before the view model loads and before populateUI builds the
        // adapter. populateUI must create the lateinit adapter before any list update touches it.
        initSharedUIRefs(rootView)
        initVariables()
        initModeUIRefs()
        configUIRefs()
        observeViewModel()
        populateUI()

        return rootView
    }

    override fun initSharedUIRefs(root: View) {
        super.initSharedUIRefs(root)
        eseguiCensimentoB = root.findViewById(R.id.attivita_di_censimento_esegui_b)
    }

    private fun initVariables() {
        idAttivita = args.idAttivita
        idSede = args.idSede
        // The chosen flusso is later passed to clearAttivitaAperta and chiudiAttivita, so a
        // massivo run is closed or suspended under CENSIMENTO_MULTIPLO.
        flusso = if (args.massivo) FlussoAttivita.CENSIMENTO_MULTIPLO else FlussoAttivita.CENSIMENTO_PROGRAMMATO
        
        viewModel.loadPresidiDaCensire(idAttivita)
    }

    private fun initModeUIRefs() {
        setupRecyclerView()
    }

    private fun configUIRefs() {
        chiudiAttivitaB.setOnClickListener {
            // The view model decides which of the close events to emit; the fragment only reacts
            // to them in observeViewModel.
            if (idAttivita > 0) {
                viewModel.onChiudiAttivitaClicked(idAttivita)
            } else {
                DialogFactory.showMessage(requireActivity(), resources.getString(R.string.error_message_event_no_token_generic_message), R.string.attenzione)
            }
        }
        sospendiAttivitaB.setOnClickListener {
            // After confirmation, the cached response, the surveyed presidi and the open-attività
            // marker for this flusso are cleared, then the activity is finished.
            openConfirmDialog(R.string.sospendi_attivita_messaggio_conferma) {
                viewModel.clearPresidiDaCensireResponse(idAttivita)
                viewModel.clearPresidiCensiti(idAttivita)
                viewModel.clearAttivitaAperta(flusso)
                requireActivity().finish()
            }
        }
        eseguiCensimentoB.setOnClickListener {
            eseguiCensimento()
        }
    }

    private fun populateUI() {
        // The lambda lets the adapter ask the view model, row by row, whether a presidio is
        // already surveyed.
        listaPresidiSedeAdapter = CensimentoProgrammatoPresidiDaCensireAdapter(requireActivity(), this, idAttivita) { presidio ->
            viewModel.isPresidioCensito(presidio)
        }
        activitiesRV.adapter = listaPresidiSedeAdapter

        val numPresidiDaCensire = viewModel.getNumPresidiDaCensire()
        val numPresidiCensiti = viewModel.getNumPresidiCensiti(idAttivita)
        updatePresidiDaCensireList()

        // With 10 to survey and 3 surveyed, the header reads "(7/10)". If surveyed exceeds the
        // total, say 12 against 10, it shows just "(10)" rather than a negative remainder.
        val intestazione = if (numPresidiCensiti <= numPresidiDaCensire) {
            resources.getString(R.string.presidi_da_censire) + " (" + (numPresidiDaCensire - numPresidiCensiti) + "/" + numPresidiDaCensire + ")"
        } else {
            resources.getString(R.string.presidi_da_censire) + " (" + numPresidiDaCensire + ")"
        }
        (activity as? BaseAttivitaActivity)?.updateIntestazioneAttivita(intestazione)
    }

    private fun observeViewModel() {
        // Observe navigation events
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so
            // dialogs and navigation are not handled while the view is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigation.collect { nav ->
                    if (nav != null) {
                        if (nav is CensimentoPresidiDaCensireNav.AttivitaChiusa) {
                            (activity as? BaseAttivitaActivity)?.initiateRapportoFineAttivitaFlow(null, idSede, nav.idAttivita)
                        }
                        // Every non-null navigation value is acknowledged, including any value
                        // other than AttivitaChiusa, which is consumed with no action.
                        viewModel.onNavigationHandled()
                    }
                }
            }
        }

        // Observe one-shot events for UI feedback (dialogs)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every close path below ends in chiudiAttivita with the current idAttivita and
                // flusso, but only after the user confirms in a dialog.
                viewModel.events.collect { event: CensimentoPresidiDaCensireEvent ->
                    when (event) {
                        is CensimentoPresidiDaCensireEvent.Error -> {
                            DialogFactory.showMessage(requireActivity(), event.message, R.string.attenzione)
                        }
                        CensimentoPresidiDaCensireEvent.ChiudiAttivitaConfirm -> {
                            openConfirmDialog(R.string.chiudi_attivita_messaggio_conferma) {
                                viewModel.chiudiAttivita(idAttivita, flusso)
                            }
                        }
                        CensimentoPresidiDaCensireEvent.TotallyIncomplete -> {
                            val message = getString(R.string.nessuna_attivita_eseguita)
                            // Nothing was done in the attività: the dialog offers a single button
                            // that closes anyway.
                            DialogFactory.showIncompleteActivity(
                                requireActivity(),
                                message,
                                R.string.chiudi_comunque
                            ) {
                                viewModel.chiudiAttivita(idAttivita, flusso)
                            }
                        }
                        is CensimentoPresidiDaCensireEvent.PartiallyIncomplete -> {
                            // The message shows how many presidi were worked out of the total.
                            // Unlike the previous case, this dialog also offers a cancel button.
                            val message = getString(
                                R.string.attivita_parzialmente_incompleta,
                                event.worked,
                                event.total
                            )
                            DialogFactory.showIncompleteActivity(
                                requireActivity(),
                                message,
                                R.string.prosegui,
                                R.string.annulla
                            ) {
                                viewModel.chiudiAttivita(idAttivita, flusso)
                            }
                        }
                        CensimentoPresidiDaCensireEvent.PendingOfflineOperations -> {
                            // Pending offline operations block closing; confirming this dialog
                            // only finishes the activity.
                            DialogFactory.showPendingOfflineOperations(
                                requireActivity()
                            ) {
                                requireActivity().finish()
                            }
                        }
                    }
                }
            }
        }

        // Loading state is forwarded to the base class from uiState.isLoading
        observeLoading(viewModel.uiState.map { it.isLoading })
    }

    /**
     * Invoked by WorkflowActivity through the listener registered in onAttach, for example after a
     * survey changes the surveyed set.
     */
    override fun onPresidioChange() {
        updatePresidiDaCensireList()
    }

    /**
     * The list is read from presidiSedeDaCensireResponseObject right after the load call, so it
     * shows whatever the view model holds at that moment.
     */
    private fun updatePresidiDaCensireList() {
        viewModel.loadPresidiDaCensire(idAttivita)

        val presidiSedeDaCensireResponseObject = viewModel.presidiSedeDaCensireResponseObject
        val presidi = presidiSedeDaCensireResponseObject?.presidi
        if (presidi.isNullOrEmpty()) {
            showEmptyState(true)
            return
        }

        val elenco = getAllPresidiDaCensirePerTipologia(presidi)
        // This can be empty even when presidi is not, if no tipologia is known to
        // TipoPresidioRegistry.
        if (elenco.isEmpty()) {
            showEmptyState(true)
            return
        }

        showEmptyState(false)
        // The list is fully replaced on each update rather than diffed, so adapter positions are
        // not kept across refreshes.
        listaPresidiSedeAdapter.clear()
        listaPresidiSedeAdapter.addAll(elenco)
        listaPresidiSedeAdapter.notifyDataSetChanged()
    }

    private fun eseguiCensimento() {
        (activity as? BaseAttivitaActivity)?.updateIntestazioneAttivita(getString(R.string.censimento))
        // Clearing the stored data and sending an empty PresidioDomainModel starts a survey of a
        // presidio that is not in the list.
        viewModel.setDatiPresidioDaCensire(null)
        val emptyPresidio = PresidioDomainModel()
        workflowHost?.onPresidioInfoReceived(emptyPresidio)
    }

    private fun getAllPresidiDaCensirePerTipologia(presidi: List<PresidiSedeDaCensireDomainModel.TipologiaPresidiDaCensireDomainModel>): List<CensimentoProgrammatoTipoToPresidiDaCensireUiModel> {
        return presidi.mapNotNull { presidioSedeDaCensire ->
            val tipologia = presidioSedeDaCensire.tipologia
            val presidiTipologia = presidioSedeDaCensire.presidi
            // A tipologia missing from TipoPresidioRegistry skips that group only.
            val tipoPresidio = TipoPresidioRegistry.getInstance().find(tipologia) ?: return@mapNotNull null
            CensimentoProgrammatoTipoToPresidiDaCensireUiModel(tipoPresidio, presidiTipologia)
        }
    }

    override fun startCensimentoFor(presidioDaCensireObject: PresidioDomainModel) {
        (activity as? BaseAttivitaActivity)?.updateIntestazioneAttivita(getString(R.string.censimento))
        // The adapter's object is modified in place to carry this attività's id before it is
        // stored and handed to the host.
        presidioDaCensireObject.idAttivita = idAttivita
        viewModel.setDatiPresidioDaCensire(presidioDaCensireObject)
        workflowHost?.onPresidioInfoReceived(presidioDaCensireObject)
    }

    companion object {
        /**
         * The bundle keys match the names the fragment reads through navArgs.
         */
        fun newInstance(idAttivita: Int, idSede: String): CensimentoProgrammatoPresidiDaCensireFragment {
            val fragment = CensimentoProgrammatoPresidiDaCensireFragment()
            val args = Bundle()
            args.putString("idSede", idSede)
            args.putInt("idAttivita", idAttivita)
            fragment.arguments = args
            return fragment
        }
    }
}
