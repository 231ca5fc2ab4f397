/*
 * Displays Service items as RatesView rows created by RatesView_.build, setting each row's
 * position and the single listener held by the adapter.
 */
package com.velnebex.smart24.ui.adapter;

import android.view.ViewGroup;

import com.velnebex.smart24.interfaces.OnClickViewListener;
import com.velnebex.smart24.model.api.Service;
import com.velnebex.smart24.ui.viewholder.BaseViewHolder;
import com.velnebex.smart24.ui.views.RatesView;
import com.velnebex.smart24.ui.views.RatesView_;

public class RatesAdapter extends BaseAdapter<Service, RatesView, BaseViewHolder<RatesView>> {

    private OnClickViewListener mClickListener;

    public void setClickListener(OnClickViewListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * Reassigning the position on each bind keeps recycled rows from reporting an old index; an
     * unset listener is passed on as null.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder<RatesView> holder, int position) {
        holder.getView().setPosition(position);
        holder.getView().setClickListener(mClickListener);
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder<RatesView> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<>(RatesView_.build(parent.getContext()));
    }
}
