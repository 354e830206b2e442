/*
 * Binds customer-site records to the rows of a customer picker list, each row inflated from
 * view_holder_customer. The adapter passes the listener it was built with to every holder it
 * creates. Each holder shows the customer name, site code and site name, and reports taps on the
 * info button. It shows a date header only when the record asks for one, and tints the whole row
 * by comparing the site date with today.
 */
package srl.m3s.faro.app.ui.shared

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.ClienteSedeDomainModel
import srl.m3s.faro.app.util.DateUtils

class ChooseCustomerAdapter(
    context: Context,
    private val listener: ChooseCustomerListener?
) : RecyclerArrayAdapter<ClienteSedeDomainModel>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): CustomerViewHolder {
        val holder = CustomerViewHolder(parent)
        holder.setListener(listener)
        return holder
    }

    class CustomerViewHolder(parent: ViewGroup) :
        BaseViewHolder<ClienteSedeDomainModel>(parent, R.layout.view_holder_customer) {

        private val nameLabel            : TextView      = itemView.findViewById(R.id.cliente_text_tv)
        private val codiceLabel          : TextView      = itemView.findViewById(R.id.cliente_codice_text_tv)
        private val insegnaLabel         : TextView      = itemView.findViewById(R.id.cliente_insegna_text_tv)

        private val infoButton           : ImageButton   = itemView.findViewById(R.id.cliente_info_b)

        private val headerDateLabel      : TextView      = itemView.findViewById(R.id.header_title_tv)

        private val roundLl              : LinearLayout  = itemView.findViewById(R.id.round_ll)
        private val arrowIv              : ImageView     = itemView.findViewById(R.id.arrow_cliente_iv)

        /**
         * Stays null until setListener is called; while it is null, info taps do nothing.
         */
        private var listener: ChooseCustomerListener? = null

        override fun setData(data: ClienteSedeDomainModel) {
            // This string is both the header text and the input parsed as dd/MM/yyyy to choose the
            // row colour.
            val dataFormatted  = data.sede.dataFormatted

            nameLabel  .text  = data.cliente.nomeCliente
            codiceLabel.text  = data.sede.codice
            insegnaLabel.text = data.sede.nome

            infoButton.setOnClickListener {
                listener?.onInfoPressed(data)
            }

            /* ── HEADER DATA ── */
            if (data.showDateHeader) {
                headerDateLabel.visibility = View.VISIBLE
                headerDateLabel.text       = dataFormatted
            } else {
                headerDateLabel.visibility = View.GONE
                // The text is cleared as well as hidden because a recycled holder may still carry
                // the header of an earlier row.
                headerDateLabel.text       = ""
            }

            /* ── COLORI ── */
            val sdf    = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            val oggi   = Date()
            // Dark blue stays in place when the date string does not parse, when parse returns
            // null, or when no branch below matches.
            var color: Int = context.resources.getColor(R.color.dark_blue)
            try {
                sdf.parse(dataFormatted)?.let { dataClickable ->
                    color = when {
                        // The same-day test must come first: the parsed date is midnight, so
                        // before(oggi) is true for today as well. Without this branch, today's
                        // rows would turn red. A later day gives white, and an earlier day gives
                        // rosso_faro.
                        DateUtils.isSameDay(dataClickable, oggi) -> context.resources.getColor(R.color.dark_blue)
                        dataClickable.after(oggi)                -> context.resources.getColor(R.color.white)
                        dataClickable.before(oggi)               -> context.resources.getColor(R.color.rosso_faro)
                        else                                     -> color
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            headerDateLabel.setTextColor(color)
            nameLabel.setTextColor      (color)
            // mutate() gives this view its own drawable state. Without it, the tint could spread
            // to other rows that share the same drawable resource.
            roundLl.background.mutate().setTint  (color)
            infoButton.drawable.mutate().setTint (color)
            arrowIv.drawable.mutate().setTint    (color)
            codiceLabel.setTextColor(color)
            insegnaLabel.setTextColor(color)
        }

        fun setListener(l: ChooseCustomerListener?) { listener = l }
    }
}
