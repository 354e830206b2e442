package srl.m3s.faro.app.ui.rilevazione_umidita

/**
 * One-shot outcomes of the measurement screen: errors show a dialog, a successful (or queued)
 * submission shows a toast and closes the screen.
 */
sealed interface RilevazioneMisuraEvent {
    data class Error(val message: String) : RilevazioneMisuraEvent
    data class SubmissionSuccess(val message: String) : RilevazioneMisuraEvent
    data class SubmissionError(val message: String) : RilevazioneMisuraEvent
}
