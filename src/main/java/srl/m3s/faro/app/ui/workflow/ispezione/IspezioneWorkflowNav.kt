package srl.m3s.faro.app.ui.workflow.ispezione

/**
 * One-shot navigation signals of the inspection workflow.
 */
sealed interface IspezioneWorkflowNav {
    /** Close the workflow. */
    data object Dismiss : IspezioneWorkflowNav

    /** Navigate to the humidity step. */
    data object NavigateToHumidity : IspezioneWorkflowNav

    /** The submission has completed. */
    data object SubmissionComplete : IspezioneWorkflowNav
}
