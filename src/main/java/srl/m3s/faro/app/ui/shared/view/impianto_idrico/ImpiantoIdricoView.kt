/*
 * Shows and edits one water-system presidio as an Android form. It has fixed fields for number,
 * location, last check month and year, three dates and notes, plus four sections holding any
 * number of row views. The host builds the view, which inflates its layout and wires the buttons,
 * and then must call setContextValues. That call stores the activity, the activity type and the
 * model, and starts a load that fills the fields and creates one row view per stored item. On
 * save, the form is either written into the activity's DatiPresidioProvider model and validated or
 * accepted at once, depending on the activity type; success goes to the OnPresidioDataListener and
 * errors go to a popup.
 */
package srl.m3s.faro.app.ui.shared.view.impianto_idrico

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.IdrantiAttaccoVvffDomainModel
import srl.m3s.faro.app.domain.model.IdrantiRubinettiDomainModel
import srl.m3s.faro.app.domain.model.IdrantiSopraSuoloDomainModel
import srl.m3s.faro.app.domain.model.IdrantiSottoSuoloDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.model.TipoAttivita.ATTIVITA_INTERNA
import srl.m3s.faro.app.domain.model.TipoAttivita.CAMBIO_QRCODE
import srl.m3s.faro.app.domain.model.TipoAttivita.CENSIMENTO
import srl.m3s.faro.app.domain.model.TipoAttivita.CONTROLLO
import srl.m3s.faro.app.domain.model.TipoAttivita.ISPEZIONE
import srl.m3s.faro.app.domain.model.TipoAttivita.SORVEGLIANZA
import srl.m3s.faro.app.domain.model.TipoAttivita.SOSTITUZIONE
import srl.m3s.faro.app.ui.shared.BaseActivity
import srl.m3s.faro.app.ui.shared.DatiPresidioProvider
import srl.m3s.faro.app.ui.shared.PresidioValidationMessages
import srl.m3s.faro.app.ui.shared.view.compound.CompoundDialogDateView
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView
import srl.m3s.faro.app.ui.shared.view.listener.DatiDinamiciImpiantoIdricoListener
import srl.m3s.faro.app.ui.shared.view.listener.OnPresidioDataListener
import srl.m3s.faro.app.util.Utils

/**
 * Implements DatiDinamiciImpiantoIdricoListener so that each row view it creates can ask it to
 * remove that row by its row index.
 */
class ImpiantoIdricoView : LinearLayout, DatiDinamiciImpiantoIdricoListener {

    private lateinit var mainLl : LinearLayout
    private lateinit var salvaDatiButton: Button
    private lateinit var impantoIdricoTitleTv: TextView
    private lateinit var numeroProgressivoTv: TextView
    private lateinit var ubicazioneTv: TextView
    private lateinit var ultimoControlloMeseEt: EditText
    private lateinit var ultimoControlloAnnoEt: EditText
    private lateinit var dataUltimaSorveglianzaView: CompoundDialogDateView
    private lateinit var dataFineVitaView: CompoundMonthYearDateView
    private lateinit var dataUltimaAttivitaInternaView: CompoundDialogDateView
    private lateinit var noteTv: TextView
    private lateinit var idranteSopraSuoloLl : LinearLayout
    private lateinit var idranteSottoSuoloLl : LinearLayout
    private lateinit var idranteRubinettiLl : LinearLayout
    private lateinit var idranteAttaccoVvfLl : LinearLayout
    private lateinit var addIdranteSopraSuoloButton: ImageButton
    private lateinit var addIdranteSottoSuoloButton: ImageButton
    private lateinit var addIdranteRubinettiButton: ImageButton
    private lateinit var addIdranteAttaccoVvfButton: ImageButton


    /**
     * Gets onDataInserted once validation passes; while it is null, a successful save has no
     * effect.
     */
    private var listener: OnPresidioDataListener? = null
    /**
     * Read only by loadPresidioData; saving writes to the activity's
     * DatiPresidioProvider.datiPresidio, which is fetched separately.
     */
    private var datiIniziali: PresidioDomainModel? = null
    /**
     * True for SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE; set in setContextValues and used when
     * fields are filled.
     */
    private var readOnly: Boolean = false
    /**
     * Both lateinit fields are set only by setContextValues, so populateUI, saving and adding rows
     * before that call throw UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity
    private lateinit var tipoAttivita: TipoAttivita

    /**
     * SupervisorJob keeps one failed child from cancelling the scope; the scope is cancelled only
     * when the view is detached.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Each list holds the row views of one section in the same order as the children of that
     * section's container, which lets remove-by-index touch both at the same position.
     */
    private val idrantiSopraSuoloViews: MutableList<SezioneIdrantiSopraSuoloItemView> = ArrayList()
    private val idrantiSottoSuoloViews: MutableList<SezioneIdrantiSottoSuoloItemView> = ArrayList()
    private val idrantiRubinettiViews: MutableList<SezioneIdrantiRubinettiItemView> = ArrayList()
    private val idrantiAttaccoVvfViews: MutableList<SezioneIdrantiAttacchiVVFItemView> = ArrayList()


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

    override fun onDetachedFromWindow() {
        // Cancels any pending load so it cannot touch views after detachment; once cancelled, this
        // scope runs no further loads.
        scope.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Order matters: the layout must be inflated before initUiRefs looks up the views, and the
     * lateinit references must be set before configUiRefs and refreshUI use them.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context)
            .inflate(R.layout.component_form_view_impianto_idrico, this, true)

        orientation = VERTICAL

        initUiRefs()
        configUiRefs()
        refreshUI()
        if(datiIniziali!=null) populateUI()
    }

    /**
     * Entry point the host must call after construction; it also attaches the keyboard hiding to
     * the month and year fields, which needs the activity stored here.
     */
    fun setContextValues(activity: Activity,  tipoAttivita: TipoAttivita,  presidioDomainModel: PresidioDomainModel?, listener: OnPresidioDataListener){
        this.listener = listener
        this.tipoAttivita = tipoAttivita
        // In these three types every editable field is disabled when the data is loaded.
        this.readOnly = tipoAttivita == TipoAttivita.SOSTITUZIONE || tipoAttivita == TipoAttivita.CAMBIO_QRCODE || tipoAttivita == TipoAttivita.ISPEZIONE
        this.activity = activity
        datiIniziali = presidioDomainModel
        // Runs after activity and tipoAttivita are assigned, because populateUI reads both.
        populateUI()
        addCloseKeyboardOnShowSpinners()
    }

    // region Setup
    private fun initUiRefs() {
        mainLl= findViewById(R.id.main_form_ll)
        salvaDatiButton = findViewById(R.id.fine_b)
        impantoIdricoTitleTv = findViewById(R.id.impianto_idrico_title)
        numeroProgressivoTv = findViewById(R.id.numero_progressivo_value_tv)
        ubicazioneTv = findViewById(R.id.ubicazione_value_tv)
        ultimoControlloMeseEt = findViewById(R.id.ultimo_controllo_mese_et)
        ultimoControlloAnnoEt = findViewById(R.id.ultimo_controllo_anno_et)
        dataUltimaSorveglianzaView = findViewById(R.id.data_ultima_sorveglianza_view)
        dataFineVitaView = findViewById(R.id.data_fine_vita_view)
        dataUltimaAttivitaInternaView = findViewById(R.id.data_ultima_attivita_interna_view)
        noteTv = findViewById(R.id.note_value_tv)

        addIdranteSopraSuoloButton = findViewById(R.id.ii_sezione_idranti_sopra_suolo_add_b)
        idranteSopraSuoloLl= findViewById(R.id.ii_sezione_idranti_sopra_suolo_ll)
        addIdranteSottoSuoloButton = findViewById(R.id.ii_sezione_idranti_sotto_suolo_add_b)
        idranteSottoSuoloLl= findViewById(R.id.ii_sezione_idranti_sotto_suolo_ll)
        addIdranteRubinettiButton = findViewById(R.id.ii_sezione_rubinetti_add_b)
        idranteRubinettiLl = findViewById(R.id.ii_sezione_rubinetti_ll)
        addIdranteAttaccoVvfButton = findViewById(R.id.ii_sezione_attacchi_vvf_add_b)
        idranteAttaccoVvfLl = findViewById(R.id.ii_sezione_attacchi_vvf_ll)
    }

    private fun configUiRefs() {
        // The save button triggers the whole check-and-submit path; the add buttons each append an
        // empty row to their section.
        salvaDatiButton.setOnClickListener {
            checkDati()
        }
        // Hidden here, but refreshUI, which init calls right after, shows it again.
        salvaDatiButton.setVisibility(GONE)

        addIdranteSopraSuoloButton.setOnClickListener{
            addIdranteEmptySopraSuoloItem()
        }
        addIdranteSottoSuoloButton.setOnClickListener{
            addIdranteEmptySottoSuoloItem()
        }
        addIdranteRubinettiButton.setOnClickListener{
            addIdranteEmptyRubinettiItem()
        }
        addIdranteAttaccoVvfButton.setOnClickListener{
            addIdranteEmptyAttaccoVvfItem()
        }
    }

    private fun addCloseKeyboardOnShowSpinners() {
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimoControlloMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimoControlloAnnoEt)
    }

    private fun populateUI() {
        // Label depends on the activity type, e.g. CONTROLLO gives R.string.effettua_controllo and
        // ISPEZIONE gives R.string.fine; CENSIMENTO and ATTIVITA_INTERNA fall to
        // R.string.salva_dati.
        val label =
            when (tipoAttivita) {
                CONTROLLO -> activity.getResources().getString(R.string.effettua_controllo)
                SORVEGLIANZA -> activity.getResources().getString(R.string.effettua_sorveglianza)
                SOSTITUZIONE -> activity.getResources().getString(R.string.effettua_sostituzione)
                ISPEZIONE -> activity.getResources().getString(R.string.fine)
                CAMBIO_QRCODE -> activity.getResources().getString(R.string.effettua_cambio_qr)
                else -> activity.getResources().getString(R.string.salva_dati)
            }
        salvaDatiButton.setText(label)
        // The fields fill asynchronously, so they may still be empty when setContextValues
        // returns.
        getDataFromDB()
    }

    internal fun refreshUI() {
        // Because visibility is set just before the check, the form title is set and the save
        // button is shown.
        mainLl.visibility = VISIBLE
        if (mainLl.visibility == VISIBLE) {
            impantoIdricoTitleTv.text = resources.getString(R.string.impianto_idrico)
            salvaDatiButton.setVisibility(VISIBLE)
        } else {
            salvaDatiButton.setVisibility(GONE)
        }
    }

    private fun getDataFromDB() {
        // The coroutine starts on the IO dispatcher but switches to Main at once, since views may
        // only be touched on the main thread; the load itself runs entirely on Main.
        scope.launch {
            withContext(Dispatchers.Main) {
                refreshUI()
                loadPresidioData()
            }
        }
    }
    // endregion

    // region Data loading
    internal fun loadPresidioData() {
        // A local copy lets the nullable field be smart-cast to non-null below.
        val dati = datiIniziali
        // With no model or no connectivity, only number, location and notes are cleared; dates,
        // month and year keep their values and no rows are added.
        if (dati == null || !Utils.isConnectivityAvailable(context)) {
            numeroProgressivoTv.text = ""
            ubicazioneTv.text = ""
            noteTv.text = ""
            return
        }

        numeroProgressivoTv.text = dati.numeroProgressivo ?: ""
        numeroProgressivoTv.isEnabled = !readOnly
        ubicazioneTv.text = dati.ubicazione ?: ""
        ubicazioneTv.isEnabled = !readOnly
        preSelectedValueMonthYearOf(ultimoControlloMeseEt, ultimoControlloAnnoEt, dati.ultimoControllo)
        // Under CONTROLLO the last-check month and year are locked. The code never re-enables
        // them, so they stay as the layout left them.
        if (readOnly || tipoAttivita == CONTROLLO) {
            ultimoControlloMeseEt.isEnabled = false
            ultimoControlloAnnoEt.isEnabled = false
        }
        dataUltimaSorveglianzaView.setDate(dati.ultimaSorveglianza)
        // Each date view is locked under readOnly or under the activity type it records:
        // SORVEGLIANZA here and ATTIVITA_INTERNA below.
        dataUltimaSorveglianzaView.setReadOnly(readOnly || tipoAttivita == SORVEGLIANZA)
        dataFineVitaView.setDate(dati.dataFineVita)
        dataFineVitaView.setReadOnly(readOnly)
        dataUltimaAttivitaInternaView.setDate(dati.dataUltimaAttivitaInterna)
        dataUltimaAttivitaInternaView.setReadOnly(readOnly || tipoAttivita == ATTIVITA_INTERNA)
        noteTv.text = dati.note ?: ""
        noteTv.isEnabled = !readOnly

        // Rows are appended after any already in the section, one per stored item, in list order.
        if(dati.idrantiSopraSuolo.isNotEmpty()){
            for (item: IdrantiSopraSuoloDomainModel in dati.idrantiSopraSuolo){
                addIdranteSopraSuoloItem(item)
            }
        }
        if(dati.idrantiSottoSuolo.isNotEmpty()){
            for (item: IdrantiSottoSuoloDomainModel in dati.idrantiSottoSuolo){
                addIdranteSottoSuoloItem(item)
            }
        }
        if(dati.idrantiRubinetti.isNotEmpty()){
            for (item: IdrantiRubinettiDomainModel in dati.idrantiRubinetti){
                addIdranteRubinettiItem(item)
            }
        }
        if(dati.idrantiAttaccoVvf.isNotEmpty()){
            for (item: IdrantiAttaccoVvffDomainModel in dati.idrantiAttaccoVvf){
                addIdranteAttaccoVvfItem(item)
            }
        }
    }

    /**
     * Splits a "month/year" string into the two fields and zero-pads a single-digit month, e.g.
     * "3/2024" gives "03" and "2024".
     */
    private fun preSelectedValueMonthYearOf(
        etM: EditText,
        etY: EditText,
        valueYM: String?
    ) {
        // A null or empty value returns early and leaves both fields as they were.
        if (valueYM.isNullOrEmpty()) return

        val split = valueYM.split("/")
        // Any other shape, such as "2024" or "1/2/2024", sets neither field.
        if (split.size == 2) {
            var m = split[0]
            if (!m.startsWith("0") && m.length == 1) {
                if (Utils.isANumber(m)) {
                    val idx = m.toInt()
                    // Only months 1 to 9 are padded, so "0/2024" stays "0"; a month that is not a
                    // number per Utils.isANumber is written unchanged.
                    if (idx >= 1 && idx < 10) m = "0$m"
                }
            }
            etM.setText(m)
            etY.setText(split[1])
        }
    }
    // endregion

    // region Data validation
    private fun checkDati() {
        // The keyboard is hidden first so the popup or the next screen is not covered by it.
        Utils.hideKeyboard(activity)
        when (tipoAttivita) {
            // Only these four types write the form back and run the presidio checks; the rest
            // accept the form with no check.
            CONTROLLO, SORVEGLIANZA, CENSIMENTO, ATTIVITA_INTERNA -> checkDatiPresidio()
            else -> skipDatiPresidio()
        }
    }

    private fun skipDatiPresidio() {
        // An empty message counts as success, so validateInput goes straight to the listener.
        validateInput("")
    }

    private fun checkDatiPresidio() {
        populateDatiPresidioModel()
        // Needs the activity to implement DatiPresidioProvider; if its datiPresidio is null, the
        // method returns with neither callback nor popup.
        val presidioData = (activity as DatiPresidioProvider).datiPresidio
            ?: return

        var errorMessage: String = ""
        // Each check is run on the just-written model, and every non-empty result is kept, so the
        // popup can list several problems.
        errorMessage = appendMessage(errorMessage, PresidioValidationMessages.checkNumeroProgressivo(presidioData, context))
        errorMessage = appendMessage(errorMessage, PresidioValidationMessages.checkUbicazione(presidioData, context))
        errorMessage = appendMessage(errorMessage, PresidioValidationMessages.checkDataUltimoControllo(presidioData, context))
        errorMessage = appendMessage(errorMessage, PresidioValidationMessages.checkDataFineVita(presidioData, context))
        validateInput(errorMessage)
    }

    /**
     * Joins non-empty messages with newlines, e.g. "" plus "A" gives "A", "A" plus null gives "A",
     * "A" plus "B" gives "A\nB".
     */
    private fun appendMessage(current: String, addition: String?): String =
        if (addition.isNullOrEmpty()) current
        else if (current.isNotEmpty()) "$current\n$addition" else addition

    /**
     * Copies every field and every row of the form into the provider's model in place; with no
     * provider or no model it does nothing.
     */
    private fun populateDatiPresidioModel() {
        val provider = activity as? DatiPresidioProvider ?: return
        val dati = provider.datiPresidio ?: return

        // Empty text becomes "" rather than null, so the checks see an empty string.
        dati.numeroProgressivo = numeroProgressivoTv.text?.toString() ?: ""
        dati.ubicazione = ubicazioneTv.text?.toString() ?: ""
        // Stored as null when month or year is missing or not numeric.
        dati.ultimoControllo = buildMY(ultimoControlloMeseEt, ultimoControlloAnnoEt)
        dati.ultimaSorveglianza = dataUltimaSorveglianzaView.getDate()
        dati.dataFineVita = dataFineVitaView.getDate()
        dati.dataUltimaAttivitaInterna = dataUltimaAttivitaInternaView.getDate()
        dati.note = noteTv.text?.toString() ?: ""

        // The rows on screen replace the stored items: they are added in on-screen order, one per
        // row view, using each row's current values.
        dati.idrantiSopraSuolo.clear()
        dati.idrantiSottoSuolo.clear()
        dati.idrantiRubinetti.clear()
        dati.idrantiAttaccoVvf.clear()
        if(idrantiSopraSuoloViews.isNotEmpty()){
            for (view: SezioneIdrantiSopraSuoloItemView in idrantiSopraSuoloViews){
                dati.addIdrantiSopraSuolo(view.getUpdateModel())
            }
        }
        if(idrantiSottoSuoloViews.isNotEmpty()){
            for (view: SezioneIdrantiSottoSuoloItemView in idrantiSottoSuoloViews){
                dati.addIdrantiSottoSuolo(view.getUpdateModel())
            }
        }
        if(idrantiRubinettiViews.isNotEmpty()){
            for (view: SezioneIdrantiRubinettiItemView in idrantiRubinettiViews){
                dati.addIdrantiRubinetti(view.getUpdateModel())
            }
        }
        if(idrantiAttaccoVvfViews.isNotEmpty()){
            for (view: SezioneIdrantiAttacchiVVFItemView in idrantiAttaccoVvfViews){
                dati.addIdrantiAttaccoVvf(view.getUpdateModel())
            }
        }
    }

    /**
     * Builds the "MM/yyyy" form read by preSelectedValueMonthYearOf, e.g. "3" and "2024" give
     * "03/2024"; a month of "12" is kept as "12".
     */
    private fun buildMY(etM: EditText, etY: EditText): String? {
        val m = etM.text?.toString() ?: return null
        val y = etY.text?.toString() ?: return null
        // Returns null when either field is empty or fails Utils.isANumber, so toInt below only
        // parses text that check accepted.
        if (m.isEmpty() || y.isEmpty() || !Utils.isANumber(m) || !Utils.isANumber(y)) return null
        var mm = m
        val idx = mm.toInt()
        // The length test keeps an already padded "03" from being padded again.
        if (idx >= 1 && idx < 10 && mm.length == 1) mm = "0$mm"
        return "$mm/$y"
    }

    /**
     * Ends the save path: success calls the listener, any error text goes to a popup.
     */
    private fun validateInput(errorMessage: String) {
        if (errorMessage.isEmpty()) {
            listener?.onDataInserted()
            return
        }
        val activity = activity as? BaseActivity
        // If the activity is not a BaseActivity, the error is not shown at all.
        if (activity != null) activity.showErrorPopup(errorMessage)
    }
    // endregion

    // region I.I. Sezioni listener
    override fun removeIdranteSopraSuolo(index: Int) {
        // The list and the container are trimmed at the same index, which holds only while the
        // container's children are exactly these rows in order.
        idrantiSopraSuoloViews.removeAt(index)
        // E.g. with rows 0, 1 and 2, removing 1 leaves two rows, and the loop below sets the
        // former row 2 to index 1.
        idranteSopraSuoloLl.removeViewAt(index)
        // The rows after the removed one move up by one, so their indexes follow.
        for (i in index until idrantiSopraSuoloViews.size) idrantiSopraSuoloViews[i].rowIndex = i
    }

    /**
     * Creates one row, gives it this view as its remove callback, and adds it both to the tracking
     * list and to the section container.
     */
    private fun addIdranteSopraSuoloItem(item: IdrantiSopraSuoloDomainModel){
        // The index is the list size before adding, so a new row always takes the next position,
        // e.g. 0 for the first row.
        val rowIndex = idrantiSopraSuoloViews.size
        val componentView = SezioneIdrantiSopraSuoloItemView(context)
        // The row gets the same activity type, so it can apply its own rules for that type.
        componentView.setContextValues(activity, tipoAttivita, item, rowIndex, this)
        idrantiSopraSuoloViews.add(componentView)
        idranteSopraSuoloLl.addView(componentView)
    }

    /**
     * Backs the section's add button with a new model of empty strings and zeros.
     */
    private fun addIdranteEmptySopraSuoloItem(){
        addIdranteSopraSuoloItem(IdrantiSopraSuoloDomainModel("", "", "", 0, "" , ""))
    }

    /**
     * Same removal and renumbering as for the above-ground section, applied to the below-ground
     * list and container.
     */
    override fun removeIdranteSottoSuolo(index: Int) {
        idrantiSottoSuoloViews.removeAt(index)
        idranteSottoSuoloLl.removeViewAt(index)
        for (i in index until idrantiSottoSuoloViews.size) idrantiSottoSuoloViews[i].rowIndex = i
    }

    /**
     * Same build-and-append steps as addIdranteSopraSuoloItem, for the below-ground section.
     */
    private fun addIdranteSottoSuoloItem(item: IdrantiSottoSuoloDomainModel){
        val rowIndex = idrantiSottoSuoloViews.size
        val componentView = SezioneIdrantiSottoSuoloItemView(context)
        componentView.setContextValues(activity, tipoAttivita, item, rowIndex, this)
        idrantiSottoSuoloViews.add(componentView)
        idranteSottoSuoloLl.addView(componentView)
    }

    /**
     * Backs the below-ground add button with a new model of empty strings and zeros.
     */
    private fun addIdranteEmptySottoSuoloItem(){
        addIdranteSottoSuoloItem(IdrantiSottoSuoloDomainModel("", "", 0, 0, "" , ""))
    }

    /**
     * Same removal and renumbering rule, applied to the Rubinetti list and container.
     */
    override fun removeIdranteRubinetti(index: Int) {
        idrantiRubinettiViews.removeAt(index)
        idranteRubinettiLl.removeViewAt(index)
        for (i in index until idrantiRubinettiViews.size) idrantiRubinettiViews[i].rowIndex = i
    }

    /**
     * Same build-and-append steps, for the Rubinetti section.
     */
    private fun addIdranteRubinettiItem(item: IdrantiRubinettiDomainModel){
        val rowIndex = idrantiRubinettiViews.size
        val componentView = SezioneIdrantiRubinettiItemView(context)
        componentView.setContextValues(activity, tipoAttivita, item, rowIndex, this)
        idrantiRubinettiViews.add(componentView)
        idranteRubinettiLl.addView(componentView)
    }

    /**
     * Backs the Rubinetti add button with a new model of empty strings and zeros.
     */
    private fun addIdranteEmptyRubinettiItem(){
        addIdranteRubinettiItem(IdrantiRubinettiDomainModel("", "", "", 0, 0, 0, "" ))
    }

    /**
     * Same removal and renumbering rule, applied to the AttaccoVvf list and container.
     */
    override fun removeIdranteAttaccoVvf(index: Int) {
        idrantiAttaccoVvfViews.removeAt(index)
        idranteAttaccoVvfLl.removeViewAt(index)
        for (i in index until idrantiAttaccoVvfViews.size) idrantiAttaccoVvfViews[i].rowIndex = i
    }

    /**
     * Same build-and-append steps, for the AttaccoVvf section.
     */
    private fun addIdranteAttaccoVvfItem(item: IdrantiAttaccoVvffDomainModel){
        val rowIndex = idrantiAttaccoVvfViews.size
        val componentView = SezioneIdrantiAttacchiVVFItemView(context)
        componentView.setContextValues(activity, tipoAttivita, item, rowIndex, this)
        idrantiAttaccoVvfViews.add(componentView)
        idranteAttaccoVvfLl.addView(componentView)
    }

    /**
     * Backs the AttaccoVvf add button with a new model of empty strings and a zero.
     */
    private fun addIdranteEmptyAttaccoVvfItem(){
        addIdranteAttaccoVvfItem(IdrantiAttaccoVvffDomainModel("", "", "", "", "", "", 0, "" ))
    }
    // endregion
}
