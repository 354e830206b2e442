/*
 * Shows a form of mask and filter data for a single presidio record, prefills it from a
 * PresidioDomainModel and, on confirmation, writes the edited values back into the activity's
 * shared model. The constructors inflate the layout and wire the button. setContextValues must
 * then be called to supply the activity, activity type, data and listener before the form is
 * filled or the button is used. On tap, the values are copied into
 * DatiPresidioProvider.datiPresidio and validated for the activity types that need it. The result
 * is then reported either to OnPresidioDataListener or through BaseActivity's error popup.
 */
package srl.m3s.faro.app.ui.shared.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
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

class MaschereMonofaccialiView : LinearLayout {

    private lateinit var mainLl: LinearLayout
    private lateinit var salvaDatiButton: Button
    private lateinit var maschereMonofaccialiTitleTv: TextView
    private lateinit var numeroProgressivoTv: TextView
    private lateinit var vecchioCodiceTv: TextView
    private lateinit var ubicazioneTv: TextView
    private lateinit var marcaTv: TextView
    private lateinit var ultimaSanificazioneMeseEt: EditText
    private lateinit var ultimaSanificazioneAnnoEt: EditText
    private lateinit var prossimaSanificazioneMeseEt: EditText
    private lateinit var prossimaSanificazioneAnnoEt: EditText
    private lateinit var tipoFiltroTv: TextView
    private lateinit var produzioneFiltroMeseEt: EditText
    private lateinit var produzioneFiltroAnnoEt: EditText
    private lateinit var scadenzaFiltroMeseEt: EditText
    private lateinit var scadenzaFiltroAnnoEt: EditText
    private lateinit var ultimoControlloMeseEt: EditText
    private lateinit var ultimoControlloAnnoEt: EditText
    private lateinit var dataUltimaSorveglianzaView: CompoundDialogDateView
    private lateinit var dataFineVitaView: CompoundMonthYearDateView
    private lateinit var dataUltimaAttivitaInternaView: CompoundDialogDateView
    private lateinit var noteTv: TextView

    /**
     * Stays null until setContextValues runs. While it is null, loadPresidioData only clears the
     * text views.
     */
    private var datiIniziali: PresidioDomainModel? = null
    /**
     * Must be set by setContextValues before populateUI, buttonLabel or checkDati run, or reading
     * it throws UninitializedPropertyAccessException.
     */
    private lateinit var tipoAttivita: TipoAttivita
    private lateinit var activity: Activity
    private var listener: OnPresidioDataListener? = null
    /**
     * True for SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE. In those modes every editable field and
     * date view is disabled.
     */
    private var readOnly = false

    /**
     * Order matters: views must be looked up before configUiRefs and refreshUI touch them.
     * configUiRefs hides the button, but refreshUI right after makes it visible again.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.component_form_view_maschere_monofacciali, this, true)
        this.orientation = VERTICAL
        initUiRefs()
        configUiRefs()
        refreshUI()
        // populateUI reads tipoAttivita and activity, so it can only run once setContextValues has
        // supplied them.
        if (datiIniziali != null) {
            populateUI()
        }
    }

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
     * Entry point after construction. It stores the context, derives readOnly, fills the form and
     * attaches keyboard hiding to the ten month/year fields.
     */
    fun setContextValues(activity: Activity, tipoAttivita: TipoAttivita, presidioDomainModel: PresidioDomainModel?, listener: OnPresidioDataListener) {
        this.listener = listener
        this.tipoAttivita = tipoAttivita
        this.readOnly = tipoAttivita == TipoAttivita.SOSTITUZIONE || tipoAttivita == TipoAttivita.CAMBIO_QRCODE ||
                tipoAttivita == TipoAttivita.ISPEZIONE
        this.activity = activity
        datiIniziali = presidioDomainModel
        populateUI()
        addCloseKeyboardOnShowSpinners()
    }

    private fun initUiRefs() {
        mainLl = findViewById(R.id.main_form_ll)
        salvaDatiButton = findViewById(R.id.fine_b)
        maschereMonofaccialiTitleTv = findViewById(R.id.maschere_monofaccial_title)
        numeroProgressivoTv = findViewById(R.id.numero_progressivo_value_tv)
        vecchioCodiceTv = findViewById(R.id.vecchio_codice_value_tv)
        ubicazioneTv = findViewById(R.id.ubicazione_value_tv)
        marcaTv = findViewById(R.id.marca_value_tv)
        ultimaSanificazioneMeseEt = findViewById(R.id.ultima_sanificazione_mese_et)
        ultimaSanificazioneAnnoEt = findViewById(R.id.ultima_sanificazione_anno_et)
        prossimaSanificazioneMeseEt = findViewById(R.id.prossima_sanificazione_mese_et)
        prossimaSanificazioneAnnoEt = findViewById(R.id.prossima_sanificazione_anno_et)
        tipoFiltroTv = findViewById(R.id.tipo_filtro_value_tv)
        produzioneFiltroMeseEt = findViewById(R.id.produzione_filtro_mese_et)
        produzioneFiltroAnnoEt = findViewById(R.id.produzione_filtro_anno_et)
        scadenzaFiltroMeseEt = findViewById(R.id.scadenza_filtro_mese_et)
        scadenzaFiltroAnnoEt = findViewById(R.id.scadenza_filtro_anno_et)
        ultimoControlloMeseEt = findViewById(R.id.ultimo_controllo_mese_et)
        ultimoControlloAnnoEt = findViewById(R.id.ultimo_controllo_anno_et)
        dataUltimaSorveglianzaView = findViewById(R.id.data_ultima_sorveglianza_view)
        dataFineVitaView = findViewById(R.id.data_fine_vita_view)
        dataUltimaAttivitaInternaView = findViewById(R.id.data_ultima_attivita_interna_view)
        noteTv = findViewById(R.id.note_value_tv)
    }

    private fun configUiRefs() {
        salvaDatiButton.setOnClickListener { checkDati() }
        salvaDatiButton.visibility = View.GONE
    }

    /**
     * Delegates to Utils.hideKeyboardWhenSpinnerIsShown for each month and year field, which needs
     * the activity set just before.
     */
    private fun addCloseKeyboardOnShowSpinners() {
        val ets = listOf(
            ultimaSanificazioneMeseEt, ultimaSanificazioneAnnoEt,
            prossimaSanificazioneMeseEt, prossimaSanificazioneAnnoEt,
            produzioneFiltroMeseEt, produzioneFiltroAnnoEt,
            scadenzaFiltroMeseEt, scadenzaFiltroAnnoEt,
            ultimoControlloMeseEt, ultimoControlloAnnoEt
        )
        ets.forEach { Utils.hideKeyboardWhenSpinnerIsShown(activity, it) }
    }

    private fun populateUI() {
        salvaDatiButton.text = buttonLabel()
        refreshUI()
        loadPresidioData()
    }

    /**
     * The label depends only on the activity type. Types not listed here, such as CENSIMENTO or
     * ATTIVITA_INTERNA, get the generic save label.
     */
    private fun buttonLabel(): String = when (tipoAttivita) {
        TipoAttivita.CONTROLLO -> activity.resources.getString(R.string.effettua_controllo)
        TipoAttivita.SORVEGLIANZA -> activity.resources.getString(R.string.effettua_sorveglianza)
        TipoAttivita.SOSTITUZIONE -> activity.resources.getString(R.string.effettua_sostituzione)
        TipoAttivita.ISPEZIONE -> activity.resources.getString(R.string.fine)
        TipoAttivita.CAMBIO_QRCODE -> activity.resources.getString(R.string.effettua_cambio_qr)
        else -> activity.resources.getString(R.string.salva_dati)
    }

    private fun refreshUI() {
        mainLl.visibility = View.VISIBLE
        maschereMonofaccialiTitleTv.text = resources.getString(R.string.maschere_monofacciali)
        // mainLl was made visible on the previous line, so this always leaves the button visible.
        salvaDatiButton.visibility = if (mainLl.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    private fun loadPresidioData() {
        val dati = datiIniziali
        // Without data or without connectivity the text fields are cleared
        if (dati == null || !Utils.isConnectivityAvailable(context)) {
            numeroProgressivoTv.text = ""
            vecchioCodiceTv.text = ""
            ubicazioneTv.text = ""
            marcaTv.text = ""
            tipoFiltroTv.text = ""
            noteTv.text = ""
            return
        }

        // Null model fields become empty strings. Enabling follows readOnly, so in SOSTITUZIONE,
        // ISPEZIONE and CAMBIO_QRCODE the values are shown but cannot be edited.
        numeroProgressivoTv.text = dati.numeroProgressivo ?: ""
        numeroProgressivoTv.isEnabled = !readOnly

        vecchioCodiceTv.text = dati.vecchioCodice ?: ""
        vecchioCodiceTv.isEnabled = !readOnly

        ubicazioneTv.text = dati.ubicazione ?: ""
        ubicazioneTv.isEnabled = !readOnly

        marcaTv.text = dati.marca ?: ""
        marcaTv.isEnabled = !readOnly

        // Each month/year pair below is prefilled from its own stored date.
        preSelected(ultimaSanificazioneMeseEt, ultimaSanificazioneAnnoEt, dati.ultimaSanificazione)
        setEnabled(!readOnly, ultimaSanificazioneMeseEt, ultimaSanificazioneAnnoEt)

        preSelected(prossimaSanificazioneMeseEt, prossimaSanificazioneAnnoEt, dati.prossimaSanificazione)
        setEnabled(!readOnly, prossimaSanificazioneMeseEt, prossimaSanificazioneAnnoEt)

        tipoFiltroTv.text = dati.modello ?: ""
        tipoFiltroTv.isEnabled = !readOnly

        preSelected(produzioneFiltroMeseEt, produzioneFiltroAnnoEt, dati.produzioneFiltro)
        setEnabled(!readOnly, produzioneFiltroMeseEt, produzioneFiltroAnnoEt)

        preSelected(scadenzaFiltroMeseEt, scadenzaFiltroAnnoEt, dati.scadenzaFiltro)
        setEnabled(!readOnly, scadenzaFiltroMeseEt, scadenzaFiltroAnnoEt)

        preSelected(ultimoControlloMeseEt, ultimoControlloAnnoEt, dati.ultimoControllo)
        // Disabled in read-only modes and also during CONTROLLO. In other modes setEnabled is not
        // called, so the pair keeps whatever enabled state it already had.
        if (readOnly || tipoAttivita == TipoAttivita.CONTROLLO) {
            setEnabled(false, ultimoControlloMeseEt, ultimoControlloAnnoEt)
        }

        dataUltimaSorveglianzaView.setDate(dati.ultimaSorveglianza)
        // The last-surveillance date is locked during SORVEGLIANZA as well as in read-only modes.
        dataUltimaSorveglianzaView.setReadOnly(readOnly || tipoAttivita == TipoAttivita.SORVEGLIANZA)

        dataFineVitaView.setDate(dati.dataFineVita)
        dataFineVitaView.setReadOnly(readOnly)

        dataUltimaAttivitaInternaView.setDate(dati.dataUltimaAttivitaInterna)
        // Likewise, the last internal activity date is locked during ATTIVITA_INTERNA.
        dataUltimaAttivitaInternaView.setReadOnly(readOnly || tipoAttivita == TipoAttivita.ATTIVITA_INTERNA)

        noteTv.text = dati.note ?: ""
        noteTv.isEnabled = !readOnly
    }

    /**
     * Applies one enabled state to any number of views. With no views it does nothing.
     */
    private fun setEnabled(enabled: Boolean, vararg views: View) {
        views.forEach { it.isEnabled = enabled }
    }

    /**
     * Splits a "month/year" string into its two fields and pads a one-digit month. For example,
     * "3/2024" gives "03" and "2024", while "12/2024" is kept as is. Null, empty, or any value
     * that does not split into exactly two parts leaves both fields untouched.
     */
    private fun preSelected(etM: EditText, etY: EditText, valueYM: String?) {
        if (!valueYM.isNullOrEmpty()) {
            val c = valueYM.split("/")
            if (c.size != 2) {
                return
            }
            var m = c[0]
            // Only a single digit from 1 to 9 is padded. "0" or a non-numeric character passes
            // through unchanged.
            if (!m.startsWith("0") && m.length == 1) {
                if (Utils.isANumber(m)) {
                    val i = m.toInt()
                    if (i in 1..9) {
                        m = "0$m"
                    }
                }
            }
            etM.setText(m)
            etY.setText(c[1])
        }
    }

    /**
     * Hides the keyboard first, then chooses a path by activity type. Only CONTROLLO,
     * SORVEGLIANZA, CENSIMENTO and ATTIVITA_INTERNA copy and validate the data. Every other type
     * goes straight to success.
     */
    private fun checkDati() {
        Utils.hideKeyboard(activity)
        when (tipoAttivita) {
            TipoAttivita.CONTROLLO, TipoAttivita.SORVEGLIANZA,
            TipoAttivita.CENSIMENTO, TipoAttivita.ATTIVITA_INTERNA -> checkDatiPresidio()
            else -> skipDatiPresidio()
        }
    }

    /**
     * An empty message counts as no errors, so validateInput calls onDataInserted without writing
     * the form into the model.
     */
    private fun skipDatiPresidio() {
        validateInput("")
    }

    /**
     * Requires the activity to implement DatiPresidioProvider. If its datiPresidio is null, the
     * method returns with neither a listener call nor a popup.
     */
    private fun checkDatiPresidio() {
        populateDatiPresidioModel()
        val datiPresidio = (activity as DatiPresidioProvider).datiPresidio ?: return

        // Each check may return null or an empty string when it passes. Failures accumulate as one
        // line per check, in the order shown.
        var message = ""
        message = appendMessage(message, PresidioValidationMessages.checkNumeroProgressivo(datiPresidio, context))
        message = appendMessage(message, PresidioValidationMessages.checkVecchioCodice(datiPresidio, context))
        message = appendMessage(message, PresidioValidationMessages.checkUbicazione(datiPresidio, context))
        message = appendMessage(message, PresidioValidationMessages.checkUltimaSanificazione(datiPresidio, context))
        message = appendMessage(message, PresidioValidationMessages.checkProssimaSanificazione(datiPresidio, context))
        message = appendMessage(message, PresidioValidationMessages.checkProduzioneFiltro(datiPresidio, context))
        message = appendMessage(message, PresidioValidationMessages.checkScadenzaFiltro(datiPresidio, context))
        message = appendMessage(message, PresidioValidationMessages.checkDataUltimoControllo(datiPresidio, context))
        message = appendMessage(message, PresidioValidationMessages.checkDataFineVita(datiPresidio, context))

        validateInput(message)
    }

    /**
     * Joins non-empty messages with a newline. For example, "" plus "A" gives "A", "A" plus null
     * stays "A", and "A" plus "B" gives "A\nB".
     */
    private fun appendMessage(current: String, s: String?): String =
        if (!s.isNullOrEmpty()) (if (current.isNotEmpty()) "$current\n$s" else s) else current

    /**
     * Writes the current form values into the shared model held by the activity, the same object
     * the validation then reads. It does nothing if the activity is not a provider or holds no
     * model.
     */
    private fun populateDatiPresidioModel() {
        val provider = activity as? DatiPresidioProvider ?: return
        val datiPresidio = provider.datiPresidio ?: return

        // Text fields are stored as strings, with an empty string instead of null.
        datiPresidio.numeroProgressivo = numeroProgressivoTv.text?.toString() ?: ""
        datiPresidio.vecchioCodice = vecchioCodiceTv.text?.toString() ?: ""
        datiPresidio.ubicazione = ubicazioneTv.text?.toString() ?: ""
        datiPresidio.marca = marcaTv.text?.toString() ?: ""

        // Each month/year pair is rebuilt through buildMY, so an incomplete or non-numeric pair is
        // stored as null rather than as a partial string.
        datiPresidio.ultimaSanificazione = buildMY(ultimaSanificazioneMeseEt, ultimaSanificazioneAnnoEt)
        datiPresidio.prossimaSanificazione = buildMY(prossimaSanificazioneMeseEt, prossimaSanificazioneAnnoEt)

        datiPresidio.tipoFiltro = tipoFiltroTv.text?.toString() ?: ""
        datiPresidio.produzioneFiltro = buildMY(produzioneFiltroMeseEt, produzioneFiltroAnnoEt)
        datiPresidio.scadenzaFiltro = buildMY(scadenzaFiltroMeseEt, scadenzaFiltroAnnoEt)

        datiPresidio.ultimoControllo = buildMY(ultimoControlloMeseEt, ultimoControlloAnnoEt)
        datiPresidio.ultimaSorveglianza = dataUltimaSorveglianzaView.getDate()

        datiPresidio.dataFineVita = dataFineVitaView.getDate()
        datiPresidio.dataUltimaAttivitaInterna = dataUltimaAttivitaInternaView.getDate()

        datiPresidio.note = noteTv.text?.toString() ?: ""
    }

    /**
     * Inverse of preSelected: it joins the two fields as "MM/YYYY". For example, "3" and "2024"
     * give "03/2024". It returns null if either field is empty or fails Utils.isANumber.
     */
    private fun buildMY(etM: EditText, etY: EditText): String? {
        val m = etM.text?.toString() ?: return null
        val y = etY.text?.toString() ?: return null
        return if (m.isNotEmpty() && y.isNotEmpty() && Utils.isANumber(m) && Utils.isANumber(y)) {
            val mi = m.toInt()
            // Pads only a one-character month from 1 to 9. A month typed as "03" or "11" is kept
            // as entered.
            val mm = if (mi in 1..9 && m.length == 1) "0$m" else m
            "$mm/$y"
        } else null
    }

    /**
     * The popup is shown only when the activity is a BaseActivity. Otherwise a non-empty message
     * produces no feedback, and the listener is not called either.
     */
    private fun validateInput(errorMessage: String) {
        if (errorMessage.isEmpty()) {
            listener?.onDataInserted()
        } else {
            (activity as? BaseActivity)?.showErrorPopup(errorMessage)
        }
    }
}
