/*
 * Shows the presidi recorded during a free census activity, grouped by type, and hands them on
 * when the activity is closed. While attached, the fragment registers itself with the hosting
 * WorkflowActivity. Each presidio reported back after a QR scan is added to a per-type map, and
 * the list, the empty state and the header counter are then refreshed. On view creation it asks
 * the view model for the presidi already stored for the sede, and each new model from uiState
 * rebuilds the map. Navigation values and one-off events from the view model drive the close
 * confirmation, the retry and offline dialogs, and the end-of-activity report built from the same
 * map.
 */
package srl.m3s.faro.app.ui.workflow.censimento_libero

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import srl.m3s.faro.app.domain.model.PresidiAttivitaDomainModel
import srl.m3s.faro.app.domain.model.PresidiSedeDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry
import srl.m3s.faro.app.ui.shared.BaseAttivitaActivity
import srl.m3s.faro.app.ui.shared.BasePresidiListFragment
import srl.m3s.faro.app.ui.shared.DialogFactory
import srl.m3s.faro.app.ui.shared.QrCodeHandler
import srl.m3s.faro.app.ui.workflow.WorkflowActivity

/**
 * Fragment principale per l'attività di censimento libero di presidi.
 *
 * Utilizza un ViewModel per gestire la logica di business e partecipa al flusso
 * dell'attività tramite l'interfaccia [OnCensimentoLiberoPresidioCensitoListener].
 */
@AndroidEntryPoint(BasePresidiListFragment::class)
class CensimentoLiberoPresidiCensitiFragment : Hilt_CensimentoLiberoPresidiCensitiFragment(),
    OnCensimentoLiberoPresidioCensitoListener {

    companion object {
        /**
         * Factory method per creare una nuova istanza del fragment.
         */
        fun newInstance(): CensimentoLiberoPresidiCensitiFragment {
            // No arguments bundle is set here, while args reads idSede from the fragment
            // arguments.
            return CensimentoLiberoPresidiCensitiFragment()
        }
    }

    override fun onAttach(context: Context) {
        // Registering in onAttach and clearing in onDetach limits callbacks to the attached
        // period. With a host other than WorkflowActivity, the cast yields null and no presidio is
        // ever reported to this fragment.
        super.onAttach(context)
        (activity as? WorkflowActivity)?.setOnPresidioCensitoListener(this)
    }

    override fun onDetach() {
        // Clearing after super.onDetach stops the activity from calling back into a detached
        // fragment whose adapter may belong to a destroyed view.
        super.onDetach()
        (activity as? WorkflowActivity)?.setOnPresidioCensitoListener(null)
    }

    /**
     * Assigned in initSharedUIRefs, so any access before onCreateView throws.
     */
    private lateinit var eseguiCensimentoB: Button
    /**
     * Recreated with every view. The map below outlives it and refills it through updateUi.
     */
    private lateinit var listaPresidiSedeAdapter: CensimentoLiberoPresidiCensitiAdapter

    /**
     * idSede is a String: when empty, no fetch is made, and buildPresidiSedeDomainModel turns it
     * into a Long.
     */
    private val args: CensimentoLiberoPresidiCensitiFragmentArgs by navArgs()
    private val viewModel: CensimentoLiberoPresidiCensitiViewModel by viewModels()

    /** Cache locale dei presidi censiti, organizzati per [TipoPresidio]. */
    val presidiCensiti: MutableMap<TipoPresidio, MutableList<PresidioDomainModel>> = mutableMapOf()

    /** Ultimo modello dei presidi attività già applicato alla cache. */
    private var presidiAttivitaApplicati: PresidiAttivitaDomainModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The order below matters. initSharedUIRefs must set the button and adapter before
        // configUIRefs and updateUi use them. observeViewModel runs last, so collected state
        // always finds the adapter in place.
        val fragmentView =
            inflater.inflate(R.layout.fragment_censimento_presidi_list, container, false)

        initSharedUIRefs(fragmentView)
        initVariables()
        configUIRefs()
        // presidiCensiti belongs to the fragment rather than the view, so after a view is
        // recreated this redisplays what was tracked before.
        populateUI()
        observeViewModel()

        return fragmentView
    }

    override fun initSharedUIRefs(root: View) {
        super.initSharedUIRefs(root)
        eseguiCensimentoB = root.findViewById(R.id.attivita_di_censimento_esegui_b)

        listaPresidiSedeAdapter = CensimentoLiberoPresidiCensitiAdapter(requireActivity())
        // The recycler view is set up by the base class before the adapter is attached to it.
        setupRecyclerView()
        activitiesRV.setAdapter(listaPresidiSedeAdapter)
    }

    /**
     * Inizializza le variabili necessarie per il funzionamento del fragment.
     */
    private fun initVariables() {
        // With an empty idSede no remote or cached presidi are requested, so the list holds only
        // the presidi scanned in this session.
        if (args.idSede.isNotEmpty()) {
            viewModel.fetchPresidiAttivita(args.idSede)
        }
    }

    /**
     * Popola la lista dei presidi censiti con i dati iniziali dell'attività.
     *
     * @param presidiAttivitaDomainModel Rappresentazione di dominio dei presidi dell'attività.
     */
    internal fun populateInitialData(presidiAttivitaDomainModel: PresidiAttivitaDomainModel) {
        val tipologiaPresidiAttivitaDomainModels = presidiAttivitaDomainModel.presidi
        // An empty presidi list returns before the clear, so the current map and screen stay
        // unchanged.
        if (tipologiaPresidiAttivitaDomainModels.isEmpty()) return

        // The cache is rebuilt from scratch rather than appended to. Appending would duplicate
        // every presidio.
        presidiCensiti.clear()

        // Only the first element of presidi is read. For example, one key holding two presidi
        // yields two PresidioDomainModel objects that both carry that key as tipologia.
        for ((key, value) in tipologiaPresidiAttivitaDomainModels[0]) {
            for (presidioAttivitaDomainModel in value) {
                val presidioDomainModel = PresidioDomainModel()
                presidioDomainModel.codiceQr = presidioAttivitaDomainModel.codice
                presidioDomainModel.numeroProgressivo = presidioAttivitaDomainModel.numero
                presidioDomainModel.ubicazione = presidioAttivitaDomainModel.ubicazione
                presidioDomainModel.tipologia = key

                // Keys the registry cannot resolve are dropped here without notice, so they are
                // neither listed nor counted.
                trackNewPresidioCensito(presidioDomainModel)
            }
        }

        updateUi()
    }

    private fun configUIRefs() {
        chiudiAttivitaB.setOnClickListener { viewModel.onChiudiAttivitaClicked() }

        // Only closing is wired in this flow; the suspend button is hidden.
        sospendiAttivitaB.visibility = View.GONE

        eseguiCensimentoB.setOnClickListener { openQrCodeReader() }
    }

    private fun populateUI() {
        // Views and the adapter may only be touched on the main thread, so off that thread the
        // refresh is posted to the main looper instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateUi()
        } else {
            Handler(Looper.getMainLooper()).post { updateUi() }
        }
    }

    /**
     * Aggiorna l'interfaccia utente aggiornando il contenuto degli elementi UI.
     */
    private fun updateUi() {
        // When the map is empty, the adapter is left as is and only the empty state is shown.
        showEmptyState(presidiCensiti.isEmpty())

        if (!presidiCensiti.isEmpty()) {
            // The adapter is refilled from scratch with one entry per type and then told that the
            // whole data set changed.
            listaPresidiSedeAdapter.clear()
            listaPresidiSedeAdapter.addAll(presidiCensiti.entries)
            listaPresidiSedeAdapter.notifyDataSetChanged()
        }

        // Sums across all types. For example, 2 presidi of one type and 3 of another give "PRESIDI
        // CENSITI: 5".
        val totalPresidi = presidiCensiti.values.sumOf { it.size }
        (activity as? BaseAttivitaActivity)?.updateIntestazioneAttivita("PRESIDI CENSITI: $totalPresidi")
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection pauses while the fragment is stopped and restarts on STARTED, so the
            // latest state is delivered again. A model already applied is not applied twice.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The check uses identity (!==): the same instance delivered again is skipped,
                // while a new object with equal content still rebuilds the map.
                viewModel.uiState.collect { state ->
                    state.presidiAttivitaDomainModel?.takeIf { it !== presidiAttivitaApplicati }?.let {
                        presidiAttivitaApplicati = it
                        populateInitialData(it)
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigation.collect { nav ->
                    if (nav == null) return@collect
                    // With nothing tracked, the report receives null instead of a sede model with
                    // no tipologie.
                    if (nav is CensimentoLiberoPresidiCensitiNav.AttivitaChiusa) {
                        (activity as? BaseAttivitaActivity)
                            ?.initiateRapportoFineAttivitaFlow(
                                presidiSedeDomainModel = if (presidiCensiti.isNotEmpty()) buildPresidiSedeDomainModel() else null,
                                idSede = args.idSede,
                                idAttivita = nav.idAttivita
                            )
                    }
                    // Every non-null value is acknowledged, whatever its kind, so it is not
                    // handled again when collection restarts on STARTED.
                    viewModel.onNavigationHandled()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    when (event) {
                        is CensimentoLiberoPresidiCensitiEvent.Error -> {
                            DialogFactory.showMessage(requireActivity(), event.message, R.string.attenzione)
                        }
                        is CensimentoLiberoPresidiCensitiEvent.PresidiCensitiUnavailable -> {
                            // The retry reuses the same idSede as the first fetch.
                            DialogFactory.showRetryOrDismiss(
                                activity = requireActivity(),
                                message = getString(R.string.censimento_libero_presidi_censiti_offline_message)
                            ) {
                                viewModel.retryFetchPresidiAttivita(args.idSede)
                            }
                        }
                        CensimentoLiberoPresidiCensitiEvent.PresidiCensitiOfflineQueued -> {
                            DialogFactory.showMessage(
                                requireActivity(),
                                getString(R.string.censimento_libero_presidi_censiti_offline_queued_message),
                                R.string.attenzione
                            )
                        }
                        CensimentoLiberoPresidiCensitiEvent.ChiudiAttivitaConfirm -> {
                            openConfirmDialog(R.string.chiudi_attivita_messaggio_conferma) {
                                // The activity is closed only from the confirm action; the button
                                // click itself just reports to the view model.
                                viewModel.chiudiAttivita()
                            }
                        }
                        CensimentoLiberoPresidiCensitiEvent.NoOperationsPerformed -> {
                            DialogFactory.showNoOperationsPerformed(requireActivity()) {
                                // The free-activity cache is cleared before the activity finishes.
                                viewModel.clearLiberaActivityCache()
                                requireActivity().finish()
                            }
                        }
                        CensimentoLiberoPresidiCensitiEvent.PendingOfflineOperations -> {
                            DialogFactory.showPendingOfflineOperations(requireActivity()) {
                                // Here the activity finishes without clearing the cache, unlike
                                // the no-operations case.
                                requireActivity().finish()
                            }
                        }
                    }
                }
            }
        }

        // The loading indicator follows the isLoading flag of the same uiState that supplies the
        // presidi.
        observeLoading(viewModel.uiState.map { it.isLoading })
    }

    override fun onPresidioCensito(presidio: PresidioDomainModel) {
        // Called by WorkflowActivity for each scanned presidio; updateUi then refreshes the list
        // and the counter.
        trackNewPresidioCensito(presidio)
        updateUi()
    }

    /**
     * Tiene traccia di un nuovo presidio censito aggiungendolo all'insieme considerato durante l'attività.
     *
     * @param presidioDomainModel Rappresenta il [PresidioDomainModel] da aggiungere.
     */
    private fun trackNewPresidioCensito(presidioDomainModel: PresidioDomainModel) {
        // The registry turns the raw tipologia into a TipoPresidio key. A null result means the
        // presidio is not stored.
        val tipologia = TipoPresidioRegistry.getInstance().find(presidioDomainModel.tipologia)

        if (tipologia != null) {
            // getOrPut creates the list on the first presidio of a type. Later ones of the same
            // type are appended in arrival order.
            presidiCensiti
                .getOrPut(tipologia) { mutableListOf() }
                .add(presidioDomainModel)
        }
    }

    /**
     * Permette di aprire la lettura Qr Code.
     */
    private fun openQrCodeReader() {
        (activity as? BaseAttivitaActivity)?.updateIntestazioneAttivita(getString(R.string.censimento_libero))
        // The view model's presidio data is reset before the reader opens.
        viewModel.cleanPresidioData()
        navToReadQR(QrCodeHandler.create(TipoAttivita.CENSIMENTO_LIBERO, null, false))
    }

    /**
     * Costruisce il modello di dominio della Sede [PresidiSedeDomainModel]
     * a partire dai presidi censiti, per la chiusura dell'attività.
     */
    internal fun buildPresidiSedeDomainModel(): PresidiSedeDomainModel {
        val presidiSede: MutableList<PresidiSedeDomainModel.TipologiaPresidiSedeDomainModel> = mutableListOf()

        // mutableMapOf keeps insertion order, so the tipologie appear in the order their first
        // presidio was tracked.
        presidiCensiti.forEach { entry ->
            val tipologiaPresidio     = entry.key
            val presidiCensitiDomain  = entry.value
            // Null code, number or location becomes an empty string, and the three last-activity
            // fields are always null.
            val presidiSedeDomains    = presidiCensitiDomain.map { pc ->
                PresidiSedeDomainModel.PresidioSedeDomainModel(
                    codice = pc.codiceQr ?: "",
                    numero = pc.numeroProgressivo ?: "",
                    ubicazione = pc.ubicazione ?: "",
                    ultimoControllo = null,
                    ultimaSorveglianza = null,
                    ultimaAttivitaInterna = null
                )
            }.toMutableList()

            // One entry is added per type. Its qta equals the number of presidi in that type,
            // and its nome is empty when the registry has no name for it.
            presidiSede.add(
                PresidiSedeDomainModel.TipologiaPresidiSedeDomainModel(
                    tipologia = tipologiaPresidio.sigla(),
                    nome = TipoPresidioRegistry.getInstance().getName(tipologiaPresidio) ?: "",
                    qta = presidiSedeDomains.size,
                    codici = presidiSedeDomains
                )
            )
        }

        // Un idSede non numerico viene sostituito da 0
        val idSede = try {
            // For example, "12" gives 12L. Both "12a" and a value beyond the Long range throw
            // NumberFormatException and fall back to 0.
            args.idSede.toLong()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0L
        }

        // The client id is always 0 here. Only idSede and the tipologie come from the screen.
        return PresidiSedeDomainModel(
            idCliente = 0L,
            idSede = idSede,
            presidi = presidiSede
        )
    }
}
