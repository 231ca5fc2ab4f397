/*
 * Binds Program items to ProgramsView rows built by ProgramsView_.build, each row receiving its
 * position and the shared click listener.
 */
package com.velnebex.smart24.ui.adapter;

import android.view.ViewGroup;

import com.velnebex.smart24.interfaces.OnClickViewListener;
import com.velnebex.smart24.model.Program;
import com.velnebex.smart24.ui.viewholder.BaseViewHolder;
import com.velnebex.smart24.ui.views.ProgramsView;
import com.velnebex.smart24.ui.views.ProgramsView_;

public class ProgramsAdapter extends BaseAdapter<Program, ProgramsView, BaseViewHolder<ProgramsView>> {

    private OnClickViewListener mClickListener;

    public void setClickListener(OnClickViewListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * Because holders are recycled, position and listener are reassigned on each bind before
     * delegating to the base adapter; without setClickListener the listener is null.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder<ProgramsView> holder, int position) {
        holder.getView().setPosition(position);
        holder.getView().setClickListener(mClickListener);
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder<ProgramsView> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<>(ProgramsView_.build(parent.getContext()));
    }
}
