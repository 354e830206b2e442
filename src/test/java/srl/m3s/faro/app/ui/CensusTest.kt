/*
 * Drives WorkflowActivity through Robolectric the way a user would for the census flows. Each test
 * presses a home button on the logged-in MainActivity and builds the WorkflowActivity from the
 * intent that press started. It then taps views by their visible text and feeds codes through
 * BarcodeManager.triggerRead. The current screen is read as the primary navigation fragment inside
 * nav_host_fragment, and dialogs through ShadowDialog's latest dialog, so every dialog check
 * depends on which dialog was shown last. Outcomes are checked on screen texts, on server.presidio
 * and on the local database, and every controller open builds is kept for the After hook to tear
 * down.
 */
package srl.m3s.faro.app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.datalogic.decode.BarcodeManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import srl.m3s.faro.app.R
import srl.m3s.faro.app.ui.rapporto.RapportoActivity
import srl.m3s.faro.app.ui.main.MainActivity
import srl.m3s.faro.app.ui.workflow.WorkflowActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import srl.m3s.faro.app.di.DatabaseModule
import srl.m3s.faro.app.ui.shared.ChooseCustomerFragment
import srl.m3s.faro.app.ui.shared.DatiPresidioFragment
import srl.m3s.faro.app.ui.shared.ReadQRCodeFragment
import srl.m3s.faro.app.ui.shared.checklist.ChecklistAttivitaFragment
import srl.m3s.faro.app.ui.workflow.censimento_libero.CensimentoLiberoPresidiCensitiFragment
import srl.m3s.faro.app.ui.workflow.censimento_programmato.CensimentoProgrammatoPresidiDaCensireFragment
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry
import srl.m3s.faro.app.util.Constant

/** Scheduled census, bulk census, free census; closing and suspending the activity. */
@RunWith(RobolectricTestRunner::class)
class CensusTest : AppTestBase() {


    /**
     * Controllers built by open, in the order they were opened. closeWorkflows pauses, stops and
     * destroys each one, and runCatching keeps a failure on one from skipping the rest.
     */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<WorkflowActivity>>()

    /** The scanner stand-in keeps its listeners statically: close what a test opened. */
    @org.junit.After
    fun closeWorkflows() = opened.forEach { runCatching { it.pause().stop().destroy() } }

    /**
     * Builds the WorkflowActivity from the Intent that awaitStarted returns after the click, so it
     * gets the extras the home button put in. setup brings it to resumed, and idle lets pending
     * work settle before the caller inspects it.
     */
    private fun open(main: MainActivity, button: Int): WorkflowActivity {
        main.findViewById<Button>(button).performClick()
        val controller = Robolectric.buildActivity(WorkflowActivity::class.java, awaitStarted()).setup()
        opened += controller
        idle()
        return controller.get()
    }

    /**
     * Null while the NavHost or its child manager is not ready, which is why callers wrap it in
     * await with a safe cast rather than reading it once.
     */
    private fun screen(wf: WorkflowActivity): Fragment? =
        wf.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

    /**
     * Depth first, parent before children, keeping only views whose own visibility is VISIBLE. A
     * GONE or INVISIBLE group drops its whole subtree, so the result follows layout order, which
     * tap, edit and last rely on.
     */
    private fun views(v: View): List<View> =
        if (v is ViewGroup && v.visibility == View.VISIBLE) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) }
        else if (v.visibility == View.VISIBLE) listOf(v) else emptyList()

    /**
     * Buttons and EditTexts count too, since they extend TextView. Assertions compare whole
     * strings such as "Presidi da censire (4/5)".
     */
    private fun texts(wf: WorkflowActivity) = views(wf.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    /** Taps the clickable view that holds a text containing [text]. */
    private fun tap(wf: WorkflowActivity, text: String) {
        // Takes the first visible TextView whose text contains the substring, so "Alfa Nord" also
        // matches a longer label. When await gives up with an AssertionError, the current screen
        // is printed before the error is rethrown.
        val tv = try {
            await { views(wf.window.decorView).filterIsInstance<TextView>().firstOrNull { it.text.contains(text) } }
        } catch (e: AssertionError) { dump(wf, "no '$text'"); throw e }
        // Climbs from the text to the nearest clickable ancestor, since rows and compound buttons
        // take the click on a container. The loop has no other stop, so the text must sit under
        // some clickable view.
        var v: View = tv
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        idle()
    }

    private fun edit(wf: WorkflowActivity, field: Int, value: String) {
        // Finds the first visible view with the field id, then the first EditText inside it or the
        // view itself, because views includes its root. Compound form fields keep their input in
        // an inner EditText.
        views(wf.window.decorView).first { it.id == field }.let { views(it) }.filterIsInstance<EditText>().first().setText(value)
    }

    /**
     * Null when no dialog was created, when the latest one is no longer showing, or when it has no
     * android.R.id.message view.
     */
    private fun msg(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun confirm() {
        // Presses button1, the positive button, of the latest dialog without checking that it is
        // showing. It must therefore follow directly the dialog it is meant to answer.
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        idle()
    }

    /**
     * Used only when tap cannot find its text: prints the current fragment class and the non-blank
     * visible texts.
     */
    private fun dump(wf: WorkflowActivity, tag: String) {
        println("== $tag: ${screen(wf)?.javaClass?.simpleName}")
        texts(wf).filter { it.isNotBlank() }.forEach { println("   $it") }
    }

    /** From a list: "Censisci presidio", read a white code (and a [misread] one, refused), choose a type if asked, fill the form, confirm the checklist. */
    private fun censisci(wf: WorkflowActivity, code: String, tipo: String?, numero: String = "7", misread: String? = null, fill: () -> Unit = {
        edit(wf, R.id.numero_progressivo_tv, numero)
        edit(wf, R.id.ubicazione_tv, "Spogliatoio")
        edit(wf, R.id.anno_fabbricazione_dv, "2020")
    }) {
        tap(wf, "Censisci presidio")
        // The list screen's reader acts on this code; idle lets the next screen appear before any
        // type choice.
        BarcodeManager.triggerRead(code)
        idle()
        // The refused code's dialog is dismissed so that later msg or confirm calls do not see it,
        // and the flow goes on with the first code.
        misread?.let { BarcodeManager.triggerRead(it); idle(); ShadowDialog.getLatestDialog().dismiss() }
        // A null type means no chooser is expected. Otherwise the type's row is tapped and fine2_b
        // confirms the choice.
        if (tipo != null) {
            tap(wf, tipo)
            wf.findViewById<View>(R.id.fine2_b).performClick()
            idle()
        }
        // The form must be on screen before fill runs, since fill looks its fields up in the
        // visible tree.
        await { screen(wf) as? DatiPresidioFragment }
        fill()
        tap(wf, "Salva dati")
        await { screen(wf) as? ChecklistAttivitaFragment }
        // "Conferma" ends the checklist; callers then await the list screen again before reading
        // its texts.
        tap(wf, "Conferma")
    }

    /** The reader's "Fine". */
    private fun fine(wf: WorkflowActivity) {
        await { screen(wf) as? ReadQRCodeFragment }.requireView().findViewById<View>(R.id.fine_b).performClick()
        idle()
    }

    /**
     * True while the local database still holds a white code row for the QR code. runBlocking is
     * needed because the DAO call is suspending.
     */
    private fun codiceBianco(code: String) = runBlocking {
        DatabaseModule.provideAppDatabase(context).codiciBianchiDao().getCodiceBiancoByCodiceQr(code) != null
    }

    @Test
    fun scheduledCensus() {
        val wf = open(loginAs(), R.id.attivita_di_censimento_esegui_b)
        // an activity dated in the future is refused
        wf.findViewById<EditText>(R.id.searchbar_tv).setText("Sud")
        tap(wf, "Alfa Sud")
        assertEquals(wf.getString(R.string.activity_in_future_not_workable), msg())
        ShadowDialog.getLatestDialog().dismiss()
        // Clearing the search lists "Alfa Nord" again.
        wf.findViewById<EditText>(R.id.searchbar_tv).setText("")
        tap(wf, "Alfa Nord")
        await { screen(wf) as? CensimentoProgrammatoPresidiDaCensireFragment }
        // Header and total as shown before any census in this test.
        assertTrue(texts(wf).containsAll(listOf("Presidi da censire (4/4)", "Totale presidi: 2")))
        censisci(wf, "XX000501", "Cassetta pronto soccorso")
        await { screen(wf) as? CensimentoProgrammatoPresidiDaCensireFragment }
        // After one census the header's second number goes from 4 to 5 while the first stays 4.
        assertTrue(texts(wf).contains("Presidi da censire (4/5)"))
        // The server now holds the presidio with tipologia SO for the chosen type, and the local
        // white code row for it is gone.
        assertEquals("SO", server.presidio("XX000501")?.get("tipologia")?.asString)
        assertFalse(codiceBianco("XX000501"))
        // IRAI presidi are refused
        tap(wf, "Censisci presidio")
        BarcodeManager.triggerRead("XX000205")
        // No idle after the read, so await polls until the refusal message shows.
        assertEquals("Censimento non disponibile per questo tipo di presidio", await { msg() })
    }

    @Test
    fun formWithAMissingRequiredFieldIsRefused() {
        // Same path as censisci but the numero_progressivo field is left empty. Saving shows the
        // mandatory-field message and the form stays on screen.
        val wf = open(loginAs(), R.id.attivita_di_censimento_esegui_b)
        tap(wf, "Alfa Nord")
        tap(wf, "Censisci presidio")
        BarcodeManager.triggerRead("XX000501")
        idle()
        tap(wf, "Cassetta pronto soccorso")
        wf.findViewById<View>(R.id.fine2_b).performClick()
        idle()
        edit(wf, R.id.ubicazione_tv, "Spogliatoio")
        edit(wf, R.id.anno_fabbricazione_dv, "2020")
        tap(wf, "Salva dati")
        assertEquals(wf.getString(R.string.numero_progressivo_mandatory_error_message), msg())
        assertTrue(screen(wf) is DatiPresidioFragment)
    }

    @Test
    fun aTypeChosenAfterACensusBeforeTheNextCodeRunsNoCheck() {
        val wf = open(loginAs(), R.id.attivita_di_censimento_esegui_b)
        tap(wf, "Alfa Nord")
        censisci(wf, "XX000501", "Cassetta pronto soccorso")
        await { screen(wf) as? CensimentoProgrammatoPresidiDaCensireFragment }
        tap(wf, "Censisci presidio")
        // the type chooser's choice, with no new code read yet
        wf.onTypeChosen(TipoPresidioRegistry.getInstance().find("SO")!!)
        idle()
        assertEquals(null, msg())
    }

    @Test
    fun bulkCensusKeepsTypeAndData() {
        val wf = open(loginAs(), R.id.attivita_di_censimento_multiplo_esegui_b)
        tap(wf, "Alfa Nord")
        // The first code goes through the chooser with numero 8; location and year come from
        // censisci's default fill.
        censisci(wf, "XX000502", "Cassetta pronto soccorso", "8")
        await { screen(wf) as? CensimentoProgrammatoPresidiDaCensireFragment }
        // the next code goes straight to the form of the same type, with the previous data
        tap(wf, "Censisci presidio")
        // No type is tapped: with the bulk button the second code skips the chooser and opens the
        // form with the previous values.
        BarcodeManager.triggerRead("XX000503")
        await { screen(wf) as? DatiPresidioFragment }
        assertTrue(texts(wf).containsAll(listOf("Cassetta pronto soccorso", "Spogliatoio")))
        // Only the number changes, to 9; "Spogliatoio" is kept from the previous form.
        edit(wf, R.id.numero_progressivo_tv, "9")
        tap(wf, "Salva dati")
        await { screen(wf) as? ChecklistAttivitaFragment }
        tap(wf, "Conferma")
        await { screen(wf) as? CensimentoProgrammatoPresidiDaCensireFragment }
        assertEquals("SO", server.presidio("XX000502")?.get("tipologia")?.asString)
        assertEquals("SO", server.presidio("XX000503")?.get("tipologia")?.asString)
        // the list shows each presidio once, as it was censused
        val list = views(wf.window.decorView).filterIsInstance<androidx.recyclerview.widget.RecyclerView>().first()
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle()
        views(wf.window.decorView).last { it.id == R.id.more_b }.performClick()
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle()
        assertTrue(texts(wf).containsAll(listOf("Numero: 8", "Numero: 9")))
    }

    @Test
    fun bulkCensusOfMasksKeepsEachDateInItsField() {
        val wf = open(loginAs(), R.id.attivita_di_censimento_multiplo_esegui_b)
        tap(wf, "Alfa Nord")
        // Month and year for five dates, each value distinct, so a date landing in another field
        // changes the compared list.
        val dates = mapOf(R.id.ultima_sanificazione_mese_et to "01", R.id.ultima_sanificazione_anno_et to "2025",
            R.id.prossima_sanificazione_mese_et to "02", R.id.prossima_sanificazione_anno_et to "2026",
            R.id.produzione_filtro_mese_et to "03", R.id.produzione_filtro_anno_et to "2024",
            R.id.scadenza_filtro_mese_et to "04", R.id.scadenza_filtro_anno_et to "2027",
            R.id.ultimo_controllo_mese_et to "06", R.id.ultimo_controllo_anno_et to "2025")
        // The masks form has its own field ids, so they are set inside
        // dati_maschere_monofacciali_view instead of through edit.
        censisci(wf, "XX000502", "Maschere monofacciali") {
            val form = wf.findViewById<View>(R.id.dati_maschere_monofacciali_view)
            (dates + mapOf(R.id.numero_progressivo_value_tv to "8", R.id.ubicazione_value_tv to "Spogliatoio"))
                .forEach { (id, value) -> form.findViewById<EditText>(id).setText(value) }
        }
        await { screen(wf) as? CensimentoProgrammatoPresidiDaCensireFragment }
        // the next mask's form shows the previous data, each date in its own field
        tap(wf, "Censisci presidio")
        BarcodeManager.triggerRead("XX000503")
        await { screen(wf) as? DatiPresidioFragment }
        val next = wf.findViewById<View>(R.id.dati_maschere_monofacciali_view)
        // Values are compared in the map's insertion order, key by key; number and location are
        // not checked on the second form.
        assertEquals(dates.values.toList(), dates.keys.map { next.findViewById<EditText>(it).text.toString() })
    }

    @Test
    fun freeCensusOfAnArchiveCustomer() {
        val wf = open(loginAs(), R.id.attivita_di_censimento_libero_esegui_b)
        wf.findViewById<EditText>(R.id.searchbar_tv).setText("Gamma")
        tap(wf, "Gamma Direzione")
        await { screen(wf) as? CensimentoLiberoPresidiCensitiFragment }
        // AB000777 is read after the good code and its dialog is dismissed, so the census goes on
        // with XX000504.
        censisci(wf, "XX000504", "Cassetta pronto soccorso", misread = "AB000777")
        await { screen(wf) as? CensimentoLiberoPresidiCensitiFragment }
        assertEquals("SO", server.presidio("XX000504")?.get("tipologia")?.asString)
        val prefs = context.getSharedPreferences("srl.m3s.anticendio.app", 0)
        // Passes when any preference key containing ID_ATTIVITA_LIBERA_CENSIMENTO has a non-empty
        // value.
        assertTrue(prefs.all.any { it.key.contains("ID_ATTIVITA_LIBERA_CENSIMENTO") && it.value.toString().isNotEmpty() })
    }

    @Test
    fun closeAndSuspend() {
        val main = loginAs()
        var wf = open(main, R.id.attivita_di_censimento_esegui_b)
        tap(wf, "Alfa Nord")
        await { screen(wf) as? CensimentoProgrammatoPresidiDaCensireFragment }
        // leaving without closing keeps the open activity: the same button reopens its list
        wf.finish()
        wf = open(main, R.id.attivita_di_censimento_esegui_b)
        assertTrue(screen(wf) is CensimentoProgrammatoPresidiDaCensireFragment)
        // the resumed activity takes its censuses as when it was opened
        censisci(wf, "XX000502", "Cassetta pronto soccorso")
        await { screen(wf) as? CensimentoProgrammatoPresidiDaCensireFragment }
        assertTrue(texts(wf).contains("Presidi da censire (4/5)"))
        // "Sospendi" drops it and leaves
        tap(wf, "Sospendi attività")
        // confirm answers the suspend question. The activity finishes, and the next open starts
        // again at the customer choice.
        confirm()
        assertTrue(wf.isFinishing)
        wf = open(main, R.id.attivita_di_censimento_esegui_b)
        assertTrue(screen(wf) is ChooseCustomerFragment)
        tap(wf, "Alfa Nord")
        censisci(wf, "XX000501", "Cassetta pronto soccorso")
        await { screen(wf) as? CensimentoProgrammatoPresidiDaCensireFragment }
        tap(wf, "Chiudi attività")
        // The partial-incomplete message is formatted with 1 and 5 for the single census after the
        // resume.
        assertEquals(wf.getString(R.string.attivita_parzialmente_incompleta, 1, 5), msg())
        confirm()
        assertEquals(wf.getString(R.string.vuoi_mostrare_rapporto_fine_attivita), msg())
        confirm()
        // The report is started for a result. Feeding RESULT_OK back makes the workflow finish
        // with REQUEST_SYNC_AND_UPDATE_QR_CODE as its result code.
        val rapporto = org.robolectric.Shadows.shadowOf(wf).nextStartedActivityForResult
        assertEquals(RapportoActivity::class.java.name, rapporto.intent.component?.className)
        org.robolectric.Shadows.shadowOf(wf).receiveResult(rapporto.intent, android.app.Activity.RESULT_OK, null)
        idle()
        assertTrue(wf.isFinishing)
        assertEquals(Constant.REQUEST_SYNC_AND_UPDATE_QR_CODE, org.robolectric.Shadows.shadowOf(wf).resultCode)
    }

    @Test
    fun offlineCensusIsQueuedAndClosingIsRefusedUntilSent() {
        val main = loginAs()
        val wf = open(main, R.id.attivita_di_censimento_esegui_b)
        tap(wf, "Alfa Nord")
        await { screen(wf) as? CensimentoProgrammatoPresidiDaCensireFragment }
        // Offline only during the census, so the server has nothing afterwards, and closing stays
        // refused after going back online while the census is queued.
        setOnline(false)
        censisci(wf, "XX000501", "Cassetta pronto soccorso")
        await { screen(wf) as? CensimentoProgrammatoPresidiDaCensireFragment }
        assertEquals(null, server.presidio("XX000501"))
        setOnline(true)
        tap(wf, "Chiudi attività")
        assertEquals(wf.getString(R.string.chiudi_attivita_operazioni_offline), msg())
        // the queued census reaches the server at the next sync
        main.findViewById<Button>(R.id.attivita_di_sincronizzazione_esegui_b).performClick()
        assertEquals("SO", await { server.presidio("XX000501") }.get("tipologia").asString)
        // the next census starts afresh: its type is asked
        tap(wf, "Censisci presidio")
        BarcodeManager.triggerRead("XX000502")
        // After the sync a new read shows the type chooser view again, so no type is carried over.
        await { wf.findViewById<View>(R.id.choose_presidio_read_view).takeIf { it.isShown } }
    }

    @Test
    fun afterPresidioNotFoundOrHumidityTheReaderLeadsBackToTheList() {
        val main = loginAs()
        var wf = open(main, R.id.attivita_di_censimento_esegui_b)
        tap(wf, "Alfa Nord")
        tap(wf, "Censisci presidio")
        // An unknown code raises "Presidio non trovato"; once it is confirmed, the reader's Fine
        // returns to the list.
        BarcodeManager.triggerRead("XX000999")
        assertEquals("Presidio non trovato", await { msg() })
        confirm()
        fine(wf)
        assertTrue(screen(wf) is CensimentoProgrammatoPresidiDaCensireFragment)
        // free census of an extinguisher: the humidity screen opens, the reader stays behind it
        wf = open(main, R.id.attivita_di_censimento_libero_esegui_b)
        wf.findViewById<EditText>(R.id.searchbar_tv).setText("Gamma")
        tap(wf, "Gamma Direzione")
        tap(wf, "Censisci presidio")
        BarcodeManager.triggerRead("XX000505")
        idle()
        tap(wf, "Estintore portatile a polvere")
        wf.findViewById<View>(R.id.fine2_b).performClick()
        idle()
        fillPowderExtinguisher(wf)
        tap(wf, "Salva dati")
        tap(wf, "Conferma")
        // The humidity screen is started with the read code in CODICE_QR_KEY, while the workflow
        // stays on the reader until Fine is pressed.
        assertEquals("XX000505", awaitStarted().getStringExtra("CODICE_QR_KEY"))
        fine(wf)
        assertTrue(screen(wf) is CensimentoLiberoPresidiCensitiFragment)
    }
}
