package srl.m3s.faro.app.domain.repository

interface SessionRepository {
    /**
     * These getters are nullable; callers must handle a missing session value.
     */
    fun getUsername(): String?
    fun getTipoUtente(): String?
    fun getAttivitaInternaName(): String?
    
    // Manage session state
    fun clearSession()
    fun setOnSessionExpiredListener(listener: () -> Unit)
    
    fun setShowOfflineMessage(show: Boolean)
    fun shouldShowOfflineMessage(): Boolean
    fun isRapportoObbligatorio(): Boolean
}
