/*
 * Adapter that lists PresidiSedeObject items for a site. The activity type fixed at construction
 * is passed to every view holder it creates, so each row can render according to that type.
 */
package srl.m3s.faro.app.ui.activity.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.local_db.model.presidi_sede.api.PresidiSedeObject;
import srl.m3s.faro.app.ui.activity.view_holder.ListaPresidiSedeViewHolder;

public class ListaPresidiSedeAdapter extends RecyclerArrayAdapter<PresidiSedeObject> {
    /**
     * Read each time a holder is created; holders that already exist keep the value they were
     * given.
     */
    private Constant.TipoAttivita tipoAttivita;

    public ListaPresidiSedeAdapter(Context context, Constant.TipoAttivita tipoAttivita) {
        super(context);
        this.tipoAttivita = tipoAttivita;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        ListaPresidiSedeViewHolder holder = new ListaPresidiSedeViewHolder(parent);
        holder.setTipoAttivita(this.tipoAttivita);
        return holder;
    }
}
