/*
 * Drives the humidity measurement screens under Robolectric. A census in the workflow leads to the
 * start screen, and a simulated probe attached through D2xxManager feeds text lines to the
 * measurement activity. The reading helper queues one line on the probe and pumps the main looper
 * until the probe's queue is drained. It then moves the looper clock past the activity's pause so
 * that line becomes a reading. Tests that attach a probe detach it in a finally block, so it is
 * removed even when an assertion fails, and they check button captions, the result text and what
 * the stub server stored.
 */
package srl.m3s.faro.app.ui

import android.Manifest
import android.content.Intent
import android.hardware.usb.UsbManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.datalogic.decode.BarcodeManager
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
import srl.m3s.faro.app.ui.rilevazione_umidita.RilevazioneMisuraActivity
import srl.m3s.faro.app.ui.rilevazione_umidita.RilevazioneMisuraViewModel
import srl.m3s.faro.app.ui.rilevazione_umidita.RilevazioneStartActivity
import srl.m3s.faro.app.ui.rilevazione_umidita.j2xx.D2xxManager
import srl.m3s.faro.app.ui.rilevazione_umidita.j2xx.FT_Device
import srl.m3s.faro.app.ui.workflow.WorkflowActivity
import java.time.Duration

/** Humidity measurement with the USB probe, reached from an extinguisher's census. */
@RunWith(RobolectricTestRunner::class)
class HumidityTest : AppTestBase() {


    /**
     * Collects the visible views under v depth first, each parent before its children; a hidden
     * group is dropped with its whole subtree, so text on hidden parts of the screen is never
     * matched.
     */
    private fun views(v: View): List<View> =
        if (v is ViewGroup && v.visibility == View.VISIBLE) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) }
        else if (v.visibility == View.VISIBLE) listOf(v) else emptyList()

    /** Taps the clickable view that holds a text containing [text]. */
    private fun tap(wf: WorkflowActivity, text: String) {
        // Waits until a visible TextView contains the text; the first match in tree order wins, so
        // a short text can hit an earlier label that merely contains it.
        val tv = await { views(wf.window.decorView).filterIsInstance<TextView>().firstOrNull { it.text.contains(text) } }
        var v: View = tv
        // Climbs from the label to its nearest clickable ancestor, stopping at the label itself
        // when it is clickable.
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        idle()
    }

    /** The probe sends one line; the activity's own 1 s pause after it (on the looper's clock) makes it a reading. */
    private fun reading(probe: FT_Device, line: String) {
        probe.queueLine(line)
        // the reader thread polls the probe every 50 ms and hands each chunk to the main looper,
        // which must take it before the next poll (as on a device); on a busy machine it may come late
        val end = System.currentTimeMillis() + 300
        // Pumps for at least 300 ms, and past that for as long as the probe still reports queued
        // bytes, so a chunk handed over late still reaches the activity.
        while (System.currentTimeMillis() < end || probe.queueStatus > 0) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(2)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // Moves the looper clock 1100 ms forward, past the 1000 ms pause, so the line is taken as
        // a reading without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        idle()
    }

    /**
     * Runs the measurement activity through create, start and resume with the given intent and
     * returns the instance.
     */
    private fun measure(intent: Intent) = Robolectric.buildActivity(RilevazioneMisuraActivity::class.java, intent).setup().get()

    @Test
    fun censusOfExtinguisherThenMeasurement() {
        val main = loginAs()
        main.findViewById<Button>(R.id.attivita_di_censimento_esegui_b).performClick()
        // Robolectric records a started activity without launching it, so the workflow is built
        // here from the intent that awaitStarted returns.
        val wf = Robolectric.buildActivity(WorkflowActivity::class.java, awaitStarted()).setup().get()
        idle()
        tap(wf, "Alfa Logistica")
        tap(wf, "Censisci presidio")
        // The scanned census code is the one later expected on the start screen and in the stored
        // measurement.
        BarcodeManager.triggerRead("XX000501")
        idle()
        tap(wf, "Estintore portatile a polvere")
        wf.findViewById<View>(R.id.fine2_b).performClick()
        idle()
        fillPowderExtinguisher(wf)
        tap(wf, "Salva dati")
        tap(wf, "Conferma")

        // PP requires the humidity measurement: its screen opens on the census code
        val start = Robolectric.buildActivity(RilevazioneStartActivity::class.java, awaitStarted()).setup().get()
        assertEquals("XX000501", start.findViewById<TextView>(R.id.rilevazione_start_codice_tv).text.toString())
        // Granted before the start button is pressed, so that the press is made with the
        // permission already held.
        shadowOf(context as android.app.Application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        start.findViewById<Button>(R.id.rilevazione_start_rilevazione_b).performClick()
        // The probe is attached before the measurement activity is created, so the screen finds it
        // at startup; noProbeAttachedThenDetached covers the opposite order.
        val probe = D2xxManager.attachDevice(0x0403, 0xada1)
        try {
            val misura = measure(awaitStarted())
            assertEquals("Ricezione in corso..", misura.findViewById<Button>(R.id.rilevazione_start_ripeti).text.toString())
            // tecnico1 has the default settings: 3 readings, thresholds 40 / 70
            listOf("Humidity 41.5", "Humidity 42.0", "Humidity 42.5").forEach { reading(probe, it) }
            // The readings 41.5, 42.0 and 42.5 all fall between 40 and 70, which the screen
            // reports as a possible criticality.
            assertEquals("Possibile criticità", misura.findViewById<TextView>(R.id.rilevazione_misura_response_description).text.toString())

            misura.findViewById<Button>(R.id.rilevazione_start_certifica).performClick()
            // Waits until the stub server holds a measurement and takes the first one as a JSON
            // object.
            val stored = await { server.misure().firstOrNull()?.asJsonObject }
            assertEquals("XX000501", stored["codice_qr"].asString)
            assertEquals("--", stored["stato_estintore"].asString)
            // The mean of 41.5, 42.0 and 42.5 is 42.0, stored as the whole number 42.
            assertEquals(42, stored["umidita_percentuale_media"].asInt)
            // Each reading is stored without its fraction: 41.5 becomes 41 and 42.5 becomes 42.
            assertEquals(listOf(41, 42, 42), stored["dati"].asJsonArray.map { it.asInt })
            // takeIf gives null while the activity is not yet finishing, so the wait goes on until
            // certification has closed it.
            await { misura.isFinishing.takeIf { it } }
            assertEquals("Misurazione registrata", ShadowToast.getTextOfLatestToast())
        } finally {
            D2xxManager.detachDevice(probe)
        }
    }

    @Test
    fun theButtonFollowsTheReadingsAndTheResultEndsThem() {
        loginAs()
        val probe = D2xxManager.attachDevice(0x0403, 0xada1)
        try {
            val misura = measure(Intent(context, RilevazioneMisuraActivity::class.java)
                .putExtra("CODICE_QR_KEY", "XX000101").putExtra("TIPO_MISURA", "C"))
            val ripeti = misura.findViewById<Button>(R.id.rilevazione_start_ripeti)
            val descrizione = misura.findViewById<TextView>(R.id.rilevazione_misura_response_description)
            // a reading after the third (the result) is not taken
            val captions = listOf("Humidity -1", "Humidity x", "Humidity 41.5", "Humidity 42.0", "Humidity 42.5", "Humidity 90")
                .map { reading(probe, it); ripeti.text.toString() }
            // Minus one counts as probe not ready and x as a read error, neither of them a
            // reading; 41.5 and 42.0 become readings one and two, 42.5 ends reception, and 90
            // after it leaves the caption unchanged.
            assertEquals(listOf("Sonda non pronta!\nPremi per ripetere", "Errore lettura!\nPremi per ripetere", "Misura 1 ricevuta",
                "Misura 2 ricevuta", "Ricezione terminata: premi per riavviare.", "Ricezione terminata: premi per riavviare."), captions)
            // Once reception has ended, the progress bar is hidden.
            assertEquals(View.GONE, misura.findViewById<View>(R.id.rilevazione_misura_uart_progressBar).visibility)
            assertEquals("Possibile criticità", descrizione.text.toString())

            // Pressing the button after the result restarts reception and clears the previous
            // result text.
            ripeti.performClick()
            idle()
            assertEquals("Ricezione in corso..", ripeti.text.toString())
            assertEquals("Umidità non ancora rilevata", descrizione.text.toString())
        } finally {
            D2xxManager.detachDevice(probe)
        }
    }

    @Test
    fun certifyingBeforeAnyReadingShowsAnError() {
        loginAs()
        val misura = measure(Intent(context, RilevazioneMisuraActivity::class.java)
            .putExtra("CODICE_QR_KEY", "XX000101").putExtra("TIPO_MISURA", "C"))
        // Certifies with no reading received, so the screen answers with a dialog and nothing
        // reaches the server.
        misura.findViewById<Button>(R.id.rilevazione_start_certifica).performClick()
        val message = await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() }
        assertEquals("Nessuna misurazione disponibile", message)
        assertEquals(0, server.misure().size())
    }

    @Test
    fun noProbeAttachedThenDetached() {
        loginAs()
        val intent = Intent(context, RilevazioneMisuraActivity::class.java)
            .putExtra("CODICE_QR_KEY", "XX000101").putExtra("TIPO_MISURA", "C")
        // Built with no probe attached, so the screen starts disconnected and shows both the
        // caption and a toast.
        val misura = measure(intent)
        val ripeti = misura.findViewById<Button>(R.id.rilevazione_start_ripeti)
        assertEquals("Sonda non connessa", ripeti.text.toString())
        assertEquals("Sonda non ancora connessa...", ShadowToast.getTextOfLatestToast())

        // plugged in and restarted, it connects; unplugged, the activity disconnects
        val probe = D2xxManager.attachDevice(0x0403, 0xada1)
        // A provider scoped to the activity returns the same view model instance the screen uses,
        // so its connection flag can be read directly.
        val state = ViewModelProvider(misura)[RilevazioneMisuraViewModel::class.java].uiState
        ripeti.performClick()
        idle()
        assertTrue(state.value.isConnected)
        D2xxManager.detachDevice(probe)
        // After the probe is removed, the system USB detach broadcast is sent; this is the event
        // the activity is expected to answer by disconnecting.
        context.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_DETACHED))
        idle()
        assertFalse(state.value.isConnected)
        // A line queued on the detached probe must not produce a result.
        reading(probe, "Humidity 41.5")
        assertFalse(misura.findViewById<TextView>(R.id.rilevazione_misura_response_description).text.contains("criticità"))
    }
}
