/*
 * Fragment for the backup screen that binds its toolbar, buttons, option rows, status texts,
 * switch, loading view and error view, and routes clicks and switch changes to BackupFragment.
 * onCreate makes this fragment's notifier current and runs init_, which registers the fragment and
 * fetches the preference and backup schedule managers. It then runs BackupFragment.onCreate and
 * restores the earlier notifier. onViewCreated fires the notifier, so onViewChanged binds fields,
 * attaches listeners and then calls initViews. showLoading and showErrorAllScreen go through a
 * main-looper handler.
 */
package com.velnebex.smart24.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.velnebex.smart24.R;
import com.velnebex.smart24.manager.BackupScheduleManager_;
import com.velnebex.smart24.manager.PrefManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BackupFragment_ extends BackupFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds the view from onCreateView until onDestroyView; findViewById returns null outside that
     * window.
     */
    private View contentView_;
    /**
     * A single handler serves both posting methods, so their updates run on the main thread in the
     * order requested.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on this fragment's notifier, so it is swapped in until super.onCreate
        // has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both managers come from getActivity() during onCreate, before the base class's onCreate
        // runs.
        mPrefManager = PrefManager_.getInstance_(getActivity());
        mBackupScheduleManager = BackupScheduleManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // This switch is looked up again further down as a CompoundButton, so the field and the
        // change listener refer to the same view.
        mActivateBackupSwitch = ((SwitchCompat) hasViews.findViewById(R.id.fragment_backup_activate_backup_switch));
        mTitleToolbar = ((TextView) hasViews.findViewById(R.id.toolbar_title_text_view));
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        mBackupButton = ((Button) hasViews.findViewById(R.id.fragment_backup_saving_button));
        mRestoreButton = ((Button) hasViews.findViewById(R.id.fragment_backup_restore_button));
        mNextBackupTextView = ((TextView) hasViews.findViewById(R.id.fragment_backup_next_activation_text));
        mLastBackupTextView = ((TextView) hasViews.findViewById(R.id.fragment_backup_last_activation_text));
        mIntervalTextView = ((TextView) hasViews.findViewById(R.id.fragment_backup_interval_text));
        mContactSelectedImage = ((ImageView) hasViews.findViewById(R.id.fragment_backup_contact_image));
        mSmsSelectedImage = ((ImageView) hasViews.findViewById(R.id.fragment_backup_sms_image));
        mCallSelectedImage = ((ImageView) hasViews.findViewById(R.id.fragment_backup_call_story_image));
        mContentLayout = ((RelativeLayout) hasViews.findViewById(R.id.fragment_backup_content_layout));
        mLoadingView = ((CircularProgressView) hasViews.findViewById(R.id.loadingView));
        mErrorView = ((TextView) hasViews.findViewById(R.id.errorView));
        // A listener is attached only to views the layout has.
        {
            // The period row is never stored in a field; it only gets a click listener, and only
            // if the layout has it.
            View view = hasViews.findViewById(R.id.fragment_backup_period_layout);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BackupFragment_.this.onClickPeriod();
                    }

                });
            }
        }
        // The listener is attached only when the bound field is non-null, the same check as for
        // the rows.
        if (mBackupButton != null) {
            mBackupButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    BackupFragment_.this.onClickSaving();
                }

            });
        }
        if (mRestoreButton != null) {
            mRestoreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    BackupFragment_.this.onClickRestore();
                }

            });
        }
        {
            View view = hasViews.findViewById(R.id.fragment_backup_call_story_layout);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BackupFragment_.this.onClickCallStory();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.fragment_backup_sms_layout);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BackupFragment_.this.onClickSMS();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.fragment_backup_contact_layout);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BackupFragment_.this.onClickContact();
                    }

                });
            }
        }
        {
            // SwitchCompat is a CompoundButton, so this cast succeeds for the view bound at the
            // top of this method.
            CompoundButton view = ((CompoundButton) hasViews.findViewById(R.id.fragment_backup_activate_backup_switch));
            if (view != null) {
                // Android calls this listener for setChecked as well as for taps, so a setChecked
                // call made in initViews would also reach onActivateBackupCheckedChange.
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Passes the switch and its new state through unchanged.
                        BackupFragment_.this.onActivateBackupCheckedChange(buttonView, isChecked);
                    }

                });
            }
        }
        // Runs last, so it finds every field bound and every listener set.
        initViews();
    }

    // @UiThread: each call is posted to the main looper, also when made on the main thread.
    @Override
    public void showLoading(final boolean show) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // BackupFragment_.super targets the base method, so the posted call does not post
                // again.
                BackupFragment_.super.showLoading(show);
            }

        });
    }

    @Override
    public void showErrorAllScreen(final String errorText) {
        // Posted on the same handler as showLoading, so calls made one after another from a worker
        // thread are applied in that order.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                BackupFragment_.super.showErrorAllScreen(errorText);
            }

        });
    }

    /**
     * The builder has no argument setters; build() gives a fragment whose arguments Bundle holds
     * nothing unless arg was called directly.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BackupFragment>
    {

        @Override
        public BackupFragment build() {
            BackupFragment_ fragment_ = new BackupFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
