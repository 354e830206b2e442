/*
 * A vertical row showing one presidio's number, location and old code, with a background colour
 * that marks whether it has been censused; tapping it starts the census through a listener. Every
 * constructor runs init, which inflates the layout, caches the child views and installs the click
 * handler. setContextValues must be called before the row is tapped, because it sets the lateinit
 * model that the click handler and populateUI read.
 */
package srl.m3s.faro.app.ui.workflow.censimento_programmato

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.PresidioDomainModel

class CensimentoProgrammatoPresidiSedeDaCensireView : LinearLayout {

    private lateinit var  matricolaLabel : TextView
    private lateinit var  numeroLabel : TextView
    private lateinit var  ubicazioneLabel : TextView
    private lateinit var  mainLayout : ConstraintLayout

    /**
     * While this is null, a tap does nothing.
     */
    private var listener : OnCensimentoProgrammatoPresidioDaCensireStartCensimentoListener? = null
    
    /**
     * Until setContextValues runs, reading this throws UninitializedPropertyAccessException,
     * including from the click handler.
     */
    private lateinit var model: PresidioDomainModel

    constructor(context : Context) : super(context) { init(context) }
    constructor(context : Context, attrs : AttributeSet?) : super(context, attrs) { init(context) }
    constructor(context : Context, attrs : AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr) { init(context) }

    private fun init(context: Context) {
        // With attachToRoot set to true, the inflated children are added to this view, so the
        // findViewById calls in initUiRefs find them.
        LayoutInflater.from(context).inflate(R.layout.subviewholder_presidio_sede_da_censire_view, this, true)

        this.orientation = LinearLayout.VERTICAL

        // initUiRefs must run before configUiRefs, which attaches the click handler to mainLayout.
        this.initUiRefs()
        this.configUiRefs()
    }

    fun setContextValues(
        model: PresidioDomainModel,
        listener: OnCensimentoProgrammatoPresidioDaCensireStartCensimentoListener?,
        isCensito : Boolean
    ) {

        this.listener = listener

        this.model = model
        // The flag is written onto the shared domain object, so the listener receives a model
        // whose censito already matches the colour shown.
        model.censito = isCensito
        this.populateUI()
    }

    private fun initUiRefs() {
        this.matricolaLabel = this.findViewById(R.id.matricola_tv)
        this.numeroLabel = this.findViewById(R.id.numero_tv)
        this.ubicazioneLabel = this.findViewById(R.id.ubicazione_tv)
        this.mainLayout = this.findViewById(R.id.main_bg)
    }

    private fun configUiRefs() {
        this.mainLayout.setOnClickListener {
            this.listener?.startCensimentoFor(this.model)
        }
    }

    private fun populateUI() {
        val numeroPrefix = resources.getString(R.string.numero_presidio_sede)
        val numeroErrorValue = resources.getString(R.string.dati_presidio_non_disponibili_placeholder)
        // When numeroProgressivo is null, the label shows the prefix followed by the placeholder
        // string.
        val numeroLabelVal = "$numeroPrefix: ${
            this.model.numeroProgressivo ?: numeroErrorValue
        }"

        val ubicazionePrefix = resources.getString(R.string.ubicazione_presidio_sede)
        val ubicazioneErrorValue = resources.getString(R.string.dati_presidio_non_disponibili_placeholder)
        val ubicazioneLabelVal = "$ubicazionePrefix: ${
            this.model.ubicazione ?: ubicazioneErrorValue
        }"

        // la label della matricola mostra il vecchio codice
        val matricolaPrefix = resources.getString(R.string.vecchio_codice)
        val matricolaErrorValue = resources.getString(
            R.string.dati_presidio_non_disponibili_placeholder
        )
        val matricolaLabelVal = "$matricolaPrefix: ${
            this.model.vecchioCodice ?: matricolaErrorValue
        }"

        this.numeroLabel.text = numeroLabelVal
        this.ubicazioneLabel.text = ubicazioneLabelVal
        this.matricolaLabel.text = matricolaLabelVal

        // The background is gray_5 when the presidio is not censito and verde_ok when it is.
        this.mainLayout.setBackgroundColor(ContextCompat.getColor(context,
            if(!this.model.censito) R.color.gray_5 else R.color.verde_ok))
    }
}
