/*
 * Produces a rate row whose widgets are ready once build returns. The constructor registers the
 * row on its own notifier. build then calls onFinishInflate, which adds view_rates beneath the row
 * and notifies. In response, onViewChanged stores the name, price and selected-image widgets and
 * routes container clicks to onClickLayout. All of this runs on the calling thread in that fixed
 * order.
 */
package com.velnebex.smart24.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnebex.smart24.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates view_rates, binds the annotated fields and wires the row click.
 * Create it through build so inflation happens.
 */
public final class RatesView_ extends RatesView implements OnViewChangedListener {

    /**
     * Tracked per instance; a repeated onFinishInflate skips straight to the superclass call.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Only this row's listener is ever registered here, by init_ during construction.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    // View.findViewById is final and generic here, so the view cannot implement HasViews itself;
    // this hands the lookups to it.
    private final HasViews hasViews_ = new HasViews() {
        @Override
        public View findViewById(int id) {
            return RatesView_.this.findViewById(id);
        }
    };

    public RatesView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Constructor first, then onFinishInflate: that order ensures the listener is registered
     * before the notifier fires.
     */
    public static RatesView build(Context context) {
        RatesView_ instance = new RatesView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflates and binds once, however often onFinishInflate is called.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Using this row as the root attaches the views of view_rates to it rather than
            // returning a separate tree.
            inflate(getContext(), R.layout.view_rates, this);
            onViewChangedNotifier_.notifyViewChanged(hasViews_);
        }
        // Runs on every call, whether inflation happened or not, so the superclass's own
        // onFinishInflate is never skipped.
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mNameText = (TextView) hasViews.findViewById(R.id.view_rates_name_view);
        mPriceText = (TextView) hasViews.findViewById(R.id.view_rates_price_text);
        // Like the other fields, this one stays null if the layout has no such id.
        mSelectedImage = (ImageView) hasViews.findViewById(R.id.view_rates_selected_image);
        {
            // A missing container id means the row gets no click handler at all, not an error.
            View view = hasViews.findViewById(R.id.view_rates_layout);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RatesView_.this.onClickLayout(view);
                    }
                });
            }
        }
    }

}
