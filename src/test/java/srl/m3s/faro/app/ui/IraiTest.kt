/*
 * Exercises the IRAI screens under Robolectric. They are reached through a control workflow and a
 * second workflow started from it, and lines and detectors are then checked against the stub
 * server. Navigation clicks views found by their exact text, and the current screen is read as the
 * primary navigation fragment of the nav host. Steps that change the screen are followed by
 * settle, so posted work and frames run before the next lookup. After each save the stub's
 * presidio answer shows what the server kept, and offline saves are retried from their dialog.
 */
package srl.m3s.faro.app.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.datalogic.decode.BarcodeManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import srl.m3s.faro.app.R
import srl.m3s.faro.app.di.DatabaseModule
import srl.m3s.faro.app.ui.workflow.WorkflowActivity
import srl.m3s.faro.app.ui.workflow.irai.linee.IraiLineaDetailFragment
import srl.m3s.faro.app.ui.workflow.irai.linee.IraiLineeFragment
import srl.m3s.faro.app.ui.workflow.irai.main.IraiMainFragment
import srl.m3s.faro.app.ui.workflow.irai.rivelatori.IraiRivelatoreDetailFragment
import srl.m3s.faro.app.ui.workflow.irai.rivelatori.IraiRivelatoriFragment
import java.time.Duration

/**
 * The IRAI screens reached from one presidio: tecnico1's scheduled control 201 of site 12, then the
 * IRAI code XX000205 is scanned and its system is checked part by part against the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class IraiTest : AppTestBase() {

    /** Runs the main looper, with frames, so the lists lay their rows out. */
    private fun settle() {
        idle()
        // Idles first, then moves the clock 100 ms, so posted frame work runs and list rows get
        // laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * Depth-first search for a visible TextView whose text equals text exactly; a hidden view
     * hides its whole subtree, and the first match in child order wins.
     */
    private fun find(v: View, text: String): View? = when {
        v.visibility != View.VISIBLE -> null
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    private fun clickText(root: View, text: String) {
        // A missing text fails at once with a message naming it, instead of a null error further
        // on.
        var v: View? = find(root, text) ?: throw AssertionError("no \"$text\" on screen")
        // Walks up to the nearest clickable ancestor; as? ends the climb with null when a parent
        // is not a View, and then v!! throws.
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        settle()
    }

    /**
     * The nav host keeps the shown screen as the primary navigation fragment of its child manager;
     * the result is null when there is no host or no screen yet.
     */
    private fun current(a: WorkflowActivity): Fragment? =
        a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

    /** Login, control 201 of site 12 (entered by scanning one of its presidi), then the scan of XX000205. */
    private fun openIraiFromControl(): WorkflowActivity {
        val main = loginAs("tecnico1")
        main.findViewById<Button>(R.id.attivita_di_controlllo_esegui_b).performClick()
        // Kept as a controller so this control workflow can be paused before the next workflow
        // opens.
        val controllo = Robolectric.buildActivity(WorkflowActivity::class.java, awaitStarted()).setup()
        settle()
        // The site row is chosen by its exact text before the presidio scan.
        clickText(controllo.get().window.decorView, "Alfa Sud")
        BarcodeManager.triggerRead("XX000201")
        settle()
        // The same button id inside the control workflow starts a second workflow activity.
        controllo.get().findViewById<Button>(R.id.attivita_di_controlllo_esegui_b).performClick()
        // Paused so the coming scan reaches the new workflow, because a paused workflow's reader
        // leaves the shared scanner registrations.
        controllo.pause()
        val singolo = Robolectric.buildActivity(WorkflowActivity::class.java, awaitStarted()).setup().get()
        settle()
        BarcodeManager.triggerRead("XX000205")
        settle()
        // Scanning the IRAI code opens the IRAI main screen directly.
        assertTrue(current(singolo) is IraiMainFragment)
        return singolo
    }

    private fun rows(a: WorkflowActivity): RecyclerView {
        // The list is the first child inside the activities_rv container, not the view with that
        // id; settle lets it lay out rows before they are read.
        val rv = a.findViewById<ViewGroup>(R.id.activities_rv).getChildAt(0) as RecyclerView
        settle()
        return rv
    }

    private fun title(a: WorkflowActivity) = a.findViewById<TextView>(R.id.title_tv).text.toString()

    @Test
    fun aLineIsCheckedFromTheScannedSystemAndTheServerKeepsIt() {
        val a = openIraiFromControl()
        val summary = a.findViewById<TextView>(R.id.irai_main_summary_tv).text.toString()
        assertTrue(summary, summary.contains("Ultimo controllo"))

        a.findViewById<Button>(R.id.irai_linee_btn).performClick()
        settle()
        assertTrue(current(a) is IraiLineeFragment)
        // One of the two lines is already checked before this save.
        assertEquals("Linee (1/2 controllati)", title(a))
        // Filtering the lines by the text 2 leaves a single row.
        a.findViewById<EditText>(R.id.search_et).setText("2")
        settle()
        val list = rows(a)
        assertEquals(1, list.adapter!!.itemCount)
        list.getChildAt(0).performClick()
        settle()
        assertTrue(current(a) is IraiLineaDetailFragment)

        a.findViewById<Spinner>(R.id.stato_spinner).setSelection(2) // "Guasta"
        a.findViewById<Button>(R.id.save_btn).performClick()
        // Waits until the lines list is back with its view created before its title is read.
        await { (current(a) as? IraiLineeFragment)?.takeIf { it.view != null } }
        settle()
        // The saved line brings the count from 1/2 to 2/2.
        assertEquals("Linee (2/2 controllati)", title(a))
        assertTrue(find(rows(a), "Controllato") != null)
        // The next presidio answer gives the posted state.
        assertEquals("2", server.presidio("XX000205").getAsJsonArray("linee")[1].asJsonObject["stato_linea"].asString)
    }

    @Test
    fun anOfflineSaveOffersRetryAndIsNotQueued() {
        val a = openIraiFromControl()
        // The centrale saved offline waits for Riprova, with no copy queued for the next sync.
        a.findViewById<Button>(R.id.irai_centrale_btn).performClick()
        settle()
        // Going offline just before the save makes it fail into the retry dialog.
        setOnline(false)
        a.findViewById<Button>(R.id.save_btn).performClick()
        val retry = await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        // Even though the save failed offline, nothing has been put in the request queue.
        assertEquals(0, runBlocking { DatabaseModule.provideAppDatabase(context).requestQueuedDao().loadRequestsQueued() }.size)
        setOnline(true)
        // Back online, the positive button retries, and the save returns to the IRAI main screen.
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { (current(a) as? IraiMainFragment)?.takeIf { it.view != null } }
        settle()

        a.findViewById<Button>(R.id.irai_rivelatori_btn).performClick()
        settle()
        assertTrue(current(a) is IraiRivelatoriFragment)
        // One of the two detectors is checked before the save.
        assertEquals("Rivelatori (1/2 controllati)", title(a))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.status_filter_spinner).visibility)
        rows(a).getChildAt(0).performClick()
        settle()
        assertTrue(current(a) is IraiRivelatoreDetailFragment)

        setOnline(false)
        a.findViewById<Button>(R.id.save_btn).performClick()
        val dialog = await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        // While the dialog shows, the detail screen stays, so the failed save keeps the form open.
        assertTrue(current(a) is IraiRivelatoreDetailFragment)
        setOnline(true)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { (current(a) as? IraiRivelatoriFragment)?.takeIf { it.view != null } }
        settle()
        assertEquals("Rivelatori (2/2 controllati)", title(a))
        // After the save, the server no longer marks the checked detector da_verificare.
        assertEquals(false, server.presidio("XX000205").getAsJsonArray("rivelatori")[0].asJsonObject["da_verificare"].asBoolean)
    }
}
