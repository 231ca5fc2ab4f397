package com.velnebex.smart24.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.velnebex.smart24.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates view_notification and binds the annotated fields; NotificationView
 * sets its own listeners in setData. Create it through build so inflation happens.
 */
public final class NotificationView_ extends NotificationView implements OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    // View.findViewById is final and generic here, so the view cannot implement HasViews itself;
    // this hands the lookups to it.
    private final HasViews hasViews_ = new HasViews() {
        @Override
        public View findViewById(int id) {
            return NotificationView_.this.findViewById(id);
        }
    };

    public NotificationView_(Context context) {
        super(context);
        init_();
    }

    public static NotificationView build(Context context) {
        NotificationView_ instance = new NotificationView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflates and binds once, however often onFinishInflate is called.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_notification, this);
            onViewChangedNotifier_.notifyViewChanged(hasViews_);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mDateTextView = (TextView) hasViews.findViewById(R.id.view_notification_date_text);
        mNewImage = (ImageView) hasViews.findViewById(R.id.view_notification_new_image);
        mTitleTextView = (TextView) hasViews.findViewById(R.id.view_notification_title_text);
        mSwipeLayout = (SwipeLayout) hasViews.findViewById(R.id.view_notification_swipe_layout);
        mBottomWrapper = (LinearLayout) hasViews.findViewById(R.id.bottom_wrapper);
    }

}
