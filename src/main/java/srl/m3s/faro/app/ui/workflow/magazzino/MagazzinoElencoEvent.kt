package srl.m3s.faro.app.ui.workflow.magazzino

/**
 * One-shot outcomes of the device list: only a failed fetch, with the message to show.
 */
sealed interface MagazzinoElencoEvent {
    data class Error(val message: String) : MagazzinoElencoEvent
}
