/*
 * A LinearLayout row that shows and edits one underground hydrant entry, loading its material and
 * type choices from cached presidio data and building an updated model from the widgets.
 * Construction inflates the layout, wires the remove button and binds empty spinners.
 * setContextValues must run next: it stores the activity, initial model, row index and listener,
 * then starts an IO coroutine. That coroutine filters and sorts the cached entries into material
 * and type lists, each led by a blank item, then on the main thread swaps them in, rebuilds the
 * adapters and calls loadPresidioData to fill the fields. getUpdateModel later reads the widgets
 * back into a new model.
 */
package srl.m3s.faro.app.ui.shared.view.impianto_idrico

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel
import srl.m3s.faro.app.domain.model.IdrantiSottoSuoloDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioGenerico
import srl.m3s.faro.app.ui.shared.view.PresidioSpinnerDataCache
import srl.m3s.faro.app.ui.shared.view.listener.DatiDinamiciImpiantoIdricoListener
import srl.m3s.faro.app.util.Utils

class SezioneIdrantiSottoSuoloItemView : LinearLayout {
    //region Members

    private lateinit var activity: Activity
    /**
     * Assigned only in setContextValues; loadPresidioData and getUpdateModel throw
     * UninitializedPropertyAccessException if they run before it.
     */
    private lateinit var datiIniziali: IdrantiSottoSuoloDomainModel

    // Listener for sending to the parent view changes to model
    private var listener: DatiDinamiciImpiantoIdricoListener? = null

    // references to the view UI items
    private lateinit var numeroProgressivoTv: TextView
    private lateinit var vecchioCodiceTb: TextView
    private lateinit var materialeSpinner: Spinner
    private lateinit var tipoSpinner: Spinner
    private lateinit var dnTv: TextView
    private lateinit var noteTv: TextView
    private lateinit var removeButton: ImageButton

    /**
     * True for SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE activities; loadPresidioData reads it to
     * disable every field.
     */
    private var readOnly = false

    /**
     * Parallel to materialiArray: spinner position i shows materialiArray[i] and maps back to
     * materiali[i], with position 0 the blank placeholder.
     */
    private var materiali: MutableList<DatiPresidiDomainModel> = mutableListOf()
    private var materialiArray: MutableList<String> = mutableListOf()

    /**
     * Same pairing as materiali and materialiArray, used for the type spinner.
     */
    private var tipi: MutableList<DatiPresidiDomainModel> = mutableListOf()
    private var tipiArray: MutableList<String> = mutableListOf()

    /**
     * Stays -1 until setContextValues runs, and the remove button ignores clicks while it is
     * negative.
     */
    internal var rowIndex: Int = -1


    /**
     * Runs the data load off the main thread; the SupervisorJob keeps one failed child from
     * cancelling the scope, and onDetachedFromWindow cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    //endregion

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    //region Lifecycle
    override fun onDetachedFromWindow() {
        // Cancelling first stops a pending load from touching the views of a detached row.
        scope.cancel()

        super.onDetachedFromWindow()
    }
    //endregion

    //region Private methods
    private fun init(context: Context) {
        // attachToRoot true places the layout's children inside this view, which initUiRefs needs
        // because findViewById searches only those children.
        LayoutInflater.from(context).inflate(R.layout.component_form_view_sub_idranti_sotto_suolo, this, true)

        orientation = VERTICAL

        initUiRefs()

        configUiRefs()

        // Binds adapters over the still-empty lists so both spinners are valid before the data
        // arrives.
        refreshUI()
    }

    fun setContextValues(activity: Activity, tipoAttivita: TipoAttivita, datiPresidioModel: IdrantiSottoSuoloDomainModel, rowIndex: Int, listener: DatiDinamiciImpiantoIdricoListener) {
        // Computed before populateUI because loadPresidioData, reached from the coroutine, reads
        // it.
        readOnly = (tipoAttivita == TipoAttivita.SOSTITUZIONE || tipoAttivita == TipoAttivita.CAMBIO_QRCODE || tipoAttivita == TipoAttivita.ISPEZIONE)

        this.activity = activity
        this.datiIniziali = datiPresidioModel
        this.listener = listener
        this.rowIndex = rowIndex

        populateUI()
        // Must follow the activity assignment above, since both calls pass activity.
        addCloseKeyboardOnShowSpinners()
    }

    private fun initUiRefs() {
        numeroProgressivoTv = findViewById(R.id.idranti_sotto_suolo_numero_progressivo_value_tv)
        vecchioCodiceTb = findViewById(R.id.idranti_sotto_suolo_vecchio_codice_value_tv)
        materialeSpinner = findViewById(R.id.idranti_sotto_suolo_materiale_spinner)
        tipoSpinner = findViewById(R.id.idranti_sotto_suolo_tipo_spinner)
        dnTv = findViewById(R.id.idranti_sotto_suolo_dn_value_tv)
        noteTv = findViewById(R.id.idranti_sotto_suolo_note_value_tv)
        removeButton = findViewById(R.id.ii_row_idranti_sotto_suolo_remove_b)
    }

    private fun configUiRefs() {
        removeButton.setOnClickListener {
            // The listener identifies the row to remove only by rowIndex.
            if (listener != null && rowIndex >= 0) {
                listener?.removeIdranteSottoSuolo(rowIndex)
            }
        }
    }

    private fun addCloseKeyboardOnShowSpinners() {
        Utils.hideKeyboardWhenSpinnerIsShown(activity, materialeSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, tipoSpinner)
    }

    private fun populateUI() {
        getDataFromDB()
    }

    fun refreshUI() {
        tipoSpinner.visibility = View.VISIBLE
        // Each call builds fresh adapters from the current lists, and a new adapter starts the
        // spinner at its first item, so any earlier selection is lost.
        tipoSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, tipiArray)

        materialeSpinner.visibility = View.VISIBLE
        materialeSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, materialiArray)
    }

    private fun getDataFromDB() {
        scope.launch {
            val materialiOrdered = mutableListOf<DatiPresidiDomainModel>()
            val tipiOrdered = mutableListOf<DatiPresidiDomainModel>()

            // getOrLoad runs on the IO dispatcher; one shared list feeds both the material and the
            // type filters.
            val datiPresidi = PresidioSpinnerDataCache.getOrLoad(TipoPresidioGenerico.IMPIANTO_IDRICO.sigla())
            Log.d(TAG, "#datiPresidi:" + datiPresidi.size)

            for (dati in datiPresidi) {
                // Matches the proprieta name ignoring case.
                if (dati.proprieta.equals("materiale", true)) {
                    materialiOrdered.add(dati)
                }
            }

            val materiali: MutableList<DatiPresidiDomainModel> = mutableListOf()
            val materialiArray: MutableList<String> = mutableListOf()

            // chiave is compared as text, so keys "10", "2" and "3" sort as "10", "2", "3".
            Collections.sort(materialiOrdered, Comparator { o1, o2 ->
                o1.chiave.compareTo(o2.chiave)
            })

            // The placeholder shifts every entry by one: materialiOrdered[0] appears at spinner
            // position 1.
            materiali.add(DatiPresidiDomainModel())
            materialiArray.add("")

            for (dati in materialiOrdered) {
                materiali.add(dati)
                materialiArray.add(dati.valore)
            }

            Log.d(TAG, "#materiali:" + materiali.size)

            for (dati in datiPresidi) {
                if (dati.proprieta.equals("tipo", true)) {
                    tipiOrdered.add(dati)
                }
            }

            val tipi: MutableList<DatiPresidiDomainModel> = mutableListOf()
            val tipiArray: MutableList<String> = mutableListOf()

            Collections.sort(tipiOrdered, Comparator { o1, o2 ->
                o1.chiave.compareTo(o2.chiave)
            })

            // Same blank first entry as for materials, so the type spinner can also show no
            // choice.
            tipi.add(DatiPresidiDomainModel())
            tipiArray.add("")

            for (dati in tipiOrdered) {
                tipi.add(dati)
                tipiArray.add(dati.valore)
            }

            Log.d(TAG, "#tipi:" + tipi.size)

            // Views may only change on the main thread, and the fields are swapped whole here so
            // the spinners never read a half-built list.
            withContext(Dispatchers.Main) {
                this@SezioneIdrantiSottoSuoloItemView.materiali = materiali
                this@SezioneIdrantiSottoSuoloItemView.materialiArray = materialiArray
                this@SezioneIdrantiSottoSuoloItemView.tipi = tipi
                this@SezioneIdrantiSottoSuoloItemView.tipiArray = tipiArray
                refreshUI()

                // Must follow refreshUI, because the new adapters reset both spinners to the blank
                // item and this call reselects the stored values.
                loadPresidioData()
            }
        }
    }

    fun loadPresidioData() {
        val presidio: IdrantiSottoSuoloDomainModel? = datiIniziali

        // Without connectivity only the four text fields are cleared; the spinners stay on the
        // blank item and no field is disabled.
        if (Utils.isConnectivityAvailable(context)) {
            // NUMERO PROGRESSIVO
            if (presidio?.numeroProgressivo != null && presidio.numeroProgressivo.isNotEmpty()) {
                numeroProgressivoTv.text = presidio.numeroProgressivo
            }
            else {
                numeroProgressivoTv.text = ""
            }
            numeroProgressivoTv.isEnabled = true
            if (readOnly) {
                numeroProgressivoTv.isEnabled = false
            }

            // VECCHIO CODICE
            if (presidio?.vecchioCodice != null) {
                vecchioCodiceTb.text = presidio.vecchioCodice
            }
            else {
                vecchioCodiceTb.text = ""
            }
            vecchioCodiceTb.isEnabled = true
            if (readOnly) {
                vecchioCodiceTb.isEnabled = false
            }

            // MATERIALE
            if (presidio?.materiale != null) {
                // Picks the first position whose chiave parses to a positive number equal to
                // materiale; with keys [placeholder, "1", "3"] and materiale 3 it selects position
                // 2. With no match the spinner stays where it was.
                for (idx in materiali.indices) {
                    val dato = materiali[idx]

                    var valueInt: Int? = null

                    if (Utils.isANumber(dato.chiave)) {
                        valueInt = dato.chiave.toInt()
                    }

                    if (valueInt != null && valueInt > 0 && valueInt == presidio.materiale) {
                        materialeSpinner.setSelection(idx)
                        break
                    }
                }
            }
            // The spinner is only ever disabled here, never re-enabled.
            if (readOnly) {
                materialeSpinner.isEnabled = false
            }

            // TIPO
            if (presidio?.tipo != null) {
                // Same search as for materiale, matched against presidio.tipo.
                for (idx in tipi.indices) {
                    val dato = tipi[idx]

                    var valueInt: Int? = null

                    if (Utils.isANumber(dato.chiave)) {
                        valueInt = dato.chiave.toInt()
                    }

                    if (valueInt != null && valueInt > 0 && valueInt == presidio.tipo) {
                        tipoSpinner.setSelection(idx)
                        break
                    }
                }
            }
            if (readOnly) {
                tipoSpinner.isEnabled = false
            }

            // DN
            if (presidio?.dn != null) {
                dnTv.text = presidio.dn
            }
            else {
                dnTv.text = ""
            }
            dnTv.isEnabled = true
            if (readOnly) {
                dnTv.isEnabled = false
            }

            // NOTE
            if (presidio?.note != null && presidio.note!!.isNotEmpty()) {
                noteTv.text = presidio.note
            }
            noteTv.isEnabled = true
            if (readOnly) {
                noteTv.isEnabled = false
            }
        }
        else {
            numeroProgressivoTv.text = ""
            vecchioCodiceTb.text = ""
            dnTv.text = ""
            noteTv.text = ""
        }
    }
    //endregion

    //region Public methods
    fun getUpdateModel(): IdrantiSottoSuoloDomainModel {
        val numeroProgressivo: String = numeroProgressivoTv.text?.toString() ?: ""

        val vecchioCodice: String = vecchioCodiceTb.text?.toString() ?: ""

        // getOrNull falls back to the default model's chiave when the selected position is -1 or
        // beyond the list.
        val materialeChiave = materiali.getOrNull(materialeSpinner.selectedItemPosition)?.chiave ?: DatiPresidiDomainModel().chiave
        // When the key is not a number according to Utils.isANumber, the initial materiale is
        // kept.
        val materiale: Int? = if (Utils.isANumber(materialeChiave)) {
            Utils.fromStringToInt(materialeChiave)
        } else {
            datiIniziali.materiale
        }

        val tipoChiave = tipi.getOrNull(tipoSpinner.selectedItemPosition)?.chiave ?: DatiPresidiDomainModel().chiave
        // Same rule for tipo: a non-numeric key keeps datiIniziali.tipo.
        val tipo: Int? = if (Utils.isANumber(tipoChiave)) {
            Utils.fromStringToInt(tipoChiave)
        } else {
            datiIniziali.tipo
        }

        val dn: String = dnTv.text?.toString() ?: ""

        val note: String = noteTv.text?.toString() ?: ""

        // Builds a new model from the widgets; datiIniziali is read but never changed.
        return IdrantiSottoSuoloDomainModel(numeroProgressivo, vecchioCodice, materiale, tipo, dn, note)
    }
    //endregion

    //region Companion
    companion object {
        private val TAG = SezioneIdrantiSottoSuoloItemView::class.simpleName
    }
    //endregion
}
