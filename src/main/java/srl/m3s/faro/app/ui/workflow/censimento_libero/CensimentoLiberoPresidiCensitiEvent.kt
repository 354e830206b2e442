/*
 * Closed set of outcomes the presidi censiti screen can signal: an Error that carries a message,
 * or one of five markers with no data. Being sealed, the set can be matched exhaustively.
 */
package srl.m3s.faro.app.ui.workflow.censimento_libero

sealed interface CensimentoLiberoPresidiCensitiEvent {
    data class Error(val message: String) : CensimentoLiberoPresidiCensitiEvent
    data object ChiudiAttivitaConfirm : CensimentoLiberoPresidiCensitiEvent
    data object PresidiCensitiOfflineQueued : CensimentoLiberoPresidiCensitiEvent
    data object PresidiCensitiUnavailable : CensimentoLiberoPresidiCensitiEvent
    data object NoOperationsPerformed : CensimentoLiberoPresidiCensitiEvent
    data object PendingOfflineOperations : CensimentoLiberoPresidiCensitiEvent
}
