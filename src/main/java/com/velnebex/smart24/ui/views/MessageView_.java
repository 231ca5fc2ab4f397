/*
 * Subclass of MessageView that inflates view_message into itself and binds each annotated child
 * field by id. Construction registers this view on its own notifier. build then calls
 * onFinishInflate, which inflates once and fires that notifier so onViewChanged fills the fields.
 * No click wiring happens here, since MessageView attaches its own layout listeners in setData.
 */
package com.velnebex.smart24.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.velnebex.smart24.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageView_ extends MessageView implements OnViewChangedListener {

    /**
     * Set on the first inflation so later onFinishInflate calls never add the layout's children a
     * second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    // View.findViewById is final and generic here, so the view cannot implement HasViews itself;
    // this hands the lookups to it.
    private final HasViews hasViews_ = new HasViews() {
        @Override
        public View findViewById(int id) {
            return MessageView_.this.findViewById(id);
        }
    };

    public MessageView_(Context context) {
        super(context);
        init_();
    }

    public static MessageView build(Context context) {
        MessageView_ instance = new MessageView_(context);
        // A view created in code gets no onFinishInflate call from the framework, so build
        // triggers inflation and binding itself; setData must not run before this.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_message, this);
            onViewChangedNotifier_.notifyViewChanged(hasViews_);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is currently installed, so this view's notifier
        // is swapped in for the call and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mDateMessageExpertText = (TextView) hasViews.findViewById(R.id.view_message_expert_date_view);
        mMessagePersonText = (TextView) hasViews.findViewById(R.id.view_message_person_text_view);
        mDateMessagePersonText = (TextView) hasViews.findViewById(R.id.view_message_person_date_view);
        mSystemTextView = (TextView) hasViews.findViewById(R.id.view_message_system_text_view);
        mExpertLayout = (RelativeLayout) hasViews.findViewById(R.id.view_message_expert_layout);
        // Lookups search only inside this view, and an id absent from view_message yields null for
        // its field.
        mProgressView = (CircularProgressView) hasViews.findViewById(R.id.progress_view);
        mMessageExpertText = (TextView) hasViews.findViewById(R.id.view_message_expert_text_view);
        mExpertImage = (CircularImageView) hasViews.findViewById(R.id.view_message_expert_image);
        mPersonLayout = (LinearLayout) hasViews.findViewById(R.id.view_message_person_layout);
        mPersonImage = (CircularImageView) hasViews.findViewById(R.id.view_message_person_image);
    }

}
