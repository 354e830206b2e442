package srl.m3s.faro.app.ui

import android.widget.Button
import android.widget.EditText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import srl.m3s.faro.app.R
import srl.m3s.faro.app.data.local.db.entity.RequestQueuedEntityModel
import srl.m3s.faro.app.di.DatabaseModule
import srl.m3s.faro.app.ui.login.LoginActivity
import srl.m3s.faro.app.ui.main.MainActivity

/** J5: "Esci" on the home screen. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest : AppTestBase() {

    private fun loggedInHome(): MainActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.username).setText("tecnico1")
        login.findViewById<EditText>(R.id.password).setText("tecnico1pw")
        login.findViewById<Button>(R.id.email_sign_in_button).performClick()
        val main = Robolectric.buildActivity(MainActivity::class.java, awaitStarted()).setup().get()
        idle()
        return main
    }

    @Test
    fun esciClearsTheSessionAndReturnsToLogin() {
        val main = loggedInHome()
        main.findViewById<Button>(R.id.esci_b).performClick()
        assertEquals(LoginActivity::class.java.name, awaitStarted().component?.className)
        val prefs = context.getSharedPreferences("srl.m3s.anticendio.app", 0)
        assertEquals("", prefs.getString("PREF_KEY_TOKEN", ""))
    }

    @Test
    fun esciIsRefusedWhileRequestsAreQueued() {
        val main = loggedInHome()
        runBlocking {
            DatabaseModule.provideAppDatabase(context).requestQueuedDao()
                .insertRequestInQueue(RequestQueuedEntityModel("{}", 1L, 1))
        }
        main.findViewById<Button>(R.id.esci_b).performClick()
        assertTrue(await { ShadowDialog.getLatestDialog() }.isShowing)
        assertNull(shadowOf(main).nextStartedActivity)
        val prefs = context.getSharedPreferences("srl.m3s.anticendio.app", 0)
        assertTrue(prefs.getString("PREF_KEY_TOKEN", "")!!.isNotEmpty())
    }
}
