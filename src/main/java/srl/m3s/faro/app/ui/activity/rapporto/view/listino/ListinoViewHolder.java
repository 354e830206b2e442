/*
 * Binds one material group row: a title, a collapsible list of material item views, and a button
 * that opens and closes that list. Each bind clears the old children and builds a fresh item view
 * per material, so a recycled holder never keeps items from a previous group.
 */
package srl.m3s.faro.app.ui.activity.rapporto.view.listino;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.ui.activity.rapporto.model.listino.MaterialiModel;
import srl.m3s.faro.app.ui.activity.rapporto.model.listino.TipologiaMaterialiModel;
import srl.m3s.faro.app.ui.activity.rapporto.view.listino.listener.MaterialItemQuantityChangeListener;

public class ListinoViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "ListinoViewHolder";

    private final TextView materialGroupNameTv;
    private final LinearLayout materialsLl;
    private final ImageButton expandBtn;
    /**
     * Taken from the row's view so that item views are created in the row's context.
     */
    private final Context context;

    public ListinoViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        materialGroupNameTv = itemView.findViewById(R.id.material_group_name_tv);
        materialsLl = itemView.findViewById(R.id.materials_ll);
        expandBtn = itemView.findViewById(R.id.expand_btn);
    }

    public void setData(
            TipologiaMaterialiModel data,
            HashMap<String, Integer> materialQuantityMap,
            MaterialItemQuantityChangeListener listener) {
        materialGroupNameTv.setText(data.getTipologia());
        // Holders are reused, so without this step items would pile up across binds.
        materialsLl.removeAllViews();
        // Every bind starts collapsed with the down arrow, so a row's open state is lost when it
        // scrolls away and back.
        materialsLl.setVisibility(View.GONE);
        expandBtn.setImageResource(R.drawable.arrow_bottom);
        for (MaterialiModel materialData : data.getMateriali()) {
            addListinoItem(materialData, materialQuantityMap, listener);
        }
        // Replaced on each bind; it toggles by visibility, so GONE goes to VISIBLE with the up
        // arrow, and back again.
        expandBtn.setOnClickListener(view -> {
            if (materialsLl.getVisibility() == View.GONE) {
                materialsLl.setVisibility(View.VISIBLE);
                expandBtn.setImageResource(R.drawable.arrow_top);
            } else {
                materialsLl.setVisibility(View.GONE);
                expandBtn.setImageResource(R.drawable.arrow_bottom);
            }
        });
    }

    private void addListinoItem(MaterialiModel data,
                                HashMap<String, Integer> materialQuantityMap,
                                MaterialItemQuantityChangeListener listener) {
        ListinoItemView listinoItemView = new ListinoItemView(this.context);
        listinoItemView.setContextValues(data, materialQuantityMap, listener);
        materialsLl.addView(listinoItemView);
    }
}
