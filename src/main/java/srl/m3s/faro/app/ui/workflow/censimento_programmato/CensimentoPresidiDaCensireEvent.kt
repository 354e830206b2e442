/*
 * Closed set of one-off screen events; because it is sealed, a when over it can cover every case
 * without an else branch.
 */
package srl.m3s.faro.app.ui.workflow.censimento_programmato

sealed interface CensimentoPresidiDaCensireEvent {
    data object ChiudiAttivitaConfirm : CensimentoPresidiDaCensireEvent

    data class Error(val message: String) : CensimentoPresidiDaCensireEvent

    data object PendingOfflineOperations : CensimentoPresidiDaCensireEvent

    data object TotallyIncomplete : CensimentoPresidiDaCensireEvent

    data class PartiallyIncomplete(val worked: Int, val total: Int) : CensimentoPresidiDaCensireEvent
}
