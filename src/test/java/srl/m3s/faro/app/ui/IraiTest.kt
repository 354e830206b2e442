package srl.m3s.faro.app.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.datalogic.decode.BarcodeManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import srl.m3s.faro.app.R
import srl.m3s.faro.app.ui.login.LoginActivity
import srl.m3s.faro.app.ui.main.MainActivity
import srl.m3s.faro.app.ui.workflow.WorkflowActivity

@RunWith(RobolectricTestRunner::class)
class IraiTest : AppTestBase() {

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.javaClass.simpleName + ":" + view.text.toString())
        else -> emptyList()
    }
    private fun current(a: WorkflowActivity): Fragment? =
        a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment
    private fun dump(tag: String, a: Activity) {
        println("=== $tag ${a.javaClass.simpleName} ${(a as? WorkflowActivity)?.let { current(it)?.javaClass?.simpleName }}")
        texts(a.window.decorView).forEach { println("   $it") }
    }

    @Test
    fun explore() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.username).setText("tecnico1")
        login.findViewById<EditText>(R.id.password).setText("tecnico1pw")
        login.findViewById<Button>(R.id.email_sign_in_button).performClick()
        val main = Robolectric.buildActivity(MainActivity::class.java, awaitStarted()).setup().get()
        idle()
        dump("main", main)
        main.findViewById<Button>(R.id.attivita_di_controlllo_esegui_b).performClick()
        val wf = Robolectric.buildActivity(WorkflowActivity::class.java, awaitStarted()).setup().get()
        idle()
        dump("wf1", wf)
        val rv = wf.findViewById<RecyclerView>(R.id.customer_rv)
        println("rv items ${rv?.adapter?.itemCount}")
    }
}
