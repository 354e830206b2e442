/*
 * Shows one row per presidio type, each listing that type's presidi still to be censused inside a
 * container the user can collapse and expand. OnCreateViewHolder gives every holder the same
 * listener, activity id and censito predicate from the adapter. setData then writes idAttivita and
 * the type's sigla onto each PresidioDomainModel and adds one
 * CensimentoProgrammatoPresidiSedeDaCensireView per presidio. Taps on those child views reach the
 * shared listener.
 */
package srl.m3s.faro.app.ui.workflow.censimento_programmato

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
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry
import srl.m3s.faro.app.ui.workflow.censimento_programmato.model.CensimentoProgrammatoTipoToPresidiDaCensireUiModel

class CensimentoProgrammatoPresidiDaCensireAdapter(
    context: Context,
    private val listener: OnCensimentoProgrammatoPresidioDaCensireStartCensimentoListener,
    private val idAttivita: Int,
    private val isPresidioCensito: (PresidioDomainModel) -> Boolean,

) :
    RecyclerArrayAdapter<CensimentoProgrammatoTipoToPresidiDaCensireUiModel>(context) {

    /**
     * Each holder gets the adapter's shared values before any setData call; the predicate goes
     * through a setter because the holder keeps that field private.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): ListaPresidiSedeDaCensireViewHolder {
        val holder = ListaPresidiSedeDaCensireViewHolder(parent)
        holder.listener = this.listener
        holder.idAttivita = this.idAttivita
        holder.setIsPresidioCensito(this.isPresidioCensito)
        return holder
    }

    class ListaPresidiSedeDaCensireViewHolder(parent: ViewGroup) :
        BaseViewHolder<CensimentoProgrammatoTipoToPresidiDaCensireUiModel>(
            parent,
            R.layout.view_holder_lista_presidi_censimento
        ) {

        var listener: OnCensimentoProgrammatoPresidioDaCensireStartCensimentoListener? = null
        /**
         * Stays null until setIsPresidioCensito is called; addPresidioDaCensireItem then treats
         * every presidio as not censito.
         */
        private var isPresidioCensito: ((PresidioDomainModel) -> Boolean)? = null


        private var tipologiaLabel: TextView = itemView.findViewById(R.id.tipologia_tv)
        private var totPresidiLabel: TextView = itemView.findViewById(R.id.tot_presidi_sede_tv)
        private var presidiLl: LinearLayout = itemView.findViewById(R.id.presidi_ll)
        private var expandButton: ImageButton = itemView.findViewById(R.id.more_b)
        /**
         * Stays -1 unless OnCreateViewHolder assigns it, and setData copies this value onto every
         * presidio it binds.
         */
        var idAttivita: Int = -1


        override fun setData(data: CensimentoProgrammatoTipoToPresidiDaCensireUiModel) {
            val tipologyPrefix = context.resources.getString(R.string.tipologia_presidio_sede)
            // If the registry returns no name, the label ends with the prefix, ": " and an empty
            // name.
            val tipologyLabelVal = "$tipologyPrefix: ${
                TipoPresidioRegistry.getInstance().getName(data.tipoPresidio) ?: ""
            }"
            // The total is the list size, so three presidi give "<tot_presidi text>: 3".
            val totPresidiLabelVal = "${
                context.resources.getString(R.string.tot_presidi)
            }: ${
                data.presidiDaCensire.size
            }"

            tipologiaLabel.text = tipologyLabelVal
            totPresidiLabel.text = totPresidiLabelVal

            // Rows are recycled, so the previous binding's child views are removed first;
            // otherwise presidi from an earlier type would stay appended.
            presidiLl.removeAllViews()

            // This changes the domain objects in place, so the listener later receives presidi
            // that already carry idAttivita and the sigla.
            data.presidiDaCensire.forEach { presidio ->
                presidio.idAttivita = this.idAttivita
                presidio.tipologia = data.tipoPresidio.sigla()
                addPresidioDaCensireItem(presidio)
            }

            // A GONE container becomes VISIBLE with the up arrow; any other state, INVISIBLE
            // included, becomes GONE with the down arrow.
            this.expandButton.setOnClickListener {
                if(presidiLl.visibility == View.GONE) {
                    presidiLl.visibility = View.VISIBLE
                    expandButton.setImageResource(R.drawable.arrow_top)
                } else {
                    presidiLl.visibility = View.GONE
                    expandButton.setImageResource(R.drawable.arrow_bottom)
                }
            }
        }

        private fun addPresidioDaCensireItem(presidio: PresidioDomainModel) {
            CensimentoProgrammatoPresidiSedeDaCensireView(context).also {
                // The predicate runs once per bind, so a presidio's colour changes only when the
                // row is bound again.
                val censito = isPresidioCensito?.invoke(presidio) ?: false
                it.setContextValues(presidio, listener, censito)
                presidiLl.addView(it)
            }
        }

        fun setIsPresidioCensito(fn: (PresidioDomainModel) -> Boolean) {
            isPresidioCensito = fn
        }
    }

}
