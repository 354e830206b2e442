/*
 * Shows a materials table whose first row is always a fixed column header, with each data row
 * shifted down by one position. setData replaces the whole list and redraws every row, and the
 * header stays in place even when the list is empty.
 */
package srl.m3s.faro.app.ui.rapporto.listino

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import srl.m3s.faro.app.R

class MaterialsSummaryAdapter : RecyclerView.Adapter<MaterialsSummaryAdapter.ViewHolder>() {

    private val materialiSummaryList = mutableListOf<MaterialiSummaryUiModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.view_holder_listino_materials_summary, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The first row is the column header
        if (position == 0) {
            holder.bind("Materiale", "Prezzo", "Quantità")
        } else {
            // Position 1 maps to list index 0 because position 0 holds the header.
            val model = materialiSummaryList[position - 1]
            holder.bind(model.name, model.price, model.quantity)
        }
    }

    override fun getItemCount(): Int {
        // The extra row is the header, so an empty list still shows one row.
        return materialiSummaryList.size + 1
    }

    fun setData(list: List<MaterialiSummaryUiModel>) {
        materialiSummaryList.run {
            clear()
            addAll(list)
        }
        // The whole list is replaced without comparing old and new items, so every row is redrawn.
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val materialNameTv: TextView = itemView.findViewById(R.id.material_name_tv)
        private val materialPriceTv: TextView = itemView.findViewById(R.id.material_price_tv)
        private val materialQuantityTv: TextView = itemView.findViewById(R.id.material_quantity_tv)

        fun bind(materialName: String, materialPrice: String, materialQuantity: String) {
            materialNameTv.text = materialName
            materialPriceTv.text = materialPrice
            materialQuantityTv.text = materialQuantity
        }
    }
}
