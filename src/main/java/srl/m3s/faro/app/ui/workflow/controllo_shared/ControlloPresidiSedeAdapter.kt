/*
 * Binds each tipologia of presidi sede to one expandable card in a RecyclerArrayAdapter. The
 * adapter gives every view holder it creates the activity type. setData fills the labels, rebuilds
 * the nested list with one ControlloPresidiSedeCodiceView per codice, and wires an arrow button
 * that shows or hides that list. The type has to be set before setData, because addCodiceItem
 * passes it on to each codice view.
 */
package srl.m3s.faro.app.ui.workflow.controllo_shared

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.PresidiSedeDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita

class ControlloPresidiSedeAdapter(
    context: Context,
    private val tipoAttivita: TipoAttivita
) : RecyclerArrayAdapter<PresidiSedeDomainModel.TipologiaPresidiSedeDomainModel>(context) {

    /**
     * The method name starts with a capital O because that is the hook the easyrecyclerview
     * adapter declares.
     */
    override fun OnCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ListaPresidiSedeViewHolder {
        val viewHolder = ListaPresidiSedeViewHolder(parent)
        // The type is set right after creation, before any setData call can read it.
        viewHolder.setTipoAttivita(tipoAttivita)
        return viewHolder
    }

    class ListaPresidiSedeViewHolder : BaseViewHolder<PresidiSedeDomainModel.TipologiaPresidiSedeDomainModel> {
        /**
         * This is lateinit, so reading it before setTipoAttivita throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var tipoAttivita: TipoAttivita

        constructor(parent: ViewGroup) : super(parent, R.layout.view_holder_lista_presidi_controllo)

        /**
         * Property initializers run after the super constructor has inflated the layout, so
         * itemView already holds these views.
         */
        private val tipologiaLabel: TextView =
            itemView.findViewById(R.id.tipologia_tv)

        private val nomeLabel: TextView = itemView.findViewById(R.id.nome_tv)
        private val qtaLabel: TextView = itemView.findViewById(R.id.qta_tv)
        private val totCodiciLabel: TextView = itemView.findViewById(R.id.tot_presidi_sede_tv)
        private val codiciLl: LinearLayout = itemView.findViewById(R.id.codici_ll)
        private val expandButton: ImageButton = itemView.findViewById(R.id.more_b)

        override fun setData(data: PresidiSedeDomainModel.TipologiaPresidiSedeDomainModel) {
            val nomeText = "${context.resources.getString(R.string.nome_presidio_sede)}: ${data.nome}"
            val qtaText = "${context.resources.getString(R.string.qta_presidio_sede)}: ${data.qta}"
            val totCodiciText = "${context.resources.getString(R.string.tot_codici)}: ${data.codici.size}"

            // The header shows the bare name, while nomeLabel shows the same name after its label.
            tipologiaLabel.text = data.nome
            nomeLabel.text = nomeText
            qtaLabel.text = qtaText
            totCodiciLabel.text = totCodiciText

            // Clear and add codici items
            codiciLl.removeAllViews()
            data.codici.forEach { codice ->
                addCodiceItem(codice)
            }

            // Expand button click listener
            expandButton.setOnClickListener {
                // Only GONE counts as collapsed; any other visibility is treated as expanded. The
                // arrow icon is switched to match the new state.
                if (codiciLl.visibility == View.GONE) {
                    codiciLl.visibility = View.VISIBLE
                    expandButton.setImageResource(R.drawable.arrow_top)
                } else {
                    codiciLl.visibility = View.GONE
                    expandButton.setImageResource(R.drawable.arrow_bottom)
                }
            }
        }

        private fun addCodiceItem(codice: PresidiSedeDomainModel.PresidioSedeDomainModel) {
            // Each codice gets a new view on every bind; these child views are not reused.
            val view = ControlloPresidiSedeCodiceView(context).apply {
                setContextValues(codice, tipoAttivita)
            }
            codiciLl.addView(view)
        }

        fun setTipoAttivita(t: TipoAttivita) {
            tipoAttivita = t
        }
    }
}
