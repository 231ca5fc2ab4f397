/*
 * Extends NewsDetailedFragment so that a news article screen and the call controls in its layout
 * are found by id and wired to handlers. onCreate runs init_, which registers this fragment with
 * its own notifier and fetches the PrefManager_ instance for the activity. onCreateView keeps the
 * root view, and onViewCreated fires the notifier. Its onViewChanged binds twenty-one view fields,
 * sets click listeners on five of them and calls initViews last. FragmentBuilder_ builds instances
 * with an argument Bundle.
 */
package com.velnebex.smart24.ui.fragment;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.velnebex.smart24.R;
import com.velnebex.smart24.manager.PrefManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsDetailedFragment_ extends NewsDetailedFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the registration made in init_, and is fired once per onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by the superclass's onCreateView. It is null before that call and after
     * onDestroyView, and then findViewById returns null for every id.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on this fragment's notifier, so it is swapped in until super.onCreate
        // has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the previously current notifier, so later registrations elsewhere do not reach
        // this fragment.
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
        // Cleared before the superclass's teardown, so no lookup can reach the destroyed hierarchy
        // through this field.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is set here because the fragment is attached before onCreate.
        mPrefManager = PrefManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root is already stored, so onViewChanged searches the inflated article layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view whose class does not match its cast throws ClassCastException here, during
        // onViewCreated. An id absent from the layout only leaves its field null.
        mTitleTextView = ((TextView) hasViews.findViewById(R.id.fragment_news_detailed_title_text));
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        mTitleToolbar = ((TextView) hasViews.findViewById(R.id.toolbar_title_text_view));
        mDialogButton = ((FloatingActionButton) hasViews.findViewById(R.id.fragment_news_detailed_new_dialog_button));
        mDateTextView = ((TextView) hasViews.findViewById(R.id.fragment_news_detailed_date_text));
        mWebView = ((WebView) hasViews.findViewById(R.id.fragment_news_detailed_description_web_view));
        mImageView = ((ImageView) hasViews.findViewById(R.id.fragment_news_detailed_image));
        mVideoImageView = ((ImageView) hasViews.findViewById(R.id.fragment_sip_imageView_video_stream));
        mWithoutSoundImageView = ((ImageView) hasViews.findViewById(R.id.fragment_sip_imageView_without_sound_stream));
        mDynamicImageView = ((ImageView) hasViews.findViewById(R.id.fragment_sip_imageView_dynamic));
        // mBlackCover is bound to a field, but no listener is set on it in this class.
        mBlackCover = ((ImageView) hasViews.findViewById(R.id.black_cover));
        mCancelCallImageView = ((ImageView) hasViews.findViewById(R.id.fragment_chat_imageView_cancel_call_sip));
        mOperatorPhoto = ((CircularImageView) hasViews.findViewById(R.id.fragment_sip_image));
        mDialogExpertTypeLayout = ((RelativeLayout) hasViews.findViewById(R.id.dialog_expert_type_layout));
        mConnectionTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_connection));
        mStatusTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_status));
        mVideoTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_video));
        mWithoutSoundTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_without_sound));
        mDynamicTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_dynamic));
        mSipLayout = ((RelativeLayout) hasViews.findViewById(R.id.fragment_sip_layout));
        mExpertRelativeLayout = ((ConstraintLayout) hasViews.findViewById(R.id.dialog_expert_type_relativeLayout_background));
        // A listener is attached only to views the layout has.
        if (mDialogButton != null) {
            mDialogButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NewsDetailedFragment_.this.onClickChat();
                }

            });
        }
        // Clicks arrive on the main thread, so each handler runs there.
        if (mDynamicImageView != null) {
            mDynamicImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NewsDetailedFragment_.this.onClickDynamic();
                }

            });
        }
        if (mWithoutSoundImageView != null) {
            mWithoutSoundImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NewsDetailedFragment_.this.onClickWithoutSound();
                }

            });
        }
        if (mVideoImageView != null) {
            mVideoImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NewsDetailedFragment_.this.onClickVideoStream();
                }

            });
        }
        // None of these handlers is overridden in this class, so each click runs the superclass's
        // method directly.
        if (mCancelCallImageView != null) {
            mCancelCallImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NewsDetailedFragment_.this.clickCancelSip();
                }

            });
        }
        // Runs last, so it finds every field bound and every listener set.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NewsDetailedFragment>
    {

        @Override
        public NewsDetailedFragment build() {
            // Passes on whatever arguments the builder collected; this class reads none of them.
            NewsDetailedFragment_ fragment_ = new NewsDetailedFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
