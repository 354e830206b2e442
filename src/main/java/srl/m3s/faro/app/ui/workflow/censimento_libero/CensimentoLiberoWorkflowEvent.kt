package srl.m3s.faro.app.ui.workflow.censimento_libero

/**
 * One-shot outcomes of the free census flow, each carrying the message to show.
 */
sealed interface CensimentoLiberoWorkflowEvent {
    data class Error(val message: String) : CensimentoLiberoWorkflowEvent
    data class Retry(val message: String) : CensimentoLiberoWorkflowEvent
    data class SubmissionComplete(val message: String) : CensimentoLiberoWorkflowEvent
    data class DatiPresidioError(val message: String) : CensimentoLiberoWorkflowEvent
}
