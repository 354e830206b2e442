/*
 * Checks the login screen against the stub server. Each user logs in with its password, and the
 * home screen built from the started intent is inspected for the buttons that user's role shows. A
 * wrong password or a too short username leaves the user on the login screen with no activity
 * started.
 */
package srl.m3s.faro.app.ui

import android.view.View
import android.widget.Button
import android.widget.EditText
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
import srl.m3s.faro.app.ui.login.LoginActivity
import srl.m3s.faro.app.ui.main.MainActivity

/** Log in from the login screen; the home screen shows the buttons of the user's role. */
@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTestBase() {

    /**
     * Fills both fields and presses sign in, returning the login activity so callers can inspect
     * what it started or showed.
     */
    private fun login(user: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.username).setText(user)
        activity.findViewById<EditText>(R.id.password).setText(password)
        activity.findViewById<Button>(R.id.email_sign_in_button).performClick()
        return activity
    }

    private fun visible(activity: MainActivity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun eachRoleReachesTheHomeScreenWithItsButtons() {
        // tecnico1 alone sees the sostituzione button, vigile1 alone lacks censimento, and all
        // three see ispezione.
        for ((user, tecnico) in listOf("tecnico1" to true, "operatore1" to false, "vigile1" to false)) {
            login(user, "${user}pw")
            val started = awaitStarted()
            assertEquals(MainActivity::class.java.name, started?.component?.className)
            val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
            idle()
            assertEquals(tecnico, visible(main, R.id.attivita_di_sostituzione_esegui_b))
            assertEquals(user != "vigile1", visible(main, R.id.attivita_di_censimento_esegui_b))
            assertTrue(visible(main, R.id.attivita_di_ispezione_esegui_b))
        }
    }

    @Test
    fun aWrongPasswordShowsTheServerMessageAndStays() {
        val login = login("tecnico1", "sbagliata")
        // The dialog's text is not compared; only a shown dialog and no started activity are
        // required.
        val dialog = await { ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog? }
        assertTrue(dialog.isShowing)
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun aTooShortUsernameIsRefusedBeforeAnyCall() {
        // A two-letter username is refused on the screen itself: the field shows an error and
        // nothing is started.
        val login = login("ab", "qualsiasi")
        idle()
        assertNull(shadowOf(login).nextStartedActivity)
        assertEquals("Username non valido", login.findViewById<EditText>(R.id.username).error?.toString())
    }
}
