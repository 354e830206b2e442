/*
 * Checks where SplashActivity routes at start. Without a stored token it goes to login, or to a
 * retry dialog when offline. With a token and a connection it syncs and then opens home. Each case
 * builds the splash under Robolectric and reads the intent it started through awaitStarted.
 * Depending on the case, it also checks whether the splash is finishing or whether the local
 * census table holds data.
 */
package srl.m3s.faro.app.ui

import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import srl.m3s.faro.app.R
import srl.m3s.faro.app.di.DatabaseModule
import srl.m3s.faro.app.ui.login.LoginActivity
import srl.m3s.faro.app.ui.main.MainActivity
import srl.m3s.faro.app.ui.splash.SplashActivity

/** Start-up routing from the launcher activity. */
@RunWith(RobolectricTestRunner::class)
class StartupTest : AppTestBase() {

    @Test
    fun withoutATokenTheLoginOpens() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, awaitStarted().component?.className)
        assertTrue(splash.isFinishing) // back from the login leaves the app
    }

    @Test
    fun withATokenAndAConnectionItSyncsThenOpensHome() {
        // A real login through the form stores the token that the splash later finds.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.username).setText("tecnico1")
        login.findViewById<EditText>(R.id.password).setText("tecnico1pw")
        login.findViewById<Button>(R.id.email_sign_in_button).performClick()
        // The start made by the login is awaited here, so the next awaitStarted reads only the
        // splash's start.
        awaitStarted()
        val db = DatabaseModule.provideAppDatabase(context)
        // The census table is emptied, so a non-empty table after the splash proves that the
        // splash synced again.
        runBlocking { db.attivitaCensimentoDao().deleteAll() }

        Robolectric.buildActivity(SplashActivity::class.java).setup()

        assertEquals(MainActivity::class.java.name, awaitStarted().component?.className)
        assertTrue(runBlocking { db.loadAttivitaCensimento() }.isNotEmpty())
    }

    @Test
    fun theSplashClosesOnceHomeOpensSoBackFromHomeLeavesTheApp() {
        // loginAs stores a token first, so this splash takes the route to home.
        loginAs()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, awaitStarted().component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun withoutATokenAndOfflineItAsksForAConnection() {
        setOnline(false)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Offline and without a token, the splash shows an AlertDialog whose positive button is
        // labelled Riprova.
        val dialog = await { ShadowDialog.getLatestDialog() as AlertDialog? }
        assertTrue(dialog.isShowing)
        assertEquals("Riprova", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
    }
}
