/*
 * Sets up the application process and gives older Java callers static access to session data. On
 * start it stores itself as the static instance and pulls two singletons from the Hilt graph. It
 * passes the UI data helper to UiDataLayerHelper's static initializer, then loads the presidio
 * types in a background coroutine. The companion accessors read values through a new
 * PreferenceService over the SharedPreferences from AppModule. They need onCreate to have set
 * instance first; calling one earlier throws UninitializedPropertyAccessException.
 */
package srl.m3s.faro.app

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.android.HiltAndroidApp
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import srl.m3s.faro.app.data.local.preference.PreferenceService
import srl.m3s.faro.app.di.AppModule
import srl.m3s.faro.app.domain.model.TipoUtente
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.ui.shared.TipoPresidioStandardNameResolver
import srl.m3s.faro.app.ui.shared.UiDataLayerHelper

@HiltAndroidApp(Application::class)
class AntincendioApp : Hilt_AntincendioApp() {

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, and Dispatchers.IO runs the
     * repository's blocking work off the main thread.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        // Set before super.onCreate, so any code reached from super.onCreate that calls the static
        // accessors already finds instance assigned.
        instance = this
        super.onCreate()
        // The entry point lets the Application read singleton bindings that it does not get
        // through field injection.
        val point: AppEntryPoint = EntryPoints.get(this, AppEntryPoint::class.java)
        UiDataLayerHelper.initialize(point.uiDataLayerHelper())
        // Inizializza le tipologie presidio
        appScope.launch {
            // Exceptions are caught and logged here, because an uncaught exception in launch would
            // reach the thread's default handler and crash the process.
            try {
                point
                    .presidioNetworkRepository()
                    .initializeTipiPresidio(
                        TipoPresidioStandardNameResolver()
                    )
            } catch (e: Exception) {
                Log.e(TAG, "Impossibile inizializzare le tipologie presidio", e)
            }
        }
    }

    companion object {
        @JvmField
        val TAG: String? = AntincendioApp::class.simpleName

        // The older Java code's static API: the same preferences file and keys that
        // PreferenceService keeps, so both versions read one session.
        private lateinit var instance: AntincendioApp
        /**
         * Each call wraps the same SharedPreferences in a new PreferenceService, so the companion
         * keeps no cached state between calls.
         */
        private fun prefs() = PreferenceService(getAnticendioSharedPreferences())

        @JvmStatic fun getAppContext(): Context = instance.applicationContext
        @JvmStatic fun getAnticendioSharedPreferences(): SharedPreferences = AppModule.provideSharedPreferences(instance)
        @JvmStatic fun getAnticendioSharedPreferencesEditor(): SharedPreferences.Editor = getAnticendioSharedPreferences().edit()
        @JvmStatic fun getActualToken(): String = prefs().token
        @JvmStatic fun getActualUsername(): String = prefs().username
        /**
         * The stored string goes through TipoUtente.fromString, and the three is-checks below
         * compare only against its result.
         */
        @JvmStatic fun getActualTipoUtente(): TipoUtente = TipoUtente.fromString(prefs().tipoUtente)
        @JvmStatic fun isActualUserATecnico(): Boolean = getActualTipoUtente() == TipoUtente.TECNICO
        @JvmStatic fun isActualUserAGenericoUser(): Boolean = getActualTipoUtente() == TipoUtente.GENERICO
        @JvmStatic fun isActualUserAVigileDelFuoco(): Boolean = getActualTipoUtente() == TipoUtente.VIGILANZA
        @JvmStatic fun getActualAttivitaInternaName(): String = prefs().attivitaInternaName
        @JvmStatic fun isRapportoObbligatorio(): Boolean = prefs().isRapportoObbligatorio()
        @JvmStatic fun showOfflineMessage(): Boolean = prefs().showOfflineMessage()
        /**
         * Inverted: passing true stores showOfflineMessage as false.
         */
        @JvmStatic fun setNotShowOfflineMessageToNextLogin(notShow: Boolean) = prefs().setShowOfflineMessage(!notShow)
        /**
         * Converted to an Array so Java callers get a String[].
         */
        @JvmStatic fun getSavedQRCodes(): Array<String> = prefs().getSavedQrCodes().toTypedArray()
        @JvmStatic fun saveCodiceQR(codiceQR: String) = prefs().saveQrCode(codiceQR)
        @JvmStatic fun deleteCodiceQR(codiceQR: String) = prefs().deleteQrCode(codiceQR)
        @JvmStatic fun clearAllCodiceQR() = prefs().clearAllQrCodes()
    }

    /**
     * Hilt creates this interface's implementation on SingletonComponent, so its methods return
     * application-scoped bindings.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AppEntryPoint {
        fun presidioNetworkRepository(): PresidioNetworkRepository
        fun uiDataLayerHelper(): UiDataLayerHelper
    }
}
