/*
 * Lists PeriodBackup items in BackupView rows made by BackupView_.build. On each bind the adapter
 * passes the row's position and its single click listener to the view.
 */
package com.velnebex.smart24.ui.adapter;

import android.view.ViewGroup;

import com.velnebex.smart24.interfaces.OnClickViewListener;
import com.velnebex.smart24.model.PeriodBackup;
import com.velnebex.smart24.ui.viewholder.BaseViewHolder;
import com.velnebex.smart24.ui.views.BackupView;
import com.velnebex.smart24.ui.views.BackupView_;

public class BackupAdapter extends BaseAdapter<PeriodBackup, BackupView, BaseViewHolder<BackupView>> {
    private OnClickViewListener mClickListener;

    public BackupAdapter() {
    }


    public void setClickListener(OnClickViewListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * A holder can be rebound to a different item, so the position is refreshed each time; the
     * listener stays null until setClickListener runs.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder<BackupView> holder, int position) {
        holder.getView().setPosition(position);
        holder.getView().setClickListener(mClickListener);
        super.onBindViewHolder(holder, position);

    }

    @Override
    public BaseViewHolder<BackupView> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<>(BackupView_.build(parent.getContext()));
    }
}
