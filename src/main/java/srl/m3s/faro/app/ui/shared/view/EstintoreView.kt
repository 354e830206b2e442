package srl.m3s.faro.app.ui.shared.view

import android.annotation.SuppressLint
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.ClasseIncendioDomainModel
import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioEstintore
import srl.m3s.faro.app.ui.shared.view.compound.CompoundDialogDateView
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView
import srl.m3s.faro.app.ui.shared.view.listener.OnPresidioDataListener

/**
 * Lint cannot match these ids against the inflated layout, so the missing-id check is silenced for
 * the whole class.
 */
@SuppressLint("MissingInflatedId")
class EstintoreView : LinearLayout {
    private lateinit var mainLl: LinearLayout // main_form_ll
    private lateinit var salvaDatiButton: Button // fine_b
    private lateinit var tipoEstintore: TipoPresidioEstintore
    private lateinit var tipoEstintoreTitleTv: TextView // estintori_title
    private lateinit var numeroProgressivoTv: TextView // numero_progressivo_value_tv
    private lateinit var vecchioCodiceTv: TextView // vecchio_codice_value_tv
    private lateinit var ubicazioneTv: TextView // ubicazione_value_tv
    var datiIniziali: PresidioDomainModel? = null
    private lateinit var tipoAttivita: TipoAttivita
    private var readOnly: Boolean = false
    /**
     * Stays -1 until an index is assigned, which is not a valid list position.
     */
    var classiIncendioCustomIndexSelected: Int  = -1
    var pesoForIncendioCustomIndexSelected: String  = ""
    private var classiIncendioCustomLl: LinearLayout? = null
    private var classiIncendioCustomerSpinner: Spinner? = null
    private lateinit var spinnerClassiIncendioCustomArrayAdapter: ArrayAdapter<String>
    var classiIncendioDomainModelCustomArray: MutableList<ClasseIncendioDomainModel> = ArrayList()
    var classiIncendioCustom: MutableList<String> = ArrayList()
    var toOrderClasseIncendioDomainModelCustom: MutableList<ClasseIncendioDomainModel> =
        ArrayList()
    var pesiCarrelati: MutableList<DatiPresidiDomainModel> = ArrayList()
    var pesiCarrelatiArray: MutableList<String> = ArrayList()
    var pesiPortatili: MutableList<DatiPresidiDomainModel> = ArrayList()
    var pesiPortatiliArray: MutableList<String> = ArrayList()
    var capacitaCarrelati: MutableList<DatiPresidiDomainModel> = ArrayList()
    var capacitaPortatili: MutableList<DatiPresidiDomainModel> = ArrayList()
    var capacitaCarrelatiArray: MutableList<String> = ArrayList()
    var capacitaPortatiliArray: MutableList<String> = ArrayList()
    private var classiIncendioManualeLl: LinearLayout? = null

    private lateinit var pesoSpinner: Spinner      // peso_spinner
    private lateinit var pesoTitleTv: TextView     // peso_title_tv
    private lateinit var pesoValueEt: EditText     // peso_value_et
    private lateinit var capacitaSpinner: Spinner  // capacita_spinner
    private lateinit var capacitaValueEt: EditText // capacita_value_et
    private lateinit var capacita2Spinner: Spinner  // capacita_2_spinner
    private lateinit var capacita2ValueEt: EditText // capacita_2_value_et

    private lateinit var classeFuocoACb: android.widget.CheckBox // classe_fuoco_a_cb
    private lateinit var classeFuocoBcCb: android.widget.CheckBox    // classe_fuoco_bc_cb
    private lateinit var classeFuocoDCb: android.widget.CheckBox // classe_fuoco_d_cb
    private lateinit var classeFuocoFCb: android.widget.CheckBox // classe_fuoco_f_cb
    private lateinit var classeFuocoBCb: android.widget.CheckBox // classe_fuoco_b_cb

    private lateinit var classeFuoco2ACb: android.widget.CheckBox // classe_fuoco_2_a_cb
    private lateinit var classeFuoco2BcCb: android.widget.CheckBox    // classe_fuoco_2_bc_cb
    private lateinit var classeFuoco2DCb: android.widget.CheckBox // classe_fuoco_2_d_cb
    private lateinit var classeFuoco2FCb: android.widget.CheckBox // classe_fuoco_2_f_cb
    private lateinit var classeFuoco2BCb: android.widget.CheckBox // classe_fuoco_2_b_cb

    private lateinit var scadenzaAnalisiSchiumaMeseEt: EditText
    private lateinit var scadenzaAnalisiSchiumaAnnoEt: EditText

    private lateinit var ultimaAnalisiSchiumaMeseEt: EditText
    private lateinit var ultimaAnalisiSchiumaAnnoEt: EditText

    private lateinit var annoFabbricazioneAnnoEt: EditText
    private lateinit var scadenzaRevisioneMeseEt: EditText
    private lateinit var scadenzaRevisioneAnnoEt: EditText

    private lateinit var scadenzaCollaudoMeseEt: EditText
    private lateinit var scadenzaCollaudoAnnoEt: EditText

    private lateinit var scadenzaAnalisiSchiumaLl: LinearLayout
    private lateinit var ultimaAnalisiSchiumaLl: LinearLayout
    private lateinit var ultimoControlloMeseEt: EditText
    private lateinit var ultimoControlloAnnoEt: EditText
    private lateinit var dataUltimaSorveglianzaView: CompoundDialogDateView
    private lateinit var dataFineVitaView: CompoundMonthYearDateView
    private lateinit var dataUltimaAttivitaInternaView: CompoundDialogDateView

    private lateinit var capacitaEClasseFuoco2Ll: LinearLayout

    private lateinit var activity: Activity

    private lateinit var listener: OnPresidioDataListener

    private lateinit var noteTv: TextView // note_value_tv
    /**
     * Nullable but starts false, so null and false must be told apart wherever it is read.
     */
    private var initialCustomClasseIncendioLoaded: Boolean? = false

    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others; Dispatchers.IO runs
     * them off the main thread, so any view update inside them needs a switch back to the main
     * thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Once cancelled here the scope stays cancelled, so a coroutine launched after the view is
     * re-attached is cancelled at once.
     */
    override fun onDetachedFromWindow() {
        scope.cancel() // cancella tutte le coroutine lanciate con questa scope

        super.onDetachedFromWindow()
    }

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

    /**
     * All three constructors funnel here, so the layout is inflated exactly once per instance.
     */
    private fun init(context: Context) {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the layout's views become children of this LinearLayout;
        // findViewById in initUiRefs only finds them after this call.
        inflater.inflate(R.layout.component_form_view_estintori, this, true)
        // Set after the super constructor, so it overrides any orientation given through XML
        // attributes.
        orientation = VERTICAL

        initUiRefs()
        // Runs only after every reference has been bound by initUiRefs.
        configUiRefs()
    }

    /**
     * Must be called before anything reads listener, tipoAttivita, activity or tipoEstintore,
     * which are lateinit and throw until assigned here. classeRischioSede is only logged.
     */
    fun setContextValues(
        activity: Activity,
        tipoAttivita: TipoAttivita,
        tipoPresidio: TipoPresidioEstintore,
        presidioDomainModel: PresidioDomainModel?,
        classeRischioSede: String?,
        listener: OnPresidioDataListener,
    ) {
        this.listener = listener
        this.tipoAttivita = tipoAttivita
        // SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE make the form read-only; every other activity
        // type leaves it editable.
        this.readOnly = (tipoAttivita == TipoAttivita.SOSTITUZIONE || tipoAttivita == TipoAttivita.CAMBIO_QRCODE)
                || tipoAttivita == TipoAttivita.ISPEZIONE

        this.activity = activity
        // May be null, so datiIniziali stays null when no existing data is passed.
        this.datiIniziali = presidioDomainModel
        this.tipoEstintore = tipoPresidio

        Log.d(TAG, "XX--classeRischioSede-->" + classeRischioSede)
        Log.d(TAG, "XX--tipoEstintore-->" + this.tipoEstintore)

        // Called last, so it sees every field assigned above.
        populateUI()
        addCloseKeyboardOnShowSpinners()
    }

    private fun initUiRefs() {
        mainLl = findViewById(R.id.main_form_ll)
        salvaDatiButton = findViewById(R.id.fine_b)

        tipoEstintoreTitleTv = findViewById(R.id.estintori_title)
        scadenzaAnalisiSchiumaLl = findViewById(R.id.scadenza_analisi_schiuma_ll)
        ultimaAnalisiSchiumaLl = findViewById(R.id.ultima_analisi_schiuma_ll)
        numeroProgressivoTv = findViewById(R.id.numero_progressivo_value_tv)
        vecchioCodiceTv = findViewById(R.id.vecchio_codice_value_tv)
        ubicazioneTv = findViewById(R.id.ubicazione_value_tv)

        // These fields are nullable, so a layout without these ids leaves them null instead of
        // failing.
        classiIncendioCustomLl = findViewById(R.id.classi_incendio_custom_ll)
        classiIncendioCustomerSpinner = findViewById(R.id.classi_incendio_custom_spinner)

        classiIncendioManualeLl = findViewById(R.id.classi_incendio_manuale_ll)
        pesoSpinner = findViewById(R.id.peso_spinner)
        pesoTitleTv = findViewById(R.id.peso_title_tv)
        pesoValueEt = findViewById(R.id.peso_value_et)
        capacitaSpinner = findViewById(R.id.capacita_spinner)
        capacitaValueEt = findViewById(R.id.capacita_value_et)
        capacita2Spinner = findViewById(R.id.capacita_2_spinner)
        capacita2ValueEt = findViewById(R.id.capacita_2_value_et)

        classeFuocoACb = findViewById(R.id.classe_fuoco_a_cb)
        classeFuocoBcCb = findViewById(R.id.classe_fuoco_bc_cb)
        classeFuocoDCb = findViewById(R.id.classe_fuoco_d_cb)
        classeFuocoFCb = findViewById(R.id.classe_fuoco_f_cb)
        classeFuocoBCb = findViewById(R.id.classe_fuoco_b_cb)

        classeFuoco2ACb = findViewById(R.id.classe_fuoco_2_a_cb)
        classeFuoco2BcCb = findViewById(R.id.classe_fuoco_2_bc_cb)
        classeFuoco2DCb = findViewById(R.id.classe_fuoco_2_d_cb)
        classeFuoco2FCb = findViewById(R.id.classe_fuoco_2_f_cb)
        classeFuoco2BCb = findViewById(R.id.classe_fuoco_2_b_cb)

        capacitaEClasseFuoco2Ll = findViewById(R.id.capacita_e_classe_fuoco_2_ll)

        scadenzaAnalisiSchiumaMeseEt = findViewById(R.id.scadenza_analisi_schiuma_mese_et)
        scadenzaAnalisiSchiumaAnnoEt = findViewById(R.id.scadenza_analisi_schiuma_anno_et)

        ultimaAnalisiSchiumaMeseEt = findViewById(R.id.ultima_analisi_schiuma_mese_et)
        ultimaAnalisiSchiumaAnnoEt = findViewById(R.id.ultima_analisi_schiuma_anno_et)

        annoFabbricazioneAnnoEt = findViewById(R.id.anno_fabbricazione_anno_et)

        scadenzaRevisioneMeseEt = findViewById(R.id.scadenza_revisione_mese_et)
        scadenzaRevisioneAnnoEt = findViewById(R.id.scadenza_revisione_anno_et)

        scadenzaCollaudoMeseEt = findViewById(R.id.scadenza_collaudo_mese_et)
        scadenzaCollaudoAnnoEt = findViewById(R.id.scadenza_collaudo_anno_et)

        ultimoControlloMeseEt = findViewById(R.id.ultimo_controllo_mese_et)
        ultimoControlloAnnoEt = findViewById(R.id.ultimo_controllo_anno_et)

        dataUltimaSorveglianzaView =
            findViewById<CompoundDialogDateView>(R.id.data_ultima_sorveglianza_view)

        dataFineVitaView = findViewById<CompoundMonthYearDateView>(R.id.data_fine_vita_view)

        dataUltimaAttivitaInternaView =
            findViewById<CompoundDialogDateView>(R.id.data_ultima_attivita_interna_view)

        noteTv = findViewById(R.id.note_value_tv)
    }

    companion object{
        private val TAG = EstintoreView::class.simpleName

        /**
         * Keeps only the digits and joins them. For example, "12,5 kg" gives 125, "-3" gives 3 and
         * "abc" gives 0. The sign and the decimal separator are lost. A digit run beyond Int
         * range, such as "9999999999", makes toInt throw NumberFormatException.
         */
        private fun extractInt(s: String): Int {
            val num = s.replace("\\D".toRegex(), "")
            // return 0 if no digits found
            return if (num.length == 0) 0 else num.toInt()
        }
    }

}
