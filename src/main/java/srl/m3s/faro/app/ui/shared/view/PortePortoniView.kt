/*
 * Custom LinearLayout that inflates a form for a porta or portone item, fills it from a
 * PresidioDomainModel and writes the user's edits back into the host activity's model. The host
 * must call setContextValues first. That call fixes the activity type, the read-only mode and the
 * item type, and sets the button label. It then loads the dotazione and apertura choices on an IO
 * coroutine and, back on the main thread, shows the matching section and fills the fields. The
 * save button either validates the form and shows the collected errors in a popup, or skips
 * validation for read-only activity types; on success it notifies the listener.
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

import java.util.ArrayList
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
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioPortaPortone
import srl.m3s.faro.app.ui.shared.BaseActivity
import srl.m3s.faro.app.ui.shared.DatiPresidioProvider
import srl.m3s.faro.app.ui.shared.PresidioValidationMessages
import srl.m3s.faro.app.ui.shared.view.compound.CompoundDialogDateView
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView
import srl.m3s.faro.app.ui.shared.view.compound.CompoundYearDateView
import srl.m3s.faro.app.ui.shared.view.listener.OnPresidioDataListener
import srl.m3s.faro.app.util.Utils.fromStringToInt
import srl.m3s.faro.app.util.Utils.hideKeyboard
import srl.m3s.faro.app.util.Utils.hideKeyboardWhenSpinnerIsShown
import srl.m3s.faro.app.util.Utils.isANumber
import srl.m3s.faro.app.util.Utils.isConnectivityAvailable

class PortePortoniView : LinearLayout {

    /**
     * Set only in setContextValues. Any method that reads it, including the save button handler
     * and the keyboard helpers, must run after that call.
     */
    private lateinit var activity: Activity

    /**
     * Receives onDataInserted when the form passes validation; when null, a successful save has no
     * effect.
     */
    private var listener: OnPresidioDataListener? = null
    private lateinit var mainLl: LinearLayout
    private lateinit var salvaDatiButton: Button
    private lateinit var tipoPortePortoniTitleTv: TextView
    private lateinit var tipoAttivita: TipoAttivita

    /**
     * True for SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE. loadPresidioData reads it to disable
     * every input, and checkDati skips validation for those same types.
     */
    private var readOnly = false

    /**
     * Loading runs on the IO dispatcher. SupervisorJob keeps one failed child from cancelling the
     * scope, and onDetachedFromWindow cancels the whole scope.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * The stored item that pre-fills the form. When it is null, loadPresidioData only clears the
     * text fields.
     */
    private var datiIniziali: PresidioDomainModel? = null

    private lateinit var tipoPortePortoni: TipoPresidioPortaPortone

    private lateinit var numeroProgressivoTv: TextView
    private lateinit var vecchioCodiceTv: TextView
    private lateinit var ubicazioneTv: TextView
    private lateinit var produttoreTv: TextView
    private lateinit var anteSpinner: Spinner
    private lateinit var reiTv: TextView
    private lateinit var aperturaLl: LinearLayout
    private lateinit var aperturaSpinner: Spinner
    private lateinit var dotazioneLl: LinearLayout
    private lateinit var dotazioneSpinner: Spinner
    private lateinit var annoFabbricazioneDv: CompoundYearDateView
    private lateinit var ultimoControlloMeseEt: EditText
    private lateinit var ultimoControlloAnnoEt: EditText
    private lateinit var dataUltimaSorveglianzaView: CompoundDialogDateView
    private lateinit var dataFineVitaView: CompoundMonthYearDateView
    private lateinit var dataUltimaAttivitaInternaView: CompoundDialogDateView
    private lateinit var noteTv: TextView

    /**
     * Kept index-aligned with dotazioniArray: position 0 holds a placeholder model and an empty
     * label, so a spinner position can index this list directly.
     */
    private var dotazioni: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var dotazioniArray: MutableList<String> = ArrayList()

    /**
     * Same layout as dotazioni/dotazioniArray: a placeholder at index 0, then the apertura entries
     * in the same order as the labels shown in aperturaSpinner.
     */
    private var apertura: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var aperturaArray: MutableList<String> = ArrayList()

    /**
     * All four constructors defer to init, so the form is inflated however the view is created,
     * from code or from XML.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(context)
    }


    /**
     * Cancels any getDataFromDB work still running, so it does not go on to update views that are
     * no longer attached.
     */
    override fun onDetachedFromWindow() {
        scope.cancel()
        super.onDetachedFromWindow()
    }

    private fun init(context: Context) {
        val inflater: LayoutInflater = LayoutInflater.from(context)

        // attachToRoot is true, so the layout's views become children of this LinearLayout.
        // initUiRefs relies on that, because its findViewById calls search this view.
        inflater.inflate(R.layout.component_form_view_porte_portoni, this, true)

        this.orientation = VERTICAL

        initUiRefs()
        // The save button starts hidden and appears only after refreshUIRespectTipoPortePortoni
        // runs, which happens once the spinner data has loaded.
        configUiRefs()
    }


    fun setContextValues(
        activity: Activity,
        tipoAttivita: TipoAttivita,
        codiceQR: String,
        tipoPresidio: TipoPresidioPortaPortone,
        presidioDomainModel: PresidioDomainModel?,
        listener: OnPresidioDataListener?
    ) {

        this.listener = listener

        this.tipoAttivita = tipoAttivita
        // Computed before populateUI, because the fields are filled asynchronously from
        // loadPresidioData, and that method reads this flag.
        readOnly =
            (tipoAttivita === TipoAttivita.SOSTITUZIONE || (tipoAttivita === TipoAttivita.CAMBIO_QRCODE) || (tipoAttivita === TipoAttivita.ISPEZIONE))

        this.activity = activity
        datiIniziali = presidioDomainModel

        // codiceQR is only logged here and is not stored.
        Log.d(TAG, "setContextValues:codiceQR:$codiceQR")
        tipoPortePortoni = tipoPresidio
        populateUI()

        // Runs after activity is assigned, because each helper call takes the activity as its
        // first argument.
        addCloseKeyboardOnShowSpinners()

    }


    private fun initUiRefs() {
        mainLl = findViewById(R.id.main_form_ll)
        salvaDatiButton = findViewById(R.id.fine_b)

        tipoPortePortoniTitleTv = findViewById(R.id.porte_portoni_title)

        numeroProgressivoTv = findViewById(R.id.numero_progressivo_value_tv)
        vecchioCodiceTv = findViewById(R.id.vecchio_codice_value_tv)
        ubicazioneTv = findViewById(R.id.ubicazione_value_tv)
        produttoreTv = findViewById(R.id.produttore_value_tv)
        anteSpinner = findViewById(R.id.ante_spinner)
        reiTv = findViewById(R.id.rei_value_tv)

        aperturaLl = findViewById(R.id.apertura_ll)
        aperturaSpinner = findViewById(R.id.apertura_spinner)

        dotazioneLl = findViewById(R.id.dotazione_ll)
        dotazioneSpinner = findViewById(R.id.dotazione_spinner)
        annoFabbricazioneDv = findViewById(R.id.anno_fabbricazione_dv)
        //date
        ultimoControlloMeseEt = findViewById(R.id.ultimo_controllo_mese_et)
        ultimoControlloAnnoEt = findViewById(R.id.ultimo_controllo_anno_et)
        dataUltimaSorveglianzaView = findViewById(R.id.data_ultima_sorveglianza_view)
        dataFineVitaView = findViewById(R.id.data_fine_vita_view)
        dataUltimaAttivitaInternaView = findViewById(R.id.data_ultima_attivita_interna_view)

        noteTv = findViewById(R.id.note_value_tv)

    }

    /**
     * Attaches the save handler and binds the ante spinner to the fixed R.array.ante_porte_portoni
     * entries. The ante index lookups further down read that same array, so the spinner positions
     * and those lookups match.
     */
    private fun configUiRefs() {
        salvaDatiButton.setOnClickListener { checkDati() }
        salvaDatiButton.visibility = GONE

        val adapterAnte = ArrayAdapter(
            this.context,
            android.R.layout.simple_spinner_item,
            resources.getStringArray(R.array.ante_porte_portoni)
        )

        anteSpinner.adapter = adapterAnte
    }

    /**
     * Hooks the keyboard-hiding helper onto the three spinners and the two month/year fields of
     * ultimo controllo.
     */
    private fun addCloseKeyboardOnShowSpinners() {

        hideKeyboardWhenSpinnerIsShown(
            activity,
            anteSpinner
        )


        hideKeyboardWhenSpinnerIsShown(
            activity,
            aperturaSpinner
        )

        hideKeyboardWhenSpinnerIsShown(
            activity,
            dotazioneSpinner
        )
        //date
        hideKeyboardWhenSpinnerIsShown(
            activity,
            ultimoControlloMeseEt
        )

        hideKeyboardWhenSpinnerIsShown(
            activity,
            ultimoControlloAnnoEt
        )

    }


    private fun populateUI() {
        // Picks the save button label from the activity type. CENSIMENTO, ATTIVITA_INTERNA and any
        // other type fall to the generic salva_dati label.
        val labelConfirm = when (tipoAttivita) {
            TipoAttivita.CONTROLLO -> {
                activity.resources.getString(R.string.effettua_controllo)
            }

            TipoAttivita.SORVEGLIANZA -> {
                activity.resources.getString(R.string.effettua_sorveglianza)
            }

            TipoAttivita.SOSTITUZIONE -> {
                activity.resources.getString(R.string.effettua_sostituzione)
            }

            TipoAttivita.CAMBIO_QRCODE -> {
                activity.resources.getString(R.string.effettua_cambio_qr)
            }

            TipoAttivita.ISPEZIONE -> {
                activity.resources.getString(R.string.fine)
            }

            else -> {
                activity.resources.getString(R.string.salva_dati)
            }
        }

        salvaDatiButton.text = labelConfirm


        // Starts the async load. The fields are filled only when it finishes, not when this method
        // returns.
        getDataFromDB()
    }

    /**
     * Refresh UI in base al tipo selezionato
     */
    fun refreshUIRespectTipoPortePortoni() {

        // Shows the form and its save button and sets the title to the registry's name for the
        // item type.
        mainLl.visibility = VISIBLE
        if (mainLl.visibility == VISIBLE) {
            val nameTipoPortePortoni =
                TipoPresidioRegistry.getInstance().getName(tipoPortePortoni)

            tipoPortePortoniTitleTv.text = nameTipoPortePortoni
            salvaDatiButton.visibility = VISIBLE
        } else {
            salvaDatiButton.visibility = GONE

        }

        // A porta shows the dotazione section and a portone shows the apertura section. A new
        // adapter is built each time because getDataFromDB replaces the list objects, and an
        // ArrayAdapter keeps the list it was given. If the type is neither, both sections keep
        // their layout visibility.
        if (tipoPortePortoni.isPorta) {
            dotazioneLl.visibility = VISIBLE
            aperturaLl.visibility = GONE

            val adapterDotazioni = ArrayAdapter(
                this.context,
                android.R.layout.simple_spinner_item,
                dotazioniArray
            )

            dotazioneSpinner.adapter = adapterDotazioni
        } else if (tipoPortePortoni.isPortone) {
            dotazioneLl.visibility = GONE
            aperturaLl.visibility = VISIBLE

            val adapterApertura = ArrayAdapter(
                this.context,
                android.R.layout.simple_spinner_item,
                aperturaArray
            )
            aperturaSpinner.adapter = adapterApertura
        }
    }


    private fun getDataFromDB() {
        // The query runs off the main thread. All view changes are deferred to the
        // withContext(Dispatchers.Main) block at the end.
        scope.launch {
            val toOrderApertura: ArrayList<DatiPresidiDomainModel> = ArrayList()
            val toOrderDotazione: ArrayList<DatiPresidiDomainModel> = ArrayList()


            val tipo = tipoPortePortoni.sigla()

            val datiPresidios =
                PresidioSpinnerDataCache.getOrLoad(tipo)

            // Splits the entries by proprieta, ignoring case. An entry whose proprieta is neither
            // dotazione nor apertura is dropped.
            for (datiPresidi in datiPresidios) {
                if (datiPresidi.proprieta.equals(
                        "dotazione",
                        ignoreCase = true
                    )
                ) {
                    toOrderDotazione.add(datiPresidi)
                }

                if (datiPresidi.proprieta.equals(
                        "apertura",
                        ignoreCase = true
                    )
                ) {
                    toOrderApertura.add(datiPresidi)
                }
            }

            Log.d(
                TAG,
                "#toOrderApertura:" + toOrderApertura.size
            )
            Log.d(
                TAG,
                "#toOrderDotazione:" + toOrderDotazione.size
            )


            // New lists replace the old ones rather than clearing them, so an adapter built
            // earlier keeps its old contents until refreshUIRespectTipoPortePortoni rebinds.
            dotazioni = ArrayList()
            dotazioniArray = ArrayList()
            apertura = ArrayList()
            aperturaArray = ArrayList()


            //ORDER DOTAZIONE
            Collections.sort<DatiPresidiDomainModel>(
                toOrderDotazione
            ) { object1, object2 -> (object1.chiave).compareTo((object2.chiave)) }

            // Placeholder first, so spinner position 0 means no choice and positions 1..n map to
            // the sorted entries.
            dotazioni.add(DatiPresidiDomainModel())
            dotazioniArray.add("")
            for (s in toOrderDotazione) {
                dotazioni.add(s)
                dotazioniArray.add(s.valore)
            }


            //ORDER APERTURA
            Collections.sort<DatiPresidiDomainModel>(
                toOrderApertura
            ) { object1, object2 -> (object1.chiave).compareTo((object2.chiave)) }

            apertura.add(DatiPresidiDomainModel())
            aperturaArray.add("")
            for (s in toOrderApertura) {
                apertura.add(s)
                aperturaArray.add(s.valore)
            }

            // The order matters: the adapters must be rebuilt before loadPresidioData sets spinner
            // selections by index into the new lists.
            withContext(Dispatchers.Main) {
                refreshUIRespectTipoPortePortoni()
                loadPresidioData()

            }
        }
    }


    fun loadPresidioData() {
        // Pre-fills only when an initial model exists and connectivity is available; otherwise the
        // text fields are cleared and ante goes to position 0. Within the fill, each input is
        // first enabled in some branches and then disabled whenever readOnly is true.
        if (datiIniziali != null && isConnectivityAvailable(this.context)) {
            if ((datiIniziali?.numeroProgressivo != null) && (datiIniziali!!.numeroProgressivo!!.isNotEmpty())) {
                numeroProgressivoTv.text = datiIniziali!!.numeroProgressivo
            } else {
                numeroProgressivoTv.text = ""
            }
            numeroProgressivoTv.isEnabled = true
            if (readOnly) numeroProgressivoTv.isEnabled = false

            if ((datiIniziali!!.vecchioCodice != null) && (datiIniziali!!.vecchioCodice!!.isNotEmpty())) {
                vecchioCodiceTv.text = datiIniziali!!.vecchioCodice
            } else {
                vecchioCodiceTv.text = ""
                vecchioCodiceTv.isEnabled = true
            }
            if (readOnly) vecchioCodiceTv.isEnabled = false

            ubicazioneTv.text = datiIniziali!!.ubicazione
            ubicazioneTv.isEnabled = true
            if (readOnly) ubicazioneTv.isEnabled = false

            produttoreTv.text = datiIniziali!!.produttore
            if (readOnly) produttoreTv.isEnabled = false

            // A stored ante value selects the matching position in the ante array. A null value
            // selects position 0.
            val ante = datiIniziali!!.ante
            if (ante != null) {
                val selectedAntaIndex = getSelectedAntaIndexByValue(ante)
                anteSpinner.setSelection(selectedAntaIndex)

            } else {
                anteSpinner.setSelection(0)
                anteSpinner.isEnabled = true
            }
            if (readOnly) anteSpinner.isEnabled = false

            if ((datiIniziali!!.rei != null) && (datiIniziali!!.rei!!.isNotEmpty())) {
                reiTv.text = datiIniziali!!.rei
            } else {
                reiTv.text = ""
                reiTv.isEnabled = true
            }
            if (readOnly) reiTv.isEnabled = false


            // Selects the first dotazione entry whose chiave parses to a positive number equal to
            // the stored dotazione. With placeholder, 1, 2, 3 and a stored value of 3, the index
            // is 3. If nothing matches, the selection is left as it was.
            if (tipoPortePortoni.isPorta && dotazioni.isNotEmpty() && datiIniziali!!.dotazione != null) {
                var index = 0
                for (d in dotazioni) {
                    var dotazioneNumeric: Int? = null
                    if (isANumber(d.chiave)) {
                        dotazioneNumeric = d.chiave.toInt()
                    }

                    if (dotazioneNumeric != null && (dotazioneNumeric) > 0 && ((dotazioneNumeric) == datiIniziali!!.dotazione)) {
                        dotazioneSpinner.setSelection(index)
                        break
                    }
                    index++
                }
            }
            if (readOnly) dotazioneSpinner.isEnabled = false

            // Same matching as for dotazione, using the apertura list and the stored apertura
            // value, and only for a portone.
            if (tipoPortePortoni.isPortone && apertura.isNotEmpty() && datiIniziali!!.apertura != null) {
                var index = 0
                for (aperturaIndexEntry in apertura) {
                    var aperturaNumeric: Int? = null
                    if (isANumber(aperturaIndexEntry.chiave)) {
                        aperturaNumeric = aperturaIndexEntry.chiave.toInt()
                    }

                    if (aperturaNumeric != null && (aperturaNumeric) > 0 && ((aperturaNumeric) == datiIniziali!!.apertura)) {
                        aperturaSpinner.setSelection(index)
                        break
                    }
                    index++
                }
            }
            if (readOnly) aperturaSpinner.isEnabled = false

            annoFabbricazioneDv.setYear(datiIniziali!!.annoFabbricazione)
            annoFabbricazioneDv.setReadOnly(readOnly)

            // The stored ultimo controllo text is split into its month and year fields. Both
            // fields are locked for read-only types and also for CONTROLLO.
            if ((datiIniziali!!.ultimoControllo != null) && (datiIniziali!!.ultimoControllo!!.isNotEmpty())) {
                preSelectedValueMonthYearOf(
                    ultimoControlloMeseEt,
                    ultimoControlloAnnoEt,
                    datiIniziali!!.ultimoControllo
                )
            } else {
                ultimoControlloMeseEt.isEnabled = true
                ultimoControlloAnnoEt.isEnabled = true
            }
            if (readOnly || (tipoAttivita === TipoAttivita.CONTROLLO)) {
                ultimoControlloMeseEt.isEnabled = false
                ultimoControlloAnnoEt.isEnabled = false
            }

            dataUltimaSorveglianzaView.setDate(datiIniziali!!.ultimaSorveglianza)
            // The sorveglianza date is locked for read-only types and also during a SORVEGLIANZA
            // activity. Attività interna, below, follows the same rule for ATTIVITA_INTERNA.
            dataUltimaSorveglianzaView.setReadOnly((readOnly || (tipoAttivita === TipoAttivita.SORVEGLIANZA)))

            dataFineVitaView.setDate(datiIniziali!!.dataFineVita)
            dataFineVitaView.setReadOnly(readOnly)

            dataUltimaAttivitaInternaView.setDate(datiIniziali!!.dataUltimaAttivitaInterna)
            dataUltimaAttivitaInternaView.setReadOnly((readOnly || (tipoAttivita === TipoAttivita.ATTIVITA_INTERNA)))

            // Empty or null notes leave whatever text the field already holds.
            if ((datiIniziali!!.note != null) && (datiIniziali!!.note!!.isNotEmpty())) {
                noteTv.text = datiIniziali!!.note
            }

            noteTv.isEnabled = true
            if (readOnly) noteTv.isEnabled = false

        } else {
            Log.d(TAG, "loadPresidioData-EMPTY")

            numeroProgressivoTv.text = ""
            vecchioCodiceTv.text = ""
            ubicazioneTv.text = ""
            noteTv.text = ""
            produttoreTv.text = ""
            anteSpinner.setSelection(0)
        }
    }


    /**
     * Returns the position of the first ante array entry that parses to antaValue, skipping empty
     * and non-numeric entries. Returns 0 when nothing matches, so an unknown value selects the
     * first entry.
     */
    private fun getSelectedAntaIndexByValue(antaValue: Int): Int {
        val anteValues =
            resources.getStringArray(R.array.ante_porte_portoni)

        var antaVal: String
        var selectedAntaValue: Int
        for (i in anteValues.indices) {
            antaVal = anteValues[i]

            if ((antaVal.isEmpty()) || !isANumber(antaVal)) {
                continue
            }

            selectedAntaValue = antaVal.toInt()
            if (selectedAntaValue == antaValue) {
                return i
            }
        }
        return 0
    }

    /**
     * Converts the index of the item selected in the Spinner
     * into the corresponding value (Integer) saved in the field.
     */
    private fun getSelectedAntaValue(selectedItemSpinnerIndex: Int): Int {
        val anteValues =
            resources.getStringArray(R.array.ante_porte_portoni)

        // The index comes from the ante spinner, whose adapter is built from this same array, so
        // positions line up.
        val antaVal = anteValues[selectedItemSpinnerIndex]

        return fromStringToInt(antaVal)
    }


    /**
     * Expects month/year text. Null, empty, or text without exactly one slash sets nothing. A
     * single-digit month from 1 to 9 is zero-padded: 3/2021 fills 03 and 2021, while 12/2020 and
     * 0/2020 are copied unchanged.
     */
    private fun preSelectedValueMonthYearOf(etM: EditText, etY: EditText, valueYM: String?) {
        Log.d(TAG, "valueYM:$valueYM")
        if (valueYM.isNullOrEmpty()) {
            return
        }

        val yM = valueYM.split("/")
        if (yM.size != 2) {
            return
        }

        var m = yM[0]
        val y = yM[1]
        if (!m.startsWith("0") && (m.length == 1) && isANumber(m)) {
            // pad single-digit months: 01, 02, 03, ... , 10, 11, 12
            val mea = m.toInt()
            if ((mea != 0) && (mea < 10)) {
                m = "0$m"
            }
        }

        etM.setText(m)
        etY.setText(y)
    }


    private fun checkDati() {
        hideKeyboard(activity)

        // Editing types go through full validation, and read-only types go straight to success. A
        // type not listed does nothing on save.
        when (tipoAttivita) {
            TipoAttivita.CONTROLLO,
            TipoAttivita.SORVEGLIANZA,
            TipoAttivita.CENSIMENTO,
            TipoAttivita.ATTIVITA_INTERNA -> checkDatiPresidio()

            TipoAttivita.SOSTITUZIONE,
            TipoAttivita.CAMBIO_QRCODE,
            TipoAttivita.ISPEZIONE -> skipDatiPresidio()

            else -> { /* NOP */
            }
        }
    }

    private fun skipDatiPresidio() {
        // An empty message counts as success in validateInput, so this path notifies the listener
        // without checking any field.
        validateInput("")
    }

    private fun checkDatiPresidio() {

        // Copies the form into the activity's model first, so the checks below see the values
        // currently on screen.
        populateDatiPresidioModel()

        // A null model ends the save silently, with no popup and no listener call.
        val currentDatiPresidio: PresidioDomainModel =
            (activity as DatiPresidioProvider).datiPresidio
                ?: return

        var errorMessage = ""

        // Collects the non-empty messages and joins them with newlines. For example, A, then null,
        // then B gives A and B on two lines, and no messages leaves the string empty.
        fun appendMessage(message: String?) {
            if (message.isNullOrEmpty()) return

            errorMessage = if (errorMessage.isNotEmpty()) {
                "$errorMessage\n$message"
            } else {
                message
            }
        }


        /* N° PROGRESSIVO */
        val numeroProgressivoValidation =
            PresidioValidationMessages.checkNumeroProgressivo(currentDatiPresidio, this.context)

        appendMessage(numeroProgressivoValidation)

        /* VECCHIO CODICE */
        val vecchioCodiceValidation =
            PresidioValidationMessages.checkVecchioCodice(currentDatiPresidio, this.context)

        appendMessage(vecchioCodiceValidation)


        /* UBICAZIONE */
        val ubicazioneValidation =
            PresidioValidationMessages.checkUbicazione(currentDatiPresidio, this.context)

        appendMessage(ubicazioneValidation)


        /* ANTE */
        val anteValidation =
            PresidioValidationMessages.checkAnte(currentDatiPresidio, this.context)

        appendMessage(anteValidation)

        /* REI */
        val reiValidation =
            PresidioValidationMessages.checkREI(currentDatiPresidio, this.context)

        appendMessage(reiValidation)


        // The dotazione check applies only when the item is a porta.
        if (tipoPortePortoni.isPorta) {
            /* DOTAZIONE */
            val dotazioneValidation =
                PresidioValidationMessages.checkDotazione(currentDatiPresidio, this.context)

            appendMessage(dotazioneValidation)
        }

        /* ANNO DI FABBRICAZIONE */
        val annoDiFabbricazioneValidation =
            PresidioValidationMessages.checkAnnoDiFabbricazione(currentDatiPresidio, this.context)

        appendMessage(annoDiFabbricazioneValidation)

        /* DATA ULTIMO CONTROLLO */
        val dataUltimoControlloValidation =
            PresidioValidationMessages.checkDataUltimoControllo(currentDatiPresidio, this.context)

        appendMessage(dataUltimoControlloValidation)

        /* DATA FINE VITA */
        val dataFineVitaValidation =
            PresidioValidationMessages.checkDataFineVita(currentDatiPresidio, this.context)

        appendMessage(dataFineVitaValidation)

        // Any collected message blocks the save and is shown as one popup.
        validateInput(errorMessage)
    }

    private fun populateDatiPresidioModel() {
        // A host that is not a DatiPresidioProvider, or has no model, leaves nothing written. The
        // model is changed in place; no copy is made.
        val presidioModel: DatiPresidioProvider =
            (activity as? DatiPresidioProvider)
                ?: return

        val datiPresidio = presidioModel.datiPresidio ?: return


        datiPresidio.numeroProgressivo = numeroProgressivoTv.text?.toString().orEmpty()
        datiPresidio.vecchioCodice = vecchioCodiceTv.text?.toString().orEmpty()
        datiPresidio.ubicazione = ubicazioneTv.text?.toString().orEmpty()
        datiPresidio.produttore = produttoreTv.text?.toString().orEmpty()
        datiPresidio.ante = getSelectedAntaValue(anteSpinner.getSelectedItemPosition())
        datiPresidio.rei = reiTv.text?.toString().orEmpty()


        if (tipoPortePortoni.isPorta) {
            // The spinner position indexes the dotazioni list directly, relying on the
            // placeholder-aligned lists. A chiave that is empty or not numeric leaves the stored
            // dotazione unchanged.
            val dotazioneString =
                dotazioni[dotazioneSpinner.getSelectedItemPosition()].chiave
            if ((dotazioneString.isNotEmpty()) && isANumber(dotazioneString)) {
                datiPresidio.dotazione = dotazioneString.toInt()
            }
        }
        if (tipoPortePortoni.isPortone) {
            val aperturaString =
                apertura[aperturaSpinner.getSelectedItemPosition()].chiave
            if ((aperturaString.isNotEmpty()) && isANumber(aperturaString)) {
                datiPresidio.apertura = aperturaString.toInt()
            }
        }


        // Null dates from the date views are stored as empty strings. The sorveglianza, fine vita
        // and attività interna dates below work the same way.
        datiPresidio.annoFabbricazione = annoFabbricazioneDv.getDate() ?: ""

        val ultimoControlloM = ultimoControlloMeseEt.text?.toString().orEmpty()
        val ultimoControlloA = ultimoControlloAnnoEt.text?.toString().orEmpty()
        // Written only when month and year are both non-empty and numeric; otherwise the previous
        // ultimo controllo is kept. The month is padded when it has one digit from 1 to 9: 7 and
        // 2023 give 07/2023. A month such as 13 is stored as typed.
        if ((ultimoControlloM.isNotEmpty()) && (ultimoControlloA.isNotEmpty())
            && isANumber(ultimoControlloM)
            && isANumber(ultimoControlloA)
        ) {
            // ultimo controllo is saved in format mm/AAAA
            val ultContM = ultimoControlloM.toInt()
            val ultContMM =
                if ((ultContM >= 1) && (ultContM < 10)) {
                    if (ultimoControlloM.length == 1) {
                        "0$ultimoControlloM"
                    } else {
                        ultimoControlloM
                    }
                } else {
                    ultimoControlloM
                }
            val ultContAAAA =
                ultimoControlloA
            datiPresidio.ultimoControllo = "$ultContMM/$ultContAAAA"
        }

        datiPresidio.ultimaSorveglianza = dataUltimaSorveglianzaView.getDate() ?: ""
        datiPresidio.dataFineVita = dataFineVitaView.getDate() ?: ""
        datiPresidio.dataUltimaAttivitaInterna = dataUltimaAttivitaInternaView.getDate() ?: ""
        datiPresidio.note = noteTv.text?.toString().orEmpty()
    }


    private fun validateInput(errorMessage: String) {

        if (errorMessage.isEmpty()) {
            goNext()
        } else {
            // If the activity is not a BaseActivity, the error is not shown and the save simply
            // stops.
            val activity: BaseActivity? = activity as? BaseActivity
            activity?.showErrorPopup(errorMessage)
        }
    }


    private fun goNext() {
        if (listener != null) {
            listener!!.onDataInserted()
        }
    }

    companion object {
        /**
         * The log tag is the class's simple name.
         */
        private val TAG: String? = PortePortoniView::class.simpleName
    }
}
