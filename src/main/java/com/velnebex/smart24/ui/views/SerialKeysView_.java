package com.velnebex.smart24.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velnebex.smart24.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates view_serial_key, binds the annotated fields and wires the copy
 * button. Create it through build so inflation happens.
 */
public final class SerialKeysView_ extends SerialKeysView implements OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    // View.findViewById is final and generic here, so the view cannot implement HasViews itself;
    // this hands the lookups to it.
    private final HasViews hasViews_ = new HasViews() {
        @Override
        public View findViewById(int id) {
            return SerialKeysView_.this.findViewById(id);
        }
    };

    public SerialKeysView_(Context context) {
        super(context);
        init_();
    }

    public static SerialKeysView build(Context context) {
        SerialKeysView_ instance = new SerialKeysView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflates and binds once, however often onFinishInflate is called.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_serial_key, this);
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
        mKeyTextView = (TextView) hasViews.findViewById(R.id.view_serial_keys_key);
        mExpireDateTextView = (TextView) hasViews.findViewById(R.id.view_serial_keys_expire_date);
        {
            View view = hasViews.findViewById(R.id.view_serial_keys_copy_image);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SerialKeysView_.this.onClickCopy();
                    }
                });
            }
        }
    }

}
