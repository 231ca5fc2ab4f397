/*
 * Subclass that does for ProgramsView what its annotations declare: it inflates the row layout,
 * fills the view fields and attaches the click handlers. The constructor registers this instance
 * with its own notifier. build then calls onFinishInflate, which inflates view_program into the
 * view once and fires the notifier, and that runs onViewChanged to look up each view by id and
 * hook up onClickAll and onClickLayout. Rows should be made through build, because the bare
 * constructor leaves the fields null until onFinishInflate runs.
 */
package com.velnebex.smart24.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnebex.smart24.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgramsView_ extends ProgramsView implements OnViewChangedListener {
    /**
     * Keeps the layout from being inflated twice if onFinishInflate is called both by build and by
     * the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    // View.findViewById is final and generic here, so the view cannot implement HasViews itself;
    // this hands the lookups to it.
    private final HasViews hasViews_ = new HasViews() {
        @Override
        public View findViewById(int id) {
            return ProgramsView_.this.findViewById(id);
        }
    };

    public ProgramsView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view created in code never gets onFinishInflate from an XML inflater, so build calls it
     * itself. The result is typed as ProgramsView so callers depend only on the base class.
     */
    public static ProgramsView build(Context context) {
        ProgramsView_ instance = new ProgramsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as the root adds the layout's children directly under this view.
            inflate(getContext(), R.layout.view_program, this);
            onViewChangedNotifier_.notifyViewChanged(hasViews_);
        }
        // This is outside the guard, so the superclass hook runs on every call.
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is statically current, so this instance's
        // notifier is swapped in briefly and the previous one is restored, leaving other views'
        // registrations unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mNameText = ((TextView) hasViews.findViewById(R.id.view_program_name_text));
        mHeaderLayout = ((RelativeLayout) hasViews.findViewById(R.id.view_program_header_layout));
        mVersionText = ((TextView) hasViews.findViewById(R.id.view_program_version_text));
        mSelectedCheckbox = ((CheckBox) hasViews.findViewById(R.id.view_program_selected_image));
        mSelectAllText = ((TextView) hasViews.findViewById(R.id.view_program_select_all_text));
        mIconImage = ((ImageView) hasViews.findViewById(R.id.view_program_icon_image));
        mCategoryText = ((TextView) hasViews.findViewById(R.id.view_program_category_name_text));
        // The null checks mean a layout without one of these views simply gets no listener for it,
        // instead of failing.
        if (mSelectAllText != null) {
            mSelectAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProgramsView_.this.onClickAll(view);
                }
            });
        }
        View view_program_foreground_layout = hasViews.findViewById(R.id.view_program_foreground_layout);
        if (view_program_foreground_layout != null) {
            view_program_foreground_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProgramsView_.this.onClickLayout(view);
                }
            });
        }
    }
}
