package srl.m3s.faro.app.ui.shared

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.jude.easyrecyclerview.EasyRecyclerView
import srl.m3s.faro.app.R
import srl.m3s.faro.app.ui.workflow.WorkflowFragment

/**
 * Classe base astratta per i fragment di lista presidi.
 *
 * Centralizza la gestione degli elementi UI comuni:
 * - Riferimenti alle view condivise
 * - Setup del RecyclerView con EasyRecyclerView
 * - Logica empty/non-empty state
 * - Dialog di conferma azioni
 */
abstract class BasePresidiListFragment : WorkflowFragment() {

    // ─────────────────────────────────────────────────────────────────────────
    // Referenze View comuni ai fragment lista
    // ─────────────────────────────────────────────────────────────────────────

    protected lateinit var noActivitiesTv: TextView

    protected lateinit var activitiesRV: EasyRecyclerView

    protected lateinit var chiudiAttivitaB: Button

    protected lateinit var sospendiAttivitaB: Button

    /**
     * Inizializza le referenze View comuni dei layout lista presidi.
     */
    protected open fun initSharedUIRefs(root: View) {
        // Call this before any other helper here: the four lateinit fields are set only in this
        // method, so reading them earlier throws. The layout must contain all four ids.
        noActivitiesTv = root.findViewById(R.id.no_activities_tv)
        activitiesRV = root.findViewById(R.id.activities_rv)
        chiudiAttivitaB = root.findViewById(R.id.chiudi_attivita_b)
        sospendiAttivitaB = root.findViewById(R.id.sospendi_attivita_b)
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Setup RecyclerView
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Configura il LayoutManager del RecyclerView.
     */
    protected fun setupRecyclerView() {
        // Vertical, non-reversed list. It needs the fragment attached to an activity.
        activitiesRV.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Empty state
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Alterna la visibilità tra il messaggio "nessuna attività" e il RecyclerView.
     */
    fun showEmptyState(empty: Boolean) {
        // Exactly one of the two views is shown. GONE rather than INVISIBLE, so the hidden one
        // takes no layout space.
        noActivitiesTv.setVisibility(if (empty) View.VISIBLE else View.GONE)
        activitiesRV.setVisibility(if (empty) View.GONE else View.VISIBLE)
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Dialog di conferma
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Apre un AlertDialog di conferma generico.
     *
     * @param messageResId  Risorsa stringa del messaggio
     * @param onConfirm     Azione eseguita quando l'utente preme Sì
     */
    fun openConfirmDialog(messageResId: Int, onConfirm: () -> Unit) {
        // requireContext() throws if the fragment is not attached, so call this only while it is.
        // onConfirm runs only on "Yes". "No" passes a null listener and just dismisses.
        AlertDialog.Builder(requireContext())
            .setTitle(resources.getString(R.string.attenzione))
            .setMessage(resources.getString(messageResId))
            .setPositiveButton(resources.getString(R.string.si)) { _, _ -> onConfirm() }
            .setNegativeButton(resources.getString(R.string.no), null)
            .show()
    }
}
