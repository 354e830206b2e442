/*
 * Shows and edits one hydrant or tap entry as a row of text fields and three spinners for attacco,
 * uscita and dn. The constructors inflate the layout and bind empty spinners. setContextValues
 * then stores the model, the listener, the row index and the read-only flag, and starts a
 * background load of the spinner options from PresidioSpinnerDataCache. On the main thread the
 * loaded lists replace the fields, the adapters are rebuilt, and loadPresidioData fills the
 * widgets and selects the stored values. getUpdateModel reads the widgets back into a new model,
 * so setContextValues must run before it because datiIniziali is lateinit.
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
import srl.m3s.faro.app.domain.model.IdrantiRubinettiDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioGenerico
import srl.m3s.faro.app.ui.shared.view.PresidioSpinnerDataCache
import srl.m3s.faro.app.ui.shared.view.listener.DatiDinamiciImpiantoIdricoListener
import srl.m3s.faro.app.util.Utils

class SezioneIdrantiRubinettiItemView : LinearLayout {

    companion object {
        private val TAG = SezioneIdrantiRubinettiItemView::class.simpleName
    }

    // ui refs
    private lateinit var numeroProgressivoTv: TextView
    private lateinit var vecchioCodiceTb: TextView
    private lateinit var altezzaTv: TextView
    private lateinit var attaccoSpinner: Spinner
    private lateinit var uscitaSpinner: Spinner
    private lateinit var dnSpinner: Spinner
    private lateinit var noteTv: TextView

    // buttons
    private lateinit var removeButton: ImageButton

    // data
    private lateinit var datiIniziali: IdrantiRubinettiDomainModel
    /**
     * Each model list is index-aligned with its string array: position 0 holds a blank
     * DatiPresidiDomainModel labelled "", and the loaded entries follow sorted by chiave. Spinner
     * position i therefore maps to attacchi[i], and uscite and dns work the same way.
     */
    private var attacchi: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var attacchiArray: MutableList<String> = ArrayList()
    private var uscite: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var usciteArray: MutableList<String> = ArrayList()
    private var dns: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var dnArray: MutableList<String> = ArrayList()
    /**
     * Set by setContextValues and read by loadPresidioData, which disables every input when it is
     * true.
     */
    private var readOnly: Boolean = false

    /**
     * Stays -1 until setContextValues runs, and the remove button ignores clicks while it is
     * negative.
     */
    internal var rowIndex: Int = -1

    // data listener callbacks
    private lateinit var activity: Activity
    /**
     * Nullable so that a remove click before setContextValues does nothing instead of failing.
     */
    private var listener: DatiDinamiciImpiantoIdricoListener? = null

    constructor(context: Context) : super(context) { init(context) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init(context) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Loads run on the IO dispatcher, and SupervisorJob keeps one failed child from cancelling the
     * scope. The scope is cancelled on detach, so a pending load stops before it touches the
     * views. A cancelled scope starts no new coroutines, so getDataFromDB has no effect after
     * that.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    override fun onDetachedFromWindow() {
        scope.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * The refreshUI call here binds adapters to the still-empty arrays, so the spinners exist with
     * no options until the background load finishes.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.component_form_view_sub_idranti_rubinetti, this, true)
        this.orientation = VERTICAL

        initUiRefs()
        configUiRefs()
        refreshUI() // in order to make spinner items values
    }

    fun setContextValues(
        activity: Activity,
        tipoAttivita: TipoAttivita,
        datiPresidioModel: IdrantiRubinettiDomainModel,
        rowIndex: Int,
        listener: DatiDinamiciImpiantoIdricoListener
    ) {
        // SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE open the row read-only, and any other activity
        // type leaves it editable.
        readOnly = tipoAttivita == TipoAttivita.SOSTITUZIONE
                || tipoAttivita == TipoAttivita.CAMBIO_QRCODE
                || tipoAttivita == TipoAttivita.ISPEZIONE
        this.activity = activity
        this.datiIniziali = datiPresidioModel
        this.listener = listener
        this.rowIndex = rowIndex
        // populateUI only launches the coroutine and returns at once, so the widgets are filled
        // later on the main thread rather than before this method returns.
        populateUI()
        // Needs activity, which is assigned a few lines above, so this call has to stay after that
        // assignment.
        addCloseKeyboardOnShowSpinners()
    }

    private fun initUiRefs() {
        numeroProgressivoTv = this.findViewById(R.id.idranti_rubinetti_numero_progressivo_value_tv)
        vecchioCodiceTb = this.findViewById(R.id.idranti_rubinetti_vecchio_codice_value_tv)
        altezzaTv = this.findViewById(R.id.idranti_rubinetti_altezza_base_value_tv)
        attaccoSpinner = this.findViewById(R.id.idranti_rubinetti_attacco_spinner)
        uscitaSpinner = this.findViewById(R.id.idranti_rubinetti_uscita_spinner)
        dnSpinner = this.findViewById(R.id.idranti_rubinetti_dn_spinner)
        noteTv = this.findViewById(R.id.idranti_rubinetti_note_value_tv)

        removeButton = this.findViewById(R.id.ii_row_idranti_rubinetti_remove_b)
    }

    private fun configUiRefs() {
        removeButton.setOnClickListener {
            // The listener receives this row's index and decides what removal means.
            if ( rowIndex >= 0 ) listener?.removeIdranteRubinetti(rowIndex)
        }
    }

    private fun addCloseKeyboardOnShowSpinners() {
        Utils.hideKeyboardWhenSpinnerIsShown(activity, attaccoSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, uscitaSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, dnSpinner)
    }

    private fun populateUI() {
        getDataFromDB()
    }

    /**
     * Each call builds a new ArrayAdapter over whatever list objects the fields hold at that
     * moment. getDataFromDB replaces those lists instead of filling them, so a spinner only shows
     * new options after this runs again.
     */
    internal fun refreshUI() {
        attaccoSpinner.visibility = View.VISIBLE
        attaccoSpinner.setAdapter(
            ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, attacchiArray)
        )

        uscitaSpinner.visibility = View.VISIBLE
        uscitaSpinner.setAdapter(
            ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, usciteArray)
        )

        dnSpinner.visibility = View.VISIBLE
        dnSpinner.setAdapter(ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, dnArray))
    }

    private fun getDataFromDB() {
        scope.launch {
            val localAttacchi: MutableList<DatiPresidiDomainModel> = ArrayList()
            val localUscite: MutableList<DatiPresidiDomainModel> = ArrayList()
            val localDns: MutableList<DatiPresidiDomainModel> = ArrayList()

            // Runs on the IO thread, and all three option lists come from this one result for the
            // IMPIANTO_IDRICO sigla.
            val dati: List<DatiPresidiDomainModel> = PresidioSpinnerDataCache.getOrLoad(
                TipoPresidioGenerico.IMPIANTO_IDRICO.sigla()
            )

            // calcolo gli attacchi
            for (dato in dati ) {
                // The property match ignores case, so "Attacco" and "ATTACCO" both count as
                // attacco options.
                if ( "attacco".equals(dato.proprieta, true) ) localAttacchi.add(dato)
            }
            val attacchi: MutableList<DatiPresidiDomainModel> = ArrayList()
            val attacchiArray: MutableList<String> = ArrayList()
            // chiave is compared as text, so keys "2" and "10" end up ordered "10", "2".
            localAttacchi.sortWith { arg0, arg1 -> arg0.chiave.compareTo(arg1.chiave) }
            // Position 0 always gets a blank model and an empty label, so the spinner can show
            // "nothing chosen" and every real option sits one index further down.
            attacchi.add(DatiPresidiDomainModel())
            attacchiArray.add("")
            for (model in localAttacchi) {
                attacchi.add(model)
                attacchiArray.add(model.valore)
            }
            Log.d(TAG, "#attacchi:" + attacchi.size)

            // calcolo le uscite
            for (dato in dati ) {
                if ( "uscita".equals(dato.proprieta, true) ) localUscite.add(dato)
            }
            val uscite: MutableList<DatiPresidiDomainModel> = ArrayList()
            val usciteArray: MutableList<String> = ArrayList()
            localUscite.sortWith { arg0, arg1 -> arg0.chiave.compareTo(arg1.chiave) }
            uscite.add(DatiPresidiDomainModel())
            usciteArray.add("")
            for (model in localUscite) {
                uscite.add(model)
                usciteArray.add(model.valore)
            }
            Log.d(TAG, "#uscite:" + uscite.size)

            for (dato in dati ) {
                if ( "dn".equals(dato.proprieta, true) ) localDns.add(dato)
            }
            val dns: MutableList<DatiPresidiDomainModel> = ArrayList()
            val dnArray: MutableList<String> = ArrayList()
            localDns.sortWith { arg0, arg1 -> arg0.chiave.compareTo(arg1.chiave) }
            dns.add(DatiPresidiDomainModel())
            dnArray.add("")
            for (model in localDns) {
                dns.add(model)
                dnArray.add(model.valore)
            }
            Log.d(TAG, "#dns:" + dns.size)

            // update the adapter
            withContext(Dispatchers.Main) {
                this@SezioneIdrantiRubinettiItemView.attacchi = attacchi
                this@SezioneIdrantiRubinettiItemView.attacchiArray = attacchiArray
                this@SezioneIdrantiRubinettiItemView.uscite = uscite
                this@SezioneIdrantiRubinettiItemView.usciteArray = usciteArray
                this@SezioneIdrantiRubinettiItemView.dns = dns
                this@SezioneIdrantiRubinettiItemView.dnArray = dnArray
                refreshUI()
                loadPresidioData()
            }
        }
    }

    /**
     * Without connectivity only the four text fields are cleared, and the spinners keep their
     * current positions and enabled state.
     */
    internal fun loadPresidioData() {
        val connectivityAvailable = Utils.isConnectivityAvailable(context)

        if (connectivityAvailable) {
            if (datiIniziali.numeroProgressivo.isNotEmpty())
                numeroProgressivoTv.text = datiIniziali.numeroProgressivo
            else
                numeroProgressivoTv.text = ""
            numeroProgressivoTv.isEnabled = true
            if (readOnly)
                numeroProgressivoTv.isEnabled = false

            // Assigned without an empty check, unlike numeroProgressivo just above.
            vecchioCodiceTb.text = datiIniziali.vecchioCodice
            vecchioCodiceTb.isEnabled = true
            if (readOnly)
                vecchioCodiceTb.isEnabled = false

            altezzaTv.text = datiIniziali.altezzaBase
            altezzaTv.isEnabled = true
            if (readOnly)
                altezzaTv.isEnabled = false

            // imposto l'attacco
            if (datiIniziali.attacco != null) {
                // Entries with a non-numeric chiave or a key of zero or less, including the blank
                // placeholder, are skipped. The first entry whose key equals datiIniziali.attacco
                // is selected. For example, attacco = 3 with keys ["", "1", "3"] selects index 2.
                // If nothing matches, the selection stays where it was.
                for (i in attacchi.indices) {
                    var key: Int?
                    if (Utils.isANumber(attacchi[i].chiave))
                        key = attacchi[i].chiave.toInt()
                    else
                        key = null
                    if (key != null && key > 0) {
                        if (key == datiIniziali.attacco) {
                            attaccoSpinner.setSelection(i)
                            break
                        }
                    }
                }
            }
            if (readOnly)
                attaccoSpinner.isEnabled = false

            // imposto l'uscita
            if (datiIniziali.uscita != null) {
                // Uses the same matching rule as attacco, applied to datiIniziali.uscita.
                for (i in uscite.indices) {
                    var key: Int?
                    if (Utils.isANumber(uscite[i].chiave))
                        key = uscite[i].chiave.toInt()
                    else
                        key = null
                    if (key != null && key > 0) {
                        if (key == datiIniziali.uscita) {
                            uscitaSpinner.setSelection(i)
                            break
                        }
                    }
                }
            }
            if (readOnly)
                uscitaSpinner.isEnabled = false

            // imposto la dn
            if (datiIniziali.dn != null) {
                // Uses the same matching rule as attacco, applied to datiIniziali.dn.
                for (i in dns.indices) {
                    var key: Int?
                    if (Utils.isANumber(dns[i].chiave))
                        key = dns[i].chiave.toInt()
                    else
                        key = null
                    if (key != null && key > 0) {
                        if (key == datiIniziali.dn) {
                            dnSpinner.setSelection(i)
                            break
                        }
                    }
                }
            }
            if (readOnly)
                dnSpinner.isEnabled = false

            // imposto le note
            if (datiIniziali.note != null && datiIniziali.note?.length != 0)
                noteTv.text = datiIniziali.note
            noteTv.isEnabled = true
            if (readOnly)
                noteTv.isEnabled = false

        } else {
            numeroProgressivoTv.text = ""
            vecchioCodiceTb.text = ""
            altezzaTv.text = ""
            noteTv.text = ""
        }
    }

    /**
     * Builds a new model from the widget contents and leaves datiIniziali untouched.
     */
    fun getUpdateModel(): IdrantiRubinettiDomainModel {

        // numero progressivo
        val numeroProgressivo = numeroProgressivoTv.text?.toString() ?: ""

        // vecchio codice
        val vecchioCodice = vecchioCodiceTb.text?.toString() ?: ""

        val altezzaBase = altezzaTv.text?.toString() ?: ""

        val attaccoIndex = attaccoSpinner.selectedItemPosition
        // getOrNull covers a position outside the list, such as -1 when nothing is selected, by
        // falling back to a blank model.
        val attacco = attacchi.getOrNull(attaccoIndex) ?: DatiPresidiDomainModel()
        val attaccoKey = attacco.chiave
        // A selection whose chiave is not numeric, such as the blank placeholder at position 0,
        // keeps the value from datiIniziali. Choosing the empty entry therefore does not clear a
        // stored attacco.
        val attaccoI =
            if (Utils.isANumber(attaccoKey)) Utils.fromStringToInt(attaccoKey)
            else datiIniziali.attacco

        val uscitaIndex = uscitaSpinner.selectedItemPosition
        val uscita = uscite.getOrNull(uscitaIndex) ?: DatiPresidiDomainModel()
        val uscitaKey = uscita.chiave
        // Uses the same rule for uscita: a non-numeric key keeps datiIniziali.uscita.
        val uscitaF =
            if (Utils.isANumber(uscitaKey)) Utils.fromStringToInt(uscitaKey)
            else datiIniziali.uscita

        val dnIndex = dnSpinner.selectedItemPosition
        val dn = dns.getOrNull(dnIndex) ?: DatiPresidiDomainModel()
        val dnKey = dn.chiave
        // Uses the same rule for dn: a non-numeric key keeps datiIniziali.dn.
        val dnI =
            if (Utils.isANumber(dnKey)) Utils.fromStringToInt(dnKey)
            else datiIniziali.dn

        // note
        val note = noteTv.text?.toString() ?: ""

        // The arguments are passed by position, so their order has to match the constructor of
        // IdrantiRubinettiDomainModel.
        return IdrantiRubinettiDomainModel(
            numeroProgressivo, vecchioCodice, altezzaBase, attaccoI, uscitaF, dnI, note
        )
    }
}
