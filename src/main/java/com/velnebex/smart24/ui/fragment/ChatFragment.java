/*
 * Runs the support chat screen: messages from the presenter fill a list, and the user can move to
 * a SIP audio call or to an RTMP camera stream that shows a second, overlay chat list. Click
 * handlers, lifecycle methods and library callbacks share the flags mIsSipCalled, mIsStreamCalled,
 * mIsInitStream, mIsChatOpened and mIsCloseChat, so the screen's mode is their combined state.
 * onCreate reads the start mode from the arguments, onStart opens the SIP manager and profile, and
 * initViews sets up the lists, loads messages and then starts a stream or a call if that mode was
 * asked for. onResume registers the proximity sensor, a broadcast receiver and the back-key
 * handler, and onPause undoes the first two. The presenter reports back through the ChatView
 * methods such as addMessage, setData, showCommunicationResult and rateSent.
 */
package com.velnebex.smart24.ui.fragment;

import android.Manifest;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.net.sip.SipAudioCall;
import android.net.sip.SipException;
import android.net.sip.SipManager;
import android.net.sip.SipProfile;
import android.net.sip.SipRegistrationListener;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.OnClick;

import com.github.faucamp.simplertmp.RtmpHandler;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.otto.Subscribe;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.common.Logger;
import com.velnebex.smart24.common.Utils;
import com.velnebex.smart24.events.DialogEvents;
import com.velnebex.smart24.exception.NoNetworkException;
import com.velnebex.smart24.interfaces.OnClickMessage;
import com.velnebex.smart24.interfaces.OnDialogResult;
import com.velnebex.smart24.manager.FileDownloadManager;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.model.api.Message;
import com.velnebex.smart24.receiver.DownloadReceiver;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.adapter.ChatAdapter;
import com.velnebex.smart24.ui.adapter.StreamChatAdapter;
import com.velnebex.smart24.ui.dialog.InformationDialog;
import com.velnebex.smart24.ui.dialog.InformationDialog_;
import com.velnebex.smart24.ui.presenter.ChatPresenter;
import com.velnebex.smart24.ui.presenter.view.ChatView;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.ossrs.yasea.SrsCameraView;
import net.ossrs.yasea.SrsEncodeHandler;
import net.ossrs.yasea.SrsPublisher;
import net.ossrs.yasea.SrsRecordHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fragment is itself the listener for SIP registration, RTMP, encoder, recorder, proximity
 * sensor, dialog results and message clicks, so all of those callbacks land in the methods below.
 */
@EFragment
public class ChatFragment
        extends BaseLceFragment<View, List<Message>, ChatView, ChatPresenter> implements ChatView, OnDialogResult, OnClickMessage, SensorEventListener, RtmpHandler.RtmpListener,
        SrsEncodeHandler.SrsEncodeListener, SrsRecordHandler.SrsRecordListener, SipRegistrationListener {
    /**
     * While the fragment is resumed, a receiver for this action is registered with priority 1 and
     * aborts the broadcast, so an ordered broadcast with this action stops there and does not
     * reach receivers of lower priority.
     */
    public static final String ACTION_ABORT_NOTIFICATION_RECEIVER = "com.velnebex.smart24.ui.fragment.ChatFragment.ABORT_NOTIFICATION";

    /**
     * A DownloadReceiver is registered for this action after the support downloads start.
     */
    public static final String BROADCAST = DownloadManager.ACTION_DOWNLOAD_COMPLETE;

    @ViewById(R.id.black_cover) ImageView mBlackCover;
    /**
     * Created in code by initiateStream and placed inside mFixedAspectRatioFrameLayout, not bound
     * from the layout.
     */
    SrsCameraView mCameraView;
    @ViewById(R.id.fragment_chat_imageView_cancel_call_sip) ImageView mCancelCallImageView;
    private ChatAdapter mChatAdapter;
    @ViewById(R.id.chatLayout) RelativeLayout mChatLayout;
    /**
     * Injected by injectDependencies and handed back from createPresenter.
     */
    @Inject ChatPresenter mChatPresenter;
    private MenuItem mCloseDialogMenuItem;
    @ViewById(R.id.fragment_sip_textView_connection) TextView mConnectionTextView;
    private InformationDialog mDialog;
    @Bean FileDownloadManager mDownloadManager;
    /**
     * The five drawables below are filled by the ButterKnife view binder, not by the view
     * injection used for the views.
     */
    @BindDrawable(R.drawable.ic_dynamic_stream_checked) Drawable mDynamicCheckedDrawable;
    @BindDrawable(R.drawable.ic_dynamic_stream) Drawable mDynamicDrawable;
    @ViewById(R.id.fragment_sip_imageView_dynamic) ImageView mDynamicImageView;
    @ViewById(R.id.fragment_sip_textView_dynamic) TextView mDynamicTextView;
    @ViewById(R.id.errorView) TextView mErrorTextView;
    @ViewById(R.id.aspectRatioFrameLayout) ViewGroup mFixedAspectRatioFrameLayout;
    @BindDrawable(R.drawable.ic_phone_green_small) Drawable mGreenPhoneDrawable;
    @ViewById(R.id.fragment_chat_send_text) EditText mInputText;
    /**
     * Refreshed by changeModeButton in initViews and in each onResume; it sets the utility
     * button's label and chooses between launching and downloading in onDialogResult.
     */
    private boolean mIsTeamViewerInstalled;
    @ViewById(R.id.loadingView) CircularProgressView mLoadingView;
    @ViewById(R.id.fragment_chat_imageView_switch_camera) ImageView mMakeScreen;
    @ViewById(R.id.fragment_chat_no_messages_text) TextView mNoMessagesText;
    private BroadcastReceiver mNotificationReceiver;
    @ViewById(R.id.fragment_sip_image) CircularImageView mOperatorPhoto;
    @Bean PrefManager mPrefManager;
    /**
     * Null until initiateStream runs. switchCamera, onConfigurationChanged, makeStream and
     * cancelStreamCall call it directly, so they need the stream to have been set up first.
     */
    private SrsPublisher mPublisher;
    @ViewById(R.id.contentView) RecyclerView mRecyclerView;
    @BindDrawable(R.drawable.ic_cancel_call_mini_stream) Drawable mRedPhoneDrawable;
    @ViewById(R.id.fragment_chat_send_Layout) RelativeLayout mSendLayout;
    private Sensor mSensor;
    private SensorManager mSensorManager;
    private SipAudioCall.Listener mSipAudioCallListener;
    private MenuItem mSipCallMenuItem;
    @ViewById(R.id.fragment_chat_imageView_cancel_video_stream) ImageView mSipFromStream;
    @ViewById(R.id.fragment_sip_layout) RelativeLayout mSipLayout;
    @ViewById(R.id.fragment_sip_textView_status) TextView mStatusTextView;
    private StreamChatAdapter mStreamChatAdapter;
    @ViewById(R.id.stream_contentView_chat) RecyclerView mStreamRecyclerView;
    @ViewById(R.id.fragment_chat_layout_stream) RelativeLayout mStreamRelativeLayout;
    @ViewById(R.id.fragment_chat_utility_button) Button mTeamViewerButton;
    @ViewById(R.id.toolbar_title_text_view) TextView mTitleToolbar;
    @ViewById(R.id.toolbar) Toolbar mToolbar;
    @Bean Utils mUtils;
    @ViewById(R.id.fragment_chat_imageView_video_audio) ImageView mVideoAudio;
    private MenuItem mVideoCamMenuItem;
    @ViewById(R.id.fragment_sip_imageView_video_stream) ImageView mVideoImageView;
    @ViewById(R.id.fragment_chat_imageView_video_stream) ImageView mVideoStream;
    @ViewById(R.id.fragment_sip_textView_video) TextView mVideoTextView;
    @BindDrawable(R.drawable.ic_without_sound_stream) Drawable mWithoutSound;
    @BindDrawable(R.drawable.ic_without_sound_stream_checked) Drawable mWithoutSoundChecked;
    @ViewById(R.id.fragment_sip_imageView_without_sound_stream) ImageView mWithoutSoundImageView;
    @ViewById(R.id.fragment_sip_textView_without_sound) TextView mWithoutSoundTextView;
    /**
     * Text to prefill the input box; it must be set through setMessage before the views are
     * injected, as initViews copies it only once.
     */
    public String message;
    private final String TAG = getClass().getName();
    /**
     * Starts false; cancelAudioStream flips it and passes the new value to the publisher.
     */
    private boolean mIsMicOn = false;
    /**
     * Set when the user sends a message or starts a stream, cleared when the close-chat dialog
     * opens; cancelStreamCall asks about continuing the chat only while it is true.
     */
    private boolean mIsChatOpened = false;
    /**
     * Makes initiateStream run once per fragment, and tells onDestroy whether there is a publisher
     * to stop.
     */
    private boolean mIsInitStream = false;
    private boolean mIsDynamic = false;
    private SipManager mSipManager = null;
    private SipProfile mSipProfile = null;
    private SipAudioCall mCall = null;
    /**
     * Chosen in onCreate and read by initViews to start in chat, stream or SIP mode.
     */
    private int mState = Constants.CHAT_SCREEN;
    /**
     * Set when the user declines to continue the chat after a stream; rateSent then leaves the
     * screen instead of just hiding the close menu item.
     */
    private boolean mIsCloseChat = false;
    /**
     * True from the start of initiateCall until cancelSipCall or the call-ended callback;
     * onSensorChanged only shows the black cover while it is true.
     */
    private boolean mIsSipCalled = false;
    /**
     * True between makeStream and cancelStreamCall; while it is set, the back key ends the stream
     * rather than leaving the screen.
     */
    private boolean mIsStreamCalled = false;
    /**
     * The last text the user sent, kept so showCommunicationResult can resend it; the empty string
     * means there is nothing to resend.
     */
    private String mLastMessage = "";
    boolean isOpened = false;

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Passes the current camera id to the publisher, which switches away from it; a stream must
     * already be set up.
     */
    @Click(R.id.fragment_chat_imageView_switch_camera) void switchCamera() {
        mPublisher.switchCamera(mPublisher.getCamraId());
    }

    @Click(R.id.fragment_chat_imageView_video_stream) void videoStream() {
        cancelStreamCall();
    }

    /**
     * Does nothing before a stream is set up. Each tap flips the microphone; the plain icon is
     * shown while the mic is on and the checked icon while it is off.
     */
    @Click(R.id.fragment_chat_imageView_video_audio) void cancelAudioStream() {
        if (mPublisher != null) {
            mIsMicOn = !mIsMicOn;
            mPublisher.setMicEnabled(mIsMicOn);
            if (mIsMicOn) {
                mVideoAudio.setImageResource(R.drawable.ic_without_sound_mini_stream);
            } else {
                mVideoAudio.setImageResource(R.drawable.ic_without_sound_mini_stream_checked);
            }
        }
    }

    /**
     * Toggles a SIP call from the stream controls. With a call running, it ends the call and shows
     * the green phone; otherwise, on a SIP-capable device, it starts one and shows the red phone
     * once mIsSipCalled is set. The speaker mode then goes to the call, or SIP is rebuilt through
     * restartSip when no call object exists, and if a call is now active the stream microphone is
     * flipped.
     */
    @Click(R.id.fragment_chat_imageView_cancel_video_stream) void onSipFromStream() {
        boolean speakMode = false;

        if (mIsSipCalled) {
            mSipFromStream.setImageDrawable(mGreenPhoneDrawable);
            speakMode = false;
            cancelSipCall();
        } else {
            if (Utils.isSipAvailable(getActivity().getApplicationContext())) {
                callSip();
                if (mIsSipCalled) {
                    mSipFromStream.setImageDrawable(mRedPhoneDrawable);
                    speakMode = true;
                }

            }
        }

        if (mCall != null) {
            mCall.setSpeakerMode(speakMode);
        } else {
            restartSip();
        }
        if (mIsSipCalled) {
            cancelAudioStream();
        }
    }

    /**
     * Ends any call, unregisters and closes the profile, and clears mSipManager so
     * initializeManager makes a fresh manager before the call is placed again; a SipException from
     * unregistering is only printed.
     */
    public void restartSip() {
        try {
            cancelSipCall();
            if (mSipManager != null) {
                mSipManager.unregister(mSipProfile, this);
                closeLocalProfile();
                mSipManager = null;
            }
            initializeManager();
            initiateCall();
        } catch (SipException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips speakerphone on the running call and shows the checked icon while it is on; with no
     * call object only a toast is shown.
     */
    @Click(R.id.fragment_sip_imageView_dynamic) void onClickDynamic() {
        if (mCall != null) {
            mIsDynamic = !mIsDynamic ? true : false;
            mCall.setSpeakerMode(mIsDynamic);
            if (mIsDynamic) {
                mDynamicImageView.setImageDrawable(mDynamicCheckedDrawable);
            } else {
                mDynamicImageView.setImageDrawable(mDynamicDrawable);
            }
        } else {
            Toast.makeText(getActivity(), "Sip Manager не может подключиться к сети", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * The icon is chosen from isMuted after toggling, so it follows the call's actual mute state
     * rather than a local flag.
     */
    @Click(R.id.fragment_sip_imageView_without_sound_stream) void onClickWithoutSound() {
        if (mCall != null) {
            mCall.toggleMute();
            if (mCall.isMuted()) {
                mWithoutSoundImageView.setImageDrawable(mWithoutSoundChecked);
            } else {
                mWithoutSoundImageView.setImageDrawable(mWithoutSound);
            }
        } else {
            Toast.makeText(getActivity(), "Sip Manager не может подключиться к сети", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * The dialog only explains what will happen; the launch or download itself runs in
     * onDialogResult when the user confirms.
     */
    @Click(R.id.fragment_chat_utility_button) void onClickTeamViewer() {
        showDialogMessage(
                mIsTeamViewerInstalled ? getString(R.string.team_viewer_run_tip) : getString(R.string.team_viewer_install_tip));
    }

    /**
     * Empty input is ignored. With a network, the text is sent, remembered in mLastMessage for a
     * later resend and the box is cleared; without one, an error is shown and the text stays. The
     * keyboard is hidden in both cases.
     */
    @Click(R.id.fragment_chat_send_btn) void onSendMessageClick() {
        if (!mInputText.getText().toString().isEmpty()) {
            if (mUtils.isNetworkConnected()) {
                mIsChatOpened = true;
                mChatPresenter.sendMessage(mPrefManager.getUid(), mInputText.getText().toString(), false, 0);
                mLastMessage = mInputText.getText().toString();
                mInputText.setText("");
            } else {
                showError(new NoNetworkException(getString(R.string.no_network_message)), false);
            }
            mUtils.hideSoftKeyboard(getActivity());
        }
    }

    @Click(R.id.fragment_chat_imageView_cancel_call_sip) protected void clickCancelSip() {
        cancelSipCall();
    }

    @Click(R.id.fragment_sip_imageView_video_stream) protected void callStream() {
        clickedStream();
    }

    /**
     * Needs both CAMERA and RECORD_AUDIO; without them it only requests the permissions, and the
     * stream starts on a later call once both are granted. With them, it sets up the publisher
     * once, shows the stream overlay, posts a start message to the chat, starts publishing and
     * animates the stream controls into view.
     */
    private void clickedStream() {
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            mTeamViewerButton.setVisibility(View.GONE);
            if (!mIsInitStream) {
                mIsInitStream = true;
                initiateStream();
            }
            mStreamRelativeLayout.setVisibility(View.VISIBLE);
            mIsChatOpened = true;
            mChatPresenter.sendMessage(mPrefManager.getUid(), "Start stream", false, 1);
            makeStream();

            // slide the stream controls in from above
            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, -100.0f, 14.0f);
            // Fill-after keeps the controls at the animation's end offset once the 400 ms slide is
            // over, instead of snapping back to the layout position.
            animation.setFillAfter(true);
            animation.setFillEnabled(true);
            animation.setDuration(400);
            animation.setRepeatCount(0);
            changeStreamViewsVisibility(View.VISIBLE);
            mMakeScreen.startAnimation(animation);
            mVideoStream.startAnimation(animation);
            mVideoAudio.startAnimation(animation);
            mSipFromStream.startAnimation(animation);
            // If a SIP call was already running before the stream opened, the phone button starts
            // in its hang-up state.
            if (mIsSipCalled) {
                mSipFromStream.setImageDrawable(mRedPhoneDrawable);
            }
        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO }, 0);
        }
    }

    /**
     * Encoding and recording are stopped before the publisher gets the new orientation; it needs a
     * stream to have been set up.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPublisher.stopEncode();
        mPublisher.stopRecord();
        mPublisher.setScreenOrientation(newConfig.orientation);

    }

    /**
     * Used by all four RTMP error callbacks: shows the error text, then stops publishing and
     * recording, and any exception raised while doing so is dropped so the callback itself never
     * throws.
     */
    private void handleException(Exception e) {
        try {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            mPublisher.stopPublish();
            mPublisher.stopRecord();
        } catch (Exception e1) {
        }
    }

    /**
     * Chat mode is the default; when arguments exist, the mode stored under STREAM_OR_SIP_SCREEN
     * replaces it.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mState = Constants.CHAT_SCREEN;
        Bundle bundle = getArguments();
        if (bundle != null) {
            mState = bundle.getInt(Constants.STREAM_OR_SIP_SCREEN);
        }
    }

    /**
     * The SIP manager is opened only once USE_SIP is granted; otherwise the permission is
     * requested and SIP stays closed until the next start. Each start opens the profile again, and
     * initializeLocalProfile closes the previous one first.
     */
    @Override public void onStart() {
        super.onStart();

        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.USE_SIP) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(),
                    new String[] { Manifest.permission.USE_SIP }, 0);
        } else {
            initializeManager();
        }
    }

    /**
     * Ends any call, destroys the presenter and closes the SIP profile; publishing is stopped only
     * if a stream was ever set up, since mPublisher is null otherwise.
     */
    @Override public void onDestroy() {
        cancelSipCall();

        if (getPresenter() != null) getPresenter().destroy();
        closeLocalProfile();

        if (mIsInitStream) mPublisher.stopPublish();
        super.onDestroy();
    }

    /**
     * Runs once the views are injected. The toolbar and recycler are set up before loadData
     * because the presenter's results go into them, and the sensor manager fetched here is the one
     * onResume registers with.
     */
    @AfterViews @Override void initViews() {
        mErrorTextView.setVisibility(View.GONE);

        if (message != null) {
            mInputText.setText(message);
        }
        changeModeButton();
        initToolbar();
        initRecycler();
        loadData(false);
        setHasOptionsMenu(true);
        mChatPresenter.initChatValue(mPrefManager, mPrefManager.getMessageId(),
                mPrefManager.getNumberMessageId());

        mSensorManager = (SensorManager) getActivity()
                .getSystemService(Context.SENSOR_SERVICE);

        mSensor =
                mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Clears the stored operator id, so a call dials the default SIP number until a new
        // message carries an operator id.
        mPrefManager.setExpertId("");

        // Stream mode starts the stream only with a network, otherwise an error is shown; SIP mode
        // calls straight away, and chat mode does nothing more.
        switch (mState) {
        case Constants.STREAM_SCREEN:
            if (mUtils.isNetworkConnected()) {
                clickedStream();
            } else {
                showError(new NoNetworkException(getString(R.string.no_network_message)), false);
            }

            break;
        case Constants.SIP_SCREEN:
            callSip();
            break;
        default:
            break;
        }
    }

    /**
     * Each list gets its own layout manager, as one manager cannot serve two RecyclerViews;
     * adapters are attached later, when the first message arrives.
     */
    private void initRecycler() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        LinearLayoutManager streamLinearLayoutManager = new LinearLayoutManager(getActivity());
        streamLinearLayoutManager.setSmoothScrollbarEnabled(true);
        mStreamRecyclerView.setLayoutManager(streamLinearLayoutManager);

        mNoMessagesText.setVisibility(View.GONE);
    }

    /**
     * The title goes into the custom text view, so the toolbar's own title is blanked to avoid
     * showing it twice.
     */
    @Override protected void initToolbar() {
        mToolbar.setTitle("");
        mTitleToolbar.setText(getString(R.string.chat_title));
        ((HomeActivity) getActivity()).setNavigationToolbar(mToolbar, true);
    }

    /**
     * The close item is shown only while the presenter holds a current dialog; tapping it opens
     * the close-chat dialog as closed by the user.
     */
    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        mCloseDialogMenuItem = menu.findItem(R.id.menu_main_toolbar_close);

        mCloseDialogMenuItem.setVisible(getPresenter().mCurrentDialog != null)
                .setOnMenuItemClickListener(item -> {
                    showCloseChatDialog(false);
                    return true;
                });
    }

    /**
     * Runs each time the menu is invalidated, which rateSent, onDialogClosed and onDialogCreated
     * trigger, so the close item's visibility is recomputed from mCurrentDialog every time. The
     * phone and video items end up visible in every case, as setVisible(true) follows their
     * conditional calls.
     */
    @Override public void onPrepareOptionsMenu(Menu menu) {
        mCloseDialogMenuItem = menu.findItem(R.id.menu_main_toolbar_close);
        mCloseDialogMenuItem.setVisible(getPresenter().mCurrentDialog != null)
                .setOnMenuItemClickListener(item -> {
                    showCloseChatDialog(false);
                    return true;
                });
        // The security item is hidden on this screen.
        menu.findItem(R.id.menu_main_toolbar_security).setVisible(false);

        mSipCallMenuItem = menu.findItem(R.id.menu_main_toolbar_phone);
        mSipCallMenuItem.setVisible(getPresenter().mCurrentDialog != null)
                .setOnMenuItemClickListener(item -> {
                    callSip();
                    return true;
                });
        mSipCallMenuItem.setVisible(true);

        mVideoCamMenuItem = menu.findItem(R.id.menu_main_toolbar_videocam);
        mVideoCamMenuItem.setVisible(getPresenter().mCurrentDialog != null)
                .setOnMenuItemClickListener(item -> {
                    clickedStream();
                    // The video item is disabled for two seconds after a tap so repeated taps
                    // cannot start the stream twice; the timer re-enables it on the main thread.
                    mVideoCamMenuItem.setEnabled(false);
                    Observable.timer(2, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(t -> mVideoCamMenuItem.setEnabled(true));
                    return true;
                });
        mVideoCamMenuItem.setVisible(true);

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Acts only on a SIP-capable device, and requests RECORD_AUDIO instead of calling when it is
     * missing. It swaps the send bar for the SIP panel, scales the operator photo from 20% to full
     * size around its centre in 400 ms and fades the panel in; the controls appear and fade in
     * when that fade ends. initiateCall runs at once, without waiting for the animations.
     */
    private void callSip() {
        if (Utils.isSipAvailable(getActivity().getApplicationContext())) {

            Animation fadeInIcons;
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[] { Manifest.permission.RECORD_AUDIO }, 0);
            } else {

                ScaleAnimation scaleAnimation =
                        new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);

                scaleAnimation.setDuration(400);
                mOperatorPhoto.startAnimation(scaleAnimation);

                mSendLayout.setVisibility(View.GONE);
                mSipLayout.setVisibility(View.VISIBLE);

                // One animation instance is shared by every control, so they all fade in together.
                fadeInIcons =
                        AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_anim);

                Animation fadeInSip =
                        AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_anim);
                fadeInSip.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {
                    }

                    @Override public void onAnimationEnd(Animation animation) {
                        changeSipViewsVisibility(View.VISIBLE);
                        mConnectionTextView.startAnimation(fadeInIcons);
                        mStatusTextView.startAnimation(fadeInIcons);
                        mVideoImageView.startAnimation(fadeInIcons);
                        mVideoTextView.startAnimation(fadeInIcons);
                        mDynamicImageView.startAnimation(fadeInIcons);
                        mDynamicTextView.startAnimation(fadeInIcons);
                        mWithoutSoundImageView.startAnimation(fadeInIcons);
                        mWithoutSoundTextView.startAnimation(fadeInIcons);
                        mCancelCallImageView.startAnimation(fadeInIcons);
                    }

                    @Override public void onAnimationRepeat(Animation animation) {
                    }
                });
                mSipLayout.startAnimation(fadeInSip);

                initiateCall();
            }
        }
    }

    /**
     * Shows or hides every control of the SIP panel together.
     */
    private void changeSipViewsVisibility(int visibility) {
        mConnectionTextView.setVisibility(visibility);
        mStatusTextView.setVisibility(visibility);
        mVideoImageView.setVisibility(visibility);
        mVideoTextView.setVisibility(visibility);
        mDynamicImageView.setVisibility(visibility);
        mDynamicTextView.setVisibility(visibility);
        mWithoutSoundImageView.setVisibility(visibility);
        mWithoutSoundTextView.setVisibility(visibility);
        mCancelCallImageView.setVisibility(visibility);
    }

    /**
     * Shows or hides the four stream controls together.
     */
    private void changeStreamViewsVisibility(int visibility) {
        mMakeScreen.setVisibility(visibility);
        mVideoStream.setVisibility(visibility);
        mVideoAudio.setVisibility(visibility);
        mSipFromStream.setVisibility(visibility);
    }

    /**
     * Checks for the support package and labels the button to start it when it is installed or to
     * download it when it is not.
     */
    private void changeModeButton() {
        mIsTeamViewerInstalled = mUtils.isPackageInstalled(Constants.TEAM_VIEWER_PACKAGE);
        if (mIsTeamViewerInstalled) {
            mTeamViewerButton.setText(R.string.start_utility);
        } else {
            mTeamViewerButton.setText(R.string.download_utility);
        }
    }

    /**
     * The fragment is the result listener, so the user's choice arrives in onDialogResult.
     */
    @UiThread
    public void showDialogMessage(String text) {
        mDialog = InformationDialog_.builder().dialogEnum(
                Constants.DialogEnum.TWO_BUTTON_MODE).
                informationMessage(text)
                .build();
        mDialog.setOnDialogResult(this);
        mDialog.show(getFragmentManager(), TAG);
    }

    /**
     * Any result other than CANCEL counts as a confirmation. With the package installed, it is
     * launched. Otherwise storage permission is needed; once granted, the support app is
     * downloaded, plus a brand addon when AddonsEnum knows the device maker, and a
     * DownloadReceiver is registered for the completion broadcast, a new one on each confirmation.
     */
    @Override
    @UiThread
    public void onDialogResult(Constants.DialogResult dialogResult, Object... result) {
        if (dialogResult != Constants.DialogResult.CANCEL) {
            if (mIsTeamViewerInstalled) {
                mUtils.startLaunchIntentForPackage(Constants.TEAM_VIEWER_PACKAGE);
            } else {
                if (ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                } else {
                    mDownloadManager.startDownload("https://downloads.example/pub/files/QuickSupport.apk",
                            getString(R.string.tv_download_title));
                    // The maker name is upper-cased before the lookup, so a lower-case maker name
                    // still matches an entry given in upper case.
                    String manufacturer = Build.MANUFACTURER.toUpperCase();
                    if (Constants.AddonsEnum.findByBrandName(manufacturer) != null) {
                        Constants.AddonsEnum addonEnum = Constants.AddonsEnum.findByBrandName(manufacturer);
                        mDownloadManager.startDownload(addonEnum.getApkUrl(),
                                getString(R.string.download_teamviewer_addon_title,
                                        addonEnum.getBrandName()));
                    }
                    IntentFilter intentFilter = new IntentFilter(BROADCAST);
                    getActivity().registerReceiver(new DownloadReceiver(), intentFilter);

                }
            }
        }
    }

    /**
     * Marks the chat as not open and picks the title by who closed it. On OK, result[0] equal to
     * GOOD becomes "good" and anything else "bad", and result[1] is passed on as the rating's text
     * option.
     */
    @Override
    @UiThread
    public void showCloseChatDialog(final boolean byExpert) {
        mIsChatOpened = false;
        mDialog = InformationDialog_
                .builder()
                .dialogEnum(Constants.DialogEnum.CLOSE_CHAT_MODE)
                .dialogTitle(byExpert ?
                        getString(R.string.close_chat_by_expert_title) :
                        getString(R.string.close_chat_by_user_title))
                .build();

        mDialog.setOnDialogResult((dialogResult, result) -> {
            if (dialogResult == Constants.DialogResult.OK) {
                String grade = (result[0] == Constants.DialogResult.CLOSE_CHAT_RESULT.GOOD) ? "good" : "bad";
                getPresenter().sendRating(mPrefManager.getUid(), grade, (String) result[1]);
            }
        });
        mDialog.show(getFragmentManager(), TAG);
    }

    /**
     * Replaces the loading spinner with the no-messages text.
     */
    @Override
    public void showNoMessage() {
        mLoadingView.setVisibility(View.GONE);
        mNoMessagesText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_chat;
    }

    /**
     * The chat adapter is created on the first message, with the user's photo; the fragment
     * handles clicks on its messages, and the spinner is hidden once there is something to show.
     */
    private void initAdapter(Message message) {
        List<Message> list = new ArrayList<>();
        list.add(message);

        mChatAdapter = new ChatAdapter(mPrefManager.getUserPhoto());
        mChatAdapter.setClickListener(this);
        mChatAdapter.addData(message);
        mRecyclerView.setAdapter(mChatAdapter);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Builds a new overlay adapter that holds only the given message, replacing any previous one.
     */
    private void initStreamAdapter(Message message) {
        mStreamChatAdapter = new StreamChatAdapter(mPrefManager.getUserPhoto());
        mStreamChatAdapter.setClickListener(this);
        mStreamChatAdapter.addData(message);
        mStreamRecyclerView.setAdapter(mStreamChatAdapter);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * The first message creates the adapter, later ones are appended. While the stream overlay is
     * visible, its list is rebuilt around just this message, so the overlay always shows the
     * newest one. The main list then scrolls to its last item.
     */
    @Override
    @UiThread
    public void addMessage(Message message) {
        if (mChatAdapter == null) {
            initAdapter(message);
        } else {
            mChatAdapter.addData(message);
        }
        if (mStreamRelativeLayout.getVisibility() == View.VISIBLE) {
            initStreamAdapter(message);
        }
        mNoMessagesText.setVisibility(View.GONE);
        mRecyclerView.scrollToPosition(mChatAdapter.getItemCount() - 1);
        mChatAdapter.notifyDataSetChanged();
    }

    @Override
    @UiThread
    public void notifyDataSetChanged() {
        // The keyboard's refresh can come before any message has made the adapter.
        if (mChatAdapter != null) mChatAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the last item in place, so the adapter must already hold at least one message.
     */
    @Override
    @UiThread
    public void updateMessage(Message message) {
        mChatAdapter.updateData(mChatAdapter.getItemCount() - 1, message);
        mNoMessagesText.setVisibility(View.GONE);
        mRecyclerView.scrollToPosition(mChatAdapter.getItemCount() - 1);
        mChatAdapter.notifyDataSetChanged();
    }

    /**
     * A null list shows the no-messages text; an empty list only hides the spinner. The first
     * message is flagged as the initial one, and the list scrolls to the end only with more than
     * two items, for example 3 items scroll to index 2.
     */
    @Override
    @UiThread
    public void setData(List<Message> data) {
        mLoadingView.setVisibility(View.GONE);

        if (data == null) {
            mNoMessagesText.setVisibility(View.VISIBLE);
        } else if (!data.isEmpty()) {

            boolean isFirstMessage = true;
            mNoMessagesText.setVisibility(View.GONE);
            for (Message message : data) {

                if (isFirstMessage) {
                    message.setInitialMessage(true);
                    message.getTime();
                    isFirstMessage = false;
                }
                if (mChatAdapter == null) {
                    initAdapter(message);

                } else {
                    mChatAdapter.addData(message);
                }
            }

            if (mChatAdapter.getItemCount() > 2) {
                mRecyclerView.scrollToPosition(mChatAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * True opens a progress dialog held in mDialog; false dismisses whatever dialog mDialog holds
     * at that moment.
     */
    @Override
    public void showLoading(final boolean pullToRefresh) {
        if (pullToRefresh) {
            mDialog = InformationDialog_.builder().dialogEnum(
                    Constants.DialogEnum.PROGRESS_MODE).
                    build();
            mDialog.show(getFragmentManager(), TAG);
        } else {
            mDialog.dismiss();
        }
    }

    /**
     * The pull-to-refresh flag is not used; every load asks the presenter for the messages.
     */
    @Override
    public void loadData(final boolean pullToRefresh) {
        getPresenter().loadMessages();
    }

    /**
     * Shows the text in a one-button dialog, which replaces the dialog held in mDialog.
     */
    @Override
    public void showError(String error) {
        mDialog = InformationDialog_.builder().dialogEnum(
                Constants.DialogEnum.ONE_BUTTON_MODE).
                informationMessage(error)
                .build();
        mDialog.show(getFragmentManager(), TAG);
    }

    /**
     * Both throwable variants hand the error to the host activity.
     */
    @Override
    public void showError(Throwable error, boolean pullToRefresh) {
        getHomeActivity().showError(error);
    }

    @Override
    public void showError(Throwable error) {
        ((HomeActivity) getActivity()).showError(error);
    }

    /**
     * After a rating, leaves the screen if the user chose to close the chat after a stream;
     * otherwise it hides the close item and rebuilds the menu.
     */
    @Override
    @UiThread public void rateSent() {
        if (mIsCloseChat) {
            getActivity().onBackPressed();
        } else {
            mCloseDialogMenuItem.setVisible(false);
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Hands over the injected presenter instead of creating one.
     */
    @Override
    public ChatPresenter createPresenter() {
        return mChatPresenter;
    }

    /**
     * Puts the text on the clipboard as plain text and confirms this with a long toast.
     */
    private void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip =
                ClipData.newPlainText("message", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(), getString(R.string.text_copy_to_buffer), Toast.LENGTH_LONG)
                .show();
    }

    private void showDialogLink(List<String> links, String message) {
        links.add(0, getString(R.string.text_copy));
        final CharSequence[] charLinks = links.toArray(new String[links.size()]);
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());

        builderSingle.setItems(charLinks, (dialog, which) -> {

            if (which >= 1) {
                String url = links.get(which).startsWith("http") ? links.get(which)
                        : ("http://" + links.get(which));
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            } else {
                copyText(message);
            }
        });
        builderSingle.show();
    }

    /**
     * The button label is refreshed because the package may have been installed while the screen
     * was away. The sensor listener and the notification receiver are registered here and removed
     * in onPause, so each resume registers them exactly once.
     */
    @Override
    public void onResume() {
        super.onResume();
        changeModeButton();
        // The proximity sensor drives the black cover during a call; see onSensorChanged. It is
        // registered on each resume, as onPause unregisters it.
        mSensorManager.registerListener(this, mSensor,
                SensorManager.SENSOR_DELAY_NORMAL);

        mNotificationReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                abortBroadcast();
            }
        };
        IntentFilter intentFilter = new IntentFilter(ACTION_ABORT_NOTIFICATION_RECEIVER);
        intentFilter.setPriority(1);
        getActivity().registerReceiver(mNotificationReceiver, intentFilter);

        // The root view takes focus so its key listener gets the back key. On key up, back ends a
        // running stream or else does the normal back action, and only that event is reported as
        // handled.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            boolean isBackPressed = false;
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (mIsStreamCalled) cancelStreamCall();
                else
                getActivity().onBackPressed();
                isBackPressed = true;
            }
            return isBackPressed;
        });
    }

    @Override
    public void onPause() {
        // Undoes the registrations made in onResume; unregistering a receiver that is not
        // registered throws, so the two methods must stay paired.
        super.onPause();
        mSensorManager.unregisterListener(this);
        getActivity().unregisterReceiver(mNotificationReceiver);
    }

    @Override public void onStop() {
        // Hides the keyboard when the screen stops.
        mUtils.hideSoftKeyboard(getActivity());

        super.onStop();
    }

    /**
     * An event-bus message is appended to the chat, and a non-empty operator id is stored so the
     * next SIP call dials that operator.
     */
    @Subscribe @UiThread public void onReceivedMessage(DialogEvents.DialogNewMessageEvents
                                                               event){
        addMessage(event.getMessage());
        Log.e("chatFragment", "getExpertId " + event.getCcId());
        if (!"".equals(event.getCcId())) mPrefManager.setExpertId(event.getCcId());
    }

    /**
     * Acts only while a dialog is current. Clearing it hides the close item after the menu
     * rebuild, and then the close-chat dialog opens with the closed-by-expert title; a repeated
     * event finds no dialog and does nothing.
     */
    @Subscribe @UiThread public void onDialogClosed(DialogEvents.DialogClosedEvents event){
        if (getPresenter().mCurrentDialog != null) {
            mCloseDialogMenuItem.setVisible(false);
            getPresenter().mCurrentDialog = null;
            getActivity().invalidateOptionsMenu();
            showCloseChatDialog(true);
        }
    }

    /**
     * Shows the close item and rebuilds the menu.
     */
    @Override @UiThread
    public void onDialogCreated() {
        mCloseDialogMenuItem.setVisible(true);
        getActivity().invalidateOptionsMenu();
        Logger.d("MENU", "" + mCloseDialogMenuItem.isVisible());
    }

    /**
     * A tapped message with no links is copied at once; otherwise a chooser offers the copy entry
     * and each link.
     */
    @Override public void onClickListener(View view, Message message) {
        List<String> links = Utils.extractLinks(message.getMessage());
        if (links.isEmpty())
            copyText(message.getMessage());
        else
            showDialogLink(links, message.getMessage());
    }

    /**
     * The manager is made once and reused, while the profile is rebuilt on every call.
     */
    private void initializeManager() {
        if (mSipManager == null) {
            mSipManager = SipManager.newInstance(getActivity());
        }

        initializeLocalProfile();
    }

    /**
     * Any previous profile is closed first. The new profile is opened with a pending broadcast for
     * incoming calls and registers the fragment for registration events; any failure ends in a
     * toast and the profile is not opened.
     */
    private void initializeLocalProfile() {
        if (mSipManager != null) {
            if (mSipProfile != null) closeLocalProfile();
            try {
                SipProfile.Builder builder = new SipProfile.Builder("YOUR_SIP_USER", "sip.example");
                builder.setPassword("YOUR_SIP_PASSWORD");

                mSipProfile = builder.build();

                Intent i = new Intent();
                i.setAction("android.SipDemo.INCOMING_CALL");
                PendingIntent pi =
                        PendingIntent.getBroadcast(getActivity(), 0, i, Intent.FILL_IN_DATA);
                mSipManager.open(mSipProfile, pi, null);
                mSipManager.setRegistrationListener(mSipProfile.getUriString(),
                        this);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Ошибка Sip соединения", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Does nothing without a manager or a profile; a failure to close is only logged, and
     * mSipProfile keeps its reference.
     */
    private void closeLocalProfile() {
        if (mSipManager != null){
        try {
            if (mSipProfile != null) {
                mSipManager.close(mSipProfile.getUriString());
            }
        } catch (Exception ee) {
            Log.d("Activity/onDestroy", "Failed to close local profile.", ee);
        }
    }
    }

    /**
     * Needs RECORD_AUDIO, otherwise it only requests it; without a network it resets the call
     * panel and shows an error. mIsSipCalled is set before dialling so the proximity cover works
     * while connecting. The callee is the stored operator id at the SIP domain, or the default
     * number when no id is stored, and 60 is the call timeout in seconds. Any failure resets the
     * panel, shows a toast and closes the profile and any call object.
     */
    private void initiateCall() {
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(),
                    new String[] { Manifest.permission.RECORD_AUDIO }, 0);
        } else {
            if (mUtils.isNetworkConnected()) {
                mIsSipCalled = true;
                updateStatus(getActivity().getResources().getString(R.string.connection_sip));
                try {

                    mSipAudioCallListener = new SipAudioCall.Listener() {

                        // Audio is started only once the call is set up, and the presenter's timer
                        // starts with it.
                        @Override public void onCallEstablished(SipAudioCall call) {
                            call.startAudio();
                            getPresenter().startTimer();
                        }

                        @Override public void onCallBusy(SipAudioCall call) {
                            getPresenter().onCallBusy(getActivity(), mSipLayout);
                        }

                        @Override public void onCallEnded(SipAudioCall call) {
                            // The SIP stack reports this on its own thread; the views change on
                            // the UI thread.
                            getActivity().runOnUiThread(() -> {
                                updateStatus(getActivity().getResources().getString(R.string.end_sip));
                                mIsSipCalled = false;
                                if (mCall != null) {
                                    mCall.setSpeakerMode(false);
                                    try {
                                        mCall.endCall();
                                    } catch (SipException se) {
                                        Log.d("Activity/ItemSelected", "Error ending mCall.", se);
                                    }

                                    mCall.close();
                                }
                                cancelSipCall();
                                mSendLayout.requestFocus();
                            });
                        }
                    };
                    Log.d("chatFragment", "sip " + mPrefManager.getExpertId());
                    Log.d("chatFragment", "SIP_ADDRESS 8009@sip.example");
                    if (!"".equals(mPrefManager.getExpertId())) {
                        mCall = mSipManager.makeAudioCall(mSipProfile.getUriString(),
                                mPrefManager.getExpertId() + "@sip.example", mSipAudioCallListener, 60);
                    } else {
                        mCall = mSipManager.makeAudioCall(mSipProfile.getUriString(),
                                "8009@sip.example", mSipAudioCallListener, 60);
                    }
                    mCall.setSpeakerMode(false);
                } catch (Exception e) {
                    cancelSipCall();
                    Toast.makeText(getActivity(), "Sip Manager не может подключиться к сети",
                            Toast.LENGTH_SHORT).show();
                    Log.i("Activity/InitiateCall", "Error when trying to close mSipManager.", e);
                    if (mSipProfile != null) {
                        try {
                            mSipManager.close(mSipProfile.getUriString());
                        } catch (Exception ee) {
                            Log.i("Activity/InitiateCall", "Error when trying to close mSipManager.", ee);
                            ee.printStackTrace();
                        }
                    }
                    if (mCall != null) {

                        mCall.close();
                    }
                }
            } else {
                cancelSipCall();
                showError(new NoNetworkException(getString(R.string.no_network_message)), false);
            }
        }
    }

    /**
     * Shows the status in the connection line of the SIP panel.
     */
    @Override
    public void updateStatus(String status) {
        mConnectionTextView.setText(status);
    }

    /**
     * Resets the flag and the UI to the chat input and destroys the presenter, then ends and
     * closes any call. A SipException from endCall is only logged, so close still runs; mCall
     * keeps its reference.
     */
    @Override
    public void cancelSipCall() {
        mIsSipCalled = false;
        changeSipViewsVisibility(View.GONE);
        mSipLayout.setVisibility(View.GONE);
        mSendLayout.setVisibility(View.VISIBLE);
        getPresenter().destroy();

        if (mCall != null) {
            mCall.setSpeakerMode(false);
            try {
                mCall.endCall();
            } catch (SipException se) {
                Log.d("Activity/ItemSelected", "Error ending mCall.", se);
            }

            mCall.close();
        }
    }

    /**
     * Adds a camera view to the aspect-ratio frame and builds the publisher on it, with the
     * fragment as encode, RTMP and record listener. The preview is 320x240 while the output is
     * 240x320, the same size turned to portrait. The keyboard listener is also added here, so it
     * exists only once a stream was set up.
     */
    private void initiateStream() {
        mIsChatOpened = true;
        mToolbar.setVisibility(View.GONE);
        mTeamViewerButton.setVisibility(View.GONE);
        mCameraView = new SrsCameraView(getContext());
        mFixedAspectRatioFrameLayout.addView(mCameraView);

        mPublisher = new SrsPublisher(mCameraView);
        mPublisher.setEncodeHandler(new SrsEncodeHandler(this));
        mPublisher.setRtmpHandler(new RtmpHandler(this));
        mPublisher.setRecordHandler(new SrsRecordHandler(this));
        mPublisher.setPreviewResolution(320, 240);
        mPublisher.setOutputResolution(240, 320);
        mPublisher.setVideoMode(400);
        setKeyboardListener();
    }

    private void setKeyboardListener() {
        mChatLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            mChatLayout.getWindowVisibleDisplayFrame(r);

            int heightDiff = mChatLayout.getRootView().getHeight() - (r.bottom - r.top);

            // keyboard is shown: refresh the list once the layout has settled
            if (heightDiff > 100) {
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .subscribe(t -> notifyDataSetChanged());
            }
        });
    }

    /**
     * Hides the toolbar and utility button for the stream, then starts the camera and publishes to
     * the stream URL followed by the user's uid.
     */
    private void makeStream() {
        mToolbar.setVisibility(View.GONE);
        mTeamViewerButton.setVisibility(View.GONE);
        mIsStreamCalled = true;

        mPublisher.startCamera();
        mPublisher.startPublish(Constants.STREAM_URL + mPrefManager.getUid());
    }

    /**
     * Restores the toolbar and button, tells the presenter, stops publishing, ends any SIP call
     * and hides the overlay. If the chat was opened, it asks whether to continue: yes keeps the
     * chat, no sets mIsCloseChat and opens the rating dialog, after which rateSent leaves the
     * screen.
     */
    private void cancelStreamCall() {
        mToolbar.setVisibility(View.VISIBLE);
        mTeamViewerButton.setVisibility(View.VISIBLE);
        mIsStreamCalled = false;
        mChatPresenter.cancelVideoStream();
        mPublisher.stopPublish();
        cancelSipCall();

        mStreamRelativeLayout.setVisibility(View.GONE);

        changeStreamViewsVisibility(View.GONE);
        if (mIsChatOpened) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.cancel_stream_want_chat));
            builder.setPositiveButton(getString(R.string.cancel_stream_want_chat_yes), null);
            builder.setNegativeButton(getString(R.string.cancel_stream_want_chat_no),
                    (dialog, id) -> {
                        mIsCloseChat = true;
                        showCloseChatDialog(false);
                    });
            builder.show();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Only during a SIP call, a proximity reading of 0 (something right at the sensor) makes the
     * window fullscreen and shows the black cover, and any other reading removes both. Outside a
     * call both are always removed, and nothing happens while the fragment has no activity.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (getActivity() != null) {
            if (mIsSipCalled) {

                if (event.values[0] == 0) {

                    if (getActivity().getWindow() != null) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    mBlackCover.setVisibility(View.VISIBLE);
                } else {
                    if (getActivity().getWindow() != null) {
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    mBlackCover.setVisibility(View.GONE);
                }
            } else {
                if (getActivity().getWindow() != null) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                mBlackCover.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The handler has no body; binding it makes the cover and the SIP panel clickable, so taps on
     * them are taken up there and do not reach the views beneath.
     */
    @OnClick({ R.id.fragment_sip_layout, R.id.black_cover }) protected void blackCover() {
    }

    /**
     * Offers a resend only when a last message is remembered. Yes removes the last list item and
     * sends the text again with the flag true; no tells the presenter to stop repeating and
     * forgets the text.
     */
    @Override
    public void showCommunicationResult() {
        if (!"".equals(mLastMessage)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setMessage(getString(R.string.bad_communication_message));
            builder.setPositiveButton(getString(R.string.cancel_stream_want_chat_yes),
                    (dialog, id) -> {
                        mChatAdapter.removeData(mChatAdapter.getItemCount() - 1);
                        mChatPresenter.sendMessage(mPrefManager.getUid(), mLastMessage, true, 0);

                    });
            builder.setNegativeButton(getString(R.string.cancel_stream_want_chat_no),
                    (dialog, id) -> {
                        mChatPresenter.cancelRepeat();
                        clearLastMessage();
                    });
            builder.show();
        }
    }

    /**
     * Yes retries the rating with the same uid, grade and option; no cancels the request through
     * the presenter.
     */
    @Override
    public void showCloseResult(String uid, String grade, String option) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.bad_communication_message_close_chat));
        builder.setPositiveButton(getString(R.string.cancel_stream_want_chat_yes),
                (dialog, id) -> {
                    getPresenter().sendRating(uid, grade, option);
                });
        builder.setNegativeButton(getString(R.string.cancel_stream_want_chat_no),
                (dialog, id) -> {
                    mChatPresenter.cancelRequest();
                });
        builder.show();
    }

    /**
     * The empty string marks that there is no message to resend.
     */
    @Override
    public void clearLastMessage() {
        mLastMessage = "";
    }

    /**
     * Informs the user only; the single button just closes the dialog.
     */
    @Override
    public void showDuplicateResult() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Сервер возвращает ошибку дубликат");
        builder.setPositiveButton(getString(R.string.cancel_stream_want_chat_yes), null);
        builder.show();
    }

    @Override public void onRtmpConnecting(String msg) {
        Log.d("Log_ Stram ", "onRtmpConnecting " + msg);
    }

    /**
     * The presenter is told a video stream is live once the RTMP connection is up, and told to
     * cancel it when the connection drops.
     */
    @Override public void onRtmpConnected(String msg) {
        getPresenter().startVideoStream();
    }

    @Override public void onRtmpVideoStreaming() {

    }

    @Override public void onRtmpAudioStreaming() {

    }

    @Override public void onRtmpStopped() {

    }

    @Override public void onRtmpDisconnected() {
        getPresenter().cancelVideoStream();
    }

    @Override public void onRtmpVideoFpsChanged(double fps) {
        Log.i(TAG, String.format("Output Fps: %f", fps));
    }

    /**
     * Logs in kbps from 1000 bps up, else in bps; for example 1500.0 gives 1500 / 1000 = 1 and
     * logs 1.500000 kbps, while 800.0 gives 0 and logs 800 bps.
     */
    @Override public void onRtmpVideoBitrateChanged(double bitrate) {
        int rate = (int) bitrate;
        if (rate / 1000 > 0) {
            Log.i(TAG, String.format("Video bitrate: %f kbps", bitrate / 1000));
        } else {
            Log.i(TAG, String.format("Video bitrate: %d bps", rate));
        }
    }

    @Override public void onRtmpAudioBitrateChanged(double bitrate) {
        int rate = (int) bitrate;
        if (rate / 1000 > 0) {
            Log.i(TAG, String.format("Audio bitrate: %f kbps", bitrate / 1000));
        } else {
            Log.i(TAG, String.format("Audio bitrate: %d bps", rate));
        }
    }

    /**
     * Socket, I/O, illegal-argument and illegal-state errors from RTMP all go through
     * handleException, which stops the stream.
     */
    @Override public void onRtmpSocketException(SocketException e) {
        handleException(e);
    }

    @Override public void onRtmpIOException(IOException e) {
        handleException(e);
    }

    @Override public void onRtmpIllegalArgumentException(IllegalArgumentException e) {
        handleException(e);
    }

    @Override public void onRtmpIllegalStateException(IllegalStateException e) {
        handleException(e);
    }

    /**
     * The network and recorder notifications below take no action.
     */
    @Override public void onNetworkWeak() {

    }

    @Override public void onNetworkResume() {

    }

    @Override public void onEncodeIllegalArgumentException(IllegalArgumentException e) {

    }

    @Override public void onRecordPause() {

    }

    @Override public void onRecordResume() {

    }

    @Override public void onRecordStarted(String msg) {

    }

    @Override public void onRecordFinished(String msg) {

    }

    @Override public void onRecordIllegalArgumentException(IllegalArgumentException e) {

    }

    @Override public void onRecordIOException(IOException e) {

    }

    /**
     * Registration progress and success take no action; only a failure is shown to the user.
     */
    @Override public void onRegistering(String localProfileUri) {
    }

    @Override public void onRegistrationDone(String localProfileUri, long expiryTime) {
    }

    @Override
    public void onRegistrationFailed(String localProfileUri, int errorCode,
                                     String errorMessage) {
        // Uses the application context for the toast, shown on the UI thread, as the SIP stack
        // reports this on its own.
        getActivity().runOnUiThread(() -> Toast.makeText(getActivity().getApplicationContext(),
                "Registration failed.  Please check settings.", Toast.LENGTH_SHORT)
                .show());
    }
}
