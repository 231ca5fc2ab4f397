/*
 * Subclass of ProcessFragment that uses AndroidAnnotations to read a Constants.ProcessEnum
 * argument, bind the progress views and move selected calls between threads. init_ runs during
 * onCreate with this fragment's notifier installed; it registers the fragment, copies the
 * processEnum argument and takes a PrefManager_ instance. onViewCreated then fires the notifier,
 * so onViewChanged binds the fields and calls initViews. startRestore is posted to the main
 * looper, queryBackups runs on BackgroundExecutor, and the two Otto handlers are redeclared with
 * @Subscribe.
 */
package com.velnebex.smart24.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.drive.DriveApi;
import com.squareup.otto.Subscribe;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.events.UserBackupEvens;
import com.velnebex.smart24.manager.PrefManager_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProcessFragment_ extends ProcessFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * This bundle key is shared by the builder, which writes the enum, and
     * injectFragmentArguments_, which reads it back.
     */
    public static final String PROCESS_ENUM_ARG = "processEnum";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Main-looper handler used by startRestore.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on this fragment's notifier, so it is swapped in until super.onCreate
        // has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier limits the swap to init_ and super.onCreate.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // Before the view exists, or after it is destroyed, lookups return null.
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The saved root is what onViewChanged searches when binding the eight fields.
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The root is cleared before the superclass runs, so later lookups return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before super.onCreate, so processEnum is already set when the
        // superclass's onCreate runs.
        injectFragmentArguments_();
        mPrefManager = PrefManager_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // No bundle, or no key in it, leaves processEnum with whatever value ProcessFragment gives
        // it.
        if (args_ != null) {
            if (args_.containsKey(PROCESS_ENUM_ARG)) {
                // getSerializable returns a Serializable, hence the cast; a value of another type
                // under this key throws ClassCastException here.
                processEnum = ((Constants.ProcessEnum) args_.getSerializable(PROCESS_ENUM_ARG));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged is fired only after the superclass has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All eight fields are bound before initViews runs; an id the layout lacks leaves its
        // field null.
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        mProgress = ((DonutProgress) hasViews.findViewById(R.id.fragment_process_progress));
        mProgressWithoutDonut = ((CircularProgressView) hasViews.findViewById(R.id.fragment_process_witout_donut_view));
        mTitleToolbar = ((TextView) hasViews.findViewById(R.id.toolbar_title_text_view));
        mInfoTextView = ((TextView) hasViews.findViewById(R.id.fragment_process_text_view));
        mWithoutDonutTextView = ((TextView) hasViews.findViewById(R.id.fragment_process_witout_donut_text));
        mFromImageView = ((ImageView) hasViews.findViewById(R.id.fragment_process_from_image));
        mToImageView = ((ImageView) hasViews.findViewById(R.id.fragment_process_to_image));
        // Runs last, so it finds every field bound and every listener set.
        initViews();
    }

    // @UiThread: each call is posted to the main looper, also when made on the main thread.
    @Override
    void startRestore(final DriveApi.MetadataBufferResult result) {
        // The result reference is captured and reaches the superclass when the main thread runs
        // the posted runnable.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ProcessFragment_.super.startRestore(result);
            }

        });
    }

    // @Background: runs on the executor's pool; a throw goes to the default handler.
    @Override
    void queryBackups() {
        // The call returns at once; the superclass's queryBackups then runs inside the task, off
        // the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ProcessFragment_.super.queryBackups();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    // Otto reads the registered object's own class only, so its bus methods are declared
    // again here.
    @Subscribe
    @Override
    public void onServiceProcessBackup(UserBackupEvens.UserProcessBackup event) {
        // This only forwards; the handling stays in ProcessFragment.
        super.onServiceProcessBackup(event);
    }

    @Subscribe
    @Override
    public void onServiceProcessRestore(UserBackupEvens.UserProcessRestore event) {
        super.onServiceProcessRestore(event);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ProcessFragment>
    {

        /**
         * Enums are Serializable, so the bundle can keep the value under PROCESS_ENUM_ARG; the
         * builder is returned for chaining.
         */
        public FragmentBuilder_ processEnum(Constants.ProcessEnum processEnum) {
            return arg(PROCESS_ENUM_ARG, processEnum);
        }

        @Override
        public ProcessFragment build() {
            ProcessFragment_ fragment_ = new ProcessFragment_();
            // The bundle, with the enum if one was set, is attached before the fragment is
            // returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
