/*
 * Shows and edits the data of one breathing-apparatus cylinder presidio inside a vertical
 * LinearLayout that inflates its own form layout. Each constructor inflates the layout, binds the
 * child views and shows the form. The host then calls setContextValues, which stores the activity,
 * activity type, initial model and listener, chooses read-only mode and fills the fields. On the
 * save button the field values are copied into the model held by the activity as
 * DatiPresidioProvider and, for some activity types, checked with PresidioValidationMessages. The
 * result goes either to OnPresidioDataListener or to an error popup through BaseActivity, and
 * month/year fields travel as "MM/YYYY" strings.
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
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.ui.shared.BaseActivity
import srl.m3s.faro.app.ui.shared.DatiPresidioProvider
import srl.m3s.faro.app.ui.shared.PresidioValidationMessages
import srl.m3s.faro.app.ui.shared.view.compound.CompoundDialogDateView
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView
import srl.m3s.faro.app.ui.shared.view.listener.OnPresidioDataListener
import srl.m3s.faro.app.util.Utils

/**
 * View for presidio data management: allows to set, show and validate presidio data.
 * You need to implement OnPresidioDataListener listener to get the callback.
 */
class BomboleAutorespiratoreView : LinearLayout {

    /**
     * Set only by setContextValues; when true, loadPresidioData disables the text fields, spinner
     * and month/year fields and makes the date views read-only.
     */
    private var readOnly = false

    private var listener: OnPresidioDataListener? = null

    /**
     * Model whose values fill the form; while null, loadPresidioData blanks the text fields
     * instead of filling them.
     */
    private var datiIniziali: PresidioDomainModel? = null

    /**
     * Assigned only in setContextValues, like tipoAttivita below, so buttonLabel, populateUI and
     * the save handler throw UninitializedPropertyAccessException if they run before that call.
     */
    private lateinit var activity: Activity

    private lateinit var tipoAttivita: TipoAttivita

    private lateinit var mainLl: LinearLayout

    private lateinit var salvaDatiButton: Button

    private lateinit var bomboleTitleTv: TextView

    private lateinit var numeroProgressivoTv: TextView
    private lateinit var vecchioCodiceTv: TextView
    private lateinit var ubicazioneTv: TextView
    private lateinit var marcaTv: TextView
    private lateinit var modelloTv: TextView
    private lateinit var doppioOperatoreSpinner: Spinner
    private lateinit var ultimaRevisioneMeseEt: EditText
    private lateinit var ultimaRevisioneAnnoEt: EditText
    private lateinit var prossimaRevisioneMeseEt: EditText
    private lateinit var prossimaRevisioneAnnoEt: EditText
    private lateinit var ultimoCollaudoMeseEt: EditText
    private lateinit var ultimoCollaudoAnnoEt: EditText
    private lateinit var prossimoCollaudoMeseEt: EditText
    private lateinit var prossimoCollaudoAnnoEt: EditText
    private lateinit var ricaricaMeseEt: EditText
    private lateinit var ricaricaAnnoEt: EditText
    private lateinit var ultimoControlloMeseEt: EditText
    private lateinit var ultimoControlloAnnoEt: EditText
    private lateinit var dataUltimaSorveglianzaView: CompoundDialogDateView
    private lateinit var dataFineVitaView: CompoundMonthYearDateView
    private lateinit var dataUltimaAttivitaInternaView: CompoundDialogDateView
    private lateinit var noteTv: TextView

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

    private fun init(context: Context) {
        // Inflating with attachToRoot true adds the layout's children directly to this view, which
        // is why initUiRefs can find them with findViewById right after.
        LayoutInflater.from(context)
            .inflate(
                R.layout.component_form_view_bombole_autorespiratore,
                this,
                true
            )
        orientation = VERTICAL
        initUiRefs()
        configUiRefs()
        refreshUI()
        if (datiIniziali != null) {
            populateUI()
        }
    }

    /**
     * The fields are assigned before populateUI because buttonLabel and loadPresidioData read
     * activity, tipoAttivita, datiIniziali and readOnly. Read-only mode is on for SOSTITUZIONE,
     * CAMBIO_QRCODE and ISPEZIONE, and off for every other type.
     */
    public fun setContextValues(
        activity: Activity, tipoAttivita: TipoAttivita,
        presidioDomainModel: PresidioDomainModel?, listener: OnPresidioDataListener
    ) {
        this.listener = listener
        this.tipoAttivita = tipoAttivita
        this.readOnly =
            tipoAttivita === TipoAttivita.SOSTITUZIONE || tipoAttivita === TipoAttivita.CAMBIO_QRCODE || tipoAttivita === TipoAttivita.ISPEZIONE
        this.activity = activity
        this.datiIniziali = presidioDomainModel
        populateUI()
        // Registered here rather than in init because the keyboard helper needs the activity,
        // which exists only after this call.
        addCloseKeyboardOnShowSpinners()
    }

//    INIT

    private fun initUiRefs() {
        mainLl = findViewById(R.id.main_form_ll)

        salvaDatiButton = findViewById(R.id.fine_b)

        bomboleTitleTv = findViewById(R.id.bombole_autorespiratori_title)
        numeroProgressivoTv = findViewById(R.id.numero_progressivo_value_tv)
        vecchioCodiceTv = findViewById(R.id.vecchio_codice_value_tv)
        ubicazioneTv = findViewById(R.id.ubicazione_value_tv)
        marcaTv = findViewById(R.id.marca_value_tv)
        modelloTv = findViewById(R.id.modello_value_tv)
        doppioOperatoreSpinner = findViewById(R.id.doppio_operatore_spinner)
        ultimaRevisioneMeseEt = findViewById(R.id.ultima_revisione_mese_et)
        ultimaRevisioneAnnoEt = findViewById(R.id.ultima_revisione_anno_et)
        prossimaRevisioneMeseEt = findViewById(R.id.prossima_revisione_mese_et)
        prossimaRevisioneAnnoEt = findViewById(R.id.prossima_revisione_anno_et)
        ultimoCollaudoMeseEt = findViewById(R.id.ultimo_collaudo_mese_et)
        ultimoCollaudoAnnoEt = findViewById(R.id.ultimo_collaudo_anno_et)
        prossimoCollaudoMeseEt = findViewById(R.id.prossimo_collaudo_mese_et)
        prossimoCollaudoAnnoEt = findViewById(R.id.prossimo_collaudo_anno_et)
        ricaricaMeseEt = findViewById(R.id.ricarica_mese_et)
        ricaricaAnnoEt = findViewById(R.id.ricarica_anno_et)
        ultimoControlloMeseEt = findViewById(R.id.ultimo_controllo_mese_et)
        ultimoControlloAnnoEt = findViewById(R.id.ultimo_controllo_anno_et)
        dataUltimaSorveglianzaView = findViewById(R.id.data_ultima_sorveglianza_view)
        dataFineVitaView = findViewById(R.id.data_fine_vita_view)
        dataUltimaAttivitaInternaView = findViewById(R.id.data_ultima_attivita_interna_view)
        noteTv = findViewById(R.id.note_value_tv)
    }

    private fun configUiRefs() {
        // The click starts the save flow in checkDati; the GONE set here is overridden as soon as
        // refreshUI runs.
        salvaDatiButton.setOnClickListener { checkDati() }
        salvaDatiButton.visibility = View.GONE
    }

    /**
     * Passes the spinner and all twelve month/year EditTexts to
     * Utils.hideKeyboardWhenSpinnerIsShown with the stored activity.
     */
    private fun addCloseKeyboardOnShowSpinners() {
        Utils.hideKeyboardWhenSpinnerIsShown(activity, doppioOperatoreSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimaRevisioneMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimaRevisioneAnnoEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, prossimaRevisioneMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, prossimaRevisioneAnnoEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimoCollaudoMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimoCollaudoAnnoEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, prossimoCollaudoMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, prossimoCollaudoAnnoEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ricaricaMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ricaricaAnnoEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimoControlloMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimoControlloAnnoEt)
    }

//    LOGIC

    private fun populateUI() {
        // refreshUI installs a fresh spinner adapter, and only afterwards does loadPresidioData
        // choose the spinner entry, so the adapter is in place before the selection is made.
        salvaDatiButton.text = buttonLabel()
        refreshUI()
        loadPresidioData()
    }

    /**
     * Maps each activity type to its button text; ISPEZIONE uses the generic "fine" string, and
     * any type not listed (for example CENSIMENTO) falls back to salva_dati.
     */
    private fun buttonLabel(): String {
        return when (tipoAttivita) {
            TipoAttivita.CONTROLLO -> activity.resources.getString(R.string.effettua_controllo)
            TipoAttivita.SORVEGLIANZA -> activity.resources.getString(R.string.effettua_sorveglianza)
            TipoAttivita.SOSTITUZIONE -> activity.resources.getString(R.string.effettua_sostituzione)
            TipoAttivita.ISPEZIONE -> activity.resources.getString(R.string.fine)
            TipoAttivita.CAMBIO_QRCODE -> activity.resources.getString(R.string.effettua_cambio_qr)
            else -> activity.resources.getString(R.string.salva_dati)
        }
    }

    private fun refreshUI() {
        mainLl.visibility = View.VISIBLE

        bomboleTitleTv.text = resources.getString(R.string.autorespiratori)

        // mainLl was made visible two lines above, so this condition always resolves to VISIBLE
        // and the save button is shown.
        salvaDatiButton.visibility =
            if (mainLl.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        doppioOperatoreSpinner.visibility = View.VISIBLE
        // Every call builds a new adapter from doppio_operatore_entries; loadPresidioData walks
        // the same array to compute the index to select.
        doppioOperatoreSpinner.adapter = ArrayAdapter(
            context, android.R.layout.simple_spinner_item,
            resources.getStringArray(R.array.doppio_operatore_entries)
        )
    }

    /**
     * If there is no model or Utils.isConnectivityAvailable reports no connection, only the six
     * text fields are blanked. The spinner, month/year fields and date views keep their current
     * content, and no enabled state changes.
     */
    private fun loadPresidioData() {
        if (datiIniziali == null || !Utils.isConnectivityAvailable(
                this.context
            )
        ) {
            numeroProgressivoTv.text = ""
            vecchioCodiceTv.text = ""
            ubicazioneTv.text = ""
            marcaTv.text = ""
            modelloTv.text = ""
            noteTv.text = ""
            return
        }

        val dati = datiIniziali

        numeroProgressivoTv.text = dati?.numeroProgressivo ?: ""
        numeroProgressivoTv.isEnabled = !readOnly
        vecchioCodiceTv.text = dati?.vecchioCodice ?: ""
        vecchioCodiceTv.isEnabled = !readOnly
        ubicazioneTv.text = dati?.ubicazione ?: ""
        ubicazioneTv.isEnabled = !readOnly
        marcaTv.text = dati?.marca ?: ""
        marcaTv.isEnabled = !readOnly
        modelloTv.text = dati?.modello ?: ""
        modelloTv.isEnabled = !readOnly

        // The stored value is matched to an entry by position: with "SI" at index 0 and "NO" at
        // index 1, a value of "N" selects index 1. Any other value, null included, leaves the
        // current selection.
        val valueDoppioOperatore = dati?.doppioOperatore
        var i = 0
        for (item in resources.getStringArray(R.array.doppio_operatore_entries)) {
            if (item == "SI" && valueDoppioOperatore == "Y" || item == "NO" && valueDoppioOperatore == "N") {
                doppioOperatoreSpinner.setSelection(i)
            }
            i++
        }
        doppioOperatoreSpinner.isEnabled = !readOnly

        // Each month/year pair is filled from its "M/YYYY" string, then enabled or disabled
        // together.
        preSelected(ultimaRevisioneMeseEt, ultimaRevisioneAnnoEt, dati?.ultimaRevisione)
        setIsEnabled(!readOnly, ultimaRevisioneMeseEt, ultimaRevisioneAnnoEt)
        preSelected(prossimaRevisioneMeseEt, prossimaRevisioneAnnoEt, dati?.prossimaRevisione)
        setIsEnabled(!readOnly, prossimaRevisioneMeseEt, prossimaRevisioneAnnoEt)
        preSelected(ultimoCollaudoMeseEt, ultimoCollaudoAnnoEt, dati?.ultimoCollaudo)
        setIsEnabled(!readOnly, ultimoCollaudoMeseEt, ultimoCollaudoAnnoEt)
        preSelected(prossimoCollaudoMeseEt, prossimoCollaudoAnnoEt, dati?.prossimoCollaudo)
        setIsEnabled(!readOnly, prossimoCollaudoMeseEt, prossimoCollaudoAnnoEt)
        preSelected(ricaricaMeseEt, ricaricaAnnoEt, dati?.ricarica)
        setIsEnabled(!readOnly, ricaricaMeseEt, ricaricaAnnoEt)
        preSelected(ultimoControlloMeseEt, ultimoControlloAnnoEt, dati?.ultimoControllo)
        // The last-check fields are disabled in read-only mode and during CONTROLLO; otherwise
        // their enabled state is left as the layout set it.
        if (readOnly || tipoAttivita == TipoAttivita.CONTROLLO) {
            setIsEnabled(false, ultimoControlloMeseEt, ultimoControlloAnnoEt)
        }

        // The surveillance date is also locked during SORVEGLIANZA, and the internal-activity date
        // during ATTIVITA_INTERNA, while the end-of-life date is locked only in read-only mode.
        dataUltimaSorveglianzaView.date = dati?.ultimaSorveglianza
        dataUltimaSorveglianzaView.setReadOnly(
            readOnly || tipoAttivita === TipoAttivita.SORVEGLIANZA
        )
        dataFineVitaView.date = dati?.dataFineVita
        dataFineVitaView.setReadOnly(readOnly)
        dataUltimaAttivitaInternaView.date = dati?.dataUltimaAttivitaInterna
        dataUltimaAttivitaInternaView.setReadOnly(readOnly || tipoAttivita === TipoAttivita.ATTIVITA_INTERNA)

        noteTv.text = dati?.note ?: ""
        noteTv.isEnabled = !readOnly
    }

    /**
     * Null entries in the vararg are skipped rather than failing.
     */
    private fun setIsEnabled(isEnabled: Boolean, vararg items: View?) {
        for (item in items) {
            item?.isEnabled = isEnabled
        }
    }

    /**
     * Splits the value on "/" and returns without touching either field unless exactly two parts
     * result. A month of one digit from 1 to 9 is zero-padded: "3/2024" gives "03" and "2024".
     * "12/2024", "03/2024" and "0/2024" keep their month as written. The year part is copied
     * unchanged.
     */
    private fun preSelected(v1: EditText, v2: EditText, s: String?) {
        if (s.isNullOrEmpty() == true) return

        val dates = s.split("/")
        if (dates.size != 2) return

        var value = dates[0]

        if (value.startsWith("0") || value.length != 1 || !Utils.isANumber(
                value
            ) || value.toInt() < 1 || value.toInt() >= 10
        ) {
            v1.setText(value)
        } else {
            val valueWithPrefix = "0$value"
            v1.setText(valueWithPrefix)
        }
        v2.setText(dates[1])
    }

    /**
     * Hides the keyboard first; the full field checks run only for CONTROLLO, SORVEGLIANZA,
     * CENSIMENTO and ATTIVITA_INTERNA.
     */
    private fun checkDati() {
        Utils.hideKeyboard(activity)

        when (tipoAttivita) {
            TipoAttivita.CONTROLLO, TipoAttivita.SORVEGLIANZA, TipoAttivita.CENSIMENTO, TipoAttivita.ATTIVITA_INTERNA -> checkDatiPresidio()
            else -> {
                skipDatiPresidio()
            }
        }
    }

    /**
     * An empty message counts as success, so the listener is notified without any field being
     * copied or checked.
     */
    private fun skipDatiPresidio() {
        validateInput("")
    }

    /**
     * The form is copied into the model first so the checks see the current input. If the provider
     * has no model, the method returns without a callback or popup. Each non-empty message is
     * appended, separated by a newline: failures "A" and "B" give "A\nB". Marca, modello, note and
     * the two dialog dates are copied but not passed to any check here.
     */
    private fun checkDatiPresidio() {
        populateDatiPresidioModel()

        val datiPresidio = (activity as DatiPresidioProvider).datiPresidio ?: return
        var errorMessage = ""

        PresidioValidationMessages.checkNumeroProgressivo(datiPresidio, context)
            ?.takeIf { it.isNotEmpty() }
            ?.let { errorMessage += if (errorMessage == "") it else "\n$it" }

        PresidioValidationMessages.checkVecchioCodice(datiPresidio, context)
            ?.takeIf { it.isNotEmpty() }
            ?.let { errorMessage += if (errorMessage == "") it else "\n$it" }

        PresidioValidationMessages.checkUbicazione(datiPresidio, context)?.takeIf { it.isNotEmpty() }
            ?.let { errorMessage += if (errorMessage == "") it else "\n$it" }

        PresidioValidationMessages.checkDoppioOperatore(datiPresidio, context)
            ?.takeIf { it.isNotEmpty() }
            ?.let { errorMessage += if (errorMessage == "") it else "\n$it" }

        PresidioValidationMessages.checkUltimaRevisione(datiPresidio, context)
            ?.takeIf { it.isNotEmpty() }
            ?.let { errorMessage += if (errorMessage == "") it else "\n$it" }

        PresidioValidationMessages.checkProssimaRevisione(datiPresidio, context)
            ?.takeIf { it.isNotEmpty() }
            ?.let { errorMessage += if (errorMessage == "") it else "\n$it" }

        PresidioValidationMessages.checkUltimoCollaudo(datiPresidio, context)
            ?.takeIf { it.isNotEmpty() }
            ?.let { errorMessage += if (errorMessage == "") it else "\n$it" }

        PresidioValidationMessages.checkProssimoCollaudo(datiPresidio, context)
            ?.takeIf { it.isNotEmpty() }
            ?.let { errorMessage += if (errorMessage == "") it else "\n$it" }

        PresidioValidationMessages.checkRicarica(datiPresidio, context)?.takeIf { it.isNotEmpty() }
            ?.let { errorMessage += if (errorMessage == "") it else "\n$it" }

        PresidioValidationMessages.checkDataUltimoControllo(datiPresidio, context)
            ?.takeIf { it.isNotEmpty() }
            ?.let { errorMessage += if (errorMessage == "") it else "\n$it" }

        PresidioValidationMessages.checkDataFineVita(datiPresidio, context)
            ?.takeIf { it.isNotEmpty() }
            ?.let { errorMessage += if (errorMessage == "") it else "\n$it" }

        validateInput(errorMessage)
    }


    /**
     * Writes straight into the model owned by the activity; if the activity is not a
     * DatiPresidioProvider or its model is null, nothing is written.
     */
    private fun populateDatiPresidioModel() {
        val modelObject = (activity as? DatiPresidioProvider)?.datiPresidio ?: return

        modelObject.numeroProgressivo = numeroProgressivoTv.text?.toString() ?: ""
        modelObject.vecchioCodice = vecchioCodiceTv.text?.toString() ?: ""
        modelObject.ubicazione = ubicazioneTv.text?.toString() ?: ""
        modelObject.marca = marcaTv.text?.toString() ?: ""
        modelObject.modello = modelloTv.text?.toString() ?: ""

        // "SI", compared without case, stores "Y"; any other entry, or no selection, stores "N".
        modelObject.doppioOperatore =
            if ((doppioOperatoreSpinner.selectedItem as? String).equals("SI", ignoreCase = true)) "Y" else "N"

        // A pair left incomplete, or rejected by Utils.isANumber, is stored as null rather than as
        // partial text.
        modelObject.ultimaRevisione = buildMY(ultimaRevisioneMeseEt, ultimaRevisioneAnnoEt)
        modelObject.prossimaRevisione = buildMY(prossimaRevisioneMeseEt, prossimaRevisioneAnnoEt)
        modelObject.ultimoCollaudo = buildMY(ultimoCollaudoMeseEt, ultimoCollaudoAnnoEt)
        modelObject.prossimoCollaudo = buildMY(prossimoCollaudoMeseEt, prossimoCollaudoAnnoEt)
        modelObject.ricarica = buildMY(ricaricaMeseEt, ricaricaAnnoEt)
        modelObject.ultimoControllo = buildMY(ultimoControlloMeseEt, ultimoControlloAnnoEt)

        modelObject.ultimaSorveglianza = dataUltimaSorveglianzaView.date
        modelObject.dataFineVita = dataFineVitaView.date
        modelObject.dataUltimaAttivitaInterna = dataUltimaAttivitaInternaView.date
        modelObject.note = noteTv.text?.toString() ?: ""
    }

    /**
     * Returns null if either field is missing, empty or rejected by Utils.isANumber. Otherwise it
     * joins the padded month and the year: "7" and "2025" give "07/2025", and "11" and "2025" give
     * "11/2025".
     */
    private fun buildMY(etM: EditText?, etY: EditText?): String? {
        val valueM = etM?.text?.toString() ?: return null
        val valueY = etY?.text?.toString() ?: return null

        if (valueM.isEmpty() || valueY.isEmpty() || !Utils.isANumber(valueM) || !Utils.isANumber(
                valueY
            )
        ) {
            return null
        }

        return "${formatMonthWithLeadingZero(valueM)}/$valueY"
    }

    /**
     * Uses the same padding rule as preSelected, so a value shown by the form and read back keeps
     * its format. A single digit from 1 to 9 gets a leading zero. Null, "0", any multi-digit
     * value, or a value rejected by Utils.isANumber comes back unchanged.
     */
    private fun formatMonthWithLeadingZero(month: String?): String? {
        if (month == null) return null

        if (month.startsWith("0") || month.length != 1 || !Utils.isANumber(month)) return month

        val monthValue = month.toInt()
        if (monthValue < 1 || monthValue >= 10) return month

        return "0$month"
    }

    /**
     * An empty message means success and triggers onDataInserted. A non-empty message is shown
     * only if the activity is a BaseActivity. With no listener on success, or a non-BaseActivity
     * host on error, the call has no visible effect.
     */
    private fun validateInput(errorMessage: String) {
        if (errorMessage.isEmpty()) {
            listener?.onDataInserted()
        } else {
            (activity as? BaseActivity)?.showErrorPopup(errorMessage)
        }
    }
}
