package srl.m3s.faro.app.ui.workflow.irai

/** Navigazione dell'invio irai: invio riuscito, con il messaggio del server (vuoto se assente). */
sealed interface IraiSubmitNav {
    data class SubmissionCompleted(val message: String) : IraiSubmitNav
}
