/*
 * Feeds material groups to a RecyclerView, one row per group, and collects quantity edits from
 * every item in those rows into one shared map keyed by material id. The adapter passes itself
 * down as the item listener, and each item view reads its starting value from that same map.
 */
package srl.m3s.faro.app.ui.activity.rapporto.view.listino;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.ui.activity.rapporto.model.listino.TipologiaMaterialiModel;
import srl.m3s.faro.app.ui.activity.rapporto.view.listino.listener.MaterialItemQuantityChangeListener;

public class ListinoAdapter extends RecyclerView.Adapter<ListinoViewHolder> implements MaterialItemQuantityChangeListener {

    private final List<TipologiaMaterialiModel> tipologiaMaterialiList;
    /**
     * Owned by the caller and changed in place, so rows bound later read the values written here.
     */
    private final HashMap<String, Integer> materialQuantityMap;

    public ListinoAdapter(
            List<TipologiaMaterialiModel> tipologiaMaterialiList,
            HashMap<String, Integer> materialQuantityMap) {
        this.tipologiaMaterialiList = tipologiaMaterialiList;
        this.materialQuantityMap = materialQuantityMap;
    }

    @NonNull
    @Override
    public ListinoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_listino, parent, false);
        return new ListinoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListinoViewHolder holder, int position) {
        holder.setData(tipologiaMaterialiList.get(position), materialQuantityMap, this);
    }

    @Override
    public int getItemCount() {
        return tipologiaMaterialiList.size();
    }

    @Override
    public void onMaterialItemQuantityChanged(String id, Integer quantity) {
        // Every reported value is stored, including 0 from an emptied field, so the key stays
        // present after a clear.
        materialQuantityMap.put(id, quantity);
    }
}
