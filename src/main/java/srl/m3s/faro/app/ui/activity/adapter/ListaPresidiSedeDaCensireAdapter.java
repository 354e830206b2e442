/*
 * Adapter for PresidiTipoToListModel items. Every view holder it creates gets the
 * PresidioDaCensireListener and the activity id passed to the constructor, so rows can report
 * actions for that activity back to the caller.
 */
package srl.m3s.faro.app.ui.activity.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import srl.m3s.faro.app.local_db.model.presidi_sede_da_censire.api.PresidiTipoToListModel;
import srl.m3s.faro.app.ui.activity.censimento.listener.PresidioDaCensireListener;
import srl.m3s.faro.app.ui.activity.view_holder.ListaPresidiSedeDaCensireViewHolder;

public class ListaPresidiSedeDaCensireAdapter extends RecyclerArrayAdapter<PresidiTipoToListModel> {

    PresidioDaCensireListener listener;
    /**
     * The int is copied into each holder when the holder is created, so changing this field later
     * affects only holders created afterwards.
     */
    int id_attivita;

    public ListaPresidiSedeDaCensireAdapter(Context context, PresidioDaCensireListener listener, int id_attivita) {
        super(context);
        this.listener = listener;
        this.id_attivita = id_attivita;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        ListaPresidiSedeDaCensireViewHolder holder = new ListaPresidiSedeDaCensireViewHolder(parent);
        holder.setListener(listener);
        holder.setIdAttivita(id_attivita);
        return holder;
    }
}
