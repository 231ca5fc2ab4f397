/*
 * Renders Notification items in NotificationView rows from NotificationView_.build, giving each
 * row its position and the adapter's single click listener.
 */
package com.velnebex.smart24.ui.adapter;

import android.view.ViewGroup;

import com.velnebex.smart24.interfaces.OnClickViewListener;
import com.velnebex.smart24.model.api.Notification;
import com.velnebex.smart24.ui.viewholder.BaseViewHolder;
import com.velnebex.smart24.ui.views.NotificationView;
import com.velnebex.smart24.ui.views.NotificationView_;

public class NotificationAdapter extends BaseAdapter<Notification, NotificationView, BaseViewHolder<NotificationView>> {

    private OnClickViewListener mClickListener;

    public void setClickListener(OnClickViewListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * Runs for every reuse of a holder, which keeps the view's position current; the superclass
     * bind comes last, and the listener is null until one is set.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder<NotificationView> holder, int position) {
        holder.getView().setPosition(position);
        holder.getView().setClickListener(mClickListener);
        super.onBindViewHolder(holder, position);

    }

    @Override
    public BaseViewHolder<NotificationView> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<>(NotificationView_.build(parent.getContext()));
    }
}
