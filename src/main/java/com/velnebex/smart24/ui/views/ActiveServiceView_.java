/*
 * Makes an active-service row usable when it is created in code. The constructor registers the row
 * on a notifier of its own. build then calls onFinishInflate, which adds view_active_service
 * beneath the row and fires onViewChanged. That method stores the name, description, keys layout
 * and arrow widgets and sends foreground clicks to onClickForeground. Every lookup goes through
 * hasViews_, so only this row's own children are searched.
 */
package com.velnebex.smart24.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnebex.smart24.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates view_active_service, binds the annotated fields and wires the row
 * click. Create it through build so inflation happens.
 */
public final class ActiveServiceView_ extends ActiveServiceView implements OnViewChangedListener {

    /**
     * Set before inflating, so the layout is added at most once per instance.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Private to this row, so notifying it reaches only the listener registered in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    // View.findViewById is final and generic here, so the view cannot implement HasViews itself;
    // this hands the lookups to it.
    private final HasViews hasViews_ = new HasViews() {
        @Override
        public View findViewById(int id) {
            return ActiveServiceView_.this.findViewById(id);
        }
    };

    public ActiveServiceView_(Context context) {
        super(context);
        init_();
    }

    /**
     * onFinishInflate is called by hand because a view constructed in code never gets that call
     * from a LayoutInflater; without it the row would stay empty and its fields null.
     */
    public static ActiveServiceView build(Context context) {
        ActiveServiceView_ instance = new ActiveServiceView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflates and binds once, however often onFinishInflate is called.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_active_service, this);
            // Binding runs right after the layout is added, so the fields are set before
            // super.onFinishInflate and before build returns.
            onViewChangedNotifier_.notifyViewChanged(hasViews_);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The swap makes registerOnViewChangedListener add this row to its own notifier; restoring
        // it straight after leaves the notifier the caller had current unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mNameServiceTextView = (TextView) hasViews.findViewById(R.id.view_active_service_name);
        mDescriptionServiceTextView = (TextView) hasViews.findViewById(R.id.view_active_service_description);
        mKeysLayout = (LinearLayout) hasViews.findViewById(R.id.view_active_service_serial_keys);
        mArrowRightImage = (ImageView) hasViews.findViewById(R.id.view_active_service_arrow_right);
        {
            // The listener is attached only if the layout has this id; if it does not, clicks on
            // the row go nowhere and no error is raised.
            View view = hasViews.findViewById(R.id.view_active_service_foreground_layout);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the clicked view on to the superclass handler.
                        ActiveServiceView_.this.onClickForeground(view);
                    }
                });
            }
        }
    }

}
