/*
 * Subclass of NewsFragment that uses AndroidAnnotations to wire views, beans and thread hops at
 * run time. onCreate installs this fragment's own OnViewChangedNotifier while init_ registers the
 * fragment and fetches Utils_ and PrefManager_ for the host activity. onCreateView keeps the
 * inflated root so findViewById can search it. onViewCreated then fires the notifier, which calls
 * onViewChanged to bind each view field, attach the click handlers and run initViews. setContent,
 * showLoading and hideLoading are reposted to the main looper before reaching the superclass.
 */
package com.velnebex.smart24.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Utils_;
import com.velnebex.smart24.manager.PrefManager_;
import com.velnebex.smart24.model.api.News;

import java.util.List;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsFragment_ extends NewsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * This notifier belongs to this instance only: it collects the listener registered in init_
     * and tells it once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * This main-looper handler is shared by every posting override below, and its runnables run in
     * the order they were posted.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on this fragment's notifier, so it is swapped in until super.onCreate
        // has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back limits the swap to init_ and super.onCreate, so later
        // registrations made elsewhere do not land on this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root, so lookups return null
        // rather than throw.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // The root must be stored before onViewCreated fires the notifier, because onViewChanged
        // searches it through findViewById.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The root is cleared before the superclass runs, so no later lookup reaches the destroyed
        // view tree.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both beans use the host activity as context; onCreate runs on an attached fragment, so
        // getActivity is available here.
        mUtils = Utils_.getInstance_(getActivity());
        mPrefManager = PrefManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The superclass runs first; this call then reaches onViewChanged with this fragment as
        // the HasViews, so each lookup goes through findViewById above.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * New instances come from builder().build(), which returns a NewsFragment_ with the builder's
     * arguments attached.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to its field's type; an id that the inflated layout lacks yields
        // null, and the click-handler code below checks for that.
        mVideoImageView = ((ImageView) hasViews.findViewById(R.id.fragment_sip_imageView_video_stream));
        mVideoTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_video));
        mWithoutSoundImageView = ((ImageView) hasViews.findViewById(R.id.fragment_sip_imageView_without_sound_stream));
        mCancelCallImageView = ((ImageView) hasViews.findViewById(R.id.fragment_chat_imageView_cancel_call_sip));
        mBlackCover = ((ImageView) hasViews.findViewById(R.id.black_cover));
        mDialogExpertTypeLayout = ((RelativeLayout) hasViews.findViewById(R.id.dialog_expert_type_layout));
        mDynamicImageView = ((ImageView) hasViews.findViewById(R.id.fragment_sip_imageView_dynamic));
        mDynamicTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_dynamic));
        mOperatorPhoto = ((CircularImageView) hasViews.findViewById(R.id.fragment_sip_image));
        mConnectionTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_connection));
        mStatusTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_status));
        mWithoutSoundTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_without_sound));
        mSipLayout = ((RelativeLayout) hasViews.findViewById(R.id.fragment_sip_layout));
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        mTitleToolbar = ((TextView) hasViews.findViewById(R.id.toolbar_title_text_view));
        mSwipeRefreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.contentView));
        mRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.fragment_news_content_view));
        mLoadingView = ((CircularProgressView) hasViews.findViewById(R.id.loadingView));
        mErrorTextView = ((TextView) hasViews.findViewById(R.id.errorView));
        mExpertRelativeLayout = ((ConstraintLayout) hasViews.findViewById(R.id.dialog_expert_type_relativeLayout_background));
        mDialogButton = ((FloatingActionButton) hasViews.findViewById(R.id.fragment_himself_new_dialog_button));
        // A listener is attached only to views the layout has.
        {
            // The chat button has no field, so its view is looked up only to attach a handler that
            // calls onClickChat.
            View view = hasViews.findViewById(R.id.fragment_chat_imageView_chat);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewsFragment_.this.onClickChat();
                    }

                });
            }
        }
        if (mDynamicImageView != null) {
            // Each handler forwards to a NewsFragment method through NewsFragment_.this, so the
            // fragment receives the call rather than the listener.
            mDynamicImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NewsFragment_.this.onClickDynamic();
                }

            });
        }
        if (mWithoutSoundImageView != null) {
            mWithoutSoundImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NewsFragment_.this.onClickWithoutSound();
                }

            });
        }
        if (mVideoImageView != null) {
            mVideoImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NewsFragment_.this.onClickVideoStream();
                }

            });
        }
        if (mCancelCallImageView != null) {
            mCancelCallImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NewsFragment_.this.clickCancelSip();
                }

            });
        }
        // This call comes after every binding and listener, so NewsFragment's initViews sees the
        // fields already filled.
        initViews();
    }

    // @UiThread: each call is posted to the main looper, also when made on the main thread.
    @Override
    public void setContent(final List<News> newses) {
        // The list reference is captured, not copied, so changes made to it before the runnable
        // runs are what super.setContent receives.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                NewsFragment_.super.setContent(newses);
            }

        });
    }

    @Override
    public void hideLoading() {
        // Calls are queued on the main looper in call order, so a showLoading followed by
        // hideLoading reaches the superclass in that same order.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                NewsFragment_.super.hideLoading();
            }

        });
    }

    @Override
    public void showLoading() {
        // This is posted even when already on the main thread, so it runs only after the current
        // main-thread work finishes.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                NewsFragment_.super.showLoading();
            }

        });
    }

    /**
     * This builder collects arguments in FragmentBuilder's args bundle, and build hands that
     * bundle to the new fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NewsFragment>
    {

        @Override
        public NewsFragment build() {
            NewsFragment_ fragment_ = new NewsFragment_();
            // The bundle is attached before return, so the fragment already carries its arguments
            // when it is handed out.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
