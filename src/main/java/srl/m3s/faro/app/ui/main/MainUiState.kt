/*
 * Holds the main screen's state as one immutable value, so updates go through copy and every field
 * has a default.
 */
package srl.m3s.faro.app.ui.main

import srl.m3s.faro.app.domain.model.ActivityCounts
import srl.m3s.faro.app.domain.model.TipoUtente

/**
 * Defaults give a starting state of zero activity counts, Idle sync and no userRole; the
 * isTecnico, isVigile and isGenerico flags are separate from userRole, so nothing here keeps them
 * in step.
 */
data class MainUiState(
    val isLoading: Boolean            = false,
    val activityCounts: ActivityCounts = ActivityCounts(0, 0, 0, 0),
    val syncStatus: SyncStatus        = SyncStatus.Idle,
    val userRole: TipoUtente?         = null,
    val presidiInviatiCount: Int      = 0,
    val offlineQueueSize: Int         = 0,
    val lastSyncTimestamp: Long       = 0,
    val username: String              = "",
    val isOnline: Boolean             = false,
    val isTecnico: Boolean            = false,
    val isVigile: Boolean             = false,
    val isGenerico: Boolean           = false
)
