/*
 * Adapter for picking a customer site from a list of ClienteSedeModel items. Each
 * CustomerViewHolder it creates is handed the same ChooseCustomerListener, so a row selection
 * reaches the caller. Item binding is left to the holder through the base array adapter.
 */
package srl.m3s.faro.app.ui.activity.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import srl.m3s.faro.app.local_db.model.cliente.ClienteSedeModel;
import srl.m3s.faro.app.ui.activity.listener.ChooseCustomerListener;
import srl.m3s.faro.app.ui.activity.view_holder.CustomerViewHolder;

public class ChooseCustomerAdapter extends RecyclerArrayAdapter<ClienteSedeModel> {

    ChooseCustomerListener listener;

    public ChooseCustomerAdapter(Context context, ChooseCustomerListener listener) {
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
