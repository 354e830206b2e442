package srl.m3s.faro.app.ui.workflow.censimento_programmato

/** Eventi del flusso di censimento programmato. */
sealed interface CensimentoProgrammatoWorkflowEvent {
    /** Esito positivo, con messaggio. */
    data class Success(
        val message: String,
    ) : CensimentoProgrammatoWorkflowEvent

    /** Messaggio con scelta tra riprovare e tornare alla home. */
    data class RetryOrHome(
        val message: String,
    ) : CensimentoProgrammatoWorkflowEvent

    /** Errore con messaggio. */
    data class Error(
        val message: String,
    ) : CensimentoProgrammatoWorkflowEvent

    /** Selezione del tipo di presidio annullata. */
    data object PresidioTypeSelectionCleared : CensimentoProgrammatoWorkflowEvent

    /** Richiede la selezione del tipo di presidio. */
    data object RequestPresidioTypeSelection : CensimentoProgrammatoWorkflowEvent

    /** Il presidio è cambiato. */
    data object PresidioChanged : CensimentoProgrammatoWorkflowEvent

    /** Errore sui dati del presidio (messaggio + flag riprova). */
    data class DatiPresidioError(
        val message: String,
        val canRetry: Boolean,
    ) : CensimentoProgrammatoWorkflowEvent
}
