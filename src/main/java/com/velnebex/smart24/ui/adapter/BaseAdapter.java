package com.velnebex.smart24.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.velnebex.smart24.ui.viewholder.BaseViewHolder;
import com.velnebex.smart24.ui.views.BaseItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items bound one to one onto item views. Subclasses build the holders and set each
 * row's position and listener before calling onBindViewHolder here.
 */
public abstract class BaseAdapter<T, V extends BaseItemView<T>, VH extends BaseViewHolder<V>>
        extends RecyclerView.Adapter<VH> {

    private List<T> mData = new ArrayList<>();

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.getView().setData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Keeps the list itself, not a copy: callers change it through getData and then notify.
     */
    public void setData(List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public void addData(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    public void updateData(int position, T item) {
        mData.set(position, item);
        notifyItemChanged(position);
    }

    public void removeData(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }
}
