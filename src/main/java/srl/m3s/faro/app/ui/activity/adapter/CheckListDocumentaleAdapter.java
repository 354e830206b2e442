/*
 * Adapter for the document checklist in ChecklistDocumentaleFragment. It starts empty, the
 * fragment fills it with addAll, and each row holder it creates gets the fragment as listener to
 * report answers.
 */
package srl.m3s.faro.app.ui.activity.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import srl.m3s.faro.app.local_db.model.checklist_documentale.CheckListDocumentale;
import srl.m3s.faro.app.ui.activity.listener.CheckListDocumentaleListener;
import srl.m3s.faro.app.ui.activity.view_holder.ChecklistDocumentaleDomandaViewHolder;

public class CheckListDocumentaleAdapter extends RecyclerArrayAdapter<CheckListDocumentale> {

    CheckListDocumentaleListener listener;

    public CheckListDocumentaleAdapter(Context context, CheckListDocumentaleListener listener) {
        super(context);
        this.listener =  listener;
    }

    /**
     * viewType is ignored; every row is a question holder wired to the shared listener.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        ChecklistDocumentaleDomandaViewHolder holder = new ChecklistDocumentaleDomandaViewHolder(parent);
        holder.setListener(listener);
        return holder;
    }

}
