package srl.m3s.faro.app.data.remote

import javax.inject.Inject
import javax.inject.Singleton

// ─────────────────────────────────────────────────────────────────────────────
//  ServerErrorNotifier — notifica errori HTTP 500
//  indipendentemente dal repository che ha fatto la chiamata.
// ─────────────────────────────────────────────────────────────────────────────

@Singleton
class ServerErrorNotifier @Inject constructor() {
    /**
     * Holds a single listener; assigning replaces the previous one. It runs on the thread
     * executing the HTTP call.
     */
    var onServerError: (() -> Unit)? = null
}
