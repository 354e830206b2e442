/*
 * Binds each entry of a map that groups presidi by TipoPresidio to one expandable row of a
 * RecyclerView. OnCreateViewHolder only builds the holder, and setData does the rest for each row.
 * It fills the type and count labels, rebuilds the child container with one
 * CensimentoLiberoPresidioCensitoView per presidio, and sets the expand button to toggle that
 * container. Binding also writes the group's sigla into every presidio model, so the models passed
 * in are changed.
 */
package srl.m3s.faro.app.ui.workflow.censimento_libero

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry

/**
 * CensimentoLiberoPresidiCensitiAdapter
 *
 * classe che rappresenta l'adapter che visualizza la lista dei presidi censiti
 * così come derivati dalla funzione di raggruppamento dei presidi per tipi.
 *
 */
class CensimentoLiberoPresidiCensitiAdapter(context: Context) :
    RecyclerArrayAdapter<Map.Entry<TipoPresidio, List<PresidioDomainModel>>>(
        context
    ) {
    /**
     * viewType is ignored, so every row uses the same holder and layout.
     */
    override fun OnCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ListaPresidiSedeCensitiViewHolder {
        return ListaPresidiSedeCensitiViewHolder(parent)
    }

    class ListaPresidiSedeCensitiViewHolder(parent: ViewGroup) :
        BaseViewHolder<Map.Entry<TipoPresidio, List<PresidioDomainModel>>>(
            parent,
            R.layout.view_holder_lista_presidi_censimento
        ) {
        /**
         * The views are looked up once per holder, so the layout must contain all four ids.
         */
        private val tipologiaLabel: TextView = itemView.findViewById(R.id.tipologia_tv)
        private val totPresidiLabel: TextView = itemView.findViewById(R.id.tot_presidi_sede_tv)
        private val presidiLl: LinearLayout = itemView.findViewById(R.id.presidi_ll)
        private val expandButton: ImageButton = itemView.findViewById(R.id.more_b)

        override fun setData(data: Map.Entry<TipoPresidio, List<PresidioDomainModel>>) {
            // Each label is a resource string plus ": " plus a value; for example, a group with
            // two presidi gives a count label of the tot_presidi text followed by ": 2".
            val tipologia = getContext().getResources()
                .getString(R.string.tipologia_presidio_sede) + ": " + TipoPresidioRegistry.getInstance()
                .getName(data.key)
            val totalePresidi =
                getContext().getResources().getString(R.string.tot_presidi) + ": " + data.value
                    .size

            tipologiaLabel.text = tipologia
            totPresidiLabel.text = totalePresidi

            // Pulisce il container per gestire le relazioni a molti.
            presidiLl.removeAllViews()

            // Per ogni elemento derivato dalla relazione a molti viene
            // generato un item
            for (presidio in data.value) {
                // This overwrites tipologia on the shared model with the group's sigla before the
                // model is handed to setContextValues.
                presidio.tipologia = data.key.sigla()
                this.addPresidioCensitoItem(presidio)
            }

            // Setta la logica per l'espansione della lista.
            expandButton.setOnClickListener { v: View? ->
                if (presidiLl.visibility == View.GONE) {
                    // Any visibility other than GONE counts as expanded, so an INVISIBLE container
                    // collapses on click instead of opening.
                    presidiLl.visibility = View.VISIBLE
                    expandButton.setImageResource(R.drawable.arrow_top)
                } else {
                    presidiLl.visibility = View.GONE
                    expandButton.setImageResource(R.drawable.arrow_bottom)
                }
            }
        }

        /**
         * addPresidioCensitoItem()
         *
         * Funzione che aggiunge un item presidio censito alla lista espandibile.
         *
         * @param presidio   PresidioDomainModel
         */
        private fun addPresidioCensitoItem(presidio: PresidioDomainModel) {
            // A new child view is built on every bind, since the container was emptied at the
            // start of setData.
            val presidioCensito = CensimentoLiberoPresidioCensitoView(getContext())
            presidioCensito.setContextValues(presidio)
            presidiLl.addView(presidioCensito)
        }
    }
}
