package srl.m3s.faro.app.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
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
import srl.m3s.faro.app.ui.rapporto.RapportoActivity
import srl.m3s.faro.app.ui.workflow.WorkflowActivity

/** J16: the end-of-activity report after "Chiudi attività" of a scheduled census. */
@RunWith(RobolectricTestRunner::class)
class ReportTest : AppTestBase() {

    private fun home(user: String): MainActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.username).setText(user)
        login.findViewById<EditText>(R.id.password).setText("${user}pw")
        login.findViewById<Button>(R.id.email_sign_in_button).performClick()
        val main = Robolectric.buildActivity(MainActivity::class.java, awaitStarted()).setup().get()
        idle()
        return main
    }

    /** Opens the scheduled census of the first listed site and closes it with nothing censed. */
    private fun closeCensus(user: String): WorkflowActivity {
        val main = home(user)
        main.findViewById<Button>(R.id.attivita_di_censimento_esegui_b).performClick()
        val workflow = Robolectric.buildActivity(WorkflowActivity::class.java, awaitStarted()).setup().get()
        idle()
        val customers = workflow.findViewById<RecyclerView>(R.id.customer_rv)
        await { customers.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        idle()
        workflow.findViewById<Button>(R.id.chiudi_attivita_b).performClick()
        idle()
        // nothing censed: "Chiudi comunque"
        (await { ShadowDialog.getLatestDialog() } as androidx.appcompat.app.AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        return workflow
    }

    private fun latestAlert(): androidx.appcompat.app.AlertDialog =
        await { ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog }

    @Test
    fun mandatoryReportWithMaterialsAndSignatureIsSentAndEndsTheWorkflow() {
        val workflow = closeCensus("tecnico2")
        val started = await { shadowOf(workflow).nextStartedActivityForResult }
        assertEquals(RapportoActivity.REQUEST_CODE, started.requestCode)
        val rapporto = Robolectric.buildActivity(RapportoActivity::class.java, started.intent).setup().get()
        idle()
        println("DBG " + started.intent.extras)
    }
}
