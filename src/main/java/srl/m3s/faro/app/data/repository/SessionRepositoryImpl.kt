/*
 * Holds the signed-in session: it reads user values and flags from PreferenceService and ends the
 * session when the API client reports an expired token. The constructor installs a callback on the
 * ApiClient that clears the session and then invokes whichever listener is set at that moment. A
 * listener registered after construction is therefore still notified.
 */
package srl.m3s.faro.app.data.repository

import javax.inject.Inject
import javax.inject.Singleton

import srl.m3s.faro.app.data.local.preference.PreferenceService
import srl.m3s.faro.app.data.remote.ApiClient
import srl.m3s.faro.app.data.remote.RetrofitClient
import srl.m3s.faro.app.domain.repository.SessionRepository

@Singleton
class SessionRepositoryImpl @Inject constructor(
    private val preferenceService: PreferenceService,
    private val retrofitClient: RetrofitClient,
    apiClient: ApiClient
) : SessionRepository {

    /**
     * Null until a listener is set, so an expiry before that only clears the session; each new
     * listener replaces the previous one.
     */
    private var onSessionExpiredListener: (() -> Unit)? = null

    init {
        // An expired token ends the session and notifies the registered listener
        apiClient.onTokenExpired = {
            clearSession()
            onSessionExpiredListener?.invoke()
        }
    }

    override fun setOnSessionExpiredListener(listener: () -> Unit) {
        this.onSessionExpiredListener = listener
    }

    override fun getUsername(): String =
        preferenceService.username

    override fun getTipoUtente(): String =
        preferenceService.tipoUtente

    override fun getAttivitaInternaName(): String =
        preferenceService.attivitaInternaName

    override fun isRapportoObbligatorio(): Boolean =
        preferenceService.isRapportoObbligatorio()

    override fun shouldShowOfflineMessage(): Boolean =
        preferenceService.showOfflineMessage()

    override fun setShowOfflineMessage(show: Boolean) =
        preferenceService.setShowOfflineMessage(show)

    /**
     * Used both for explicit session clearing and by the expiry callback. The network token is
     * dropped before stored preferences are erased.
     */
    override fun clearSession() {
        retrofitClient.setToken(null)
        preferenceService.clearSession()
    }
}
