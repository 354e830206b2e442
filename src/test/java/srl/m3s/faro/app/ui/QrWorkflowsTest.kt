package srl.m3s.faro.app.ui

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.datalogic.decode.BarcodeManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import srl.m3s.faro.app.R
import srl.m3s.faro.app.di.DatabaseModule
import srl.m3s.faro.app.domain.model.TipoAPI
import srl.m3s.faro.app.ui.main.MainActivity
import srl.m3s.faro.app.ui.shared.DatiPresidioFragment
import srl.m3s.faro.app.ui.shared.ReadQRCodeFragment
import srl.m3s.faro.app.ui.workflow.WorkflowActivity
import srl.m3s.faro.app.util.Constant
import java.net.HttpURLConnection
import java.net.URL

/** Sostituzione, Cambio QR code, Ispezione: the workflows that start by reading a presidio's code. */
@RunWith(RobolectricTestRunner::class)
class QrWorkflowsTest : AppTestBase() {

    private lateinit var main: MainActivity
    private var running: ActivityController<WorkflowActivity>? = null

    /** Scanner registrations are static: the last workflow is paused so its reader leaves them. */
    @After
    fun closeWorkflow() {
        running?.pause()?.stop()?.destroy()
    }

    private fun home(user: String) {
        main = loginAs(user)
    }

    /** Presses a home button and runs the workflow it starts (the one before is closed, so reads reach this one). */
    private fun open(button: Int): WorkflowActivity {
        running?.pause()?.stop()?.destroy()
        main.findViewById<Button>(button).performClick()
        running = Robolectric.buildActivity(WorkflowActivity::class.java, awaitStarted()).setup()
        idle()
        return running!!.get()
    }

    private fun screen(activity: WorkflowActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.primaryNavigationFragment

    /** Runs [action] and waits until the app answers it: another screen, a dialog, a toast or the end of the workflow. */
    private fun answered(activity: WorkflowActivity, action: () -> Unit) {
        val before = listOf(screen(activity), ShadowDialog.getLatestDialog(), ShadowToast.getLatestToast())
        action()
        await { if (activity.isFinishing || before != listOf(screen(activity), ShadowDialog.getLatestDialog(), ShadowToast.getLatestToast())) true else null }
        idle()
    }

    private fun read(activity: WorkflowActivity, code: String): Fragment? {
        answered(activity) { BarcodeManager.triggerRead(code) }
        return screen(activity)
    }

    /** The shown view with [id] (forms of every type sit in one layout, each with its own buttons). */
    private fun <T : View> shown(root: View, id: Int): T? {
        if (root.id == id && root.isShown) @Suppress("UNCHECKED_CAST") return root as T
        if (root is ViewGroup) for (i in 0 until root.childCount) shown<T>(root.getChildAt(i), id)?.let { return it }
        return null
    }

    /** Clicks the button once the form has loaded and shows it. */
    private fun click(activity: WorkflowActivity, id: Int) {
        if (screen(activity) is DatiPresidioFragment) ubicazione(activity)
        val button = await { shown<View>(activity.window.decorView, id) }
        answered(activity) { assertTrue(button.performClick()) }
    }

    private fun dialogText(): String =
        ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    /** Presses a button of the latest dialog (android.R.id.button1 = positive, button2 = negative). */
    private fun press(button: Int) {
        ShadowDialog.getLatestDialog().findViewById<Button>(button).performClick()
        idle()
    }

    private fun finished(activity: WorkflowActivity) = await { activity.isFinishing.takeIf { it } }

    private fun ubicazione(activity: WorkflowActivity): TextView =
        await { shown<TextView>(activity.window.decorView, R.id.ubicazione_value_tv)?.takeIf { it.text.isNotEmpty() } }

    /** Asks the stub server directly, as the app does. */
    private fun ask(endpoint: String, body: String = ""): String {
        val token = context.getSharedPreferences("srl.m3s.anticendio.app", 0).getString("PREF_KEY_TOKEN", "")
        val c = URL("${server.baseUrl()}$endpoint?token=$token").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write(body.toByteArray()) }
        return c.inputStream.bufferedReader().readText()
    }

    private val db get() = DatabaseModule.provideAppDatabase(context)

    @Test
    fun ispezioneShowsTheFormReadOnlyAndKeepsCodesReadOffline() {
        home("vigile1")
        var workflow = open(R.id.attivita_di_ispezione_esegui_b)
        assertTrue(read(workflow, "XX000201") is DatiPresidioFragment)
        val ubicazione = ubicazione(workflow)
        assertEquals("Reception", ubicazione.text.toString())
        assertFalse(ubicazione.isEnabled)
        click(workflow, R.id.fine_b)
        finished(workflow)

        // offline: the code is saved, then re-picked from "Codici QR salvati"
        setOnline(false)
        for (code in listOf("XX000202", "XX000101")) {
            workflow = open(R.id.attivita_di_ispezione_esegui_b)
            read(workflow, code)
            assertEquals(context.getString(R.string.no_internet_connection_for_ispezione), dialogText())
            press(android.R.id.button1)
            finished(workflow)
        }
        setOnline(true)
        workflow = open(R.id.attivita_di_ispezione_esegui_b)
        val saved = shown<Button>(workflow.window.decorView, R.id.saved_qrcode_b)!!
        assertEquals("Codici QR salvati", saved.text.toString())
        saved.performClick()
        val picker = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals(listOf("XX000202", "XX000101"), (0 until picker.listView.adapter.count).map { picker.listView.adapter.getItem(it).toString() })
        answered(workflow) { shadowOf(picker.listView).performItemClick(0) }
        assertTrue(screen(workflow) is DatiPresidioFragment)
        assertTrue(shown<View>(workflow.window.decorView, R.id.dati_porte_portoni_view) != null)

        // the picked code left the list; "clear all" empties it
        workflow = open(R.id.attivita_di_ispezione_esegui_b)
        shown<Button>(workflow.window.decorView, R.id.saved_qrcode_b)!!.performClick()
        val left = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals(1, left.listView.adapter.count)
        press(android.R.id.button2)
        assertNull(shown<Button>(workflow.window.decorView, R.id.saved_qrcode_b))
    }

    @Test
    fun cambioQrCodeGivesThePresidioAWhiteCode() {
        home("tecnico1")
        val workflow = open(R.id.attivita_di_cambio_qrcode_esegui_b)
        // the old code typed with "Digita QR"
        shown<Button>(workflow.window.decorView, R.id.saved_qrcode_b)!!.performClick()
        val typed = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        (shadowOf(typed).view as EditText).setText("XX000201")
        answered(workflow) { typed.getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        assertTrue(screen(workflow) is DatiPresidioFragment)
        assertFalse(ubicazione(workflow).isEnabled)
        click(workflow, R.id.fine_b)
        assertTrue(screen(workflow) is ReadQRCodeFragment)
        read(workflow, "XX000501")
        finished(workflow)
        assertEquals(Constant.REQUEST_UPDATE_QR_CODE, shadowOf(workflow).resultCode)
        assertEquals("Codice QR sostituito", ShadowToast.getTextOfLatestToast())
        assertNull(runBlocking { db.codiciBianchiDao().getCodiceBiancoByCodiceQr("XX000501") })
        assertFalse(ask("getCodici").contains("XX000501"))
        assertTrue(ask("presidio", "codice_qr=XX000501").contains("Reception"))
    }

    @Test
    fun sostituzioneReplacesThePresidioWithAWarehouseOne() {
        home("tecnico1")
        val workflow = open(R.id.attivita_di_sostituzione_esegui_b)
        assertTrue(read(workflow, "XX000201") is DatiPresidioFragment)
        click(workflow, R.id.fine_b)
        assertTrue(screen(workflow) is ReadQRCodeFragment)
        assertTrue(read(workflow, "XX000901") is DatiPresidioFragment)
        assertEquals("Scaffale A", ubicazione(workflow).text.toString())
        click(workflow, R.id.fine_b)
        // (what follows the success message, e.g. the humidity step, belongs to other jobs)
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Presidio sostituito" } }
        // PP goes on to the humidity step, yet the replacement already tells the home to refresh its codes
        assertEquals(Constant.REQUEST_UPDATE_QR_CODE, shadowOf(workflow).resultCode)
        assertTrue(ask("presidio", "codice_qr=XX000901").contains("Reception"))
        assertTrue(ask("presidio", "codice_qr=XX000201").contains("\"success\":false"))
    }

    @Test
    fun aNewCodeOfTheWrongKindIsRefused() {
        home("tecnico1")
        // Cambio QR: a warehouse code is not a white code
        var workflow = open(R.id.attivita_di_cambio_qrcode_esegui_b)
        read(workflow, "XX000201")
        click(workflow, R.id.fine_b)
        read(workflow, "XX000901")
        assertEquals("Codice non riconosciuto!", dialogText())
        assertFalse(workflow.isFinishing)
        // only the reader restarts: the next white code still goes to the presidio read first
        read(workflow, "XX000501")
        assertEquals("Reception", server.presidio("XX000501")?.get("ubicazione")?.asString)
        // Sostituzione: a white code is not a warehouse code
        workflow = open(R.id.attivita_di_sostituzione_esegui_b)
        read(workflow, "XX000202")
        click(workflow, R.id.fine_b)
        read(workflow, "XX000502")
        assertEquals("Codice non riconosciuto!", dialogText())
        assertFalse(workflow.isFinishing)
        assertTrue(ask("presidio", "codice_qr=XX000202").contains("Scala B"))
        // the next warehouse code replaces the presidio read first
        read(workflow, "XX000902")
        click(workflow, R.id.fine_b)
        assertEquals("Scala B", server.presidio("XX000902")["ubicazione"].asString)
    }

    @Test
    fun requestsMadeOfflineAreQueued() {
        home("tecnico1")
        var workflow = open(R.id.attivita_di_cambio_qrcode_esegui_b)
        read(workflow, "XX000201")
        click(workflow, R.id.fine_b)
        setOnline(false)
        read(workflow, "XX000502")
        finished(workflow)
        setOnline(true)
        workflow = open(R.id.attivita_di_sostituzione_esegui_b)
        read(workflow, "XX000202")
        click(workflow, R.id.fine_b)
        read(workflow, "XX000902")
        setOnline(false)
        click(workflow, R.id.fine_b)
        finished(workflow)
        val queued = runBlocking { db.requestQueuedDao().loadRequestsQueued() }.map { it.tipoApi }.toSet()
        assertEquals(setOf(TipoAPI.CAMBIO_QRCODE.toInt(), TipoAPI.SOSTITUZIONE.toInt()), queued)
    }
}
