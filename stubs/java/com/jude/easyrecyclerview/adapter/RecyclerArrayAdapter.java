// Stand-in for EasyRecyclerView's RecyclerArrayAdapter (com.jude.easyrecyclerview.adapter), which is
// not served here: a RecyclerView adapter over a list of items, whose rows are made by
// OnCreateViewHolder and bound with BaseViewHolder.setData(); a row click reaches the item click
// listener with the row's position.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<T> objects = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    /** The rows take their context from the parent they are inflated into. */
    public RecyclerArrayAdapter(Context context) {
    }

    /** Starts with {@code objects} as its items. */
    public RecyclerArrayAdapter(Context context, List<T> objects) {
        this.objects.addAll(objects);
    }

    public abstract BaseViewHolder<T> OnCreateViewHolder(ViewGroup parent, int viewType);

    @NonNull
    @Override
    public final BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return OnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder<T> holder, int position) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int current = holder.getBindingAdapterPosition();
                if (current != RecyclerView.NO_POSITION) itemClickListener.onItemClick(current);
            });
        }
        holder.setData(objects.get(position));
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    public void addAll(Collection<? extends T> items) {
        if (items == null || items.isEmpty()) return;
        int start = objects.size();
        objects.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void clear() {
        objects.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
