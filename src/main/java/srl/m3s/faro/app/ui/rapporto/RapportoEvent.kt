package srl.m3s.faro.app.ui.rapporto

/**
 * One-shot outcomes of the report screen: Success closes it with RESULT_OK, Error shows a dialog.
 */
sealed interface RapportoEvent {
    data class Success(val message: String) : RapportoEvent
    data class Error(val message: String) : RapportoEvent
}
