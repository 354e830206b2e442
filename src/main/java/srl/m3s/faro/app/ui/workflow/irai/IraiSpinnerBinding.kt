package srl.m3s.faro.app.ui.workflow.irai

import android.widget.ArrayAdapter
import android.widget.Spinner
import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel

/**
 * Helper di view-level per popolare Spinner con label mantenendo
 * la mappatura `code <-> label`.
 */
object IraiSpinnerBinding {

    /**
     * Popola il Spinner con label da `entries`. La prima voce e' placeholder
     * vuoto che permette di "deselezionare".
     * Seleziona la voce corrispondente a `selectedCode`.
     */
    fun bind(spinner: Spinner, entries: List<DatiPresidiDomainModel>, selectedCode: String?) {
        // Position 0 is the empty placeholder, so entry i sits at position i + 1.
        val labels = mutableListOf("")
        entries.forEach { labels += it.valore }
        spinner.adapter = ArrayAdapter(spinner.context, android.R.layout.simple_spinner_item, labels)
        spinner.setSelection(indexOfCode(entries, selectedCode))
    }

    /**
     * Restituisce la `chiave` del value selezionato nel Spinner o null se
     * placeholder iniziale.
     */
    fun selectedCode(spinner: Spinner, entries: List<DatiPresidiDomainModel>): String? {
        val pos = spinner.selectedItemPosition
        // Covers the placeholder and a negative position when nothing is selected.
        if (pos <= 0) return null
        // getOrNull yields null if entries has changed and no longer reaches this position.
        return entries.getOrNull(pos - 1)?.chiave
    }

    /**
     * Overload generico per liste di opzioni. `label` è quello mostrato;
     * `code` è l'id persistito. Riusa lo stesso adapter e pattern di `bind`.
     */
    fun bindOptions(spinner: Spinner, options: List<Option>, selectedCode: String?) {
        val labels = mutableListOf("")
        options.forEach { labels += it.label }
        spinner.adapter = ArrayAdapter(spinner.context, android.R.layout.simple_spinner_item, labels)
        // Unlike bind, a null selectedCode here matches an option whose code is null.
        val idx = options.indexOfFirst { it.code == selectedCode }
        spinner.setSelection(if (idx < 0) 0 else idx + 1)
    }

    /**
     * Mirrors selectedCode; pass the same options list that was given to bindOptions.
     */
    fun selectedOptionCode(spinner: Spinner, options: List<Option>): String? {
        val pos = spinner.selectedItemPosition
        if (pos <= 0) return null
        return options.getOrNull(pos - 1)?.code
    }

    // Posizione nello Spinner (placeholder incluso) della voce con `code`; 0 se assente.
    private fun indexOfCode(entries: List<DatiPresidiDomainModel>, code: String?): Int {
        if (code.isNullOrEmpty()) return 0
        val i = entries.indexOfFirst { it.chiave == code }
        // For example, entries [A, B] with B's code give position 2.
        return if (i < 0) 0 else i + 1
    }

    /** Voce generica per `bindOptions`. */
    data class Option(val label: String, val code: String?)

}
