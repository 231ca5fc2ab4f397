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
 * Subclass that inflates view_backup, binds the annotated fields and wires the row click.
 * Create it through build so inflation happens.
 */
public final class BackupView_ extends BackupView implements OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    // View.findViewById is final and generic here, so the view cannot implement HasViews itself;
    // this hands the lookups to it.
    private final HasViews hasViews_ = new HasViews() {
        @Override
        public View findViewById(int id) {
            return BackupView_.this.findViewById(id);
        }
    };

    public BackupView_(Context context) {
        super(context);
        init_();
    }

    public static BackupView build(Context context) {
        BackupView_ instance = new BackupView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflates and binds once, however often onFinishInflate is called.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_backup, this);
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
        mNameText = (TextView) hasViews.findViewById(R.id.view_backup_name_view);
        mSelectedImage = (ImageView) hasViews.findViewById(R.id.view_backup_selected_image);
        {
            View view = hasViews.findViewById(R.id.view_backup_layout);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BackupView_.this.onClickLayout(view);
                    }
                });
            }
        }
    }

}
