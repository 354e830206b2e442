/*
 * Form view for one extinguisher record. After construction, setContextValues stores the activity,
 * the activity type and the extinguisher type, and derives the read-only flag. It then starts
 * getDataFromDB, which reads weight, capacity and fire-class lists from PresidioSpinnerDataCache
 * on an IO coroutine. Back on the main thread it rebuilds the custom fire-class spinner, sets
 * which fields are visible for the type, and fills the fields from datiIniziali. Typing a
 * four-digit manufacturing year fills the collaudo and revisione deadlines. The save button writes
 * the fields into the activity's DatiPresidioProvider model, joins the validation messages, and
 * then either calls the listener or shows an error popup.
 */
package srl.m3s.faro.app.ui.shared.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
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
import srl.m3s.faro.app.domain.model.ClasseIncendioDomainModel
import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioEstintore
import srl.m3s.faro.app.ui.shared.BaseActivity
import srl.m3s.faro.app.ui.shared.DatiPresidioProvider
import srl.m3s.faro.app.ui.shared.PresidioValidationMessages
import srl.m3s.faro.app.ui.shared.view.compound.CompoundDialogDateView
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView
import srl.m3s.faro.app.ui.shared.view.listener.OnPresidioDataListener
import srl.m3s.faro.app.util.DateUtils
import srl.m3s.faro.app.util.Utils

/**
 * Form for one extinguisher. It fills revisione and collaudo deadlines from the manufacturing year
 * and handles fire classes either through a custom list or through manual checkboxes.
 *
 * Form view for a single extinguisher record; readOnly disables every input after it has been
 * filled.
 *
 * Edits up to two capacity and fire-class groups. Each group has a spinner or free-text capacity
 * plus A, B, BC, D and F checkboxes.
 *
 * Extinguisher form: reads the capacity and fire-class values entered by the user
 * and moves on to the next step or shows an error.
 *
 * Lint cannot match these ids against the inflated layout, so the missing-id check is silenced for
 * the whole class.
 */
@SuppressLint("MissingInflatedId")
class EstintoreView : LinearLayout {
    private lateinit var mainLl: LinearLayout // main_form_ll
    private lateinit var salvaDatiButton: Button // fine_b, tasto salva
    /**
     * Decides which weight and capacity lists, field groups and validations apply. Almost every
     * method reads it, so setContextValues or setDataIntoView must assign it before any of them
     * runs; reading an unassigned lateinit property throws.
     */
    private lateinit var tipoEstintore: TipoPresidioEstintore
    private lateinit var tipoEstintoreTitleTv: TextView // estintori_title
    private lateinit var numeroProgressivoTv: TextView // numero_progressivo_value_tv
    private lateinit var vecchioCodiceTv: TextView // vecchio_codice_value_tv
    private lateinit var ubicazioneTv: TextView // ubicazione_value_tv
    /**
     * The record the form is filled from. Null means an empty form: loadPresidioData only clears
     * the text fields, and initCustomClasseDiIncendio only marks the pre-selection as done.
     */
    var datiIniziali: PresidioDomainModel? = null
    private lateinit var tipoAttivita: TipoAttivita
    /**
     * True for SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE. loadPresidioData and
     * initClasseDiIncendio disable each input after its value has been written.
     */
    private var readOnly: Boolean = false
    /**
     * Stays -1 until an index is assigned, which is not a valid list position.
     */
    // index di classiIncendioCustom selezionata durante la configurazione con presenza di classiIncendioCustomLl
    var classiIncendioCustomIndexSelected: Int  = -1
    // peso considerato quando ho configurato l'estintore da aggiungere con presenza di classiIncendioCustomLl
    var pesoForIncendioCustomIndexSelected: String  = ""
    /**
     * Container of the custom fire-class spinner. It is always shown or hidden opposite to
     * classiIncendioManualeLl, and populateDatiPresidioModel checks whether it is visible to
     * decide where the class comes from.
     */
    private lateinit var classiIncendioCustomLl: LinearLayout
    private lateinit var classiIncendioCustomerSpinner: Spinner
    /**
     * Created on the first rebuild of the custom list and refilled in place on later rebuilds, so
     * the spinner keeps the same adapter instance.
     */
    private var spinnerClassiIncendioCustomArrayAdapter: ArrayAdapter<String>? = null
    /**
     * Parallel to classiIncendioCustom: index i in both lists refers to the same entry. Index 0 is
     * a blank placeholder and the last index is the altro entry.
     */
    var classiIncendioDomainModelCustomArray: MutableList<ClasseIncendioDomainModel> = ArrayList()
    var classiIncendioCustom: MutableList<String> = ArrayList()
    /**
     * Unfiltered fire classes for this extinguisher's sigla, as loaded from the cache.
     * setClassiIncendioForActualPeso filters them by the selected weight.
     */
    var toOrderClasseIncendioDomainModelCustom: MutableList<ClasseIncendioDomainModel> =
        ArrayList()
    /**
     * Each model list here pairs with its *Array twin at the same index, and index 0 is a blank
     * placeholder in both. Model lists supply chiave, while the string arrays supply the valore
     * texts the spinners show.
     */
    var pesiCarrelati: MutableList<DatiPresidiDomainModel> = ArrayList()
    var pesiCarrelatiArray: MutableList<String> = ArrayList()
    var pesiPortatili: MutableList<DatiPresidiDomainModel> = ArrayList()
    var pesiPortatiliArray: MutableList<String> = ArrayList()
    /**
     * Source of both capacity spinners. getClasseDiFuoco reads them by spinner position, and
     * initClasseDiIncendio matches them by valore.
     */
    var capacitaCarrelati: MutableList<DatiPresidiDomainModel> = ArrayList()
    var capacitaPortatili: MutableList<DatiPresidiDomainModel> = ArrayList()
    var capacitaCarrelatiArray: MutableList<String> = ArrayList()
    var capacitaPortatiliArray: MutableList<String> = ArrayList()
    /**
     * Holds the two groups of capacity and fire-class checkboxes. It is shown whenever the custom
     * spinner container is hidden.
     */
    private lateinit var classiIncendioManualeLl: LinearLayout

    private lateinit var pesoSpinner: Spinner      // peso_spinner
    private lateinit var pesoTitleTv: TextView     // peso_title_tv
    private lateinit var pesoValueEt: EditText     // peso_value_et
    private lateinit var capacitaSpinner: Spinner  // capacita_spinner
    private lateinit var capacitaValueEt: EditText // capacita_value_et
    private lateinit var capacita2Spinner: Spinner  // capacita_2_spinner
    private lateinit var capacita2ValueEt: EditText // capacita_2_value_et

    // Classi fuoco
    private lateinit var classeFuocoACb: android.widget.CheckBox // classe_fuoco_a_cb
    private lateinit var classeFuocoBcCb: android.widget.CheckBox    // classe_fuoco_bc_cb
    private lateinit var classeFuocoDCb: android.widget.CheckBox // classe_fuoco_d_cb
    private lateinit var classeFuocoFCb: android.widget.CheckBox // classe_fuoco_f_cb
    private lateinit var classeFuocoBCb: android.widget.CheckBox // classe_fuoco_b_cb

    private lateinit var classeFuoco2ACb: android.widget.CheckBox // classe_fuoco_2_a_cb
    private lateinit var classeFuoco2BcCb: android.widget.CheckBox    // classe_fuoco_2_bc_cb
    private lateinit var classeFuoco2DCb: android.widget.CheckBox // classe_fuoco_2_d_cb
    private lateinit var classeFuoco2FCb: android.widget.CheckBox // classe_fuoco_2_f_cb
    private lateinit var classeFuoco2BCb: android.widget.CheckBox // classe_fuoco_2_b_cb

    // idrici
    private lateinit var scadenzaAnalisiSchiumaMeseEt: EditText
    private lateinit var scadenzaAnalisiSchiumaAnnoEt: EditText

    private lateinit var ultimaAnalisiSchiumaMeseEt: EditText
    private lateinit var ultimaAnalisiSchiumaAnnoEt: EditText

    private lateinit var annoFabbricazioneAnnoEt: EditText
    // Scadenze
    private lateinit var scadenzaRevisioneMeseEt: EditText
    private lateinit var scadenzaRevisioneAnnoEt: EditText

    private lateinit var scadenzaCollaudoMeseEt: EditText
    private lateinit var scadenzaCollaudoAnnoEt: EditText

    private lateinit var scadenzaAnalisiSchiumaLl: LinearLayout
    private lateinit var ultimaAnalisiSchiumaLl: LinearLayout
    private lateinit var ultimoControlloMeseEt: EditText
    private lateinit var ultimoControlloAnnoEt: EditText
    private lateinit var dataUltimaSorveglianzaView: CompoundDialogDateView
    private lateinit var dataFineVitaView: CompoundMonthYearDateView
    private lateinit var dataUltimaAttivitaInternaView: CompoundDialogDateView

    /**
     * Second capacity and fire-class group. It is hidden for CO2 types, and getClasseDiFuoco then
     * builds the class from the first group alone.
     */
    private lateinit var capacitaEClasseFuoco2Ll: LinearLayout

    /**
     * Assigned by setContextValues or setDataIntoView. It is used for resources, keyboard hiding,
     * the data provider and the error popup.
     */
    private lateinit var activity: Activity

    /**
     * Notified through onDataInserted once validation yields no message. It can be null after
     * setDataIntoView, and then goNext does nothing.
     */
    private var listener: OnPresidioDataListener? = null

    private lateinit var noteTv: TextView // note_value_tv
    /**
     * Makes sure the stored class is pre-selected in the custom spinner at most once, rather than
     * again on every later weight change.
     */
    private var initialCustomClasseIncendioLoaded: Boolean? = false

    /**
     * Runs getDataFromDB off the main thread. SupervisorJob keeps one failed child from cancelling
     * the others.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Cancelling here stops a pending load from touching the views after detach. Coroutines
     * launched later in the cancelled scope are cancelled at once, so re-attaching does not
     * restart loading.
     */
    override fun onDetachedFromWindow() {
        scope.cancel() // cancella tutte le coroutine lanciate con questa scope

        super.onDetachedFromWindow()
    }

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
     * All three constructors end here. It inflates the layout into this view, then binds and wires
     * the views; no context values exist yet at this point.
     */
    private fun init(context: Context) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.component_form_view_estintori, this, true)
        orientation = VERTICAL

        // Must follow the inflate call, because the ids only exist inside the inflated layout.
        initUiRefs()
        // Only attaches listeners. They read tipoEstintore and the lists when they fire, not now.
        configUiRefs()
    }

    /**
     * Required entry point after construction. It stores the context fields, derives readOnly and
     * starts the asynchronous load; classeRischioSede is only logged.
     */
    fun setContextValues(
        activity: Activity,
        tipoAttivita: TipoAttivita,
        tipoPresidio: TipoPresidioEstintore,
        presidioDomainModel: PresidioDomainModel?,
        classeRischioSede: String?,
        listener: OnPresidioDataListener,
    ) {
        this.listener = listener
        this.tipoAttivita = tipoAttivita
        // Replacement, QR change and inspection show the record without allowing edits. Every
        // other activity type keeps the inputs enabled.
        this.readOnly = (tipoAttivita == TipoAttivita.SOSTITUZIONE || tipoAttivita == TipoAttivita.CAMBIO_QRCODE)
                || tipoAttivita == TipoAttivita.ISPEZIONE

        this.activity = activity
        this.datiIniziali = presidioDomainModel
        this.tipoEstintore = tipoPresidio

        Log.d(TAG, "XX--classeRischioSede-->" + classeRischioSede)
        Log.d(TAG, "XX--tipoEstintore-->" + this.tipoEstintore)

        // populateUI reads tipoAttivita and tipoEstintore, so the assignments above have to come
        // first.
        populateUI()
        // Needs activity, which is only assigned above.
        addCloseKeyboardOnShowSpinners()
    }

    /**
     * Binds every lateinit view field. Any later access to a field missing from this list would
     * throw.
     */
    private fun initUiRefs() {
        mainLl = findViewById(R.id.main_form_ll)
        salvaDatiButton = findViewById(R.id.fine_b)

        tipoEstintoreTitleTv = findViewById(R.id.estintori_title)
        scadenzaAnalisiSchiumaLl = findViewById(R.id.scadenza_analisi_schiuma_ll)
        ultimaAnalisiSchiumaLl = findViewById(R.id.ultima_analisi_schiuma_ll)
        numeroProgressivoTv = findViewById(R.id.numero_progressivo_value_tv)
        vecchioCodiceTv = findViewById(R.id.vecchio_codice_value_tv)
        ubicazioneTv = findViewById(R.id.ubicazione_value_tv)

        classiIncendioCustomLl = findViewById(R.id.classi_incendio_custom_ll)
        classiIncendioCustomerSpinner = findViewById(R.id.classi_incendio_custom_spinner)

        classiIncendioManualeLl = findViewById(R.id.classi_incendio_manuale_ll)
        pesoSpinner = findViewById(R.id.peso_spinner)
        pesoTitleTv = findViewById(R.id.peso_title_tv)
        pesoValueEt = findViewById(R.id.peso_value_et)
        capacitaSpinner = findViewById(R.id.capacita_spinner)
        capacitaValueEt = findViewById(R.id.capacita_value_et)
        capacita2Spinner = findViewById(R.id.capacita_2_spinner)
        capacita2ValueEt = findViewById(R.id.capacita_2_value_et)

        classeFuocoACb = findViewById(R.id.classe_fuoco_a_cb)
        classeFuocoBcCb = findViewById(R.id.classe_fuoco_bc_cb)
        classeFuocoDCb = findViewById(R.id.classe_fuoco_d_cb)
        classeFuocoFCb = findViewById(R.id.classe_fuoco_f_cb)
        classeFuocoBCb = findViewById(R.id.classe_fuoco_b_cb)

        classeFuoco2ACb = findViewById(R.id.classe_fuoco_2_a_cb)
        classeFuoco2BcCb = findViewById(R.id.classe_fuoco_2_bc_cb)
        classeFuoco2DCb = findViewById(R.id.classe_fuoco_2_d_cb)
        classeFuoco2FCb = findViewById(R.id.classe_fuoco_2_f_cb)
        classeFuoco2BCb = findViewById(R.id.classe_fuoco_2_b_cb)

        capacitaEClasseFuoco2Ll = findViewById(R.id.capacita_e_classe_fuoco_2_ll)

        scadenzaAnalisiSchiumaMeseEt = findViewById(R.id.scadenza_analisi_schiuma_mese_et)
        scadenzaAnalisiSchiumaAnnoEt = findViewById(R.id.scadenza_analisi_schiuma_anno_et)

        ultimaAnalisiSchiumaMeseEt = findViewById(R.id.ultima_analisi_schiuma_mese_et)
        ultimaAnalisiSchiumaAnnoEt = findViewById(R.id.ultima_analisi_schiuma_anno_et)

        annoFabbricazioneAnnoEt = findViewById(R.id.anno_fabbricazione_anno_et)

        scadenzaRevisioneMeseEt = findViewById(R.id.scadenza_revisione_mese_et)
        scadenzaRevisioneAnnoEt = findViewById(R.id.scadenza_revisione_anno_et)

        scadenzaCollaudoMeseEt = findViewById(R.id.scadenza_collaudo_mese_et)
        scadenzaCollaudoAnnoEt = findViewById(R.id.scadenza_collaudo_anno_et)

        ultimoControlloMeseEt = findViewById(R.id.ultimo_controllo_mese_et)
        ultimoControlloAnnoEt = findViewById(R.id.ultimo_controllo_anno_et)

        dataUltimaSorveglianzaView =
            findViewById<CompoundDialogDateView>(R.id.data_ultima_sorveglianza_view)

        dataFineVitaView = findViewById<CompoundMonthYearDateView>(R.id.data_fine_vita_view)

        dataUltimaAttivitaInternaView =
            findViewById<CompoundDialogDateView>(R.id.data_ultima_attivita_interna_view)

        noteTv = findViewById(R.id.note_value_tv)
    }

    private fun configUiRefs() {
        // Per il calcolo delle scadenze ad ogni modifica dell'anno di produzione
        annoFabbricazioneAnnoEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // no op
            }

            // Only an exactly four-character numeric text triggers the calculation. Partial input
            // while typing, such as "202", yields null and leaves the deadline fields untouched.
            override fun afterTextChanged(s: Editable?) {
                val insertedDateString = s.toString()
                val insertedDateOrPassedDateNormalizedYear = when {
                    insertedDateString.length == "yyyy".length
                            && Utils.isANumber(insertedDateString) -> Utils.fromStringToInt(insertedDateString)
                    else -> null
                }
                insertedDateOrPassedDateNormalizedYear?.let { insertedDateOrPassedDate ->
                    // recupero scadenze
                    val scadenze = tipoEstintore.calculateScadenze(insertedDateOrPassedDate)

                    // The alert only informs the user. The calculated deadlines below are still
                    // written.
                    if (scadenze.showWarning2024) {
                        Utils.showAlert(
                            context,
                            "Attenzione",
                            "Verificare mese di produzione dell'estintore " +
                                    "e modificare le date di scadenza come previsto dalla normativa " +
                                    "UNI 9994-1:2024 per i prodotti dal 09/2024"
                        )
                    }

                    // Imposto scadenze
                    scadenze.let {
                        // Imposto data di collaudo da data di produzione + mesi per collaudo
                        val monthsAfterCollaudo = scadenze.collaudoMonths
                        // A negative month count means this type has no collaudo deadline, so both
                        // collaudo fields keep what they held.
                        if (monthsAfterCollaudo >= 0) {
                            // NOTA: devo mettere come data iniziale 01/mese/anno
                            val dateInsertedOrPssedAnno =
                                DateUtils.getFirstDateOf(insertedDateOrPassedDate)
                            val dateScadenzaWithAddedMonthForCollaudo =
                                DateUtils.addMonths(dateInsertedOrPssedAnno, monthsAfterCollaudo)
                            // recupero anno e mese della scadenza collaudo
                            val yearForCollaudo =
                                DateUtils.getYearOf(dateScadenzaWithAddedMonthForCollaudo).toString()
                            val monthForCollaudo =
                                DateUtils.getMonthOf(dateScadenzaWithAddedMonthForCollaudo).toString()

                            // inserisco
                            scadenzaCollaudoAnnoEt.setText(yearForCollaudo)
                            scadenzaCollaudoMeseEt.setText(monthForCollaudo)
                        }

                        // Per revisione
                        val monthsAfterRevisione = scadenze.revisioneMonths
                        // As for collaudo: a negative count leaves the revisione fields as they
                        // were. So a type can fill either deadline on its own.
                        if (monthsAfterRevisione >= 0) {
                            // NOTA: devo mettere come data iniziale 01/mese/anno
                            val dateInsertedOrPssedAnno =
                                DateUtils.getFirstDateOf(insertedDateOrPassedDate)
                            val dateScadenzaWithAddedMonthForRevisione =
                                DateUtils.addMonths(dateInsertedOrPssedAnno, monthsAfterRevisione)
                            // recupero anno e mese della scadenza revisione
                            val yearForRev =
                                DateUtils.getYearOf(dateScadenzaWithAddedMonthForRevisione)
                            val monthForRev =
                                DateUtils.getMonthOf(dateScadenzaWithAddedMonthForRevisione)

                            // inserisco
                            scadenzaRevisioneAnnoEt.setText(yearForRev.toString())
                            scadenzaRevisioneMeseEt.setText(monthForRev.toString())
                        }
                    }
                }
            }
        })

        // salva
        salvaDatiButton.setOnClickListener {
            checkDati()
        }
        // Stays hidden until refreshUIRespectTipoEstintore runs after loading, so saving cannot
        // start before the spinner lists exist.
        salvaDatiButton.visibility = GONE

        // --------------------------------------------------------
        // Clicks
        // --------------------------------------------------------
        pesoSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // The selected weight is cleared first, so it stays empty while the custom spinner is
            // hidden. A later rebuild with an empty weight offers only the blank and altro
            // entries.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // alla selezione di un peso ricalcolo i tipi di classi di incendio, se lo spinner delle classi custom è visibile
                pesoForIncendioCustomIndexSelected = ""
                if (classiIncendioCustomerSpinner.visibility == View.VISIBLE) {
                    // Takes the displayed text, so custom classes are matched on their peso
                    // against the valore text, not the chiave. Example: choosing "6" keeps only
                    // the entries whose peso equals "6", ignoring case.
                    pesoForIncendioCustomIndexSelected = parent?.getItemAtPosition(position).toString()
                    setClassiIncendioForActualPeso()
                    Log.d(TAG, "classiIncendioCustom--->peso selected")
                    // Runs after the rebuild so the stored class is compared with the new labels.
                    // The loaded flag limits it to one successful pre-selection.
                    initCustomClasseDiIncendio()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        classiIncendioCustomerSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Selecting the altro label switches to the checkbox groups and resets the index, so
            // populateDatiPresidioModel builds the class from the checkboxes. The next rebuild of
            // the list shows the custom spinner again.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (classiIncendioCustomerSpinner.visibility == View.VISIBLE) {
                    if (classiIncendioCustom[position].equals(resources.getString(R.string.classe_incendio_altro), true)) {
                        classiIncendioCustomLl.visibility = GONE
                        classiIncendioManualeLl.visibility = VISIBLE
                        classiIncendioCustomIndexSelected = -1
                    } else {
                        // Position 0 is the blank placeholder. It is stored, but
                        // populateDatiPresidioModel only accepts indexes above 0, so choosing it
                        // falls back to the checkboxes.
                        classiIncendioCustomIndexSelected = position
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Applies the same keyboard-hiding helper to spinners, month and year fields and checkboxes.
     * It needs activity, which is why setContextValues calls it last.
     */
    private fun addCloseKeyboardOnShowSpinners() {
        Utils.hideKeyboardWhenSpinnerIsShown(activity, pesoSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, capacitaSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, capacita2Spinner)

        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimaAnalisiSchiumaMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimaAnalisiSchiumaAnnoEt)

        Utils.hideKeyboardWhenSpinnerIsShown(activity, annoFabbricazioneAnnoEt)

        Utils.hideKeyboardWhenSpinnerIsShown(activity, scadenzaRevisioneMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, scadenzaRevisioneAnnoEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, scadenzaCollaudoMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, scadenzaCollaudoAnnoEt)

        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimoControlloMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimoControlloAnnoEt)

        // Classi di fuoco
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classeFuocoACb)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classeFuocoBcCb)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classeFuocoDCb)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classeFuocoFCb)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classeFuocoBCb)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classeFuoco2ACb)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classeFuoco2BcCb)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classeFuoco2DCb)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classeFuoco2FCb)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classeFuoco2BCb)
    }

    /**
     * Here only the button label depends on the activity type. The layout and field values follow
     * later, once getDataFromDB finishes.
     */
    private fun populateUI() {
        when (tipoAttivita) {
            TipoAttivita.CONTROLLO -> {
                salvaDatiButton.text = activity.resources.getString(R.string.effettua_controllo)
            }
            TipoAttivita.SORVEGLIANZA -> {
                salvaDatiButton.text = activity.resources.getString(R.string.effettua_sorveglianza)
            }
            TipoAttivita.SOSTITUZIONE -> {
                salvaDatiButton.text = activity.resources.getString(R.string.effettua_sostituzione)
            }
            TipoAttivita.CAMBIO_QRCODE -> {
                salvaDatiButton.text = activity.resources.getString(R.string.effettua_cambio_qr)
            }
            TipoAttivita.ISPEZIONE -> {
                salvaDatiButton.text = activity.resources.getString(R.string.fine)
            }
            else -> {
                salvaDatiButton.text = activity.resources.getString(R.string.salva_dati)
            }
        }
        // Returns at once. The form is laid out and filled later on the main thread.
        getDataFromDB()
    }

    // Shows or hides the weight, capacity and foam analysis fields according to the extinguisher type.
    fun refreshUIRespectTipoEstintore() {
        Log.d(TAG, "XX--refreshUIRespectTipoEstintore-->" + tipoEstintore)
        mainLl.visibility = View.VISIBLE

        if (mainLl.visibility == View.VISIBLE) {
            Log.d(TAG, "XX--refreshUIRespectTipoEstintore:tipoEstintore:" + tipoEstintore)
            // The title comes from the registry, and the button becomes visible only at this
            // point.
            tipoEstintoreTitleTv.text = TipoPresidioRegistry.getInstance().getName(tipoEstintore)
            salvaDatiButton.visibility = View.VISIBLE

            pesoSpinner.visibility = View.VISIBLE
            pesoTitleTv.text = resources.getString(R.string.peso, tipoEstintore.capacityUnit)

             // carrelato is checked before portatile, so a type flagged as both uses the carrelato
             // lists. A type that is neither gets an empty adapter and the free-text weight field.
             val aa: ArrayAdapter<String> = if (tipoEstintore.isCarrelato) {
                 val arrayList: MutableList<String> = ArrayList()
                 // Copies the labels, so the adapter does not share the field's list.
                 arrayList.addAll(pesiCarrelatiArray)
                 pesoSpinner.visibility = View.VISIBLE
                 pesoValueEt.visibility = View.GONE
                 ArrayAdapter(context, android.R.layout.simple_spinner_item, arrayList)
            } else {
                if (tipoEstintore.isPortatile) {
                     val arrayList: MutableList<String> = ArrayList()
                     arrayList.addAll(pesiPortatiliArray)
                     pesoSpinner.visibility = View.VISIBLE
                     pesoValueEt.visibility = View.GONE
                     ArrayAdapter(context, android.R.layout.simple_spinner_item, arrayList)
                 } else {
                    pesoSpinner.visibility = View.GONE
                    pesoValueEt.visibility = View.VISIBLE
                    ArrayAdapter(context, android.R.layout.simple_spinner_item, ArrayList())
                }
            }
            // Adapter position i matches index i of pesiCarrelati or pesiPortatili.
            // populateDatiPresidioModel relies on this when it reads selectedItemPosition.
            pesoSpinner.adapter = aa

            if (tipoEstintore.isCarrelato) {
                capacitaSpinner.visibility = View.VISIBLE
                capacitaValueEt.visibility = View.GONE
                // toTypedArray copies the labels at this moment. The spinner only sees a newer
                // list after another refresh.
                val aa1 = ArrayAdapter(context, android.R.layout.simple_spinner_item, capacitaCarrelatiArray.toTypedArray())
                capacitaSpinner.adapter = aa1
            } else {
                if (tipoEstintore.isPortatile) {
                    capacitaSpinner.visibility = View.VISIBLE
                    capacitaValueEt.visibility = View.GONE
                    val aa1 = ArrayAdapter(context, android.R.layout.simple_spinner_item, capacitaPortatiliArray.toTypedArray())
                    capacitaSpinner.adapter = aa1
                } else {
                    capacitaSpinner.visibility = View.GONE
                    capacitaValueEt.visibility = View.VISIBLE
                }
            }

            // For CO2 the second group is hidden, and getClasseDiFuoco needs only the first group.
            if (tipoEstintore.isCO2) {
                capacitaEClasseFuoco2Ll.visibility = View.GONE
            } else {
                capacitaEClasseFuoco2Ll.visibility = View.VISIBLE
            }

            // Same type rule as the first capacity spinner, so both spinners show identical lists.
            if (tipoEstintore.isCarrelato) {
                capacita2Spinner.visibility = View.VISIBLE
                capacita2ValueEt.visibility = View.GONE
                val aa2 = ArrayAdapter(context, android.R.layout.simple_spinner_item, capacitaCarrelatiArray.toTypedArray())
                capacita2Spinner.adapter = aa2
            } else {
                if (tipoEstintore.isPortatile) {
                    capacita2Spinner.visibility = View.VISIBLE
                    capacita2ValueEt.visibility = View.GONE
                    val aa2 = ArrayAdapter(context, android.R.layout.simple_spinner_item, capacitaPortatiliArray.toTypedArray())
                    capacita2Spinner.adapter = aa2
                } else {
                    capacita2Spinner.visibility = View.GONE
                    capacita2ValueEt.visibility = View.VISIBLE
                }
            }

            // The foam analysis fields exist only for idrico types. populateDatiPresidioModel and
            // checkDatiPresidio likewise read and check them only for idrico.
            if (tipoEstintore.isIdrico) {
                scadenzaAnalisiSchiumaLl.visibility = View.VISIBLE
                ultimaAnalisiSchiumaLl.visibility = View.VISIBLE
            } else {
                scadenzaAnalisiSchiumaLl.visibility = View.GONE
                ultimaAnalisiSchiumaLl.visibility = View.GONE
            }
        } else {
            salvaDatiButton.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the custom list: a blank entry, then every entry whose peso matches the selected
     * weight, then an altro entry. Example: weight "6" with entries of peso 6, 6 and 9 yields four
     * rows: blank, the two matches, altro. If the full list is empty, the checkbox groups are
     * shown instead.
     */
    private fun setClassiIncendioForActualPeso() {
        if (!toOrderClasseIncendioDomainModelCustom.isEmpty()) {
            val classeIncendioAltro = resources.getString(R.string.classe_incendio_altro)
            // Both lists get new instances. The adapter still holds the list it was created with,
            // which is why the else branch below refills it with clear and addAll.
            classiIncendioDomainModelCustomArray = ArrayList<ClasseIncendioDomainModel>()
            classiIncendioCustom = ArrayList<String>()
            classiIncendioDomainModelCustomArray.add(ClasseIncendioDomainModel("", "", ""))
            // An empty weight skips the filter, leaving only the blank and altro rows.
            if (pesoForIncendioCustomIndexSelected.length > 0) {
                for (classeIncendioDomainModel in toOrderClasseIncendioDomainModelCustom) {
                    if (classeIncendioDomainModel.peso
                            .equals(pesoForIncendioCustomIndexSelected, ignoreCase = true)
                    ) {
                        classiIncendioDomainModelCustomArray.add(classeIncendioDomainModel)
                    }
                }
            }
            classiIncendioDomainModelCustomArray.add(
                ClasseIncendioDomainModel(
                    classeIncendioAltro,
                    classeIncendioAltro,
                    classeIncendioAltro
                )
            )
            // ricostruisco array per lo spinner
            for (pc in classiIncendioDomainModelCustomArray) {
                // Labels are blank for the placeholder, the altro text for the altro row, and
                // classeIncendio otherwise. initCustomClasseDiIncendio compares the stored class
                // against these same labels.
                if (pc.tipoEstintore.length == 0) {
                    classiIncendioCustom.add("")
                } else {
                    if (pc.tipoEstintore.equals(classeIncendioAltro, ignoreCase = true)) {
                        classiIncendioCustom.add(classeIncendioAltro)
                    } else {
                        classiIncendioCustom.add(pc.classeIncendio)
                    }
                }
            }
            // spinner con classi incendio
            if (spinnerClassiIncendioCustomArrayAdapter == null) {
                spinnerClassiIncendioCustomArrayAdapter = ArrayAdapter<String>(
                    context,
                    android.R.layout.simple_spinner_item,
                    classiIncendioCustom
                )
                classiIncendioCustomerSpinner.adapter = spinnerClassiIncendioCustomArrayAdapter
            } else {
                spinnerClassiIncendioCustomArrayAdapter?.clear()
                spinnerClassiIncendioCustomArrayAdapter?.addAll(classiIncendioCustom)
                spinnerClassiIncendioCustomArrayAdapter?.notifyDataSetChanged()
            }
            // Showing the custom container hides the checkboxes. Every branch keeps the two
            // containers mutually exclusive.
            classiIncendioCustomLl.visibility = VISIBLE
            classiIncendioManualeLl.visibility = GONE
        } else {
            // nascondo modulo classi incendio custom
            classiIncendioCustomLl.visibility = GONE
            // mostra modulo classi incendio manuale
            classiIncendioManualeLl.visibility = VISIBLE
        }
    }

    /**
     * Loads the data for the extinguisher's category and its fire classes from
     * PresidioSpinnerDataCache on the IO scope. It splits the rows by proprieta into four groups,
     * sorts each group and replaces the shared lists, then switches to Main to lay out and fill
     * the form.
     */
    private fun getDataFromDB() {
        Log.d(TAG, "getDataFromDB")
        scope.launch {
            val tempCapCarrellati = ArrayList<DatiPresidiDomainModel>()
            val tempCapPortatili = ArrayList<DatiPresidiDomainModel>()
            val tempPesoCarrellati = ArrayList<DatiPresidiDomainModel>()
            val tempPesoPortatili = ArrayList<DatiPresidiDomainModel>()
            // dati per campi spinner presidio
            val category = TipoPresidioRegistry.getCategory(tipoEstintore)
            val temp = PresidioSpinnerDataCache.getByCategory(category)
            Log.d(TAG, "#datiPresidi:" + temp.size)
            // proprieta is matched ignoring case. Rows with any other proprieta are dropped.
            for (dpdm in temp) {
                if (dpdm.proprieta.equals("capacita_carrelati", ignoreCase = true)) {
                    tempCapCarrellati.add(dpdm)
                } else if (dpdm.proprieta.equals(
                        "capacita_portatili",
                        ignoreCase = true
                    )
                ) {
                    tempCapPortatili.add(dpdm)
                } else if (dpdm.proprieta.equals("peso_carrellati", ignoreCase = true)) {
                    tempPesoCarrellati.add(dpdm)
                } else if (dpdm.proprieta.equals("peso_portatili", ignoreCase = true)) {
                    tempPesoPortatili.add(dpdm)
                }
            }
            // pesi e capacità
            capacitaCarrelati = ArrayList<DatiPresidiDomainModel>()
            capacitaCarrelatiArray = ArrayList<String>()
            capacitaPortatili = ArrayList<DatiPresidiDomainModel>()
            capacitaPortatiliArray = ArrayList<String>()
            pesiCarrelati = ArrayList<DatiPresidiDomainModel>()
            pesiCarrelatiArray = ArrayList<String>()
            pesiPortatili = ArrayList<DatiPresidiDomainModel>()
            pesiPortatiliArray = ArrayList<String>()
            // Sorted by the digits in chiave, so "2" comes before "12", where string order would
            // give "12" first. Keys without digits count as 0, and the sort is stable, so equal
            // keys keep their cache order.
            Collections.sort(
                tempCapCarrellati,
                Comparator { o1, o2 ->
                    extractInt(o1.chiave) - extractInt(
                        o2.chiave
                    )
                })
            // The placeholder at index 0 keeps model and label lists aligned with spinner
            // positions and gives the spinner an empty first choice.
            capacitaCarrelati.add(DatiPresidiDomainModel())
            capacitaCarrelatiArray.add("")
            for (dpdm in tempCapCarrellati) {
                capacitaCarrelati.add(dpdm)
                capacitaCarrelatiArray.add(dpdm.valore)
            }
            Collections.sort(
                tempCapPortatili,
                Comparator { o1, o2 ->
                    extractInt(o1.chiave) - extractInt(
                        o2.chiave
                    )
                })
            capacitaPortatili.add(DatiPresidiDomainModel())
            capacitaPortatiliArray.add("")
            for (dpdm in tempCapPortatili) {
                capacitaPortatili.add(dpdm)
                capacitaPortatiliArray.add(dpdm.valore)
            }
            Collections.sort(
                tempPesoCarrellati,
                Comparator { o1, o2 ->
                    extractInt(o1.chiave) - extractInt(
                        o2.chiave
                    )
                })
            pesiCarrelati.add(DatiPresidiDomainModel())
            pesiCarrelatiArray.add("")
            for (dpdm in tempPesoCarrellati) {
                pesiCarrelati.add(dpdm)
                pesiCarrelatiArray.add(dpdm.valore)
            }
            Collections.sort(
                tempPesoPortatili,
                Comparator { o1, o2 ->
                    extractInt(o1.chiave) - extractInt(
                        o2.chiave
                    )
                })
            pesiPortatili.add(DatiPresidiDomainModel())
            pesiPortatiliArray.add("")
            for (dpdm in tempPesoPortatili) {
                pesiPortatili.add(dpdm)
                pesiPortatiliArray.add(dpdm.valore)
            }
            // classi incendio
            val siglaTipoPresidio = tipoEstintore.sigla()
            // Stored unfiltered. setClassiIncendioForActualPeso filters it by weight.
            toOrderClasseIncendioDomainModelCustom =
                PresidioSpinnerDataCache.getClassiIncendio(siglaTipoPresidio).toMutableList()

            // update ui
            withContext(Dispatchers.Main) {
                // Spinner views may only be touched on the main thread.
                // create array classi incendio for peso de/selected
                setClassiIncendioForActualPeso()
                // Must follow the custom list rebuild. refreshUIRespectTipoEstintore installs the
                // adapters before loadPresidioData selects positions in them, and selecting a
                // weight can then fire the weight listener, which rebuilds the custom list and
                // pre-selects the stored class.
                reloadPresidioAfterRefresh()
            }
        }
    }

    // Fills the form fields from the initial data and sets which fields are editable;
    // without data or connectivity the text fields are cleared.
    internal fun loadPresidioData() {
        val dati = this.datiIniziali
        // Missing connectivity is handled like a missing record: only the four text fields are
        // cleared, and nothing is disabled even when readOnly is set.
        if(dati == null || !Utils.isConnectivityAvailable(context)){
            Log.d(TAG, "loadPresidioData-EMPTY-CENSIMENTO")
            numeroProgressivoTv.text = ""
            vecchioCodiceTv.text = ""
            ubicazioneTv.text = ""
            noteTv.text = ""
            return
        }


        Log.d(TAG, "loadPresidioData-LOAD EXISTS")

        if(dati.numeroProgressivo.isNullOrEmpty())
            numeroProgressivoTv.text = ""
        else
            numeroProgressivoTv.text = dati.numeroProgressivo
        // Re-enabled before readOnly is applied, so the field follows the current flag.
        numeroProgressivoTv.isEnabled = true
        if(readOnly)
            numeroProgressivoTv.isEnabled = false

        // A stored old code leaves the enabled state untouched; only an empty one explicitly
        // enables the field.
        if(dati.vecchioCodice.isNullOrEmpty()) {
            vecchioCodiceTv.text = ""
            vecchioCodiceTv.isEnabled = true
        }
        else {
            vecchioCodiceTv.text = dati.vecchioCodice
            Log.d(TAG, "vecchioCodiceTv disabled!")
        }
        if(readOnly) {
            Log.d(TAG, "vecchioCodiceTv disabled 2")
            vecchioCodiceTv.isEnabled = false
        }


        ubicazioneTv.text = dati.ubicazione
        ubicazioneTv.isEnabled = true
        if(readOnly)
            ubicazioneTv.isEnabled = false


        pesoSpinner.isEnabled = true
        val peso = dati.peso
        // A weight that is null, 0 or below leaves the weight spinner and text field as they were.
        if(peso != null && peso > 0) {
            val listDataCombo =
                if(tipoEstintore.isCarrelato) pesiCarrelati
                else if(tipoEstintore.isPortatile) pesiPortatili
                else emptyList()
            // After loading, both lists hold at least the placeholder, so an empty list here means
            // the type is neither carrelato nor portatile, and the weight goes into the text
            // field.
            if(listDataCombo.isNotEmpty()) {
                // Selects the first entry whose numeric key equals the weight
                for ((index, domainModel) in listDataCombo.withIndex()) {
                    // Matches on chiave, while the spinner shows valore. Example: peso 6 selects
                    // the row whose chiave is "6". If no row matches, the selection stays where it
                    // was.
                    val chiave = if (Utils.isANumber(domainModel.chiave)) domainModel.chiave.toInt() else null
                    if (chiave != null && chiave > 0 && chiave == peso) {
                        pesoSpinner.setSelection(index)
                        break
                    }
                }
            } else {
                pesoValueEt.setText(dati.peso.toString())
            }
        }
        if(readOnly) {
            pesoSpinner.isEnabled = false
            pesoValueEt.isEnabled = false
        }

        // Parses the stored class into capacities and checkboxes. The custom spinner is
        // pre-selected separately, through the weight listener.
        initClasseDiIncendio(dati.classeIncendio)
        // The fields below follow one pattern: an empty stored value enables the input, a stored
        // value is written into it, and readOnly then disables it.
        if(dati.annoFabbricazione.isNullOrEmpty())
            annoFabbricazioneAnnoEt.isEnabled = true
        else
            annoFabbricazioneAnnoEt.setText(dati.annoFabbricazione)
        if(readOnly)
            annoFabbricazioneAnnoEt.isEnabled = false


        if(dati.scadenzaRevisione.isNullOrEmpty()) {
            scadenzaRevisioneMeseEt.isEnabled = true
            scadenzaRevisioneAnnoEt.isEnabled = true
        }
        else {
            preSelectedValueMonthYearOf(scadenzaRevisioneMeseEt,
                    scadenzaRevisioneAnnoEt,
                dati.scadenzaRevisione)
        }
        if(readOnly) {
            scadenzaRevisioneMeseEt.isEnabled = false
            scadenzaRevisioneAnnoEt.isEnabled = false
        }


        if(dati.scadenzaCollaudo.isNullOrEmpty()) {
            scadenzaCollaudoMeseEt.isEnabled = true
            scadenzaCollaudoAnnoEt.isEnabled = true
        }
        else {
            preSelectedValueMonthYearOf(scadenzaCollaudoMeseEt,
                scadenzaCollaudoAnnoEt,
                dati.scadenzaCollaudo)
        }
        if(readOnly) {
            scadenzaCollaudoMeseEt.isEnabled = false
            scadenzaCollaudoAnnoEt.isEnabled = false
        }



        if(dati.ultimoControllo.isNullOrEmpty()) {
            ultimoControlloMeseEt.isEnabled = true
            ultimoControlloAnnoEt.isEnabled = true
        }
        else {
            preSelectedValueMonthYearOf(ultimoControlloMeseEt,
                    ultimoControlloAnnoEt,
                dati.ultimoControllo)
        }
        // During CONTROLLO the last check date is locked as well, even when the form is otherwise
        // editable.
        if(readOnly || tipoAttivita == TipoAttivita.CONTROLLO) {
            ultimoControlloMeseEt.isEnabled = false
            ultimoControlloAnnoEt.isEnabled = false
        }

        dataUltimaSorveglianzaView.setDate(dati.ultimaSorveglianza)
        // The date for the current activity type is locked: the surveillance date here during
        // SORVEGLIANZA, and below the internal activity date during ATTIVITA_INTERNA.
        dataUltimaSorveglianzaView.setReadOnly(readOnly || tipoAttivita == TipoAttivita.SORVEGLIANZA)

        dataFineVitaView.setDate(dati.dataFineVita)
        dataFineVitaView.setReadOnly(readOnly)

        dataUltimaAttivitaInternaView.setDate(dati.dataUltimaAttivitaInterna)
        dataUltimaAttivitaInternaView.setReadOnly(readOnly || tipoAttivita == TipoAttivita.ATTIVITA_INTERNA)

        if(dati.scadenzaAnalisiSchiuma.isNullOrEmpty()) {
            scadenzaAnalisiSchiumaMeseEt.isEnabled = true
            scadenzaAnalisiSchiumaAnnoEt.isEnabled = true
        }
        else {
            preSelectedValueMonthYearOf(scadenzaAnalisiSchiumaMeseEt,
                    scadenzaAnalisiSchiumaAnnoEt,
                dati.scadenzaAnalisiSchiuma)
        }
        if(readOnly) {
            scadenzaAnalisiSchiumaMeseEt.isEnabled = false
            scadenzaAnalisiSchiumaAnnoEt.isEnabled = false
        }


        if(dati.ultimaAnalisiSchiuma.isNullOrEmpty()) {
            ultimaAnalisiSchiumaMeseEt.isEnabled = true
            ultimaAnalisiSchiumaAnnoEt.isEnabled = true
        }
        else {
            preSelectedValueMonthYearOf(ultimaAnalisiSchiumaMeseEt,
                    ultimaAnalisiSchiumaAnnoEt,
                dati.ultimaAnalisiSchiuma)
        }
        if(readOnly) {
            ultimaAnalisiSchiumaMeseEt.isEnabled = false
            ultimaAnalisiSchiumaAnnoEt.isEnabled = false
        }


        // An empty stored note leaves whatever text the field already held.
        if(!dati.note.isNullOrEmpty())
            noteTv.text = dati.note
        noteTv.isEnabled = true
        if(readOnly)
            noteTv.isEnabled = false
    }

    /**
     * Expects "month/year". Null, empty text or any other number of slash-separated parts writes
     * nothing. Example: "3/2026" writes "03" and "2026", while "12/2026" and "03/2026" pass
     * unchanged.
     */
    private fun preSelectedValueMonthYearOf(
        etM: EditText,
        etY: EditText,
        valueYM: String?
    ) {
        var m: String
        Log.d(TAG, "valueYM:$valueYM")
        if (!valueYM.isNullOrEmpty()) {
            val values: List<String> = valueYM.split("/")
            if (values.size == 2) {
                m = values[0]

                // Pads a single-digit month with a leading zero
                if (
                    !(m.startsWith("0"))
                ) {
                    if (m.length == 1 && Utils.isANumber(m)) {
                        val mOIntNumber = m.toInt()
                        if (mOIntNumber != 0 && mOIntNumber < 10) {
                            m = ("0$m")
                        }
                    }
                }

                etM.setText(m)

                val y = values[1]
                etY.setText(y)
            }
        }
    }

    /**
     * Pre-selects the stored classeIncendio in the custom spinner by comparing it with each label,
     * ignoring case. The loop has no break, so with duplicate labels the last match is selected.
     * Without a record it only marks the pre-selection as done.
     */
    private fun initCustomClasseDiIncendio() {
        var classeIncendio = ""

        val dati: PresidioDomainModel? = datiIniziali

        if (dati != null) {
            if (!dati.classeIncendio.isNullOrEmpty())
                classeIncendio = dati.classeIncendio.toString()

            // The flag is set before searching, so a stored class missing from the current
            // weight's list is not looked for again after later weight changes.
            if (initialCustomClasseIncendioLoaded != true && classeIncendio.isNotEmpty() && classiIncendioCustom.isNotEmpty()) {
                initialCustomClasseIncendioLoaded = true
                Log.d(TAG, "classiIncendioCustom--->" + classiIncendioCustom.size)
                var index = -1
                for (value: String in classiIncendioCustom) {
                    index++
                    Log.d(TAG, "classiIncendioCustom--->value:" + value)
                    Log.d(TAG, "classiIncendioCustom--->classeIncendio:" + classeIncendio)
                    if (classeIncendio.equals(value, ignoreCase = true)) {
                        Log.d(TAG, "classiIncendioCustom--->PRESAAA:classeIncendio:" + classeIncendio)
                        classiIncendioCustomerSpinner.setSelection(index)
                        // A stored class equal to the altro label switches the form to the
                        // checkbox groups, just as choosing altro by hand does.
                        if (classiIncendioCustom[index].equals(
                                resources.getString(R.string.classe_incendio_altro),
                                ignoreCase = true
                            )
                        ) {
                            classiIncendioCustomLl.setVisibility(View.GONE)
                            classiIncendioManualeLl.setVisibility(View.VISIBLE)
                            classiIncendioCustomIndexSelected = -1
                        } else {
                            classiIncendioCustomIndexSelected = index
                        }
                    }
                }
            }
        } else {
            initialCustomClasseIncendioLoaded = true
        }
    }

    // Reads the fire class text (capacity and classes, up to two groups), ticks the matching
    // checkboxes, selects the matching spinner entries and disables the controls when read only.
    private fun initClasseDiIncendio(classeIncendio: String?){
        Log.d(TAG, "classeIncendio--->"+classeIncendio)
        // Null or empty text leaves every control's value as it was.
        if(!classeIncendio.isNullOrEmpty()){

            // A character-level state machine. State 0 reads the first capacity digits, 1 the
            // first class letters, 2 the second capacity digits and 3 the second class letters.
            // Example: "6abc9bd" gives 6, "abc", 9 and "bd". Digits after the second letters end
            // the scan.
            var capacita1 = StringBuilder()
            var tipo1 = StringBuilder()

            var capacita2 = StringBuilder()
            var tipo2 = StringBuilder()

            var i = 0
            for (c in classeIncendio.toCharArray()) {

                var appChar = c.toString()

                when(i){

                    0 -> {

                        // A letter before any digit ends the loop at once, leaving all four parts
                        // empty, so no control changes.
                        if(Utils.isANumber(appChar)){
                            capacita1.append(appChar)
                        }else if(capacita1.isNotEmpty()){
                            i=1
                            tipo1.clear()
                            tipo1.append(appChar)
                        }else{
                            break
                        }

                    }

                    1 -> {

                        if(Utils.isANumber(appChar)){
                            i=2
                            capacita2.clear()
                            capacita2.append(appChar)
                        }else{
                            tipo1.append(appChar)
                        }
                    }

                    2 -> {

                        if(Utils.isANumber(appChar)){
                            capacita2.append(appChar)
                        }else{
                            tipo2.clear()
                            tipo2.append(appChar)
                            i=3
                        }

                    }

                    else -> {

                        if(!Utils.isANumber(appChar)){
                            tipo2.append(appChar)
                        }else {
                            break
                        }

                    }

                }

            }

            //first
            if(capacita1.isNotEmpty() && Utils.isANumber(capacita1.toString())){
                val capint1 = capacita1.toString().toInt()
                if(capint1>0){
                    // Capacity rows are matched by valore, unlike the weight, which is matched by
                    // chiave. Example: capacity 6 selects the first row whose valore parses to 6.
                    val capList = when {
                        tipoEstintore.isCarrelato -> capacitaCarrelati
                        tipoEstintore.isPortatile -> capacitaPortatili
                        else -> emptyList() //altro tipo di estintore
                    }
                    if(capList.isNotEmpty()){
                        for((pos, dp) in capList.withIndex()){
                            val pint = if(Utils.isANumber(dp.valore)) dp.valore.toInt() else null
                            if(pint!=null && pint>0){
                                if(pint==capint1){
                                    capacitaSpinner.setSelection(pos)
                                    break
                                }
                            }
                        }
                    }else{
                        // Only types that are neither carrelato nor portatile reach this branch,
                        // so the capacity goes into the visible text field.
                        capacitaValueEt.setText(capint1.toString())
                    }
                }
            }
            // contains ignores the position of a letter. Example: "abc" checks A and BC, and the
            // loop below leaves B unchecked because its b is followed by c.
            if(tipo1.isNotEmpty()){
                if(tipo1.toString().lowercase().contains("a")) classeFuocoACb.isChecked = true
                if(tipo1.toString().lowercase().contains("d")) classeFuocoDCb.isChecked = true
                if(tipo1.toString().lowercase().contains("f")) classeFuocoFCb.isChecked = true
                if(tipo1.toString().lowercase().contains("bc")) classeFuocoBcCb.isChecked = true
                //controllo speciale per b (da evitare indicazioni con "bc", tipo "5bc" che non deve spuntare sia B che C)
                val c1String = tipo1.toString().toCharArray()
                // B is checked only for a b that is last or not followed by c. Example: "bcb"
                // checks BC above and, through the final b, B here; "ab" checks A and B.
                for(i in c1String.indices) {
                    if(c1String[i].toString().equals("b", ignoreCase = true)){
                        if(i == tipo1.length-1){ //è l'ultima lettera ed è 'b'
                            classeFuocoBCb.isChecked = true
                            break
                        }
                        val cStri = tipo1.toString().toCharArray()
                        if(!cStri[i+1].toString().equals("c", ignoreCase = true)) {
                            //dopo b non c'è "c" (ok perché si è gia valutata quella su bc qua sopra
                            classeFuocoBCb.isChecked = true
                            break
                        }
                    }
                }
            }

            //second
            if(capacita2.isNotEmpty() && Utils.isANumber(capacita2.toString())){
                // Same capacity matching as for the first group, but on capacita2Spinner or
                // capacita2ValueEt.
                val capint2 = capacita2.toString().toInt()
                if(capint2>0){
                    val capList = when {
                        tipoEstintore.isCarrelato -> capacitaCarrelati
                        tipoEstintore.isPortatile -> capacitaPortatili
                        else -> emptyList() //altro tipo di estintore
                    }
                    // An empty list means the type is neither carrelato nor portatile. The text
                    // field is filled, and the loop below has nothing to scan.
                    if(capList.isEmpty()){
                        capacita2ValueEt.setText(capint2.toString())
                    }
                    for((pos, dp) in capList.withIndex()){
                        val pint = if(Utils.isANumber(dp.valore)) dp.valore.toInt() else null
                        if(pint!=null && pint>0){
                            if(pint==capint2){
                                capacita2Spinner.setSelection(pos)
                                break
                            }
                        }
                    }
                }
            }
            // Same letter rules as the first group, applied to the second set of checkboxes.
            if(tipo2.isNotEmpty()){
                if(tipo2.toString().lowercase().contains("a")) classeFuoco2ACb.isChecked = true
                if(tipo2.toString().lowercase().contains("d")) classeFuoco2DCb.isChecked = true
                if(tipo2.toString().lowercase().contains("f")) classeFuoco2FCb.isChecked = true
                if(tipo2.toString().lowercase().contains("bc")) classeFuoco2BcCb.isChecked = true
                //controllo speciale per b (da evitare indicazioni con "bc", tipo "5bc" che non deve spuntare sia B che C)
                val c2String = tipo2.toString().toCharArray()
                for(i in c2String.indices) {
                    if(c2String[i].toString().equals("b", ignoreCase = true)){
                        if(i == tipo2.length-1){ //è l'ultima lettera ed è 'b'
                            classeFuoco2BCb.isChecked = true
                            break
                        }
                        val cStri = tipo2.toString().toCharArray()
                        if(!cStri[i+1].toString().equals("c", ignoreCase = true)) {
                            //dopo b non c'è "c" (ok perché si è gia valutata quella su bc qua sopra
                            classeFuoco2BCb.isChecked = true
                            break
                        }
                    }
                }
            }

        }

            // Disables the capacity inputs, the custom class spinner and all class checkboxes
            // after their values have been set.
            if(readOnly){
                // Runs even when the class text is null or empty, so read-only forms lock these
                // controls anyway.
                capacitaSpinner.isEnabled = false
                capacitaValueEt.isEnabled = false
                classiIncendioCustomerSpinner.isEnabled = false
                classeFuocoACb.isEnabled = false
                classeFuocoDCb.isEnabled = false
                classeFuocoFCb.isEnabled = false
                classeFuocoBcCb.isEnabled = false
                classeFuocoBCb.isEnabled = false

                capacita2Spinner.isEnabled = false
                capacita2ValueEt.isEnabled = false
                classeFuoco2ACb.isEnabled = false
                classeFuoco2DCb.isEnabled = false
                classeFuoco2FCb.isEnabled = false
                classeFuoco2BcCb.isEnabled = false
                classeFuoco2BCb.isEnabled = false
            }
    }

	/**
	 * Routes the save button by activity type. Data-collecting activities validate the form;
	 * SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE go straight on; any other type does nothing.
	 */
	private fun checkDati(){
		Utils.hideKeyboard(activity)
		when(tipoAttivita) {
			TipoAttivita.CONTROLLO,
			TipoAttivita.SORVEGLIANZA,
			TipoAttivita.CENSIMENTO,
			TipoAttivita.ATTIVITA_INTERNA -> {
				checkDatiPresidio()
			}
			TipoAttivita.SOSTITUZIONE,
			TipoAttivita.CAMBIO_QRCODE,
			TipoAttivita.ISPEZIONE-> {
				skipDatiPresidio()
			}
			else -> {}
		}
	}

	/**
	 * The empty message makes validateInput call the listener at once, without writing the form
	 * into the model.
	 */
	private fun skipDatiPresidio(){
		validateInput("")
	}

	// Collects every validation message, one per line, and passes them to validateInput
	private fun checkDatiPresidio(){
		// Writes the form into the provider's model first, so every check below sees the current
		// input.
		populateDatiPresidioModel()
		// If the activity is not a DatiPresidioProvider, or its model is null, nothing happens: no
		// popup and no listener call.
		when(activity) {
			is DatiPresidioProvider -> {
				val provider = (activity as DatiPresidioProvider)
				provider.datiPresidio?.let { datiPresidio ->
					var errorMessage = ""
					// Each non-empty message is appended, with a newline only once the text
					// already has content. Example: two failing checks produce "first\nsecond".
					var value = PresidioValidationMessages.checkNumeroProgressivo(datiPresidio, context)
					if (value.isNotEmpty()) {
						if (errorMessage.isNotEmpty()) {
							errorMessage += "\n"
						}
						errorMessage += value
					}
					value = PresidioValidationMessages.checkVecchioCodice(datiPresidio, context)
					if (value.isNotEmpty()) {
						if (errorMessage.isNotEmpty()) {
							errorMessage += "\n"
						}
						errorMessage += value
					}
					value = PresidioValidationMessages.checkUbicazione(datiPresidio, context)
					if (value.isNotEmpty()) {
						if (errorMessage.isNotEmpty()) {
							errorMessage += "\n"
						}
						errorMessage += value
					}
					value = PresidioValidationMessages.checkClasseDiFuoco(datiPresidio, context)
					if (value.isNotEmpty()) {
						if (errorMessage.isNotEmpty()) {
							errorMessage += "\n"
						}
						errorMessage += value
					}
					value = PresidioValidationMessages.checkAnnoDiFabbricazione(datiPresidio, context)
					if (value.isNotEmpty()) {
						if (errorMessage.isNotEmpty()) {
							errorMessage += "\n"
						}
						errorMessage += value
					}
					value = PresidioValidationMessages.checkDataUltimoControllo(datiPresidio, context)
					if (value.isNotEmpty()) {
						if (errorMessage.isNotEmpty()) {
							errorMessage += "\n"
						}
						errorMessage += value
					}
					value = PresidioValidationMessages.checkDataFineVita(datiPresidio, context)
					if (value.isNotEmpty()) {
						if (errorMessage.isNotEmpty()) {
							errorMessage += "\n"
						}
						errorMessage += value
					}
					// The foam checks apply only to idrico types, matching when their fields are
					// visible.
					if (tipoEstintore.isIdrico) {
						value = PresidioValidationMessages.checkScadenzaAnalisiSchiuma(datiPresidio, context)
						if (value.isNotEmpty()) {
							if (errorMessage.isNotEmpty()) {
								errorMessage += "\n"
							}
							errorMessage += value
						}
						value = PresidioValidationMessages.checkUltimqAnalisiSchiuma(datiPresidio, context)
						if (value.isNotEmpty()) {
							if (errorMessage.isNotEmpty()) {
								errorMessage += "\n"
							}
							errorMessage += value
						}
					}
					validateInput(errorMessage)
				}
			}
		}
	}

    // Fills the presidio data model with the values entered in the view's fields:
    // location, dates, weight, fire class and maintenance deadlines.
    private fun populateDatiPresidioModel() {
        val datiPresidio = if (activity is DatiPresidioProvider) {
            (activity as DatiPresidioProvider).datiPresidio
        } else {
            null
        }
        // A null model, as when the activity is not a provider, skips every assignment.
        datiPresidio?.let { datiPresidioModel ->
            datiPresidioModel.numeroProgressivo = numeroProgressivoTv.text.toString()
            datiPresidioModel.ubicazione = ubicazioneTv.text.toString()
            datiPresidioModel.vecchioCodice = vecchioCodiceTv.text.toString()
            datiPresidioModel.note = noteTv.text.toString()

            datiPresidioModel.tipologia = tipoEstintore.sigla()

            // The custom class is used only when its container is visible and a row other than the
            // placeholder is selected. Otherwise the checkboxes build the class.
            if (classiIncendioCustomLl.visibility == View.VISIBLE &&
                classiIncendioCustomIndexSelected > 0
            ) {
                // Valid because classiIncendioCustom, which the spinner shows, was built from this
                // list in the same order.
                datiPresidioModel.classeIncendio = classiIncendioDomainModelCustomArray[classiIncendioCustomIndexSelected].classeIncendio
                if (tipoEstintore.isCarrelato) {
                    // The selected position indexes pesiCarrelati because the spinner adapter was
                    // built from pesiCarrelatiArray in the same order. peso is written only when
                    // chiave is numeric; otherwise the model keeps its previous peso.
                    pesiCarrelati[pesoSpinner.selectedItemPosition].chiave.let {
                        if (Utils.isANumber(it)) {
                            datiPresidioModel.peso = Utils.fromStringToInt(it)
                        }
                    }
                } else {
                    if (tipoEstintore.isPortatile) {
                        pesiPortatili[pesoSpinner.selectedItemPosition].chiave.let {
                            if (Utils.isANumber(it)) {
                                datiPresidioModel.peso = Utils.fromStringToInt(it)
                            }
                        }
                    } else {
                        // Types that are neither carrelato nor portatile take the weight from the
                        // free-text field, under the same numeric rule.
                        pesoValueEt.text?.toString().orEmpty().let {
                            if (Utils.isANumber(it)) {
                                datiPresidioModel.peso = Utils.fromStringToInt(it)
                            }
                        }
                    }
                }
            } else {
                // The weight rules are the same as in the custom branch; only the source of the
                // class differs.
                datiPresidioModel.classeIncendio = getClasseDiFuoco()
                if (tipoEstintore.isCarrelato) {
                    pesiCarrelati[pesoSpinner.selectedItemPosition].chiave.let {
                        if (Utils.isANumber(it)) {
                            datiPresidioModel.peso = Utils.fromStringToInt(it)
                        }
                    }
                } else {
                    if (tipoEstintore.isPortatile) {
                        pesiPortatili[pesoSpinner.selectedItemPosition].chiave.let {
                            if (Utils.isANumber(it)) {
                                datiPresidioModel.peso = Utils.fromStringToInt(it)
                            }
                        }
                    } else {
                        pesoValueEt.text?.toString().orEmpty().let {
                            if (Utils.isANumber(it)) {
                                datiPresidioModel.peso = Utils.fromStringToInt(it)
                            }
                        }
                    }
                }
            }

            // Written as typed, even when empty or not four digits. The year check is left to
            // checkAnnoDiFabbricazione.
            datiPresidioModel.annoFabbricazione = annoFabbricazioneAnnoEt.text?.toString().orEmpty()

            // Deadlines are stored as MM/YYYY. Example: month "3" and year "2030" give "03/2030",
            // while "12" stays as it is. An empty or non-numeric part leaves the model's previous
            // value.
            var monthStr = scadenzaCollaudoMeseEt.text?.toString().orEmpty()
            val yearStr = scadenzaCollaudoAnnoEt.text?.toString().orEmpty()
            if (monthStr.length > 0 && yearStr.length > 0) {
                if (Utils.isANumber(monthStr) && Utils.isANumber(yearStr)) {
                    val m = monthStr.toInt()
                    if (m in 1..9 && monthStr.length == 1) {
                        monthStr = "0$monthStr"
                    }
                    datiPresidioModel.scadenzaCollaudo = "$monthStr/$yearStr"
                }
            }

            monthStr = scadenzaRevisioneMeseEt.text?.toString().orEmpty()
            val yearRevStr = scadenzaRevisioneAnnoEt.text?.toString().orEmpty()
            if (monthStr.length > 0 && yearRevStr.length > 0) {
                if (Utils.isANumber(monthStr) && Utils.isANumber(yearRevStr)) {
                    val m = monthStr.toInt()
                    if (m in 1..9 && monthStr.length == 1) {
                        monthStr = "0$monthStr"
                    }
                    datiPresidioModel.scadenzaRevisione = "$monthStr/$yearRevStr"
                }
            }

            monthStr = ultimoControlloMeseEt.text?.toString().orEmpty()
            val yearUltStr = ultimoControlloAnnoEt.text?.toString().orEmpty()
            if (monthStr.length > 0 && yearUltStr.length > 0) {
                if (Utils.isANumber(monthStr) && Utils.isANumber(yearUltStr)) {
                    val m = monthStr.toInt()
                    if (m in 1..9 && monthStr.length == 1) {
                        monthStr = "0$monthStr"
                    }

                    datiPresidioModel.ultimoControllo = "$monthStr/$yearUltStr"
                }
            }

            // The compound views may return null, which is stored as an empty string.
            datiPresidioModel.ultimaSorveglianza = dataUltimaSorveglianzaView.getDate().orEmpty()
            datiPresidioModel.dataFineVita = dataFineVitaView.getDate().orEmpty()
            datiPresidioModel.dataUltimaAttivitaInterna = dataUltimaAttivitaInternaView.getDate().orEmpty()

            // Here the month is padded before the year is checked, but the stored result follows
            // the same rule: both parts must be numeric.
            if (tipoEstintore.isIdrico) {
                monthStr = scadenzaAnalisiSchiumaMeseEt.text?.toString().orEmpty()
                // scadenza analisi schiuma
                val yeartr = scadenzaAnalisiSchiumaAnnoEt.text?.toString().orEmpty()
                if (monthStr.length > 0 && yeartr.length > 0) {
                    if (Utils.isANumber(monthStr)) {
                        val m = monthStr.toInt()
                        if (m in 1..9) {
                            if (monthStr.length == 1) {
                                monthStr = "0$monthStr"
                            }
                        }
                        if (Utils.isANumber(yeartr)) {
                            datiPresidioModel.scadenzaAnalisiSchiuma = "$monthStr/$yeartr"
                        }
                    }
                }

                // ultima analisi schiuma
                monthStr = ultimaAnalisiSchiumaMeseEt.text?.toString().orEmpty()
                val year2tr = ultimaAnalisiSchiumaAnnoEt.text?.toString().orEmpty()
                if (monthStr.length > 0 && year2tr.length > 0) {
                    if (Utils.isANumber(monthStr)) {
                        val m = monthStr.toInt()
                        if (m in 1..9) {
                            if (monthStr.length == 1) {
                                monthStr = "0$monthStr"
                            }
                        }
                        if (Utils.isANumber(year2tr)) {
                            datiPresidioModel.ultimaAnalisiSchiuma = "$monthStr/$year2tr"
                        }
                    }
                }
            }
        }
    }

    /**
     * Alternative to setContextValues that only stores references. It sets no readOnly or
     * tipoAttivita and starts no loading, and a later getDataFromDB replaces the capacity lists
     * passed here.
     */
    fun setDataIntoView(activity : Activity, listener : OnPresidioDataListener?, tipoEstintore : TipoPresidioEstintore, capacitaCarrelati : MutableList<DatiPresidiDomainModel>, capacitaPortatili : MutableList<DatiPresidiDomainModel>){
        this.activity = activity
        this.listener = listener
        this.tipoEstintore = tipoEstintore
        this.capacitaCarrelati = capacitaCarrelati
        this.capacitaPortatili = capacitaPortatili
    }

    // Capacity comes from the spinner when the free-text field is hidden
    private fun getClasseDiFuoco(): String {
        // The spinner is used when the text field is hidden, and its position indexes the capacity
        // list. A type that is neither carrelato nor portatile yields an empty capacity here.
        val valore = if (capacitaValueEt.visibility == View.GONE) {
            if (tipoEstintore.isCarrelato) capacitaCarrelati[capacitaSpinner.selectedItemPosition].valore
            else if (tipoEstintore.isPortatile) capacitaPortatili[capacitaSpinner.selectedItemPosition].valore
            else ""
        } else capacitaValueEt.text?.toString() ?: ""
        // Letters are joined in the fixed order a, bc, d, f, b. Example: capacity 6 with A and B
        // gives "6ab", which initClasseDiIncendio parses back into the same boxes.
        val classe = "${if(classeFuocoACb.isChecked) "a" else ""}${if(classeFuocoBcCb.isChecked) "bc" else ""}${if(classeFuocoDCb.isChecked) "d" else ""}${if(classeFuocoFCb.isChecked) "f" else ""}${if(classeFuocoBCb.isChecked) "b" else ""}"
        val valore2 = if (capacita2ValueEt.visibility == View.GONE) {
            if (tipoEstintore.isCarrelato) capacitaCarrelati[capacita2Spinner.selectedItemPosition].valore
            else if (tipoEstintore.isPortatile) capacitaPortatili[capacita2Spinner.selectedItemPosition].valore
            else ""
        } else capacita2ValueEt.text?.toString() ?: ""
        val classe2 = "${if(classeFuoco2ACb.isChecked) "a" else ""}${if(classeFuoco2BcCb.isChecked) "bc" else ""}${if(classeFuoco2DCb.isChecked) "d" else ""}${if(classeFuoco2FCb.isChecked) "f" else ""}${if(classeFuoco2BCb.isChecked) "b" else ""}"
        // CO2 needs only the first group; other types need both capacities and both class sets, or
        // the result is empty. Example: "6ab" and "9bc" give "6ab9bc".
        return if (tipoEstintore.isCO2) {
            if (valore.isEmpty() || classe.isEmpty()) "" else "$valore$classe"
        } else {
            if (valore.isEmpty() || classe.isEmpty() || valore2.isEmpty() || classe2.isEmpty()) "" else "$valore$classe$valore2$classe2"
        }
    }

    /**
     * An empty message moves on through the listener. Otherwise a popup is shown only when the
     * activity is a BaseActivity.
     */
    private fun validateInput(errorMessage: String) {
        if(errorMessage.isEmpty()){
            goNext()
        } else {
            (activity as? BaseActivity)?.showErrorPopup(errorMessage)
        }
    }

    /**
     * Does nothing when no listener is set.
     */
    private fun goNext(){
        listener?.onDataInserted()
    }
    
    /**
     * The layout must be set before the values: the adapters have to exist before loadPresidioData
     * selects positions in them.
     */
    internal fun reloadPresidioAfterRefresh() {
        refreshUIRespectTipoEstintore()
        loadPresidioData()
    }

    companion object{
        private val TAG = EstintoreView::class.simpleName

        /**
         * Keeps only the digits and parses them. Example: "12 kg" gives 12, "1,5" gives 15, and ""
         * or "kg" give 0.
         */
        private fun extractInt(s: String): Int {
            val num = s.replace("\\D".toRegex(), "")
            // return 0 if no digits found
            return if (num.length == 0) 0 else num.toInt()
        }
    }

}
