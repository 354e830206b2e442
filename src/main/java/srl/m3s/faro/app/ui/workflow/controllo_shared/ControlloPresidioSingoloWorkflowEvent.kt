package srl.m3s.faro.app.ui.workflow.controllo_shared

/**
 * One-shot messages of the single-presidio check: Error is only shown, Retry offers to post the
 * check again.
 */
sealed interface ControlloPresidioSingoloWorkflowEvent {
    data class Error(val message: String) : ControlloPresidioSingoloWorkflowEvent
    data class Retry(val message: String) : ControlloPresidioSingoloWorkflowEvent
}
