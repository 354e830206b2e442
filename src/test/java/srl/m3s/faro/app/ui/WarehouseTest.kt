/*
 * Exercises the warehouse section of the workflow under Robolectric on an h2000dp screen.
 * openMagazzino logs in tecnico1 and builds the WorkflowActivity that home starts. screen reads
 * the current navigation fragment, click presses a button on it and idles, and read delivers a
 * code through BarcodeManager.triggerRead. Results are checked both in the visible texts and by
 * querying the stub server directly through serverPresidio, outside the app. That query reuses the
 * token the app saved at login.
 */
package srl.m3s.faro.app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.datalogic.decode.BarcodeManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import srl.m3s.faro.app.R
import srl.m3s.faro.app.ui.workflow.WorkflowActivity
import srl.m3s.faro.app.ui.workflow.magazzino.MagazzinoGestioneFragment
import srl.m3s.faro.app.util.Constant
import java.net.HttpURLConnection
import java.net.URL

/** "Magazzino" on the home screen: list, insert, update and delete the warehouse's devices. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class WarehouseTest : AppTestBase() {

    /**
     * Collects visible, non-blank TextView texts depth-first. The visibility check comes first, so
     * a hidden ViewGroup drops its whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun openMagazzino(): WorkflowActivity {
        val main = loginAs("tecnico1")
        main.findViewById<Button>(R.id.attivita_di_magazzino_esegui_b).performClick()
        val wf = Robolectric.buildActivity(WorkflowActivity::class.java, awaitStarted()).setup().get()
        idle()
        return wf
    }

    /**
     * Returns the current destination as the primary navigation fragment of the NavHostFragment's
     * child manager, or null when there is no host.
     */
    private fun WorkflowActivity.screen(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

    /**
     * Returns the latest dialog's message, or null if no dialog was shown or it is no longer
     * showing.
     */
    private fun dialogText(): String? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Delivers the code as a scan, then idles so the fragment handles it before the next step.
     */
    private fun read(code: String) {
        BarcodeManager.triggerRead(code)
        idle()
    }

    /** The presidio as the stub server holds it now (null when it no longer knows the code). */
    private fun serverPresidio(qr: String): JsonObject? {
        // Uses the token the app stored after login, so the query runs as the logged-in
        // technician.
        val token = context.getSharedPreferences("srl.m3s.anticendio.app", 0).getString("PREF_KEY_TOKEN", "")
        val c = URL(server.baseUrl() + "presidio?token=$token").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("{\"codice_qr\":\"$qr\"}".toByteArray()) }
        val reply = JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject
        // A reply with success false means the server no longer knows the code and maps to null.
        // Otherwise the presidio object inside data is returned.
        return if (reply["success"].asBoolean) reply["data"].asJsonObject["presidio"].asJsonObject else null
    }

    private fun View.text(id: Int, value: String) = findViewById<EditText>(id).setText(value)

    private fun WorkflowActivity.click(id: Int) {
        // screen() must be non-null here, otherwise the !! throws before the click.
        screen()!!.requireView().findViewById<Button>(id).performClick()
        idle()
    }

    private fun View.pick(id: Int, position: Int) = findViewById<Spinner>(id).setSelection(position)

    @Test
    fun elencoShowsTheWarehouseDevicesByType() {
        val wf = openMagazzino()
        assertTrue(texts(wf.window.decorView).contains("Magazzino selezionato: Magazzino centrale"))
        // This moves from the management menu to the list of devices grouped by type.
        wf.click(R.id.elenco_dispositivi_b)
        val shown = texts(wf.window.decorView)
        assertTrue(shown.containsAll(listOf("Estintore portatile a polvere", "Quantità: 2", "Estintore carrellato a polvere", "Manichette / idranti")))
        // The first back returns from the list to MagazzinoGestioneFragment, and the second
        // finishes the workflow.
        @Suppress("DEPRECATION") wf.onBackPressed() // the back key
        idle()
        assertTrue(wf.screen() is MagazzinoGestioneFragment)
        @Suppress("DEPRECATION") wf.onBackPressed() // the back key
        idle()
        assertTrue(wf.isFinishing)
        assertEquals(Constant.REQUEST_UPDATE_QR_CODE, shadowOf(wf).resultCode) // the home screen refreshes its codes
    }

    @Test
    fun inserisciCensesAWhiteCode() {
        val wf = openMagazzino()
        wf.click(R.id.inserisci_dispositivo_b)
        assertTrue(texts(wf.window.decorView).contains(context.getString(R.string.magazzino_inserisci_info)))
        read("XX000501")
        read("AB000777") // another code, read by mistake while the type is chosen, is refused
        // The refusal dialog for the stray code is dismissed before a type is chosen.
        ShadowDialog.getLatestDialog().dismiss()
        val chooser = wf.findViewById<View>(R.id.choose_presidio_read_view)
        // The types are RadioButtons inside types_rb, and the hose type is picked by its label.
        val types = chooser.findViewById<RadioGroup>(R.id.types_rb)
        (0 until types.childCount).map { types.getChildAt(it) as RadioButton }
            .first { it.text == "Manichette idranti" }.isChecked = true
        chooser.findViewById<Button>(R.id.fine_b).performClick()
        idle()
        val form = wf.screen()!!.requireView().findViewById<View>(R.id.dati_manichette_view)
        form.text(R.id.numero_progressivo_value_tv, "5")
        form.text(R.id.ubicazione_value_tv, "Scaffale D")
        form.text(R.id.anno_fabbricazione_anno_et, "2025")
        form.text(R.id.ultimo_controllo_mese_et, "12")
        form.text(R.id.ultimo_controllo_anno_et, "2026")
        listOf(R.id.tipo_spinner, R.id.diametro_spinner, R.id.raccordo_spinner, R.id.lunghezza_mt_spinner).forEach { form.pick(it, 1) }
        form.findViewById<Button>(R.id.fine_b).performClick()
        idle()
        // Confirming sends the new device. The server then returns it with tipologia MA and the
        // location typed above.
        wf.click(R.id.conferma_b)
        val p = serverPresidio("XX000501")
        assertEquals("MA", p!!["tipologia"].asString)
        assertEquals("Scaffale D", p["ubicazione"].asString)
        wf.click(R.id.elenco_dispositivi_b)
        // now two hoses beside the two powder extinguishers
        assertEquals(2, texts(wf.window.decorView).count { it == "Totale codici: 2" })
    }

    @Test
    fun aggiornaSendsTheControl() {
        val wf = openMagazzino()
        wf.click(R.id.aggiorna_dispositivo_b)
        read("XX000901")
        // The ?. tolerates the reminder dialog not being shown.
        ShadowDialog.getLatestDialog()?.dismiss() // the UNI 9994-1 reminder on extinguishers
        val form = wf.screen()!!.requireView().findViewById<View>(R.id.dati_estintori_view)
        form.text(R.id.ubicazione_value_tv, "Scaffale Z")
        form.text(R.id.ultimo_controllo_mese_et, "12")
        form.text(R.id.ultimo_controllo_anno_et, "2026")
        form.findViewById<Button>(R.id.fine_b).performClick()
        idle()
        wf.click(R.id.conferma_b)
        assertTrue(wf.screen() is MagazzinoGestioneFragment)
        val p = serverPresidio("XX000901")!!
        assertEquals("Scaffale Z", p["ubicazione"].asString)
        // The form never edits classe_incendio, so this check shows the update kept that field.
        assertEquals("34A 233BC", p["classe_incendio"].asString)
    }

    @Test
    fun eliminaRemovesTheDevice() {
        val wf = openMagazzino()
        wf.click(R.id.elimina_dispositivo_b)
        read("XX000902")
        wf.click(R.id.elimina_b)
        // Deleting asks for confirmation, and android.R.id.button1 is the dialog's positive
        // button.
        assertEquals(context.getString(R.string.elimina_dispositivo_messaggio_conferma), dialogText())
        ShadowDialog.getLatestDialog().findViewById<Button>(android.R.id.button1).performClick()
        idle()
        assertTrue(wf.screen() is MagazzinoGestioneFragment)
        // null shows the server no longer knows the code after the deletion.
        assertNull(serverPresidio("XX000902"))
        wf.click(R.id.elenco_dispositivi_b)
        // one powder extinguisher left: no type holds two codes any more
        assertEquals(0, texts(wf.window.decorView).count { it == "Totale codici: 2" })
    }

    @Test
    fun knownCodeAndOfflineAreRefused() {
        val wf = openMagazzino()
        wf.click(R.id.inserisci_dispositivo_b)
        // XX000901 is already known to the server, as aggiornaSendsTheControl updates it, so the
        // insert refuses it with the not-new message.
        read("XX000901")
        assertEquals(context.getString(R.string.magazzino_qr_non_nuovo_message), dialogText())
        ShadowDialog.getLatestDialog().dismiss()
        // fine_b leaves the insert screen and returns to the management menu.
        wf.click(R.id.fine_b)
        assertTrue(wf.screen() is MagazzinoGestioneFragment)
        setOnline(false)
        // With the network off, each of the three actions shows the same offline dialog, and the
        // screen stays on the management menu.
        for (id in listOf(R.id.inserisci_dispositivo_b, R.id.aggiorna_dispositivo_b, R.id.elimina_dispositivo_b)) {
            wf.click(id)
            assertEquals(context.getString(R.string.magazzino_offline_message), dialogText())
            ShadowDialog.getLatestDialog().dismiss()
            assertTrue(wf.screen() is MagazzinoGestioneFragment)
        }
    }
}
