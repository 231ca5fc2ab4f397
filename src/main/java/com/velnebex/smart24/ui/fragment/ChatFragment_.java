/*
 * Ties ChatFragment into AndroidAnnotations view and bean injection and moves its UI updates onto
 * the main thread. onCreate registers the fragment for view callbacks and sets the download
 * manager, preference manager and utility beans. After the view is created, onViewChanged binds 29
 * views of the chat, stream and call panels by id, sends their clicks to the parent's handlers,
 * and then calls initViews. The message, dialog and bus-event methods below each post the parent's
 * version through handler_, so callers on any thread reach the views from the UI thread.
 * contentView_ is set by onCreateView, cleared by onDestroyView, and is the only place
 * findViewById searches.
 */
package com.velnebex.smart24.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.otto.Subscribe;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.common.Utils_;
import com.velnebex.smart24.events.DialogEvents;
import com.velnebex.smart24.manager.FileDownloadManager_;
import com.velnebex.smart24.manager.PrefManager_;
import com.velnebex.smart24.model.api.Message;

import java.util.List;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatFragment_ extends ChatFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Carries the listener that init_ registers; onViewCreated fires it with this fragment as the
     * view source.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; null before that call and after onDestroyView.
     */
    private View contentView_;
    /**
     * Bound to the main looper when the fragment object is built, so every post below runs on the
     * UI thread regardless of the caller's thread.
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
     * Null while contentView_ is unset, which makes the lookups in onViewChanged return null, so
     * the listener guards skip those views.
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
        // Stored as returned by the parent; a null here turns every later lookup into null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Only the root reference is cleared; the view fields bound in onViewChanged keep their
        // values.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // All three beans come from getActivity() during onCreate, before the parent's onCreate
        // runs, so the parent can use them there.
        mDownloadManager = FileDownloadManager_.getInstance_(getActivity());
        mPrefManager = PrefManager_.getInstance_(getActivity());
        mUtils = Utils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so binding and initViews come after any setup the
        // parent does there.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is cast to the type declared in the parent; a layout view of another type
        // with the same id would throw ClassCastException here.
        mBlackCover = ((ImageView) hasViews.findViewById(R.id.black_cover));
        mCancelCallImageView = ((ImageView) hasViews.findViewById(R.id.fragment_chat_imageView_cancel_call_sip));
        mChatLayout = ((RelativeLayout) hasViews.findViewById(R.id.chatLayout));
        mConnectionTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_connection));
        mDynamicImageView = ((ImageView) hasViews.findViewById(R.id.fragment_sip_imageView_dynamic));
        mDynamicTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_dynamic));
        mErrorTextView = ((TextView) hasViews.findViewById(R.id.errorView));
        mFixedAspectRatioFrameLayout = ((ViewGroup) hasViews.findViewById(R.id.aspectRatioFrameLayout));
        mInputText = ((EditText) hasViews.findViewById(R.id.fragment_chat_send_text));
        mLoadingView = ((CircularProgressView) hasViews.findViewById(R.id.loadingView));
        mMakeScreen = ((ImageView) hasViews.findViewById(R.id.fragment_chat_imageView_switch_camera));
        mNoMessagesText = ((TextView) hasViews.findViewById(R.id.fragment_chat_no_messages_text));
        mOperatorPhoto = ((CircularImageView) hasViews.findViewById(R.id.fragment_sip_image));
        mRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.contentView));
        mSendLayout = ((RelativeLayout) hasViews.findViewById(R.id.fragment_chat_send_Layout));
        mSipFromStream = ((ImageView) hasViews.findViewById(R.id.fragment_chat_imageView_cancel_video_stream));
        mSipLayout = ((RelativeLayout) hasViews.findViewById(R.id.fragment_sip_layout));
        mStatusTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_status));
        mStreamRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.stream_contentView_chat));
        mStreamRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.fragment_chat_layout_stream));
        mTeamViewerButton = ((Button) hasViews.findViewById(R.id.fragment_chat_utility_button));
        mTitleToolbar = ((TextView) hasViews.findViewById(R.id.toolbar_title_text_view));
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        mVideoAudio = ((ImageView) hasViews.findViewById(R.id.fragment_chat_imageView_video_audio));
        mVideoImageView = ((ImageView) hasViews.findViewById(R.id.fragment_sip_imageView_video_stream));
        mVideoStream = ((ImageView) hasViews.findViewById(R.id.fragment_chat_imageView_video_stream));
        mVideoTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_video));
        mWithoutSoundImageView = ((ImageView) hasViews.findViewById(R.id.fragment_sip_imageView_without_sound_stream));
        mWithoutSoundTextView = ((TextView) hasViews.findViewById(R.id.fragment_sip_textView_without_sound));
        // A listener is attached only to views the layout has.
        if (mMakeScreen != null) {
            mMakeScreen.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChatFragment_.this.switchCamera();
                }

            });
        }
        if (mVideoStream != null) {
            mVideoStream.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChatFragment_.this.videoStream();
                }

            });
        }
        if (mVideoAudio != null) {
            mVideoAudio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChatFragment_.this.cancelAudioStream();
                }

            });
        }
        if (mSipFromStream != null) {
            mSipFromStream.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChatFragment_.this.onSipFromStream();
                }

            });
        }
        if (mDynamicImageView != null) {
            mDynamicImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChatFragment_.this.onClickDynamic();
                }

            });
        }
        if (mWithoutSoundImageView != null) {
            mWithoutSoundImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChatFragment_.this.onClickWithoutSound();
                }

            });
        }
        if (mTeamViewerButton != null) {
            mTeamViewerButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChatFragment_.this.onClickTeamViewer();
                }

            });
        }
        {
            // The send button has no field; it is looked up only to attach the click handler, so
            // code elsewhere cannot reach it through a field.
            View view = hasViews.findViewById(R.id.fragment_chat_send_btn);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ChatFragment_.this.onSendMessageClick();
                    }

                });
            }
        }
        if (mCancelCallImageView != null) {
            mCancelCallImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChatFragment_.this.clickCancelSip();
                }

            });
        }
        if (mVideoImageView != null) {
            mVideoImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChatFragment_.this.callStream();
                }

            });
        }
        // Runs last, so it finds every field bound and every listener set.
        initViews();
    }

    // @UiThread: each call is posted to the main looper, also when made on the main thread.
    @Override
    public void showDialogMessage(final String text) {
        // The text is captured as a final local, so the queued call shows the value passed at call
        // time, even if the caller changes its variable afterward.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ChatFragment_.super.showDialogMessage(text);
            }

        });
    }

    @Override
    public void onDialogResult(final Constants.DialogResult dialogResult, final Object... result) {
        // The varargs arrive as one array, and that same array reference is handed to the parent
        // when the runnable runs.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ChatFragment_.super.onDialogResult(dialogResult, result);
            }

        });
    }

    @Override
    public void showCloseChatDialog(final boolean byExpert) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ChatFragment_.super.showCloseChatDialog(byExpert);
            }

        });
    }

    @Override
    public void addMessage(final Message message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // Posts run in the order they are queued. For example, addMessage(a) followed by
                // notifyDataSetChanged() from a worker thread reaches the parent as addMessage(a),
                // then notifyDataSetChanged().
                ChatFragment_.super.addMessage(message);
            }

        });
    }

    @Override
    public void notifyDataSetChanged() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ChatFragment_.super.notifyDataSetChanged();
            }

        });
    }

    @Override
    public void updateMessage(final Message message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ChatFragment_.super.updateMessage(message);
            }

        });
    }

    @Override
    public void setData(final List<Message> data) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // The list reference itself is queued, so changes the caller makes to that list
                // before the post runs are visible to the parent's setData.
                ChatFragment_.super.setData(data);
            }

        });
    }

    @Override
    public void rateSent() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // Returns at once; the parent's rateSent runs later on the main looper.
                ChatFragment_.super.rateSent();
            }

        });
    }

    // Otto reads the registered object's own class only, so its bus methods are declared
    // again here.
    @Subscribe
    @Override
    public void onReceivedMessage(final DialogEvents.DialogNewMessageEvents event) {
        // The bus delivers the event here, and the parent's handler then runs on the main looper,
        // so it may touch views whatever thread posted the event.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ChatFragment_.super.onReceivedMessage(event);
            }

        });
    }

    @Subscribe
    @Override
    public void onDialogClosed(final DialogEvents.DialogClosedEvents event) {
        // Like onReceivedMessage, the closed-dialog event is re-queued to the main looper before
        // the parent handles it.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ChatFragment_.super.onDialogClosed(event);
            }

        });
    }

    @Override
    public void onDialogCreated() {
        // Not marked @Subscribe, so the bus never calls it; it is only a direct call whose parent
        // body is moved to the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ChatFragment_.super.onDialogCreated();
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ChatFragment>
    {

        @Override
        public ChatFragment build() {
            // Builds the injecting subclass with the builder's argument Bundle; only instances of
            // this class get the view binding and main-thread posting.
            ChatFragment_ fragment_ = new ChatFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
