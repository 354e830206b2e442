package srl.m3s.faro.app.ui.workflow.irai

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.ui.shared.BaseAppFragment
import srl.m3s.faro.app.ui.shared.BaseAttivitaActivity
import srl.m3s.faro.app.ui.shared.DatiPresidioProvider
import srl.m3s.faro.app.ui.shared.DialogFactory
import srl.m3s.faro.app.util.Utils

/**
 * Classe base per i fragment di dettaglio delle schede IRAi.
 *
 * Gestisce tutta la logica comune:
 * - Accesso al [IraiDetailSubmitViewModel] delle subclass tramite [detailViewModel].
 * - Accesso al [DatiPresidioProvider] tramite [sharedModel].
 * - Osservazione del flusso di invio (isSubmitting, navigation, events).
 * - Persistenza e ripristino posizione scroll tramite [IraiScrollManager].
 *
 * @param VM Il tipo specifico del ViewModel usato dalla subclass.
 */
abstract class IraiDetailFragmentBase<VM : IraiDetailSubmitViewModel> : BaseAppFragment() {

    /** ViewModel specifico della subclass. */
    protected abstract val detailViewModel: VM

    /** Posizione scroll da ripristinare. */
    private var scrollPosition = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Ripristina la posizione scroll solo al primo avvio (non su ricreazione)
        if (savedInstanceState == null) {
            IraiScrollManager.restore(activity, scrollPosition)
        }
    }

    override fun onDestroyView() {
        // Read before super so the Activity's scroll state is captured while this view still
        // exists; the value lives only in this fragment instance.
        scrollPosition = IraiScrollManager.save(activity)
        super.onDestroyView()
    }

    /**
     * Restituisce il [PresidioDomainModel] condiviso con l'Activity padre,
     * oppure null se l'Activity non è un [DatiPresidioProvider].
     */
    protected fun sharedModel(): PresidioDomainModel? =
        (activity as? DatiPresidioProvider)?.datiPresidio

    /**
     * Registra tre osservatori sul ViewModel della subclass:
     * uno per il flag isSubmitting di [IraiSubmitViewModel.uiState] (mostra/nasconde il
     * progress nell'Activity padre), uno per [IraiSubmitViewModel.navigation]
     * (popa il back-stack una volta completato l'invio) e uno per [IraiSubmitViewModel.events]
     * (mostra il dialog Riprova/OK).
     */
    protected fun observeSubmit() {
        // Progress spinner controllato dall'Activity padre
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so progress updates reach the
            // Activity only while the view is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                detailViewModel.uiState.collect { state ->
                    (activity as? BaseAttivitaActivity)?.let {
                        // With a host that is not a BaseAttivitaActivity, the submitting flag has
                        // no visible effect.
                        if (state.isSubmitting) it.showProgress() else it.onHideProgress()
                    }
                }
            }
        }

        // Invio completato: eventuale messaggio e ritorno alla schermata precedente
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                detailViewModel.navigation.collect { nav ->
                    if (nav is IraiSubmitNav.SubmissionCompleted) {
                        // Marked handled before the toast and the pop, because collection restarts
                        // each time the view returns to STARTED and could otherwise act on the
                        // same completion again.
                        detailViewModel.onNavigationHandled()
                        if (nav.message.isNotEmpty()) {
                            // An empty message shows no toast.
                            Utils.showToast(requireContext(), nav.message)
                        }
                        // popBackStack returns false when there is nothing to pop, as on the start
                        // destination; the Activity is then closed instead.
                        if (!findNavController().popBackStack()) {
                            requireActivity().finish()
                        }
                    }
                }
            }
        }

        // Dialog Riprova / OK
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                detailViewModel.events.collect { event ->
                    if (event is IraiSubmitEvent.Retry) {
                        DialogFactory.showRetryOrDismiss(
                            requireActivity(),
                            event.message,
                        ) { detailViewModel.retry() }
                    }
                }
            }
        }
    }
}
