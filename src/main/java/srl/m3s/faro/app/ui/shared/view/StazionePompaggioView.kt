/*
 * A vertical form view that shows and edits one pumping-station record, then hands the result back
 * to its host activity. After construction it inflates the layout and binds the child views.
 * setContextValues must then be called before anything that reads activity or tipoAttivita. That
 * call labels the button and starts an IO coroutine. The coroutine fills the tipo and adescante
 * option lists from PresidioSpinnerDataCache, then on the main thread rebuilds the spinner
 * adapters and prefills every field from datiIniziali. On the button press, checkDati copies the
 * form into the activity's DatiPresidioProvider model, runs the PresidioValidationMessages checks
 * and either notifies the listener or shows the joined error messages.
 */
package srl.m3s.faro.app.ui.shared.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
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
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioGenerico
import srl.m3s.faro.app.ui.shared.BaseActivity
import srl.m3s.faro.app.ui.shared.DatiPresidioProvider
import srl.m3s.faro.app.ui.shared.PresidioValidationMessages
import srl.m3s.faro.app.ui.shared.view.compound.CompoundDialogDateView
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView
import srl.m3s.faro.app.ui.shared.view.listener.OnPresidioDataListener
import srl.m3s.faro.app.util.Utils

class StazionePompaggioView : LinearLayout {

    /**
     * All three constructors run init, so the view behaves the same whether it is inflated from
     * XML or built in code. activity and tipoAttivita stay unset until setContextValues.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }
    /**
     * Assigned only in setContextValues. populateUI, addCloseKeyboardOnShowSpinners and checkDati
     * read it, so calling any of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity
    private lateinit var mainLl: LinearLayout
    private lateinit var stazionePompaggioTitleTv: TextView
    private lateinit var numeroProgressivoEt: EditText
    private lateinit var vecchioCodiceEt: EditText
    private lateinit var ubicazioneEt: EditText
    private lateinit var tipoSpinner: Spinner
    private lateinit var adescanteSpinner: Spinner
    private lateinit var marcaEt: EditText
    private lateinit var potenzaMotoreEt: EditText
    private lateinit var portataEt: EditText
    private lateinit var pressioneEt: EditText
    private lateinit var idrantiCb: CheckBox
    private lateinit var splinklerCb: CheckBox
    private lateinit var misuratorePortataSpinner: Spinner
    private lateinit var ultimaManutenzioneMeseEt: EditText
    private lateinit var ultimaManutenzioneAnnoEt: EditText
    private lateinit var ultimoControlloMeseEt: EditText
    private lateinit var ultimoControlloAnnoEt: EditText
    private lateinit var dataUltimaSorveglianzaView: CompoundDialogDateView
    private lateinit var dataFineVitaView: CompoundMonthYearDateView
    private lateinit var dataUltimaAttivitaInternaView: CompoundDialogDateView
    private lateinit var noteEt: EditText
    private lateinit var salvaDatiButton: Button
    /**
     * Record used to prefill the form. While it is null, loadPresidioData only blanks the text
     * fields.
     */
    private var datiIniziali: PresidioDomainModel? = null
    /**
     * tipi and tipiArray are parallel: spinner position i shows tipiArray[i] and maps back to
     * tipi[i]. Index 0 is a placeholder pair, an empty model with "". adescanti and adescantiArray
     * follow the same rule.
     */
    private val tipi = ArrayList<DatiPresidiDomainModel>()
    private val tipiArray = ArrayList<String>()
    private val adescanti = ArrayList<DatiPresidiDomainModel>()
    private val adescantiArray = ArrayList<String>()
    /**
     * Chooses the button label, which fields are locked, and whether checkDati runs the validation
     * checks.
     */
    private lateinit var tipoAttivita: TipoAttivita
    private var readOnly: Boolean = false
    private var listener: OnPresidioDataListener? = null
    /**
     * The IO dispatcher runs the cache load off the main thread. With SupervisorJob, one failed
     * child does not cancel the scope itself.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Cancels any load still running, so its withContext(Main) block does not reach these views
     * after detach.
     */
    override fun onDetachedFromWindow() {
        scope.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * attachToRoot is true, so the layout's children become children of this LinearLayout.
     * refreshUI runs here with empty option lists, so the spinners already have adapters before
     * data arrives.
     */
    private fun init(context: Context) {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.component_form_view_stazione_pompaggio, this, true)
        this.orientation = VERTICAL

        // Binding must come first, because configUiRefs and refreshUI dereference the lateinit
        // view fields.
        initUiRefs()

        configUiRefs()

        refreshUI()

        if (datiIniziali != null) {
            populateUI()
        }
    }

    /**
     * Entry point the host calls after construction. tipoAttivita, activity and datiIniziali are
     * all assigned before populateUI, because it and the later coroutine read them.
     */
    fun setContextValues(
        activity: Activity, tipoAttivita: TipoAttivita,
        presidioDomainModel: PresidioDomainModel?, listener: OnPresidioDataListener
    ) {
        this.listener = listener
        this.tipoAttivita = tipoAttivita

        // In these three activity types, loadPresidioData disables the fields and the date views
        // are set read-only.
        readOnly = (tipoAttivita == TipoAttivita.SOSTITUZIONE ||
                tipoAttivita == TipoAttivita.CAMBIO_QRCODE ||
                tipoAttivita == TipoAttivita.ISPEZIONE)

        this.activity = activity

        datiIniziali = presidioDomainModel

        populateUI()

        // The same helper is also applied to the four month/year EditTexts, not only to the two
        // spinners.
        addCloseKeyboardOnShowSpinners()
    }

    private fun initUiRefs() {
        mainLl = findViewById(R.id.main_form_ll)
        salvaDatiButton = findViewById(R.id.fine_b)
        stazionePompaggioTitleTv = findViewById(R.id.stazione_pompaggio_title)
        numeroProgressivoEt = findViewById(R.id.numero_progressivo_value_tv)
        vecchioCodiceEt = findViewById(R.id.vecchio_codice_value_tv)
        ubicazioneEt = findViewById(R.id.ubicazione_value_tv)
        tipoSpinner = findViewById(R.id.tipo_spinner)
        adescanteSpinner = findViewById(R.id.adescante_spinner)
        marcaEt = findViewById(R.id.marca_value_tv)
        potenzaMotoreEt = findViewById(R.id.potenza_motore_value_tv)
        portataEt = findViewById(R.id.portata_value_tv)
        pressioneEt = findViewById(R.id.pressione_value_tv)
        idrantiCb = findViewById(R.id.idranti_cb)
        splinklerCb = findViewById(R.id.splinkler_cb)
        misuratorePortataSpinner = findViewById(R.id.misuratore_portata_spinner)
        ultimaManutenzioneMeseEt = findViewById(R.id.ultima_manutenzione_mese_et)
        ultimaManutenzioneAnnoEt = findViewById(R.id.ultima_manutenzione_anno_et)
        ultimoControlloMeseEt = findViewById(R.id.ultimo_controllo_mese_et)
        ultimoControlloAnnoEt = findViewById(R.id.ultimo_controllo_anno_et)
        dataUltimaSorveglianzaView = findViewById(R.id.data_ultima_sorveglianza_view)
        dataFineVitaView = findViewById(R.id.data_fine_vita_view)
        dataUltimaAttivitaInternaView = findViewById(R.id.data_ultima_attivita_interna_view)
        noteEt = findViewById(R.id.note_value_tv)
    }

    private fun configUiRefs() {
        salvaDatiButton.setOnClickListener { checkDati() }
        salvaDatiButton.visibility = GONE
    }

    private fun addCloseKeyboardOnShowSpinners() {
        Utils.hideKeyboardWhenSpinnerIsShown(activity, tipoSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, adescanteSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimaManutenzioneAnnoEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimaManutenzioneMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimoControlloMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimoControlloAnnoEt)
    }

    /**
     * Sets the button label from tipoAttivita: ISPEZIONE uses R.string.fine, and types not listed,
     * such as CENSIMENTO, use salva_dati. Fields are filled later, when the async load started by
     * getDataFromDB finishes.
     */
    private fun populateUI() {
        val text = when(tipoAttivita) {
            TipoAttivita.CONTROLLO -> activity.resources.getString(R.string.effettua_controllo)
            TipoAttivita.SORVEGLIANZA -> activity.resources.getString(R.string.effettua_sorveglianza)
            TipoAttivita.SOSTITUZIONE -> activity.resources.getString(R.string.effettua_sostituzione)
            TipoAttivita.ISPEZIONE -> activity.resources.getString(R.string.fine)
            TipoAttivita.CAMBIO_QRCODE -> activity.resources.getString(R.string.effettua_cambio_qr)
            else -> activity.resources.getString(R.string.salva_dati)
        }
        salvaDatiButton.text = text
        getDataFromDB()
    }

    /**
     * Builds new adapters over the current contents of tipiArray and adescantiArray. At init those
     * lists are empty. After the load this call replaces the adapters, and loadPresidioData runs
     * next so the selections land on the new adapters.
     */
    internal fun refreshUI() {
        mainLl.visibility = VISIBLE
        if (mainLl.visibility == VISIBLE) {
            stazionePompaggioTitleTv.text = this.resources.getString(R.string.impianto_stazione_di_pompaggio)
            salvaDatiButton.visibility = VISIBLE

            tipoSpinner.visibility = VISIBLE
            tipoSpinner.adapter = ArrayAdapter(
                context, android.R.layout.simple_spinner_item, tipiArray
            )

            adescanteSpinner.visibility = VISIBLE
            adescanteSpinner.adapter = ArrayAdapter(
                context, android.R.layout.simple_spinner_item, adescantiArray
            )

            misuratorePortataSpinner.visibility = VISIBLE
            // The misuratore options come from a string array resource. loadPresidioData and
            // populateDatiPresidioModel compare its entries with "SI" and "NO", ignoring case.
            misuratorePortataSpinner.adapter = ArrayAdapter(
                context, android.R.layout.simple_spinner_item, resources.getStringArray(R.array.misuratore_portata_entries)
            )
        } else {
            salvaDatiButton.visibility = GONE
        }
    }

    /**
     * Loads the cached entries for the pumping-station sigla on IO. Entries are split by
     * proprieta, "tipo" or "adescante" ignoring case, and all others are dropped. Each group is
     * sorted by chiave as strings, so "10" sorts before "2". Every kept entry needs a non-null
     * chiave, or the !! throws.
     */
    private fun getDataFromDB() {
        scope.launch {
            val tipoTmp = ArrayList<DatiPresidiDomainModel>()
            val adescanteTmp = ArrayList<DatiPresidiDomainModel>()
            val datiPresidi =
                PresidioSpinnerDataCache.getOrLoad(TipoPresidioGenerico.IMPIANTO_STAZIONE_DI_POMPAGGIO.sigla())
            for (datoPresidio in datiPresidi) {
                if (datoPresidio.proprieta.equals("tipo", true)) {
                    tipoTmp.add(datoPresidio)
                } else if (datoPresidio.proprieta.equals("adescante", true)) {
                    adescanteTmp.add(datoPresidio)
                }
            }

            tipoTmp.sortWith { lhs, rhs -> lhs.chiave!!.compareTo(rhs.chiave!!) }
            // The lists are cleared and refilled on the main thread because the spinner adapters
            // read them from the UI thread.
            withContext(Dispatchers.Main) {
            tipi.clear()
            tipiArray.clear()
            // The placeholder is added together with "" so positions in tipi and tipiArray stay
            // aligned.
            tipi.add(DatiPresidiDomainModel()) // add empty object
            tipiArray.add("")
            for (datoPresidio in tipoTmp) {
                tipi.add(datoPresidio)
                tipiArray.add(datoPresidio.valore)
            }

            adescanteTmp.sortWith { lhs, rhs -> lhs.chiave!!.compareTo(rhs.chiave!!) }
            adescanti.clear()
            adescantiArray.clear()
            adescanti.add(DatiPresidiDomainModel()) // add empty object
            adescantiArray.add("")
            for (datoPresidio in adescanteTmp) {
                adescanti.add(datoPresidio)
                adescantiArray.add(datoPresidio.valore)
            }

                // Adapters are rebuilt first and selections applied second. Both happen after the
                // lists are complete.
                refreshUI()
                loadPresidioData()
            }
        }
    }

    /**
     * If there is no record or Utils.isConnectivityAvailable reports no connection, the eight text
     * fields are cleared. The method then returns without touching spinners, checkboxes, dates or
     * enabled states. Otherwise each field is filled from the record and locked according to
     * readOnly.
     */
    internal fun loadPresidioData() {
        if (datiIniziali == null || !Utils.isConnectivityAvailable(context)) {
            numeroProgressivoEt.setText("")
            vecchioCodiceEt.setText("")
            ubicazioneEt.setText("")
            marcaEt.setText("")
            potenzaMotoreEt.setText("")
            portataEt.setText("")
            pressioneEt.setText("")
            noteEt.setText("")
            return
        }
        // Non-null snapshot, since the null case returned above.
        val datiPresidio = datiIniziali!!

        val numeroProgressivo = datiPresidio.numeroProgressivo
        if (!numeroProgressivo.isNullOrEmpty()) {
            numeroProgressivoEt.setText(datiIniziali!!.numeroProgressivo)
        } else {
            numeroProgressivoEt.setText("")
        }
        numeroProgressivoEt.isEnabled = !readOnly

        val vecchioCodice = datiPresidio.vecchioCodice
        // An empty code re-enables the field, while a non-empty code keeps its prior enabled
        // state. readOnly then disables it in either case.
        if (!vecchioCodice.isNullOrEmpty()) {
            vecchioCodiceEt.setText(datiIniziali!!.vecchioCodice)
        } else {
            vecchioCodiceEt.setText("")
            vecchioCodiceEt.isEnabled = true
        }
        if (readOnly) {
            vecchioCodiceEt.isEnabled = false
        }

        val ubicazione = datiPresidio.ubicazione
        ubicazioneEt.setText(ubicazione ?: "")
        ubicazioneEt.isEnabled = !readOnly

        //--- Tipo Spinner ---//
        val tipoValueDb = datiPresidio.tipo
        // Selects each option whose chiave parses to a positive Int equal to the stored tipo. For
        // example, tipo 3 with keys placeholder, "1", "3" selects index 2. With no match or a null
        // tipo, the spinner keeps its current position.
        tipi.forEachIndexed { index, datiPresidiDomainModel ->
            datiPresidiDomainModel.chiave?.toIntOrNull()?.let { valueSpinner ->
                if (valueSpinner > 0 && valueSpinner == tipoValueDb) {
                    tipoSpinner.setSelection(index)
                }
            }
        }
        tipoSpinner.isEnabled = !readOnly
        //--- Tipo Spinner ---//

        //--- Adescante Spinner ---//
        val adescanteValueDb = datiPresidio.adescante
        adescanti.forEachIndexed { index, datiPresidiDomainModel ->
            datiPresidiDomainModel.chiave?.toIntOrNull()?.let { valueSpinner ->
                if (valueSpinner > 0 && valueSpinner == adescanteValueDb) {
                    adescanteSpinner.setSelection(index)
                }
            }
        }
        adescanteSpinner.isEnabled = !readOnly
        //--- Adescante Spinner ---//

        val marca = datiPresidio.marca
        marcaEt.setText(marca ?: "")
        marcaEt.isEnabled = !readOnly

        val potenzaMotore = datiPresidio.potenzaMotore
        potenzaMotoreEt.setText(potenzaMotore ?: "")
        potenzaMotoreEt.isEnabled = !readOnly

        val portata = datiPresidio.portata
        portataEt.setText(portata ?: "")
        portataEt.isEnabled = !readOnly

        val pressione = datiPresidio.pressione
        pressioneEt.setText(pressione ?: "")
        pressioneEt.isEnabled = !readOnly

        // The checkbox is changed only when a value is stored. An empty value leaves its previous
        // checked state.
        val idranti = datiPresidio.idranti
        if (!idranti.isNullOrEmpty()) {
            preselectCheckBox(idrantiCb, datiIniziali!!.idranti)
        }
        idrantiCb.isEnabled = !readOnly

        val sprinkler = datiPresidio.sprinkler
        if (!sprinkler.isNullOrEmpty()) {
            preselectCheckBox(splinklerCb, datiIniziali!!.sprinkler)
        }
        splinklerCb.isEnabled = !readOnly

        //--- misuratorePortata Spinner ---//
        val misuratorePortata = resources.getStringArray(R.array.misuratore_portata_entries)
        // Stored "Y" selects the "SI" entry and "N" selects "NO", both ignoring case. Any other
        // stored value leaves the selection as it was.
        misuratorePortata.forEachIndexed { index, spinnerText ->
            if (spinnerText.equals("SI", true)&& datiPresidio.misuratorePortata.equals("Y", true)) {
                misuratorePortataSpinner.setSelection(index)
            }
            if (spinnerText.equals("NO", true) && datiPresidio.misuratorePortata.equals("N", true)) {
                misuratorePortataSpinner.setSelection(index)
            }
        }
        misuratorePortataSpinner.isEnabled = !readOnly
        //--- misuratorePortata Spinner ---//

        //// ultimaManutenzione
        val ultimaManutenzione = datiPresidio.ultimaManutenzione
        // An empty value re-enables both fields without clearing them. The readOnly check below
        // then locks them in either case.
        if (!ultimaManutenzione.isNullOrEmpty()) {
            preSelectedValueMonthYearOf(ultimaManutenzioneMeseEt, ultimaManutenzioneAnnoEt, datiIniziali!!.ultimaManutenzione)
        } else {
            ultimaManutenzioneMeseEt.isEnabled = true
            ultimaManutenzioneAnnoEt.isEnabled = true
        }
        if (readOnly) {
            ultimaManutenzioneMeseEt.isEnabled = false
            ultimaManutenzioneAnnoEt.isEnabled = false
        }
        //// ultimaManutenzione

        //// ultimoControllo
        val ultimoControllo = datiPresidio.ultimoControllo
        if (!ultimoControllo.isNullOrEmpty()) {
            preSelectedValueMonthYearOf(ultimoControlloMeseEt, ultimoControlloAnnoEt, datiIniziali!!.ultimoControllo)
        } else {
            ultimoControlloMeseEt.isEnabled = true
            ultimoControlloAnnoEt.isEnabled = true
        }
        // Unlike ultimaManutenzione, these fields are also locked during CONTROLLO. The date views
        // below follow the same pattern for SORVEGLIANZA and ATTIVITA_INTERNA.
        if (readOnly || tipoAttivita == TipoAttivita.CONTROLLO) {
            ultimoControlloMeseEt.isEnabled = false
            ultimoControlloAnnoEt.isEnabled = false
        }
        //// ultimoControllo

        dataUltimaSorveglianzaView.setDate(datiIniziali?.ultimaSorveglianza)
        dataUltimaSorveglianzaView.setReadOnly(readOnly || tipoAttivita == TipoAttivita.SORVEGLIANZA)

        dataFineVitaView.setDate(datiIniziali?.dataFineVita)
        dataFineVitaView.setReadOnly(readOnly)

        dataUltimaAttivitaInternaView.setDate(datiIniziali?.dataUltimaAttivitaInterna)
        dataUltimaAttivitaInternaView.setReadOnly(readOnly || tipoAttivita == TipoAttivita.ATTIVITA_INTERNA)

        val note = datiPresidio.note
        // An empty note leaves whatever text noteEt already holds.
        if (!note.isNullOrEmpty()) {
            noteEt.setText(datiIniziali!!.note)
        }
        noteEt.isEnabled = !readOnly
    }

    /**
     * Preselect a MONTH and YEAR date given a String.
     * e.g. valueYM = '11/2021'
     *
     * @param etM: Month EditText
     * @param etY: Year EditText
     * @param valueYM: String representing both month and year chosen.
     */
    private fun preSelectedValueMonthYearOf(
        etM: EditText,
        etY: EditText,
        valueYM: String?
    ) {
        // Only a value that splits into exactly two parts on "/" is used. Anything else, such as
        // "2021", leaves both fields untouched. A single-digit numeric month from 1 to 9 is
        // zero-padded: "3/2021" gives "03" and "2021". "03/2021", "0/2021" and "11/2021" keep
        // their month as written.
        if (!valueYM.isNullOrEmpty()) {
            val liValue = valueYM.split("/")
            if(liValue.size == 2){
                var month = liValue[0]
                if (!month.startsWith("0")) {
                    if (month.length == 1 && Utils.isANumber(month)) {
                        val monthInt = month.toInt()
                        if (1 <= monthInt && monthInt < 10) {
                            month = "0$month"
                        }
                    }
                }
                etM.setText(month)
                etY.setText(liValue[1])
            }
        }
    }

    /**
     * Checks the box only for "Y" or "y". Any other value, including "N", null or empty, unchecks
     * it.
     */
    private fun preselectCheckBox(cb: CheckBox, value: String?) {
        if (!value.isNullOrEmpty()) {
            val checked = value.equals("Y", true)
            cb.isChecked = checked
        } else {
            cb.isChecked = false
        }
    }

    /**
     * CONTROLLO, SORVEGLIANZA, CENSIMENTO and ATTIVITA_INTERNA copy the form into the model and
     * validate it. Every other type, such as SOSTITUZIONE, calls validateInput(""), which notifies
     * the listener without writing form values to the model.
     */
    private fun checkDati() {
        Utils.hideKeyboard(activity)
        when(tipoAttivita) {
            TipoAttivita.CONTROLLO,
            TipoAttivita.SORVEGLIANZA,
            TipoAttivita.CENSIMENTO,
            TipoAttivita.ATTIVITA_INTERNA -> checkDatiPresidio()
            else -> skipDatiPresidio()
        }
    }

    private fun skipDatiPresidio() {
        validateInput("")
    }

    /**
     * The model is written first so the checks see the current form values. This cast throws if
     * the activity is not a DatiPresidioProvider. If its datiPresidio is null, the method returns
     * with neither a listener call nor a popup.
     */
    private fun checkDatiPresidio() {
        populateDatiPresidioModel()

        val datiPresidio = (activity as DatiPresidioProvider).datiPresidio
        datiPresidio ?: return

        // Collects the non-null, non-empty messages joined by newlines, in the order the checks
        // run. For example, failures "A" then "B" give "A\nB".
        var str = ""

        PresidioValidationMessages.checkNumeroProgressivo(datiPresidio, context)
            ?.takeIf { it.isNotEmpty() }
            ?.let { str = if (str.isNotEmpty()) "$str\n$it" else it }

        PresidioValidationMessages.checkVecchioCodice(datiPresidio, context)
            ?.takeIf { it.isNotEmpty() }
            ?.let { str = if (str.isNotEmpty()) "$str\n$it" else it }

        PresidioValidationMessages.checkUbicazione(datiPresidio, context)
            ?.takeIf { it.isNotEmpty() }
            ?.let { str = if (str.isNotEmpty()) "$str\n$it" else it }

        PresidioValidationMessages.checkTipo(datiPresidio, context)
            ?.takeIf { it.isNotEmpty() }
            ?.let { str = if (str.isNotEmpty()) "$str\n$it" else it }

        PresidioValidationMessages.checkAdescante(datiPresidio, context)
            ?.takeIf { it.isNotEmpty() }
            ?.let { str = if (str.isNotEmpty()) "$str\n$it" else it }

        PresidioValidationMessages.checkMisuratorePortata(datiPresidio, context)
            ?.takeIf { it.isNotEmpty() }
            ?.let { str = if (str.isNotEmpty()) "$str\n$it" else it }

        PresidioValidationMessages.checkUltimaManutenzione(datiPresidio, context)
            ?.takeIf { it.isNotEmpty() }
            ?.let { str = if (str.isNotEmpty()) "$str\n$it" else it }

        PresidioValidationMessages.checkDataUltimoControllo(datiPresidio, context)
            ?.takeIf { it.isNotEmpty() }
            ?.let { str = if (str.isNotEmpty()) "$str\n$it" else it }

        PresidioValidationMessages.checkDataFineVita(datiPresidio, context)
            ?.takeIf { it.isNotEmpty() }
            ?.let { str = if (str.isNotEmpty()) "$str\n$it" else it }

        validateInput(str)
    }

    /**
     * Writes every form value into the provider's model in place. If the activity is not a
     * DatiPresidioProvider or its model is null, nothing is written.
     */
    private fun populateDatiPresidioModel() {
        val datiPresidio = (activity as? DatiPresidioProvider)?.datiPresidio

        datiPresidio?.apply {
            numeroProgressivo = numeroProgressivoEt.text?.toString() ?: ""
            vecchioCodice = vecchioCodiceEt.text?.toString() ?: ""
            ubicazione = ubicazioneEt.text?.toString() ?: ""
            // Spinner positions map back through the parallel lists. An out-of-range position or a
            // non-numeric chiave gives null.
            adescante = adescanti.getOrNull(adescanteSpinner.selectedItemPosition)?.chiave?.toIntOrNull()
            tipo = tipi.getOrNull(tipoSpinner.selectedItemPosition)?.chiave?.toIntOrNull()
            marca = marcaEt.text?.toString() ?: ""
            potenzaMotore = potenzaMotoreEt.text?.toString() ?: ""
            portata = portataEt.text?.toString() ?: ""
            pressione = pressioneEt.text?.toString() ?: ""
            // Checkboxes always produce "Y" or "N", never null.
            idranti = if (idrantiCb.isChecked) "Y" else "N"
            sprinkler = if (splinklerCb.isChecked) "Y" else "N"
            val misuratore = misuratorePortataSpinner.selectedItem as? String
            // Only a selected "SI", ignoring case, gives "Y". Any other entry, or no selection,
            // gives "N".
            misuratorePortata = if(misuratore.equals("SI", true)) "Y" else "N"
            ultimaManutenzione = buildMonthYear(ultimaManutenzioneMeseEt, ultimaManutenzioneAnnoEt)
            ultimoControllo = buildMonthYear(ultimoControlloMeseEt, ultimoControlloAnnoEt)
            ultimaSorveglianza = dataUltimaSorveglianzaView.getDate()
            dataFineVita = dataFineVitaView.getDate()
            dataUltimaAttivitaInterna = dataUltimaAttivitaInternaView.getDate()
            note = noteEt.text?.toString() ?: ""
        }
    }

    /**
     * Returns null unless both texts are non-empty and pass Utils.isANumber. A single-digit month
     * from 1 to 9 is padded: "3" and "2022" give "03/2022". "12" and "2022" give "12/2022", and
     * "03" stays as is.
     */
    private fun buildMonthYear(etM: EditText, etY: EditText): String? {
        val month = etM.text?.toString() ?: ""
        val year = etY.text?.toString() ?: ""

        return if (month.isNotEmpty() && year.isNotEmpty() && Utils.isANumber(month) && Utils.isANumber(year)) {
            val finalMonth = if(1 <= month.toInt() && month.toInt() < 10 && month.length == 1) {
                    "0$month"
                } else {
                    month
                }
            "$finalMonth/$year"
        } else {
            null
        }
    }

    /**
     * An empty string means success and calls the listener. Otherwise the messages go to
     * showErrorPopup, which is shown only if the activity is a BaseActivity.
     */
    private fun validateInput(input: String) {
        if (input.isEmpty()) {
            listener?.onDataInserted()
        } else {
            (activity as? BaseActivity)?.showErrorPopup(input)
        }
    }
}
