/*
 * Checks the home screen's exit button. With an empty request queue it clears the stored token and
 * starts the login screen. With a queued request it shows a dialog, starts nothing and keeps the
 * token.
 */
package srl.m3s.faro.app.ui

import android.widget.Button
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

/** "Esci" on the home screen. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest : AppTestBase() {

    @Test
    fun esciClearsTheSessionAndReturnsToLogin() {
        val main = loginAs()
        main.findViewById<Button>(R.id.esci_b).performClick()
        assertEquals(LoginActivity::class.java.name, awaitStarted().component?.className)
        // The token is read from the same preferences file and key the other tests use for the
        // session, where an empty string means no session.
        val prefs = context.getSharedPreferences("srl.m3s.anticendio.app", 0)
        assertEquals("", prefs.getString("PREF_KEY_TOKEN", ""))
    }

    @Test
    fun esciIsRefusedWhileRequestsAreQueued() {
        val main = loginAs()
        runBlocking {
            DatabaseModule.provideAppDatabase(context).requestQueuedDao()
                .insertRequestInQueue(RequestQueuedEntityModel("{}", 1L, 1))
        }
        main.findViewById<Button>(R.id.esci_b).performClick()
        assertTrue(await { ShadowDialog.getLatestDialog() }.isShowing)
        assertNull(shadowOf(main).nextStartedActivity)
        val prefs = context.getSharedPreferences("srl.m3s.anticendio.app", 0)
        // A token that is still there shows the session survived the refused exit.
        assertTrue(prefs.getString("PREF_KEY_TOKEN", "")!!.isNotEmpty())
    }
}
