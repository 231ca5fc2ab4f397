/*
 * Shows one news item (title, date, HTML body and header image) and lets the reader open an
 * expert-contact dialog with a circular reveal. From that dialog, chat, call and stream requests
 * go to the presenter, while the SIP entry places an in-app audio call. The SIP manager and local
 * profile are opened in initViews, opened again in onStart when USE_SIP is granted, and closed in
 * onDestroy. initiateCall keeps the active call in mCall, which the speaker and mute toggles and
 * cancelSipCall act on. mIsSipCalled is shared by the call code and the proximity handler, which
 * blanks the screen with a black cover during a call when the sensor reads near.
 */
package com.velnebex.smart24.ui.fragment;

import android.Manifest;
import android.animation.Animator;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.sip.SipAudioCall;
import android.net.sip.SipException;
import android.net.sip.SipManager;
import android.net.sip.SipProfile;
import android.os.Handler;
import android.os.PowerManager;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.OnClick;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.model.api.News;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.presenter.NewsDetailedPresenter;
import com.velnebex.smart24.ui.presenter.view.NewsDetailedView;

import io.codetail.animation.ViewAnimationUtils;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Acts as the presenter's view, as the WebView's touch filter and as the proximity sensor
 * listener, all registered on itself.
 */
@EFragment
public class NewsDetailedFragment extends BaseFragment<NewsDetailedView, NewsDetailedPresenter> implements NewsDetailedView, View.OnTouchListener, SensorEventListener {
    private final String TAG = getClass().getName();
    @Bean
    PrefManager mPrefManager;
    private SipAudioCall mCall = null;
    private SipManager mSipManager = null;
    private SipProfile mSipProfile = null;
    /**
     * Set once the delayed re-click in onClickChat has fired, so that re-click happens only on the
     * first press.
     */
    private boolean mIsClicked = false;
    private boolean mIsDynamic = false;
    /**
     * True while the expert dialog is shown; the Back key handler reads it to close the dialog
     * instead of leaving the screen.
     */
    private boolean mIsDialogOpen = false;
    /**
     * True from the start of initiateCall until the call ends or is cancelled; only while it is
     * set does the proximity sensor blank the screen.
     */
    private boolean mIsSipCalled = false;
    /**
     * Must be set through setData before the views are initialised, because initViews dereferences
     * it straight away.
     */
    private News mNews;
    @ViewById(R.id.fragment_news_detailed_title_text)
    TextView mTitleTextView;
    @ViewById(R.id.toolbar)
    Toolbar mToolbar;
    @ViewById(R.id.toolbar_title_text_view)
    TextView mTitleToolbar;
    @ViewById(R.id.fragment_news_detailed_new_dialog_button)
    FloatingActionButton mDialogButton;
    @ViewById(R.id.fragment_news_detailed_date_text)
    TextView mDateTextView;
    @ViewById(R.id.fragment_news_detailed_description_web_view)
    WebView mWebView;
    @ViewById(R.id.fragment_news_detailed_image)
    ImageView mImageView;
    @ViewById(R.id.fragment_sip_imageView_video_stream)
    ImageView mVideoImageView;
    @ViewById(R.id.fragment_sip_imageView_without_sound_stream)
    ImageView mWithoutSoundImageView;
    @ViewById(R.id.fragment_sip_imageView_dynamic)
    ImageView mDynamicImageView;
    @ViewById(R.id.black_cover)
    ImageView mBlackCover;
    @ViewById(R.id.fragment_chat_imageView_cancel_call_sip)
    ImageView mCancelCallImageView;
    @ViewById(R.id.fragment_sip_image)
    CircularImageView mOperatorPhoto;
    @ViewById(R.id.dialog_expert_type_layout)
    RelativeLayout mDialogExpertTypeLayout;
    @ViewById(R.id.fragment_sip_textView_connection)
    TextView mConnectionTextView;
    @ViewById(R.id.fragment_sip_textView_status)
    TextView mStatusTextView;
    @ViewById(R.id.fragment_sip_textView_video)
    TextView mVideoTextView;
    @ViewById(R.id.fragment_sip_textView_without_sound)
    TextView mWithoutSoundTextView;
    @ViewById(R.id.fragment_sip_textView_dynamic)
    TextView mDynamicTextView;
    @ViewById(R.id.fragment_sip_layout)
    RelativeLayout mSipLayout;
    @ViewById(R.id.dialog_expert_type_relativeLayout_background)
    ConstraintLayout mExpertRelativeLayout;
    /**
     * These four fields are filled by the ButterKnife binder rather than by the AndroidAnnotations
     * view lookup used for the fields above.
     */
    @BindDrawable(R.drawable.ic_without_sound_stream)
    Drawable mWithoutSound;
    @BindDrawable(R.drawable.ic_without_sound_stream_checked)
    Drawable mWithoutSoundChecked;
    @BindDrawable(R.drawable.ic_dynamic_stream)
    Drawable mDynamicDrawable;
    @BindDrawable(R.drawable.ic_dynamic_stream_checked)
    Drawable mDynamicCheckedDrawable;
    @Inject
    NewsDetailedPresenter mNewsDetailedPresenter;
    private Animator mExpertAnimator;
    /**
     * Centre and radius of the most recent circular reveal, recomputed on every startAnimation
     * call.
     */
    private float finalRadius;
    private int cx, cy;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;
    /**
     * This value is only passed to newWakeLock, and it is replaced in initViews whenever the
     * reflective lookup succeeds.
     */
    private int mWakeLockLevel = 0x00000020;

    /**
     * Opens the expert dialog and, on the first press only, clicks the button again after 100 ms,
     * so the reveal runs a second time.
     */
    @Click(R.id.fragment_news_detailed_new_dialog_button)
    void onClickChat() {
        mIsDialogOpen = true;
        clickNewDialog();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // performClick re-enters onClickChat synchronously and posts another runnable, but
                // mIsClicked is true by the time that runnable runs, so it does nothing.
                if (!mIsClicked){
                mDialogButton.performClick();
                mIsClicked = true;}
            }
        }, 100);

    }

    /**
     * Only stores the reference; passing null makes initViews fail at getTitle.
     */
    public void setData(News news) {
        this.mNews = news;
    }

    @AfterViews
    void initViews() {
        mTitleTextView.setText(mNews.getTitle());
        // The publish date is treated as seconds and scaled to milliseconds, so 60 becomes 60000.
        // The long literal keeps the product from overflowing if the value is an int.
        mDateTextView.setText(Constants.FULL_DATE_FORMAT.format(mNews.getPublish_date() * 1000L));
        // Combined with onTouch, drag movements are consumed before the WebView sees them, while
        // taps still reach it.
        mWebView.setOnTouchListener(this);
        // With a null encoding argument, the UTF-8 charset is carried in the MIME type string
        // instead.
        mWebView.loadData(mNews.getDescription(), "text/html; charset=UTF-8", null);
        Picasso.with(getContext()).load(mNews.getHeader_image()).into(mImageView);
        initToolbar();
        // Also called from onStart; initializeLocalProfile closes any open profile before building
        // a new one, so repeated calls reopen the profile rather than stack registrations.
        initializeManager();
        // The dialog starts hidden; onClickChat shows it, and expertDialog or Back hides it again.
        mDialogExpertTypeLayout.setVisibility(View.GONE);
        initSipLayout();
        // The proximity sensor feeds onSensorChanged, and the listener registered below is removed
        // in onDestroyView.
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // The constant is read by reflection, so a missing field falls back to the value set in
        // mWakeLockLevel.
        try
        {
            mWakeLockLevel = PowerManager.class.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null);
        }

        // if the field is not found, keep the default value
        catch (Throwable ignored)
        {
            Log.e("chat", "ignored "+ ignored);
        }

        mPowerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);

        // get wake lock object
        mWakeLock = mPowerManager.newWakeLock(mWakeLockLevel, getActivity().getLocalClassName());
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void initToolbar() {
        mToolbar.setTitle("");
        mTitleToolbar.setText(getString(R.string.news_title));
        ((HomeActivity) getActivity()).setNavigationToolbar(mToolbar, true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The share item is shown only here. It sends the news title as the subject and the title
        // plus the news URL, on separate lines, as the body through a chooser.
        menu.findItem(R.id.menu_main_toolbar_share).setVisible(true).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mNews.getTitle());
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mNews.getTitle() + "\n" + mNews.getNewsUrl());
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_via)));
                return true;
            }
        });
    }

    @Override
    public NewsDetailedPresenter createPresenter() {
        return mNewsDetailedPresenter;
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_news_detailed;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true only for ACTION_MOVE, marking moves as handled so the WebView does not
        // scroll; down and up events pass through.
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }

    /**
     * These call controls become visible only through callSip, and a failed call setup hides
     * them again, so mCall is expected to hold the call started by initiateCall.
     */
    @Click(R.id.fragment_sip_imageView_dynamic)
    void onClickDynamic() {
        // The choice is kept in mIsDynamic and reapplied in initiateCall, so it carries over to
        // the next call made from this fragment.
        mIsDynamic = !mIsDynamic;
        mCall.setSpeakerMode(mIsDynamic);
        if (mIsDynamic) {
            mDynamicImageView.setImageDrawable(mDynamicCheckedDrawable);
        } else {
            mDynamicImageView.setImageDrawable(mDynamicDrawable);
        }
    }

    @Click(R.id.fragment_sip_imageView_without_sound_stream)
    void onClickWithoutSound() {
        // The icon follows isMuted as read back from the call, not a local flag, so it matches the
        // call's actual state.
        mCall.toggleMute();
        if (mCall.isMuted()) {
            mWithoutSoundImageView.setImageDrawable(mWithoutSoundChecked);
        } else {
            mWithoutSoundImageView.setImageDrawable(mWithoutSound);
        }
    }

    @Click(R.id.fragment_sip_imageView_video_stream)
    void onClickVideoStream() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.cancel_chat_want_stream));
        builder.setPositiveButton(getString(R.string.cancel_stream_want_chat_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Accepting ends the SIP call first and then asks the presenter for the stream
                // screen; the negative button only dismisses the dialog.
                cancelSipCall();
                getPresenter().expertDialog(false, Constants.STREAM_OR_SIP_SCREEN);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel_stream_want_chat_no), null);
        builder.show();
    }

    private void clickNewDialog() {
        mDialogExpertTypeLayout.setVisibility(View.VISIBLE);
        startAnimation();
    }

    private void startAnimation() {
        // The reveal centre sits 100 px left of the layout's right edge and at roughly
        // two-sevenths of top-plus-bottom, minus 100.
        cx = mExpertRelativeLayout.getRight() - 100;
        cy = (int) ((mExpertRelativeLayout.getTop() + mExpertRelativeLayout.getBottom()) / 3.5f) - 100;

        int dx = Math.max(cx, mExpertRelativeLayout.getWidth() - cx);
        int dy = Math.max(cy, mExpertRelativeLayout.getHeight() - cy);
        // The radius reaches the farthest corner, so the circle ends up covering the whole layout.
        // For a 1080x1400 layout at the origin: cx=980 and cy=300, so dx=max(980,100)=980,
        // dy=max(300,1100)=1100, and the radius is about 1473.
        finalRadius = (float) Math.hypot(dx, dy);
        mExpertAnimator = ViewAnimationUtils.createCircularReveal(mExpertRelativeLayout, cx, cy, 0, finalRadius);
        mExpertAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mExpertAnimator.setDuration(300);
        mExpertAnimator.start();
    }

    private void initSipLayout() {
        int statusBarHeight = 0;
        // The system status bar height is looked up by name. getIdentifier returns 0 when the name
        // is absent, leaving the top padding at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // The top padding pushes the expert dialog's content below the status bar.
        mDialogExpertTypeLayout.setPadding(0, statusBarHeight, 0, 0);
    }

    @OnClick({R.id.dialog_expert_type_imageView_chat, R.id.dialog_expert_type_textView_chat, R.id.dialog_expert_type_imageView_sip, R.id.dialog_expert_type_textView_sip, R.id.dialog_expert_type_imageView_call, R.id.dialog_expert_type_textView_call, R.id.dialog_expert_type_imageView_stream, R.id.dialog_expert_type_textView_stream, R.id.dialog_expert_type_imageView_back})
    public void expertDialog(View view) {
        switch (view.getId()) {
            case R.id.dialog_expert_type_imageView_chat:
            case R.id.dialog_expert_type_textView_chat:
                // Chat and stream pass false and call passes true; stream also passes
                // STREAM_OR_SIP_SCREEN where the others pass an empty string.
                getPresenter().expertDialog(false, "");
                break;
            case R.id.dialog_expert_type_imageView_sip:
            case R.id.dialog_expert_type_textView_sip:
                // SIP is the only choice handled inside the fragment rather than by the presenter.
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
        mIsDialogOpen = false;
        mDialogExpertTypeLayout.setVisibility(View.GONE);
    }


    @Click(R.id.fragment_chat_imageView_cancel_call_sip)
    protected void clickCancelSip() {
        cancelSipCall();
    }

    /**
     * Releases the call, stops the presenter and closes the local profile before the fragment
     * goes away.
     */
    @Override
    public void onDestroy() {
        // The call is closed here without endCall, unlike in cancelSipCall.
        if (mCall != null) {
            mCall.setSpeakerMode(false);
            mCall.close();
        }
        getPresenter().destroy();
        // Runs after the presenter is destroyed and does nothing when there is no SIP manager.
        closeLocalProfile();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // initViews registers the proximity listener with each new view.
        mSensorManager.unregisterListener(this);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without USE_SIP, only the request is made (code 0, shared with the RECORD_AUDIO request)
        // and the profile opened in initViews stays as it is.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.USE_SIP) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.USE_SIP}, 0);
        } else {
            initializeManager();
        }
    }

    private void initializeManager() {
        // The manager is created once and reused across onStart calls.
        if (mSipManager == null) {
            mSipManager = SipManager.newInstance(getActivity());
        }
        initializeLocalProfile();
    }

    private void initializeLocalProfile() {
        // SipManager.newInstance returns null on devices without SIP support, in which case all
        // profile work is skipped.
        if (mSipManager == null) {
            return;
        }

        if (mSipProfile != null) {
            closeLocalProfile();
        }

        try {
            // The account and server are fixed here, so every user registers as the same local SIP
            // profile.
            SipProfile.Builder builder = new SipProfile.Builder("5002", "pbx.example");
            builder.setPassword("YOUR_SIP_PASSWORD");
            mSipProfile = builder.build();

            Intent i = new Intent();
            i.setAction("android.SipDemo.INCOMING_CALL");
            // Incoming calls for this profile would be delivered as a broadcast with this action.
            PendingIntent pi = PendingIntent.getBroadcast(getActivity(), 0, i, Intent.FILL_IN_DATA);
            // No registration listener is passed, so this code never learns whether registration
            // succeeded.
            mSipManager.open(mSipProfile, pi, null);
        } catch (Exception e) {
            // Any failure in building or opening is only shown in the connection text; mSipProfile
            // can already be set if build succeeded but open failed.
            updateStatus("Ошибка Sip соединения");
        }
    }

    private void closeLocalProfile() {
        if (mSipManager == null) {
            return;
        }
        try {
            // The profile is closed by its URI string, and failures are only logged.
            if (mSipProfile != null) {
                mSipManager.close(mSipProfile.getUriString());
            }
        } catch (Exception ee) {
            Log.d("Activity/onDestroy", "Failed to close local profile.", ee);
        }
    }

    private void callSip() {
        // Without RECORD_AUDIO, the permission is requested and nothing else happens, so the user
        // must choose SIP again after granting it.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 0);
        } else {
            // The operator photo grows from 20% to full size around its centre over 400 ms while
            // the call layout fades in.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            mOperatorPhoto.startAnimation(scaleAnimation);
            mSipLayout.setVisibility(View.VISIBLE);

            Animation fadeInIcons = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_anim);
            // Two instances are needed: fadeInSip carries the listener that starts fadeInIcons,
            // and the nine call controls share fadeInIcons.
            Animation fadeInSip = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_anim);

            fadeInSip.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The controls become visible only after the layout fade ends, and then they
                    // fade in together.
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
        // The flag is set before connecting, so proximity blanking already applies while the call
        // is ringing.
        mIsSipCalled = true;
        updateStatus(getActivity().getResources().getString(R.string.connection_sip));

        try {
            SipAudioCall.Listener listener = new SipAudioCall.Listener() {
                @Override
                public void onCallEstablished(SipAudioCall call) {
                    // Audio starts only once the far end answers, and the presenter's timer starts
                    // with it.
                    call.startAudio();
                    getPresenter().startTimer();
                }

                @Override
                public void onCallBusy(SipAudioCall call) {
                    // A busy signal is handed to the presenter together with the call layout.
                    getPresenter().onCallBusy(getActivity(), mSipLayout);
                }

                @Override
                public void onCallEnded(SipAudioCall call) {
                    // The SIP stack reports this on its own thread; the views change on the UI
                    // thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateStatus(getActivity().getResources().getString(R.string.end_sip));
                            // The call is ended and closed here, and then cancelSipCall repeats
                            // the end and close on the same mCall and hides the call views.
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
                        }
                    });
                }
            };


            // Calls a fixed peer from the local profile with a timeout of 60, which the SIP API
            // reads as seconds.
            mCall = mSipManager.makeAudioCall(mSipProfile.getUriString(), "8009@pbx.example", listener, 60);
            // Applies the current speaker choice to the new call.
            mCall.setSpeakerMode(mIsDynamic);
        } catch (Exception e) {
            // The call views and flag are reset and the user is told.
            cancelSipCall();
            Toast.makeText(getActivity(), "Sip Manager не может подключиться к сети", Toast.LENGTH_SHORT).show();
            Log.i("Activity/InitiateCall", "Error when trying to close mSipManager.", e);
            // The local profile is closed as well, so after a failed call the manager holds no
            // open profile until initializeLocalProfile runs again.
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
    }

    @Override
    public void updateStatus(String status) {
        // The status goes to the connection text view, not to mStatusTextView.
        mConnectionTextView.setText(status);
    }


    @Override
    public void cancelSipCall() {
        // The flag is cleared first so the proximity handler removes the black cover on its next
        // reading.
        mIsSipCalled = false;
        changeSipViewsVisibility(View.GONE);
        mSipLayout.setVisibility(View.GONE);
        getPresenter().destroy();
        // mCall is ended and closed but keeps its reference, so the toggles still reach this
        // closed call if they are tapped.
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
     * Shows or hides the same nine views that fadeInIcons animates in callSip.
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
    public void onResume() {
        super.onResume();
        // The root view is made focusable and focused so that its key listener receives the Back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back closes the expert dialog if it is open; otherwise it goes to the
                    // activity's back handling.
                    if (mIsDialogOpen) {
                        mIsDialogOpen = false;
                        mDialogExpertTypeLayout.setVisibility(View.GONE);
                    } else {
                        getActivity().onBackPressed();
                    }
                    // Only Back on release is consumed; the key-down event and all other keys
                    // return false.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings that arrive while the fragment is detached are ignored.
        if (getActivity() != null) {
            if (mIsSipCalled) {
                // A reading of exactly 0.0 counts as near and any other value as far; near during
                // a call hides the status bar and covers the screen.
                if (event.values[0] == 0.0) {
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
     * Left empty: the bound views only need a listener so that they swallow taps.
     */
    @OnClick({R.id.black_cover, R.id.fragment_sip_layout, R.id.dialog_expert_type_layout})
    protected void blackCover() {
    }

    /**
     * Accuracy changes are not used.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
