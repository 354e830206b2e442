package srl.m3s.faro.app.ui.workflow.sostituzione

/**
 * One-shot messages of the replacement: Error is only shown, Retry offers to send the replacement
 * again.
 */
sealed interface SostituzioneWorkflowEvent {
    data class Error(val message: String) : SostituzioneWorkflowEvent
    data class Retry(val message: String) : SostituzioneWorkflowEvent
}
