/*
 * Binds Message items to reused MessageView instances. Besides the position and the OnClickMessage
 * listener, every view gets the same user photo string fixed in the constructor.
 */
package com.velnebex.smart24.ui.adapter;

import android.view.ViewGroup;

import com.velnebex.smart24.interfaces.OnClickMessage;
import com.velnebex.smart24.model.api.Message;
import com.velnebex.smart24.ui.viewholder.BaseViewHolder;
import com.velnebex.smart24.ui.views.MessageView;
import com.velnebex.smart24.ui.views.MessageView_;

public class ChatAdapter extends BaseAdapter<Message, MessageView, BaseViewHolder<MessageView>> {

    private OnClickMessage mClickListener;
    private String mUserPhoto;

    public ChatAdapter(String userPhoto) {
        this.mUserPhoto = userPhoto;
    }

    public void setClickListener(OnClickMessage clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * All three values are pushed before the base bind on each call since holders move between
     * positions; the photo cannot change after construction, and the listener stays null until
     * setClickListener runs.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder<MessageView> holder, int position) {
        holder.getView().setPosition(position);
        holder.getView().setUserPhoto(mUserPhoto);
        holder.getView().setClickMessage(mClickListener);
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder<MessageView> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<>(MessageView_.build(parent.getContext()));
    }
}
