/*
 * Shows the presidi of one sede for an attività and drives the screen from
 * ControlloPresidiSedeViewModel. onCreateView reads the navigation args, sets up the buttons and
 * adapter, starts the observers and then asks the view model to fetch the presidi for the QR code,
 * tipoAttivita and free-mode flag. Three collectors tied to the view lifecycle handle three flows:
 * list and header state, navigation commands that are acknowledged after use, and one-shot events
 * that open dialogs which may close the attività or finish the activity. The execute buttons start
 * WorkflowActivity for a single presidio, and onResume refetches when the user comes back.
 */
package srl.m3s.faro.app.ui.workflow.controllo_shared

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.ui.shared.BaseAttivitaActivity
import srl.m3s.faro.app.ui.shared.BasePresidiListFragment
import srl.m3s.faro.app.ui.shared.DialogFactory
import srl.m3s.faro.app.ui.shared.TipoAttivitaDisplayMapper
import srl.m3s.faro.app.ui.workflow.WorkflowActivity

/**
 * With the Hilt annotation given a base class, the generated Hilt_ControlloPresidiSedeFragment
 * extends BasePresidiListFragment, so this fragment inherits that type's behaviour through the
 * generated class.
 */
@AndroidEntryPoint(BasePresidiListFragment::class)
class ControlloPresidiSedeFragment : Hilt_ControlloPresidiSedeFragment() {

    /**
     * Scoped to this fragment by viewModels(), so the same instance survives configuration changes
     * and view recreation.
     */
    internal val viewModel: ControlloPresidiSedeViewModel by viewModels()
    internal val args: ControlloPresidiSedeFragmentArgs by navArgs()

    /**
     * Assigned in initVariables. configUIRefs and the collectors read it, so reading it before
     * initVariables runs throws UninitializedPropertyAccessException.
     */
    internal lateinit var tipoAttivita: TipoAttivita
    /**
     * Built in configUIRefs during onCreateView. The uiState collector only runs once the view
     * lifecycle reaches STARTED, so it is assigned by then.
     */
    internal lateinit var adapter: ControlloPresidiSedeAdapter
    private lateinit var nuovaAttivitaB: Button
    private lateinit var eseguiControlloB: Button
    private lateinit var eseguiSorveglianzaB: Button
    /**
     * The -1 only lasts until initVariables copies args.idAttivita.
     */
    private var idAttivita: Int = -1
    internal var idSede: String = ""
    private var qrCode = ""

    /**
     * Lets the first onResume skip the refetch, because onCreateView has just issued the initial
     * fetch.
     */
    private var firstLoad = true

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_controllo_presidi_sede, container, false)

        // Order matters here. initVariables must set tipoAttivita before configUIRefs reads it,
        // and initModeUIRefs must bind the buttons before configUIRefs configures them.
        initSharedUIRefs(view)
        initVariables()
        initModeUIRefs(view)
        configUIRefs()

        observeViewModel()

        // Initialize ViewModel with data
        viewModel.setIdAttivita(idAttivita)
        // args.isLibero is read straight from the arguments each time instead of being cached in a
        // field like the other args.
        viewModel.fetchPresidiSede(qrCode, tipoAttivita, args.isLibero)

        return view
    }

    override fun onResume() {
        super.onResume()
        // Only the very first resume after creation is skipped. Every later resume, for example
        // after returning from WorkflowActivity, takes the refetch path below.
        if (firstLoad) {
            firstLoad = false
            return
        }
        // Refetch to get updated data when returning to this fragment
        viewModel.refetchPresidiSede(qrCode, tipoAttivita, args.isLibero)
    }

    private fun initVariables() {
        // Parses the display string passed as a navigation arg back into the enum.
        // navigateToControlloSorveglianzaActivity does the reverse with toDisplayString.
        tipoAttivita = TipoAttivitaDisplayMapper.fromDisplayString(requireContext(), args.tipoAttivita)
        idAttivita = args.idAttivita
        idSede = args.idSede
        qrCode = args.qrCode
    }

    private fun initModeUIRefs(view: View) {
        nuovaAttivitaB = view.findViewById(R.id.nuova_attivita_b)
        eseguiControlloB = view.findViewById(R.id.attivita_di_controlllo_esegui_b)
        eseguiSorveglianzaB = view.findViewById(R.id.attivita_di_sorveglianza_esegui_b)
    }

    private fun configUIRefs() {
        // The === checks are safe for enum constants, since each constant is a single instance.
        // Both SORVEGLIANZA and ATTIVITA_INTERNA show the sorveglianza button, stretched full
        // width with no margins. Every other type shows the controllo button instead.
        if (tipoAttivita === TipoAttivita.SORVEGLIANZA || tipoAttivita === TipoAttivita.ATTIVITA_INTERNA) {
            eseguiControlloB.setVisibility(View.GONE)
            eseguiSorveglianzaB.setVisibility(View.VISIBLE)

            val params =
                    LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    )
            params.setMargins(0, 0, 0, 0)
            eseguiSorveglianzaB.setLayoutParams(params)
        } else {
            eseguiControlloB.setVisibility(View.VISIBLE)
            eseguiSorveglianzaB.setVisibility(View.GONE)
        }

        // For ATTIVITA_INTERNA, use the configured name as button text
        if (tipoAttivita === TipoAttivita.ATTIVITA_INTERNA) {
            // The button label comes from the view model's attivitaInternaName rather than a
            // string resource.
            eseguiSorveglianzaB.setText(viewModel.attivitaInternaName)
        }

        // Button visibility based on isLibero
        if (args.isLibero) {
            // In free mode the new and suspend actions are hidden and get no listeners, leaving
            // only close and execute.
            nuovaAttivitaB.setVisibility(View.GONE)
            sospendiAttivitaB.setVisibility(View.GONE)
        } else {
            // Nuova attività - launch confirmation dialog
            nuovaAttivitaB.setOnClickListener(View.OnClickListener {
                // New and suspend both run the same clearPresidiSedeAndFinish call after
                // confirmation. Only the dialog message differs.
                openConfirmDialog(R.string.nuova_attivita_messaggio_conferma) {
                    viewModel.clearPresidiSedeAndFinish(tipoAttivita, args.isLibero)
                }
            })

            // Sospendi attività - launch confirmation dialog
            sospendiAttivitaB.setOnClickListener(View.OnClickListener {
                openConfirmDialog(R.string.sospendi_attivita_messaggio_conferma) {
                    viewModel.clearPresidiSedeAndFinish(tipoAttivita, args.isLibero)
                }
            })
        }

        // Chiudi attività
        chiudiAttivitaB.setOnClickListener(View.OnClickListener {
            // Close goes through the view model first. Confirmation and any warnings come back as
            // events handled in observeViewModel.
            viewModel.onChiudiAttivitaClicked(tipoAttivita, args.isLibero)
        })

        // Esegui controllo/sorveglianza
        eseguiControlloB.setOnClickListener(View.OnClickListener { navigateToControlloSorveglianzaActivity() })
        eseguiSorveglianzaB.setOnClickListener(View.OnClickListener { navigateToControlloSorveglianzaActivity() })

        // Setup RecyclerView and adapter
        setupRecyclerView()
        // The adapter is created after setupRecyclerView and is bound to activitiesRV, then
        // refilled by the uiState collector.
        adapter = ControlloPresidiSedeAdapter(requireContext(), tipoAttivita)
        activitiesRV.setAdapter(adapter)
    }

    private fun observeViewModel() {
        // Observe state flow
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    // Empty state handling
                    showEmptyState(state.presidiSede?.presidi.isNullOrEmpty())

                    // Refill the adapter with the current presidi
                    if (state.presidiSede?.presidi?.isNotEmpty() == true) {
                        adapter.clear()
                        adapter.addAll(state.presidiSede.presidi)
                        adapter.notifyDataSetChanged()
                    }

                    // Missing presidiSede counts as 0 for both values. For example, 3 worked codes
                    // out of 10 give "Presidi (3/10)", and a total of 0 always gives "Presidi (0)"
                    // whatever the worked count.
                    val totalCodes = state.presidiSede?.getNumTotaleCodici() ?: 0
                    val workedCodes = state.presidiSede?.getNumTotaleCodiciLavorati() ?: 0

                    val intestazioneAttivita =
                            if (totalCodes == 0) {
                                "Presidi (0)"
                            } else {
                                "Presidi ($workedCodes/$totalCodes)"
                            }

                    // Update header via BaseAttivitaActivity method
                    (activity as? BaseAttivitaActivity)?.updateIntestazioneAttivita(
                            intestazioneAttivita
                    )
                }
            }
        }

        // Observe navigation
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null value means no pending destination. After a destination is handled,
                // onNavigationHandled tells the view model it was consumed, so a later
                // re-collection does not act on it again.
                viewModel.navigation.collect { destination ->
                    if (destination != null) {
                        when (destination) {
                            is ControlloPresidiSedeNav.Finish -> {
                                // Finish the activity when there is no previous destination to pop back to
                                val navController = findNavController()
                                // With no previous back-stack entry this fragment is the first
                                // screen of the graph, so the whole activity is finished with
                                // success. Otherwise only this fragment is popped.
                                if (navController.previousBackStackEntry == null) {
                                    finishWithSuccess()
                                } else {
                                    navController.popBackStack()
                                }
                            }
                            is ControlloPresidiSedeNav.AttivitaChiusa -> {
                                // Trigger fine attività flow
                                val state = viewModel.uiState.value
                                (activity as? BaseAttivitaActivity)?.initiateRapportoFineAttivitaFlow(
                                        state.presidiSede,
                                        idSede,
                                        state.idAttivita
                                )
                            }
                        }
                        viewModel.onNavigationHandled()
                    }
                }
            }
        }

        // Observe one-shot events
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each event opens at most one dialog. Several branches re-enter the view model
                // only through the dialog's positive action.
                viewModel.events.collect { event ->
                    when (event) {
                        is ControlloPresidiSedeEvent.Error -> {
                            DialogFactory.showMessage(
                                    requireActivity(),
                                    event.message,
                                    R.string.attenzione
                            )
                        }
                        // Nothing was worked on; the "chiudi comunque" action still closes the
                        // attività.
                        ControlloPresidiSedeEvent.TotallyIncomplete -> {
                            DialogFactory.showIncompleteActivity(
                                    requireActivity(),
                                    getString(R.string.nessuna_attivita_eseguita),
                                    R.string.chiudi_comunque
                            ) { viewModel.chiudiAttivita(tipoAttivita, args.isLibero) }
                        }
                        is ControlloPresidiSedeEvent.PartiallyIncomplete -> {
                            // The message is formatted with the worked and total counts carried by
                            // the event, for example 4 and 7. Proceeding closes the attività.
                            DialogFactory.showIncompleteActivity(
                                    requireActivity(),
                                    getString(
                                            R.string.attivita_parzialmente_incompleta,
                                            event.worked,
                                            event.total
                                    ),
                                    R.string.prosegui,
                                    R.string.annulla
                            ) { viewModel.chiudiAttivita(tipoAttivita, args.isLibero) }
                        }
                        ControlloPresidiSedeEvent.NoOperationsPerformed -> {
                            DialogFactory.showNoOperationsPerformed(requireActivity()) {
                                // Clears the cached free-mode data for this tipoAttivita before
                                // finishing, so the cache is gone before the activity closes.
                                viewModel.clearLiberaActivityCache(tipoAttivita)
                                requireActivity().finish()
                            }
                        }
                        ControlloPresidiSedeEvent.PendingOfflineOperations -> {
                            // Finishes the activity from the dialog callback without calling the
                            // view model.
                            DialogFactory.showPendingOfflineOperations(requireActivity()) {
                                requireActivity().finish()
                            }
                        }
                        ControlloPresidiSedeEvent.ChiudiAttivitaConfirm -> {
                            openConfirmDialog(R.string.chiudi_attivita_messaggio_conferma) {
                                viewModel.chiudiAttivita(tipoAttivita, args.isLibero)
                            }
                        }
                    }
                }
            }
        }

        // Observe loading state for shared UI
        observeLoading(viewModel.uiState.map { it.isLoading })
    }

    /**
     * The extras use plain string keys, so WorkflowActivity must read exactly these names.
     */
    private fun navigateToControlloSorveglianzaActivity() {
        val intent =
            Intent(activity, WorkflowActivity::class.java).apply {
                putExtra("workflow_type", "CONTROLLO_PRESIDIO_SINGOLO")
                // Sends tipoAttivita in display-string form, the same form this fragment received
                // in args.tipoAttivita and parsed in initVariables.
                putExtra("TIPO_ATTIVITA_KEY", TipoAttivitaDisplayMapper.toDisplayString(tipoAttivita, requireActivity()))
                putExtra("ID_ATTIVITA_KEY", idAttivita)
                putExtra("IS_CONTROLLO_LIBERO_KEY", args.isLibero)
            }

        // When this activity returns, onResume refetches the presidi so the worked counts in the
        // header are refreshed.
        startActivity(intent)
    }
}
