package srl.m3s.faro.app.ui.workflow.controllo_libero

/**
 * One-shot messages of the control flow; Error carries the text to show.
 */
sealed interface ControlloLiberoWorkflowEvent {
    data class Error(val message: String) : ControlloLiberoWorkflowEvent
}
