/*
 * A LinearLayout that shows and edits one IdrantiAttaccoVvffDomainModel row, with text fields and
 * one alimentazione spinner. The constructors inflate the layout, bind the views and set an empty
 * spinner adapter, and setContextValues must be called next to supply the model, listener and row
 * index. setContextValues also starts a background load of the spinner options from
 * PresidioSpinnerDataCache. When that load finishes on the main thread, the adapter is replaced
 * and loadPresidioData fills the views. getUpdateModel reads the views back into a new model, and
 * the coroutine scope is cancelled when the view is detached.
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel
import srl.m3s.faro.app.domain.model.IdrantiAttaccoVvffDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioGenerico
import srl.m3s.faro.app.ui.shared.view.PresidioSpinnerDataCache
import srl.m3s.faro.app.ui.shared.view.listener.DatiDinamiciImpiantoIdricoListener
import srl.m3s.faro.app.util.Utils

class SezioneIdrantiAttacchiVVFItemView : LinearLayout {

    /**
     * Loads run on IO, and SupervisorJob keeps one failed child from cancelling the scope. Once
     * onDetachedFromWindow cancels this scope, later launches from it do not run.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    companion object {
        private val TAG = SezioneIdrantiAttacchiVVFItemView::class.simpleName
    }
    /**
     * Kept parallel to alimentazioniArray and to the spinner positions: index i here is the model
     * shown at position i. Index 0 is a blank placeholder.
     */
    private var alimentazioni = mutableListOf<DatiPresidiDomainModel>()
    private var alimentazioniArray = mutableListOf<String>()
    private var listener: DatiDinamiciImpiantoIdricoListener? = null
    /**
     * -1 means no row index has been given yet, and the remove button ignores clicks until
     * setContextValues sets a value of 0 or more.
     */
    internal var rowIndex: Int = -1
    private var readOnly: Boolean = false
    /**
     * Assigned only in setContextValues. The spinner keyboard hook depends on it, so that hook is
     * registered there and not in init.
     */
    private lateinit var activity: Activity

    // Elements
    private lateinit var numeroProgressivoTv: TextView
    private lateinit var vecchioCodiceTb: TextView
    private lateinit var altezzaTv: TextView
    private lateinit var removeButton: ImageButton

    // Dati idranti attacco VVF
    private lateinit var attaccoTv: TextView
    private lateinit var uscitaTv: TextView
    private lateinit var dnTv: TextView
    private lateinit var alimentazioneSpinner: Spinner
    private lateinit var noteTv: TextView

    // Stati
    private lateinit var datiIniziali: IdrantiAttaccoVvffDomainModel

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * Cancelling here stops a pending load from reaching the main-thread block that writes to this
     * view's widgets after detach.
     */
    override fun onDetachedFromWindow() {
        scope.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * The steps run in order: the inflated children must exist before initUiRefs, and the
     * references must be bound before configUiRefs and refreshUI use them. At this point refreshUI
     * attaches an adapter over an empty list.
     */
    private fun init(context: Context) {
        Log.d(TAG, "init")

        LayoutInflater.from(context).inflate(
            R.layout.component_form_view_sub_attacco_vvf,
            this,
            true
        )

        orientation = VERTICAL

        initUiRefs()
        configUiRefs()

        refreshUI()
    }

    /**
     * This must be called before loadPresidioData or getUpdateModel run, because both read the
     * lateinit datiIniziali.
     */
    fun setContextValues(
        activity: Activity,
        tipoAttivita: TipoAttivita,
        datiPresidioModel: IdrantiAttaccoVvffDomainModel,
        rowIndex: Int,
        listener: DatiDinamiciImpiantoIdricoListener
    ) {
        // SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE make the row read-only, and every other
        // TipoAttivita leaves it editable.
        readOnly =
            tipoAttivita == TipoAttivita.SOSTITUZIONE || tipoAttivita == TipoAttivita.CAMBIO_QRCODE || tipoAttivita == TipoAttivita.ISPEZIONE
        this.activity = activity
        this.datiIniziali = datiPresidioModel
        this.listener = listener
        this.rowIndex = rowIndex

        // This only launches the asynchronous load, so the fields stay unfilled until the options
        // arrive and loadPresidioData runs.
        populateUI()

        addCloseKeyboardOnShowSpinners()
    }

    private fun initUiRefs() {
        numeroProgressivoTv =
            findViewById(R.id.idranti_attacco_vvf_numero_progressivo_value_tv)
        vecchioCodiceTb =
            findViewById(R.id.idranti_attacco_vvf_vecchio_codice_value_tv)
        altezzaTv =
            findViewById(R.id.idranti_attacco_vvf_altezza_base_value_tv)

        attaccoTv =
            findViewById(R.id.idranti_attacco_vvf_attacco_value_tv)
        uscitaTv =
            findViewById(R.id.idranti_uscita_vvf_uscita_value_tv)
        dnTv =
            findViewById(R.id.idranti_attacco_vvf_dn_value_tv)
        alimentazioneSpinner =
            findViewById(R.id.idranti_attacco_vvf_alimentazione_spinner)
        noteTv =
            findViewById(R.id.idranti_attacco_vvf_note_value_tv)

        removeButton =
            findViewById(R.id.ii_row_idranti_attacco_vvf_remove_b)
    }

    private fun configUiRefs() {
        // The click is forwarded to the listener only when a listener exists and rowIndex is 0 or
        // more, so the owner learns which row to remove.
        removeButton.setOnClickListener {
            if (listener != null) {
                if (rowIndex >= 0) {
                    listener?.removeIdranteAttaccoVvf(rowIndex)
                }
            }
        }
    }

    private fun addCloseKeyboardOnShowSpinners() {
        Utils.hideKeyboardWhenSpinnerIsShown(activity, alimentazioneSpinner)
    }

    private fun populateUI() {
        getDataFromDB()
    }

    /**
     * A new adapter is built each time because getDataFromDB replaces the list reference, and the
     * old adapter would still hold the previous list.
     */
    internal fun refreshUI() {
        alimentazioneSpinner.visibility = View.VISIBLE
        // Adapters
        alimentazioneSpinner.adapter = ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, alimentazioniArray)
    }

    private fun getDataFromDB() {
        scope.launch {
            val alimentazionePreSelected =
                mutableListOf<DatiPresidiDomainModel>()

            // Richiesta dati presidi
            val tipoPresidioSigla =
                TipoPresidioGenerico.IMPIANTO_IDRICO.sigla()

            // This runs on the IO dispatcher, so a cache miss can load without blocking the UI
            // thread.
            val datiPresidi = PresidioSpinnerDataCache.getOrLoad(tipoPresidioSigla)
            Log.d(TAG, "#datiPresidi:${(datiPresidi.size)}")

            datiPresidi.forEach { datoPresidio ->
                if (datoPresidio.proprieta.equals("alimentazione", true)) {
                    alimentazionePreSelected.add(datoPresidio)
                }
            }

            val alimentazioni = mutableListOf<DatiPresidiDomainModel>()
            val alimentazioniArray = mutableListOf<String>()

            // chiave is compared as a string, so the order is lexicographic: "10" sorts before
            // "2".
            alimentazionePreSelected.sortBy { it.chiave }

            // The placeholder at position 0 gives the spinner a blank first entry. It is also the
            // entry shown when no key matches in loadPresidioData.
            alimentazioni.add(DatiPresidiDomainModel())
            alimentazioniArray.add("")
            for (daSeq in alimentazionePreSelected) {
                alimentazioni.add(daSeq)
                alimentazioniArray.add(daSeq.valore)
            }

            Log.d(TAG, "#attacchi:${alimentazioni.size}")
            // Both lists are built locally and swapped in together on the main thread, so the
            // adapter never sees one list updated without the other.
            withContext(Dispatchers.Main) {
                this@SezioneIdrantiAttacchiVVFItemView.alimentazioni = alimentazioni
                this@SezioneIdrantiAttacchiVVFItemView.alimentazioniArray = alimentazioniArray
                refreshUI()

                loadPresidioData()
            }
        }
    }

    /**
     * The fields are filled only when connectivity is available. Otherwise only the numero
     * progressivo, vecchio codice, altezza and note texts are cleared, and attacco, uscita, dn and
     * the spinner are left as they are.
     */
    internal fun loadPresidioData() {
        val dati = datiIniziali
        val connected = Utils.isConnectivityAvailable(context)
        if(connected) {
            if (dati.numeroProgressivo.isNotEmpty()) {
                numeroProgressivoTv.text = dati.numeroProgressivo
            } else {
                numeroProgressivoTv.text = ""
            }
            // Each field is first enabled and then disabled if readOnly, so repeated calls always
            // reflect the current readOnly value.
            numeroProgressivoTv.isEnabled = true
            if (readOnly) {
                numeroProgressivoTv.isEnabled = false
            }

            // Vecchio codice
            vecchioCodiceTb.text = dati.vecchioCodice
            vecchioCodiceTb.isEnabled = true
            if (readOnly) {
                vecchioCodiceTb.isEnabled = false
            }

            // Altezza base
            altezzaTv.text = dati.altezzaBase
            altezzaTv.isEnabled = true
            if (readOnly) {
                altezzaTv.isEnabled = false
            }

            // Attacco
            attaccoTv.text = dati.attacco
            attaccoTv.isEnabled = true
            if (readOnly) {
                attaccoTv.isEnabled = false
            }

            // uscita
            uscitaTv.text = dati.uscita
            uscitaTv.isEnabled = true
            if (readOnly) {
                uscitaTv.isEnabled = false
            }

            // dn
            dnTv.text = dati.dn
            dnTv.isEnabled = true
            if (readOnly) {
                dnTv.isEnabled = false
            }


            // Alimentazione
            dati.alimentazione?.let {
                // pos counts indexes in alimentazioni, which match spinner positions. Only numeric
                // keys greater than 0 can match. For example, with alimentazione 3 and keys ["",
                // "1", "3"], position 2 is selected.
                var pos = 0
                for (model in alimentazioni) {
                    val chiave: Int? =
                        if (Utils.isANumber(model.chiave)) model.chiave.toInt() else null
                    if (
                        (chiave != null && chiave > 0)
                        && (chiave == it)
                    ) {
                        alimentazioneSpinner.setSelection(pos)
                        break
                    }

                    pos++
                }
            }

            if (readOnly) {
                alimentazioneSpinner.isEnabled = false
            }

            // An empty or null note leaves the text already in noteTv unchanged instead of
            // clearing it.
            if (!dati.note.isNullOrEmpty()) {
                noteTv.text = dati.note
            }

            noteTv.isEnabled = true
            if (readOnly) {
                noteTv.isEnabled = false
            }

        } else {
            numeroProgressivoTv.text = ""
            vecchioCodiceTb.text = ""
            altezzaTv.text = ""
            noteTv.text = ""
        }
    }

    /**
     * Builds a new model from the current view contents, with a null text becoming "".
     */
    fun getUpdateModel(): IdrantiAttaccoVvffDomainModel {
        return IdrantiAttaccoVvffDomainModel(
            numeroProgressivo = numeroProgressivoTv.text?.toString() ?: "",
            vecchioCodice = vecchioCodiceTb.text?.toString() ?: "",
            altezzaBase = altezzaTv.text?.toString() ?: "",

            attacco = attaccoTv.text?.toString() ?: "",
            uscita = uscitaTv.text?.toString() ?: "",
            dn = dnTv.text?.toString() ?: "",
            alimentazione = (
                    alimentazioni.getOrNull(
                        alimentazioneSpinner.selectedItemPosition
                    ) ?: DatiPresidiDomainModel()
                    ).let { selezionato ->
                    val chiave = selezionato.chiave
                    // getOrNull covers a spinner position outside the list, such as -1 when there
                    // are no items, by falling back to a default model. When the selected key is
                    // not numeric, for example before the options have loaded, the original
                    // alimentazione is kept. When the selected key is numeric, "3" gives 3.
                    if (Utils.isANumber(chiave)) {
                        Utils.fromStringToInt(chiave)
                    } else {
                        this.datiIniziali.alimentazione
                    }
                }
            ,
            note = noteTv.text?.toString() ?: ""
        )
    }
}
