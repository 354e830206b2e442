package srl.m3s.faro.app.domain.repository

interface SessionRepository {
    /**
     * A missing session value reads as an empty string.
     */
    fun getUsername(): String
    fun getTipoUtente(): String
    fun getAttivitaInternaName(): String
    
    // Manage session state
    fun clearSession()
    fun setOnSessionExpiredListener(listener: () -> Unit)
    
    fun setShowOfflineMessage(show: Boolean)
    fun shouldShowOfflineMessage(): Boolean
    fun isRapportoObbligatorio(): Boolean
}
