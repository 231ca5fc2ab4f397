/*
 * Connects ClientServiceFragment to AndroidAnnotations view and bean injection and posts its
 * loading, error and success updates to the main thread. onCreate registers for view callbacks and
 * sets the preference and utility beans. When the view is created, onViewChanged binds the service
 * list, reveal dialog and call panel by id, attaches click and checkbox handlers, and then calls
 * initViews. contentView_, which is set in onCreateView and cleared in onDestroyView, is the only
 * root findViewById searches. The four status methods below queue the parent's versions on
 * handler_, so they can be called from any thread.
 */
package com.velnebex.smart24.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import io.codetail.widget.RevealLinearLayout;

public final class ClientServiceFragment_ extends ClientServiceFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener that init_ registers; notified from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Tied to the main looper, so the queued status updates always run on the UI thread.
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

    /**
     * Returns null while there is no root view, so the guards in onViewChanged then skip every
     * listener.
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
        // Kept exactly as the parent returns it; a null makes all later lookups null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the root only; the bound fields still point at their old views.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fetched with getActivity() during onCreate, before the parent's onCreate, so both beans
        // are ready for it.
        mPrefManager = PrefManager_.getInstance_(getActivity());
        mUtils = Utils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent's onViewCreated runs before the notify, so binding and initViews follow it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mActiveLayout and mActiveServiceLayout receive the same id, so both fields hold one
        // view.
        mActiveLayout = ((RelativeLayout) hasViews.findViewById(R.id.fragment_client_service_active_serveces));
        mActiveServiceLayout = ((RelativeLayout) hasViews.findViewById(R.id.fragment_client_service_active_serveces));
        mErrorServiceLayout = ((RelativeLayout) hasViews.findViewById(R.id.fragment_client_service_error_layout));
        mServiceLayout = ((RelativeLayout) hasViews.findViewById(R.id.fragment_client_service_active_service_layout));
        mRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.contentView));
        // mAutoCheckBox and mProlongCheckbox share this id as well, so they are the same checkbox,
        // and it is the one the checked-change listener goes on below.
        mAutoCheckBox = ((CheckBox) hasViews.findViewById(R.id.fragment_client_service_auto_checkbox));
        mProlongCheckbox = ((CheckBox) hasViews.findViewById(R.id.fragment_client_service_auto_checkbox));
        mButton = ((Button) hasViews.findViewById(R.id.fragment_clientService_button));
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        mTitleToolbar = ((TextView) hasViews.findViewById(R.id.toolbar_title_text_view));
        // Cast to RelativeLayout, so the view with this id in this layout must be a RelativeLayout
        // or this line throws ClassCastException.
        mLoadingService = ((RelativeLayout) hasViews.findViewById(R.id.loadingView));
        mNewChat = ((ImageView) hasViews.findViewById(R.id.fragment_clien_service_new_chat_image));
        mRevealLinearLayout = ((RevealLinearLayout) hasViews.findViewById(R.id.dialog_expert_revealLinearLayout));
        mDialogExpertTypeLayout = ((RelativeLayout) hasViews.findViewById(R.id.dialog_expert_type_layout));
        mExpertRelativeLayout = ((ConstraintLayout) hasViews.findViewById(R.id.dialog_expert_type_relativeLayout_background));
        mSipLayout = ((RelativeLayout) hasViews.findViewById(R.id.fragment_sip_layout));
        mWithoutSoundImageView = ((ImageView) hasViews.findViewById(R.id.fragment_sip_imageView_without_sound_stream));
        mVideoImageView = ((ImageView) hasViews.findViewById(R.id.fragment_sip_imageView_video_stream));
        mDynamicImageView = ((ImageView) hasViews.findViewById(R.id.fragment_sip_imageView_dynamic));
        mCancelCallImageView = ((ImageView) hasViews.findViewById(R.id.fragment_chat_imageView_cancel_call_sip));
        mWithoutSoundTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_without_sound));
        mVideoTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_video));
        mDynamicTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_dynamic));
        mOperatorPhoto = ((CircularImageView) hasViews.findViewById(R.id.fragment_sip_image));
        mConnectionTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_connection));
        mStatusTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_status));
        mBlackCover = ((ImageView) hasViews.findViewById(R.id.black_cover));
        // A listener is attached only to views the layout has.
        if (mNewChat != null) {
            mNewChat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ClientServiceFragment_.this.onClickNewChat();
                }

            });
        }
        {
            // The how-it-works button has no field; it is looked up only to attach its handler.
            View view = hasViews.findViewById(R.id.fragment_client_service_how_button);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ClientServiceFragment_.this.onClickHowItWork();
                    }

                });
            }
        }
        if (mButton != null) {
            mButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ClientServiceFragment_.this.onClickProlongButton();
                }

            });
        }
        if (mDynamicImageView != null) {
            mDynamicImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ClientServiceFragment_.this.onClickDynamic();
                }

            });
        }
        if (mWithoutSoundImageView != null) {
            mWithoutSoundImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ClientServiceFragment_.this.onClickWithoutSound();
                }

            });
        }
        if (mVideoImageView != null) {
            mVideoImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ClientServiceFragment_.this.onClickVideoStream();
                }

            });
        }
        if (mCancelCallImageView != null) {
            mCancelCallImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ClientServiceFragment_.this.clickCancelSip();
                }

            });
        }
        {
            CompoundButton view = ((CompoundButton) hasViews.findViewById(R.id.fragment_client_service_auto_checkbox));
            if (view != null) {
                // The new checked state is not forwarded; onClickAutoProlong takes no argument.
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ClientServiceFragment_.this.onClickAutoProlong();
                    }

                });
            }
        }
        // Runs last, so it finds every field bound and every listener set.
        initViews();
    }

    // @UiThread: each call is posted to the main looper, also when made on the main thread.
    @Override
    public void showLoading(final boolean pullToRefresh) {
        // The flag is captured at call time; the parent's showLoading receives it when the post
        // runs.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ClientServiceFragment_.super.showLoading(pullToRefresh);
            }

        });
    }

    @Override
    public void showLoadingService(final boolean pullToRefresh) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ClientServiceFragment_.super.showLoadingService(pullToRefresh);
            }

        });
    }

    @Override
    public void showError(final String s) {
        // Error text is queued as given; the parent receives the same string later on the main
        // looper.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ClientServiceFragment_.super.showError(s);
            }

        });
    }

    @Override
    public void showSuccessProlong() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // Returns immediately; the parent's showSuccessProlong runs after any posts queued
                // earlier.
                ClientServiceFragment_.super.showSuccessProlong();
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClientServiceFragment>
    {

        @Override
        public ClientServiceFragment build() {
            // Returns the injecting subclass with the builder's argument Bundle, typed as the
            // parent class.
            ClientServiceFragment_ fragment_ = new ClientServiceFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
