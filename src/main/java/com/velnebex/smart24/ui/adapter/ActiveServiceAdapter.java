/*
 * Binds each Service to an ActiveServiceView created through ActiveServiceView_.build, handing the
 * view its adapter position and the shared click listener before the base adapter's bind runs.
 */
package com.velnebex.smart24.ui.adapter;

import android.view.ViewGroup;

import com.velnebex.smart24.interfaces.OnClickViewListener;
import com.velnebex.smart24.model.api.Service;
import com.velnebex.smart24.ui.viewholder.BaseViewHolder;
import com.velnebex.smart24.ui.views.ActiveServiceView;
import com.velnebex.smart24.ui.views.ActiveServiceView_;

public class ActiveServiceAdapter extends BaseAdapter<Service, ActiveServiceView, BaseViewHolder<ActiveServiceView>> {
    private OnClickViewListener mClickListener;

    public void setClickListener(OnClickViewListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * Position and listener are set again on every bind because a holder's view is reused for
     * other positions; until setClickListener is called, the views receive null.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder<ActiveServiceView> holder, int position) {
        holder.getView().setPosition(position);
        holder.getView().setClickListener(mClickListener);
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder<ActiveServiceView> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<>(ActiveServiceView_.build(parent.getContext()));
    }
}
