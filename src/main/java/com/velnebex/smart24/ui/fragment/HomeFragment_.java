/*
 * Subclass of HomeFragment that binds its helpers, views and click handlers through the
 * AndroidAnnotations view-notifier mechanism. onCreate registers this fragment as a view-change
 * listener and fills mPrefManager and mUtils before the base onCreate runs. onCreateView keeps the
 * inflated root so findViewById can search it, and onDestroyView drops it again. onViewCreated
 * then fires onViewChanged, which looks up each widget by id, attaches the click handlers, and
 * finally calls initView. builder() returns a FragmentBuilder_ whose build() creates this subclass
 * rather than the plain HomeFragment.
 */
package com.velnebex.smart24.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Utils_;
import com.velnebex.smart24.manager.PrefManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_ extends HomeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns whichever notifier was current, so the registration in init_
        // lands on this fragment's own notifier. Restoring the old one afterwards leaves other
        // components' notifiers untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first so that mPrefManager and mUtils are already set when HomeFragment's
        // onCreate executes.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView has run and again after onDestroyView, so callers must
     * handle a missing view.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // The base class inflates the layout; only the returned root is kept, as the search scope
        // for findViewById.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the base teardown so later lookups return null instead of views from a
        // destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mPrefManager = PrefManager_.getInstance_(getActivity());
        mUtils = Utils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated; it calls onViewChanged on the listener registered in
        // init_, which is this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the inflated layout lacks that id, and each cast assumes the
        // widget has the stated type.
        mWithoutSoundTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_without_sound));
        mCancelCallImageView = ((ImageView) hasViews.findViewById(R.id.fragment_chat_imageView_cancel_call_sip));
        mWithoutSoundImageView = ((ImageView) hasViews.findViewById(R.id.fragment_sip_imageView_without_sound_stream));
        mDynamicImageView = ((ImageView) hasViews.findViewById(R.id.fragment_sip_imageView_dynamic));
        mStatusTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_status));
        mOperatorPhoto = ((CircularImageView) hasViews.findViewById(R.id.fragment_sip_image));
        mBlackCover = ((ImageView) hasViews.findViewById(R.id.black_cover));
        mLogoImageView = ((ImageView) hasViews.findViewById(R.id.fragment_home_toolbar_logo_image_view));
        mSipLayout = ((RelativeLayout) hasViews.findViewById(R.id.fragment_sip_layout));
        mVideoTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_video));
        mDynamicTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_dynamic));
        mVideoImageView = ((ImageView) hasViews.findViewById(R.id.fragment_sip_imageView_video_stream));
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar_home));
        mConnectionTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_connection));
        // A click handler is attached only when its view was found, so a layout without that id
        // simply gets no handler.
        if (mWithoutSoundImageView!= null) {
            mWithoutSoundImageView.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.onClickWithoutSound();
                }

            });
        }
        if (mDynamicImageView!= null) {
            mDynamicImageView.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.onClickDynamic();
                }

            });
        }
        if (mVideoImageView!= null) {
            mVideoImageView.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.onClickVideoStream();
                }

            });
        }
        if (mCancelCallImageView!= null) {
            mCancelCallImageView.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    HomeFragment_.this.clickCancelSip();
                }

            });
        }
        // Called last, after every field is bound and every handler is set, so initView can use
        // all of them.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HomeFragment>
    {


        /**
         * Building the subclass ensures the onCreate and onViewChanged wiring runs; args holds
         * whatever the builder collected.
         */
        @Override
        public HomeFragment build() {
            HomeFragment_ fragment_ = new HomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
