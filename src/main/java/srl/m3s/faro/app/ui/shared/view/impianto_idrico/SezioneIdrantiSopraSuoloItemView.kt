/*
 * A vertical LinearLayout row that inflates the form for one above-ground hydrant entry, fills it
 * from a domain model and builds a new model from what the user edited. After construction,
 * callers must call setContextValues, which stores the activity, the initial data, the row index
 * and the listener. It then schedules loading through a coroutine that moves to the main thread.
 * getUpdateModel reads the fields and the spinner back, and it keeps the initial uscite value when
 * the selected entry is blank. The remove button passes rowIndex to the listener, and the
 * coroutine scope ends when the view leaves the window.
 */
package srl.m3s.faro.app.ui.shared.view.impianto_idrico

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.IdrantiSopraSuoloDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.ui.shared.view.listener.DatiDinamiciImpiantoIdricoListener
import srl.m3s.faro.app.util.Utils

class SezioneIdrantiSopraSuoloItemView : LinearLayout {

    private lateinit var numeroProgressivoTv: TextView
    private lateinit var vecchioCodiceTb: TextView
    private lateinit var altezzaTv: TextView
    private lateinit var usciteSpinner: Spinner
    private lateinit var dnTv: TextView
    private lateinit var noteTv: TextView

    private lateinit var removeButton: ImageButton

    private lateinit var activity: Activity

    private lateinit var datiIniziali: IdrantiSopraSuoloDomainModel

    private var readOnly = false
    private var listener: DatiDinamiciImpiantoIdricoListener? = null
    /**
     * Stays -1 until setContextValues assigns it; the remove click is ignored while it is
     * negative.
     */
    internal var rowIndex: Int = -1

    /**
     * Belongs to this view alone; with SupervisorJob, one failing child does not cancel the
     * others. Once cancelled, coroutines launched later on this scope are cancelled at once.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    companion object {
        private val TAG = SezioneIdrantiSopraSuoloItemView::class.java.simpleName
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(
        context: Context, attrs: AttributeSet?
    ) : super(context, attrs) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    override fun onDetachedFromWindow() {
        // Cancels any pending load so loadPresidioData does not write to views after detachment.
        scope.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Inflation must come before initUiRefs, because findViewById can only find the inflated
     * children.
     */
    private fun init(context: Context) {
        val inflater = LayoutInflater.from(context)

        inflater.inflate(
            R.layout.component_form_view_sub_idranti_sopra_suolo, this, true
        )

        orientation = VERTICAL

        initUiRefs()
        configUiRefs()
    }

    fun setContextValues(
        activity: Activity,
        tipoAttivita: TipoAttivita,
        datiPresidioModel: IdrantiSopraSuoloDomainModel,
        rowIndex: Int,
        listener: DatiDinamiciImpiantoIdricoListener
    ) {
        // Fields are locked for SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE; every other activity
        // type leaves them editable.
        readOnly = tipoAttivita == TipoAttivita.SOSTITUZIONE || tipoAttivita == TipoAttivita.CAMBIO_QRCODE || tipoAttivita == TipoAttivita.ISPEZIONE
        this@SezioneIdrantiSopraSuoloItemView.activity = activity
        this@SezioneIdrantiSopraSuoloItemView.datiIniziali = datiPresidioModel
        this@SezioneIdrantiSopraSuoloItemView.listener = listener
        this@SezioneIdrantiSopraSuoloItemView.rowIndex = rowIndex

        // Must follow the assignments above: loadPresidioData reads datiIniziali, and the keyboard
        // helper needs activity, both lateinit.
        populateUI()
        addCloseKeyboardOnShowSpinners()
    }

    private fun initUiRefs() {
        Log.d(TAG, "initUiRefs")

        numeroProgressivoTv = findViewById(R.id.idranti_sopra_suolo_numero_progressivo_value_tv)
        vecchioCodiceTb = findViewById(R.id.idranti_sopra_suolo_vecchio_codice_value_tv)
        altezzaTv = findViewById(R.id.idranti_sopra_suolo_altezza_base_value_tv)
        usciteSpinner = findViewById(R.id.idranti_sopra_suolo_uscite_spinner)
        dnTv = findViewById(R.id.idranti_sopra_suolo_dn_value_tv)
        noteTv = findViewById(R.id.idranti_sopra_suolo_note_value_tv)

        removeButton = findViewById(R.id.ii_row_idranti_sopra_suolo_remove_b)
    }

    private fun configUiRefs() {
        Log.d(TAG, "configUiRefs")

        removeButton.setOnClickListener {
            // Only notifies when a listener exists and the row index has been set.
            if (!(listener == null || rowIndex < 0)) {
                listener?.removeIdranteSopraSuolo(rowIndex)
            }
        }
    }

    private fun addCloseKeyboardOnShowSpinners() {
        Utils.hideKeyboardWhenSpinnerIsShown(activity, usciteSpinner)
    }

    private fun populateUI() {
        getDataFromDB()
    }

    private fun getDataFromDB() {
        // The load is posted, not run inline, so right after setContextValues returns the fields
        // may still hold their layout defaults.
        scope.launch {
            withContext(Dispatchers.Main) { loadPresidioData() }
        }
    }

    private fun loadPresidioData() {

        val data = datiIniziali

        // Offline, the text fields are cleared, but the spinner selection and the enabled states
        // are left unchanged.
        if (Utils.isConnectivityAvailable(context)) {

            if (data.numeroProgressivo.isNotEmpty()) {
                numeroProgressivoTv.text = data.numeroProgressivo
            } else {
                numeroProgressivoTv.text = ""
            }
            // Each field is enabled first and then disabled if readOnly, so a view reused with a
            // new type gets the correct state.
            numeroProgressivoTv.isEnabled = true
            if (readOnly) {
                numeroProgressivoTv.isEnabled = false
            }

            vecchioCodiceTb.text = data.vecchioCodice
            vecchioCodiceTb.isEnabled = true
            if (readOnly) {
                vecchioCodiceTb.isEnabled = false
            }

            altezzaTv.text = data.altezza
            altezzaTv.isEnabled = true
            if (readOnly) {
                altezzaTv.isEnabled = false
            }

            // Compares each entry with the number as text, ignoring case: uscite 2 matches the
            // entry "2". If several entries match, the last one wins; if none match, the selection
            // stays as it is.
            if (data.uscite != null) {
                val values = resources.getStringArray(R.array.idranti_sopra_suolo_uscite_entries)
                for (i in values.indices) {
                    if (values[i].equals(data.uscite.toString(), ignoreCase = true)) {
                        usciteSpinner.setSelection(i)
                    }
                }
            }
            // Unlike the text fields, the spinner is never re-enabled here.
            if (readOnly) {
                usciteSpinner.isEnabled = false
            }

            dnTv.text = data.dn
            dnTv.isEnabled = true
            if (readOnly) {
                dnTv.isEnabled = false
            }

            // A null or empty note leaves whatever text the field already holds.
            if (!data.note.isNullOrEmpty()) {
                noteTv.text = data.note
            }
            noteTv.isEnabled = true
            if (readOnly) {
                noteTv.isEnabled = false
            }

        } else {

            numeroProgressivoTv.text = ""
            vecchioCodiceTb.text = ""
            altezzaTv.text = ""
            dnTv.text = ""
            noteTv.text = ""
        }
    }


    /**
     * Reads the current UI state on demand; nothing is cached between calls.
     */
    fun getUpdateModel(): IdrantiSopraSuoloDomainModel {

        val numeroProgressivo = numeroProgressivoTv.text?.toString() ?: ""
        val vecchioCodice = vecchioCodiceTb.text?.toString() ?: ""
        val altezza = altezzaTv.text?.toString() ?: ""
        // Example: the selected entry "3" gives 3, and a non-numeric entry gives null. A blank
        // entry, or a position outside the array such as -1 with no selection, falls back to
        // datiIniziali.uscite.
        val uscite: Int? = usciteSpinner.selectedItemPosition.let { position ->

            val values = resources.getStringArray(R.array.idranti_sopra_suolo_uscite_entries)

            (values.getOrNull(position) ?: "").let {
                if (it.isNotEmpty()) {
                    it.toIntOrNull()
                } else {
                    // no changes
                    datiIniziali.uscite
                }
            }
        }
        val dn = dnTv.text?.toString() ?: ""
        val note = noteTv.text?.toString() ?: ""

        // The model is built from these six values only.
        val model = IdrantiSopraSuoloDomainModel(
            numeroProgressivo = numeroProgressivo,
            vecchioCodice = vecchioCodice,
            altezza = altezza,
            uscite = uscite,
            dn = dn,
            note = note
        )

        return model
    }
}
