package srl.m3s.faro.app.ui.shared.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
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
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.ui.shared.view.compound.CompoundDialogDateView
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView
import srl.m3s.faro.app.ui.shared.view.listener.OnPresidioDataListener

// A linear layout holding the form for a sprinkler plant.
class ImpiantiSprinklerView : LinearLayout {

    private lateinit var activity: Activity
    private lateinit var listener: OnPresidioDataListener
    private lateinit var mainLl: LinearLayout
    private lateinit var tipoAttivita: TipoAttivita
    private var readOnly: Boolean = false
    private var datiIniziali: PresidioDomainModel? = null
    /**
     * IO dispatcher plus SupervisorJob means one failing child coroutine does not cancel its
     * siblings or the scope. Once cancelled in onDetachedFromWindow, the scope stays cancelled, so
     * coroutines launched here after a later re-attach will not run.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private lateinit var salvaDatiButton: Button
    private lateinit var impiantoSprinklerTitleTv: TextView
    private lateinit var numeroProgressivoTv: TextView
    private lateinit var ubicazioneTv: TextView

    private lateinit var normaNfpa13Cb: CheckBox
    private lateinit var normaNfra15Cb: CheckBox
    private lateinit var normaUlfmCb: CheckBox
    private lateinit var normaUni9489Cb: CheckBox
    private lateinit var normaUni12845Cb: CheckBox

    private lateinit var tipoImpiantoSpinner: Spinner
    private lateinit var valvolaModelloTv: TextView
    private lateinit var valvolaDiametroSpinner: Spinner
    private lateinit var valvolaAttaccoSpinner: Spinner
    private lateinit var valvolaProduttoreTv: TextView
    private lateinit var valvolaPnSpinner: Spinner

    private lateinit var flussostatiPresentiSpinner: Spinner
    private lateinit var flussostatiQuantitaTv: TextView
    private lateinit var flussostatiModelloTv: TextView
    private lateinit var flussostatiDiametroTv: TextView

    private lateinit var pressostatiTipoSpinner: Spinner
    private lateinit var pressostatiMarcaTv: TextView
    private lateinit var pressostatiModelloTv: TextView

    private lateinit var diluvioAttivazioneSpinner: Spinner

    private lateinit var sprinklerProduttoreTv: TextView
    private lateinit var sprinklerErogatoriTv: TextView
    private lateinit var sprinklerAttaccoSpinner: Spinner
    private lateinit var sprinklerTipo1Spinner: Spinner
    private lateinit var sprinklerTipo2Spinner: Spinner
    private lateinit var sprinklerTipo3Spinner: Spinner
    private lateinit var sprinklerTipo4Spinner: Spinner
    private lateinit var sprinklerTipo5Spinner: Spinner
    private lateinit var sprinklerTipo6Spinner: Spinner
    private lateinit var sprinklerTipo7Spinner: Spinner
    private lateinit var coloreSpinner: Spinner
    private lateinit var altezzaErogatoreTv: TextView

    private lateinit var alimentazioniAcquedottiCb: CheckBox
    private lateinit var alimentazioniSerbatoioGravitaCb: CheckBox
    private lateinit var alimentazioniPompeCb: CheckBox
    private lateinit var alimentazioniSerbatoioVascaCb: CheckBox
    private lateinit var alimentazioniMotopompeCb: CheckBox

    private lateinit var ricambiSpinner: Spinner
    private lateinit var barRilevatiTv: TextView
    private lateinit var ultimaManutenzioneMeseEt: EditText
    private lateinit var ultimaManutenzioneAnnoEt: EditText

    private lateinit var dataFineVitaView: CompoundMonthYearDateView
    private lateinit var dataUltimaAttivitaInternaView: CompoundDialogDateView

    private lateinit var noteTv: TextView

    private var tipoImpianti = mutableListOf<DatiPresidiDomainModel>()
    private var tipoImpiantoArray = mutableListOf<String>()
    private var valvolaDiametri = mutableListOf<DatiPresidiDomainModel>()
    private var valvolaDiametroArray = mutableListOf<String>()
    private var valvolaAttacchi = mutableListOf<DatiPresidiDomainModel>()
    private var valvolaAttaccoArray = mutableListOf<String>()
    private var valvolaPns = mutableListOf<DatiPresidiDomainModel>()
    private var valvolaPnArray = mutableListOf<String>()
    private var pressostatiTipi = mutableListOf<DatiPresidiDomainModel>()
    private var pressostatiTipoArray = mutableListOf<String>()
    private var diluvioAttivazioni = mutableListOf<DatiPresidiDomainModel>()
    private var diluvioAttivazioneArray = mutableListOf<String>()
    private var sprinklerAttacchi = mutableListOf<DatiPresidiDomainModel>()
    private var sprinklerAttaccoArray = mutableListOf<String>()
    private var sprinklerTipi1 = mutableListOf<DatiPresidiDomainModel>()
    private var sprinklerTipo1Array = mutableListOf<String>()
    private var sprinklerTipi2 = mutableListOf<DatiPresidiDomainModel>()
    private var sprinklerTipo2Array = mutableListOf<String>()
    private var sprinklerTipi3 = mutableListOf<DatiPresidiDomainModel>()
    private var sprinklerTipo3Array = mutableListOf<String>()
    private var sprinklerTipi4 = mutableListOf<DatiPresidiDomainModel>()
    private var sprinklerTipo4Array = mutableListOf<String>()
    private var sprinklerTipi5 = mutableListOf<DatiPresidiDomainModel>()
    private var sprinklerTipo5Array = mutableListOf<String>()
    private var sprinklerTipi6 = mutableListOf<DatiPresidiDomainModel>()
    private var sprinklerTipo6Array = mutableListOf<String>()
    private var sprinklerTipi7 = mutableListOf<DatiPresidiDomainModel>()
    private var sprinklerTipo7Array = mutableListOf<String>()
    private var colori = mutableListOf<DatiPresidiDomainModel>()
    private var coloreArray = mutableListOf<String>()

    /**
     * All three constructors run init, so the form is built the same way whether the view comes
     * from code or from XML inflation.
     */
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
        // Cancel before calling super so work in this scope stops while the view is still being
        // detached.
        scope.cancel()
        super.onDetachedFromWindow()
    }

    private fun init(
        context: Context
    ) {
        // attachToRoot is true, so the layout's root becomes a child of this view. initUiRefs can
        // then find the form's views with this view's own findViewById.
        LayoutInflater.from(context).inflate(R.layout.component_form_view_impianto_sprinkler, this, true)
        orientation = VERTICAL
        // This must follow the inflate call, because the lookups only succeed once the layout's
        // views are children of this view.
        initUiRefs()
        configUiRefs()
        refreshUI()

        if (datiIniziali != null) {
            populateUI()
        }
    }

    /**
     * This must be called before anything reads listener, activity or tipoAttivita. They are
     * lateinit, so reading them earlier throws UninitializedPropertyAccessException.
     */
    fun setContextValues(
        activity: Activity,
        tipoAttivita: TipoAttivita,
        presidioDomainModel: PresidioDomainModel?,
        listener: OnPresidioDataListener
    ) {
        this.listener = listener
        this.tipoAttivita = tipoAttivita
        // Only SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE make the form read-only. Every other
        // TipoAttivita leaves it editable, including any value added later.
        this.readOnly = tipoAttivita == TipoAttivita.SOSTITUZIONE || tipoAttivita == TipoAttivita.CAMBIO_QRCODE || tipoAttivita == TipoAttivita.ISPEZIONE

        this.activity = activity
        // The fields are assigned before populateUI runs, so it sees this call's values rather
        // than those of an earlier call.
        this.datiIniziali = presidioDomainModel

        populateUI()
        this.addCloseKeyboardOnShowSpinners()
    }

    /**
     * Each property is a non-null lateinit. If an id is missing from
     * component_form_view_impianto_sprinkler, assigning the null result from findViewById throws
     * here, during construction.
     */
    private fun initUiRefs() {
        mainLl = findViewById(R.id.main_form_ll)

        salvaDatiButton = findViewById(R.id.fine_b)

        impiantoSprinklerTitleTv = findViewById(R.id.impianto_sprinkler_title)

        numeroProgressivoTv = findViewById(R.id.numero_progressivo_value_tv)
        ubicazioneTv = findViewById(R.id.ubicazione_value_tv)

        normaNfpa13Cb = findViewById(R.id.norma_nfpa13_cb)
        normaNfra15Cb = findViewById(R.id.norma_nfra15_cb)
        normaUlfmCb = findViewById(R.id.norma_ulfm_cb)
        normaUni9489Cb = findViewById(R.id.norma_uni9489_cb)
        normaUni12845Cb = findViewById(R.id.norma_uni12845_cb)

        tipoImpiantoSpinner = findViewById(R.id.tipo_impianto_spinner)
        valvolaModelloTv = findViewById(R.id.valvola_modello_value_tv)
        valvolaDiametroSpinner = findViewById(R.id.valvola_diametro_spinner)
        valvolaAttaccoSpinner = findViewById(R.id.valvola_attacco_spinner)
        valvolaProduttoreTv = findViewById(R.id.valvola_produttore_value_tv)
        valvolaPnSpinner = findViewById(R.id.valvola_pn_spinner)

        flussostatiPresentiSpinner = findViewById(R.id.flussostati_presenti_spinner)
        flussostatiQuantitaTv = findViewById(R.id.flussostati_quantita_value_tv)
        flussostatiModelloTv = findViewById(R.id.flussostati_modello_value_tv)
        flussostatiDiametroTv = findViewById(R.id.flussostati_diametro_value_tv)

        pressostatiTipoSpinner = findViewById(R.id.pressostati_tipo_spinner)
        pressostatiMarcaTv = findViewById(R.id.pressostati_marca_value_tv)
        pressostatiModelloTv = findViewById(R.id.pressostati_modello_value_tv)

        diluvioAttivazioneSpinner = findViewById(R.id.diluvio_attivazione_spinner)

        sprinklerProduttoreTv = findViewById(R.id.sprinkler_produttore_value_tv)
        sprinklerErogatoriTv = findViewById(R.id.sprinkler_n_erogatori_value_tv)
        sprinklerAttaccoSpinner = findViewById(R.id.sprinkler_attacco_spinner)
        sprinklerTipo1Spinner = findViewById(R.id.sprinkler_tipo_1_spinner)
        sprinklerTipo2Spinner = findViewById(R.id.sprinkler_tipo_2_spinner)
        sprinklerTipo3Spinner = findViewById(R.id.sprinkler_tipo_3_spinner)
        sprinklerTipo4Spinner = findViewById(R.id.sprinkler_tipo_4_spinner)
        sprinklerTipo5Spinner = findViewById(R.id.sprinkler_tipo_5_spinner)
        sprinklerTipo6Spinner = findViewById(R.id.sprinkler_tipo_6_spinner)
        sprinklerTipo7Spinner = findViewById(R.id.sprinkler_tipo_7_spinner)
        coloreSpinner = findViewById(R.id.sprinkler_colore_spinner)
        altezzaErogatoreTv = findViewById(R.id.sprinkler_altezza_value_tv)

        alimentazioniAcquedottiCb = findViewById(R.id.acquedotto_cb)
        alimentazioniSerbatoioGravitaCb = findViewById(R.id.serbatorio_a_gravita_cb)
        alimentazioniPompeCb = findViewById(R.id.pompe_elettriche_cb)
        alimentazioniSerbatoioVascaCb = findViewById(R.id.serbatoio_vasca_cb)
        alimentazioniMotopompeCb = findViewById(R.id.motopompe_cb)

        ricambiSpinner = findViewById(R.id.ricambi_spinner)
        barRilevatiTv = findViewById(R.id.bar_rilevati_value_tv)
        ultimaManutenzioneMeseEt = findViewById(R.id.ultima_manutenzione_mese_et)
        ultimaManutenzioneAnnoEt = findViewById(R.id.ultima_manutenzione_anno_et)

        dataFineVitaView = findViewById(R.id.data_fine_vita_view)
        dataUltimaAttivitaInternaView = findViewById(R.id.data_ultima_attivita_interna_view)

        noteTv = findViewById(R.id.note_value_tv)
    }

    private fun configUiRefs() {
        salvaDatiButton.setOnClickListener {
            checkDati()
        }
        // The save button starts hidden. Its click handler, which runs checkDati, only fires if
        // the button is made visible somewhere else.
        salvaDatiButton.visibility = View.GONE
    }

}
