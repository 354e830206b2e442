/*
 * Adapter whose items are map entries, each pairing a TipoPresidio with its list of
 * DatiPresidioModel, so each row shows one type. It only creates ListaPresidiSedeCensitiViewHolder
 * instances, and each entry is bound by the holder through the base array adapter.
 */
package srl.m3s.faro.app.ui.activity.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.Map;

import srl.m3s.faro.app.helper.tipo.contract.TipoPresidio;
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.ui.activity.view_holder.ListaPresidiSedeCensitiViewHolder;

public class ListaPresidiSedeCensitiAdapter extends RecyclerArrayAdapter<Map.Entry<TipoPresidio, ArrayList<DatiPresidioModel>>> {
    public ListaPresidiSedeCensitiAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListaPresidiSedeCensitiViewHolder(parent);
    }
}
