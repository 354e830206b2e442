package srl.m3s.faro.app.ui.workflow.magazzino

/**
 * One-shot outcomes of the update flow, handled by [MagazzinoAggiornaEventsCollector].
 */
sealed interface MagazzinoAggiornaEvent {
    data class Error(val message: String) : MagazzinoAggiornaEvent
    data class Retry(val message: String) : MagazzinoAggiornaEvent
    data object OfflineNotAllowed : MagazzinoAggiornaEvent
}
