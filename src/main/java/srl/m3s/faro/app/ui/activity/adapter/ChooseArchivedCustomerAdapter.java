/*
 * List adapter for choosing an archived customer site. Every CustomerViewHolder it creates
 * receives the listener given at construction, so a selection in any row is reported to the caller
 * through that one listener. Binding the ClienteSedeModel items is left to the holder and the base
 * array adapter.
 */
package srl.m3s.faro.app.ui.activity.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import srl.m3s.faro.app.local_db.model.cliente.ClienteSedeModel;
import srl.m3s.faro.app.ui.activity.listener.ChooseCustomerListener;
import srl.m3s.faro.app.ui.activity.view_holder.CustomerViewHolder;

public class ChooseArchivedCustomerAdapter extends RecyclerArrayAdapter<ClienteSedeModel> {

    /**
     * The listener is shared by all holders and is set once, in the constructor.
     */
    ChooseCustomerListener listener;

    public ChooseArchivedCustomerAdapter(Context context, ChooseCustomerListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        CustomerViewHolder holder = new CustomerViewHolder(parent);
        holder.setListener(listener);
        return holder;
    }
}
