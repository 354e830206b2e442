/*
 * Drives the end-of-census report under Robolectric. A technician logs in, runs the scheduled
 * census from home, opens the first site and closes it without censing anything. The test then
 * builds the report screen from the intent the workflow started for result. The helpers run in a
 * fixed order: closeCensus, then reportScreen, then chooseMaterial and sign, then the send button.
 * answer remembers the dialog it last pressed, so each call waits for a newer dialog. The tests
 * check what the stub server stored, the request queued while offline, the result codes handed
 * back to the workflow, and the path where the report is declined.
 */
package srl.m3s.faro.app.ui

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import srl.m3s.faro.app.R
import srl.m3s.faro.app.di.DatabaseModule
import srl.m3s.faro.app.ui.main.MainActivity
import srl.m3s.faro.app.ui.rapporto.RapportoActivity
import srl.m3s.faro.app.ui.rapporto.listino.ListinoBottomSheet
import srl.m3s.faro.app.ui.workflow.WorkflowActivity
import srl.m3s.faro.app.util.Constant

/** The end-of-activity report after "Chiudi attività" of a scheduled census. */
@RunWith(RobolectricTestRunner::class)
class ReportTest : AppTestBase() {


    /** Opens the scheduled census of the first listed site and closes it with nothing censed. */
    private fun closeCensus(main: MainActivity): WorkflowActivity {
        // Robolectric only records started activities, so awaitStarted returns the intent and the
        // test builds the WorkflowActivity itself.
        main.findViewById<Button>(R.id.attivita_di_censimento_esegui_b).performClick()
        val workflow = Robolectric.buildActivity(WorkflowActivity::class.java, awaitStarted()).setup().get()
        idle()
        // The first child of customer_rv is itself a RecyclerView holding the sites, and adapter
        // position 0 is the first of them.
        val customers = (workflow.findViewById<ViewGroup>(R.id.customer_rv)).getChildAt(0) as RecyclerView
        await { customers.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        idle()
        workflow.findViewById<Button>(R.id.chiudi_attivita_b).performClick()
        // Closing with nothing censed asks for confirmation first, and the positive button goes on
        // with the close.
        answer(DialogInterface.BUTTON_POSITIVE) // "Chiudi comunque"
        return workflow
    }

    /**
     * Stores the dialog answered last, because ShadowDialog.getLatestDialog can keep returning it
     * after its button was pressed.
     */
    private var lastDialog: Dialog? = null

    /** Presses a button of the next dialog shown. */
    private fun answer(button: Int) {
        // Only a showing AlertDialog other than the one answered before is accepted. Two calls in
        // a row therefore press buttons on two successive dialogs instead of the same one twice.
        val dialog = await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it !== lastDialog && it.isShowing } }
        lastDialog = dialog
        dialog.getButton(button).performClick()
        idle()
    }

    /** Closes tecnico2's census (report mandatory) and runs the report screen it starts. */
    private fun openReport(main: MainActivity): Pair<WorkflowActivity, RapportoActivity> {
        val workflow = closeCensus(main)
        // The workflow is returned as well, so a test can later feed it the report's result.
        return workflow to reportScreen(workflow).get()
    }

    /** The report screen that the closed census starts for result, set up. */
    private fun reportScreen(workflow: WorkflowActivity): ActivityController<RapportoActivity> {
        // await repeats the lookup until the RapportoActivity start shows up among the activities
        // the workflow started.
        val started = await { startedForResult(workflow) }
        // Fails at once if the report was started with a request code other than
        // RapportoActivity.REQUEST_CODE.
        assertEquals(RapportoActivity.REQUEST_CODE, started.requestCode)
        // The screen is built from the captured intent, so it receives the extras the workflow put
        // in it. setup then takes it through create, start and resume.
        val screen = Robolectric.buildActivity(RapportoActivity::class.java, started.intent).setup()
        idle()
        return screen
    }

    /** From the price list of Scuola Delta (listino 3): 2 "Sigillo di sicurezza". */
    private fun chooseMaterial(rapporto: RapportoActivity) {
        // Tapping the materials row adds the ListinoBottomSheet, which is then looked up by its
        // TAG.
        rapporto.findViewById<View>(R.id.edit_materials_ll).performClick()
        idle()
        val sheet = rapporto.supportFragmentManager.findFragmentByTag(ListinoBottomSheet.TAG) as ListinoBottomSheet
        val groups = sheet.requireView().findViewById<RecyclerView>(R.id.listino_rv)
        // In the first group of the price list, materials_ll holds the material rows. Child 1 is
        // the row the tests later expect on the server as code 102.
        val estintori = await { groups.findViewHolderForAdapterPosition(0) }.itemView
            .findViewById<ViewGroup>(R.id.materials_ll)
        estintori.getChildAt(1).findViewById<EditText>(R.id.material_quantity_et).setText("2")
        // The sheet is dismissed right after the quantity is typed. Nothing else confirms the
        // value, so the summary and the posted report must pick it up from the field.
        sheet.dismiss()
        idle()
    }

    /** The report screen started for result, skipping the home's start of the workflow. */
    private fun startedForResult(workflow: WorkflowActivity): ShadowActivity.IntentForResult? {
        // Pops started activities one at a time, consuming and dropping any that are not
        // RapportoActivity. It returns null once the queue is empty, so a later call cannot find
        // an entry that was already popped.
        while (true) {
            val next = shadowOf(workflow).nextStartedActivityForResult ?: return null
            if (next.intent.component?.className == RapportoActivity::class.java.name) return next
        }
    }

    /**
     * Draws one stroke on the signature view: down at (10, 5), move to (80, 40), up at (120, 60),
     * all stamped with the same uptime t. This gives the report a non-empty signature.
     */
    private fun sign(rapporto: RapportoActivity) {
        val pad = rapporto.findViewById<View>(R.id.firma_value_tv)
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 80f, MotionEvent.ACTION_UP to 120f).forEach { (action, x) ->
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, x / 2, 0))
        }
    }

    @Test
    fun mandatoryReportWithMaterialsAndSignatureIsSentAndEndsTheWorkflow() {
        // For tecnico2 the close leads straight to the report screen, with no question in between.
        val (workflow, rapporto) = openReport(loginAs("tecnico2"))
        rapporto.findViewById<EditText>(R.id.nome_cliente_value_tv).setText("Giulia")
        rapporto.findViewById<EditText>(R.id.cognome_cliente_value_tv).setText("Conti")
        rapporto.findViewById<EditText>(R.id.relazione_tecnica_value_tv).setText("Verifica annuale")
        // Selection 1 of the intervention spinner is what is posted as "S" in tipo_intervento.
        rapporto.findViewById<Spinner>(R.id.tipo_intervento_spinner).setSelection(1)

        chooseMaterial(rapporto)
        val summary = rapporto.findViewById<RecyclerView>(R.id.materials_rv)
        val row = await { summary.findViewHolderForAdapterPosition(1) }.itemView // row 0 is the header
        assertEquals("Sigillo di sicurezza", row.findViewById<TextView>(R.id.material_name_tv).text.toString())
        assertEquals("2", row.findViewById<TextView>(R.id.material_quantity_tv).text.toString())

        sign(rapporto)
        rapporto.findViewById<Button>(R.id.fine_b).performClick()
        idle()
        // A successful online send shows this toast and finishes the screen with RESULT_OK for the
        // workflow.
        assertEquals("Rapporto inviato con successo", ShadowToast.getTextOfLatestToast())
        assertTrue(rapporto.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(rapporto).resultCode)

        // server.rapporti() is the JSON array of reports the stub server received, and exactly one
        // must have arrived.
        val stored = server.rapporti()
        assertEquals(1, stored.size())
        val r = stored[0].asJsonObject
        // The report carries id_attivita 601, the activity of the census just closed.
        assertEquals(601, r["id_attivita"].asInt)
        assertEquals("Giulia", r["nome_cliente"].asString)
        assertEquals("S", r["tipo_intervento"].asString)
        assertEquals("Verifica annuale", r["relazione_tecnica"].asString)
        val materiale = r["materiali"].asJsonArray.single().asJsonObject
        assertEquals("102", materiale["materiale"].asString)
        assertEquals("2", materiale["qta"].asString)
        // Only a positive byte count is checked, which shows the stroke drawn by sign reached the
        // payload.
        assertTrue(r["firma_bytes"].asInt > 0)

        // back in the census: the workflow ends with its result code
        shadowOf(workflow).receiveResult(Intent(workflow, RapportoActivity::class.java), Activity.RESULT_OK, null)
        // Receiving RESULT_OK from the report makes the workflow finish with
        // REQUEST_SYNC_AND_UPDATE_QR_CODE as its own result.
        assertTrue(workflow.isFinishing)
        assertEquals(Constant.REQUEST_SYNC_AND_UPDATE_QR_CODE, shadowOf(workflow).resultCode)
    }

    @Test
    fun materialsChosenStayWhenTheReportScreenResumes() {
        // Nothing is signed in this test; only the materials are checked after the lifecycle round
        // trip.
        val screen = reportScreen(closeCensus(loginAs("tecnico2")))
        val rapporto = screen.get()
        chooseMaterial(rapporto)
        // the app is left for a moment and comes back
        screen.pause().stop().restart().start().resume()
        idle()
        // The send happens after pause, stop, restart, start and resume. The posted materials
        // therefore come from the screen's state after it resumed.
        rapporto.findViewById<Button>(R.id.fine_b).performClick()
        idle()
        val materiale = server.rapporti()[0].asJsonObject["materiali"].asJsonArray.single().asJsonObject
        assertEquals("102", materiale["materiale"].asString)
        assertEquals("2", materiale["qta"].asString)
    }

    @Test
    fun turningTheDeviceWithThePriceListOpenKeepsTheReportScreen() {
        val screen = reportScreen(closeCensus(loginAs("tecnico2")))
        screen.get().findViewById<View>(R.id.edit_materials_ll).performClick()
        idle()
        // recreate destroys the instance and builds a new one, so screen.get() is called again
        // afterwards instead of reusing the old activity.
        screen.recreate() // the device turns while the price list is open
        idle()
        chooseMaterial(screen.get())
        screen.get().findViewById<Button>(R.id.fine_b).performClick()
        idle()
        assertEquals("102", server.rapporti()[0].asJsonObject["materiali"].asJsonArray.single().asJsonObject["materiale"].asString)
    }

    @Test
    fun reportMadeOfflineIsQueuedAndSentAtTheNextSync() {
        val main = loginAs("tecnico2")
        val (_, rapporto) = openReport(main)
        rapporto.findViewById<EditText>(R.id.relazione_tecnica_value_tv).setText("Verifica annuale")
        sign(rapporto)
        setOnline(false)
        // With the network off, the send stores the request locally instead of posting it.
        rapporto.findViewById<Button>(R.id.fine_b).performClick()
        idle()
        assertEquals("Rapporto salvato, sarà inviato quando la connessione sarà disponibile", ShadowToast.getTextOfLatestToast())
        assertTrue(rapporto.isFinishing)
        // The stub server has received nothing yet.
        assertEquals(0, server.rapporti().size())
        // the signature goes as a data URI with its type: data:image/jpg;base64,...
        val queued = runBlocking { DatabaseModule.provideAppDatabase(context).requestQueuedDao().loadRequestsQueued() }
        // Exactly one request is queued, and its serialized JSON carries the signature as a data
        // URI.
        assertTrue(queued.single().requestSerialized.contains("\"firma_cliente\":\"data:image/jpg;base64,"))

        setOnline(true)
        main.findViewById<Button>(R.id.attivita_di_sincronizzazione_esegui_b).performClick()
        // The sync runs in the background, so the test waits until the stub server holds exactly
        // one report.
        await { server.rapporti().takeIf { it.size() == 1 } }
        assertEquals(601, server.rapporti()[0].asJsonObject["id_attivita"].asInt)
    }

    @Test
    fun aDoubleTapOnSendPostsTheReportOnce() {
        val (_, rapporto) = openReport(loginAs("tecnico2"))
        sign(rapporto)
        val send = rapporto.findViewById<Button>(R.id.fine_b)
        // Both presses happen before idle runs any queued work. The count of 1 holds only if the
        // second press adds no post.
        send.performClick()
        send.performClick()
        idle()
        assertEquals(1, server.rapporti().size())
    }

    @Test
    fun declinedReportEndsTheWorkflowWithoutReport() {
        // For tecnico1 the close is followed by a question about showing the report, which answer
        // then declines.
        val workflow = closeCensus(loginAs("tecnico1"))
        answer(DialogInterface.BUTTON_NEGATIVE) // "Vuoi mostrare il rapporto di fine attività?" No
        assertTrue(workflow.isFinishing)
        assertEquals(Constant.REQUEST_SYNC_AND_UPDATE_QR_CODE, shadowOf(workflow).resultCode)
        // startedForResult drains the started queue, so null means no RapportoActivity was started
        // for result at any point.
        assertNull(startedForResult(workflow))
        assertEquals(0, server.rapporti().size())
    }
}
