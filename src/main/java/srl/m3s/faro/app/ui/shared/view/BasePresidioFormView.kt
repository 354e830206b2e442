/*
 * Shows a presidio as a scrollable form and collects the user's edits for one activity type.
 * setContextValues must run first. It stores the activity, the type, the QR code, the initial data
 * and the listener, works out the read-only flag and calls populateUI, which sets the title and
 * button label and fills the fields through loadPresidioData. Pressing save runs checkData, which
 * copies every field into the host activity's DatiPresidioProvider model and then validates it or
 * skips validation, depending on the activity type. validateInput ends the flow: on success it
 * calls the listener, and otherwise it shows the host BaseActivity's error popup.
 */
package srl.m3s.faro.app.ui.shared.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry
import srl.m3s.faro.app.ui.shared.BaseActivity
import srl.m3s.faro.app.ui.shared.DatiPresidioProvider
import srl.m3s.faro.app.ui.shared.PresidioValidationMessages
import srl.m3s.faro.app.ui.shared.view.compound.CompoundDialogDateView
import srl.m3s.faro.app.ui.shared.view.compound.CompoundFormTextView
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView
import srl.m3s.faro.app.ui.shared.view.compound.CompoundYearDateView
import srl.m3s.faro.app.ui.shared.view.listener.OnPresidioDataListener
import srl.m3s.faro.app.util.Utils

class BasePresidioFormView(context: Context, attrs: AttributeSet?) : NestedScrollView(
    context, attrs
) {
    companion object {
        private val TAG = BasePresidioFormView::class.simpleName
    }

    /**
     * Set only by setContextValues; because these are lateinit, reading any of them earlier
     * throws.
     */
    private lateinit var tipoAttivita: TipoAttivita
    private lateinit var tipoPresidio: TipoPresidio
    /**
     * Null when there is no existing data; in that case loadPresidioData fills nothing and the
     * saved model gets idAttivita 0 and idSede null.
     */
    private var initialData: PresidioDomainModel? = null
    private var listener: OnPresidioDataListener? = null
    /**
     * True for SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE, the same three types whose save skips
     * validation.
     */
    private var isReadOnly = false
    private lateinit var qrCode: String
    private lateinit var activity: Activity

    private val titleTv: TextView
    private val mainFormLl: LinearLayout

    private val numeroProgressivoTv: CompoundFormTextView
    private val matricolaTv: CompoundFormTextView
    private val ubicazioneTv: CompoundFormTextView
    private val descrizioneTv: CompoundFormTextView
    private val produttoreTv: CompoundFormTextView
    private val marcaModelloTv: CompoundFormTextView
    private val annoFabbricazioneDv: CompoundYearDateView
    private val dataUltimoControlloDv: CompoundMonthYearDateView
    private val dataUltimoCollaudoDv: CompoundMonthYearDateView
    private val dataUltimaRevisioneDv: CompoundMonthYearDateView
    private val dataFineVitaDv: CompoundMonthYearDateView
    private val dataUltimaSorveglianzaDv: CompoundDialogDateView
    private val dataUltimaAttivitaInternaDv: CompoundDialogDateView

    private val saveBtn: Button

    init {
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with attachToRoot true makes the layout a child of this scroll view, which
        // lets the findViewById calls below find the form fields.
        inflater.inflate(R.layout.component_form_view_base_presidio, this, true)
        titleTv = findViewById(R.id.title_tv)
        mainFormLl = findViewById(R.id.main_form_ll)

        numeroProgressivoTv = findViewById(R.id.numero_progressivo_tv)
        matricolaTv = findViewById(R.id.matricola_tv)
        ubicazioneTv = findViewById(R.id.ubicazione_tv)
        descrizioneTv = findViewById(R.id.descrizione_tv)
        produttoreTv = findViewById(R.id.produttore_tv)
        marcaModelloTv = findViewById(R.id.marca_modello_tv)
        annoFabbricazioneDv = findViewById(R.id.anno_fabbricazione_dv)
        dataUltimoControlloDv = findViewById(R.id.data_ultimo_controllo_dv)
        dataUltimoCollaudoDv = findViewById(R.id.data_ultimo_collaudo_dv)
        dataUltimaRevisioneDv = findViewById(R.id.data_ultima_revisione_dv)
        dataFineVitaDv = findViewById(R.id.data_fine_vita_dv)
        dataUltimaSorveglianzaDv = findViewById(R.id.data_ultima_sorveglianza_dv)
        dataUltimaAttivitaInternaDv = findViewById(R.id.data_ultima_attivita_interna_dv)

        saveBtn = findViewById(R.id.save_btn)
        // The click handler is wired at construction but depends on values that arrive later
        // through setContextValues, so it must not fire before that call.
        saveBtn.setOnClickListener { checkData() }
    }

    /**
     * Can be called again to rebind the form; each call overwrites every stored value and
     * repopulates the UI.
     */
    fun setContextValues(
        activity: Activity,
        tipoAttivita: TipoAttivita,
        tipoPresidio: TipoPresidio,
        qrCode: String,
        data: PresidioDomainModel?,
        listener: OnPresidioDataListener?
    ) {
        this.activity = activity
        this.tipoAttivita = tipoAttivita
        this.tipoPresidio = tipoPresidio
        this.qrCode = qrCode
        this.initialData = data
        this.listener = listener
        // Computed before populateUI because loadPresidioData applies it to each field.
        isReadOnly = (tipoAttivita === TipoAttivita.SOSTITUZIONE
                || tipoAttivita === TipoAttivita.CAMBIO_QRCODE
                || tipoAttivita === TipoAttivita.ISPEZIONE)
        populateUI()
    }

    private fun populateUI() {
        titleTv.text = TipoPresidioRegistry.getInstance().getName(tipoPresidio)

        // Set SAVE/EFFETTUA CONTROLLO/etc. button text
        saveBtn.text =
            when (tipoAttivita) {
                // Types not listed here, such as CENSIMENTO and ATTIVITA_INTERNA, fall to the else
                // branch and get the generic save label.
                TipoAttivita.CONTROLLO -> context.resources.getString(R.string.effettua_controllo)
                TipoAttivita.SORVEGLIANZA -> context.resources.getString(R.string.effettua_sorveglianza)
                TipoAttivita.SOSTITUZIONE -> context.resources.getString(R.string.effettua_sostituzione)
                TipoAttivita.ISPEZIONE -> context.resources.getString(R.string.fine)
                TipoAttivita.CAMBIO_QRCODE -> context.resources.getString(R.string.effettua_cambio_qr)
                else -> context.resources.getString(R.string.salva_dati)
            }

        loadPresidioData()
        // The form container is made visible only after loading, whether or not any data was
        // actually filled in.
        mainFormLl.visibility = View.VISIBLE
    }

    private fun loadPresidioData() {
        val isConnectivityAvailable: Boolean = Utils.isConnectivityAvailable(context)
        // Filling the fields needs both non-null initial data and connectivity. If either is
        // missing, no text is set and no read-only flag is applied, so the fields keep the state
        // the layout gave them. The warning logs the null test itself: "initialData: false
        // isConnectivityAvailable: false" means the data was present but the device was offline.
        if ((initialData != null)
            && isConnectivityAvailable
        ) {
            numeroProgressivoTv.setText(initialData!!.numeroProgressivo)
            numeroProgressivoTv.isReadOnly = isReadOnly
            matricolaTv.setText(initialData!!.vecchioCodice)
            matricolaTv.isReadOnly = isReadOnly
            ubicazioneTv.setText(initialData!!.ubicazione)
            ubicazioneTv.isReadOnly = isReadOnly
            descrizioneTv.setText(initialData!!.descrizione)
            descrizioneTv.isReadOnly = isReadOnly
            produttoreTv.setText(initialData!!.produttore)
            produttoreTv.isReadOnly = isReadOnly
            marcaModelloTv.setText(initialData!!.marca)
            marcaModelloTv.isReadOnly = isReadOnly
            annoFabbricazioneDv.setYear(initialData!!.annoFabbricazione)
            annoFabbricazioneDv.isReadOnly = isReadOnly
            dataUltimoControlloDv.setDate(initialData!!.ultimoControllo)
            // Besides the general flag, the date that matches the current activity is locked. Here
            // that is the last-check date during CONTROLLO; below, it is the last-surveillance
            // date during SORVEGLIANZA and the last internal-activity date during
            // ATTIVITA_INTERNA.
            dataUltimoControlloDv.isReadOnly = isReadOnly || tipoAttivita === TipoAttivita.CONTROLLO
            dataUltimoCollaudoDv.setDate(initialData!!.ultimoCollaudo)
            dataUltimoCollaudoDv.isReadOnly = isReadOnly
            dataUltimaRevisioneDv.setDate(initialData!!.ultimaRevisione)
            dataUltimaRevisioneDv.isReadOnly = isReadOnly
            dataFineVitaDv.setDate(initialData!!.dataFineVita)
            dataFineVitaDv.isReadOnly = isReadOnly
            dataUltimaSorveglianzaDv.setDate(initialData!!.ultimaSorveglianza)
            dataUltimaSorveglianzaDv.isReadOnly =
                isReadOnly || tipoAttivita === TipoAttivita.SORVEGLIANZA
            dataUltimaAttivitaInternaDv.setDate(initialData!!.dataUltimaAttivitaInterna)
            dataUltimaAttivitaInternaDv.isReadOnly =
                isReadOnly || tipoAttivita === TipoAttivita.ATTIVITA_INTERNA
        } else {
            // Do not populate the data
            Log.w(
                TAG, "loadPresidioData: could not load initial data [initialData: ${initialData == null} "
                        + "isConnectivityAvailable: $isConnectivityAvailable]")
        }
    }

    /**
     * Writes the form into the model exposed by the host activity. If the activity is not a
     * DatiPresidioProvider, or its datiPresidio is null, nothing is written.
     */
    private fun populateDatiPresidioModel() {
        (activity as? DatiPresidioProvider)?.datiPresidio?.let { datiPresidio ->
            datiPresidio.tipologia = tipoPresidio.sigla()
            datiPresidio.idAttivita = if (initialData != null) initialData!!.idAttivita else 0
            datiPresidio.idSede = if (initialData != null) initialData!!.idSede else null
            // The QR code comes from setContextValues, not from any field.
            datiPresidio.codiceQr = qrCode
            // Every field is copied back, including the read-only ones.
            datiPresidio.numeroProgressivo = numeroProgressivoTv.getText()
            datiPresidio.vecchioCodice = matricolaTv.getText()
            datiPresidio.ubicazione = ubicazioneTv.getText()
            datiPresidio.descrizione = descrizioneTv.getText()
            datiPresidio.produttore = produttoreTv.getText()
            datiPresidio.marca = marcaModelloTv.getText()
            datiPresidio.annoFabbricazione = annoFabbricazioneDv.getDate()
            datiPresidio.ultimoControllo = dataUltimoControlloDv.getDate()
            datiPresidio.ultimoCollaudo = dataUltimoCollaudoDv.getDate()
            datiPresidio.ultimaRevisione = dataUltimaRevisioneDv.getDate()
            datiPresidio.dataFineVita = dataFineVitaDv.getDate()
            datiPresidio.ultimaSorveglianza = dataUltimaSorveglianzaDv.getDate()
            datiPresidio.dataUltimaAttivitaInterna = dataUltimaAttivitaInternaDv.getDate()
        }
    }

    private fun checkData() {
        // The model must be filled first, because checkDataValidity reads the provider's model and
        // not the views.
        populateDatiPresidioModel()

        when (tipoAttivita) {
            // A type not named in either branch falls into the empty else, so pressing save then
            // neither calls the listener nor shows an error popup.
            TipoAttivita.CONTROLLO, TipoAttivita.SORVEGLIANZA, TipoAttivita.CENSIMENTO, TipoAttivita.ATTIVITA_INTERNA -> checkDataValidity()
            TipoAttivita.SOSTITUZIONE, TipoAttivita.ISPEZIONE, TipoAttivita.CAMBIO_QRCODE ->                 // Operazioni di ISPEZIONE, CAMBIO QR Code e SOSTITUZIONE non validano i dati poiché non presenteranno campi editabili per il presidio
                skipDataValidityCheck()
            else -> {}
        }
    }

    private fun skipDataValidityCheck() {
        // An empty string is the success signal for validateInput, so these types go straight to
        // the listener's onDataInserted.
        validateInput("")
    }

    /*
       Provvede a validare i dati obbligatori.
    */
    private fun checkDataValidity() {
        // Copying the lateinit property into a local val lets the is-check below smart-cast it to
        // DatiPresidioProvider, which Kotlin does not allow on a mutable property.
        val activity = activity
        if (activity is DatiPresidioProvider) {
            val datiPresidio: PresidioDomainModel? = activity.datiPresidio
            // When the provider has no model, validation stops silently, without calling the
            // listener or showing an error.
            if (datiPresidio != null) {
                // The five checks run in a fixed order, and each non-empty message is appended
                // with a newline only between messages. For example, failures in numeroProgressivo
                // and ubicazione give "msgA\nmsgB", while no failures leave the builder empty.
                val messages = StringBuilder()

                var invalidDataMessage: String =
                    PresidioValidationMessages.checkNumeroProgressivo(datiPresidio, context)
                if (invalidDataMessage.length > 0) {
                    if (!messages.toString().isEmpty()) messages.append("\n")
                    messages.append(invalidDataMessage)
                }

                invalidDataMessage = PresidioValidationMessages.checkVecchioCodice(datiPresidio, context)
                if (invalidDataMessage.length > 0) {
                    if (!messages.toString().isEmpty()) messages.append("\n")
                    messages.append(invalidDataMessage)
                }

                invalidDataMessage = PresidioValidationMessages.checkUbicazione(datiPresidio, context)
                if (invalidDataMessage.length > 0) {
                    if (!messages.toString().isEmpty()) messages.append("\n")
                    messages.append(invalidDataMessage)
                }

                invalidDataMessage = PresidioValidationMessages.checkAnnoDiFabbricazione(datiPresidio, context)
                if (invalidDataMessage.length > 0) {
                    if (!messages.toString().isEmpty()) messages.append("\n")
                    messages.append(invalidDataMessage)
                }

                invalidDataMessage = PresidioValidationMessages.checkDataFineVita(datiPresidio, context)
                if (invalidDataMessage.length > 0) {
                    if (!messages.toString().isEmpty()) messages.append("\n")
                    messages.append(invalidDataMessage)
                }

                // An empty result means all five checks passed.
                validateInput(messages.toString())
            }
        }
    }

    /**
     * Both callers pass a non-null string. An empty one calls onDataInserted on the listener, if
     * one is set. A non-empty one is shown in the error popup only when the host activity is a
     * BaseActivity; otherwise it is dropped.
     */
    private fun validateInput(error: String?) {
        if (error!!.isEmpty()) {
            listener?.onDataInserted()
        } else {
            (activity as? BaseActivity)?.showErrorPopup(error)
        }
    }
}
