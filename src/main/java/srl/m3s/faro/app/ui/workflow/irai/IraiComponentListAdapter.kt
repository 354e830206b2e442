/*
 * Renders component items as rows in a list, each with a title, optional subtitle and tertiary
 * lines, a state label and a checked/unchecked status. The adapter only builds view holders,
 * handing each one the shared title prefix and click callback. A holder looks up its text views
 * once, then `setData` rewrites them each time an item is bound. Taps report the bound item's own
 * `index` field rather than the row's position in the adapter.
 */
package srl.m3s.faro.app.ui.workflow.irai

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import srl.m3s.faro.app.R
import srl.m3s.faro.app.ui.workflow.irai.IraiListLogic.ComponentItem

/**
 * Adapter for the IRAI component list.
 *
 * Params to pass:
 * - [context]: Context for layout inflation.
 * - [titlePrefix]: Prefix for item titles; empty for none.
 * - [onItemClick]: Called with the item index when tapped.
 */
class IraiComponentListAdapter(
    context: Context,
    private val titlePrefix: String,
    private val onItemClick: (Int) -> Unit
) : RecyclerArrayAdapter<ComponentItem>(context) {

    /**
     * `viewType` is ignored, so every row uses the same layout and receives the same prefix and
     * callback.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): IraiComponentViewHolder {
        return IraiComponentViewHolder(parent, titlePrefix, onItemClick)
    }

    class IraiComponentViewHolder(
        parent: ViewGroup,
        private val titlePrefix: String,
        private val onItemClick: (Int) -> Unit
    ) : BaseViewHolder<ComponentItem>(parent, R.layout.view_holder_irai_component) {

        private val titleTv: TextView = itemView.findViewById(R.id.item_title_tv)
        private val subtitleTv: TextView = itemView.findViewById(R.id.item_subtitle_tv)
        private val tertiaryTv: TextView = itemView.findViewById(R.id.item_tertiary_tv)
        private val statoTv: TextView = itemView.findViewById(R.id.item_stato_tv)
        private val checkedTv: TextView = itemView.findViewById(R.id.item_checked_tv)

        /**
         * Stays -1 until the first `setData`; the listener reads it at tap time, so a reused
         * holder reports whichever item is currently bound.
         */
        private var itemIndex: Int = -1

        init {
            itemView.setOnClickListener { onItemClick(itemIndex) }
        }

        override fun setData(data: ComponentItem) {
            itemIndex = data.index
            // With prefix "Comp" and title "A" this gives "Comp A"; with an empty prefix it gives
            // just "A", with no leading space.
            titleTv.text = if (titlePrefix.isEmpty()) data.title else "$titlePrefix ${data.title}"
            subtitleTv.text = data.subtitle ?: ""
            // A null or empty subtitle is hidden with GONE, so it takes no layout space; the
            // tertiary line below follows the same rule.
            subtitleTv.visibility = if (data.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            tertiaryTv.text = data.tertiary ?: ""
            tertiaryTv.visibility = if (data.tertiary.isNullOrEmpty()) View.GONE else View.VISIBLE
            statoTv.text = data.statoLabel ?: ""
            // `checked` chooses both the label here and the text color below, so the two always
            // match.
            checkedTv.text = if (data.checked) {
                context.getString(R.string.irai_controllato)
            } else {
                context.getString(R.string.irai_da_controllare)
            }
            val color = if (data.checked) {
                ContextCompat.getColor(context, R.color.verde_ok_dimmed)
            } else {
                ContextCompat.getColor(context, R.color.arancio_intermedio)
            }
            checkedTv.setTextColor(color)
        }
    }
}
