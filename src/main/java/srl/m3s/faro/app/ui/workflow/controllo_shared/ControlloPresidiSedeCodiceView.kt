/*
 * Shows one presidio codice as a vertical block of labelled lines. Its background is green when
 * the date for the current activity type is recent enough, and gray otherwise. Every constructor
 * inflates the layout into this view and caches the label references. setContextValues must be
 * called afterwards, because it stores the model and type that populateUI and the validity check
 * read.
 */
package srl.m3s.faro.app.ui.workflow.controllo_shared

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.PresidiSedeDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.util.Constant
import srl.m3s.faro.app.util.DateUtils

class ControlloPresidiSedeCodiceView : LinearLayout {

    /**
     * Set only in setContextValues; populateUI reads it, so calling populateUI earlier would
     * throw.
     */
    private lateinit var model: PresidiSedeDomainModel.PresidioSedeDomainModel
    private lateinit var tipoAttivita: TipoAttivita

    // UI Components
    private lateinit var mainLayout: ConstraintLayout
    private lateinit var codiceLabel: TextView
    private lateinit var numeroLabel: TextView
    private lateinit var ubicazioneLabel: TextView
    private lateinit var ultimoControlloLabel: TextView
    private lateinit var ultimaSorveglianzaLabel: TextView
    private lateinit var ultimaAttivitaInternaLabel: TextView

    /**
     * All three constructors end in init, so the same children exist whether the view is built in
     * code or inflated from XML.
     */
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

    private fun init(context: Context) {
        val layoutInflater = LayoutInflater.from(context)
        // With attachToRoot set to true, the inflated children are added directly under this
        // LinearLayout.
        layoutInflater.inflate(R.layout.subviewholder_presidio_sede_codice_view, this, true)
        orientation = VERTICAL
        // Must come after the inflate, because the lookups can only find children that are already
        // attached.
        initUiRefs()
    }

    /**
     * Both fields are stored before populateUI, since it and isPresidioStateValid read them.
     */
    fun setContextValues(model: PresidiSedeDomainModel.PresidioSedeDomainModel, tipoAttivita: TipoAttivita) {
        this.model = model
        this.tipoAttivita = tipoAttivita
        populateUI()
    }

    private fun initUiRefs() {
        codiceLabel = findViewById(R.id.codice_tv)
        numeroLabel = findViewById(R.id.numero_tv)
        ubicazioneLabel = findViewById(R.id.ubicazione_tv)
        ultimoControlloLabel = findViewById(R.id.ultimo_controllo_tv)
        ultimaSorveglianzaLabel = findViewById(R.id.ultima_sorveglianza_tv)
        ultimaAttivitaInternaLabel = findViewById(R.id.ultima_attivita_interna_tv)
        mainLayout = findViewById(R.id.main_bg)
    }

    private fun populateUI() {
        // A null model field is rendered by the string template as the text null after its label.
        val codiceText = "${resources.getString(R.string.codice_presidio_sede)}: ${model.codice}"
        val numeroText = "${resources.getString(R.string.numero_presidio_sede)}: ${model.numero}"
        val ubicazioneText =
            "${resources.getString(R.string.ubicazione_presidio_sede)}: ${model.ubicazione}"
        val ultimoControlloText =
            "${resources.getString(R.string.ultimo_controllo)}: ${model.ultimoControllo}"
        val ultimaSorveglianzaText =
            "${resources.getString(R.string.ultima_sorveglianza)}: ${model.ultimaSorveglianza}"
        val ultimaAttivitaInternaText =
            "${resources.getString(R.string.ultima_attivita_interna)}: ${model.ultimaAttivitaInterna}"

        codiceLabel.text = codiceText
        numeroLabel.text = numeroText
        ubicazioneLabel.text = ubicazioneText
        ultimoControlloLabel.text = ultimoControlloText
        ultimaSorveglianzaLabel.text = ultimaSorveglianzaText
        ultimaAttivitaInternaLabel.text = ultimaAttivitaInternaText

        // Set background color based on state validation
        val backgroundColor = if (isPresidioStateValid(model))
            ContextCompat.getColor(context, R.color.verde_ok)
        else
            ContextCompat.getColor(context, R.color.gray_5)

        mainLayout.setBackgroundColor(backgroundColor)
    }

    /**
     * Turns the date that matches the type into a day difference with
     * DateUtils.getDaysDifferenceFromNow and checks that it is strictly below a limit constant. A
     * null date, or any type not listed, gives false. A difference equal to the limit already
     * counts as invalid.
     */
    private fun isPresidioStateValid(model: PresidiSedeDomainModel.PresidioSedeDomainModel): Boolean {
        return when (tipoAttivita) {
            // CONTROLLO and SORVEGLIANZA use the same limit constant; ATTIVITA_INTERNA has its
            // own.
            TipoAttivita.CONTROLLO -> model.ultimoControllo?.let { DateUtils.getDaysDifferenceFromNow(it) }
                ?.let {
                    it < Constant.ULTIMO_CONTROLLO_SORVEGLIANZA_MAX_DAYS_FOR_VALID_STATE
                } ?: false

            TipoAttivita.SORVEGLIANZA -> model.ultimaSorveglianza?.let { DateUtils.getDaysDifferenceFromNow(it) }
                ?.let {
                    it < Constant.ULTIMO_CONTROLLO_SORVEGLIANZA_MAX_DAYS_FOR_VALID_STATE
                } ?: false

            TipoAttivita.ATTIVITA_INTERNA -> model.ultimaAttivitaInterna?.let { DateUtils.getDaysDifferenceFromNow(it) }
                ?.let {
                    it < Constant.ULTIMO_CONTROLLO_ATTIVITA_INTERNA_MAX_DAYS_FOR_VALID_STATE
                } ?: false

            else -> false
        }
    }
}
