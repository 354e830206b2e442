package srl.m3s.faro.app.ui

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.datalogic.decode.BarcodeManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import srl.m3s.faro.app.R
import srl.m3s.faro.app.ui.login.LoginActivity
import srl.m3s.faro.app.ui.main.MainActivity
import srl.m3s.faro.app.ui.shared.DatiPresidioFragment
import srl.m3s.faro.app.ui.workflow.WorkflowActivity

/** J12 Sostituzione, J13 Cambio QR code, J14 Ispezione: workflows that start by reading a presidio's code. */
@RunWith(RobolectricTestRunner::class)
class QrWorkflowsTest : AppTestBase() {

    private fun home(user: String): MainActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.username).setText(user)
        login.findViewById<EditText>(R.id.password).setText("${user}pw")
        login.findViewById<Button>(R.id.email_sign_in_button).performClick()
        val main = Robolectric.buildActivity(MainActivity::class.java, awaitStarted()).setup().get()
        idle()
        return main
    }

    /** Presses a home button and runs the workflow activity it starts. */
    private fun open(main: MainActivity, button: Int): WorkflowActivity {
        main.findViewById<Button>(button).performClick()
        val workflow = Robolectric.buildActivity(WorkflowActivity::class.java, awaitStarted()).setup().get()
        idle()
        return workflow
    }

    private fun screen(activity: WorkflowActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.primaryNavigationFragment

    private fun read(activity: WorkflowActivity, code: String): Fragment? {
        BarcodeManager.triggerRead(code)
        idle()
        return screen(activity)
    }

    @Test
    fun ispezioneShowsThePresidioFormReadOnly() {
        val workflow = open(home("vigile1"), R.id.attivita_di_ispezione_esegui_b)
        val form = read(workflow, "XX000201")
        assertTrue(form is DatiPresidioFragment)
        val ubicazione = workflow.findViewById<TextView>(R.id.ubicazione_value_tv)
        assertEquals("Reception", ubicazione.text.toString())
        assertFalse(ubicazione.isEnabled)
    }
}
