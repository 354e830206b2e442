/*
 * Covers the site-based control flows. A home button opens a WorkflowActivity where the user
 * chooses a customer and reads a site QR code to list that site's presidi. Each button on that
 * list starts a second, single-presidio WorkflowActivity that reads one code, fills the form and
 * checklist, and finishes. The list controller is paused before that activity starts and resumed
 * afterwards, and the "Presidi (n/m)" header is polled until its count moves. Server state is read
 * back with onServer over plain HTTP posts, and offline requests through the local queue DAO.
 */
package srl.m3s.faro.app.ui

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.datalogic.decode.BarcodeManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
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
import srl.m3s.faro.app.di.DatabaseModule
import srl.m3s.faro.app.ui.main.MainActivity
import srl.m3s.faro.app.ui.rapporto.RapportoActivity
import srl.m3s.faro.app.ui.shared.ChooseCustomerFragment
import srl.m3s.faro.app.ui.shared.DatiPresidioFragment
import srl.m3s.faro.app.ui.shared.ReadQRCodeFragment
import srl.m3s.faro.app.ui.shared.checklist.ChecklistAttivitaFragment
import srl.m3s.faro.app.ui.shared.view.compound.CompoundDialogDateView
import srl.m3s.faro.app.ui.workflow.WorkflowActivity
import srl.m3s.faro.app.ui.workflow.controllo_libero.ControlloLiberoPresidioDataOfflineFragment
import srl.m3s.faro.app.ui.workflow.controllo_shared.ControlloPresidiSedeFragment
import srl.m3s.faro.app.ui.workflow.irai.main.IraiMainFragment
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Scheduled control / surveillance / internal activity, free control, one presidio. */
@RunWith(RobolectricTestRunner::class)
class ControlTest : AppTestBase() {


    /**
     * Builds the activity, brings it to resumed, then lets pending work run before it is returned.
     */
    private fun workflow(intent: Intent): ActivityController<WorkflowActivity> =
        Robolectric.buildActivity(WorkflowActivity::class.java, intent).setup().also { idle() }

    private fun WorkflowActivity.screen(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

    /**
     * Waits until the current screen is an F; the reified type makes the safe cast check the real
     * class.
     */
    private inline fun <reified F : Fragment> WorkflowActivity.awaitScreen(): F = await { screen() as? F }

    /**
     * Subtrees whose root is not shown are skipped, so a hidden view with the same id is never
     * returned.
     */
    private fun shown(root: View, id: Int): View? = when {
        !root.isShown -> null
        root.id == id -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { shown(root.getChildAt(it), id) }
        else -> null
    }

    /**
     * Only shown TextViews contribute, in layout order; a ViewGroup adds just its descendants'
     * texts.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    /**
     * First RecyclerView in depth-first order, v itself included, with no visibility filter.
     */
    private fun recycler(v: View): RecyclerView? = when (v) {
        is RecyclerView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { recycler(v.getChildAt(it)) }
        else -> null
    }

    /** Clicks the row of [rv] that shows [text]. */
    private fun clickRow(list: View, text: String) {
        val rv = recycler(list)!!
        // measure and layout give the list a 1000×5000 frame so that its rows exist as children to
        // search.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 5000)
        // Waits for a row whose shown texts contain the text as a substring.
        val row = await { (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { r -> texts(r).any { text in it } } }
        row.performClick()
        idle()
    }

    /** One presidio from a list: the presidio's form (previous note shown), the checklist, the post. */
    private fun checkPresidio(intent: Intent, qr: String, notePrecedente: String? = null, fill: (View) -> Unit = {}): WorkflowActivity {
        val single = workflow(intent).get()
        single.awaitScreen<ReadQRCodeFragment>()
        BarcodeManager.triggerRead(qr)
        val form = single.awaitScreen<DatiPresidioFragment>()
        fill(form.requireView())
        (shown(form.requireView(), R.id.fine_b) ?: shown(form.requireView(), R.id.save_btn)!!).performClick()
        val checklist = single.awaitScreen<ChecklistAttivitaFragment>()
        // Null skips the check, while an empty string asserts that the note field is empty.
        if (notePrecedente != null) {
            assertEquals(notePrecedente, checklist.requireView().findViewById<EditText>(R.id.note_value_tv).text.toString())
        }
        checklist.requireView().findViewById<Button>(R.id.conferma_b).performClick()
        // Confirming the checklist ends the single-presidio activity; await waits until
        // isFinishing turns true.
        await { single.isFinishing.takeIf { it } }
        return single
    }

    /** The presidio as the stub server holds it now (read with a session of its own). */
    private fun onServer(qr: String): JsonObject {
        // Posts a JSON body and returns the response's data object. The token from auth/login goes
        // in the query string of the presidio request.
        fun post(path: String, body: String): JsonObject = (URL(server.baseUrl() + path).openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true; setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write(body.toByteArray()) }
            JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject.getAsJsonObject("data")
        }
        val token = post("auth/login", """{"username":"tecnico1","password":"tecnico1pw"}""")["token"].asString
        return post("presidio?token=$token", """{"codice_qr":"$qr"}""").getAsJsonObject("presidio")
    }

    /**
     * Today as dd/MM/yyyy in the Italian locale. substring(3) drops the day and its slash, leaving
     * MM/yyyy.
     */
    private val today get() = SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).format(Date())

    /** The next dialog shown after [before], with its message. */
    private fun nextDialog(before: Dialog?): Pair<Dialog, String> {
        // Needs a showing dialog that is not the same object as before, so a later dialog is told
        // apart even when the earlier one is still the latest. The message is empty when the
        // dialog has no message view.
        val d = await { ShadowDialog.getLatestDialog()?.takeIf { it !== before && it.isShowing } }
        return d to (d.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: "")
    }

    /**
     * The list header is the first shown text starting with "Presidi (".
     */
    private fun header(wf: WorkflowActivity) = await { texts(wf.window.decorView).firstOrNull { it.startsWith("Presidi (") } }

    /** Home → the button → the customer → the site's QR code → the site's presidi. */
    private fun openSite(main: MainActivity, button: Int, customer: String?, siteQr: String): ActivityController<WorkflowActivity> {
        main.findViewById<Button>(button).performClick()
        val list = workflow(awaitStarted())
        val wf = list.get()
        // A null customer skips the chooser, as in free surveillance.
        if (customer != null) {
            val customers = wf.awaitScreen<ChooseCustomerFragment>()
            clickRow(customers.requireView().findViewById<View>(R.id.customer_rv), customer)
        }
        wf.awaitScreen<ReadQRCodeFragment>()
        BarcodeManager.triggerRead("AB123")
        idle()
        assertTrue("a code that is not a site code is ignored", wf.screen() is ReadQRCodeFragment)
        BarcodeManager.triggerRead(siteQr)
        wf.awaitScreen<ControlloPresidiSedeFragment>()
        return list
    }

    private fun esegui(list: ActivityController<WorkflowActivity>, button: Int): Intent {
        // The list is paused as it would be behind the single activity; callers resume it
        // afterwards and then wait for the header to change.
        list.pause()
        (list.get().screen() as ControlloPresidiSedeFragment).requireView().findViewById<Button>(button).performClick()
        return awaitStarted()
    }

    private fun chiudi(wf: WorkflowActivity) {
        (wf.screen() as ControlloPresidiSedeFragment).requireView().findViewById<Button>(R.id.chiudi_attivita_b).performClick()
    }

    /** After a close: the report question, whose "Sì" starts the report screen. */
    private fun assertReportOffered(wf: WorkflowActivity, before: Dialog?) {
        val (dialog, message) = nextDialog(before)
        assertEquals(context.getString(R.string.vuoi_mostrare_rapporto_fine_attivita), message)
        // button1 answers yes, and the next started activity must be the report screen.
        dialog.findViewById<Button>(android.R.id.button1).performClick()
        assertEquals(RapportoActivity::class.java.name, awaitStarted().component?.className)
    }

    @Test
    fun scheduledControlOfASite() {
        val list = openSite(loginAs(), R.id.attivita_di_controlllo_esegui_b, "Alfa Sud", "XX000201")
        val wf = list.get()
        // One of eight presidi is already counted before any check in this run.
        assertEquals("Presidi (1/8)", header(wf))

        // Expects an empty previous note, and the server's ultimo_controllo holds month and year
        // only.
        checkPresidio(esegui(list, R.id.attivita_di_controlllo_esegui_b), "XX000207", "")
        assertEquals(today.substring(3), onServer("XX000207")["ultimo_controllo"].asString)
        list.resume()
        await { header(wf).takeIf { it == "Presidi (2/8)" } }
        // the water system's hydrant rows are posted once each, as shown: with a row added,
        // removing the loaded row removes that one
        checkPresidio(esegui(list, R.id.attivita_di_controlllo_esegui_b), "XX000204") { form ->
            val rows = form.findViewById<ViewGroup>(R.id.ii_sezione_idranti_sopra_suolo_ll)
            // The form loads one existing row. A row is added, then the loaded row at index 0 is
            // removed, leaving only the new one.
            await { rows.childCount.takeIf { it == 1 } }
            form.findViewById<View>(R.id.ii_sezione_idranti_sopra_suolo_add_b).performClick()
            rows.getChildAt(0).findViewById<View>(R.id.ii_row_idranti_sopra_suolo_remove_b).performClick()
        }
        val sopraSuolo = onServer("XX000204").getAsJsonArray("idranti_sopra_suolo")
        assertEquals(1, sopraSuolo.size())
        // The server holds only the added row, whose vecchio_codice is empty.
        assertEquals("", sopraSuolo[0].asJsonObject["vecchio_codice"].asString)
        list.resume()
        await { header(wf).takeIf { it == "Presidi (3/8)" } }

        chiudi(wf)
        val (incomplete, message) = nextDialog(null)
        // Three of eight done gives the partial message formatted with 3 and 8; yes on it leads to
        // the report question.
        assertEquals(context.getString(R.string.attivita_parzialmente_incompleta, 3, 8), message)
        incomplete.findViewById<Button>(android.R.id.button1).performClick()
        assertReportOffered(wf, incomplete)
    }

    @Test
    fun freeSurveillanceOfASite() {
        val main = loginAs()
        var list = openSite(main, R.id.attivita_di_sorveglianza_libera_esegui_b, null, "XX000311")
        chiudi(list.get())
        val (none, message) = nextDialog(null)
        // Closing with nothing done gives nessuna_attivita_eseguita. Confirming finishes the list,
        // which is torn down so the next open starts afresh.
        assertEquals(context.getString(R.string.nessuna_attivita_eseguita), message)
        none.findViewById<Button>(android.R.id.button1).performClick()
        await { list.get().isFinishing.takeIf { it } }
        list.pause().stop().destroy()

        list = openSite(main, R.id.attivita_di_sorveglianza_libera_esegui_b, null, "XX000311")
        val wf = list.get()
        assertEquals("Presidi (0/2)", header(wf))
        // The list's surveillance button starts this presidio, not the free one used to open the
        // site.
        checkPresidio(esegui(list, R.id.attivita_di_sorveglianza_esegui_b), "XX000312")
        // Surveillance stores the full date, unlike control's month and year.
        assertEquals(today, onServer("XX000312")["ultima_sorveglianza"].asString)
        list.resume()
        await { header(wf).takeIf { it == "Presidi (1/2)" } }

        chiudi(wf)
        // Passing none skips the earlier dialog if it is still the latest.
        val (confirm, _) = nextDialog(none)
        confirm.findViewById<Button>(android.R.id.button1).performClick()
        assertReportOffered(wf, confirm)
    }

    @Test
    fun onePresidioRefusesOtherCodesAndOpensIraiScreens() {
        val list = openSite(loginAs(), R.id.attivita_di_sorveglianza_esegui_b, "Alfa Sud", "XX000201")
        val single = workflow(esegui(list, R.id.attivita_di_sorveglianza_esegui_b)).get()
        single.awaitScreen<ReadQRCodeFragment>()
        BarcodeManager.triggerRead("AB123")
        val (_, message) = nextDialog(null)
        // Unlike the site reader, which ignored AB123, this reader answers an unknown code with a
        // dialog.
        assertEquals("QR code non riconosciuto", message)
        BarcodeManager.triggerRead("XX000205")
        // XX000205 opens the IRAI main screen in this flow.
        single.awaitScreen<IraiMainFragment>()
    }

    @Test
    fun onePresidioOfflineIsQueuedThenSentAtTheNextSync() {
        val main = loginAs()
        val interna = main.findViewById<Button>(R.id.attivita_interna_btn)
        assertTrue(interna.text.startsWith("Verifica interna"))
        val list = openSite(main, R.id.attivita_interna_btn, "Beta Stabilimento", "XX000301")
        val wf = list.get()

        // Offline from the start of the presidio, so the read leads to the offline form, where
        // only the last internal activity date is set.
        setOnline(false)
        val single = workflow(esegui(list, R.id.attivita_di_sorveglianza_esegui_b)).get()
        single.awaitScreen<ReadQRCodeFragment>()
        BarcodeManager.triggerRead("XX000302")
        val offline = single.awaitScreen<ControlloLiberoPresidioDataOfflineFragment>()
        offline.requireView().findViewById<CompoundDialogDateView>(R.id.data_ultima_attivita_interna_dv).setDate(today)
        offline.requireView().findViewById<Button>(R.id.save_btn).performClick()
        single.awaitScreen<ChecklistAttivitaFragment>().requireView().findViewById<Button>(R.id.conferma_b).performClick()
        await { single.isFinishing.takeIf { it } }
        // The toast, one queued request and no value on the server show that the post was
        // deferred; a JSON null counts as no value.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Richiesta salvata"))
        val queue = DatabaseModule.provideAppDatabase(context).requestQueuedDao()
        assertEquals(1, runBlocking { queue.loadRequestsQueued() }.size)
        assertEquals(null, onServer("XX000302")["ultima_attivita_interna"]?.takeIf { !it.isJsonNull }?.asString)

        list.resume()
        // Resuming the list while offline raises a dialog, which is dismissed. Closing is then
        // refused with the pending-offline message.
        val (noNetwork, _) = nextDialog(null)
        noNetwork.dismiss()
        chiudi(wf)
        val (pending, message) = nextDialog(noNetwork)
        assertEquals(context.getString(R.string.chiudi_attivita_operazioni_offline), message)
        pending.dismiss()

        setOnline(true)
        main.findViewById<Button>(R.id.attivita_di_sincronizzazione_esegui_b).performClick()
        // After the sync button the queue is polled until it is empty; the server then holds
        // today's full date.
        await { runBlocking { queue.loadRequestsQueued() }.isEmpty().takeIf { it } }
        assertEquals(today, onServer("XX000302")["ultima_attivita_interna"].asString)
    }
}
