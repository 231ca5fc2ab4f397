/*
 * Fills NewsView rows, built by NewsView_.build, from News items, passing each row its adapter
 * position and the one click listener stored here.
 */
package com.velnebex.smart24.ui.adapter;

import android.view.ViewGroup;

import com.velnebex.smart24.interfaces.OnClickViewListener;
import com.velnebex.smart24.model.api.News;
import com.velnebex.smart24.ui.viewholder.BaseViewHolder;
import com.velnebex.smart24.ui.views.NewsView;
import com.velnebex.smart24.ui.views.NewsView_;

public class NewsAdapter extends BaseAdapter<News, NewsView, BaseViewHolder<NewsView>> {

    private OnClickViewListener mClickListener;

    public void setClickListener(OnClickViewListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * Bound views are reused, so the position is replaced on every call; a listener never set
     * through setClickListener reaches the view as null.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder<NewsView> holder, int position) {
        holder.getView().setPosition(position);
        holder.getView().setClickListener(mClickListener);
        super.onBindViewHolder(holder, position);

    }

    @Override
    public BaseViewHolder<NewsView> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<>(NewsView_.build(parent.getContext()));
    }
}
