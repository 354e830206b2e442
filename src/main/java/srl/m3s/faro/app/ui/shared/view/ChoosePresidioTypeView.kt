/*
 * A vertical compound view that lists selectable presidio types as radio buttons and passes the
 * user's choice or a clear request to a listener. Types come from the registry, minus those for
 * which Irai.isCensimentoDisabled is true. setContextValues must run first to supply the activity
 * and fill the list. refreshTypes rebuilds the list afterwards, and both save buttons go through
 * the same selection check.
 */
package srl.m3s.faro.app.ui.shared.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.tipo.Irai
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry
import srl.m3s.faro.app.ui.shared.ChoosePresidioTypeListener
import srl.m3s.faro.app.util.Utils

class ChoosePresidioTypeView : LinearLayout {

    private lateinit var activity: Activity
    private var listener: ChoosePresidioTypeListener? = null
    private lateinit var saveButton: Button
    private lateinit var save2Button: Button
    private lateinit var clearButton: Button
    private lateinit var typesRb: RadioGroup
    private var types: List<TipoPresidio>? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {

        LayoutInflater.from(context).inflate(R.layout.view_choose_presidio_type, this, true)
        orientation = VERTICAL

        // init ui ref
        initUiRefs()
        configUiRefs()
    }

    fun setContextValues(activity: Activity, listener: ChoosePresidioTypeListener?) {
        this.activity = activity
        this.listener = listener
        populateUI()
    }

    fun refreshTypes() {
        // Before setContextValues the lateinit activity is unset, and populateUI would throw when
        // creating radio buttons, so this does nothing instead.
        if (!::activity.isInitialized)
            return
        populateUI()
    }

    private fun initUiRefs() {
        saveButton = findViewById(R.id.fine_b)
        save2Button = findViewById(R.id.fine2_b)
        clearButton = findViewById(R.id.clear_b)
        typesRb = findViewById(R.id.types_rb)
    }

    private fun configUiRefs() {
        saveButton.setOnClickListener { chooseType() }
        save2Button.setOnClickListener { chooseType() }
        clearButton.setOnClickListener { listener?.onClearPresidioType() }
    }

    private fun chooseType() {
        val listener = this.listener ?: return
        val id = typesRb.checkedRadioButtonId
        // RadioGroup reports -1 when nothing is checked, so the user sees an alert and the
        // listener is not called.
        if (id == -1) {
            Utils.showAlert(activity, resources.getString(R.string.attenzione), resources.getString(R.string.error_message_event_nessun_tipo_selezionato))
            return
        }

        types?.let {
            // The checked id is the button's list index, so it reads straight back into types; the
            // third button has id 2, which gives types[2].
            val tp: TipoPresidio? = it[id]
            if (tp != null)
                listener.onTypeChosen(tp)
        }
    }

    private fun populateUI() {
        val regiistry = TipoPresidioRegistry.getInstance()
        val list: List<TipoPresidio> = regiistry.getAll()
        types = list.filter { !Irai.isCensimentoDisabled(it) }
        // The check is cleared before the buttons are removed, so no checked id is left over from
        // the old list.
        typesRb.clearCheck()
        typesRb.removeAllViews()
        types?.forEachIndexed { index, tp ->
            val rb = RadioButton(activity)
            rb.text = TipoPresidioRegistry.getInstance().getName(tp)
            rb.tag = tp.hashCode()
            // Using the index as the id is what lets chooseType map the selection back to types.
            rb.id = index
            typesRb.addView(rb)
        }
    }
}
