package srl.m3s.faro.app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.datalogic.decode.BarcodeManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import srl.m3s.faro.app.R
import srl.m3s.faro.app.ui.login.LoginActivity
import srl.m3s.faro.app.ui.main.MainActivity
import srl.m3s.faro.app.ui.workflow.WorkflowActivity

/** J6 scheduled census, J7 bulk census, J8 free census; closing and suspending the activity. */
@RunWith(RobolectricTestRunner::class)
class CensusTest : AppTestBase() {

    private fun home(user: String = "tecnico1"): MainActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.username).setText(user)
        login.findViewById<EditText>(R.id.password).setText("${user}pw")
        login.findViewById<Button>(R.id.email_sign_in_button).performClick()
        val main = Robolectric.buildActivity(MainActivity::class.java, awaitStarted()).setup().get()
        idle()
        return main
    }

    private fun open(main: MainActivity, button: Int): WorkflowActivity {
        main.findViewById<Button>(button).performClick()
        val wf = Robolectric.buildActivity(WorkflowActivity::class.java, awaitStarted()).setup().get()
        idle()
        return wf
    }

    private fun screen(wf: WorkflowActivity): Fragment? =
        wf.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

    private fun views(v: View): List<View> =
        if (v is ViewGroup && v.visibility == View.VISIBLE) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) }
        else if (v.visibility == View.VISIBLE) listOf(v) else emptyList()

    private fun texts(wf: WorkflowActivity) = views(wf.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    /** Taps the clickable view that holds a text containing [text]. */
    private fun tap(wf: WorkflowActivity, text: String) {
        val tv = await { views(wf.window.decorView).filterIsInstance<TextView>().firstOrNull { it.text.contains(text) } }
        var v: View = tv
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        idle()
    }

    private fun dump(wf: WorkflowActivity, tag: String) {
        println("== $tag: ${screen(wf)?.javaClass?.simpleName}")
        texts(wf).filter { it.isNotBlank() }.forEach { println("   $it") }
    }

    @Test
    fun j6ScheduledCensus() {
        val wf = open(home(), R.id.attivita_di_censimento_esegui_b)
        dump(wf, "start")
        tap(wf, "Alfa Logistica")
        dump(wf, "after customer")
    }
}
