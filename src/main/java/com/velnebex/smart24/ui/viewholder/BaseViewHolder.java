/*
 * Wraps a RecyclerView row view and keeps it in its declared type, so callers get it back without
 * a cast; setView replaces only this reference, not the holder's itemView.
 */
package com.velnebex.smart24.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder<T extends View> extends RecyclerView.ViewHolder {
    private T mItemView;

    public BaseViewHolder(T itemView) {
        super(itemView);
        mItemView = itemView;
    }

    public T getView() {
        return mItemView;
    }

    public void setView(T view) {
        mItemView = view;
    }
}
