package srl.m3s.faro.app.ui.workflow.irai

/** Eventi dell'invio irai: l'invio non è riuscito e il dialog offre Riprova/OK. */
sealed interface IraiSubmitEvent {
    data class Retry(val message: String) : IraiSubmitEvent
}
