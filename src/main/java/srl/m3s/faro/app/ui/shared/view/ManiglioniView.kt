/*
 * Shows and edits the form for one maniglioni presidio, then validates the input before handing
 * control back to a listener. The host must first call setContextValues, which stores the
 * activity, the activity type and the initial model, sets read-only mode and starts populateUI.
 * getDataFromDB loads the "anta" options on an IO coroutine. Back on the main thread, it builds
 * the spinner adapters and fills the fields from the stored model. On save, checkDati either
 * copies the form into the activity's DatiPresidioProvider model and runs the
 * PresidioValidationMessages checks, or skips the checks, and validateInput then calls the
 * listener or shows the joined errors. The lateinit activity and tipoAttivita are read by
 * populateUI and checkDati, so setContextValues has to run before either of them.
 */
package srl.m3s.faro.app.ui.shared.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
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

class ManiglioniView : LinearLayout {

    private lateinit var activity: Activity
    private lateinit var tipoAttivita: TipoAttivita
    /**
     * Receives onDataInserted once the entered data passes validation, or when validation is
     * skipped for the current activity type.
     */
    private var listener: OnPresidioDataListener? = null
    /**
     * True for SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE; loadPresidioData uses it to disable
     * every editable field.
     */
    private var readOnly: Boolean = false
    /**
     * Spinner labels for "anta", kept index-aligned with ante so that spinner position i maps to
     * ante[i]; index 0 of both is a blank placeholder.
     */
    private val anteArray: MutableList<String> = ArrayList()
    private val ante: MutableList<DatiPresidiDomainModel> = ArrayList()

    /**
     * Runs the cache load off the main thread; the SupervisorJob keeps one failing child from
     * cancelling the whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Model passed to setContextValues; when it is null, loadPresidioData clears the text fields
     * instead of filling them.
     */
    private var datiIniziali: PresidioDomainModel? = null

    private lateinit var salvaDatiButton: Button

    private lateinit var mainLl: LinearLayout

    private lateinit var tipoManiglioniTitleTv: TextView

    //edittext
    private lateinit var numeroProgressivoTv: TextView
    private lateinit var vecchioCodiceTv: TextView
    private lateinit var ubicazioneTv: TextView
    private lateinit var marcaTv: TextView
    private lateinit var modelloTv: TextView
    private lateinit var noteTv: TextView

    //date EditText
    private lateinit var ultimoControlloMeseEt: EditText
    private lateinit var ultimoControlloAnnoEt: EditText

    private lateinit var antaSpinner: Spinner
    private lateinit var scrocchiSpinner: Spinner
    private lateinit var marchioCeSpinner: Spinner

    private lateinit var dataUltimaSorveglianzaView: CompoundDialogDateView
    private lateinit var dataFineVitaView: CompoundMonthYearDateView
    private lateinit var dataUltimaAttivitaInternaView: CompoundDialogDateView

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    override fun onDetachedFromWindow() {
        // Stops a pending load so it does not touch views after detach; a cancelled scope starts
        // no new coroutines, so a later getDataFromDB on this instance does nothing.
        scope.cancel()
        super.onDetachedFromWindow()
    }

    private fun init(context: Context) {
        // Attaches the inflated layout to this view, so the findViewById calls in initUiRefs can
        // find its children; it must run before initUiRefs.
        LayoutInflater.from(context).inflate(R.layout.component_form_view_maniglioni, this, true)
        orientation = LinearLayout.VERTICAL
        initUiRefs()
        configUiRefs()
        if (datiIniziali != null) {
            populateUI()
        }
    }

    /**
     * Imposta le variabili di contesto
     */
    fun setContextValues(
        activity: Activity,
        tipoAttivita: TipoAttivita,
        presidioDomainModel: PresidioDomainModel?,
        listener: OnPresidioDataListener
    ) {
        this.listener = listener
        this.tipoAttivita = tipoAttivita
        // These three types only display the existing data, so every field is locked when
        // loadPresidioData runs.
        readOnly = tipoAttivita == TipoAttivita.SOSTITUZIONE || tipoAttivita == TipoAttivita.CAMBIO_QRCODE
                || tipoAttivita == TipoAttivita.ISPEZIONE
        this.activity = activity
        this.datiIniziali = presidioDomainModel
        populateUI()
        addCloseKeyboardOnShowSpinners()
    }

    private fun initUiRefs() {
        mainLl = findViewById(R.id.main_form_ll)
        salvaDatiButton = findViewById(R.id.fine_b)

        tipoManiglioniTitleTv = findViewById(R.id.maniglioni_title)
        numeroProgressivoTv = findViewById(R.id.numero_progressivo_value_tv)
        vecchioCodiceTv = findViewById(R.id.vecchio_codice_value_tv)
        ubicazioneTv = findViewById(R.id.ubicazione_value_tv)
        marcaTv = findViewById(R.id.marca_value_tv)
        antaSpinner = findViewById(R.id.anta_spinner)
        scrocchiSpinner = findViewById(R.id.scrocchi_spinner)
        marchioCeSpinner = findViewById(R.id.marchio_ce_spinner)
        modelloTv = findViewById(R.id.modello_value_tv)
        ultimoControlloMeseEt = findViewById(R.id.ultimo_controllo_mese_et)
        ultimoControlloAnnoEt = findViewById(R.id.ultimo_controllo_anno_et)
        dataUltimaSorveglianzaView = findViewById(R.id.data_ultima_sorveglianza_view)
        dataFineVitaView = findViewById(R.id.data_fine_vita_view)
        dataUltimaAttivitaInternaView = findViewById(R.id.data_ultima_attivita_interna_view)
        noteTv = findViewById(R.id.note_value_tv)
    }

    private fun configUiRefs() {
        salvaDatiButton.setOnClickListener { checkDati() }
        // Stays hidden until refreshUIRespectTipoManiglioni runs after the async load, so the form
        // cannot be submitted before the spinners have adapters.
        salvaDatiButton.visibility = View.GONE
    }

    private fun addCloseKeyboardOnShowSpinners() {
        // Applied to the three spinners and to the two month/year fields.
        Utils.hideKeyboardWhenSpinnerIsShown(activity, antaSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, scrocchiSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, marchioCeSpinner)

        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimoControlloMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimoControlloAnnoEt)
    }

    private fun populateUI() {
        // The label depends only on tipoAttivita; types not listed here, such as CENSIMENTO and
        // ATTIVITA_INTERNA, get the generic save label.
        val labelSaveButton = when (tipoAttivita) {
            TipoAttivita.CONTROLLO -> activity.resources.getString(R.string.effettua_controllo)
            TipoAttivita.SORVEGLIANZA -> activity.resources.getString(R.string.effettua_sorveglianza)
            TipoAttivita.SOSTITUZIONE -> activity.resources.getString(R.string.effettua_sostituzione)
            TipoAttivita.ISPEZIONE -> activity.resources.getString(R.string.fine)
            TipoAttivita.CAMBIO_QRCODE -> activity.resources.getString(R.string.effettua_cambio_qr)
            else -> activity.resources.getString(R.string.salva_dati)
        }
        salvaDatiButton.text = labelSaveButton
        // Field values are not set here; getDataFromDB sets them later, in its main-thread step.
        getDataFromDB()
    }

    /**
     * Shows the form and the save button and gives the three spinners their adapters; the anta
     * adapter wraps anteArray itself, so this must run after getDataFromDB has filled that list.
     */
    internal fun refreshUIRespectTipoManiglioni() {
        mainLl.visibility = View.VISIBLE
        if (mainLl.visibility == View.VISIBLE) {
            tipoManiglioniTitleTv.text = resources.getString(R.string.maniglioni)
            salvaDatiButton.visibility = View.VISIBLE

            antaSpinner.visibility = View.VISIBLE
            antaSpinner.adapter = ArrayAdapter(
                context, android.R.layout.simple_spinner_item,
                anteArray
            )

            scrocchiSpinner.visibility = View.VISIBLE
            scrocchiSpinner.adapter =
                ArrayAdapter(
                    context, android.R.layout.simple_spinner_item,
                    resources.getStringArray(R.array.scrocchi_entries)
                )

            marchioCeSpinner.visibility = View.VISIBLE
            marchioCeSpinner.adapter = ArrayAdapter(
                context, android.R.layout.simple_spinner_item,
                resources.getStringArray(R.array.marchio_ce_entries)
            )
        } else {
            salvaDatiButton.visibility = View.GONE
        }
    }

    private fun getDataFromDB() {
        scope.launch {
            // The lookup is keyed by the maniglioni sigla and runs on the IO dispatcher, off the
            // main thread.
            val dati = PresidioSpinnerDataCache.getOrLoad(TipoPresidioGenerico.MANIGLIONI.sigla())

            val anteContainerList: MutableList<DatiPresidiDomainModel> =
                ArrayList()
            dati.forEach { datiPresidiDomainModel ->
                val proprieta = datiPresidiDomainModel.proprieta
                // Keeps only entries whose proprieta is "anta", ignoring case.
                if (proprieta.equals("anta", true)) {
                    anteContainerList.add(datiPresidiDomainModel)
                }
            }

            // chiave is compared as text, so the keys "1", "2" and "10" sort as "1", "10", "2".
            anteContainerList.sortBy { it.chiave }

            // Both lists are rebuilt from scratch, so a repeated load leaves no duplicates; the
            // blank pair added first keeps the two lists aligned.
            ante.clear()
            anteArray.clear()
            ante.add(DatiPresidiDomainModel())
            anteArray.add("")
            anteContainerList.forEach {
                ante.add(it)
                anteArray.add(it.valore)
            }


            // Views and adapters are touched only on the main thread. loadPresidioData must follow
            // the adapter setup because its setSelection calls rely on the adapter positions.
            withContext(Dispatchers.Main) {
                refreshUIRespectTipoManiglioni()
                loadPresidioData()
            }
        }
    }

    internal fun loadPresidioData() {
        val presidioDomainModel = datiIniziali
        // Fields are filled only when there is a model and Utils reports a connection; otherwise
        // only five text fields are cleared, and marca, the spinners and the dates keep their
        // current values.
        if (presidioDomainModel != null && Utils.isConnectivityAvailable(context)) {
            numeroProgressivoTv.text = presidioDomainModel.numeroProgressivo ?: ""
            numeroProgressivoTv.isEnabled = !readOnly

            vecchioCodiceTv.text = presidioDomainModel.vecchioCodice ?: ""
            vecchioCodiceTv.isEnabled = !readOnly

            ubicazioneTv.text = presidioDomainModel.ubicazione ?: ""
            ubicazioneTv.isEnabled = !readOnly

            marcaTv.text = presidioDomainModel.marca ?: ""
            marcaTv.isEnabled = !readOnly

            val anta = presidioDomainModel.anta
            // Selects the entry whose chiave, parsed as an integer, is positive and equals anta.
            // For example, with ante = [blank, "1", "2"] and anta 2, the spinner moves to index 2;
            // a key that is not a positive number never matches.
            ante.forEachIndexed { index: Int, datiPresidiDomainModel: DatiPresidiDomainModel ->
                val chiave = datiPresidiDomainModel.chiave.toIntOrNull()
                if (chiave != null && chiave > 0 && chiave == anta) antaSpinner.setSelection(index)
            }
            antaSpinner.isEnabled = !readOnly

            val scrocchi = presidioDomainModel.scrocchi
            // Entries are matched by their integer value against scrocchi; if several entries
            // match, the last matching index wins.
            resources.getStringArray(R.array.scrocchi_entries)
                .forEachIndexed { index: Int, s: String ->
                    if (s.toIntOrNull() == scrocchi) scrocchiSpinner.setSelection(index)
                }
            scrocchiSpinner.isEnabled = !readOnly

            val marchioCe = presidioDomainModel.marchioCe
            // Model codes map to entries: "Y" selects the entry "SI" and "N" selects "NO",
            // ignoring the case of the entry.
            resources.getStringArray(R.array.marchio_ce_entries)
                .forEachIndexed { index, s ->
                    if (s.equals("SI", true) && marchioCe == "Y" || s.equals("NO", true) && marchioCe == "N") {
                        marchioCeSpinner.setSelection(index)
                    }
                }
            marchioCeSpinner.isEnabled = !readOnly

            modelloTv.text = presidioDomainModel.modello ?: ""
            modelloTv.isEnabled = !readOnly

            preSelectedValueMonthYearOf(ultimoControlloMeseEt, ultimoControlloAnnoEt, presidioDomainModel.ultimoControllo)
            // The month and year of the last control cannot be edited in read-only mode or during
            // a CONTROLLO.
            if (readOnly || (tipoAttivita == TipoAttivita.CONTROLLO)) {
                ultimoControlloMeseEt.isEnabled = false
                ultimoControlloAnnoEt.isEnabled = false
            }

            dataUltimaSorveglianzaView.setDate(presidioDomainModel.ultimaSorveglianza)
            // The last surveillance date is locked during a SORVEGLIANZA as well as in read-only
            // mode.
            dataUltimaSorveglianzaView.setReadOnly(readOnly || tipoAttivita == TipoAttivita.SORVEGLIANZA)

            dataFineVitaView.setDate(presidioDomainModel.dataFineVita)
            dataFineVitaView.setReadOnly(readOnly)

            dataUltimaAttivitaInternaView.setDate(presidioDomainModel.dataUltimaAttivitaInterna)
            // The last internal-activity date is locked during an ATTIVITA_INTERNA as well as in
            // read-only mode.
            dataUltimaAttivitaInternaView.setReadOnly(readOnly || tipoAttivita == TipoAttivita.ATTIVITA_INTERNA)

            noteTv.text = presidioDomainModel.note ?: ""
            noteTv.isEnabled = !readOnly
        } else {

            numeroProgressivoTv.text = ""
            vecchioCodiceTv.text = ""
            ubicazioneTv.text = ""
            modelloTv.text = ""
            noteTv.text = ""
        }
    }

    /**
     * Splits a "month/year" string into the two fields, padding a single-digit month from 1 to 9,
     * so "3" becomes "03"; a value that does not split into exactly two parts leaves both fields
     * untouched.
     */
    private fun preSelectedValueMonthYearOf(etM: EditText, etY: EditText, valueYM: String?) {
        if (!valueYM.isNullOrEmpty()) {
            val values = valueYM.split("/")
            if (values.size == 2) {
                var sM = values[0]
                val sY = values[1]
                if (!sM.startsWith("0") && sM.length == 1 && Utils.isANumber(sM)){
                    val nM =  sM.toInt()
                    if (nM in 1..9){
                        sM = "0$nM"
                    }
                }

                etM.setText(sM)
                etY.setText(sY)
            }
        }
    }


    /**
     * Controlla i dati per ogni tipo di attivita e passa al successivo passaggio
     */
    private fun checkDati() {
        Utils.hideKeyboard(activity)
        when (tipoAttivita) {
            // CONTROLLO, SORVEGLIANZA, CENSIMENTO and ATTIVITA_INTERNA run the full checks; every
            // other type reaches the listener without validation.
            TipoAttivita.CONTROLLO, TipoAttivita.SORVEGLIANZA, TipoAttivita.CENSIMENTO, TipoAttivita.ATTIVITA_INTERNA -> checkDatiPresidio()
            else -> skipDatiPresidio()
        }
    }

    /**
     * Passa al passaggio successivo
     */
    private fun skipDatiPresidio() {
        // An empty message means no errors, so the listener is notified directly.
        validateInput("")
    }

    /**
     * Controlla i dati inseriti e passa al passaggio successivo
     */
    private fun checkDatiPresidio() {
        // Copies the form into the provider's model first, because every check reads that model
        // rather than the views.
        populateDatiPresidioModel()

        // The hard cast throws if the activity does not implement DatiPresidioProvider; if the
        // provider has no model, the method returns without notifying anyone or showing an error.
        val datiPresidio = (activity as DatiPresidioProvider).datiPresidio ?: run {
            return
        }

        // Each check returns null or empty when it passes; the failing messages are collected in
        // this fixed order, one per line.
        var errorMessage = ""
        errorMessage = appendMessage(
            errorMessage,
            PresidioValidationMessages.checkNumeroProgressivo(datiPresidio, context)
        )

        errorMessage = appendMessage(
            errorMessage,
            PresidioValidationMessages.checkVecchioCodice(datiPresidio, context)
        )

        errorMessage = appendMessage(
            errorMessage,
            PresidioValidationMessages.checkUbicazione(datiPresidio, context)
        )

        errorMessage = appendMessage(
            errorMessage,
            PresidioValidationMessages.checkAnta(datiPresidio, context)
        )

        errorMessage = appendMessage(
            errorMessage,
            PresidioValidationMessages.checkScrocchi(datiPresidio, context)
        )

        // Marchio CE valido
        errorMessage = appendMessage(
            errorMessage,
            PresidioValidationMessages.checkMarchioCE(datiPresidio, context)
        )


        errorMessage = appendMessage(
            errorMessage,
            PresidioValidationMessages.checkDataUltimoControllo(datiPresidio, context)
        )

        errorMessage = appendMessage(
            errorMessage,
            PresidioValidationMessages.checkDataFineVita(datiPresidio, context)
        )

        validateInput(errorMessage)
    }

    /**
     * Joins non-empty messages with a newline: "" plus "a" gives "a", then "a" plus "b" gives
     * "a\nb"; a null or empty message leaves current unchanged.
     */
    private fun appendMessage(current: String, message: String?): String {
        if (message.isNullOrEmpty()) return current
        return if (current.isEmpty()) message else "$current\n$message"
    }

    private fun populateDatiPresidioModel() {
        // Unlike checkDatiPresidio, this uses a safe cast, so a host without the provider or
        // without a model is left untouched.
        val provider = activity as? DatiPresidioProvider ?: return
        provider.datiPresidio?.let { dp ->
            dp.numeroProgressivo = numeroProgressivoTv.text?.toString() ?: ""
            dp.vecchioCodice = vecchioCodiceTv.text?.toString() ?: ""
            dp.ubicazione = ubicazioneTv.text?.toString() ?: ""
            dp.marca = marcaTv.text?.toString() ?: ""
            // The spinner position indexes into ante, which stays aligned with the adapter's
            // anteArray; with no selection (position -1), getOrNull gives null.
            dp.anta = ante.getOrNull(antaSpinner.selectedItemPosition)?.chiave?.toIntOrNull()
            dp.scrocchi = (scrocchiSpinner.selectedItem as? String)?.toIntOrNull()
            // Only an "SI" selection, in any case, stores "Y"; anything else, including no
            // selection, stores "N".
            dp.marchioCe = if ((marchioCeSpinner.selectedItem as? String).equals("SI", true)) "Y" else "N"
            dp.modello = modelloTv.text?.toString() ?: ""
            dp.ultimoControllo = buildMonthYear(ultimoControlloMeseEt, ultimoControlloAnnoEt)
            dp.ultimaSorveglianza = dataUltimaSorveglianzaView.getDate()
            dp.dataFineVita = dataFineVitaView.getDate()
            dp.dataUltimaAttivitaInterna = dataUltimaAttivitaInternaView.getDate()
            dp.note = noteTv.text?.toString() ?: ""
        }
    }

    /**
     * Returns null if either field is empty or not a number according to Utils.isANumber; a
     * one-digit month is padded, so "3" becomes "03", while longer months pass through as typed.
     */
    private fun buildMonthYear(etM: EditText, etY: EditText): String? {
        val sM = etM.text?.toString() ?: return null
        val sY = etY.text?.toString() ?: return null
        if (sM.isEmpty() || sY.isEmpty() || !Utils.isANumber(sM) || !Utils.isANumber(sY)) return null
        
        val nM = sM.toInt()
        val m = if (nM in 1..9 && sM.length==1) "0$nM" else sM

        return "$m/$sY"
    }

    /**
     * Notifica il listener se non ci sono errori, altrimenti mostra il messaggio di errore
     *
     * @param errorMessage messaggio di errore da mostrare
     */
    private fun validateInput(errorMessage: String) {
        // On success the listener's onDataInserted is called. Otherwise the errors appear in a
        // popup, but only if the activity is a BaseActivity; if not, nothing is shown.
        when {
            errorMessage.isEmpty() -> {
                listener?.onDataInserted()
            }
            else -> (activity as? BaseActivity)?.showErrorPopup(errorMessage)
        }
    }
}
