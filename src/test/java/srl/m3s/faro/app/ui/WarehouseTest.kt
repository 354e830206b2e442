package srl.m3s.faro.app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import srl.m3s.faro.app.R
import srl.m3s.faro.app.ui.login.LoginActivity
import srl.m3s.faro.app.ui.main.MainActivity
import srl.m3s.faro.app.ui.workflow.WorkflowActivity

/** J15: "Magazzino" on the home screen: list, insert, update and delete the warehouse's devices. */
@RunWith(RobolectricTestRunner::class)
class WarehouseTest : AppTestBase() {

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun openMagazzino(): WorkflowActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.username).setText("tecnico1")
        login.findViewById<EditText>(R.id.password).setText("tecnico1pw")
        login.findViewById<Button>(R.id.email_sign_in_button).performClick()
        val main = Robolectric.buildActivity(MainActivity::class.java, awaitStarted()).setup().get()
        idle()
        main.findViewById<Button>(R.id.attivita_di_magazzino_esegui_b).performClick()
        val wf = Robolectric.buildActivity(WorkflowActivity::class.java, awaitStarted()).setup().get()
        idle()
        return wf
    }

    private fun WorkflowActivity.screen(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

    @Test
    fun elencoShowsTheWarehouseDevicesByType() {
        val wf = openMagazzino()
        println("SCREEN " + wf.screen()?.javaClass?.simpleName + " " + texts(wf.window.decorView))
        wf.findViewById<Button>(R.id.elenco_dispositivi_b).performClick()
        idle()
        println("SCREEN " + wf.screen()?.javaClass?.simpleName + " " + texts(wf.window.decorView))
    }
}
