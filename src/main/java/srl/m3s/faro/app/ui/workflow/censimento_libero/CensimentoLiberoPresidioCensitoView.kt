/*
 * Shows one PresidioDomainModel as three labeled lines on a green background. Every constructor
 * runs init, which inflates the layout into this view and then looks up the labels and the root
 * layout, so those references exist before any data arrives. setContextValues must be called
 * before the labels show any model data; it stores the model and fills the labels in one step.
 */
package srl.m3s.faro.app.ui.workflow.censimento_libero

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.PresidioDomainModel

class CensimentoLiberoPresidioCensitoView : LinearLayout {

    /**
     * Lateinit and read only by populateUI, so it is set only through setContextValues.
     */
    private lateinit var model: PresidioDomainModel
    private lateinit var matricolaLabel : TextView
    private lateinit var numeroLabel: TextView
    private lateinit var ubicazioneLabel: TextView

    private lateinit var mainLayout: ConstraintLayout

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        // Attaching to this view makes the inflated children searchable by findViewById, so
        // initUiRefs must run after this call.
        LayoutInflater.from(context).inflate(R.layout.subviewholder_presidio_sede_da_censire_view, this, true)
        orientation = VERTICAL
        initUiRefs()
    }

    /**
     * Each call replaces the stored model and rewrites all three texts, so the view can be reused
     * for another model.
     */
    fun setContextValues(model: PresidioDomainModel) {
        this.model = model
        populateUI()
    }

    private fun initUiRefs() {
        matricolaLabel = findViewById(R.id.matricola_tv)
        numeroLabel = findViewById(R.id.numero_tv)
        ubicazioneLabel = findViewById(R.id.ubicazione_tv)
        mainLayout = findViewById(R.id.main_bg)
    }

    private fun populateUI() {
        // A null value becomes the placeholder text, so the label still reads as "label:
        // placeholder" rather than "label: null".
        val numero: String = resources.getString(R.string.numero_presidio_sede) +
                ": " +
                (this.model.numeroProgressivo
                    ?: resources.getString(R.string.dati_presidio_non_disponibili_placeholder))
        val ubicazione: String = resources.getString(R.string.ubicazione_presidio_sede) +
                ": " +
                (this.model.ubicazione
                    ?: resources.getString(R.string.dati_presidio_non_disponibili_placeholder))
        val matricola: String = resources.getString(R.string.vecchio_codice) +
                ": " +
                (this.model.vecchioCodice
                    ?: resources.getString(R.string.dati_presidio_non_disponibili_placeholder))

        numeroLabel.text = numero
        ubicazioneLabel.text = ubicazione
        matricolaLabel.text = matricola

        // The same color is set for every model, whatever its field values.
        mainLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.verde_ok))
    }

}
