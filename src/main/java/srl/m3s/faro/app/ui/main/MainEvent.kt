/*
 * Defines the closed set of events the main screen can react to; since MainEvent is sealed, a when
 * over it can be exhaustive without an else branch.
 */
package srl.m3s.faro.app.ui.main

import srl.m3s.faro.app.domain.model.FlussoAttivita

sealed interface MainEvent {
    data class OpenAttivita(val flusso: FlussoAttivita) : MainEvent
    data object SyncSuccess                             : MainEvent
    data class SyncError(val message: String)           : MainEvent
    data class CodiciSyncSuccess(val message: String)   : MainEvent
    data class CodiciSyncError(val message: String)     : MainEvent
    data object Logout                                  : MainEvent
    data object LogoutError                             : MainEvent
    /**
     * Passes idSede and nome as plain strings, with no check here for blank values.
     */
    data class NavigateToMagazzino(val idSede: String, val nome: String) : MainEvent
    data object MagazzinoConfigError                    : MainEvent
    data object AttivitaBloccataDaOperazioniOffline     : MainEvent
}
