package srl.m3s.faro.app

import android.app.Application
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
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.ui.shared.TipoPresidioStandardNameResolver
import srl.m3s.faro.app.ui.shared.UiDataLayerHelper

@HiltAndroidApp(Application::class)
class AntincendioApp : Hilt_AntincendioApp() {

    /**
     * SupervisorJob keeps one failing launch from cancelling the scope. The scope is never
     * cancelled, so it lives as long as the process.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        val point: AppEntryPoint = EntryPoints.get(this, AppEntryPoint::class.java)
        // This runs synchronously, before the background launch, so the helper is set by the time
        // onCreate returns.
        UiDataLayerHelper.initialize(point.uiDataLayerHelper())
        // Inizializza le tipologie presidio
        appScope.launch {
            // This runs on the IO dispatcher. A failure is only logged and start-up carries on.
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
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AppEntryPoint {
        fun presidioNetworkRepository(): PresidioNetworkRepository
        fun uiDataLayerHelper(): UiDataLayerHelper
    }
}
