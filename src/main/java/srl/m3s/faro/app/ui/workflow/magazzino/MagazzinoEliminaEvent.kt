package srl.m3s.faro.app.ui.workflow.magazzino

/**
 * One-shot outcomes of the delete flow, handled by [observeEliminaEvents].
 */
sealed interface MagazzinoEliminaEvent {
    data class Error(val message: String) : MagazzinoEliminaEvent
    data class EliminazioneCompletata(val message: String) : MagazzinoEliminaEvent
    data class EliminazioneFallita(val message: String) : MagazzinoEliminaEvent
    data object OfflineNotAllowed : MagazzinoEliminaEvent
}
