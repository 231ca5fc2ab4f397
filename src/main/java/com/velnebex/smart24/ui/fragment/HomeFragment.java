/*
 * Shows the home screen and runs an outgoing SIP voice call from it. Taps in the expert-type panel
 * reach expertDialog, which passes the chat, phone and stream choices to the presenter and starts
 * the SIP call itself. callSip checks microphone permission, fades the call panel in and calls
 * initiateCall, which opens the call through SipManager with a listener that starts audio or tears
 * the call down. mCall, mSipProfile and mIsSipCalled are shared by the call buttons,
 * cancelSipCall, onDestroy and the proximity callback, which blacks out the screen while a call is
 * flagged. The SIP manager and profile are opened in initView and closed in onDestroy.
 */
package com.velnebex.smart24.ui.fragment;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.OnClick;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.common.Utils;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.dialog.InformationDialog;
import com.velnebex.smart24.ui.dialog.InformationDialog_;
import com.velnebex.smart24.ui.presenter.HomeFragmentPresenter;
import com.velnebex.smart24.ui.presenter.view.HomeFragmentView;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class HomeFragment extends BaseFragment<HomeFragmentView, HomeFragmentPresenter> implements HomeFragmentView,
        SensorEventListener {

    /**
     * getClass gives the runtime class, so a subclass instance tags its dialogs with its own name.
     */
    private final String TAG = this.getClass().getName();

    @Bean
    PrefManager mPrefManager;

    /**
     * createPresenter returns this field unchanged, so it is null unless injectDependencies has
     * already run.
     */
    @Inject
    HomeFragmentPresenter mHomeFragmentPresenter;

    @ViewById(R.id.toolbar_home)
    Toolbar mToolbar;

    /**
     * getDefaultSensor returns null on a device without a proximity sensor, and this field then
     * stays null.
     */
    private Sensor mSensor;
    private SensorManager mSensorManager;

    // SIP
    @ViewById(R.id.fragment_sip_layout)
    RelativeLayout mSipLayout;
    @ViewById(R.id.fragment_sip_textView_connection)
    TextView mConnectionTextView;
    @ViewById(R.id.fragment_sip_textView_status)
    TextView mStatusTextView;
    @ViewById(R.id.fragment_sip_textView_dynamic)
    TextView mDynamicTextView;
    @ViewById(R.id.fragment_sip_textView_without_sound)
    TextView mWithoutSoundTextView;
    @ViewById(R.id.fragment_sip_textView_video)
    TextView mVideoTextView;
    @ViewById(R.id.fragment_sip_imageView_dynamic)
    ImageView mDynamicImageView;
    @ViewById(R.id.fragment_sip_imageView_without_sound_stream)
    ImageView mWithoutSoundImageView;
    @ViewById(R.id.fragment_sip_imageView_video_stream)
    ImageView mVideoImageView;
    @ViewById(R.id.fragment_chat_imageView_cancel_call_sip)
    ImageView mCancelCallImageView;
    @BindDrawable(R.drawable.ic_without_sound_stream)
    Drawable mWithoutSound;
    @BindDrawable(R.drawable.ic_without_sound_stream_checked)
    Drawable mWithoutSoundChecked;
    @BindDrawable(R.drawable.ic_dynamic_stream)
    Drawable mDynamicDrawable;
    @BindDrawable(R.drawable.ic_dynamic_stream_checked)
    Drawable mDynamicCheckedDrawable;
    @ViewById(R.id.fragment_sip_image)
    CircularImageView mOperatorPhoto;
    @ViewById(R.id.fragment_home_toolbar_logo_image_view)
    ImageView mLogoImageView;
    @Bean
    Utils mUtils;
    @ViewById(R.id.black_cover)
    ImageView mBlackCover;
    /**
     * The current call. After cancelSipCall or onCallEnded the closed object stays here, and only
     * the next makeAudioCall replaces it.
     */
    private SipAudioCall mCall = null;
    private SipManager mSipManager = null;
    private SipProfile mSipProfile = null;
    /**
     * The speaker choice is kept across calls: onClickDynamic flips it, and initiateCall applies
     * it to each new call.
     */
    private boolean mIsDynamic = false;
    /**
     * Set when a call starts and cleared when it ends or is cancelled. onSensorChanged reads it to
     * decide whether the screen may be blacked out.
     */
    private boolean mIsSipCalled = false;

    /**
     * Runs once the views exist. The SIP manager and profile are opened before the proximity
     * listener is registered, and onDestroyView removes that listener again.
     */
    @AfterViews
    void initView() {
        initLogoImageView();
        initToolbar();
        initializeManager();

        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * The logo box is as tall as toolbar_height and pushed down by the status bar. For example, a
     * 24 px status bar and a 56 px toolbar give a 56 px box starting 24 px from the top.
     */
    private void initLogoImageView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.toolbar_height));
        layoutParams.setMargins(0, Utils.getStatusBarHeight(getContext()), 0, 0);
        mLogoImageView.setLayoutParams(layoutParams);
    }

    @Override
    protected void initToolbar() {
        // The toolbar gets the height of image_height rather than toolbar_height. Its title is
        // emptied before the activity installs it.
        mToolbar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (getResources().getDimensionPixelSize(R.dimen.image_height))));
        mToolbar.setTitle("");
        ((HomeActivity) getActivity()).setNavigationToolbar(mToolbar, false);
    }

    @Override
    public HomeFragmentPresenter createPresenter() {
        return mHomeFragmentPresenter;
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    public void showInformationDialog() {
        // Builds a one-button dialog asking the user to connect to the internet and shows it under
        // TAG.
        InformationDialog dialog = InformationDialog_.builder()
                .dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE)
                .informationMessage(getString(R.string.please_connect_to_internet))
                .build();
        dialog.show(getFragmentManager(), TAG);
    }

    @Click(R.id.fragment_sip_imageView_dynamic)
    void onClickDynamic() {
        // Without a call, the tap changes nothing, not even mIsDynamic. With a call, the speaker
        // and the icon both follow the new value.
        if (mCall != null) {
            mIsDynamic = !mIsDynamic;
            mCall.setSpeakerMode(mIsDynamic);
            if (mIsDynamic) {
                mDynamicImageView.setImageDrawable(mDynamicCheckedDrawable);
            } else {
                mDynamicImageView.setImageDrawable(mDynamicDrawable);
            }
        }
    }

    @Click(R.id.fragment_sip_imageView_without_sound_stream)
    void onClickWithoutSound() {
        if (mCall != null) {
            // The icon is chosen from isMuted after the toggle, so it shows the call's actual mute
            // state rather than a local flag.
            mCall.toggleMute();
            if (mCall.isMuted()) {
                mWithoutSoundImageView.setImageDrawable(mWithoutSoundChecked);
            } else {
                mWithoutSoundImageView.setImageDrawable(mWithoutSound);
            }
        }
    }

    @Click(R.id.fragment_sip_imageView_video_stream)
    void onClickVideoStream() {
        // Asks the user to confirm first. Yes ends the SIP call and then opens the stream screen
        // through the presenter, while the null listener on No just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.cancel_chat_want_stream));
        builder.setPositiveButton(getString(R.string.cancel_stream_want_chat_yes), (dialog, id) -> {
            cancelSipCall();
            getPresenter().expertDialog(false, Constants.STREAM_OR_SIP_SCREEN);
        });
        builder.setNegativeButton(getString(R.string.cancel_stream_want_chat_no), null);
        builder.show();
    }

    @OnClick({
            R.id.dialog_expert_type_imageView_chat, R.id.dialog_expert_type_textView_chat,
            R.id.dialog_expert_type_imageView_sip, R.id.dialog_expert_type_textView_sip,
            R.id.dialog_expert_type_imageView_call, R.id.dialog_expert_type_textView_call,
            R.id.dialog_expert_type_imageView_stream, R.id.dialog_expert_type_textView_stream
    })
    public void expertDialog(View view) {
        // Chat sends (false, ""), phone sends (true, "") and stream sends (false,
        // STREAM_OR_SIP_SCREEN) to the presenter. SIP is handled here instead, and ids not listed
        // do nothing.
        switch (view.getId()) {
            case R.id.dialog_expert_type_imageView_chat:
            case R.id.dialog_expert_type_textView_chat:
                getPresenter().expertDialog(false, "");
                break;
            case R.id.dialog_expert_type_imageView_sip:
            case R.id.dialog_expert_type_textView_sip:
                callSip();
                break;
            case R.id.dialog_expert_type_imageView_call:
            case R.id.dialog_expert_type_textView_call:
                getPresenter().expertDialog(true, "");
                break;
            case R.id.dialog_expert_type_imageView_stream:
            case R.id.dialog_expert_type_textView_stream:
                getPresenter().expertDialog(false, Constants.STREAM_OR_SIP_SCREEN);
                break;
        }
    }

    @Click(R.id.fragment_chat_imageView_cancel_call_sip)
    protected void clickCancelSip() {
        cancelSipCall();
    }

    @Override
    public void onDestroy() {
        // Speaker mode is switched off before the call is closed, and both happen before the
        // presenter is destroyed and the local profile is closed.
        if (mCall != null) {
            mCall.setSpeakerMode(false);
            mCall.close();
        }
        // The presenter is destroyed here as well as in every cancelSipCall.
        getPresenter().destroy();
        closeLocalProfile();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // initView registers the proximity listener with each new view.
        mSensorManager.unregisterListener(this);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The outdated-version dialog is offered on every start of the fragment.
        checkOldVersionApp();
    }

    private void checkOldVersionApp() {
        // A new dialog is built only when none exists or the current one is hidden, so repeated
        // starts do not stack visible dialogs.
        if (mDialog == null || !mDialog.isVisible()) {
            mDialog = InformationDialog_.builder()
                    .dialogEnum(Constants.DialogEnum.CHECK_OLD_VERSION)
                    .informationMessage(getString(R.string.exist_old_version))
                    .build();
            // OK opens the app-store listing. If no activity handles that intent, the same listing
            // opens as a web page instead.
            mDialog.setOnDialogResult((dialogResult, result) -> {
                if (dialogResult == Constants.DialogResult.OK) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.smart_online.smart24")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.smart_online.smart24")));
                    }
                }
            });
            mDialog.show(getFragmentManager(), TAG);
        }
    }

    // SIP
    private void initializeManager() {
        // The manager is created only once per fragment. SipManager.newInstance returns null where
        // the SIP API is unsupported, and the profile step then returns early.
        if (mSipManager == null) {
            mSipManager = SipManager.newInstance(getActivity());
        }
        initializeLocalProfile();
    }

    private void initializeLocalProfile() {
        if (mSipManager == null) {
            return;
        }
        // An already-open profile is closed before a new one replaces it in the field.
        if (mSipProfile != null) {
            closeLocalProfile();
        }
        String username = "5002";
        String domain = "sip.example";
        String password = "YOUR_SIP_PASSWORD";
        try {
            SipProfile.Builder builder = new SipProfile.Builder(username, domain);
            builder.setPassword(password);
            mSipProfile = builder.build();
            // The broadcast PendingIntent is handed to open as the intent for incoming calls, and
            // no registration listener is passed.
            Intent i = new Intent();
            i.setAction("android.SipDemo.INCOMING_CALL");
            PendingIntent pi = PendingIntent.getBroadcast(getActivity(), 0, i, Intent.FILL_IN_DATA);
            mSipManager.open(mSipProfile, pi, null);
        } catch (Exception e) {
            Toast.makeText(getActivity(),
                    "\u041e\u0448\u0438\u0431\u043a\u0430 Sip \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u044f",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes the profile by its URI string and logs errors instead of throwing. mSipProfile is
     * left set.
     */
    private void closeLocalProfile() {
        if (mSipManager == null) {
            return;
        }
        try {
            if (mSipProfile != null) {
                mSipManager.close(mSipProfile.getUriString());
            }
        } catch (Exception ee) {
            Log.d("Activity/onDestroy", "Failed to close local profile.", ee);
        }

    }

    private void callSip() {
        // Without RECORD_AUDIO, this method only requests the permission with request code 0 and
        // starts no call.
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 0);
        } else {
            // The operator photo grows from 20% to full size around its own centre, over 400 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    0.2f, 1.0f, 0.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            mOperatorPhoto.startAnimation(scaleAnimation);
            mSipLayout.setVisibility(View.VISIBLE);
            // Two separate fade objects are used: fadeInSip carries the listener for the panel,
            // and fadeInIcons is shared by the nine controls. The controls become visible only
            // after the panel's fade ends.
            final Animation fadeInIcons = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_anim);
            final Animation fadeInSip = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_anim);
            fadeInSip.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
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

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mSipLayout.startAnimation(fadeInSip);
            // The call starts at once and does not wait for the animations to finish.
            initiateCall();
        }
    }

    private void initiateCall() {
        mIsSipCalled = true;
        // A failed call drops the profile; it is opened again here.
        if (mSipProfile == null) {
            // If reopening fails, mSipProfile can stay null, and getUriString then throws in the
            // try below, which the catch handles.
            initializeLocalProfile();
        }
        // The connecting text is shown before the call attempt, so a failure replaces the screen
        // state at once.
        updateStatus(getActivity().getResources().getString(R.string.connection_sip));
        try {
            SipAudioCall.Listener listener = new SipAudioCall.Listener() {
                @Override
                public void onCallEstablished(SipAudioCall call) {
                    // Audio starts only once the call is established, together with the
                    // presenter's timer.
                    call.startAudio();
                    getPresenter().startTimer();
                }

                @Override
                public void onCallBusy(SipAudioCall call) {
                    // A busy signal is handled by the presenter, which receives the activity and
                    // the call panel.
                    getPresenter().onCallBusy(getActivity(), mSipLayout);
                }

                @Override
                public void onCallEnded(SipAudioCall call) {
                    // The SIP stack reports this on its own thread; the views change on the UI
                    // thread.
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
                    });
                }
            };
            // Calls a fixed peer from the local profile's URI. The last argument is the timeout in
            // seconds, so an unanswered attempt gives up after 60.
            mCall = mSipManager.makeAudioCall(mSipProfile.getUriString(), "8009@sip.example", listener, 60);
            // The speaker choice the user last made carries over to the new call.
            mCall.setSpeakerMode(mIsDynamic);
        } catch (Exception e) {
            // The call panel and flag are reset as on hanging up.
            cancelSipCall();
            Toast.makeText(getActivity(),
                    "Sip Manager \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0438\u0442\u044c\u0441\u044f \u043a \u0441\u0435\u0442\u0438",
                    Toast.LENGTH_SHORT).show();
            Log.i("Activity/InitiateCall", "Error when trying to close mSipManager.", e);
            // On failure, the local profile is closed as well as any call object. The profile is
            // dropped, so the next call opens a new one.
            if (mSipProfile != null) {
                try {
                    mSipManager.close(mSipProfile.getUriString());
                } catch (Exception ee) {
                    Log.i("Activity/InitiateCall", "Error when trying to close mSipManager.", ee);
                    ee.printStackTrace();
                }
                mSipProfile = null;
            }
            // If makeAudioCall threw, mCall still holds any earlier call object, and that object
            // is closed here.
            if (mCall != null) {
                mCall.close();
            }
        }
    }

    @Override
    public void updateStatus(String status) {
        // Writes to the connection text view. The status text view is never changed here.
        mConnectionTextView.setText(status);
    }

    @Override
    public void cancelSipCall() {
        // The flag is cleared first, so the proximity callback stops blacking out the screen. The
        // panel is hidden and the presenter destroyed before the call ends.
        mIsSipCalled = false;
        changeSipViewsVisibility(View.GONE);
        mSipLayout.setVisibility(View.GONE);
        getPresenter().destroy();
        if (mCall != null) {
            mCall.setSpeakerMode(false);
            try {
                // If endCall fails, the error is logged and close still runs.
                mCall.endCall();
            } catch (SipException se) {
                Log.d("Activity/ItemSelected", "Error ending mCall.", se);
            }
            mCall.close();
        }
    }

    /**
     * Shows or hides the nine call controls together. The panel itself is shown or hidden
     * separately by its callers.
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

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The sensor can report after the fragment has left its activity, and then nothing is
        // changed.
        if (getActivity() == null) {
            return;
        }
        if (mIsSipCalled) {
            // While a call is flagged, a reading of 0 turns on fullscreen and the black cover, and
            // any other reading removes both. With no call flagged, both are always removed.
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

    /**
     * The handler is empty, but having click listeners makes the cover and panel consume taps, so
     * touches do not reach the views beneath them.
     */
    @OnClick({R.id.black_cover, R.id.fragment_sip_layout})
    protected void blackCover() {
    }

    /**
     * Accuracy changes are ignored, and only the distance readings matter.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
