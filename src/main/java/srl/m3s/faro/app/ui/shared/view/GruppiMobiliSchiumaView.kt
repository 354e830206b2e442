/*
 * Builds the data-entry form for one gruppi mobili schiuma presidio: text fields, the capacita,
 * tipo and estinguente spinners, month-year EditText pairs and date views. Construction inflates
 * the layout and binds the views, but setContextValues must be called next, since it sets the
 * lateinit activity and tipoAttivita that populateUI, the keyboard hooks and checkDati read.
 * populateUI labels the save button and starts a background load of the spinner choices from
 * PresidioSpinnerDataCache; back on the main thread refreshUI rebinds the adapters and
 * loadPresidioData fills the fields from the initial model. For the activity types that need
 * checking, pressing save copies the form into the model the activity exposes as
 * DatiPresidioProvider and runs validations; the result either goes to the listener or shows the
 * joined error messages.
 */
package srl.m3s.faro.app.ui.shared.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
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

/**
 * Form view for gruppi mobili schiuma
 */
class GruppiMobiliSchiumaView : LinearLayout {

    /**
     * Tag shared by every Log.d call in this view.
     */
    companion object{
        private const val TAG = "GruppiMobiliSchiumaView"
    }

    /**
     * Set only in setContextValues and read by populateUI, the keyboard hooks, checkDati and
     * validateInput, so reaching any of them before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity


    //=============
    // OBBLIGATORI USANDO DATA
    //=============
    private lateinit var mainLl: LinearLayout
    private lateinit var gsTitleTv: TextView

    private lateinit var numeroProgressivoTv: EditText
    private lateinit var vecchioCodiceTv: EditText
    private lateinit var ubicazioneTv: EditText

    //estinguente
    private var estinguentiArray = mutableListOf<String>()
    private lateinit var estinguenteSpinner: Spinner

    //tipo
    private var tipiArray = mutableListOf<String>()
    private lateinit var tipoSpinner: Spinner

    //final button
    private lateinit var salvaDatiButton: Button

    //==============
    // OPZIONALI
    //==============

    //capacita
    private lateinit var capacitaSpinner: Spinner
    private var capacitaArray = mutableListOf<String>()

    //scadenza analisi di schiuma
    private lateinit var scadenzaAnalisiSchiumaMeseEt: EditText
    private lateinit var scadenzaAnalisiSchiumaAnnoEt: EditText

    //anno fabbricazione
    private lateinit var annoFabbricazioneAnnoEt: EditText

    //ultimo controllo
    private lateinit var ultimoControlloMeseEt: EditText
    private lateinit var ultimoControlloAnnoEt: EditText

    //data ultima sorveglianza
    private lateinit var dataUltimaSorveglianzaView: CompoundDialogDateView

    //data di fine vita
    private lateinit var dataFineVitaView: CompoundMonthYearDateView

    //data ultima attivita interna
    private lateinit var dataUltimaAttivitaInternaView: CompoundDialogDateView

    //controllo miscelatore
    private lateinit var controlloMiscelatoreLl: LinearLayout
    private lateinit var controlloMiscelatoreValueTv: TextView

    //note
    private lateinit var noteTv: EditText

    /**
     * Listener notified when the form data are inserted
     */
    private var listener: OnPresidioDataListener? = null

    /**
     * the activity type
     */
    private lateinit var tipoAttivita: TipoAttivita

    /**
     * Initial presidio data shown in the form
     */
    private var datiIniziali: PresidioDomainModel?=null

    /**
     * If true then form fields are not writable
     */
    private var readOnly = false

    /**
     * Coroutine scope for short-lived async work
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Each constructor delegates to the matching LinearLayout constructor and then runs init, so
     * the form is inflated whether the view is created in code or from XML.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context)
    }

    /**
     * Cancels pending loads so getDataFromDB does not touch views after detach. The scope is a val
     * and is never recreated, so once it is cancelled any later launch in it is cancelled at once
     * and loads nothing.
     */
    override fun onDetachedFromWindow() {
        scope.cancel()
        super.onDetachedFromWindow()
    }

    private fun init(context: Context) {
        // Inflate the view from XML
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated children belong to this LinearLayout and the
        // findViewById calls in initUiRefs find them on this view.
        inflater.inflate(R.layout.component_form_view_gruppi_mobili_schiuma, this, true)
        this.orientation=VERTICAL
        // Order matters: references must be bound before configUiRefs and refreshUI use them. This
        // first refreshUI binds adapters over the still-empty label lists, so the spinners stay
        // empty until getDataFromDB fills them.
        initUiRefs()
        configUiRefs()
        refreshUI()
        // During construction datiIniziali still holds its null initializer, so the form is
        // populated when setContextValues sets it and calls populateUI.
        if(datiIniziali!=null){
            populateUI()
        }

    }

    /**
     * This method sets the context parameters and the data listener
     */
    fun setContextValues(activity:Activity,
                         tipoAttivita:TipoAttivita,
                         presidioDomainModel: PresidioDomainModel?,
                         listener: OnPresidioDataListener){
        // All fields are assigned before populateUI, because it reads tipoAttivita and activity,
        // and its async load ends in loadPresidioData, which reads datiIniziali and readOnly.
        Log.d(TAG,"setContextValues")
        this.listener=listener
        this.tipoAttivita=tipoAttivita
        // readOnly is true only for SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE; loadPresidioData
        // disables every field it fills when this is set.
        this.readOnly= (tipoAttivita==TipoAttivita.SOSTITUZIONE ||
                tipoAttivita==TipoAttivita.CAMBIO_QRCODE ||
                tipoAttivita == TipoAttivita.ISPEZIONE)
        this.activity=activity
        datiIniziali=presidioDomainModel
        populateUI()
        // Runs after activity is assigned, because each Utils.hideKeyboardWhenSpinnerIsShown call
        // receives it.
        addCloseKeyboardOnShowSpinners()
    }

    private fun initUiRefs(){
        this.mainLl=findViewById(R.id.main_form_ll)

        salvaDatiButton=findViewById(R.id.fine_b)

        gsTitleTv=findViewById(R.id.gs_title)

        controlloMiscelatoreLl=findViewById(R.id.controllo_miscelatore_ll)

        numeroProgressivoTv=findViewById(R.id.numero_progressivo_value_tv)
        vecchioCodiceTv=findViewById(R.id.vecchio_codice_value_tv)
        ubicazioneTv=findViewById(R.id.ubicazione_value_tv)
        capacitaSpinner=findViewById(R.id.capacita_spinner)
        estinguenteSpinner=findViewById(R.id.estinguente_spinner)
        tipoSpinner=findViewById(R.id.tipo_spinner)
        scadenzaAnalisiSchiumaMeseEt=findViewById(R.id.scadenza_analisi_schiuma_mese_et)
        scadenzaAnalisiSchiumaAnnoEt=findViewById(R.id.scadenza_analisi_schiuma_anno_et)
        annoFabbricazioneAnnoEt=findViewById(R.id.anno_fabbricazione_anno_et)
        ultimoControlloMeseEt=findViewById(R.id.ultimo_controllo_mese_et)
        ultimoControlloAnnoEt=findViewById(R.id.ultimo_controllo_anno_et)
        dataUltimaSorveglianzaView=findViewById(R.id.data_ultima_sorveglianza_view)
        dataFineVitaView=findViewById(R.id.data_fine_vita_view)
        dataUltimaAttivitaInternaView=findViewById(R.id.data_ultima_attivita_interna_view)
        controlloMiscelatoreValueTv=findViewById(R.id.controllo_miscelatore_value_tv)
        noteTv=findViewById(R.id.note_value_tv)

    }

    private fun configUiRefs(){
        salvaDatiButton.setOnClickListener { checkDati() }
        // Hidden until refreshUI runs. The click always goes to checkDati, which uses tipoAttivita
        // to decide whether to validate.
        salvaDatiButton.visibility=View.GONE
    }

    /**
     * Model lists parallel to the label lists. After getDataFromDB, index i of capacita,
     * estinguenti and tipi holds the model behind label i of capacitaArray, estinguentiArray and
     * tipiArray, with index 0 a blank placeholder. loadPresidioData and populateDatiPresidioModel
     * map spinner positions to models through this alignment.
     */
    private var capacita = mutableListOf<DatiPresidiDomainModel>()
    private var estinguenti = mutableListOf<DatiPresidiDomainModel>()
    private var tipi = mutableListOf<DatiPresidiDomainModel>()

    private fun addCloseKeyboardOnShowSpinners(){
        //this will close keyboard when using gs spinner
        Utils.hideKeyboardWhenSpinnerIsShown(activity,capacitaSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity,tipoSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity,annoFabbricazioneAnnoEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity,estinguenteSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity,scadenzaAnalisiSchiumaAnnoEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity,scadenzaAnalisiSchiumaMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity,ultimoControlloMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity,ultimoControlloAnnoEt)

    }

    /**
     * This method sets the UI content
     */
    private fun populateUI(){
        Log.d(TAG,"populateUI")

        //update the save button text according to the activity type
        val buttonVal=when(tipoAttivita){
            // Every branch reads activity resources, so activity must already be set. Types not
            // listed here, such as CENSIMENTO or ATTIVITA_INTERNA, get the generic salva_dati
            // label.
            TipoAttivita.CONTROLLO-> {
                activity.resources.getString(R.string.effettua_controllo)
            }
            TipoAttivita.SORVEGLIANZA->{
                activity.resources.getString(R.string.effettua_sorveglianza)
            }
            TipoAttivita.SOSTITUZIONE->{
                activity.resources.getString(R.string.effettua_sostituzione)
            }
            TipoAttivita.ISPEZIONE->{
                activity.resources.getString(R.string.fine)
            }
            TipoAttivita.CAMBIO_QRCODE->{
                activity.resources.getString(R.string.effettua_cambio_qr)
            }
            else->{
                activity.resources.getString(R.string.salva_dati)
            }
        }
        salvaDatiButton.setText(buttonVal)
        // Starts the asynchronous load, so the field values appear only when it finishes, after
        // populateUI has returned.
        getDataFromDB()

    }

    /**
     * This method refresh UI
     */
    private fun refreshUI(){
        // Runs at construction and again on the main thread after each load. Each call builds new
        // ArrayAdapters over the current label lists. This is needed because getDataFromDB
        // replaces those lists with new objects, which adapters built earlier do not see.
        Log.d(TAG,"refreshUI")

        mainLl.visibility=View.VISIBLE

        if(mainLl.visibility==View.VISIBLE){
            gsTitleTv.text=resources.getString(R.string.gruppi_mobili_schiuma)
            salvaDatiButton.visibility=View.VISIBLE

            capacitaSpinner.visibility=View.VISIBLE
            capacitaSpinner.adapter= ArrayAdapter(context, android.R.layout.simple_spinner_item, capacitaArray)

            tipoSpinner.visibility=View.VISIBLE
            tipoSpinner.adapter= ArrayAdapter(context, android.R.layout.simple_spinner_item, tipiArray)

            estinguenteSpinner.visibility=View.VISIBLE
            estinguenteSpinner.adapter= ArrayAdapter(context, android.R.layout.simple_spinner_item, estinguentiArray)

        }else{
            salvaDatiButton.visibility=View.GONE
        }

    }

    /**
     * This method reads the spinner data from the data cache, splits them
     * by property into local lists used to populate the spinners,
     * then refreshes the UI and loads the presidio data.
     */
    private fun getDataFromDB() {
        Log.d(TAG, "getDataFromDB")

        // Splitting and sorting run on Dispatchers.IO. The field lists are replaced inside this
        // coroutine, and views are touched only in the withContext(Dispatchers.Main) block at the
        // end.
        scope.launch {

            // tipo data model list
            val tipoDataModels = mutableListOf<DatiPresidiDomainModel>()
            // capacita data model list
            val capacitaDataModels = mutableListOf<DatiPresidiDomainModel>()
            // estinguente data model list
            val estinguenteDataModels = mutableListOf<DatiPresidiDomainModel>()

            // Read cached data
            val rawDatiPresidi = PresidioSpinnerDataCache.getOrLoad(TipoPresidioGenerico.GRUPPI_MOBILI_SCHIUMA.sigla())

            Log.d(TAG, "#datiPresidi:" + rawDatiPresidi.size)

            // Separate data by property
            for (datiPresidio in rawDatiPresidi) {
                // Matching on proprieta ignores case, so "TIPO" and "tipo" land in the same list.
                // Rows with any other proprieta are dropped. Capacita choices come from rows
                // tagged capacita_portatili.
                if (datiPresidio.proprieta.equals("tipo", ignoreCase = true)) {
                    tipoDataModels.add(datiPresidio)
                } else if (datiPresidio.proprieta.equals("capacita_portatili", ignoreCase = true)) {
                    capacitaDataModels.add(datiPresidio)
                } else if (datiPresidio.proprieta.equals("estinguente", ignoreCase = true)) {
                    estinguenteDataModels.add(datiPresidio)
                }
            }

            Log.d(TAG, "#Capacita:" + rawDatiPresidi.size)

            //==================
            //TIPO
            //==================
            tipi = ArrayList()
            // Fresh list objects on every load, so a repeated load does not append to earlier
            // choices.
            tipiArray = ArrayList()

            //sort by chiave
            tipoDataModels.sortWith(object : Comparator<DatiPresidiDomainModel?> {
                // Plain string order of chiave, so "10" sorts before "9". The !! assumes the list
                // holds no null entries.
                override fun compare(
                    o1: DatiPresidiDomainModel?,
                    o2: DatiPresidiDomainModel?
                ): Int {
                    return o1!!.chiave.compareTo(o2!!.chiave)
                }
            })

            //first dummy element
            tipi.add(DatiPresidiDomainModel())
            // Index 0 is a blank label backed by an empty model, so a fresh spinner shows no
            // choice. populateDatiPresidioModel skips it as long as Utils.isANumber rejects its
            // chiave.
            tipiArray.add("")

            for (dati in tipoDataModels) {
                tipi.add(dati)
                tipiArray.add(dati.valore)
            }

            //==================
            //CAPACITA
            //==================

            capacita = ArrayList()
            capacitaArray = ArrayList()

            // Sort Collection
            capacitaDataModels.sortWith { o1, o2 ->
                val str1 = o1.chiave
                val str2 = o2.chiave
                // When Utils.isANumber accepts both keys they are compared as integers, so "5",
                // "10", "20" keep that order instead of the string order "10", "20", "5". If
                // either key is not numeric, the pair falls back to string comparison.
                if (Utils.isANumber(str1) && Utils.isANumber(str2)) {
                    val val1 = str1.toInt()
                    val val2 = str2.toInt()
                    if (val1 > val2) 1 else if (val1 == val2) 0 else -1
                } else {
                    o1.chiave.compareTo(o2.chiave)
                }
            }

            capacita.clear()

            // First dummy element
            capacita.add(DatiPresidiDomainModel())
            capacitaArray.add("")

            for (dati in capacitaDataModels) {
                capacita.add(dati)
                capacitaArray.add(dati.valore)
            }

            //=========================
            //ESTINGUENTE
            //=========================

            estinguenti = ArrayList<DatiPresidiDomainModel>()
            estinguentiArray = ArrayList<String>()

            //sort by chiave
            estinguenteDataModels.sortWith(object : Comparator<DatiPresidiDomainModel> {
                override fun compare(
                    o1: DatiPresidiDomainModel,
                    o2: DatiPresidiDomainModel
                ): Int {
                    return o1.chiave.compareTo(o2.chiave)
                }
            })

            //first dummy element
            estinguenti.add(DatiPresidiDomainModel())
            estinguentiArray.add("")

            for (dati in estinguenteDataModels) {
                estinguenti.add(dati)
                estinguentiArray.add(dati.valore)
            }

            //update UI
            withContext(Dispatchers.Main) {
                // refreshUI must come before loadPresidioData. Setting a new adapter on a Spinner
                // resets its selection, so setSelection has to be applied to the adapters built
                // here.
                refreshUI()
                loadPresidioData()
            }
        }
    }

    /**
     * This method populates presidio data if exists
     */
    private fun loadPresidioData() {
        // The local copy lets the null check smart-cast, which the mutable property itself would
        // not allow.
        val datiIniziali = datiIniziali

        // if datiIniziali are not null then provide user with existing data
        if (datiIniziali != null && Utils.isConnectivityAvailable(context)) {
            // Reached only when initial data exist and Utils.isConnectivityAvailable returns true.
            // Otherwise the else branch clears the text fields, even when initial data exist.
            Log.d(TAG, "loadPresidioData-LOAD EXISTS->" + datiIniziali.numeroProgressivo)

            val numeroProgressivo = datiIniziali.numeroProgressivo
            numeroProgressivoTv.setText(if (numeroProgressivo != null) numeroProgressivo else "")
            numeroProgressivoTv.isEnabled = !readOnly

            val vecchioCodice = datiIniziali.vecchioCodice
            vecchioCodiceTv.setText(if (vecchioCodice != null) vecchioCodice else "")
            vecchioCodiceTv.isEnabled = !readOnly

            val ubicazione = datiIniziali.ubicazione
            ubicazioneTv.setText(if (ubicazione != null) ubicazione else "")
            ubicazioneTv.isEnabled = !readOnly

            //===============
            // CAPACITA
            //===============
            val capacitaVal = datiIniziali.capacita
            // Selects the position whose chiave parses to a positive integer equal to the stored
            // capacita. For example, if capacita is 12 and index 3 has chiave "12", the spinner
            // moves to 3. Non-numeric or non-positive keys never match, and if several entries
            // match the last one wins. With no match the spinner keeps its current position.
            for (dati in capacita.indices) {
                val cl = capacita[dati].chiave.toIntOrNull()
                if (cl != null && cl > 0 && cl == capacitaVal) {
                    capacitaSpinner.setSelection(dati)
                }
            }
            capacitaSpinner.isEnabled = !readOnly

            //===============
            // Tipo Spinner
            //===============
            val tipoVal = datiIniziali.tipo
            // Same matching as capacita, against the stored tipo code.
            for (dati in tipi.indices) {
                val cl = tipi[dati].chiave.toIntOrNull()
                if (cl != null && cl > 0 && cl == tipoVal) {
                    tipoSpinner.setSelection(dati)
                }
            }
            tipoSpinner.isEnabled = !readOnly

            //=================
            //Estinguente spinner
            //=================
            val estinguenteVal = datiIniziali.estinguente
            // Same matching again, against the stored estinguente code.
            for (dati in estinguenti.indices) {
                val cl = estinguenti[dati].chiave.toIntOrNull()
                if (cl != null && cl > 0 && cl == estinguenteVal) {
                    estinguenteSpinner.setSelection(dati)
                }
            }
            estinguenteSpinner.isEnabled = !readOnly

            //===============
            //Scadenza analisi di schiuma (month-year)
            //===============
            val scadenzaAnalisiVal = datiIniziali.scadenzaAnalisiSchiuma
            // Splits the stored "mese/anno" string into the two EditTexts. The pair is disabled
            // only in readOnly mode.
            preSelectedValueMonthYearOf(
                scadenzaAnalisiSchiumaMeseEt,
                scadenzaAnalisiSchiumaAnnoEt,
                scadenzaAnalisiVal
            )
            if (readOnly) {
                scadenzaAnalisiSchiumaMeseEt.isEnabled = false
                scadenzaAnalisiSchiumaAnnoEt.isEnabled = false
            }

            //===============
            //Anno fabbricazione
            //===============
            val annoFabbricazioneVal = datiIniziali.annoFabbricazione
            annoFabbricazioneAnnoEt.setText(if (annoFabbricazioneVal != null) annoFabbricazioneVal else "")
            annoFabbricazioneAnnoEt.isEnabled = !readOnly

            //===============
            //Ultimo controllo (month-year)
            //===============
            val ultimoControlloVal = datiIniziali.ultimoControllo
            preSelectedValueMonthYearOf(ultimoControlloMeseEt, ultimoControlloAnnoEt, ultimoControlloVal)
            // The ultimo controllo pair is also locked during a CONTROLLO. Likewise, the
            // sorveglianza and attivita interna dates below are locked when the activity type
            // matches them.
            if (readOnly || tipoAttivita === TipoAttivita.CONTROLLO) {
                ultimoControlloMeseEt.isEnabled = false
                ultimoControlloAnnoEt.isEnabled = false
            }

            //===============
            //Data ultima sorveglianza
            //===============
            dataUltimaSorveglianzaView.setDate(datiIniziali.ultimaSorveglianza)
            dataUltimaSorveglianzaView.setReadOnly(
                readOnly || tipoAttivita === TipoAttivita.SORVEGLIANZA)

            //===============
            // Controllo miscelatore
            //===============
            val controlloMiscelatoreVal = datiIniziali.controlloMiscelatore
            controlloMiscelatoreValueTv.setText(if (controlloMiscelatoreVal != null) controlloMiscelatoreVal else "")
            // In readOnly mode only the container is disabled; the text is set either way.
            if (readOnly) {
                controlloMiscelatoreLl.setEnabled(false)
            }

            //===============
            //Data fine vita
            //===============
            dataFineVitaView.setDate(datiIniziali.dataFineVita)
            dataFineVitaView.setReadOnly(readOnly)

            //===============
            //Data ultima attivita interna
            //===============
            dataUltimaAttivitaInternaView.setDate(datiIniziali.dataUltimaAttivitaInterna)
            dataUltimaAttivitaInternaView.setReadOnly(
                readOnly || tipoAttivita === TipoAttivita.ATTIVITA_INTERNA)

            //================
            // Note
            //================
            val noteVale = datiIniziali.note
            noteTv.setText(if (noteVale != null) noteVale else "")
            noteTv.setEnabled(!readOnly)
        } else {
            //no data to load
            Log.d(TAG, "loadPresidioData-EMPTY")
            // Only these five text fields are cleared. Spinners, month-year fields and date views
            // keep whatever they already show.
            numeroProgressivoTv.setText("")

            vecchioCodiceTv.setText("")

            ubicazioneTv.setText("")

            controlloMiscelatoreValueTv.setText("")

            noteTv.setText("")
        }
    }

    /**
     * Given two views and a value, it populates the left with
     * the 'mese' chunk and the right with 'anno' chunk. The string
     * value must have this schema: 'xx/xxxx'
     * @param etM the left row month editview
     * @param etY the right year editview
     * @param valueYM the 'mese/anno' scadenza data
     */
    private fun preSelectedValueMonthYearOf(etM: EditText,
                                            etY: EditText,
                                            valueYM:String?){
        // Null, empty, or any value that does not split into exactly two parts on "/" leaves both
        // fields untouched.
        if(valueYM!=null && valueYM.isNotEmpty()){
            val values=valueYM.split("/")
            if(values.size==2){
                var vm=values[0]
                //months in range [1..9] are padded with a leading 0
                if(!vm.startsWith("0") && vm.length==1 && Utils.isANumber(vm)){
                    // A one-digit month from 1 to 9 gets a leading zero, so "3/yyyy" fills "03"
                    // and copies the year as is. "0" stays "0" and "12" is unchanged.
                    val r=vm.toInt()
                    if(r in 1..9){
                        vm="0$vm"
                    }
                }
                etM.setText(vm)
                etY.setText(values[1])
            }
        }
    }

    /**
     * Check dati only for controllo, sorveglianza, censimento and attivita interna tasks
     */
    private fun checkDati(){
        Utils.hideKeyboard(activity)
        // Only CONTROLLO, SORVEGLIANZA, CENSIMENTO and ATTIVITA_INTERNA copy the form into the
        // model and validate. Every other type goes straight to validateInput with an empty
        // message, so the form does not change the model.
        when (tipoAttivita) {
            TipoAttivita.CONTROLLO, TipoAttivita.SORVEGLIANZA, TipoAttivita.CENSIMENTO, TipoAttivita.ATTIVITA_INTERNA -> {
                checkDatiPresidio()
            }
            else -> skipDatiPresidio()
        }
    }

    private fun skipDatiPresidio() {
        validateInput("")
    }

    /**
     * Writes the form into the activity's model, runs eleven PresidioValidationMessages checks and
     * joins the non-empty results one per line. The hard cast requires the activity to implement
     * DatiPresidioProvider and throws ClassCastException otherwise. A null datiPresidio returns
     * without calling the listener or showing a popup.
     */
    private fun checkDatiPresidio() {
        populateDatiPresidioModel()
        val presidio = (activity as DatiPresidioProvider).datiPresidio ?: return

        val context = getContext()

        var errorMessage = ""

        errorMessage = appendMessage(errorMessage, PresidioValidationMessages.checkNumeroProgressivo(presidio, context))
        errorMessage = appendMessage(errorMessage, PresidioValidationMessages.checkVecchioCodice(presidio, context))
        errorMessage = appendMessage(errorMessage, PresidioValidationMessages.checkUbicazione(presidio, context))
        errorMessage = appendMessage(errorMessage, PresidioValidationMessages.checkCapacita(presidio, context))
        errorMessage = appendMessage(errorMessage, PresidioValidationMessages.checkEstinguente(presidio, context))
        errorMessage = appendMessage(errorMessage, PresidioValidationMessages.checkTipo(presidio, context))
        errorMessage = appendMessage(errorMessage, PresidioValidationMessages.checkScadenzaAnalisiSchiuma(presidio, context))
        errorMessage = appendMessage(errorMessage, PresidioValidationMessages.checkAnnoDiFabbricazione(presidio, context))
        errorMessage = appendMessage(errorMessage, PresidioValidationMessages.checkDataUltimoControllo(presidio, context))
        errorMessage = appendMessage(errorMessage, PresidioValidationMessages.checkDataFineVita(presidio, context))
        errorMessage = appendMessage(errorMessage, PresidioValidationMessages.checkControlloMiscelatore(presidio, context))

        validateInput(errorMessage)
    }

    /**
     * Skips null or empty messages and joins the rest with newlines. For example, ("", "A") gives
     * "A", then ("A", "B") gives "A\nB".
     */
    private fun appendMessage(current: String, next: String?): String {
        if (next.isNullOrEmpty()) return current
        return if (current.isNotEmpty()) "$current\n$next" else next
    }

    /**
     * Returns silently if the activity is not a DatiPresidioProvider or has no model. Text fields
     * always overwrite the model, with "" for empty input. Spinner codes are written only when the
     * selected chiave passes Utils.isANumber, so a non-numeric selection leaves the model's
     * previous code in place.
     */
    private fun populateDatiPresidioModel(){
        val activityProvider = activity as? DatiPresidioProvider ?: return
        val presidio = activityProvider.datiPresidio ?: return

        //numero progressivo
        presidio.numeroProgressivo=numeroProgressivoTv.text?.toString() ?: ""

        //vecchio codice
        presidio.vecchioCodice=vecchioCodiceTv.text?.toString() ?: ""

        //ubicazione
        presidio.ubicazione=ubicazioneTv.text?.toString() ?: ""

        //capacita
        val capacitaModel=capacita.getOrNull(capacitaSpinner.selectedItemPosition)
        // getOrNull covers positions outside the model list, such as INVALID_POSITION (-1) when
        // the spinner has no selection.
        val capacitaChiave=capacitaModel?.chiave
        if(capacitaChiave!=null && Utils.isANumber(capacitaChiave)){
            presidio.capacita= Utils.fromStringToInt(capacitaChiave)
        }

        //estinguente
        val estinguenteModel=estinguenti.getOrNull(estinguenteSpinner.selectedItemPosition)
        val estinguenteChiave=estinguenteModel?.chiave
        if(estinguenteChiave!=null && Utils.isANumber(estinguenteChiave)){
            presidio.estinguente= Utils.fromStringToInt(estinguenteChiave)
        }

        //tipo
        val tipoModel=tipi.getOrNull(tipoSpinner.selectedItemPosition)
        val tipoChiave=tipoModel?.chiave
        if(tipoChiave!=null && Utils.isANumber(tipoChiave)){
            presidio.tipo= Utils.fromStringToInt(tipoChiave)
        }

        //scadenza analisi schiuma
        presidio.scadenzaAnalisiSchiuma=buildMonthYear(scadenzaAnalisiSchiumaMeseEt,scadenzaAnalisiSchiumaAnnoEt)

        //anno fabbricazione
        presidio.annoFabbricazione=annoFabbricazioneAnnoEt.text?.toString()?:""

        //ultimo controllo
        presidio.ultimoControllo=buildMonthYear(ultimoControlloMeseEt,ultimoControlloAnnoEt)

        //ultima sorveglianza
        presidio.ultimaSorveglianza=dataUltimaSorveglianzaView.getDate()

        //data fine vita
        presidio.dataFineVita=dataFineVitaView.getDate()

        //data ultima attivita interna
        presidio.dataUltimaAttivitaInterna=dataUltimaAttivitaInternaView.getDate()

        //controllo miscelatore
        presidio.controlloMiscelatore=controlloMiscelatoreValueTv.text?.toString()?:""

        //note
        presidio.note=noteTv.text?.toString()?:""

    }

    /**
     * Returns null unless both fields hold numbers according to Utils.isANumber. A one-digit month
     * from 1 to 9 is padded, so "7" and "yyyy" give "07/yyyy", while "07" passes through
     * unchanged.
     */
    private fun buildMonthYear(etM: EditText, etY: EditText): String? {
        val m = etM.text?.toString() ?: return null
        val y = etY.text?.toString() ?: return null
        if (m.isEmpty() || y.isEmpty() || !Utils.isANumber(m) || !Utils.isANumber(y)) return null
        val mese = if (m.toInt() in 1..9 && m.length == 1) "0$m" else m
        return "$mese/$y"
    }

    /**
     * Shows error popup if message is not empty;
     * otherwise will call listener in order to save data and close activity
     */
    private fun validateInput(errorMessage:String){
        // An empty message means success: onDataInserted runs, or nothing happens if no listener
        // is set. Otherwise the messages appear in a popup, but only when the activity is a
        // BaseActivity.
        if(errorMessage.isEmpty()){
            //success, we are free to close this activity saving data
            listener?.onDataInserted()
        }else{
            //remain in this activity
            (activity as? BaseActivity)?.showErrorPopup(errorMessage)
        }
    }
}
