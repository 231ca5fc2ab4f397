/*
 * Binds Message items to recycled MessageView rows exactly as ChatAdapter does: each view gets its
 * position, the OnClickMessage listener and the user photo string given to the constructor.
 */
package com.velnebex.smart24.ui.adapter;

import android.view.ViewGroup;

import com.velnebex.smart24.interfaces.OnClickMessage;
import com.velnebex.smart24.model.api.Message;
import com.velnebex.smart24.ui.viewholder.BaseViewHolder;
import com.velnebex.smart24.ui.views.MessageView;
import com.velnebex.smart24.ui.views.MessageView_;

public class StreamChatAdapter extends BaseAdapter<Message, MessageView, BaseViewHolder<MessageView>> {

    private OnClickMessage mClickListener;
    private String mUserPhoto;

    public StreamChatAdapter(String userPhoto) {
        this.mUserPhoto = userPhoto;
    }

    public void setClickListener(OnClickMessage clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * The photo string is the same for every row and fixed at construction, while the position
     * changes as holders are reused; the listener is null until setClickListener is called.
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
