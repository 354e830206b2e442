package srl.m3s.faro.app.ui.workflow.magazzino

/**
 * One-shot outcomes of the insert flow, shown by [observeInserisciEvents] while that flow is
 * active.
 */
sealed interface MagazzinoInserisciEvent {
    data class Error(val message: String) : MagazzinoInserisciEvent
    data class Retry(val message: String) : MagazzinoInserisciEvent
    data class SubmissionComplete(val message: String) : MagazzinoInserisciEvent
    data class DatiPresidioError(val message: String) : MagazzinoInserisciEvent
    data object OfflineNotAllowed : MagazzinoInserisciEvent
    data object QrAlreadyInUse : MagazzinoInserisciEvent
}
