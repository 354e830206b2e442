package srl.m3s.faro.app.ui

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.EditText
import android.widget.Spinner
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import srl.m3s.faro.app.R
import stubserver.StubServer
import java.net.ServerSocket

/**
 * Runs the app under Robolectric against a fresh stub server for each test. The app's base URL
 * setting is pointed at the server before the application (and its Retrofit client) is created.
 */
abstract class AppTestBase {
    protected lateinit var server: StubServer
    protected val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startServer() {
        server = StubServer.start(port)
    }

    /**
     * Each test is a new run of the app, but the JVM and its statics stay: the scanner stand-in's
     * registrations and the app's data-layer helper would still reach the previous run's screens.
     */
    @After
    fun stopServer() {
        server.stop()
        (com.datalogic.decode.BarcodeManager::class.java.getDeclaredField("liveManagers")
            .apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        srl.m3s.faro.app.ui.shared.UiDataLayerHelper::class.java.getDeclaredField("INSTANCE")
            .apply { isAccessible = true }.set(null, null)
    }

    /** Lets the main looper and the app's background work (network, Room) run until both are quiet. */
    protected fun idle(timeoutMs: Long = 10_000) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            if (shadowOf(Looper.getMainLooper()).isIdle) {
                Thread.sleep(150)
                if (shadowOf(Looper.getMainLooper()).isIdle) return
            }
        }
    }

    /** Runs the app until [probe] gives a value (an activity started, a dialog shown, ...). */
    protected fun <T> await(timeoutMs: Long = 15_000, probe: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("nothing came within $timeoutMs ms")
            Thread.sleep(50)
        }
    }

    /** The next activity the app starts, waiting for it. */
    protected fun awaitStarted(): android.content.Intent =
        await { shadowOf(context as android.app.Application).nextStartedActivity }

    /** Logs [user] in from the login screen and returns the home screen it opens. */
    protected fun loginAs(user: String = "tecnico1"): srl.m3s.faro.app.ui.main.MainActivity {
        val login = org.robolectric.Robolectric.buildActivity(srl.m3s.faro.app.ui.login.LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.username).setText(user)
        login.findViewById<EditText>(R.id.password).setText("${user}pw")
        login.findViewById<android.view.View>(R.id.email_sign_in_button).performClick()
        val main = org.robolectric.Robolectric.buildActivity(srl.m3s.faro.app.ui.main.MainActivity::class.java, awaitStarted()).setup().get()
        idle()
        return main
    }

    /** Fills a census form of a powder extinguisher (2 kg, 13A 89BC) as a technician types it. */
    protected fun fillPowderExtinguisher(wf: Activity) {
        mapOf(R.id.numero_progressivo_value_tv to "7", R.id.ubicazione_value_tv to "Corridoio",
            R.id.anno_fabbricazione_anno_et to "2020", R.id.ultimo_controllo_mese_et to "06",
            R.id.ultimo_controllo_anno_et to "2025")
            .forEach { (id, value) -> wf.findViewById<EditText>(id).setText(value) }
        wf.findViewById<Spinner>(R.id.peso_spinner).setSelection(1)
        idle()
        wf.findViewById<Spinner>(R.id.classi_incendio_custom_spinner).setSelection(1)
        idle()
    }

    protected fun setOnline(online: Boolean) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectedNetwork == null) connectedNetwork = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(if (online) connectedNetwork else null)
    }

    private var connectedNetwork: android.net.NetworkInfo? = null

    companion object {
        private val port = ServerSocket(0).use { it.localPort }

        @JvmStatic
        @BeforeClass
        fun pointAppAtStub() {
            System.setProperty("faro.server.url", "http://127.0.0.1:$port/app/index.php/api/")
        }
    }
}
