/*
 * Closed set of four sync states without payload, so exhaustive when checks compile.
 */
package srl.m3s.faro.app.ui.main

sealed interface SyncStatus {
    data object Idle    : SyncStatus
    data object Syncing : SyncStatus
    data object Success : SyncStatus
    data object Error   : SyncStatus
}
