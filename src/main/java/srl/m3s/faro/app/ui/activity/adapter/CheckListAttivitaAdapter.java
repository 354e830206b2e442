/*
 * Feeds a list of activity checklist items to an EasyRecyclerView. Every row holder it creates
 * gets the listener passed in, so each row can report its answer back through onAnswer.
 */
package srl.m3s.faro.app.ui.activity.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

import srl.m3s.faro.app.local_db.model.checklist.CheckListAttivitaModel;
import srl.m3s.faro.app.ui.activity.listener.CheckListAttivitaListener;
import srl.m3s.faro.app.ui.activity.view_holder.ChecklistAttivitaDomandaViewHolder;

public class CheckListAttivitaAdapter extends RecyclerArrayAdapter<CheckListAttivitaModel> {

    CheckListAttivitaListener listener;

    public CheckListAttivitaAdapter(Context context, List<CheckListAttivitaModel> list, CheckListAttivitaListener listener) {
        super(context, list);
        this.listener =  listener;
    }

    /**
     * viewType is ignored, so all rows use one holder type, and each holder shares the same
     * listener.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        ChecklistAttivitaDomandaViewHolder holder = new ChecklistAttivitaDomandaViewHolder(parent);
        holder.setListener(listener);
        return holder;
    }

}
