/*
 * Shows one PresidioDomainModel of the IMPIANTO_EFC type in an inflated form and writes the user's
 * edits back into the model held by the host activity. The host must call setContextValues, which
 * stores the activity, the activity type and the initial model, then starts a background load of
 * lookup entries. That load fills five index-aligned list pairs, then switches to the main thread
 * to build the spinner adapters, and only after that copies the initial model into the widgets.
 * The save button runs checkDati, which for some activity types copies the widgets into the
 * provider's datiPresidio and joins the validation messages. It then either notifies the listener
 * or shows an error popup, while readOnly, derived from the activity type, decides which inputs
 * are disabled when the model is loaded.
 */
package srl.m3s.faro.app.ui.shared.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.Button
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
 * A LinearLayout whose children all come from R.layout.component_form_view_impianto_efc, inflated
 * into this view. Widget references are bound once in init, and every value shown or saved passes
 * through the lookup lists and the host activity.
 */
class ImpiantoEFCView : LinearLayout {

    companion object {
        private const val TAG = "ImpiantoEFCView"
    }

    /**
     * Receives onDataInserted once validation yields no messages; it stays null until
     * setContextValues, and while it is null a successful save has no effect.
     */
    private var listener: OnPresidioDataListener? = null

    /**
     * Assigned only in setContextValues; populateUI, checkDati and the keyboard hooks read it, so
     * calling them earlier throws UninitializedPropertyAccessException. When saving it is also
     * cast to DatiPresidioProvider and BaseActivity.
     */
    private lateinit var activity: Activity
    /**
     * Model to display, read only by loadPresidioData; when it is null the form's text fields are
     * blanked instead of filled.
     */
    private var datiIniziali: PresidioDomainModel? = null

    // ---- UI ----
    private lateinit var mainLl: LinearLayout
    /**
     * Hidden at construction and shown by refreshUIRespectTipoManiglioni, so the user cannot save
     * before the lookup lists and adapters exist.
     */
    private lateinit var salvaDatiButton: Button
    private lateinit var impiantoEFCTitleTv: TextView

    private lateinit var numeroProgressivoTv: TextView
    private lateinit var vecchioCodiceTv: TextView
    private lateinit var ubicazioneTv: TextView
    private lateinit var marcaTv: TextView
    private lateinit var codiceProdottoTv: TextView
    private lateinit var quantitaTv: TextView
    private lateinit var anteSpinner: Spinner
    private lateinit var annoInstallazioneMeseEt: EditText
    private lateinit var annoInstallazioneAnnoEt: EditText
    private lateinit var altezzaTv: TextView
    private lateinit var pressioneTv: TextView
    private lateinit var anticadutaPresentiSpinner: Spinner
    private lateinit var anticadutaNecessariSpinner: Spinner
    private lateinit var tipoProtezioniSpinner: Spinner
    private lateinit var aperturaSpinner: Spinner
    private lateinit var marcatoCeSpinner: Spinner
    private lateinit var funzionamentoSpinner: Spinner
    private lateinit var coloreSpinner: Spinner
    private lateinit var bombolinaMarcaTv: TextView
    private lateinit var bombolinaPesoTv: TextView
    private lateinit var bombolinaDimensioneTv: TextView
    private lateinit var tempoAperturaTv: TextView
    private lateinit var provaAperturaSpinner: Spinner
    private lateinit var integritaStrutturaSpinner: Spinner
    private lateinit var progettoSpinner: Spinner
    private lateinit var manualeSpinner: Spinner
    private lateinit var collegamentoSpinner: Spinner
    private lateinit var registroSpinner: Spinner
    private lateinit var ultimaManutenzioneMeseEt: EditText
    private lateinit var ultimaManutenzioneAnnoEt: EditText
    private lateinit var ultimoControlloMeseEt: EditText
    private lateinit var ultimoControlloAnnoEt: EditText

    private lateinit var dataUltimaSorveglianzaView: CompoundDialogDateView
    /**
     * Unlike the two dialog date views this is a CompoundMonthYearDateView; its getDate result is
     * stored in m.dataFineVita as returned.
     */
    private lateinit var dataFineVitaView: CompoundMonthYearDateView
    private lateinit var dataUltimaAttivitaInternaView: CompoundDialogDateView
    private lateinit var noteTv: TextView

    // ---- DATA / SPINNERS ----
    private var ante: MutableList<DatiPresidiDomainModel> = mutableListOf()
    /**
     * Labels for anteSpinner, index-aligned with ante: position 0 is "" paired with an empty
     * DatiPresidiDomainModel, and position i holds ante[i].valore, so a spinner position indexes
     * ante directly to find the chiave. The same pairing holds for
     * tipoProtezioni/tipoProtezioniArray, aperture/apertureArray, funzionamenti/funzionamentoArray
     * and colori/coloreArray.
     */
    private var anteArray: MutableList<String> = mutableListOf()
    private var tipoProtezioni: MutableList<DatiPresidiDomainModel> = mutableListOf()
    private var tipoProtezioniArray: MutableList<String> = mutableListOf()
    private var aperture: MutableList<DatiPresidiDomainModel> = mutableListOf()
    private var apertureArray: MutableList<String> = mutableListOf()
    private var funzionamenti: MutableList<DatiPresidiDomainModel> = mutableListOf()
    private var funzionamentoArray: MutableList<String> = mutableListOf()
    private var colori: MutableList<DatiPresidiDomainModel> = mutableListOf()
    private var coloreArray: MutableList<String> = mutableListOf()

    /**
     * Set only in setContextValues; it selects the button label, which date fields are frozen, and
     * whether saving runs validation.
     */
    private lateinit var tipoAttivita: TipoAttivita
    /**
     * True for SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE; it is read by loadPresidioData to
     * disable inputs, not when saving.
     */
    private var readOnly = false

    // Scope for background loading, cancelled when the view is detached
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // -------------------- constructors --------------------

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        // @JvmOverloads generates the one-, two- and three-argument constructors, so the view can
        // be built from code or inflated from XML, and all of them end here.
        init(context)
    }

    // -------------------- lifecycle --------------------

    override fun onDetachedFromWindow() {
        // stop coroutines when view is removed
        scope.cancel()
        // Because the scope is cancelled first, a load still running fails when it reaches
        // withContext(Dispatchers.Main) with a CancellationException, so it touches no widget
        // after detach.
        super.onDetachedFromWindow()
    }

    // -------------------- init --------------------

    private fun init(context: Context) {
        // attachToRoot = true adds the layout's views as children of this LinearLayout, so the
        // findViewById calls in initUiRefs search this view's own tree; inflation has to come
        // before initUiRefs.
        LayoutInflater.from(context)
            .inflate(R.layout.component_form_view_impianto_efc, this, true)

        // Applies to this LinearLayout, which now holds the inflated children.
        orientation = VERTICAL

        // initUiRefs must run before configUiRefs, which uses salvaDatiButton.
        initUiRefs()
        configUiRefs()

        if (datiIniziali != null) {
            populateUI()
        }
    }

    /**
     * Entry point the host must call once the view exists. For example, ISPEZIONE gives readOnly =
     * true and the label R.string.fine, while CONTROLLO gives readOnly = false but still has
     * loadPresidioData freeze the ultimo controllo month and year.
     */
    fun setContextValues(
        activity: Activity,
        tipoAttivita: TipoAttivita,
        presidioDomainModel: PresidioDomainModel?,
        listener: OnPresidioDataListener
    ) {
        Log.d(TAG, "setContextValues")
        this.listener = listener

        this.tipoAttivita = tipoAttivita

        // Computed before populateUI because the asynchronous load it starts ends in
        // loadPresidioData, which reads readOnly.
        readOnly = tipoAttivita == TipoAttivita.SOSTITUZIONE
                    || tipoAttivita == TipoAttivita.CAMBIO_QRCODE
                    || tipoAttivita == TipoAttivita.ISPEZIONE

        // activity and datiIniziali must be assigned before populateUI: it reads activity for the
        // label, and the load it starts reads datiIniziali.
        this.activity = activity
        this.datiIniziali = presidioDomainModel

        populateUI()
        // Needs activity, so it can only run here, after this.activity has been set.
        addCloseKeyboardOnShowSpinners()
    }

    private fun initUiRefs() {
        mainLl = findViewById(R.id.main_form_ll)
        salvaDatiButton = findViewById(R.id.fine_b)
        impiantoEFCTitleTv = findViewById(R.id.impianto_efc_title)

        numeroProgressivoTv = findViewById(R.id.numero_progressivo_value_tv)
        vecchioCodiceTv = findViewById(R.id.vecchio_codice_value_tv)
        ubicazioneTv = findViewById(R.id.ubicazione_value_tv)
        marcaTv = findViewById(R.id.marca_value_tv)
        codiceProdottoTv = findViewById(R.id.codice_prodotto_value_tv)
        quantitaTv = findViewById(R.id.quantita_value_tv)
        anteSpinner = findViewById(R.id.ante_spinner)
        annoInstallazioneMeseEt = findViewById(R.id.anno_installazione_mese_et)
        annoInstallazioneAnnoEt = findViewById(R.id.anno_installazione_anno_et)
        altezzaTv = findViewById(R.id.altezza_value_tv)
        pressioneTv = findViewById(R.id.pressione_value_tv)
        anticadutaPresentiSpinner = findViewById(R.id.anticaduta_presenti_spinner)
        anticadutaNecessariSpinner = findViewById(R.id.anticaduta_necessari_spinner)
        tipoProtezioniSpinner = findViewById(R.id.tipo_protezioni_spinner)
        aperturaSpinner = findViewById(R.id.apertura_spinner)
        marcatoCeSpinner = findViewById(R.id.marcato_ce_spinner)
        funzionamentoSpinner = findViewById(R.id.funzionamento_spinner)
        coloreSpinner = findViewById(R.id.colore_spinner)
        bombolinaMarcaTv = findViewById(R.id.bombolina_marca_value_tv)
        bombolinaPesoTv = findViewById(R.id.bombolina_peso_value_tv)
        bombolinaDimensioneTv = findViewById(R.id.bombolina_dimensione_value_tv)
        tempoAperturaTv = findViewById(R.id.tempo_apertura_value_tv)
        provaAperturaSpinner = findViewById(R.id.prova_apertura_spinner)
        integritaStrutturaSpinner = findViewById(R.id.integrita_struttura_spinner)
        progettoSpinner = findViewById(R.id.progetto_spinner)
        manualeSpinner = findViewById(R.id.manuale_spinner)
        collegamentoSpinner = findViewById(R.id.collegamento_spinner)
        registroSpinner = findViewById(R.id.registro_spinner)
        ultimaManutenzioneMeseEt = findViewById(R.id.ultima_manutenzione_mese_et)
        ultimaManutenzioneAnnoEt = findViewById(R.id.ultima_manutenzione_anno_et)
        ultimoControlloMeseEt = findViewById(R.id.ultimo_controllo_mese_et)
        ultimoControlloAnnoEt = findViewById(R.id.ultimo_controllo_anno_et)

        dataUltimaSorveglianzaView = findViewById(R.id.data_ultima_sorveglianza_view)
        dataFineVitaView = findViewById(R.id.data_fine_vita_view)
        dataUltimaAttivitaInternaView = findViewById(R.id.data_ultima_attivita_interna_view)
        noteTv = findViewById(R.id.note_value_tv)
    }

    /**
     * Clicks go to checkDati; the button stays hidden until refreshUIRespectTipoManiglioni makes
     * it visible.
     */
    private fun configUiRefs() {
        salvaDatiButton.setOnClickListener { checkDati() }
        salvaDatiButton.visibility = GONE
    }

    /**
     * Hides the keyboard when the spinners and the month/year fields are shown.
     */
    private fun addCloseKeyboardOnShowSpinners() {
        Utils.hideKeyboardWhenSpinnerIsShown(activity, anteSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, tipoProtezioniSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, aperturaSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, funzionamentoSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, coloreSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, anticadutaNecessariSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, anticadutaPresentiSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, marcatoCeSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, provaAperturaSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, integritaStrutturaSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, progettoSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, manualeSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, collegamentoSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, registroSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, annoInstallazioneMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, annoInstallazioneAnnoEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimaManutenzioneMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimaManutenzioneAnnoEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimoControlloMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimoControlloAnnoEt)
    }

    /**
     * Picks the button label from tipoAttivita and starts the lookup load; the widgets are filled
     * only when that load returns, not by this method. For example, SORVEGLIANZA gives
     * R.string.effettua_sorveglianza, while CENSIMENTO or ATTIVITA_INTERNA fall to else and give
     * R.string.salva_dati.
     */
    private fun populateUI() {
        Log.d(TAG, "populateUI")
        val buttonText = when (this.tipoAttivita) {
            TipoAttivita.CONTROLLO -> activity.resources.getString(R.string.effettua_controllo)
            TipoAttivita.SORVEGLIANZA -> activity.resources.getString(R.string.effettua_sorveglianza)
            TipoAttivita.SOSTITUZIONE -> activity.resources.getString(R.string.effettua_sostituzione)
            TipoAttivita.ISPEZIONE -> activity.resources.getString(R.string.fine)
            TipoAttivita.CAMBIO_QRCODE -> activity.resources.getString(R.string.effettua_cambio_qr)
            else -> activity.resources.getString(R.string.salva_dati)
        }
        salvaDatiButton.text = buttonText
        getDataFromDB()
    }

    /**
     * Makes the form and button visible and gives thirteen spinners a new ArrayAdapter: five over
     * the lookup label lists and eight over R.array.yes_no_entries. A new adapter resets a spinner
     * to position 0, so loadPresidioData has to run afterwards to restore the model's values, and
     * both callers follow that order.
     */
    internal fun refreshUIRespectTipoManiglioni() {
        Log.d(TAG, "refreshUIRespectTipoManiglioni")
        // show even if no data
        mainLl.visibility = VISIBLE

        if (mainLl.visibility == VISIBLE) {
            impiantoEFCTitleTv.text = this.resources.getString(R.string.impianto_efc)
            salvaDatiButton.visibility = VISIBLE

            // The adapter wraps the list object anteArray refers to right now; because
            // getDataFromDB assigns new list objects, a later load only shows up after another
            // call to this method.
            anteSpinner.visibility = VISIBLE
            anteSpinner.adapter = ArrayAdapter<String>(
                this.context,
                android.R.layout.simple_spinner_item,
                anteArray
            )

            // For the yes/no spinners, loadPresidioData matches the "SI"/"NO" entries by text, and
            // populateDatiPresidioModel reads the selected text, not its position.
            anticadutaPresentiSpinner.visibility = VISIBLE
            anticadutaPresentiSpinner.adapter = ArrayAdapter<String>(
                this.context,
                android.R.layout.simple_spinner_item,
                this.resources.getStringArray(R.array.yes_no_entries)
            )

            anticadutaNecessariSpinner.visibility = VISIBLE
            anticadutaNecessariSpinner.adapter = ArrayAdapter<String>(
                this.context,
                android.R.layout.simple_spinner_item,
                this.resources.getStringArray(R.array.yes_no_entries)
            )

            tipoProtezioniSpinner.visibility = VISIBLE
            tipoProtezioniSpinner.adapter = ArrayAdapter<String>(
                this.context,
                android.R.layout.simple_spinner_item,
                tipoProtezioniArray
            )

            aperturaSpinner.visibility = VISIBLE
            aperturaSpinner.adapter = ArrayAdapter<String>(
                this.context,
                android.R.layout.simple_spinner_item,
                apertureArray
            )

            funzionamentoSpinner.visibility = VISIBLE
            funzionamentoSpinner.adapter = ArrayAdapter<String>(
                this.context,
                android.R.layout.simple_spinner_item,
                funzionamentoArray
            )

            coloreSpinner.visibility = VISIBLE
            coloreSpinner.adapter = ArrayAdapter<String>(
                this.context,
                android.R.layout.simple_spinner_item,
                coloreArray
            )

            provaAperturaSpinner.visibility = VISIBLE
            provaAperturaSpinner.adapter = ArrayAdapter<String>(
                this.context,
                android.R.layout.simple_spinner_item,
                this.resources.getStringArray(R.array.yes_no_entries)
            )

            integritaStrutturaSpinner.visibility = VISIBLE
            integritaStrutturaSpinner.adapter = ArrayAdapter<String>(
                this.context,
                android.R.layout.simple_spinner_item,
                this.resources.getStringArray(R.array.yes_no_entries)
            )

            progettoSpinner.visibility = VISIBLE
            progettoSpinner.adapter = ArrayAdapter<String>(
                this.context,
                android.R.layout.simple_spinner_item,
                this.resources.getStringArray(R.array.yes_no_entries)
            )

            manualeSpinner.visibility = VISIBLE
            manualeSpinner.adapter = ArrayAdapter<String>(
                this.context,
                android.R.layout.simple_spinner_item,
                this.resources.getStringArray(R.array.yes_no_entries)
            )

            collegamentoSpinner.visibility = VISIBLE
            collegamentoSpinner.adapter = ArrayAdapter<String>(
                this.context,
                android.R.layout.simple_spinner_item,
                this.resources.getStringArray(R.array.yes_no_entries)
            )

            registroSpinner.visibility = VISIBLE
            registroSpinner.adapter = ArrayAdapter<String>(
                this.context,
                android.R.layout.simple_spinner_item,
                this.resources.getStringArray(R.array.yes_no_entries)
            )

        } else {
            salvaDatiButton.visibility = GONE
        }
    }

    /**
     * Runs on Dispatchers.IO inside scope. It fetches the entries for the IMPIANTO_EFC sigla via
     * PresidioSpinnerDataCache.getOrLoad and splits them by proprieta, ignoring case, into five
     * groups. Each group replaces its field list pair with a placeholder first, followed by the
     * sorted entries, and then the work switches to Main to build the adapters and fill in the
     * values.
     */
    private fun getDataFromDB() {
        Log.d(TAG, "getDataFromDB")
        scope.launch {
            val ante = ArrayList<DatiPresidiDomainModel>()
            val tipoProtezioni = ArrayList<DatiPresidiDomainModel>()
            val apertura = ArrayList<DatiPresidiDomainModel>()
            val funzionamento = ArrayList<DatiPresidiDomainModel>()
            val colore = ArrayList<DatiPresidiDomainModel>()

            // Entries whose proprieta matches none of the five names (ANTE, TIPO_PROTEZIONI,
            // APERTURA, FUNZIONAMENTO, COLORE) are ignored.
            val datiPresidi = PresidioSpinnerDataCache
                .getOrLoad(TipoPresidioGenerico.IMPIANTO_EFC.sigla())

            Log.d(TAG, "#datiPresidi:${datiPresidi.size}")

            datiPresidi.forEach { datiPresidio ->
                if (datiPresidio.proprieta.equals("ANTE", ignoreCase = true)) {
                    ante.add(datiPresidio)
                }
            }
            // Sorting compares the chiave strings, not their numbers, so keys "10", "9" and "2"
            // come out in the order "10", "2", "9".
            Collections.sort(ante) { dpm1, dpm2 -> dpm1.chiave.compareTo(dpm2.chiave) }
            // New list objects are assigned rather than cleared, so adapters built by an earlier
            // refresh keep pointing at the previous lists until refreshUIRespectTipoManiglioni
            // runs again.
            this@ImpiantoEFCView.ante = ArrayList()
            anteArray = ArrayList()

            // Worked example: ANTE entries with chiave "2"/valore "B" and chiave "1"/valore "A"
            // yield ante = [placeholder, key 1, key 2] and anteArray = ["", "A", "B"].
            this@ImpiantoEFCView.ante.add(DatiPresidiDomainModel())
            anteArray.add("")
            for (a in ante) {
                this@ImpiantoEFCView.ante.add(a)
                anteArray.add(a.valore)
            }

            datiPresidi.forEach { datiPresidio ->
                if (datiPresidio.proprieta.equals("TIPO_PROTEZIONI", ignoreCase = true)) {
                    tipoProtezioni.add(datiPresidio)
                }
            }
            Collections.sort(tipoProtezioni) { dpm1, dpm2 -> dpm1.chiave.compareTo(dpm2.chiave) }
            this@ImpiantoEFCView.tipoProtezioni = ArrayList()
            tipoProtezioniArray = ArrayList()
            this@ImpiantoEFCView.tipoProtezioni.add(DatiPresidiDomainModel())
            tipoProtezioniArray.add("")
            for (tp in tipoProtezioni) {
                this@ImpiantoEFCView.tipoProtezioni.add(tp)
                tipoProtezioniArray.add(tp.valore)
            }

            datiPresidi.forEach { datiPresidio ->
                if (datiPresidio.proprieta.equals("APERTURA", ignoreCase = true)) {
                    apertura.add(datiPresidio)
                }
            }
            Collections.sort(apertura) { dpm1, dpm2 -> dpm1.chiave.compareTo(dpm2.chiave) }
            this@ImpiantoEFCView.aperture = ArrayList()
            apertureArray = ArrayList()
            this@ImpiantoEFCView.aperture.add(DatiPresidiDomainModel())
            apertureArray.add("")
            for (a in apertura) {
                this@ImpiantoEFCView.aperture.add(a)
                apertureArray.add(a.valore)
            }

            datiPresidi.forEach { datiPresidio ->
                if (datiPresidio.proprieta.equals("FUNZIONAMENTO", ignoreCase = true)) {
                    funzionamento.add(datiPresidio)
                }
            }
            Collections.sort(funzionamento) { dpm1, dpm2 -> dpm1.chiave.compareTo(dpm2.chiave) }
            this@ImpiantoEFCView.funzionamenti = ArrayList()
            funzionamentoArray = ArrayList()
            this@ImpiantoEFCView.funzionamenti.add(DatiPresidiDomainModel())
            funzionamentoArray.add("")
            for (f in funzionamento) {
                this@ImpiantoEFCView.funzionamenti.add(f)
                funzionamentoArray.add(f.valore)
            }

            datiPresidi.forEach { datiPresidio ->
                if (datiPresidio.proprieta.equals("COLORE", ignoreCase = true)) {
                    colore.add(datiPresidio)
                }
            }
            Collections.sort(colore) { dpm1, dpm2 -> dpm1.chiave.compareTo(dpm2.chiave) }
            this@ImpiantoEFCView.colori = ArrayList()
            coloreArray = ArrayList()
            this@ImpiantoEFCView.colori.add(DatiPresidiDomainModel())
            coloreArray.add("")
            for (c in colore) {
                this@ImpiantoEFCView.colori.add(c)
                coloreArray.add(c.valore)
            }


            // Adapter creation and selection have to happen on the main thread; refresh comes
            // first because new adapters reset the selections that loadPresidioData then sets.
            withContext(Dispatchers.Main) {
                refreshUIRespectTipoManiglioni()
                loadPresidioData()
            }
        }
    }

    /**
     * Fills the widgets from datiIniziali only when it is non-null and
     * Utils.isConnectivityAvailable returns true, then returns early. Otherwise it falls through
     * and blanks most text fields, leaving the spinners at whatever the last adapters show
     * (position 0 after a refresh). Each field's isEnabled follows !readOnly.
     */
    internal fun loadPresidioData() {
        datiIniziali?.let { m ->

            if(Utils.isConnectivityAvailable(this.context)) {

                Log.d(TAG, "loadPresidioData-LOAD EXISTS->${m.numeroProgressivo}")
                numeroProgressivoTv.text = m.numeroProgressivo ?: ""
                numeroProgressivoTv.isEnabled = !readOnly

                vecchioCodiceTv.text = m.vecchioCodice ?: ""
                vecchioCodiceTv.isEnabled = !readOnly

                ubicazioneTv.text = m.ubicazione ?: ""
                ubicazioneTv.isEnabled = !readOnly

                marcaTv.text = m.marca ?: ""
                marcaTv.isEnabled = !readOnly

                codiceProdottoTv.text = m.codiceProdotto ?: ""
                codiceProdottoTv.isEnabled = !readOnly

                quantitaTv.text = m.quantita ?: ""
                quantitaTv.isEnabled = !readOnly

                // Lookup spinners are matched by numeric key: each entry's chiave is parsed, and
                // the index whose positive value equals m.ante is selected. For example, m.ante =
                // 2 with keys [placeholder, "1", "2"] selects index 2. Keys that are not positive
                // integers never match, and a null or unmatched m.ante leaves the current
                // selection.
                val selectedAnte = m.ante
                ante.forEachIndexed { index, element ->
                    val number: Int? = element.chiave.toIntOrNull()
                    if (number != null && number > 0 && number == selectedAnte) {
                        anteSpinner.setSelection(index)
                    }
                }
                anteSpinner.isEnabled = !readOnly

                preSelectedValueMonthYearOf(
                    annoInstallazioneMeseEt,
                    annoInstallazioneAnnoEt,
                    m.annoInstallazione
                )
                annoInstallazioneMeseEt.isEnabled = !readOnly
                annoInstallazioneAnnoEt.isEnabled = !readOnly

                altezzaTv.text = m.altezza ?: ""
                altezzaTv.isEnabled = !readOnly

                pressioneTv.text = m.pressione ?: ""
                pressioneTv.isEnabled = !readOnly

                // Yes/no spinners are matched by text: "Y" selects the entry equal to "SI" and "N"
                // the entry equal to "NO", ignoring case; any other value, including null, leaves
                // the selection unchanged.
                val selectedAnticadutaP = m.anticadutaPresenti
                resources.getStringArray(R.array.yes_no_entries).forEachIndexed { index, element ->
                    if ((element.equals("SI", true) && selectedAnticadutaP == "Y")
                                    || (element.equals("NO", true) && selectedAnticadutaP == "N")) {
                        anticadutaPresentiSpinner.setSelection(index)
                    }
                }
                anticadutaPresentiSpinner.isEnabled = !readOnly

                val selectedAnticadutaN = m.anticadutaNecessari
                resources.getStringArray(R.array.yes_no_entries).forEachIndexed { index, element ->
                    if ((element.equals("SI", true) && selectedAnticadutaN == "Y")
                                    || (element.equals("NO", true) && selectedAnticadutaN == "N")) {
                        anticadutaNecessariSpinner.setSelection(index)
                    }
                }
                anticadutaNecessariSpinner.isEnabled = !readOnly

                // Same numeric-key matching as ante, applied to tipoProtezioni; aperture,
                // funzionamenti and colori below follow the same pattern.
                val selectedTipoProtezioni = m.tipoProtezioni
                tipoProtezioni.forEachIndexed { index, element ->
                    val number: Int? = element.chiave.toIntOrNull()
                    if (number != null && number > 0 && number == selectedTipoProtezioni) {
                        tipoProtezioniSpinner.setSelection(index)
                    }
                }
                tipoProtezioniSpinner.isEnabled = !readOnly

                val selectedApertura = m.apertura
                aperture.forEachIndexed { index, element ->
                    val intValue = element.chiave.toIntOrNull()
                    if (intValue != null && intValue > 0 && intValue == selectedApertura) {
                        aperturaSpinner.setSelection(index)
                    }
                }
                aperturaSpinner.isEnabled = !readOnly

                val selectedMarcatoCe = m.marcatoCe
                resources.getStringArray(R.array.yes_no_entries).forEachIndexed { index, element ->
                    if ((element.equals("SI", true) && selectedMarcatoCe == "Y")
                                    || (element.equals("NO", true) && selectedMarcatoCe == "N")) {
                        marcatoCeSpinner.setSelection(index)
                    }
                }
                marcatoCeSpinner.isEnabled = !readOnly

                val selectedFunzionamento = m.funzionamento
                funzionamenti.forEachIndexed { index, element ->
                    val intValue = element.chiave.toIntOrNull()
                    if (intValue != null && intValue > 0 && intValue == selectedFunzionamento) {
                        funzionamentoSpinner.setSelection(index)
                    }
                }
                funzionamentoSpinner.isEnabled = !readOnly

                val selectedColore = m.colore
                colori.forEachIndexed { index, element ->
                    val intValue = element.chiave.toIntOrNull()
                    if (intValue != null && intValue > 0 && intValue == selectedColore) {
                        coloreSpinner.setSelection(index)
                    }
                }
                coloreSpinner.isEnabled = !readOnly

                bombolinaMarcaTv.text = m.bombolinaMarca ?: ""
                bombolinaMarcaTv.isEnabled = !readOnly

                bombolinaPesoTv.text = m.bombolinaPeso ?: ""
                bombolinaPesoTv.isEnabled = !readOnly


                bombolinaDimensioneTv.text = m.bombolinaDimensione ?: ""
                bombolinaDimensioneTv.isEnabled = !readOnly

                tempoAperturaTv.text = m.tempoApertura ?: ""
                tempoAperturaTv.isEnabled = !readOnly

                val selectedProvaApertura = m.provaApertura
                resources.getStringArray(R.array.yes_no_entries).forEachIndexed { index, element ->
                    if ((element.equals("SI", true) && selectedProvaApertura == "Y")
                                    || (element.equals("NO", true) && selectedProvaApertura == "N")) {
                        provaAperturaSpinner.setSelection(index)
                    }
                }
                provaAperturaSpinner.isEnabled = !readOnly

                val selectedIntegrita = m.integritaStruttura
                resources.getStringArray(R.array.yes_no_entries).forEachIndexed { index, element ->
                    if ((element.equals("SI", true) && selectedIntegrita == "Y")
                                    || (element.equals("NO", true) && selectedIntegrita == "N")) {
                        integritaStrutturaSpinner.setSelection(index)
                    }
                }
                integritaStrutturaSpinner.isEnabled = !readOnly

                val selectedProgetto = m.progetto
                resources.getStringArray(R.array.yes_no_entries).forEachIndexed { index, element ->
                    if ((element.equals("SI", true) && selectedProgetto == "Y")
                                    || (element.equals("NO", true) && selectedProgetto == "N")) {
                        progettoSpinner.setSelection(index)
                    }
                }
                progettoSpinner.isEnabled = !readOnly

                val selectedManuale = m.manuale
                resources.getStringArray(R.array.yes_no_entries).forEachIndexed { index, element ->
                    if ((element.equals("SI", true) && selectedManuale == "Y")
                                    || (element.equals("NO", true) && selectedManuale == "N")) {
                        manualeSpinner.setSelection(index)
                    }
                }
                manualeSpinner.isEnabled = !readOnly

                val selectedCollegamento = m.collegamento
                resources.getStringArray(R.array.yes_no_entries).forEachIndexed { index, element ->
                    if ((element.equals("SI", true) && selectedCollegamento == "Y")
                                    || (element.equals("NO", true) && selectedCollegamento == "N")) {
                        collegamentoSpinner.setSelection(index)
                    }
                }
                collegamentoSpinner.isEnabled = !readOnly

                val selectedRegistro = m.registro
                resources.getStringArray(R.array.yes_no_entries).forEachIndexed { index, element ->
                    if ((element.equals("SI", true) && selectedRegistro == "Y")
                                    || (element.equals("NO", true) && selectedRegistro == "N")) {
                        registroSpinner.setSelection(index)
                    }
                }
                registroSpinner.isEnabled = !readOnly

                preSelectedValueMonthYearOf(
                    ultimaManutenzioneMeseEt,
                    ultimaManutenzioneAnnoEt,
                    m.ultimaManutenzione
                )
                // These fields are only disabled here; when readOnly is false they keep whatever
                // enabled state they already had.
                if (readOnly) {
                    ultimaManutenzioneMeseEt.isEnabled = false
                    ultimaManutenzioneAnnoEt.isEnabled = false
                }

                preSelectedValueMonthYearOf(
                    ultimoControlloMeseEt,
                    ultimoControlloAnnoEt,
                    m.ultimoControllo
                )
                // During CONTROLLO the last-check month and year are locked as well, even though
                // readOnly is false.
                if (readOnly || tipoAttivita == TipoAttivita.CONTROLLO) {
                    ultimoControlloMeseEt.isEnabled = false
                    ultimoControlloAnnoEt.isEnabled = false
                }

                // the date of the activity being performed is read-only
                dataUltimaSorveglianzaView.setDate(m.ultimaSorveglianza)
                dataUltimaSorveglianzaView.setReadOnly(readOnly || tipoAttivita == TipoAttivita.SORVEGLIANZA)

                dataFineVitaView.setDate(m.dataFineVita)
                // The end-of-life date is locked by readOnly alone; no activity type freezes it on
                // its own.
                dataFineVitaView.setReadOnly(readOnly)

                dataUltimaAttivitaInternaView.setDate(m.dataUltimaAttivitaInterna)
                dataUltimaAttivitaInternaView.setReadOnly(readOnly || tipoAttivita == TipoAttivita.ATTIVITA_INTERNA)

                noteTv.text = m.note ?: ""
                noteTv.isEnabled = !readOnly
                return
            }
        }

        // Reached when there is no model or no connectivity; the spinners, the date views and
        // marcaTv are not reset here.
        Log.d(TAG, "loadPresidioData-EMPTY")
        numeroProgressivoTv.text = ""
        vecchioCodiceTv.text = ""
        ubicazioneTv.text = ""
        codiceProdottoTv.text = ""
        quantitaTv.text = ""
        altezzaTv.text = ""
        pressioneTv.text = ""
        bombolinaDimensioneTv.text = ""
        bombolinaPesoTv.text = ""
        bombolinaMarcaTv.text = ""
        tempoAperturaTv.text = ""
        noteTv.text = ""
    }

    /**
     * Splits an "M/Y" value across the two EditTexts, zero-padding a one-digit month. For example,
     * "3/2021" gives "03" and "2021", and "11/2020" is copied unchanged. A null or empty value, or
     * one without exactly one "/", leaves both fields untouched.
     */
    private fun preSelectedValueMonthYearOf(etM: EditText, etY: EditText, valueYM: String?) {
        Log.d(TAG, "valueYM:$valueYM")
        valueYM?.let { fc ->
            if (!fc.isEmpty()) {
                val parts = fc.split("/")
                if (parts.size == 2) {
                    var fcM = parts[0]
                    // Only a single digit not starting with "0" and accepted by Utils.isANumber is
                    // padded, so "0" stays "0" and "1" to "9" become "01" to "09".
                    if (!fcM.startsWith("0") && fcM.length == 1 && Utils.isANumber(fcM)) {
                        val fcMInt = Integer.parseInt(fcM)
                        if (fcMInt in 1..9) fcM = "0$fcM"
                    }
                    val fcY = parts[1]
                    etM.setText(fcM)
                    etY.setText(fcY)
                }
            }
        }
    }

    /**
     * Hides the keyboard, then branches on the activity type. CONTROLLO, SORVEGLIANZA, CENSIMENTO
     * and ATTIVITA_INTERNA copy the form into the model and validate it, while every other type
     * goes straight to success without writing the model.
     */
    private fun checkDati() {
        Utils.hideKeyboard(activity)
        when (tipoAttivita) {
            TipoAttivita.CONTROLLO,
            TipoAttivita.SORVEGLIANZA,
            TipoAttivita.CENSIMENTO,
            TipoAttivita.ATTIVITA_INTERNA -> checkDatiPresidio()
            else -> skipDatiPresidio()
        }
    }

    /**
     * Passing "" makes validateInput call the listener right away.
     */
    private fun skipDatiPresidio() {
        validateInput("")
    }

    /**
     * Writes the form into the provider's model first, because each PresidioValidationMessages
     * check reads that model. Messages that are null or empty are skipped, and the rest are joined
     * with "\n" and no leading newline. For example, if only checkUbicazione and checkColore
     * return A and B, the result is "A\nB".
     */
    private fun checkDatiPresidio() {
        populateDatiPresidioModel()

        val input = StringBuilder()

        // This is a hard cast: the host activity must implement DatiPresidioProvider, or a
        // ClassCastException is thrown. If its datiPresidio is null, no check runs and neither the
        // listener nor a popup is triggered.
        val activity = activity as DatiPresidioProvider
        activity.datiPresidio?.let { m ->

            PresidioValidationMessages.checkNumeroProgressivo(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let { input.append(it) }

            // From here on a message is prefixed with "\n" only when something has already been
            // appended; the popup lists the messages in the order of these calls.
            PresidioValidationMessages.checkVecchioCodice(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkUbicazione(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkCodiceProdotto(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }
            PresidioValidationMessages.checkQuantita(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkAnte(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkAnnoInstallazione(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkAltezza(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkPressione(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkAnticadutaPresenti(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkAnticadutaNecessari(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkTipoProtezioni(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkApertura(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkMarcatoCe(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkFunzionamento(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkColore(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkBombolinaMarca(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkBombolinaPeso(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkBombolinaDimensione(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkTempoApertura(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkProvaApertura(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkIntegritaStruttura(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkProgetto(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkManuale(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkCollegamento(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkRegistro(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkUltimaManutenzione(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkDataUltimoControllo(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            PresidioValidationMessages.checkDataFineVita(m, this.context)
                ?.takeIf { it.isNotEmpty() }?.let {
                    if (input.isEmpty()) input.append(it) else input.append("\n$it")
                }

            // Reached only when the model exists, with "" when every check passed.
            validateInput(input.toString())
        }
    }

    /**
     * Copies the widget values into the provider's datiPresidio, changing it in place; it does
     * nothing if the activity is not a DatiPresidioProvider or the model is null. Text fields
     * always overwrite, with null text becoming "". Lookup and month/year fields overwrite only
     * when the widget holds a usable value; otherwise the model's earlier value stays.
     */
    private fun populateDatiPresidioModel() {
        val activity = activity as? DatiPresidioProvider
        activity?.datiPresidio?.let { m ->

            m.numeroProgressivo = numeroProgressivoTv.text?.toString() ?: ""
            m.vecchioCodice = vecchioCodiceTv.text?.toString() ?: ""
            m.ubicazione = ubicazioneTv.text?.toString() ?: ""
            m.marca = marcaTv.text?.toString() ?: ""
            m.codiceProdotto = codiceProdottoTv.text?.toString() ?: ""
            m.quantita = quantitaTv.text?.toString() ?: ""

            // getOrNull covers a position outside the list, such as Spinner.INVALID_POSITION (-1)
            // when nothing is selected. If Utils.isANumber accepts a key that toIntOrNull cannot
            // parse, m.ante is set to null.
            val anteVal = ante.getOrNull(anteSpinner.selectedItemPosition)?.chiave
            if (anteVal != null && Utils.isANumber(anteVal)) m.ante = anteVal.toIntOrNull()

            // For example, month "3" and year "2021" give "03/2021", and month "12" stays "12". If
            // either field is empty or not accepted as a number, annoInstallazione keeps its
            // earlier value; no month or year range is checked here, so "13/21" is stored as it
            // is.
            var fcM = annoInstallazioneMeseEt.text?.toString() ?: ""
            var fcY = annoInstallazioneAnnoEt.text?.toString() ?: ""
            if (fcM.isNotEmpty() && fcY.isNotEmpty()) {
                if (Utils.isANumber(fcM) && Utils.isANumber(fcY)) {
                    val fcMInt = Integer.parseInt(fcM)
                    if (fcMInt in 1..9 && fcM.length == 1) fcM = "0$fcM"
                    m.annoInstallazione = "$fcM/$fcY"
                }
            }

            m.altezza = altezzaTv.text?.toString() ?: ""
            m.pressione = pressioneTv.text?.toString() ?: ""

            // Anything other than "SI" (ignoring case), including a null or non-String
            // selectedItem, is stored as "N", so a yes/no field is never left unset by this
            // method.
            val ap = anticadutaPresentiSpinner.selectedItem as? String
            m.anticadutaPresenti = if (ap.equals("SI", true)) "Y" else "N"

            val an = anticadutaNecessariSpinner.selectedItem as? String
            m.anticadutaNecessari = if (an.equals("SI", true)) "Y" else "N"

            val tpVal = tipoProtezioni.getOrNull(tipoProtezioniSpinner.selectedItemPosition)?.chiave
            if (tpVal != null && Utils.isANumber(tpVal)) m.tipoProtezioni = tpVal.toIntOrNull()

            val av = aperture.getOrNull(aperturaSpinner.selectedItemPosition)?.chiave
            if (av != null && Utils.isANumber(av)) m.apertura = av.toIntOrNull()

            val mc = marcatoCeSpinner.selectedItem as? String
            m.marcatoCe = if (mc.equals("SI", true)) "Y" else "N"

            val fVal = funzionamenti.getOrNull(funzionamentoSpinner.selectedItemPosition)?.chiave
            if (fVal != null && Utils.isANumber(fVal)) m.funzionamento = fVal.toIntOrNull()

            val cVal = colori.getOrNull(coloreSpinner.selectedItemPosition)?.chiave
            if (cVal != null && Utils.isANumber(cVal)) m.colore = cVal.toIntOrNull()

            m.bombolinaMarca = bombolinaMarcaTv.text?.toString() ?: ""
            m.bombolinaPeso = bombolinaPesoTv.text?.toString() ?: ""
            m.bombolinaDimensione = bombolinaDimensioneTv.text?.toString() ?: ""

            m.tempoApertura = tempoAperturaTv.text?.toString() ?: ""

            val pa = provaAperturaSpinner.selectedItem as? String
            m.provaApertura = if (pa.equals("SI", true)) "Y" else "N"

            val isp = integritaStrutturaSpinner.selectedItem as? String
            m.integritaStruttura = if (isp.equals("SI", true)) "Y" else "N"

            val pro = progettoSpinner.selectedItem as? String
            m.progetto = if (pro.equals("SI", true)) "Y" else "N"

            val ma = manualeSpinner.selectedItem as? String
            m.manuale = if (ma.equals("SI", true)) "Y" else "N"

            val col = collegamentoSpinner.selectedItem as? String
            m.collegamento = if (col.equals("SI", true)) "Y" else "N"

            val reg = registroSpinner.selectedItem as? String
            m.registro = if (reg.equals("SI", true)) "Y" else "N"

            // Reuses fcM/fcY with the same padding and keep-if-invalid rule as annoInstallazione,
            // this time for ultimaManutenzione.
            fcM = ultimaManutenzioneMeseEt.text?.toString() ?: ""
            fcY = ultimaManutenzioneAnnoEt.text?.toString() ?: ""
            if (fcM.isNotEmpty() && fcY.isNotEmpty()) {
                if (Utils.isANumber(fcM) && Utils.isANumber(fcY)) {
                    val fcMInt = Integer.parseInt(fcM)
                    if (fcMInt in 1..9 && fcM.length == 1) fcM = "0$fcM"
                    m.ultimaManutenzione = "$fcM/$fcY"
                }
            }

            // Same rule for ultimoControllo; the fields are still read when locked during
            // CONTROLLO, so the loaded value is written back unchanged.
            fcM = ultimoControlloMeseEt.text?.toString() ?: ""
            fcY = ultimoControlloAnnoEt.text?.toString() ?: ""
            if (fcM.isNotEmpty() && fcY.isNotEmpty()) {
                if (Utils.isANumber(fcM) && Utils.isANumber(fcY)) {
                    val fcMInt = Integer.parseInt(fcM)
                    if (fcMInt in 1..9 && fcM.length == 1) fcM = "0$fcM"
                    m.ultimoControllo = "$fcM/$fcY"
                }
            }

            // The three dates are stored exactly as the compound views return them, with no
            // reformatting here.
            m.ultimaSorveglianza = dataUltimaSorveglianzaView.getDate()
            m.dataFineVita = dataFineVitaView.getDate()
            m.dataUltimaAttivitaInterna = dataUltimaAttivitaInternaView.getDate()

            m.note = noteTv.text?.toString() ?: ""
        }
    }

    /**
     * A null or empty input means success and calls the listener. Otherwise the popup is shown
     * only if the activity is a BaseActivity; if not, the messages are dropped without feedback.
     */
    private fun validateInput(input: String?) {
        if (input.isNullOrEmpty()) {
            listener?.onDataInserted()
        } else {
            (activity as? BaseActivity)?.showErrorPopup(input)
        }
    }

    /**
     * Rebuilds the adapters before reapplying the values, in the same order getDataFromDB uses. It
     * does not reload the lookup lists, so it shows whatever the last load stored.
     */
    internal fun reloadPresidioAfterRefresh() {
        refreshUIRespectTipoManiglioni()
        loadPresidioData()
    }
}
