/*
 * Drives a data-entry form for one fire-hose record: it inflates the form layout, loads the option
 * lists for four spinners on a background coroutine, fills the fields from an existing record, and
 * checks the input when the save button is pressed. `setContextValues` must be called before
 * anything else runs, because it sets the lateinit `activity` and `tipoAttivita` that
 * `populateUI`, `checkDati` and the keyboard hooks read. `getDataFromDB` rebuilds the parallel
 * option lists, then switches to the main thread to bind the adapters and call `loadPresidioData`.
 * On save, the widgets are copied into the activity's `datiPresidio`, the validation messages are
 * joined, and either the listener is notified or an error popup is shown.
 */
package srl.m3s.faro.app.ui.shared.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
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
import srl.m3s.faro.app.domain.model.RischioPresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioGenerico
import srl.m3s.faro.app.ui.shared.BaseActivity
import srl.m3s.faro.app.ui.shared.DatiPresidioProvider
import srl.m3s.faro.app.ui.shared.PresidioValidationMessages
import srl.m3s.faro.app.ui.shared.UiDataLayerHelper
import srl.m3s.faro.app.ui.shared.view.compound.CompoundDialogDateView
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView
import srl.m3s.faro.app.ui.shared.view.listener.OnPresidioDataListener
import srl.m3s.faro.app.util.DateUtils
import srl.m3s.faro.app.util.Utils

class ManichetteView : LinearLayout {

    /**
     * Loading runs on IO with a SupervisorJob, so one failed child does not cancel the scope; only
     * `onDetachedFromWindow` cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private lateinit var tipoAttivita: TipoAttivita
    /**
     * Record used to pre-fill the form; null means a blank form, and `loadPresidioData` then only
     * clears the text fields.
     */
    private var datiIniziali: PresidioDomainModel? = null
    private lateinit var activity: Activity
    private var listener: OnPresidioDataListener? = null
    /**
     * Set in `setContextValues`; when true, every input is disabled after it is filled.
     */
    private var readOnly: Boolean = false

    private lateinit var mainLl: LinearLayout
    private lateinit var salvaDatiButton: Button
    private lateinit var tipoManichetteTitleTv: TextView
    private lateinit var numeroProgressivoTv: TextView
    private lateinit var vecchioCodiceTv: TextView
    private lateinit var ubicazioneTv: TextView
    private lateinit var marcaTv: TextView
    private lateinit var tipoSpinner: Spinner
    private lateinit var diametroSpinner: Spinner
    private lateinit var raccordoSpinner: Spinner
    private lateinit var lunghezzaMtSpinner: Spinner
    private lateinit var annoFabbricazioneAnnoEt: EditText
    private lateinit var safeCrashCb: CheckBox
    private lateinit var lanciaCb: CheckBox
    private lateinit var sellaCb: CheckBox
    private lateinit var chiaveCb: CheckBox
    private lateinit var cartelloCb: CheckBox
    private lateinit var scadenzaCollaudoMeseEt: EditText
    private lateinit var scadenzaCollaudoAnnoEt: EditText
    private lateinit var ultimoControlloMeseEt: EditText
    private lateinit var ultimoControlloAnnoEt: EditText
    private lateinit var dataUltimaSorveglianzaView: CompoundDialogDateView
    private lateinit var dataFineVitaView: CompoundMonthYearDateView
    private lateinit var dataUltimaAttivitaInternaView: CompoundDialogDateView
    private lateinit var noteTv: TextView

    /**
     * Expiry rules for the hose type and the site's risk class; only `collaudo` is read here, by
     * the manufacturing-year watcher.
     */
    private var rischioDomainModel: RischioPresidioDomainModel? = null

    /**
     * Each model list is kept parallel to its string list: index i in the spinner, the string list
     * and the model list is the same entry, and index 0 is a blank placeholder.
     */
    private val tipi = mutableListOf<DatiPresidiDomainModel>()
    private val tipiArray = mutableListOf<String>()
    private val diametri = mutableListOf<DatiPresidiDomainModel>()
    private val diametriArray = mutableListOf<String>()
    private val raccordi = mutableListOf<DatiPresidiDomainModel>()
    private val raccordiArray = mutableListOf<String>()
    private val lunghezze = mutableListOf<DatiPresidiDomainModel>()
    private val lunghezzeArray = mutableListOf<String>()

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    override fun onDetachedFromWindow() {
        // Cancelling stops a load still in flight, so it cannot touch views after the form leaves
        // the window.
        scope.cancel()
        super.onDetachedFromWindow()
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.component_form_view_manichette, this, true)
        orientation = VERTICAL
        initUiRefs()
        configUiRefs()
        // `datiIniziali` has not been set yet at construction, so in practice the form is filled
        // from `setContextValues`.
        if (datiIniziali != null) populateUI()
    }

    fun setContextValues(
        activity: Activity,
        tipoAttivita: TipoAttivita,
        presidioDomainModel: PresidioDomainModel?,
        classeRischioSede: String,
        listener: OnPresidioDataListener
    ) {
        this.listener = listener
        this.tipoAttivita = tipoAttivita
        // `SOSTITUZIONE`, `CAMBIO_QRCODE` and `ISPEZIONE` show the record without letting it be
        // edited.
        this.readOnly = (tipoAttivita == TipoAttivita.SOSTITUZIONE
            || tipoAttivita == TipoAttivita.CAMBIO_QRCODE
            || tipoAttivita == TipoAttivita.ISPEZIONE)
        this.activity = activity
        this.datiIniziali = presidioDomainModel
        // The `!!` means `UiDataLayerHelper` must already be initialised before this view is
        // configured, or a NullPointerException is thrown.
        this.rischioDomainModel = UiDataLayerHelper.getInstance()!!.getScadenzaPresidio(
            TipoPresidioGenerico.MANICHETTE_IDRANTI.sigla(), classeRischioSede
        )
        populateUI()
        // This must run after `activity` is assigned above, since each registration needs the
        // activity.
        addCloseKeyboardOnShowSpinners()
    }

    private fun initUiRefs() {
        mainLl = findViewById(R.id.main_form_ll)
        salvaDatiButton = findViewById(R.id.fine_b)
        tipoManichetteTitleTv = findViewById(R.id.manichette_title)
        numeroProgressivoTv = findViewById(R.id.numero_progressivo_value_tv)
        vecchioCodiceTv = findViewById(R.id.vecchio_codice_value_tv)
        ubicazioneTv = findViewById(R.id.ubicazione_value_tv)
        marcaTv = findViewById(R.id.marca_value_tv)
        tipoSpinner = findViewById(R.id.tipo_spinner)
        diametroSpinner = findViewById(R.id.diametro_spinner)
        raccordoSpinner = findViewById(R.id.raccordo_spinner)
        lunghezzaMtSpinner = findViewById(R.id.lunghezza_mt_spinner)
        annoFabbricazioneAnnoEt = findViewById(R.id.anno_fabbricazione_anno_et)
        safeCrashCb = findViewById(R.id.safe_crash_cb)
        lanciaCb = findViewById(R.id.lancia_cb)
        sellaCb = findViewById(R.id.sella_cb)
        chiaveCb = findViewById(R.id.chiave_cb)
        cartelloCb = findViewById(R.id.cartello_cb)
        scadenzaCollaudoMeseEt = findViewById(R.id.scadenza_collaudo_mese_et)
        scadenzaCollaudoAnnoEt = findViewById(R.id.scadenza_collaudo_anno_et)
        ultimoControlloMeseEt = findViewById(R.id.ultimo_controllo_mese_et)
        ultimoControlloAnnoEt = findViewById(R.id.ultimo_controllo_anno_et)
        dataUltimaSorveglianzaView = findViewById(R.id.data_ultima_sorveglianza_view)
        dataFineVitaView = findViewById(R.id.data_fine_vita_view)
        dataUltimaAttivitaInternaView = findViewById(R.id.data_ultima_attivita_interna_view)
        noteTv = findViewById(R.id.note_value_tv)
    }

    @SuppressLint("SetTextI18n")
    private fun configUiRefs() {
        // Fills in the test expiry from the manufacturing year when both expiry fields are still empty
        annoFabbricazioneAnnoEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(p0: Editable) {
                // Example: typing "2020" with `collaudo` "60" passes 2020 and 60 to `DateUtils`
                // and writes back the year and month it returns. A missing or non-numeric
                // `collaudo` becomes -1, which skips the fill.
                val annoFabbricazioneStr = p0.toString()
                if (annoFabbricazioneStr.length == 4 && Utils.isANumber(annoFabbricazioneStr)) {
                    val annoFabbricazione = Integer.parseInt(annoFabbricazioneStr)
                    val tempo = (rischioDomainModel?.collaudo ?: "-1").toIntOrNull() ?: -1
                    if (tempo >= 0) {
                        // An expiry that is already entered or loaded is never overwritten, even
                        // in part.
                        if (scadenzaCollaudoAnnoEt.text.isNullOrEmpty() &&
                            scadenzaCollaudoMeseEt.text.isNullOrEmpty()
                        ) {
                            var date = DateUtils.getFirstDateOf(annoFabbricazione)
                            date = DateUtils.addMonths(date, tempo)
                            scadenzaCollaudoAnnoEt.setText(DateUtils.getYearOf(date).toString())
                            scadenzaCollaudoMeseEt.setText(DateUtils.getMonthOf(date).toString())
                        }
                    }
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        salvaDatiButton.setOnClickListener { checkDati() }
        // The button stays hidden until the option lists are bound in
        // `refreshUIRespectTipoManichette`.
        salvaDatiButton.visibility = GONE
    }

    private fun addCloseKeyboardOnShowSpinners() {
        arrayOf(
            tipoSpinner, annoFabbricazioneAnnoEt, diametroSpinner, raccordoSpinner,
            lunghezzaMtSpinner, scadenzaCollaudoMeseEt, scadenzaCollaudoAnnoEt,
            ultimoControlloMeseEt, ultimoControlloAnnoEt, safeCrashCb, lanciaCb, sellaCb,
            chiaveCb, cartelloCb
        ).forEach {
            // Both the spinners and the plain inputs are registered, so opening any of them
            // dismisses the soft keyboard first.
            Utils.hideKeyboardWhenSpinnerIsShown(activity, it)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun populateUI() {
        // The label follows the activity type; types not listed fall back to the generic save
        // label.
        salvaDatiButton.text = when (tipoAttivita) {
            TipoAttivita.CONTROLLO -> activity.resources.getString(R.string.effettua_controllo)
            TipoAttivita.SORVEGLIANZA -> activity.resources.getString(R.string.effettua_sorveglianza)
            TipoAttivita.SOSTITUZIONE -> activity.resources.getString(R.string.effettua_sostituzione)
            TipoAttivita.ISPEZIONE -> activity.resources.getString(R.string.fine)
            TipoAttivita.CAMBIO_QRCODE -> activity.resources.getString(R.string.effettua_cambio_qr)
            else -> activity.resources.getString(R.string.salva_dati)
        }

        // The form is filled only after the background load finishes, so the spinner selections
        // have entries to point at.
        getDataFromDB()
    }

    @SuppressLint("SetTextI18n")
    internal fun refreshUIRespectTipoManichette() {
        // The container is made visible first, so the branch below always takes its first arm.
        mainLl.visibility = VISIBLE
        marcaTv.visibility = GONE

        if (mainLl.visibility == VISIBLE) {
            tipoManichetteTitleTv.text = resources.getString(R.string.manichette_idranti)
            salvaDatiButton.visibility = VISIBLE

            // Each adapter wraps the string list that was just rebuilt, so spinner positions match
            // the indexes in the parallel model lists.
            tipoSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, tipiArray)
            diametroSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, diametriArray)
            raccordoSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, raccordiArray)
            lunghezzaMtSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, lunghezzeArray)
        } else {
            salvaDatiButton.visibility = GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun getDataFromDB() {
        scope.launch {

            val listTipi = mutableListOf<DatiPresidiDomainModel>()
            val listDiametri = mutableListOf<DatiPresidiDomainModel>()
            val listRaccordi = mutableListOf<DatiPresidiDomainModel>()
            val listLunghezze = mutableListOf<DatiPresidiDomainModel>()

            // Options for all four properties come from one cached set, split by the
            // case-insensitive `proprieta` name. Entries with any other property are dropped.
            val cachedDati = PresidioSpinnerDataCache.getOrLoad(
                TipoPresidioGenerico.MANICHETTE_IDRANTI.sigla()
            )

            cachedDati.forEach {
                when {
                    it.proprieta.equals("tipo", ignoreCase = true) -> listTipi.add(it)
                    it.proprieta.equals("diametro", ignoreCase = true) -> listDiametri.add(it)
                    it.proprieta.equals("raccordo", ignoreCase = true) -> listRaccordi.add(it)
                    it.proprieta.equals("lunghezza", ignoreCase = true) -> listLunghezze.add(it)
                }
            }

            // Each list starts with an empty entry meaning "nothing selected"
            tipi.clear()
            tipiArray.clear()
            // `chiave` is a String, so this sort is lexical: keys "10" and "2" come out as "10",
            // "2".
            listTipi.sortBy { it.chiave }
            tipi.add(DatiPresidiDomainModel())
            tipiArray.add("")
            listTipi.forEach { tipi.add(it); tipiArray.add(it.valore) }

            diametri.clear()
            diametriArray.clear()
            listDiametri.sortBy { it.chiave }
            diametri.add(DatiPresidiDomainModel())
            diametriArray.add("")
            listDiametri.forEach { diametri.add(it); diametriArray.add(it.valore) }

            raccordi.clear()
            raccordiArray.clear()
            listRaccordi.sortBy { it.chiave }
            raccordi.add(DatiPresidiDomainModel())
            raccordiArray.add("")
            listRaccordi.forEach { raccordi.add(it); raccordiArray.add(it.valore) }

            lunghezze.clear()
            lunghezzeArray.clear()
            listLunghezze.sortBy { it.chiave }
            lunghezze.add(DatiPresidiDomainModel())
            lunghezzeArray.add("")
            listLunghezze.forEach { lunghezze.add(it); lunghezzeArray.add(it.valore) }

            // Widgets may only be touched on the main thread, so adapter binding and field filling
            // happen here.
            withContext(Dispatchers.Main) {
                refreshUIRespectTipoManichette()
                loadPresidioData()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun loadPresidioData() {
        // Without a record or a network connection, only the four text fields are cleared;
        // spinners, checkboxes and dates keep whatever they already show.
        if (datiIniziali == null || !Utils.isConnectivityAvailable(context)) {
            numeroProgressivoTv.text = ""
            vecchioCodiceTv.text = ""
            ubicazioneTv.text = ""
            noteTv.text = ""
            return
        }

        val presidioDomainModel = datiIniziali!!
        numeroProgressivoTv.text = presidioDomainModel.numeroProgressivo ?: ""
        numeroProgressivoTv.isEnabled = !readOnly

        vecchioCodiceTv.text = presidioDomainModel.vecchioCodice ?: ""
        vecchioCodiceTv.isEnabled = !readOnly

        ubicazioneTv.text = presidioDomainModel.ubicazione ?: ""
        ubicazioneTv.isEnabled = !readOnly

        marcaTv.text = presidioDomainModel.marca ?: ""
        marcaTv.isEnabled = !readOnly

        val tipoCorrente = presidioDomainModel.tipo
        // A stored value selects the entry whose `chiave` parses to the same integer. If several
        // match, the last one wins; if none match, the selection is left unchanged.
        tipi.forEachIndexed { idx, t ->
            if (t.chiave.toIntOrNull() == tipoCorrente) tipoSpinner.setSelection(idx)
        }
        tipoSpinner.isEnabled = !readOnly

        val diametroCorrente = presidioDomainModel.diametro
        diametri.forEachIndexed { idx, d ->
            if (d.chiave.toIntOrNull() == diametroCorrente) diametroSpinner.setSelection(idx)
        }
        diametroSpinner.isEnabled = !readOnly

        val raccordoCorrente = presidioDomainModel.raccordo
        raccordi.forEachIndexed { idx, r ->
            if (r.chiave.toIntOrNull() == raccordoCorrente) raccordoSpinner.setSelection(idx)
        }
        raccordoSpinner.isEnabled = !readOnly

        val lunghezzaCorrente = presidioDomainModel.lunghezza
        lunghezze.forEachIndexed { idx, l ->
            if (l.chiave.toIntOrNull() == lunghezzaCorrente) lunghezzaMtSpinner.setSelection(idx)
        }
        lunghezzaMtSpinner.isEnabled = !readOnly

        // Setting the year fires the watcher from `configUiRefs`, and this happens before the
        // expiry is pre-filled below. If the expiry fields are still empty, a value is computed
        // now, and a stored expiry then replaces it.
        annoFabbricazioneAnnoEt.setText(presidioDomainModel.annoFabbricazione)
        annoFabbricazioneAnnoEt.isEnabled = !readOnly

        // Each flag becomes the checkbox state; the editable case keeps the checkboxes enabled as
        // inflated.
        preselectCheckBox(safeCrashCb, presidioDomainModel.safeCrash)
        preselectCheckBox(lanciaCb, presidioDomainModel.lancia)
        preselectCheckBox(sellaCb, presidioDomainModel.sella)
        preselectCheckBox(chiaveCb, presidioDomainModel.chiave)
        preselectCheckBox(cartelloCb, presidioDomainModel.cartello)

        if (readOnly) {
            safeCrashCb.isEnabled = false
            lanciaCb.isEnabled = false
            sellaCb.isEnabled = false
            chiaveCb.isEnabled = false
            cartelloCb.isEnabled = false
        }

        preSelected(scadenzaCollaudoMeseEt, scadenzaCollaudoAnnoEt, presidioDomainModel.scadenzaCollaudo)
        if (readOnly) {
            scadenzaCollaudoMeseEt.isEnabled = false
            scadenzaCollaudoAnnoEt.isEnabled = false
        }

        preSelected(ultimoControlloMeseEt, ultimoControlloAnnoEt, presidioDomainModel.ultimoControllo)
        // In a `CONTROLLO` the last-check date is locked even when the form is otherwise editable.
        if (readOnly || tipoAttivita == TipoAttivita.CONTROLLO) {
            ultimoControlloMeseEt.isEnabled = false
            ultimoControlloAnnoEt.isEnabled = false
        }

        dataUltimaSorveglianzaView.date = presidioDomainModel.ultimaSorveglianza
        // In the same way, each activity type locks the date it records: `SORVEGLIANZA` the
        // surveillance date, `ATTIVITA_INTERNA` the internal-activity date below.
        dataUltimaSorveglianzaView.setReadOnly(readOnly || tipoAttivita == TipoAttivita.SORVEGLIANZA)

        dataFineVitaView.date = presidioDomainModel.dataFineVita
        dataFineVitaView.setReadOnly(readOnly)

        dataUltimaAttivitaInternaView.date = presidioDomainModel.dataUltimaAttivitaInterna
        dataUltimaAttivitaInternaView.setReadOnly(readOnly || tipoAttivita == TipoAttivita.ATTIVITA_INTERNA)

        noteTv.text = presidioDomainModel.note ?: ""
        noteTv.isEnabled = !readOnly
    }

    private fun preselectCheckBox(cb: CheckBox, value: String?) {
        // Only the exact string "Y" checks the box; "y", "N", empty and null all leave it
        // unchecked.
        cb.isChecked = !value.isNullOrEmpty() && value == "Y"
    }

    /**
     * Splits a "month/year" string into the two fields, zero-padding a single-digit month. For
     * example, "3/2024" becomes "03" and "2024", and "12/2024" is left as it is. Null, empty, or
     * any value that does not split into exactly two pieces (such as "2024") leaves both fields
     * untouched.
     */
    private fun preSelected(etM: EditText, etY: EditText, valueYM: String?) {
        if (!valueYM.isNullOrEmpty()) {
            val valueYMPieces = valueYM.split("/")
            if (valueYMPieces.size != 2) return
            var valueM = valueYMPieces[0]
            if (!valueM.startsWith("0") && valueM.length == 1 && Utils.isANumber(valueM)) {
                val m = Integer.parseInt(valueM)
                if (m in 1..9) valueM = "0$valueM"
            }
            etM.setText(valueM)
            etY.setText(valueYMPieces[1])
        }
    }

    private fun checkDati() {
        Utils.hideKeyboard(activity)
        // Only `CONTROLLO`, `SORVEGLIANZA`, `CENSIMENTO` and `ATTIVITA_INTERNA` run the field
        // checks; every other type goes straight to `validateInput` with no errors.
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

    private fun checkDatiPresidio() {
        // The widgets must be copied into `datiPresidio` before the checks run, because the checks
        // read that model, not the views.
        populateDatiPresidioModel()
        // This is a hard cast, so the hosting activity must implement `DatiPresidioProvider`. If
        // its `datiPresidio` is null, the method returns without notifying the listener or showing
        // an error.
        val provider = activity as DatiPresidioProvider
        val datiPresidio = provider.datiPresidio ?: return

        // The checks run in a fixed order, and their messages appear in the popup in that order.
        var msg = ""
        msg = appendMessage(msg, PresidioValidationMessages.checkNumeroProgressivo(datiPresidio, context))
        msg = appendMessage(msg, PresidioValidationMessages.checkVecchioCodice(datiPresidio, context))
        msg = appendMessage(msg, PresidioValidationMessages.checkUbicazione(datiPresidio, context))
        msg = appendMessage(msg, PresidioValidationMessages.checkTipo(datiPresidio, context))
        msg = appendMessage(msg, PresidioValidationMessages.checkDiametro(datiPresidio, context))
        msg = appendMessage(msg, PresidioValidationMessages.checkRaccordo(datiPresidio, context))
        msg = appendMessage(msg, PresidioValidationMessages.checkLunghezza(datiPresidio, context))
        msg = appendMessage(msg, PresidioValidationMessages.checkAnnoDiFabbricazione(datiPresidio, context))
        msg = appendMessage(msg, PresidioValidationMessages.checkDataUltimoControllo(datiPresidio, context))
        msg = appendMessage(msg, PresidioValidationMessages.checkScadenzaCollaudo(datiPresidio, context))
        msg = appendMessage(msg, PresidioValidationMessages.checkDataFineVita(datiPresidio, context))

        validateInput(msg)
    }

    /**
     * Joins non-empty messages with newlines. For example, "" plus "A" gives "A", then plus "B"
     * gives "A\nB"; a null or empty error leaves `current` unchanged.
     */
    private fun appendMessage(current: String, error: String?): String {
        if (!error.isNullOrEmpty()) {
            return if (current.isEmpty()) error else "$current\n$error"
        }
        return current
    }

    private fun populateDatiPresidioModel() {
        // Unlike `checkDatiPresidio`, this uses a safe cast and quietly does nothing when there is
        // no provider or no model.
        val provider = activity as? DatiPresidioProvider ?: return
        val d = provider.datiPresidio ?: return

        d.numeroProgressivo = numeroProgressivoTv.text?.toString() ?: ""
        d.ubicazione = ubicazioneTv.text?.toString() ?: ""
        d.vecchioCodice = vecchioCodiceTv.text?.toString() ?: ""
        d.note = noteTv.text?.toString() ?: ""
        d.marca = marcaTv.text?.toString() ?: ""

        // Each spinner position is mapped back through the parallel model list; a key that does
        // not parse as an integer is stored as null.
        d.tipo = tipi.getOrNull(tipoSpinner.selectedItemPosition)?.chiave?.toIntOrNull()
        d.diametro = diametri.getOrNull(diametroSpinner.selectedItemPosition)?.chiave?.toIntOrNull()
        d.raccordo = raccordi.getOrNull(raccordoSpinner.selectedItemPosition)?.chiave?.toIntOrNull()
        d.lunghezza = lunghezze.getOrNull(lunghezzaMtSpinner.selectedItemPosition)?.chiave?.toIntOrNull()

        d.annoFabbricazione = annoFabbricazioneAnnoEt.text?.toString() ?: ""
        // Checkboxes are always written back as "Y" or "N", the same encoding that
        // `preselectCheckBox` reads.
        d.safeCrash = if (safeCrashCb.isChecked) "Y" else "N"
        d.lancia = if (lanciaCb.isChecked) "Y" else "N"
        d.sella = if (sellaCb.isChecked) "Y" else "N"
        d.chiave = if (chiaveCb.isChecked) "Y" else "N"
        d.cartello = if (cartelloCb.isChecked) "Y" else "N"

        d.scadenzaCollaudo = buildMY(scadenzaCollaudoMeseEt, scadenzaCollaudoAnnoEt)
        d.ultimoControllo = buildMY(ultimoControlloMeseEt, ultimoControlloAnnoEt)
        d.ultimaSorveglianza = dataUltimaSorveglianzaView.date
        d.dataFineVita = dataFineVitaView.date
        d.dataUltimaAttivitaInterna = dataUltimaAttivitaInternaView.date
    }

    /**
     * The inverse of `preSelected`. For example, "3" and "2024" give "03/2024", while "03" and
     * "2024" are kept as "03/2024". An empty or non-numeric part gives null instead of a partial
     * date.
     */
    private fun buildMY(etM: EditText, etY: EditText): String? {
        val m = etM.text?.toString() ?: return null
        val y = etY.text?.toString() ?: return null
        if (m.isNotEmpty() && y.isNotEmpty() && Utils.isANumber(m) && Utils.isANumber(y)) {
            val mInt = Integer.parseInt(m)
            val mFixed = if (mInt in 1..9 && m.length == 1) "0$m" else m
            return "$mFixed/$y"
        }
        return null
    }

    /**
     * An empty message counts as success and notifies the listener; otherwise the joined messages
     * go to the activity's error popup, shown only when the activity is a `BaseActivity`.
     */
    private fun validateInput(errorMessage: String) {
        if (errorMessage.isEmpty()) {
            listener?.onDataInserted()
        } else {
            (activity as? BaseActivity)?.showErrorPopup(errorMessage)
        }
    }
}
