package srl.m3s.faro.app.ui.workflow.ispezione

/**
 * One-shot messages of the inspection; Error carries the text to show.
 */
sealed interface IspezioneWorkflowEvent {
    data class Error(val message: String) : IspezioneWorkflowEvent
}
