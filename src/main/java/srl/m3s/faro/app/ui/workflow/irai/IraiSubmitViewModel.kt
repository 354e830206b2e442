package srl.m3s.faro.app.ui.workflow.irai

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import srl.m3s.faro.app.domain.error.DomainException
import srl.m3s.faro.app.domain.model.SubmitResultDomainModel
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.ui.shared.BaseViewModel

/**
 * Base ViewModel per la sottomissione della segnalazione IRAI via Presidio.
 *
 * **Cosa fa**:
 *  - Espone [retry] che riprova l'ultimo `submit` registrato (pattern "memorizza la lambda
 *    e ripetila").
 *  - Centralizza il mapping di `DomainException` → `IraiSubmitEvent.Retry(message)`.
 *  - Gestisce un guard contro doppi submit paralleli.
 *
 * Le sottoclassi registrano il submit con [launchSubmit], popolando `pendingSubmit`;
 * [retry] lo ripete.
 */
abstract class IraiSubmitViewModel(
    protected val presidioNetworkRepository: PresidioNetworkRepository,
) : BaseViewModel<IraiSubmitUiState, IraiSubmitEvent, IraiSubmitNav>(IraiSubmitUiState()) {
    /**
     * Last registered submit; each launchSubmit replaces it and nothing clears it, so retry after
     * a success repeats it.
     */
    private var pendingSubmit: (suspend () -> SubmitResultDomainModel)? = null

    /** Callback invocato quando il submit riesce. */
    private var pendingOnSuccess: (() -> Unit)? = null

    /** Esegue un submit registrandolo per un eventuale [retry]. */
    protected fun launchSubmit(
        onSuccess: () -> Unit = {},
        block: suspend () -> SubmitResultDomainModel,
    ) {
        // Registered before launching, even if performSubmit then drops the call because another
        // submit is running.
        pendingSubmit = block
        pendingOnSuccess = onSuccess
        viewModelScope.launch { performSubmit(block, onSuccess) }
    }

    /** Riprova l'ultimo submit registrato. No-op se nessuno è stato eseguito. */
    fun retry() {
        val block = pendingSubmit ?: return
        val onSuccess = pendingOnSuccess ?: return
        viewModelScope.launch { performSubmit(block, onSuccess) }
    }

    private suspend fun performSubmit(
        block: suspend () -> SubmitResultDomainModel,
        onSuccess: () -> Unit,
    ) {
        // Guard against parallel submits: a call arriving while isSubmitting is true returns
        // without running block or emitting anything.
        if (_uiState.value.isSubmitting) return

        updateState { copy(isSubmitting = true) }

        try {
            val result = block()
            updateState { copy(isSubmitting = false) }
            if (result.success) {
                onSuccess()
                navigate(IraiSubmitNav.SubmissionCompleted(result.message))
            } else {
                emitEvent(IraiSubmitEvent.Retry(result.message))
            }
        } catch (e: DomainException) {
            updateState { copy(isSubmitting = false) }
            emitEvent(IraiSubmitEvent.Retry(e.message ?: "Errore sconosciuto"))
        } catch (e: Exception) {
            updateState { copy(isSubmitting = false) }
            emitEvent(IraiSubmitEvent.Retry(e.message ?: "Errore sconosciuto"))
        }
    }
}
