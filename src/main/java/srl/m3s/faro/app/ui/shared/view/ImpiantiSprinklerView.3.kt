package srl.m3s.faro.app.ui.shared.view

import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import srl.m3s.faro.app.R

/**
 * Form for sprinkler system data: one spinner per field, each fed by its own option list or by the
 * shared yes/no resource array.
 */
class ImpiantiSprinklerView(context: Context) : LinearLayout(context) {

    /**
     * Option lists start empty, and a spinner bound to an empty list shows no entry and returns
     * null from getSelectedItem.
     */
    private var tipoImpiantoArray: MutableList<String> = mutableListOf()
    private var valvolaDiametroArray: MutableList<String> = mutableListOf()
    private var valvolaAttaccoArray: MutableList<String> = mutableListOf()
    private var valvolaPnArray: MutableList<String> = mutableListOf()
    private var pressostatiTipoArray: MutableList<String> = mutableListOf()
    private var diluvioAttivazioneArray: MutableList<String> = mutableListOf()
    private var sprinklerAttaccoArray: MutableList<String> = mutableListOf()
    private var sprinklerTipo1Array: MutableList<String> = mutableListOf()
    private var sprinklerTipo2Array: MutableList<String> = mutableListOf()
    private var sprinklerTipo3Array: MutableList<String> = mutableListOf()
    private var sprinklerTipo4Array: MutableList<String> = mutableListOf()
    private var sprinklerTipo5Array: MutableList<String> = mutableListOf()
    private var sprinklerTipo6Array: MutableList<String> = mutableListOf()
    private var sprinklerTipo7Array: MutableList<String> = mutableListOf()
    private var coloreArray: MutableList<String> = mutableListOf()

    /**
     * Every lateinit view below must be assigned before refreshUI runs, or the first access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tipoImpiantoSpinner: Spinner
    private lateinit var valvolaDiametroSpinner: Spinner
    private lateinit var valvolaAttaccoSpinner: Spinner
    private lateinit var valvolaPnSpinner: Spinner
    private lateinit var flussostatiPresentiSpinner: Spinner
    private lateinit var pressostatiTipoSpinner: Spinner
    private lateinit var diluvioAttivazioneSpinner: Spinner
    private lateinit var sprinklerAttaccoSpinner: Spinner
    private lateinit var sprinklerTipo1Spinner: Spinner
    private lateinit var sprinklerTipo2Spinner: Spinner
    private lateinit var sprinklerTipo3Spinner: Spinner
    private lateinit var sprinklerTipo4Spinner: Spinner
    private lateinit var sprinklerTipo5Spinner: Spinner
    private lateinit var sprinklerTipo6Spinner: Spinner
    private lateinit var sprinklerTipo7Spinner: Spinner
    private lateinit var coloreSpinner: Spinner
    private lateinit var ricambiSpinner: Spinner

    private lateinit var mainLl: LinearLayout
    private lateinit var impiantoSprinklerTitleTv: TextView

    private lateinit var salvaDatiButton: Button

    // Shows the form and binds each spinner to its option list.
    internal fun refreshUI() {
        // refreshUI builds a fresh adapter for every spinner, and setting an adapter moves the
        // selection back to the first item, so each call discards what the user had picked.
        mainLl.visibility = View.VISIBLE
        if (mainLl.visibility == View.VISIBLE) {
            impiantoSprinklerTitleTv.text = resources.getString(R.string.impianto_sprinkler)
            salvaDatiButton.visibility = View.VISIBLE
            tipoImpiantoSpinner.visibility = View.VISIBLE
            // ArrayAdapter keeps the list it is given, so items added to tipoImpiantoArray later
            // reach the spinner only after notifyDataSetChanged or another refreshUI.
            tipoImpiantoSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, tipoImpiantoArray)
            valvolaDiametroSpinner.visibility = View.VISIBLE
            valvolaDiametroSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, valvolaDiametroArray)
            valvolaAttaccoSpinner.visibility = View.VISIBLE
            valvolaAttaccoSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, valvolaAttaccoArray)
            valvolaPnSpinner.visibility = View.VISIBLE
            valvolaPnSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, valvolaPnArray)
            flussostatiPresentiSpinner.visibility = View.VISIBLE
            // Flussostati and ricambi use the fixed yes/no resource array, not a member list, so
            // their options never depend on loaded data.
            flussostatiPresentiSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, resources.getStringArray(R.array.yes_no_entries))
            pressostatiTipoSpinner.visibility = View.VISIBLE
            pressostatiTipoSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, pressostatiTipoArray)
            diluvioAttivazioneSpinner.visibility = View.VISIBLE
            diluvioAttivazioneSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, diluvioAttivazioneArray)
            sprinklerAttaccoSpinner.visibility = View.VISIBLE
            sprinklerAttaccoSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, sprinklerAttaccoArray)
            sprinklerTipo1Spinner.visibility = View.VISIBLE
            sprinklerTipo1Spinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, sprinklerTipo1Array)
            sprinklerTipo2Spinner.visibility = View.VISIBLE
            sprinklerTipo2Spinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, sprinklerTipo2Array)
            sprinklerTipo3Spinner.visibility = View.VISIBLE
            sprinklerTipo3Spinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, sprinklerTipo3Array)
            sprinklerTipo4Spinner.visibility = View.VISIBLE
            sprinklerTipo4Spinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, sprinklerTipo4Array)
            sprinklerTipo5Spinner.visibility = View.VISIBLE
            sprinklerTipo5Spinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, sprinklerTipo5Array)
            sprinklerTipo6Spinner.visibility = View.VISIBLE
            sprinklerTipo6Spinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, sprinklerTipo6Array)
            sprinklerTipo7Spinner.visibility = View.VISIBLE
            sprinklerTipo7Spinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, sprinklerTipo7Array)
            coloreSpinner.visibility = View.VISIBLE
            // Every spinner uses android.R.layout.simple_spinner_item and no dropdown view
            // resource, so the open list uses the same row layout.
            coloreSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, coloreArray)
            ricambiSpinner.visibility = View.VISIBLE
            ricambiSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, resources.getStringArray(R.array.yes_no_entries))
        } else {
            salvaDatiButton.visibility = View.GONE
        }
    }
}
