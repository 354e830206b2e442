/*
 * A vertical form for sprinkler system data: construction inflates the layout, binds every view
 * and gives each spinner an empty adapter. The host then calls setContextValues. That fixes the
 * activity type and the read-only mode, sets the button label and starts a background load of the
 * spinner options. Once the options arrive they are sorted and copied on the main thread into
 * paired model and label lists. The spinners are then rebound and the stored presidio values are
 * selected and shown. Pressing the button either copies every field into the host activity's
 * shared model, runs the validators and reports to the listener or an error popup, or reports
 * straight away, depending on the activity type.
 */
package srl.m3s.faro.app.ui.shared.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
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

// A linear layout holding the form for a sprinkler plant.
/**
 * Form for sprinkler system data: one spinner per field, each fed by its own option list or by the
 * shared yes/no resource array. Each category keeps a model list and a label list with matching
 * indexes. The form copies the field values into the presidio data model and reports either the
 * inserted data or an error message.
 *
 * Every view and state field here is lateinit, so all of them must be bound before any method is
 * used.
 */
class ImpiantiSprinklerView : LinearLayout {

    /**
     * Host activity set by setContextValues. It supplies the resources for the button text, the
     * keyboard helpers and, through casts, the shared datiPresidio model and the error popup. It
     * must be assigned before populateUI or checkDati runs, or the lateinit access throws.
     */
    private lateinit var activity: Activity
    /**
     * Notified only when validation yields an empty message. It stays null until setContextValues,
     * so a save before then reports nothing.
     */
    private var listener: OnPresidioDataListener? = null
    private lateinit var mainLl: LinearLayout
    /**
     * Chooses the button label, whether saving runs the validators, and whether the last internal
     * activity date can be edited.
     */
    private lateinit var tipoAttivita: TipoAttivita
    /**
     * True for SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE. loadPresidioData uses it to disable
     * every input it fills.
     */
    private var readOnly: Boolean = false
    /**
     * Stored values shown by loadPresidioData. When it is null, that method only clears the text
     * fields.
     */
    private var datiIniziali: PresidioDomainModel? = null
    /**
     * Background loads run on the IO dispatcher. The SupervisorJob keeps a failing child from
     * cancelling the scope's job. Once onDetachedFromWindow cancels the scope, any later launch
     * from getDataFromDB starts already cancelled and never reaches the UI.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private lateinit var salvaDatiButton: Button
    private lateinit var impiantoSprinklerTitleTv: TextView
    private lateinit var numeroProgressivoTv: TextView
    private lateinit var ubicazioneTv: TextView

    private lateinit var normaNfpa13Cb: CheckBox
    private lateinit var normaNfra15Cb: CheckBox
    private lateinit var normaUlfmCb: CheckBox
    private lateinit var normaUni9489Cb: CheckBox
    private lateinit var normaUni12845Cb: CheckBox

    private lateinit var tipoImpiantoSpinner: Spinner
    private lateinit var valvolaModelloTv: TextView
    private lateinit var valvolaDiametroSpinner: Spinner
    private lateinit var valvolaAttaccoSpinner: Spinner
    private lateinit var valvolaProduttoreTv: TextView
    private lateinit var valvolaPnSpinner: Spinner

    private lateinit var flussostatiPresentiSpinner: Spinner
    private lateinit var flussostatiQuantitaTv: TextView
    private lateinit var flussostatiModelloTv: TextView
    private lateinit var flussostatiDiametroTv: TextView

    private lateinit var pressostatiTipoSpinner: Spinner
    private lateinit var pressostatiMarcaTv: TextView
    private lateinit var pressostatiModelloTv: TextView

    private lateinit var diluvioAttivazioneSpinner: Spinner

    private lateinit var sprinklerProduttoreTv: TextView
    private lateinit var sprinklerErogatoriTv: TextView
    private lateinit var sprinklerAttaccoSpinner: Spinner
    private lateinit var sprinklerTipo1Spinner: Spinner
    private lateinit var sprinklerTipo2Spinner: Spinner
    private lateinit var sprinklerTipo3Spinner: Spinner
    private lateinit var sprinklerTipo4Spinner: Spinner
    private lateinit var sprinklerTipo5Spinner: Spinner
    private lateinit var sprinklerTipo6Spinner: Spinner
    private lateinit var sprinklerTipo7Spinner: Spinner
    private lateinit var coloreSpinner: Spinner
    private lateinit var altezzaErogatoreTv: TextView

    private lateinit var alimentazioniAcquedottiCb: CheckBox
    private lateinit var alimentazioniSerbatoioGravitaCb: CheckBox
    private lateinit var alimentazioniPompeCb: CheckBox
    private lateinit var alimentazioniSerbatoioVascaCb: CheckBox
    private lateinit var alimentazioniMotopompeCb: CheckBox

    private lateinit var ricambiSpinner: Spinner
    private lateinit var barRilevatiTv: TextView
    private lateinit var ultimaManutenzioneMeseEt: EditText
    private lateinit var ultimaManutenzioneAnnoEt: EditText

    private lateinit var dataFineVitaView: CompoundMonthYearDateView
    private lateinit var dataUltimaAttivitaInternaView: CompoundDialogDateView

    private lateinit var noteTv: TextView

    /**
     * Each list holds the options behind one spinner, and an empty list makes that field null.
     * Option lists start empty, and a spinner bound to an empty list shows no entry and returns
     * null from getSelectedItem.
     */
    private var tipoImpianti = mutableListOf<DatiPresidiDomainModel>()
    private var tipoImpiantoArray = mutableListOf<String>()
    private var valvolaDiametri = mutableListOf<DatiPresidiDomainModel>()
    private var valvolaDiametroArray = mutableListOf<String>()
    private var valvolaAttacchi = mutableListOf<DatiPresidiDomainModel>()
    private var valvolaAttaccoArray = mutableListOf<String>()
    private var valvolaPns = mutableListOf<DatiPresidiDomainModel>()
    private var valvolaPnArray = mutableListOf<String>()
    private var pressostatiTipi = mutableListOf<DatiPresidiDomainModel>()
    private var pressostatiTipoArray = mutableListOf<String>()
    private var diluvioAttivazioni = mutableListOf<DatiPresidiDomainModel>()
    private var diluvioAttivazioneArray = mutableListOf<String>()
    private var sprinklerAttacchi = mutableListOf<DatiPresidiDomainModel>()
    private var sprinklerAttaccoArray = mutableListOf<String>()
    private var sprinklerTipi1 = mutableListOf<DatiPresidiDomainModel>()
    private var sprinklerTipo1Array = mutableListOf<String>()
    private var sprinklerTipi2 = mutableListOf<DatiPresidiDomainModel>()
    private var sprinklerTipo2Array = mutableListOf<String>()
    private var sprinklerTipi3 = mutableListOf<DatiPresidiDomainModel>()
    private var sprinklerTipo3Array = mutableListOf<String>()
    private var sprinklerTipi4 = mutableListOf<DatiPresidiDomainModel>()
    private var sprinklerTipo4Array = mutableListOf<String>()
    private var sprinklerTipi5 = mutableListOf<DatiPresidiDomainModel>()
    private var sprinklerTipo5Array = mutableListOf<String>()
    private var sprinklerTipi6 = mutableListOf<DatiPresidiDomainModel>()
    private var sprinklerTipo6Array = mutableListOf<String>()
    private var sprinklerTipi7 = mutableListOf<DatiPresidiDomainModel>()
    private var sprinklerTipo7Array = mutableListOf<String>()
    private var colori = mutableListOf<DatiPresidiDomainModel>()
    private var coloreArray = mutableListOf<String>()

    /**
     * All three constructors run the same init, so views are bound and spinners have adapters
     * whichever way the view is created, from code or from XML.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Cancelling here stops an option load still in flight from touching the views or calling
     * loadPresidioData after the view has left the window.
     */
    override fun onDetachedFromWindow() {
        scope.cancel()
        super.onDetachedFromWindow()
    }

    private fun init(
        context: Context
    ) {
        // Attaching to this view makes the inflated children its descendants, which the
        // findViewById calls in initUiRefs rely on.
        LayoutInflater.from(context).inflate(R.layout.component_form_view_impianto_sprinkler, this, true)
        orientation = VERTICAL
        // Order matters: the lateinit views must be bound before configUiRefs and refreshUI use
        // them. At this point the option lists are still empty, so each spinner gets an empty
        // adapter until the load finishes.
        initUiRefs()
        configUiRefs()
        refreshUI()

        if (datiIniziali != null) {
            populateUI()
        }
    }

    /**
     * Entry point for the host. It must be called once the view exists and before the user can
     * press the button, because checkDati and populateUI read the lateinit activity and
     * tipoAttivita.
     */
    fun setContextValues(
        activity: Activity,
        tipoAttivita: TipoAttivita,
        presidioDomainModel: PresidioDomainModel?,
        listener: OnPresidioDataListener
    ) {
        this.listener = listener
        this.tipoAttivita = tipoAttivita
        // Any other type, for example CONTROLLO or CENSIMENTO, leaves the form editable.
        this.readOnly = tipoAttivita == TipoAttivita.SOSTITUZIONE || tipoAttivita == TipoAttivita.CAMBIO_QRCODE || tipoAttivita == TipoAttivita.ISPEZIONE

        this.activity = activity
        this.datiIniziali = presidioDomainModel

        // Every field used by populateUI is assigned above, so this call must stay after them. It
        // also starts the asynchronous option load that later fills the form with the values of
        // presidioDomainModel.
        populateUI()
        // Needs activity, which is why it runs only here and not in init.
        this.addCloseKeyboardOnShowSpinners()
    }

    /**
     * Each id must exist in component_form_view_impianto_sprinkler. Every lateinit view is
     * assigned here and nowhere else.
     */
    private fun initUiRefs() {
        mainLl = findViewById(R.id.main_form_ll)

        salvaDatiButton = findViewById(R.id.fine_b)

        impiantoSprinklerTitleTv = findViewById(R.id.impianto_sprinkler_title)

        numeroProgressivoTv = findViewById(R.id.numero_progressivo_value_tv)
        ubicazioneTv = findViewById(R.id.ubicazione_value_tv)

        normaNfpa13Cb = findViewById(R.id.norma_nfpa13_cb)
        normaNfra15Cb = findViewById(R.id.norma_nfra15_cb)
        normaUlfmCb = findViewById(R.id.norma_ulfm_cb)
        normaUni9489Cb = findViewById(R.id.norma_uni9489_cb)
        normaUni12845Cb = findViewById(R.id.norma_uni12845_cb)

        tipoImpiantoSpinner = findViewById(R.id.tipo_impianto_spinner)
        valvolaModelloTv = findViewById(R.id.valvola_modello_value_tv)
        valvolaDiametroSpinner = findViewById(R.id.valvola_diametro_spinner)
        valvolaAttaccoSpinner = findViewById(R.id.valvola_attacco_spinner)
        valvolaProduttoreTv = findViewById(R.id.valvola_produttore_value_tv)
        valvolaPnSpinner = findViewById(R.id.valvola_pn_spinner)

        flussostatiPresentiSpinner = findViewById(R.id.flussostati_presenti_spinner)
        flussostatiQuantitaTv = findViewById(R.id.flussostati_quantita_value_tv)
        flussostatiModelloTv = findViewById(R.id.flussostati_modello_value_tv)
        flussostatiDiametroTv = findViewById(R.id.flussostati_diametro_value_tv)

        pressostatiTipoSpinner = findViewById(R.id.pressostati_tipo_spinner)
        pressostatiMarcaTv = findViewById(R.id.pressostati_marca_value_tv)
        pressostatiModelloTv = findViewById(R.id.pressostati_modello_value_tv)

        diluvioAttivazioneSpinner = findViewById(R.id.diluvio_attivazione_spinner)

        sprinklerProduttoreTv = findViewById(R.id.sprinkler_produttore_value_tv)
        sprinklerErogatoriTv = findViewById(R.id.sprinkler_n_erogatori_value_tv)
        sprinklerAttaccoSpinner = findViewById(R.id.sprinkler_attacco_spinner)
        sprinklerTipo1Spinner = findViewById(R.id.sprinkler_tipo_1_spinner)
        sprinklerTipo2Spinner = findViewById(R.id.sprinkler_tipo_2_spinner)
        sprinklerTipo3Spinner = findViewById(R.id.sprinkler_tipo_3_spinner)
        sprinklerTipo4Spinner = findViewById(R.id.sprinkler_tipo_4_spinner)
        sprinklerTipo5Spinner = findViewById(R.id.sprinkler_tipo_5_spinner)
        sprinklerTipo6Spinner = findViewById(R.id.sprinkler_tipo_6_spinner)
        sprinklerTipo7Spinner = findViewById(R.id.sprinkler_tipo_7_spinner)
        coloreSpinner = findViewById(R.id.sprinkler_colore_spinner)
        altezzaErogatoreTv = findViewById(R.id.sprinkler_altezza_value_tv)

        alimentazioniAcquedottiCb = findViewById(R.id.acquedotto_cb)
        alimentazioniSerbatoioGravitaCb = findViewById(R.id.serbatorio_a_gravita_cb)
        alimentazioniPompeCb = findViewById(R.id.pompe_elettriche_cb)
        alimentazioniSerbatoioVascaCb = findViewById(R.id.serbatoio_vasca_cb)
        alimentazioniMotopompeCb = findViewById(R.id.motopompe_cb)

        ricambiSpinner = findViewById(R.id.ricambi_spinner)
        barRilevatiTv = findViewById(R.id.bar_rilevati_value_tv)
        ultimaManutenzioneMeseEt = findViewById(R.id.ultima_manutenzione_mese_et)
        ultimaManutenzioneAnnoEt = findViewById(R.id.ultima_manutenzione_anno_et)

        dataFineVitaView = findViewById(R.id.data_fine_vita_view)
        dataUltimaAttivitaInternaView = findViewById(R.id.data_ultima_attivita_interna_view)

        noteTv = findViewById(R.id.note_value_tv)
    }

    private fun configUiRefs() {
        // The only path to validation and to the listener callback.
        salvaDatiButton.setOnClickListener {
            checkDati()
        }
        // refreshUI, which runs right after this in init, sets the button back to VISIBLE.
        salvaDatiButton.visibility = View.GONE
    }

    /**
     * method that add to the spinners the hide keyboard on show callback
     */
    private fun addCloseKeyboardOnShowSpinners() {
        Utils.hideKeyboardWhenSpinnerIsShown(activity, tipoImpiantoSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, valvolaDiametroSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, valvolaAttaccoSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, valvolaPnSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, flussostatiPresentiSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, pressostatiTipoSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, diluvioAttivazioneSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinklerAttaccoSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinklerTipo1Spinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinklerTipo2Spinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinklerTipo3Spinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinklerTipo4Spinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinklerTipo5Spinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinklerTipo6Spinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinklerTipo7Spinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, coloreSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ricambiSpinner)
        // The month and year edit texts are passed to the same helper as the spinners.
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimaManutenzioneMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimaManutenzioneAnnoEt)
    }

    /**
     * method that populate the button by activity type
     */
    private fun populateUI() {
        // Types not listed here, such as CENSIMENTO or ATTIVITA_INTERNA, fall to the generic save
        // label.
        val buttonText: String = when (tipoAttivita) {
            TipoAttivita.CONTROLLO -> activity.resources.getString(R.string.effettua_controllo)
            TipoAttivita.SORVEGLIANZA -> activity.resources.getString(R.string.effettua_sorveglianza)
            TipoAttivita.SOSTITUZIONE -> activity.resources.getString(R.string.effettua_sostituzione)
            TipoAttivita.ISPEZIONE -> activity.resources.getString(R.string.fine)
            TipoAttivita.CAMBIO_QRCODE -> activity.resources.getString(R.string.effettua_cambio_qr)
            else -> activity.resources.getString(R.string.salva_dati) // stringa di default
        }
        salvaDatiButton.text = buttonText

        // Runs after the label is set. The load finishes later on the main thread, so the stored
        // values appear only once the options exist to match them against.
        getDataFromDB()
    }


    // Shows the form and binds each spinner to its option list.
    internal fun refreshUI() {
        // The visibility is set just before the check, so the else branch below is not reached
        // from this code.
        mainLl.visibility = View.VISIBLE
        if (mainLl.visibility == View.VISIBLE) {
            impiantoSprinklerTitleTv.text = resources.getString(R.string.impianto_sprinkler)
            salvaDatiButton.visibility = View.VISIBLE
            tipoImpiantoSpinner.visibility = View.VISIBLE
            // Each adapter wraps the label list object itself. updateCacheAndArrays refills those
            // same lists in place, so rebinding after a load shows the new labels, with the blank
            // entry at position 0.
            tipoImpiantoSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, tipoImpiantoArray)
            valvolaDiametroSpinner.visibility = View.VISIBLE
            valvolaDiametroSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, valvolaDiametroArray)
            valvolaAttaccoSpinner.visibility = View.VISIBLE
            valvolaAttaccoSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, valvolaAttaccoArray)
            valvolaPnSpinner.visibility = View.VISIBLE
            valvolaPnSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, valvolaPnArray)
            flussostatiPresentiSpinner.visibility = View.VISIBLE
            // flussostatiPresenti and ricambi take their entries from the yes_no_entries resource,
            // not from the loaded options. Their values are matched by text in loadPresidioData
            // and populateDatiPresidioModel.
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
            coloreSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, coloreArray)
            ricambiSpinner.visibility = View.VISIBLE
            // Assigning a new adapter drops the earlier selection, so loadPresidioData has to run
            // after every refresh to restore the stored values.
            ricambiSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, resources.getStringArray(R.array.yes_no_entries))
        } else {
            salvaDatiButton.visibility = View.GONE
        }
    }

    /**
     * Reads the cached option entries on the IO dispatcher and sorts them into one list per
     * spinner. It then switches to the main thread to refill the field lists and redraw the form.
     */
    private fun getDataFromDB() {
        scope.launch {
            // Collected into local lists first, so the field lists bound to live adapters change
            // only on the main thread.
            val tipoImpiantoL: MutableList<DatiPresidiDomainModel> = ArrayList()
            val valvolaDiametroL: MutableList<DatiPresidiDomainModel> = ArrayList()
            val valvolaAttaccoL: MutableList<DatiPresidiDomainModel> = ArrayList()
            val valvolaPnL: MutableList<DatiPresidiDomainModel> = ArrayList()
            val pressostatiTipoL: MutableList<DatiPresidiDomainModel> = ArrayList()
            val diluvioAttivazioneL: MutableList<DatiPresidiDomainModel> = ArrayList()
            val sprinklerAttaccoL: MutableList<DatiPresidiDomainModel> = ArrayList()
            val sprinklerTipo1L: MutableList<DatiPresidiDomainModel> = ArrayList()
            val sprinklerTipo2L: MutableList<DatiPresidiDomainModel> = ArrayList()
            val sprinklerTipo3L: MutableList<DatiPresidiDomainModel> = ArrayList()
            val sprinklerTipo4L: MutableList<DatiPresidiDomainModel> = ArrayList()
            val sprinklerTipo5L: MutableList<DatiPresidiDomainModel> = ArrayList()
            val sprinklerTipo6L: MutableList<DatiPresidiDomainModel> = ArrayList()
            val sprinklerTipo7L: MutableList<DatiPresidiDomainModel> = ArrayList()
            val coloreL: MutableList<DatiPresidiDomainModel> = ArrayList()

            // Each entry goes to a list by its proprieta, compared without case, so "Colore" and
            // "colore" both land in coloreL. Entries whose proprieta matches none of these are
            // dropped, and the first matching branch wins.
            PresidioSpinnerDataCache.getOrLoad(TipoPresidioGenerico.IMPIANTO_SPRINKLER.sigla()).forEach {
                when {
                    it.proprieta.equals("tipo_impianto", true) -> tipoImpiantoL.add(it)
                    it.proprieta.equals("valvola_diametro", true) -> valvolaDiametroL.add(it)
                    it.proprieta.equals("valvola_attacco", true) -> valvolaAttaccoL.add(it)
                    it.proprieta.equals("valvola_pn", true) -> valvolaPnL.add(it)
                    it.proprieta.equals("pressostati_tipo", true) -> pressostatiTipoL.add(it)
                    it.proprieta.equals("diluvio_attivazione", true) -> diluvioAttivazioneL.add(it)
                    it.proprieta.equals("sprinkler_attacco", true) -> sprinklerAttaccoL.add(it)
                    it.proprieta.equals("sprinkler_tipo_1", true) -> sprinklerTipo1L.add(it)
                    it.proprieta.equals("sprinkler_tipo_2", true) -> sprinklerTipo2L.add(it)
                    it.proprieta.equals("sprinkler_tipo_3", true) -> sprinklerTipo3L.add(it)
                    it.proprieta.equals("sprinkler_tipo_4", true) -> sprinklerTipo4L.add(it)
                    it.proprieta.equals("sprinkler_tipo_5", true) -> sprinklerTipo5L.add(it)
                    it.proprieta.equals("sprinkler_tipo_6", true) -> sprinklerTipo6L.add(it)
                    it.proprieta.equals("sprinkler_tipo_7", true) -> sprinklerTipo7L.add(it)
                    it.proprieta.equals("colore", true) -> coloreL.add(it)
                }
            }

            // Sorts the loaded entries by key and refills the model and label lists,
            // starting with an empty entry for the blank spinner choice.
            fun updateCacheAndArrays(
                models: MutableList<DatiPresidiDomainModel>,
                labels: MutableList<String>,
                loaded: MutableList<DatiPresidiDomainModel>
            ) {
                // Sorted by chiave as text, not as a number. Keys "2", "10" and "1" come out as
                // "1", "10", "2".
                loaded.sortWith { model1, model2 -> model1.chiave.compareTo(model2.chiave) }
                // Clearing both lists before refilling keeps them the same length. A repeated load
                // therefore never appends duplicates or shifts the indexes.
                models.clear()
                labels.clear()
                // The blank model and the empty label share index 0. For every position i,
                // labels[i] is the text of models[i]. With three loaded entries both lists hold
                // four items, and spinner position 2 maps to the second sorted entry.
                models.add(DatiPresidiDomainModel())
                labels.add("")
                for (model in loaded) {
                    models.add(model)
                    labels.add(model.valore)
                }
            }

            // All fifteen lists are refilled before the refresh below. The spinners are rebound
            // and the selections are made against complete lists.
            withContext(Dispatchers.Main) {
            updateCacheAndArrays(tipoImpianti, tipoImpiantoArray, tipoImpiantoL)
            updateCacheAndArrays(valvolaDiametri, valvolaDiametroArray, valvolaDiametroL)
            updateCacheAndArrays(valvolaAttacchi, valvolaAttaccoArray, valvolaAttaccoL)
            updateCacheAndArrays(valvolaPns, valvolaPnArray, valvolaPnL)
            updateCacheAndArrays(pressostatiTipi, pressostatiTipoArray, pressostatiTipoL)
            updateCacheAndArrays(diluvioAttivazioni, diluvioAttivazioneArray, diluvioAttivazioneL)
            updateCacheAndArrays(sprinklerAttacchi, sprinklerAttaccoArray, sprinklerAttaccoL)
            updateCacheAndArrays(sprinklerTipi1, sprinklerTipo1Array, sprinklerTipo1L)
            updateCacheAndArrays(sprinklerTipi2, sprinklerTipo2Array, sprinklerTipo2L)
            updateCacheAndArrays(sprinklerTipi3, sprinklerTipo3Array, sprinklerTipo3L)
            updateCacheAndArrays(sprinklerTipi4, sprinklerTipo4Array, sprinklerTipo4L)
            updateCacheAndArrays(sprinklerTipi5, sprinklerTipo5Array, sprinklerTipo5L)
            updateCacheAndArrays(sprinklerTipi6, sprinklerTipo6Array, sprinklerTipo6L)
            updateCacheAndArrays(sprinklerTipi7, sprinklerTipo7Array, sprinklerTipo7L)
            updateCacheAndArrays(colori, coloreArray, coloreL)

            // The data is read on the IO dispatcher, but the lists backing the spinners and the
            // spinner views themselves are updated on the main thread.
                reloadPresidioAfterRefresh()
            }
        }
    }

    /**
     * Copies datiIniziali into the views and applies readOnly to each input. The spinner
     * selections rely on the option lists filled by getDataFromDB, so it is called from
     * reloadPresidioAfterRefresh after each load.
     */
    fun loadPresidioData() {
        val ctx = context
        val data = datiIniziali
        // Both stored data and a network connection are required. Otherwise only the plain text
        // fields are cleared, and checkboxes, spinners, month, year and dates keep whatever they
        // showed.
        if (data != null && Utils.isConnectivityAvailable(ctx)) {
            numeroProgressivoTv.text = data.numeroProgressivo ?: ""
            numeroProgressivoTv.isEnabled = !readOnly

            ubicazioneTv.text = data.ubicazione ?: ""
            ubicazioneTv.isEnabled = !readOnly

            // A null or empty stored flag leaves the checkbox as it was. "Y" in any case checks
            // it, and any other non-empty value unchecks it. The same rule holds for all ten
            // checkboxes.
            normaNfpa13Cb.apply {
                if (!data.normaNfpa13.isNullOrEmpty()) {
                    isChecked = (data.normaNfpa13.equals("Y", ignoreCase = true))
                }
                isEnabled = !readOnly
            }
            normaNfra15Cb.apply {
                if (!data.normaNfra15.isNullOrEmpty()) {
                    isChecked = (data.normaNfra15.equals("Y", ignoreCase = true))
                }
                isEnabled = !readOnly
            }
            normaUlfmCb.apply {
                if (!data.normaUlfm.isNullOrEmpty()) {
                    isChecked = (data.normaUlfm.equals("Y", ignoreCase = true))
                }
                isEnabled = !readOnly
            }
            normaUni9489Cb.apply {
                if (!data.normaUni9489.isNullOrEmpty()) {
                    isChecked = (data.normaUni9489.equals("Y", ignoreCase = true))
                }
                isEnabled = !readOnly
            }
            normaUni12845Cb.apply {
                if (!data.normaUni12845.isNullOrEmpty()) {
                    isChecked = (data.normaUni12845.equals("Y", ignoreCase = true))
                }
                isEnabled = !readOnly
            }

            // Selects the entry whose chiave parses to a positive int equal to the stored value.
            // For example, stored 3 with models [blank, "1", "3"] selects position 2. If nothing
            // matches, the spinner keeps its current position, and if two entries match, the later
            // one wins. The same loop repeats for every option spinner below.
            val tipoImpianto = data.tipoImpianto
            tipoImpianti.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == tipoImpianto) {
                        tipoImpiantoSpinner.setSelection(i)
                    }
                }
            }
            tipoImpiantoSpinner.isEnabled = !readOnly

            valvolaModelloTv.text = data.valvolaModello ?: ""
            valvolaModelloTv.isEnabled = !readOnly

            val valvolaDiametro = data.valvolaDiametro
            valvolaDiametri.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == valvolaDiametro) {
                        valvolaDiametroSpinner.setSelection(i)
                    }
                }
            }
            valvolaDiametroSpinner.isEnabled = !readOnly

            valvolaProduttoreTv.text = data.valvolaProduttore ?: ""
            valvolaProduttoreTv.isEnabled = !readOnly

            val valvolaAttacco = data.valvolaAttacco
            valvolaAttacchi.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == valvolaAttacco) {
                        valvolaAttaccoSpinner.setSelection(i)
                    }
                }
            }
            valvolaAttaccoSpinner.isEnabled = !readOnly

            val valvolaPn = data.valvolaPn
            valvolaPns.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == valvolaPn) {
                        valvolaPnSpinner.setSelection(i)
                    }
                }
            }
            valvolaPnSpinner.isEnabled = !readOnly

            val flussostatiPresenti = data.flussostatiPresenti
            // Maps the stored "Y" to the entry reading "SI" and "N" to the entry reading "NO",
            // each compared without case. Any other stored value leaves the selection unchanged.
            resources.getStringArray(R.array.yes_no_entries).forEachIndexed { i, s ->
                if (s.equals("SI", true) && flussostatiPresenti == "Y" || s.equals(
                        "NO",
                        true,
                    ) && flussostatiPresenti == "N"
                ) {
                    flussostatiPresentiSpinner.setSelection(i)
                }
            }
            flussostatiPresentiSpinner.isEnabled = !readOnly

            // A null stored text shows as an empty field. The same holds for the other text
            // fields.
            flussostatiQuantitaTv.text = data.flussostatiQuantita ?: ""
            flussostatiQuantitaTv.isEnabled = !readOnly

            flussostatiModelloTv.text = data.flussostatiModello ?: ""
            flussostatiModelloTv.isEnabled = !readOnly

            flussostatiDiametroTv.text = data.flussostatiDiametro ?: ""
            flussostatiDiametroTv.isEnabled = !readOnly

            val pressostatiTipo = data.pressostatiTipo
            pressostatiTipi.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == pressostatiTipo) {
                        pressostatiTipoSpinner.setSelection(i)
                    }
                }
            }
            pressostatiTipoSpinner.isEnabled = !readOnly

            pressostatiMarcaTv.text = data.pressostatiMarca ?: ""
            pressostatiMarcaTv.isEnabled = !readOnly

            pressostatiModelloTv.text = data.pressostatiModello ?: ""
            pressostatiModelloTv.isEnabled = !readOnly

            val diluvioAttivazione = data.diluvioAttivazione
            diluvioAttivazioni.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == diluvioAttivazione) {
                        diluvioAttivazioneSpinner.setSelection(i)
                    }
                }
            }
            diluvioAttivazioneSpinner.isEnabled = !readOnly

            sprinklerProduttoreTv.text = data.sprinklerProduttore ?: ""
            sprinklerProduttoreTv.isEnabled = !readOnly

            sprinklerErogatoriTv.text = data.sprinklerErogatori ?: ""
            sprinklerErogatoriTv.isEnabled = !readOnly

            val sprinklerAttacco = data.sprinklerAttacco
            sprinklerAttacchi.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == sprinklerAttacco) {
                        sprinklerAttaccoSpinner.setSelection(i)
                    }
                }
            }
            sprinklerAttaccoSpinner.isEnabled = !readOnly

            val sprinklerTipo1 = data.sprinklerTipo1
            sprinklerTipi1.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == sprinklerTipo1) {
                        sprinklerTipo1Spinner.setSelection(i)
                    }
                }
            }
            sprinklerTipo1Spinner.isEnabled = !readOnly

            val sprinklerTipo2 = data.sprinklerTipo2
            sprinklerTipi2.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == sprinklerTipo2) {
                        sprinklerTipo2Spinner.setSelection(i)
                    }
                }
            }
            sprinklerTipo2Spinner.isEnabled = !readOnly

            val sprinklerTipo3 = data.sprinklerTipo3
            sprinklerTipi3.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == sprinklerTipo3) {
                        sprinklerTipo3Spinner.setSelection(i)
                    }
                }
            }
            sprinklerTipo3Spinner.isEnabled = !readOnly

            val sprinklerTipo4 = data.sprinklerTipo4
            sprinklerTipi4.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == sprinklerTipo4) {
                        sprinklerTipo4Spinner.setSelection(i)
                    }
                }
            }
            sprinklerTipo4Spinner.isEnabled = !readOnly

            val sprinklerTipo5 = data.sprinklerTipo5
            sprinklerTipi5.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == sprinklerTipo5) {
                        sprinklerTipo5Spinner.setSelection(i)
                    }
                }
            }
            sprinklerTipo5Spinner.isEnabled = !readOnly

            val sprinklerTipo6 = data.sprinklerTipo6
            sprinklerTipi6.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == sprinklerTipo6) {
                        sprinklerTipo6Spinner.setSelection(i)
                    }
                }
            }
            sprinklerTipo6Spinner.isEnabled = !readOnly

            val sprinklerTipo7 = data.sprinklerTipo7
            sprinklerTipi7.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == sprinklerTipo7) {
                        sprinklerTipo7Spinner.setSelection(i)
                    }
                }
            }
            sprinklerTipo7Spinner.isEnabled = !readOnly

            val colore = data.colore
            colori.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == colore) {
                        coloreSpinner.setSelection(i)
                    }
                }
            }
            coloreSpinner.isEnabled = !readOnly

            altezzaErogatoreTv.text = data.altezzaErogatore ?: ""
            altezzaErogatoreTv.isEnabled = !readOnly

            alimentazioniAcquedottiCb.apply {
                if (!data.alimentazioniAcquedotti.isNullOrEmpty()) {
                    isChecked = (data.alimentazioniAcquedotti.equals("Y", ignoreCase = true))
                }
                isEnabled = !readOnly
            }
            alimentazioniSerbatoioGravitaCb.apply {
                if (!data.alimentazioniSerbatoioGravita.isNullOrEmpty()) {
                    isChecked = (data.alimentazioniSerbatoioGravita.equals("Y", ignoreCase = true))
                }
                isEnabled = !readOnly
            }
            alimentazioniPompeCb.apply {
                if (!data.alimentazioniPompe.isNullOrEmpty()) {
                    isChecked = (data.alimentazioniPompe.equals("Y", ignoreCase = true))
                }
                isEnabled = !readOnly
            }
            alimentazioniSerbatoioVascaCb.apply {
                if (!data.alimentazioniSerbatoioVasca.isNullOrEmpty()) {
                    isChecked = (data.alimentazioniSerbatoioVasca.equals("Y", ignoreCase = true))
                }
                isEnabled = !readOnly
            }
            alimentazioniMotopompeCb.apply {
                if (!data.alimentazioniMotopompe.isNullOrEmpty()) {
                    isChecked = (data.alimentazioniMotopompe.equals("Y", ignoreCase = true))
                }
                isEnabled = !readOnly
            }

            val ricambi = data.ricambi
            resources.getStringArray(R.array.yes_no_entries).forEachIndexed { i, s ->
                if (s.equals("SI", true) && ricambi == "Y" || s.equals("NO", true) && ricambi == "N") {
                    ricambiSpinner.setSelection(i)
                }
            }
            ricambiSpinner.isEnabled = !readOnly

            barRilevatiTv.text = data.barRilevati ?: ""
            barRilevatiTv.isEnabled = !readOnly

            // The stored month/year value is split into its two edit texts. Only the read-only
            // case changes their enabled state below; otherwise it is left as it was.
            preSelectedValueMonthYearOf(
                ultimaManutenzioneMeseEt,
                ultimaManutenzioneAnnoEt,
                data.ultimaManutenzione,
            )

            if (readOnly) {
                ultimaManutenzioneMeseEt.isEnabled = false
                ultimaManutenzioneAnnoEt.isEnabled = false
            }
            // setReadOnly also stops the selected date from being removed, according to the
            // comment below.
            dataFineVitaView.apply {
                setDate(data.dataFineVita)
                //If read only do not allow to change selection nor to remove it
                setReadOnly(readOnly)
            }
            dataUltimaAttivitaInternaView.apply {
                setDate(data.dataUltimaAttivitaInterna)
                //If read only do not allow to change selection nor to remove it
                //if tipoAttivita is ATTIVITA_INTERNA the date is read only as well
                setReadOnly(if (!readOnly) tipoAttivita == TipoAttivita.ATTIVITA_INTERNA else true)
            }

            // An empty or null note keeps the text already in the field instead of clearing it.
            data.note.let {
                if (!it.isNullOrEmpty()) {
                    noteTv.text = data.note
                }
            }
            noteTv.isEnabled = !readOnly
        } else {
            // Only the text fields are reset here.
            numeroProgressivoTv.text = ""
            ubicazioneTv.text = ""

            valvolaModelloTv.text = ""
            valvolaProduttoreTv.text = ""

            flussostatiQuantitaTv.text = ""
            flussostatiModelloTv.text = ""
            flussostatiDiametroTv.text = ""

            pressostatiMarcaTv.text = ""
            pressostatiModelloTv.text = ""

            sprinklerProduttoreTv.text = ""
            sprinklerErogatoriTv.text = ""
            altezzaErogatoreTv.text = ""

            barRilevatiTv.text = ""
            noteTv.text = ""
        }
    }

    /** Splits a "MM/YYYY" value into the month and year fields, zero-padding a single-digit month. */
    private fun preSelectedValueMonthYearOf(etM: EditText, etY: EditText, valueYM: String?) {
        // A null value leaves both edit texts untouched.
        valueYM?.let { ym ->
            if (ym.isEmpty()) return
            // Exactly one slash is required. A value with none or with two slashes gives a size
            // other than 2 and changes nothing.
            val values = ym.split("/")
            if (values.size != 2) return
            var m = values[0]
            // Only a lone digit from 1 to 9 gets padded, so 7 becomes 07. "0", "07" and "12" are
            // kept as they are, and the year part is never checked.
            if (!m.startsWith("0") && m.length == 1 && Utils.isANumber(m)) {
                val intValue = m.toInt()
                if (intValue >= 1 && intValue < 10) {
                    m = "0$m"
                }
            }
            etM.setText(m)
            etY.setText(values[1])
        }
    }

    /**
     * Hides the keyboard first, so the error popup or the next screen is not covered.
     */
    private fun checkDati() {
        Utils.hideKeyboard(activity)

        // Only these four types copy the fields into the model and run the validators. Every other
        // type reports success at once, without writing the form into the shared model.
        when (tipoAttivita) {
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
     * The fields are copied into the shared model before the checks, so each validator sees what
     * is on screen now.
     */
    private fun checkDatiPresidio() {
        populateDatiPresidioModel()
        // The host activity must implement DatiPresidioProvider, otherwise this cast throws. If
        // its model is null, the method returns with no popup and no listener call.
        val datiPresidio = (activity as DatiPresidioProvider).datiPresidio ?: return
        var message = ""

        // Joins the non-empty validation messages, one per line
        fun appendMessage(msg: String?) {
            if (msg.isNullOrEmpty()) return
            // The first message is taken as is and each later one follows a newline. Two failing
            // checks give "first\nsecond", and a null or empty result adds nothing.
            message = if (message.isNotEmpty()) "$message\n$msg" else msg
        }

        // The checks run in this fixed order, which is also the order of the lines in the popup.
        appendMessage(PresidioValidationMessages.checkNumeroProgressivo(datiPresidio, context))
        appendMessage(PresidioValidationMessages.checkUbicazione(datiPresidio, context))
        appendMessage(PresidioValidationMessages.checkTipoImpianto(datiPresidio, context))
        appendMessage(PresidioValidationMessages.checkValvolaDiametro(datiPresidio, context))
        appendMessage(PresidioValidationMessages.checkValvolaAttacco(datiPresidio, context))
        appendMessage(PresidioValidationMessages.checkValvolaPn(datiPresidio, context))
        appendMessage(PresidioValidationMessages.checkFlussostatiQuantita(datiPresidio, context))
        appendMessage(PresidioValidationMessages.checkNumErogatori(datiPresidio, context))
        appendMessage(PresidioValidationMessages.checkSprinklerAttacco(datiPresidio, context))

        appendMessage(PresidioValidationMessages.checkSprinklerTipo1(datiPresidio, context))
        appendMessage(PresidioValidationMessages.checkSprinklerTipo2(datiPresidio, context))
        appendMessage(PresidioValidationMessages.checkSprinklerTipo3(datiPresidio, context))
        appendMessage(PresidioValidationMessages.checkSprinklerTipo4(datiPresidio, context))
        appendMessage(PresidioValidationMessages.checkSprinklerTipo5(datiPresidio, context))
        appendMessage(PresidioValidationMessages.checkSprinklerTipo6(datiPresidio, context))
        appendMessage(PresidioValidationMessages.checkSprinklerTipo7(datiPresidio, context))

        appendMessage(PresidioValidationMessages.checkColore(datiPresidio, context))
        appendMessage(PresidioValidationMessages.checkAltezzaErogatore(datiPresidio, context))

        appendMessage(PresidioValidationMessages.checkRicambi(datiPresidio, context))
        appendMessage(PresidioValidationMessages.checkBarRilevati(datiPresidio, context))
        appendMessage(PresidioValidationMessages.checkDataFineVita(datiPresidio, context))

        // An empty message means every check passed.
        validateInput(message)
    }

    /**
     * Writes every input into the activity's shared model. It overwrites earlier values each time,
     * except altezzaErogatore, and does nothing if the activity is not a DatiPresidioProvider or
     * its model is null.
     */
    private fun populateDatiPresidioModel() {
        val datiPresidioModel = (activity as? DatiPresidioProvider)?.datiPresidio ?: return
        datiPresidioModel.apply {
            numeroProgressivo = numeroProgressivoTv.text?.toString() ?: ""
            ubicazione = ubicazioneTv.text?.toString() ?: ""
            // Checkboxes always produce "Y" or "N", never null.
            normaUni12845 = if (normaUni12845Cb.isChecked) "Y" else "N"
            normaUni9489 = if (normaUni9489Cb.isChecked) "Y" else "N"
            normaUlfm = if (normaUlfmCb.isChecked) "Y" else "N"
            normaNfpa13 = if (normaNfpa13Cb.isChecked) "Y" else "N"
            normaNfra15 = if (normaNfra15Cb.isChecked) "Y" else "N"
            
            // The spinner position indexes the model list directly, which holds because of the
            // blank entry at index 0. A position beyond the list, or the -1 a spinner reports with
            // nothing selected, makes getOrNull return null, and the field becomes null.
            tipoImpianto = tipoImpianti.getOrNull(tipoImpiantoSpinner.selectedItemPosition)?.chiave?.toIntOrNull()
            valvolaModello = valvolaModelloTv.text?.toString() ?: ""
            valvolaDiametro = valvolaDiametri.getOrNull(valvolaDiametroSpinner.selectedItemPosition)?.chiave?.toIntOrNull()
            valvolaProduttore = valvolaProduttoreTv.text?.toString() ?: ""
            valvolaAttacco = valvolaAttacchi.getOrNull(valvolaAttaccoSpinner.selectedItemPosition)?.chiave?.toIntOrNull()
            valvolaPn = valvolaPns.getOrNull(valvolaPnSpinner.selectedItemPosition)?.chiave?.toIntOrNull()
            
            // Anything other than an "SI" entry counts as "N", a null selection included.
            flussostatiPresenti = if ((flussostatiPresentiSpinner.selectedItem as? String).equals("SI", true)) "Y" else "N"
            flussostatiQuantita = flussostatiQuantitaTv.text?.toString() ?: ""
            flussostatiModello = flussostatiModelloTv.text?.toString() ?: ""
            flussostatiDiametro = flussostatiDiametroTv.text?.toString() ?: ""
            
            pressostatiTipo = pressostatiTipi.getOrNull(pressostatiTipoSpinner.selectedItemPosition)?.chiave?.toIntOrNull()
            pressostatiMarca = pressostatiMarcaTv.text?.toString() ?: ""
            pressostatiModello = pressostatiModelloTv.text?.toString() ?: ""
            
            diluvioAttivazione = diluvioAttivazioni.getOrNull(diluvioAttivazioneSpinner.selectedItemPosition)?.chiave?.toIntOrNull()
            
            sprinklerProduttore = sprinklerProduttoreTv.text?.toString() ?: ""
            sprinklerErogatori = sprinklerErogatoriTv.text?.toString() ?: ""
            sprinklerAttacco = sprinklerAttacchi.getOrNull(sprinklerAttaccoSpinner.selectedItemPosition)?.chiave?.toIntOrNull()
            sprinklerTipo1 = sprinklerTipi1.getOrNull(sprinklerTipo1Spinner.selectedItemPosition)?.chiave?.toIntOrNull()
            sprinklerTipo2 = sprinklerTipi2.getOrNull(sprinklerTipo2Spinner.selectedItemPosition)?.chiave?.toIntOrNull()
            sprinklerTipo3 = sprinklerTipi3.getOrNull(sprinklerTipo3Spinner.selectedItemPosition)?.chiave?.toIntOrNull()
            sprinklerTipo4 = sprinklerTipi4.getOrNull(sprinklerTipo4Spinner.selectedItemPosition)?.chiave?.toIntOrNull()
            sprinklerTipo5 = sprinklerTipi5.getOrNull(sprinklerTipo5Spinner.selectedItemPosition)?.chiave?.toIntOrNull()
            sprinklerTipo6 = sprinklerTipi6.getOrNull(sprinklerTipo6Spinner.selectedItemPosition)?.chiave?.toIntOrNull()
            sprinklerTipo7 = sprinklerTipi7.getOrNull(sprinklerTipo7Spinner.selectedItemPosition)?.chiave?.toIntOrNull()
            
            colore = colori.getOrNull(coloreSpinner.selectedItemPosition)?.chiave?.toIntOrNull()
            val altezza = altezzaErogatoreTv.text?.toString() ?: ""
            // An empty field leaves the earlier altezzaErogatore in the model. Otherwise commas
            // become dots, so "2,5" is stored as "2.5".
            if (altezza.isNotEmpty()) {
                altezzaErogatore = altezza.replace(",", ".")
            }
            
            alimentazioniAcquedotti = if (alimentazioniAcquedottiCb.isChecked) "Y" else "N"
            alimentazioniSerbatoioGravita = if (alimentazioniSerbatoioGravitaCb.isChecked) "Y" else "N"
            alimentazioniPompe = if (alimentazioniPompeCb.isChecked) "Y" else "N"
            alimentazioniSerbatoioVasca = if (alimentazioniSerbatoioVascaCb.isChecked) "Y" else "N"
            alimentazioniMotopompe = if (alimentazioniMotopompeCb.isChecked) "Y" else "N"
            
            ricambi = if ((ricambiSpinner.selectedItem as? String).equals("SI", true)) "Y" else "N"
            barRilevati = barRilevatiTv.text?.toString() ?: ""
            
            // Null unless both parts are numeric. See buildMonthYear.
            ultimaManutenzione = buildMonthYear(ultimaManutenzioneMeseEt, ultimaManutenzioneAnnoEt)
            dataFineVita = dataFineVitaView.date
            dataUltimaAttivitaInterna = dataUltimaAttivitaInternaView.date
            note = noteTv.text?.toString() ?: ""
        }
    }

    /**
     * Rebuilds the month/year text from the two edit texts. It is the reverse of
     * preSelectedValueMonthYearOf, so a loaded value round-trips in the same shape.
     */
    private fun buildMonthYear(etM: EditText, etY: EditText): String? {
        val m = etM.text?.toString() ?: return null
        val y = etY.text?.toString() ?: return null
        // An empty or non-numeric month or year gives null rather than a partial value.
        if (m.isEmpty() || y.isEmpty() || !Utils.isANumber(m) || !Utils.isANumber(y)) return null
        val mi = Integer.parseInt(m)
        // Month 3 typed as "3" becomes "03". "03" and "11" pass through unchanged, and so does
        // "0", since it is outside 1..9.
        val mm = if (mi in 1..9 && m.length == 1) "0$m" else m
        // The year is appended as typed, so a month "4" and a year "99" give "04/99".
        return "$mm/$y"
    }

    /**
     * Exactly one outcome per call: the listener on success, or the popup on failure. If the
     * listener is null, or the activity is not a BaseActivity, that outcome is silently skipped.
     */
    private fun validateInput(errorMessage: String) {
        if (errorMessage.isEmpty()) {
            listener?.onDataInserted()
        } else {
            (activity as? BaseActivity)?.showErrorPopup(errorMessage)
        }
    }

    /**
     * Called on the main thread after the option lists are refilled. Rebinding the adapters resets
     * their selections, so loadPresidioData must follow refreshUI to reapply the stored values.
     */
    internal fun reloadPresidioAfterRefresh() {
        refreshUI()
        loadPresidioData()
    }
}
