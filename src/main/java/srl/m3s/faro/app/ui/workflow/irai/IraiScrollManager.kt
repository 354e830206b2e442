package srl.m3s.faro.app.ui.workflow.irai

import android.app.Activity
import android.widget.ScrollView
import srl.m3s.faro.app.R

object IraiScrollManager {

    /**
     * Cattura la posizione verticale dello scroll container nell'attivita'.
     * Ritorna 0 se il container non è trovato.
     */
    fun save(activity: Activity?): Int {
        // Returns 0 when the activity is null or has no workflow_scroll view.
        val root = activity?.findViewById<ScrollView>(R.id.workflow_scroll) ?: return 0
        return root.scrollY
    }

    /**
     * Riapplica una posizione di scroll all'activity, post-layout per
     * garantire che `scrollTo` agisca *dopo* il measure pass.
     */
    fun restore(activity: Activity?, position: Int) {
        val root = activity?.findViewById<ScrollView>(R.id.workflow_scroll) ?: return
        // Posted so the scroll waits until after the pending layout pass.
        root.post { root.scrollTo(0, position) }
    }
}
