package srl.m3s.faro.app.ui.workflow

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import java.io.Serializable
import java.util.HashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.ChecklistDomandaDomainModel
import srl.m3s.faro.app.domain.model.ClienteSedeDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio
import srl.m3s.faro.app.ui.rilevazione_umidita.RilevazioneStartActivity
import srl.m3s.faro.app.ui.shared.BaseViewModel
import srl.m3s.faro.app.ui.shared.DatiPresidioFragmentArgs
import srl.m3s.faro.app.ui.shared.DialogFactory
import srl.m3s.faro.app.ui.shared.QrCodeHandler
import srl.m3s.faro.app.ui.shared.ReadQRCodeFragment
import srl.m3s.faro.app.ui.shared.ReadQRCodeFragmentArgs
import srl.m3s.faro.app.ui.shared.TipoAttivitaDisplayMapper
import srl.m3s.faro.app.util.Utils

/**
 * Base for fragments hosted by [WorkflowActivity].
 *
 * Provides navigation helpers, lifecycle-aware flow observers
 * and no-op defaults for flow-specific callbacks.
 */
abstract class WorkflowFragment : Fragment() {

    /**
     * Throws if the fragment is detached or the host activity does not implement
     * NavControllerProvider.
     */
    val navController: NavController
        get() = (requireActivity() as NavControllerProvider).provideNavController()

    /**
     * Throws if the host activity is not a WorkflowActivity.
     */
    val workflowActivity: WorkflowActivity
        get() = requireActivity() as WorkflowActivity

    // --- No-op defaults (override in specific fragments as needed) ---

    open fun setQrCode(qrCode: String) {}
    /**
     * An empty string means no QR code is held.
     */
    open fun getQrCode(): String? = ""
    open fun setInfoClienteAttivita(cliente: ClienteSedeDomainModel) {}
    open fun setInfoPresidio(model: PresidioDomainModel) {}
    open suspend fun loadChecklist(sigla: String): List<ChecklistDomandaDomainModel> = emptyList()
    open fun submitChecklist(answers: HashMap<Int, String>, note: String) {}
    open fun isPresidioCensito(presidio: PresidioDomainModel): Boolean = false
    open fun getDatiPresidio(): PresidioDomainModel? = null
    open fun onConfirmedDatiPresidio() {}
    /**
     * Returning false means the back press was not consumed here.
     */
    open fun onBackPressed(): Boolean = false

    /**
     * Callback for a chosen presidio type.
     */
    open fun onTypeChosen(type: TipoPresidio) {}

    /**
     * Clears the selected presidio type.
     */
    open fun onClearPresidioType() {}

    /**
     * Navigates back to the list of presidi to census.
     */
    open fun popToListaPresidiDaCensire() {}

    /** Navigate to the QR reader with the given handler. */
    fun navToReadQR(handler: QrCodeHandler) {
        val args = ReadQRCodeFragmentArgs(handler)
        navController.navigate(R.id.readQRCodeFragment, args.toBundle())
    }

    /** Pops back to (and including) [startDestId], then opens the QR reader. */
    fun resetToReadQR(startDestId: Int, handler: QrCodeHandler) {
        // Inclusive pop also removes startDestId itself, leaving the reader on top of what was
        // below it. If startDestId is not on the back stack, nothing is popped and the reader is
        // still pushed.
        navController.popBackStack(startDestId, inclusive = true)
        navToReadQR(handler)
    }

    /** Navigate to DatiPresidioFragment. */
    fun goToShowDatiPresidio(tp: TipoPresidio, qr: String, classe: String, ta: TipoAttivita, eliminaAzione: Boolean = false) {
        // Argomento NavigationArg: stessa stringa visualizzata in UI (non il codice enum).
        val attivitaDescrizione =
            TipoAttivitaDisplayMapper.toDisplayString(ta, requireContext())
        // Arguments are positional and must match the DatiPresidioFragmentArgs constructor order.
        val direction = DatiPresidioFragmentArgs(
            attivitaDescrizione,
            qr,
            tp.sigla(),
            classe,
            eliminaAzione
        )
        navController.navigate(R.id.datiPresidioFragment, direction.toBundle())
    }

    /**
     * Avvia la rilevazione umidità (tipo misura C) per il codice QR indicato.
     */
    fun goToRilevazioneUmidita(qr: String?) {
        startActivity(
            Intent(requireContext(), RilevazioneStartActivity::class.java).apply {
                // Without the casts, a bare null would match several putExtra overloads and not
                // compile. The casts select the Serializable overload, so both extras are stored
                // as null.
                putExtra("CLIENTE", null as Serializable?)
                putExtra("SUCCURSALE", null as Serializable?)
                putExtra("CODICE_QR_KEY", qr)
                putExtra(
                    "TIPO_MISURA",
                    "C"
                )
            },
        )
    }

    fun showMessageDialog(message: String, onOk: (() -> Unit)? = null) {
        DialogFactory.showMessage(
            requireActivity(),
            message,
            R.string.attenzione,
            onOk,
        )
    }

    fun showToast(message: String) {
        Utils.showToast(requireContext(), message)
    }

    /** Navigate to a start action with popUpTo to avoid duplicate stacking. */
    protected fun navigateToStart(destId: Int, args: Bundle?) {
        // Pops any existing destId entry, including itself, before pushing, so repeated starts
        // leave one copy of the start destination.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(destId, true)
            .build()
        navController.navigate(destId, args, navOptions)
    }

    // --- Lifecycle-aware observers ---

    protected fun <Nav> observeNavigation(
        viewModel: BaseViewModel<*, *, Nav>,
        handler: (Nav) -> Unit
    ) {
        lifecycleScope.launch {
            // Collection is cancelled below STARTED and restarted on return, so handlers never
            // touch the UI while the fragment is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigation.collect { direction ->
                    if (direction != null) {
                        handler(direction)
                        // Cleared only after the handler returns, so a direction that was held is
                        // not handled again when collection restarts. Null values count as
                        // "nothing pending" and are skipped.
                        viewModel.onNavigationHandled()
                    }
                }
            }
        }
    }

    protected fun observeLoading(loadingFlow: Flow<Boolean>) {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                loadingFlow.collect { isLoading ->
                    if (isLoading) workflowActivity.showProgress()
                    else workflowActivity.onHideProgress()
                }
            }
        }
    }

    /**
     * Like [observeLoading], but invokes [onLoaded] each time loading ends,
     * after [WorkflowActivity.onHideProgress].
     */
    protected fun observeLoadingWithCallback(
        loadingFlow: Flow<Boolean>,
        onLoaded: () -> Unit,
    ) {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                loadingFlow.collect { isLoading ->
                    if (isLoading) {
                        workflowActivity.showProgress()
                    } else {
                        workflowActivity.onHideProgress()
                        // Runs on every false value, including an initial false emitted before any
                        // loading began.
                        onLoaded()
                    }
                }
            }
        }
    }

    protected fun <Event> observeEvents(
        viewModel: BaseViewModel<*, Event, *>,
        handler: (Event) -> Unit
    ) {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    handler(event)
                }
            }
        }
    }

    // --- Workflow hooks (override in concrete fragments) ---

    protected open fun onStart(config: WorkflowConfig) {}
    protected open fun onNavigateToStart(spec: WorkflowSpec) {}

    /**
     * Entry point of the workflow: updates the header, then invokes the start hooks.
     */
    fun start(config: WorkflowConfig, spec: WorkflowSpec) {
        // The header is set before the hooks, so onStart and onNavigateToStart see it already
        // updated.
        workflowActivity.updateIntestazioneAttivita(spec.headerText)
        onStart(config)
        onNavigateToStart(spec)
    }

    fun finishWithSuccess() {
        // The result must be set before finish() so the caller receives success.
        workflowActivity.setSuccessResult()
        workflowActivity.finish()
    }

    /**
     * Se l'utente rifiuta di allegare il rapporto, il workflow termina con successo.
     */
    open fun onRapportoDeclined() {
        finishWithSuccess()
    }

    /**
     * Restarts the scan of the [ReadQRCodeFragment] shown in the activity's nav host, if any.
     */
    fun restartQRScan() {
        // Null when the nav host or the reader is not present. The restart is then silently
        // skipped.
        val navHostFragment = activity?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment)
        val readQRCodeFragment = navHostFragment
            ?.childFragmentManager
            ?.primaryNavigationFragment as? ReadQRCodeFragment
        readQRCodeFragment?.restartScan()
    }
}
