/*
 * Drives the data layer end to end without any UI. The fields build the repositories through the
 * same provider functions the app's DI modules expose, backed by a Room database and a stub server
 * on a free port. Each test logs in against the server, then checks what lands in the preferences
 * and in Room, what a failed login leaves behind, and how a census made offline is queued and
 * later sent by sync. Connectivity is switched through the Robolectric shadow of
 * ConnectivityManager.
 */
package srl.m3s.faro.app.data

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import srl.m3s.faro.app.data.remote.AuthInterceptor
import srl.m3s.faro.app.data.remote.OfflineSyncQueue
import srl.m3s.faro.app.data.remote.RetrofitClient
import srl.m3s.faro.app.data.remote.ServerErrorNotifier
import srl.m3s.faro.app.di.AppModule
import srl.m3s.faro.app.di.DatabaseModule
import srl.m3s.faro.app.di.NetworkModule
import srl.m3s.faro.app.di.RepositoryModule
import srl.m3s.faro.app.domain.error.DomainException
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import stubserver.StubServer

/** Login, sync and the offline queue through the app's DI modules, Room and the stub server. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * Port 0 lets the server take any free port. The URL property is set in this first initializer
     * because properties initialize in declaration order, so the clients built below are created
     * after it is set.
     */
    private val server = StubServer.start(0).also { System.setProperty("faro.server.url", it.baseUrl()) }
    private val context: Context = ApplicationProvider.getApplicationContext()

    // The singletons wired as the app's Hilt modules wire them.
    private val interceptor = NetworkModule.provideAuthInterceptor(context)
    private val notifier = ServerErrorNotifier()
    private val db = DatabaseModule.provideAppDatabase(context)
    private val prefs = AppModule.providePreferenceService(AppModule.provideSharedPreferences(context))
    private val apiClient = NetworkModule.provideApiClient(interceptor, notifier)
    private val presidioRepository = RepositoryModule.providePresidioRepository(prefs, db)
    /**
     * The offline sync queue gets its own RetrofitClient, which shares the interceptor and
     * notifier with the API client.
     */
    private val auth = RepositoryModule.provideAuthRepository(apiClient, db, prefs,
        AppModule.provideOfflineSyncQueue(presidioRepository, db, RetrofitClient(interceptor, notifier)))
    private val network = RepositoryModule.providePresidioNetworkRepository(apiClient, db, prefs)

    @After
    fun stopServer() {
        server.stop()
        // Each test instance builds its own database, so it is closed here together with the
        // server.
        db.close()
    }

    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * This is captured while the default network is connected, so setOnline(true) can put it back
     * after setOnline(false) has cleared it.
     */
    private val connectedNetwork = connectivity.activeNetworkInfo

    private fun setOnline(online: Boolean) =
        shadowOf(connectivity).setActiveNetworkInfo(if (online) connectedNetwork else null)

    @Test
    fun loginFillsRoomAndPreferences() = runBlocking {
        val result = auth.login("tecnico1", "tecnico1pw")

        assertTrue(result.success)
        assertTrue(prefs.token.isNotEmpty())
        assertEquals("tecnico1", prefs.username)
        assertEquals("tecnico", prefs.tipoUtente)
        // Activity 101, white code XX000501 and customer 1 are expected to come from the stub
        // server's login data.
        assertTrue(db.loadAttivitaCensimento().any { it.idAttivita == "101" })
        assertTrue(db.codiciBianchiDao().loadCodicibianchi().any { it.codiceQr == "XX000501" })
        assertTrue(db.clientiDao().loadClienteById("1") != null)
    }

    @Test
    fun wrongPasswordGivesTheServerMessageAndStoresNothing() = runBlocking {
        try {
            auth.login("tecnico1", "sbagliata")
            fail("login must fail")
        } catch (e: DomainException.ServerError) {
            assertTrue(e.message!!.isNotEmpty())
        }
        // An empty token and an empty census table show that the failed login wrote nothing.
        assertEquals("", prefs.token)
        assertTrue(db.loadAttivitaCensimento().isEmpty())
    }

    @Test
    fun offlineCensusIsQueuedAndSentAtTheNextSync() = runBlocking {
        auth.login("tecnico1", "tecnico1pw")
        val model = PresidioDomainModel().apply {
            codiceQr = "XX000501"
            tipologia = "PP"
            idSede = "11"
            idAttivita = 101
            numeroProgressivo = "9"
            ubicazione = "Ingresso"
        }
        setOnline(false)
        try {
            network.postCensimento(model, true)
            fail("an offline census must be queued")
        } catch (e: DomainException.RequestQueued) {
        }
        assertEquals(1, db.requestQueuedDao().loadRequestsQueued().size)

        setOnline(true)
        auth.sync()

        assertTrue(db.requestQueuedDao().loadRequestsQueued().isEmpty())
        // Reading the presidio back from the server shows that the queued census reached it during
        // sync.
        assertEquals("Ingresso", network.getDatiPresidio("XX000501").ubicazione)
    }
}
