/*
 * Subclass of AllServicesView that does the layout inflation and view binding its parent's
 * annotations declare. The constructor registers this object on its own notifier. build then calls
 * onFinishInflate, which inflates view_service into this view once and fires that notifier.
 * onViewChanged then finds each annotated field by id and attaches click listeners that call the
 * parent's handlers. setData must only run after build, or after XML inflation has triggered
 * onFinishInflate, because the fields stay null until then.
 */
package com.velnebex.smart24.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnebex.smart24.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AllServicesView_ extends AllServicesView implements OnViewChangedListener {

    /**
     * Makes inflation one-time: a second onFinishInflate call skips inflating and binding, so the
     * layout's children are never added twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    // View.findViewById is final and generic here, so the view cannot implement HasViews itself;
    // this hands the lookups to it.
    private final HasViews hasViews_ = new HasViews() {
        @Override
        public View findViewById(int id) {
            return AllServicesView_.this.findViewById(id);
        }
    };

    public AllServicesView_(Context context) {
        super(context);
        init_();
    }

    public static AllServicesView build(Context context) {
        AllServicesView_ instance = new AllServicesView_(context);
        // Called directly because a view created in code gets no onFinishInflate call from the
        // framework, and without it the fields would stay null.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as parent so the children attach to it and the ids looked up
            // next resolve inside it.
            inflate(getContext(), R.layout.view_service, this);
            onViewChangedNotifier_.notifyViewChanged(hasViews_);
        }
        // The parent's hook runs on every call, even when inflation was skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is currently installed, so this
        // view's notifier is swapped in for the call and the previous one put back, keeping this
        // listener off any other view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mNameText = (TextView) hasViews.findViewById(R.id.view_service_name_text);
        mLayout = (RelativeLayout) hasViews.findViewById(R.id.view_service_abonent_layout);
        mHowItWorkText = (TextView) hasViews.findViewById(R.id.view_service_how_this_work_text);
        mHeaderImage = (ImageView) hasViews.findViewById(R.id.view_service_header_image);
        mNoveltyImage = (ImageView) hasViews.findViewById(R.id.view_allservices_is_novelty);
        mBuyText = (TextView) hasViews.findViewById(R.id.view_service_buy_service_text);
        // Wiring is skipped for an id absent from the layout, so binding still succeeds but that
        // handler never fires.
        if (mHowItWorkText != null) {
            mHowItWorkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickHowItWork(view);
                }
            });
        }
        if (mBuyText != null) {
            mBuyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBuy(view);
                }
            });
        }
        {
            View view = hasViews.findViewById(R.id.view_allservice_foreground_layout);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Qualified with the outer class because inside the anonymous listener a
                        // plain onClick call would resolve to the listener's own method.
                        AllServicesView_.this.onClick(view);
                    }
                });
            }
        }
    }

}
