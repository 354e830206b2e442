/*
 * Hosts one data-collection workflow chosen by a type string in the launching Intent. onCreate
 * reads the extras into a WorkflowConfig and turns it into a WorkflowSpec. It then inflates the
 * navigation graph at the spec's start destination and attaches a fragment, with no view, that
 * matches the config. After that, the activity mostly forwards scanner, customer, presidio,
 * checklist and back-press callbacks to that fragment. Callbacks that exist only for one workflow
 * are cast to the matching fragment type and dropped otherwise.
 */
package srl.m3s.faro.app.ui.workflow

import android.content.Intent
import android.os.Bundle

import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import dagger.hilt.android.AndroidEntryPoint

import java.util.HashMap

import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.ChecklistDomandaDomainModel
import srl.m3s.faro.app.domain.model.ClienteSedeDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio
import srl.m3s.faro.app.ui.shared.BaseAttivitaActivity
import srl.m3s.faro.app.ui.shared.ChoosePresidioTypeListener
import srl.m3s.faro.app.ui.shared.DatiPresidioProvider
import srl.m3s.faro.app.ui.shared.TipoAttivitaDisplayMapper
import srl.m3s.faro.app.ui.shared.WorkflowHost
import srl.m3s.faro.app.ui.workflow.cambio_qrcode.CambioQRCodeWorkflowFragment
import srl.m3s.faro.app.ui.workflow.censimento_libero.CensimentoLiberoWorkflowFragment
import srl.m3s.faro.app.ui.workflow.censimento_libero.OnCensimentoLiberoPresidioCensitoListener
import srl.m3s.faro.app.ui.workflow.censimento_programmato.CensimentoProgrammatoWorkflowFragment
import srl.m3s.faro.app.ui.workflow.censimento_programmato.OnCensimentoProgrammatoPresidioDaCensireChangeListener
import srl.m3s.faro.app.ui.workflow.controllo_libero.ControlloLiberoWorkflowFragment
import srl.m3s.faro.app.ui.workflow.controllo_programmato.ControlloProgrammatoWorkflowFragment
import srl.m3s.faro.app.ui.workflow.controllo_shared.ControlloPresidioSingoloWorkflowFragment
import srl.m3s.faro.app.ui.workflow.ispezione.IspezioneWorkflowFragment
import srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoFlow
import srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoWorkflowFragment
import srl.m3s.faro.app.ui.workflow.sostituzione.SostituzioneWorkflowFragment

/** Container del flow attività: imposta il grafo di navigazione e delega al [WorkflowFragment] attivo. */
@AndroidEntryPoint(BaseAttivitaActivity::class)
class WorkflowActivity : Hilt_WorkflowActivity(),
    DatiPresidioProvider,
    WorkflowHost,
    ChoosePresidioTypeListener,
    NavControllerProvider {

    /**
     * Assigned once in onCreate, before setupWorkflow reads it; any access before that throws.
     */
    private lateinit var config: WorkflowConfig
    /**
     * Null until setupWorkflow runs, so the forwarding methods below silently do nothing if called
     * earlier.
     */
    private var activeFragment: WorkflowFragment? = null
    private var activeSpec: WorkflowSpec? = null
    /**
     * Resolved on first use, which must come after setContentView has inflated a layout containing
     * nav_host_fragment; otherwise the cast or lookup fails.
     */
    internal val navController: NavController by lazy {
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    }

    override fun provideNavController(): NavController = navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeSessionExpiry()
        setContentView(R.layout.activity_workflow)
        // Must run before setupWorkflow, which branches on config.
        config = extractConfig()
        initUIRefs()
        configUIRefs()
        setupWorkflow()
    }

    /**
     * Maps the required type extra to a config, filling absent extras with defaults: idAttivita
     * -1, isLibero true, massivo false, and empty strings for the warehouse site and name. For
     * example, "CONTROLLO_LIBERO" with no TIPO_ATTIVITA_KEY yields ControlloLibero(tipo =
     * CONTROLLO). A missing or unrecognised type string throws and ends creation.
     */
    private fun extractConfig(): WorkflowConfig {
        val extras = intent.extras
        val typeStr = extras?.getString(EXTRA_WORKFLOW_TYPE)
            ?: throw IllegalStateException("EXTRA_WORKFLOW_TYPE is required")
        return when (typeStr) {
            "CONTROLLO_PRESIDIO_SINGOLO" -> WorkflowConfig.ControlloPresidioSingolo(
                tipo = resolveTipo(extras) ?: TipoAttivita.CONTROLLO,
                idAttivita = extras.getInt("ID_ATTIVITA_KEY", -1),
                isLibero = extras.getBoolean("IS_CONTROLLO_LIBERO_KEY", true)
            )
            "CENSIMENTO_PROGRAMMATO" -> WorkflowConfig.CensimentoProgrammato(
                massivo = extras.getBoolean("IS_A_CENSIMENTO_MASSIVO_KEY", false)
            )
            "CAMBIO_QRCODE" -> WorkflowConfig.CambioQRCode
            "SOSTITUZIONE" -> WorkflowConfig.Sostituzione
            "ISPEZIONE" -> WorkflowConfig.Ispezione
            "CONTROLLO_LIBERO" -> WorkflowConfig.ControlloLibero(
                tipo = resolveTipo(extras) ?: TipoAttivita.CONTROLLO
            )
            "MAGAZZINO" -> WorkflowConfig.Magazzino(
                idSede = extras.getString("ID_SEDE_KEY") ?: "",
                nome = extras.getString("NOME_MAGAZZINO_KEY") ?: ""
            )
            "CENSIMENTO_LIBERO" -> WorkflowConfig.CensimentoLibero
            "CONTROLLO_PROGRAMMATO" -> WorkflowConfig.ControlloProgrammato(
                tipo = resolveTipo(extras) ?: TipoAttivita.CONTROLLO
            )
            else -> throw IllegalStateException("Unknown workflow: $typeStr")
        }
    }

    /**
     * Yields null when the extras or the TIPO_ATTIVITA_KEY entry are absent, letting callers fall
     * back to CONTROLLO; the stored string is a display label converted back through the mapper.
     */
    private fun resolveTipo(extras: Bundle?): TipoAttivita? =
        extras?.getString("TIPO_ATTIVITA_KEY")?.let {
            TipoAttivitaDisplayMapper.fromDisplayString(this, it)
        }

    /**
     * Runs after setContentView, so the progress bar is found in activity_workflow; super binds
     * the shared references first.
     */
    override fun initUIRefs() {
        super.initUIRefs()
        progressBar = findViewById(R.id.workflow_progress)
    }

    private fun setupWorkflow() {
        val spec = config.toSpec(resources, sessionRepository)
        activeSpec = spec

        val navInflater = navController.navInflater
        val graph = navInflater.inflate(R.navigation.workflow_nav_graph)
        // The start destination is set before the graph is assigned, because assigning the graph
        // navigates to its start destination immediately.
        graph.setStartDestination(spec.navStartDestId)
        navController.graph = graph

        updateOfflineBoxView()

        // The when has no else branch, so adding a WorkflowConfig subtype requires a matching
        // fragment here for this to compile.
        val fragment: WorkflowFragment = when (config) {
            is WorkflowConfig.CensimentoProgrammato -> CensimentoProgrammatoWorkflowFragment()
            is WorkflowConfig.ControlloProgrammato -> ControlloProgrammatoWorkflowFragment()
            is WorkflowConfig.CensimentoLibero -> CensimentoLiberoWorkflowFragment()
            is WorkflowConfig.ControlloLibero -> ControlloLiberoWorkflowFragment()
            is WorkflowConfig.ControlloPresidioSingolo -> ControlloPresidioSingoloWorkflowFragment()
            is WorkflowConfig.Sostituzione -> SostituzioneWorkflowFragment()
            is WorkflowConfig.CambioQRCode -> CambioQRCodeWorkflowFragment()
            is WorkflowConfig.Ispezione -> IspezioneWorkflowFragment()
            is WorkflowConfig.Magazzino -> MagazzinoWorkflowFragment()
        }
        activeFragment = fragment
        // Added without a container, so the fragment has no view of its own and is found only by
        // its class-name tag.
        supportFragmentManager.beginTransaction()
            .add(fragment, fragment.javaClass.simpleName)
            .commit()
        // Forces the commit to complete now, so the fragment is attached before start() is called
        // on it.
        supportFragmentManager.executePendingTransactions()

        fragment.start(config, spec)
    }

    /**
     * Null when no fragment is active or the fragment has no presidio data yet.
     */
    override val datiPresidio: PresidioDomainModel? get() = activeFragment?.getDatiPresidio()

    override fun onBackPressed() {
        // The fragment gets the first chance; only when it returns false, or no fragment exists,
        // does the default back behaviour run.
        if (activeFragment?.onBackPressed() == true) return
        super.onBackPressed()
    }

    override fun onQrCodeScanned(qrCode: String) {
        activeFragment?.setQrCode(qrCode)
    }

    override fun onCustomerSelected(customer: ClienteSedeDomainModel) {
        activeFragment?.setInfoClienteAttivita(customer)
    }

    override fun onPresidioInfoReceived(presidio: PresidioDomainModel) {
        activeFragment?.setInfoPresidio(presidio)
    }

    override fun onPopToListaPresidiDaCensire() {
        activeFragment?.popToListaPresidiDaCensire()
    }

    override fun onTypeChosen(type: TipoPresidio) {
        activeFragment?.onTypeChosen(type)
    }

    override fun onClearPresidioType() {
        activeFragment?.onClearPresidioType()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The activity's own handling runs first, then the same result is passed to the workflow
        // fragment.
        activeFragment?.onActivityResult(requestCode, resultCode, data)
    }

    fun onConfirmedDatiPresidio() {
        activeFragment?.onConfirmedDatiPresidio()
    }

    /**
     * Ignored unless the active workflow is the warehouse one.
     */
    fun onMagazzinoFlowSelected(flow: MagazzinoFlow) {
        (activeFragment as? MagazzinoWorkflowFragment)?.startFlow(flow)
    }

    fun onEliminaPresidioRequested() {
        (activeFragment as? MagazzinoWorkflowFragment)?.onDeleteRequested()
    }

    fun finishActivity() = finish()

    /**
     * When the spec defines no result code, no result is set and the caller receives the default.
     */
    fun setSuccessResult() {
        activeSpec?.resultCode?.let { setResult(it) }
    }

    /**
     * Returns an empty list when no fragment is active.
     */
    suspend fun loadChecklist(sigla: String): List<ChecklistDomandaDomainModel> =
        activeFragment?.loadChecklist(sigla) ?: emptyList()

    fun submitChecklist(answers: HashMap<Int, String>, note: String) {
        activeFragment?.submitChecklist(answers, note)
    }

    override fun onRapportoDeclined() {
        // finish() runs when there is no active fragment, or when the fragment's call yields null.
        activeFragment?.onRapportoDeclined() ?: finish()
    }

    /**
     * Only the scheduled-census fragment accepts this listener; with any other workflow the call
     * has no effect.
     */
    fun setOnPresidioChangeListener(listener: OnCensimentoProgrammatoPresidioDaCensireChangeListener?) {
        (activeFragment as? CensimentoProgrammatoWorkflowFragment)?.setOnPresidioChangeListener(listener)
    }

    /**
     * Only the free-census fragment accepts this listener; with any other workflow the call has no
     * effect.
     */
    fun setOnPresidioCensitoListener(listener: OnCensimentoLiberoPresidioCensitoListener?) {
        (activeFragment as? CensimentoLiberoWorkflowFragment)?.setOnPresidioCensitoListener(listener)
    }

    companion object {
        /**
         * Intent extra key whose value must be one of the type strings matched in extractConfig.
         */
        const val EXTRA_WORKFLOW_TYPE = "workflow_type"
    }
}
