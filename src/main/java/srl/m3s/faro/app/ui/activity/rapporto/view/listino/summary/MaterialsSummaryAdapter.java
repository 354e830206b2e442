/*
 * Shows a materials summary in a RecyclerView as a table: one fixed header row followed by one row
 * per model. setData replaces the backing list and triggers a full rebind. getItemCount adds one
 * for the header, and onBindViewHolder shifts positions down by one so that row 1 maps to list
 * index 0. Every row, header included, uses the same layout and ViewHolder, which fills three text
 * views with name, price and quantity.
 */
package srl.m3s.faro.app.ui.activity.rapporto.view.listino.summary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.ui.activity.rapporto.model.summary.MaterialiSummaryModel;

public class MaterialsSummaryAdapter extends RecyclerView.Adapter<MaterialsSummaryAdapter.ViewHolder> {

    private final List<MaterialiSummaryModel> materialiSummaryList;

    public MaterialsSummaryAdapter() {
        super();
        this.materialiSummaryList = new ArrayList<>();
    }

    @Override
    public @NonNull ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.view_holder_listino_materials_summary, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // the first row is the header
        if (position == 0) {
            holder.bind("Materiale", "Prezzo", "Quantità");
        } else {
            // Position 1 reads index 0 and position 3 reads index 2; position 0 never reaches this
            // branch, so the index cannot go negative.
            MaterialiSummaryModel material = materialiSummaryList.get(position - 1);
            holder.bind(material.getName(), material.getPrice(), material.getQuantity());
        }

    }

    @Override
    public int getItemCount() {
        // An empty list still yields 1, so the header row is always shown.
        return materialiSummaryList.size() + 1;
    }

    public void setData(List<MaterialiSummaryModel> dpiList) {
        // The elements are copied into the adapter's own list rather than keeping the caller's
        // list, so later changes to the argument do not show until setData is called again.
        this.materialiSummaryList.clear();
        this.materialiSummaryList.addAll(dpiList);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView materialNameTv;
        private final TextView materialPriceTv;
        private final TextView materialQuantityTv;

        public ViewHolder(@NonNull View iv) {
            super(iv);
            materialNameTv = iv.findViewById(R.id.material_name_tv);
            materialPriceTv = iv.findViewById(R.id.material_price_tv);
            materialQuantityTv = iv.findViewById(R.id.material_quantity_tv);
        }

        /**
         * The header and data rows share this method, so the header's labels land in the same
         * columns as the values.
         */
        public void bind(String materialName, String materialPrice, String materialQuantity) {
            this.materialNameTv.setText(materialName);
            this.materialPriceTv.setText(materialPrice);
            this.materialQuantityTv.setText(materialQuantity);
        }
    }
}
