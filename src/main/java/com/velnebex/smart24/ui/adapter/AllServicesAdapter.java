/*
 * Shows Program items in AllServicesView rows built by AllServicesView_.build, with each row told
 * its position and given the one listener held by the adapter.
 */
package com.velnebex.smart24.ui.adapter;

import android.view.ViewGroup;

import com.velnebex.smart24.interfaces.OnClickViewListener;
import com.velnebex.smart24.model.Program;
import com.velnebex.smart24.ui.viewholder.BaseViewHolder;
import com.velnebex.smart24.ui.views.AllServicesView;
import com.velnebex.smart24.ui.views.AllServicesView_;

public class AllServicesAdapter extends BaseAdapter<Program, AllServicesView, BaseViewHolder<AllServicesView>> {

    private OnClickViewListener mClickListener;

    public void setClickListener(OnClickViewListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * Recycled holders carry the previous position, so both values are overwritten here before the
     * superclass bind; the listener is null if setClickListener was never called.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder<AllServicesView> holder, int position) {
        holder.getView().setPosition(position);
        holder.getView().setClickListener(mClickListener);
        super.onBindViewHolder(holder, position);

    }

    @Override
    public BaseViewHolder<AllServicesView> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<>(AllServicesView_.build(parent.getContext()));
    }
}
