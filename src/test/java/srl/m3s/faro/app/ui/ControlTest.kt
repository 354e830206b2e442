package srl.m3s.faro.app.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.datalogic.decode.BarcodeManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import srl.m3s.faro.app.R
import srl.m3s.faro.app.ui.login.LoginActivity
import srl.m3s.faro.app.ui.main.MainActivity
import srl.m3s.faro.app.ui.shared.ChooseCustomerFragment
import srl.m3s.faro.app.ui.shared.DatiPresidioFragment
import srl.m3s.faro.app.ui.shared.ReadQRCodeFragment
import srl.m3s.faro.app.ui.shared.checklist.ChecklistAttivitaFragment
import srl.m3s.faro.app.ui.workflow.WorkflowActivity
import srl.m3s.faro.app.ui.workflow.controllo_shared.ControlloPresidiSedeFragment

/** J9 scheduled control / surveillance / internal activity, J10 free control, J11 one presidio. */
@RunWith(RobolectricTestRunner::class)
class ControlTest : AppTestBase() {

    private fun home(): MainActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.username).setText("tecnico1")
        login.findViewById<EditText>(R.id.password).setText("tecnico1pw")
        login.findViewById<Button>(R.id.email_sign_in_button).performClick()
        val main = Robolectric.buildActivity(MainActivity::class.java, awaitStarted()).setup().get()
        idle()
        return main
    }

    private fun workflow(intent: Intent): ActivityController<WorkflowActivity> =
        Robolectric.buildActivity(WorkflowActivity::class.java, intent).setup().also { idle() }

    private fun WorkflowActivity.screen(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

    private inline fun <reified F : Fragment> WorkflowActivity.awaitScreen(): F = await { screen() as? F }

    private fun shown(root: View, id: Int): View? = when {
        !root.isShown -> null
        root.id == id -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { shown(root.getChildAt(it), id) }
        else -> null
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** Clicks the row of [rv] that shows [text]. */
    private fun clickRow(rv: RecyclerView, text: String) {
        rv.measure(0, 0); rv.layout(0, 0, 1000, 5000)
        val row = await { (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { r -> texts(r).any { text in it } } }
        row.performClick()
        idle()
    }

    /** J11 from a list: the presidio's form (previous note shown), the checklist, the post. */
    private fun checkPresidio(intent: Intent, qr: String, notePrecedente: String? = null): WorkflowActivity {
        val single = workflow(intent).get()
        single.awaitScreen<ReadQRCodeFragment>()
        BarcodeManager.triggerRead(qr)
        val form = single.awaitScreen<DatiPresidioFragment>()
        shown(form.requireView(), R.id.fine_b)!!.performClick()
        val checklist = single.awaitScreen<ChecklistAttivitaFragment>()
        if (notePrecedente != null) {
            assertEquals(notePrecedente, checklist.requireView().findViewById<EditText>(R.id.note_value_tv).text.toString())
        }
        checklist.requireView().findViewById<Button>(R.id.conferma_b).performClick()
        await { single.isFinishing.takeIf { it } }
        return single
    }

    @Test
    fun scheduledControlOfASite() {
        val main = home()
        main.findViewById<Button>(R.id.attivita_di_controlllo_esegui_b).performClick()
        val list = workflow(awaitStarted())
        val wf = list.get()
        val customers = wf.awaitScreen<ChooseCustomerFragment>()
        clickRow(customers.requireView().findViewById(R.id.customer_rv), "Alfa Sud")
        wf.awaitScreen<ReadQRCodeFragment>()
        BarcodeManager.triggerRead("AB123")
        idle()
        assertTrue(wf.screen() is ReadQRCodeFragment)
        BarcodeManager.triggerRead("XX000201")
        val presidi = wf.awaitScreen<ControlloPresidiSedeFragment>()
        await { texts(wf.window.decorView).firstOrNull { it.startsWith("Presidi (") } }
        println(texts(wf.window.decorView))

        list.pause()
        presidi.requireView().findViewById<Button>(R.id.attivita_di_controlllo_esegui_b).performClick()
        checkPresidio(awaitStarted(), "XX000201", "Sigillo da sostituire")
        println(ShadowToast.getTextOfLatestToast())
        list.resume()
        idle()
        println(texts(wf.window.decorView))

        presidi.requireView().findViewById<Button>(R.id.chiudi_attivita_b).performClick()
        val dialog = await { ShadowDialog.getLatestDialog() }
        println(texts(dialog.window!!.decorView))
    }
}
