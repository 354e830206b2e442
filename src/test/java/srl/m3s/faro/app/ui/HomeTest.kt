package srl.m3s.faro.app.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import srl.m3s.faro.app.R
import srl.m3s.faro.app.data.remote.ApiClient
import srl.m3s.faro.app.di.DatabaseModule
import srl.m3s.faro.app.ui.login.LoginActivity
import srl.m3s.faro.app.ui.main.MainActivity
import srl.m3s.faro.app.ui.workflow.WorkflowActivity
import srl.m3s.faro.app.util.Constant
import java.net.HttpURLConnection
import java.net.URL

/** Home dashboard and sync, update codes, session expiry, server errors and offline box. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTestBase() {

    private val db get() = DatabaseModule.provideAppDatabase(context)
    private val token get() = context.getSharedPreferences("srl.m3s.anticendio.app", 0).getString("PREF_KEY_TOKEN", "")!!

    private lateinit var homeScreen: org.robolectric.android.controller.ActivityController<MainActivity>

    private fun home(user: String = "tecnico1"): MainActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.username).setText(user)
        login.findViewById<EditText>(R.id.password).setText("${user}pw")
        login.findViewById<Button>(R.id.email_sign_in_button).performClick()
        homeScreen = Robolectric.buildActivity(MainActivity::class.java, awaitStarted()).setup()
        idle()
        return homeScreen.get()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    private fun message(d: android.app.Dialog?) = (d as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Clicks [id] and gives the message of the dialog that follows. */
    private fun clickForDialog(a: Activity, id: Int): String {
        val previous = ShadowDialog.getLatestDialog()
        click(a, id)
        return message(await { ShadowDialog.getLatestDialog()?.takeIf { it !== previous && it.isShowing } })!!
    }

    /** Runs [action] and gives the text of the toast that follows. */
    private fun toastAfter(action: () -> Unit): String {
        ShadowToast.reset()
        action()
        return await { ShadowToast.getTextOfLatestToast() }.toString()
    }

    /** A call to the stub server as the app makes it (token in the query, JSON body). */
    private fun post(endpoint: String, body: String = "{}") {
        val c = URL(server.baseUrl() + endpoint + "?token=" + token).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toByteArray()) }
        c.inputStream.use { it.readBytes() }
    }

    private fun queueCambioQr(oldQr: String, newQr: String) = runBlocking {
        ApiClient.serializeCambioQRCodeRequest(db, oldQr, newQr)
        Thread.sleep(5)
    }

    private fun queued() = runBlocking { db.requestQueuedDao().loadRequestsQueued().size }

    /** Starts a workflow from the home button [id] and answers it with [resultCode]. */
    private fun returnFromWorkflow(main: MainActivity, id: Int, resultCode: Int) {
        click(main, id)
        val started = await { shadowOf(main).nextStartedActivityForResult }
        shadowOf(main).receiveResult(started.intent, resultCode, Intent())
    }

    @Test
    fun dashboardShowsTheSyncedDataAndSincronizzazioneSendsTheQueueThenSyncs() {
        val main = home()
        assertTrue(text(main, R.id.nome_user_tv).contains("tecnico1"))
        assertEquals("Censimento (3)", text(main, R.id.attivita_di_censimento_esegui_b))
        assertEquals("Controllo (2)", text(main, R.id.attivita_di_controlllo_esegui_b))
        assertEquals("Sorveglianza (2)", text(main, R.id.attivita_di_sorveglianza_esegui_b))
        assertTrue(text(main, R.id.attivita_interna_btn).endsWith("(1)"))
        assertFalse(text(main, R.id.ultimo_invio_tv).endsWith("-"))

        // One request waiting in the queue, and an activity closed on the server meanwhile.
        queueCambioQr("XX000101", "XX000502")
        post("chiudiAttivita", """{"id_attivita":202}""")
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }.let { fresh ->
            assertEquals("Presidi inviati: 0 su 1", text(fresh, R.id.presidi_inviati_tv))
        }

        val toast = toastAfter { click(main, R.id.attivita_di_sincronizzazione_esegui_b) }
        assertTrue(toast, toast.contains("correttamente inviate") && toast.contains("XX000101"))
        idle()
        assertEquals(0, queued())
        assertEquals("Controllo (1)", text(main, R.id.attivita_di_controlllo_esegui_b))
        assertEquals("Presidi inviati: 1 su 1", text(main, R.id.presidi_inviati_tv))

        // A workflow ending with 1234567 syncs, with 1234569 syncs and then updates the codes.
        post("chiudiAttivita", """{"id_attivita":301}""")
        assertEquals("Sincronizzazione completata.", toastAfter { returnFromWorkflow(main, R.id.attivita_di_ispezione_esegui_b, Constant.REQUEST_SYNC_CODE) })
        assertEquals("Sorveglianza (1)", text(main, R.id.attivita_di_sorveglianza_esegui_b))
        returnFromWorkflow(main, R.id.attivita_di_ispezione_esegui_b, Constant.REQUEST_SYNC_AND_UPDATE_QR_CODE)
        assertTrue(await { ShadowToast.getTextOfLatestToast()?.takeIf { it.startsWith("Ricevuti") } }.isNotEmpty())
    }

    @Test
    fun aggiornaCodiciReplacesTheWhiteAndWarehouseCodes() {
        val main = home()
        // A white code used meanwhile (re-labelled presidio) is gone from the server's answer.
        post("sostituzioneQrcode", """{"codice_qr":"XX000101","nuovo_codice_qr":"XX000501"}""")
        val toast = toastAfter { click(main, R.id.attivita_di_aggiorna_codici_esegui_b) }
        assertEquals("Ricevuti:\n9: Codici Bianchi\n4 : Codici Magazzino", toast)
        val bianchi = runBlocking { db.codiciBianchiDao().loadCodicibianchi() }.map { it.codiceQr }
        assertEquals(9, bianchi.size)
        assertFalse("XX000501" in bianchi)

        // A workflow ending with 1234568 refreshes the codes too.
        post("sostituzioneQrcode", """{"codice_qr":"XX000501","nuovo_codice_qr":"XX000502"}""")
        val after = toastAfter { returnFromWorkflow(main, R.id.attivita_di_cambio_qrcode_esegui_b, Constant.REQUEST_UPDATE_QR_CODE) }
        assertEquals("Ricevuti:\n8: Codici Bianchi\n4 : Codici Magazzino", after)
    }

    @Test
    fun anExpiredSessionOpensTheLoginAndAServerErrorShowsItsPopupOnce() {
        val main = home()
        // A screen opened and closed on top of the home must not keep the session listener.
        homeScreen.pause()
        setOnline(false)
        val workflow = Robolectric.buildActivity(WorkflowActivity::class.java,
            Intent(context, WorkflowActivity::class.java).putExtra("workflow_type", "ISPEZIONE")).setup()
        // Offline box: shown, then hidden for good with "don't show again".
        assertEquals(View.VISIBLE, workflow.get().findViewById<View>(R.id.offline_ll).visibility)
        workflow.get().findViewById<CheckBox>(R.id.dont_show_again_cb).isChecked = true
        workflow.pause().stop().destroy()
        val second = Robolectric.buildActivity(WorkflowActivity::class.java,
            Intent(context, WorkflowActivity::class.java).putExtra("workflow_type", "ISPEZIONE")).setup()
        assertEquals(View.GONE, second.get().findViewById<View>(R.id.offline_ll).visibility)
        second.pause().stop().destroy()
        setOnline(true)
        homeScreen.resume()

        // HTTP 500: the server error popup, once.
        server.breakEndpoint("getCodici")
        assertEquals(context.getString(R.string.errore_server), clickForDialog(main, R.id.attivita_di_aggiorna_codici_esegui_b))
        idle()
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })

        // The token ends on the server (005): login screen with the "Sessione scaduta" dialog.
        post("logout")
        click(main, R.id.attivita_di_sincronizzazione_esegui_b)
        val started = awaitStarted()
        assertEquals(LoginActivity::class.java.name, started.component?.className)
        assertEquals("", token)
        Robolectric.buildActivity(LoginActivity::class.java, started).setup()
        await { ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && message(it)?.contains("sessione è scaduta") == true } }
    }

    @Test
    fun refusedCasesOfTheHomeScreen() {
        val main = home()
        // Sync offline: the no-connection message.
        setOnline(false)
        assertEquals(context.getString(R.string.synch_error_message_event_no_connection_generic_message),
            clickForDialog(main, R.id.attivita_di_sincronizzazione_esegui_b))
        setOnline(true)

        // A queued request the server rejects stays queued and is listed as not sent.
        queueCambioQr("XX999999", "XX000503")
        val summary = clickForDialog(main, R.id.attivita_di_sincronizzazione_esegui_b)
        assertTrue(summary, summary.contains("NON SONO INVIATE") && summary.contains("XX999999"))
        idle()
        assertEquals(1, queued())

        // An activity of the same kind as the queued requests, with none open, is blocked.
        runBlocking { ApiClient.serializeControlloRequest(db, org.json.JSONObject("""{"codice_qr":"XX000201","id_attivita":201}""")) }
        assertEquals(context.getString(R.string.attivita_bloccata_operazioni_offline),
            clickForDialog(main, R.id.attivita_di_controlllo_esegui_b))

        // A permission the server denies (tecnico2: no controlli) shows its popup.
        homeScreen.pause().stop().destroy()
        val other = home("tecnico2")
        assertEquals(context.getString(R.string.attivita_non_permessa_messaggio_errore),
            clickForDialog(other, R.id.attivita_di_controlllo_esegui_b))
    }
}
