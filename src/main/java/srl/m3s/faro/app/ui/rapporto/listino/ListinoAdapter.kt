/*
 * Shows each material group as a row that expands to list its materials, building one
 * ListinoItemView per material every time a row is bound. Quantities flow both ways through the
 * one mutable map the caller supplies: rows read it to prefill each quantity field, and edits come
 * back through MaterialItemQuantityChangeListener into this adapter, which writes them into that
 * same map. The caller therefore sees every edit in its own map instance, with no copy made or
 * returned here.
 */
package srl.m3s.faro.app.ui.rapporto.listino

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.ListinoDomainModel

/**
 * The map is keyed by material id, and it must stay the caller's own instance so the caller sees
 * the quantities typed in this list.
 */
class ListinoAdapter(
    private val tipologiaMaterialiList: List<ListinoDomainModel.TipologiaMaterialiDomainModel>,
    private val materialQuantityMap: MutableMap<String, Int>
) : RecyclerView.Adapter<ListinoAdapter.ListinoViewHolder>(), MaterialItemQuantityChangeListener {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListinoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_holder_listino, parent, false)
        
        return ListinoViewHolder(view)
    }

    override fun onBindViewHolder(holder: ListinoViewHolder, position: Int) {
        holder.setData(tipologiaMaterialiList[position], materialQuantityMap, this)
    }

    override fun getItemCount(): Int {
        return tipologiaMaterialiList.size
    }

    /**
     * A null quantity leaves the map unchanged; any other value overwrites the previous entry for
     * that id, so clearing a field stores 0 rather than removing the key.
     */
    override fun onMaterialItemQuantityChanged(materialId: String, newQuantity: Int?) {
        newQuantity?.let {
            materialQuantityMap.put(materialId, it)
        }
    }

    class ListinoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val context: Context = view.context

        private val materialGroupNameTv: TextView = view.findViewById(R.id.material_group_name_tv)
        private val materialsLl: LinearLayout = view.findViewById(R.id.materials_ll)
        private val expandBtn: ImageButton = view.findViewById(R.id.expand_btn)

        /**
         * The map arrives typed as read-only, but it is the adapter's own mutable map, so a
         * rebound row shows the latest quantities already typed.
         */
        fun setData(
            tipologia: ListinoDomainModel.TipologiaMaterialiDomainModel,
            materialQuantityMap: Map<String, Int>,
            listener: MaterialItemQuantityChangeListener
        ) {
            materialGroupNameTv.text = tipologia.tipologia
            // Holders are recycled, so the previous group's item views must be removed first, or
            // materials from several groups would pile up in one row.
            materialsLl.removeAllViews()
            // Every bind starts collapsed with the down arrow, so a group that was expanded closes
            // again once it scrolls off and is rebound.
            materialsLl.visibility = View.GONE
            expandBtn.setImageResource(R.drawable.arrow_bottom)
            tipologia.materiali.forEach {
                addListinoItem(it, materialQuantityMap, listener)
            }

            // The toggle checks the current visibility on each tap, so the arrow icon and the
            // list's visibility always change together.
            expandBtn.setOnClickListener {
                materialsLl.run {
                    if (visibility == View.GONE) {
                        visibility = View.VISIBLE
                        expandBtn.setImageResource(R.drawable.arrow_top)
                    } else {
                        visibility = View.GONE
                        expandBtn.setImageResource(R.drawable.arrow_bottom)
                    }
                }
            }
        }

        private fun addListinoItem(
            model: ListinoDomainModel.MaterialiDomainModel,
            materialQuantityMap: Map<String, Int>,
            listener: MaterialItemQuantityChangeListener
        ) {
            // A new item view is made for each material on every bind, and its quantity field is
            // prefilled from the shared map.
            val itemView = ListinoItemView(context)
            itemView.setContextValues(model, materialQuantityMap, listener)
            materialsLl.addView(itemView)
        }
    }
}
