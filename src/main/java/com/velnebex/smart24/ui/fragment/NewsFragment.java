/*
 * Shows a pull-to-refresh news list fed by NewsPresenter and hosts an expert-type picker plus an
 * in-place SIP voice call screen. initViews runs after views are injected: it builds the list,
 * loads or reuses news, opens the SIP manager and profile, and registers the proximity sensor.
 * Choosing a picker option either hands off to the presenter or starts callSip, which animates the
 * call layout and places an outgoing audio call. The field mCall is shared by the call controls,
 * the call listener, cancelSipCall and onDestroy. The flags mIsSipCalled, mIsDialogOpen and
 * mIsDynamic drive proximity blanking, the back key and speaker mode.
 */
package com.velnebex.smart24.ui.fragment;

import android.Manifest;
import android.animation.Animator;
import android.app.PendingIntent;
import android.content.Context;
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
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.OnClick;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Utils;
import com.velnebex.smart24.interfaces.OnClickViewListener;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.model.api.News;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.adapter.NewsAdapter;
import com.velnebex.smart24.ui.presenter.NewsPresenter;
import com.velnebex.smart24.ui.presenter.view.NewsView;

import io.codetail.animation.ViewAnimationUtils;

import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public class NewsFragment extends BaseLceFragment<SwipeRefreshLayout, List<News>, NewsView, NewsPresenter> implements NewsView, OnClickViewListener, SensorEventListener {

    /**
     * This tag is passed to the presenter's expertDialog by the stream option and by the switch
     * from a running call to a stream.
     */
    private static final String DIALOG_CALL_STREAM_OR_STREAM_FROM_SIP = "STREAM_OR_SIP_SCREEN";

    @Bean
    Utils mUtils;

    //Selecting expert type
    private int cx;
    /**
     * cx, cy and finalRadius are the center and end radius of the picker's circular reveal;
     * startAnimation sets them each time it runs.
     */
    private int cy;
    private float finalRadius;

    @Bean
    PrefManager mPrefManager;

    @ViewById(R.id.fragment_sip_imageView_video_stream)
    ImageView mVideoImageView;

    @ViewById(R.id.fragment_sip_textView_video)
    TextView mVideoTextView;

    @ViewById(R.id.fragment_sip_imageView_without_sound_stream)
    ImageView mWithoutSoundImageView;

    @ViewById(R.id.fragment_chat_imageView_cancel_call_sip)
    ImageView mCancelCallImageView;

    @ViewById(R.id.black_cover)
    ImageView mBlackCover;

    @ViewById(R.id.dialog_expert_type_layout)
    RelativeLayout mDialogExpertTypeLayout;

    @ViewById(R.id.fragment_sip_imageView_dynamic)
    ImageView mDynamicImageView;

    @ViewById(R.id.fragment_sip_textView_dynamic)
    TextView mDynamicTextView;


    @ViewById(R.id.fragment_sip_image)
    CircularImageView mOperatorPhoto;

    @BindDrawable(R.drawable.ic_without_sound_stream)
    Drawable mWithoutSound;

    @BindDrawable(R.drawable.ic_without_sound_stream_checked)
    Drawable mWithoutSoundChecked;

    @BindDrawable(R.drawable.ic_dynamic_stream)
    Drawable mDynamicDrawable;

    @BindDrawable(R.drawable.ic_dynamic_stream_checked)
    Drawable mDynamicCheckedDrawable;

    @ViewById(R.id.fragment_sip_textView_connection)
    TextView mConnectionTextView;

    @ViewById(R.id.fragment_sip_textView_status)
    TextView mStatusTextView;
    @ViewById(R.id.fragment_sip_textView_without_sound)
    TextView mWithoutSoundTextView;
    @ViewById(R.id.fragment_sip_layout)
    RelativeLayout mSipLayout;

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    @ViewById(R.id.toolbar_title_text_view)
    TextView mTitleToolbar;

    @ViewById(R.id.contentView)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * createPresenter returns this field as is, so injectDependencies must have run before the
     * presenter is requested.
     */
    @Inject
    NewsPresenter mNewsPresenter;
    @ViewById(R.id.fragment_news_content_view)
    RecyclerView mRecyclerView;

    @ViewById(R.id.loadingView)
    CircularProgressView mLoadingView;

    @ViewById(R.id.errorView)
    TextView mErrorTextView;

    @ViewById(R.id.dialog_expert_type_relativeLayout_background)
    ConstraintLayout mExpertRelativeLayout;

    @ViewById(R.id.fragment_himself_new_dialog_button)
    FloatingActionButton mDialogButton;

    private Animator mExpertAnimator;
    private NewsAdapter mAdapter;
    /**
     * mNewsList stays null until setContent first runs; initViews uses null to decide whether to
     * request news again, and it is the list that onClickListener indexes.
     */
    private List<News> mNewsList;
    /**
     * mIsClicked only ever goes from false to true, so the delayed performClick in onClickChat
     * fires at most once per fragment instance.
     */
    private boolean mIsClicked = false;
    /**
     * mIsDynamic is the speaker toggle; it can change with no call, and initiateCall applies it to
     * each new call.
     */
    private boolean mIsDynamic = false;
    private boolean mIsDialogOpen = false;
    /**
     * mIsSipCalled is true from initiateCall until cancelSipCall or onCallEnded, and the proximity
     * handler blanks the screen only while it is true.
     */
    private boolean mIsSipCalled = false;

    private SensorManager mSensorManager;
    private Sensor mSensor;

    /**
     * Marks the picker open so the back key closes it, then reveals it. About 100 ms later, and
     * only the first time, it clicks mDialogButton programmatically.
     */
    @Click(R.id.fragment_chat_imageView_chat)
    void onClickChat() {
        mIsDialogOpen = true;
        clickNewDialog();
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (!mIsClicked) {
                mDialogButton.performClick();
                mIsClicked = true;
            }
        }, 100);

    }


//************************************************************************
//                               SIP
//************************************************************************

    private SipAudioCall mCall = null;
    /**
     * mSipManager is created once in initializeManager; the profile methods return early while it
     * is null.
     */
    private SipManager mSipManager = null;
    private SipProfile mSipProfile = null;

    /**
     * The adapter must exist before the cached list is handed to it. The proximity listener
     * registered at the end is removed in onDestroyView.
     */
    @Override
    @AfterViews
    public void initViews() {
        mErrorTextView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshTheList);

        initRecycler();

        initToolbar();
        // A kept list, for example when the view is rebuilt while the fragment instance survives,
        // is shown at once without a new request.
        if (mNewsList == null) {
            loadData(false);
        } else {
            mAdapter.setData(mNewsList);
            mLoadingView.setVisibility(View.GONE);
        }

        //SIP init
        initializeManager();

        // The picker stays hidden until onClickChat reveals it.
        mDialogExpertTypeLayout.setVisibility(View.GONE);

        initSipLayout();


        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void initToolbar() {
        // The toolbar's own title is cleared so only the custom title text view shows.
        // initRecycler calls this too, so it runs twice per initViews.
        mToolbar.setTitle("");
        mTitleToolbar.setText(getString(R.string.news_title));
        ((HomeActivity) getActivity()).setNavigationToolbar(mToolbar, true);
    }

    private void initRecycler() {
        mAdapter = new NewsAdapter();
        RecyclerView.LayoutManager linearLayoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The fragment itself receives row clicks through onClickListener.
        mAdapter.setClickListener(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        initToolbar();
    }

    public void refreshTheList() {
        // The spinner is cleared at once rather than when data arrives; the request is the same
        // one loadData sends.
        mSwipeRefreshLayout.setRefreshing(false);
        getPresenter().downloadNews(mPrefManager.getUid(), mUtils.getDeviceDensity());
    }

    @Override
    public NewsPresenter createPresenter() {
        return mNewsPresenter;
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_news;
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // pullToRefresh is ignored, and both paths send the stored uid and the device density.
        getPresenter().downloadNews(mPrefManager.getUid(), mUtils.getDeviceDensity());
    }

    @UiThread
    @Override
    public void setContent(List<News> newses) {
        hideLoading();
        mNewsList = newses;
        mAdapter.setData(mNewsList);
    }

    /**
     * The presenter hands in the news cached in the database while the request runs.
     */
    @Override
    public void setData(List<News> newses) {
        // A null or empty cache is ignored, so the loading view stays up and a list already shown
        // is not replaced.
        if (newses != null && !newses.isEmpty()) {
            setContent(newses);
        }
    }

    @Override
    public void showError(Throwable t, boolean pullToRefresh) {
        // The error text appears only when no list has ever been shown; with news on screen, only
        // the base class handles the error.
        if (mNewsList == null) {
            mErrorTextView.setVisibility(View.VISIBLE);
        }
        super.showError(t, pullToRefresh);
    }

    @UiThread
    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @UiThread
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickListener(View view, int position) {
        // position indexes mNewsList, the same list last handed to the adapter.
        getPresenter().callNewsDetailed(mNewsList.get(position), view);
    }

    @Click(R.id.fragment_sip_imageView_dynamic)
    void onClickDynamic() {
        // The toggle flips even without a call; with a call, the speaker changes at once.
        mIsDynamic = !mIsDynamic;
        if (mCall != null) {
            mCall.setSpeakerMode(mIsDynamic);
        }
        if (mIsDynamic) {
            mDynamicImageView.setImageDrawable(mDynamicCheckedDrawable);
        } else {
            mDynamicImageView.setImageDrawable(mDynamicDrawable);
        }
    }

    @Click(R.id.fragment_sip_imageView_without_sound_stream)
    void onClickWithoutSound() {
        if (mCall == null) {
            return;
        }
        // Without a call this does nothing. After toggling, the icon follows the call's own mute
        // state rather than a local flag.
        mCall.toggleMute();
        if (mCall.isMuted()) {
            mWithoutSoundImageView.setImageDrawable(mWithoutSoundChecked);
        } else {
            mWithoutSoundImageView.setImageDrawable(mWithoutSound);
        }
    }

    @Click(R.id.fragment_sip_imageView_video_stream)
    void onClickVideoStream() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.cancel_chat_want_stream));
        // Confirming ends the current call, then opens the stream through the presenter with the
        // stream tag; the negative button only dismisses.
        builder.setPositiveButton(getString(R.string.cancel_stream_want_chat_yes), (dialog, id) -> {
            cancelSipCall();
            getPresenter().expertDialog(false, DIALOG_CALL_STREAM_OR_STREAM_FROM_SIP);
        });

        builder.setNegativeButton(getString(R.string.cancel_stream_want_chat_no),
                null);

        builder.show();
    }

    @OnClick({R.id.black_cover,
            R.id.fragment_sip_layout,
            R.id.dialog_expert_type_layout})
    protected void blackCover() {
        // Swallows clicks so they do not reach the views underneath
    }

    private void clickNewDialog() {
        mDialogExpertTypeLayout.setVisibility(View.VISIBLE);
        startAnimation();
    }


    private void startAnimation() {
        // For example, a layout at left 0 with right 1080, top 0 and bottom 1920 gives cx = 980
        // and cy = (int)(1920 / 3.5) − 100 = 448.
        cx = mExpertRelativeLayout.getRight() - 100;
        cy = (int) ((mExpertRelativeLayout.getTop() + mExpertRelativeLayout.getBottom()) / 3.5f) - 100;
        // The radius reaches the farthest corner from the center. In the example dx = max(980,
        // 100) = 980, dy = max(448, 1472) = 1472, and the hypotenuse is about 1768, so the reveal
        // covers the whole view.
        int dx = Math.max(cx, mExpertRelativeLayout.getWidth() - cx);
        int dy = Math.max(cy, mExpertRelativeLayout.getHeight() - cy);
        finalRadius = (float) Math.hypot(dx, dy);
        mExpertAnimator = ViewAnimationUtils.createCircularReveal(mExpertRelativeLayout, cx, cy, 0, finalRadius);
        mExpertAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mExpertAnimator.setDuration(300);
        mExpertAnimator.start();
    }

    @OnClick({R.id.dialog_expert_type_imageView_chat,
            R.id.dialog_expert_type_textView_chat,
            R.id.dialog_expert_type_imageView_sip,
            R.id.dialog_expert_type_textView_sip,
            R.id.dialog_expert_type_imageView_call,
            R.id.dialog_expert_type_textView_call,
            R.id.dialog_expert_type_imageView_stream,
            R.id.dialog_expert_type_textView_stream,
            R.id.dialog_expert_type_imageView_back})
    public void expertDialog(View view) {
        // Chat asks the presenter with false and no tag, call with true, and stream with false and
        // the stream tag. SIP starts the local call, and back does nothing.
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
                getPresenter().expertDialog(false, DIALOG_CALL_STREAM_OR_STREAM_FROM_SIP);
                break;
            case R.id.dialog_expert_type_imageView_back:
            default:
                break;
        }
        // Every branch, back included, then closes the picker and clears its open flag.
        mIsDialogOpen = false;
        mDialogExpertTypeLayout.setVisibility(View.GONE);
    }

    private void initSipLayout() {
        int statusBarHeight = 0;
        // The platform's status bar height is looked up by name; if the resource is absent the
        // padding stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // The top padding keeps the picker's content below the status bar.
        mDialogExpertTypeLayout.setPadding(0, statusBarHeight, 0, 0);
    }


    @Click(R.id.fragment_chat_imageView_cancel_call_sip)
    protected void clickCancelSip() {
        cancelSipCall();
    }


    @Override
    public void onDestroy() {
        // Speaker mode is turned off before the call is closed, in the same order as in
        // cancelSipCall. The local profile is closed last.
        if (mCall != null) {
            mCall.setSpeakerMode(false);
            mCall.close();
        }
        getPresenter().destroy();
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
        // When permission is already granted, initializeManager runs again, and the profile that
        // initViews opened is closed and rebuilt.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.USE_SIP) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.USE_SIP}, 0);
        } else {
            initializeManager();
        }
    }


    /**
     * Logs you into your SIP provider, registering this device as the location to
     * send SIP calls to for your SIP address.
     */
    private void initializeManager() {
        // The manager is created once and reused by later onStart calls.
        if (mSipManager == null) {
            mSipManager = SipManager.newInstance(getActivity());
        }

        initializeLocalProfile();
    }

    private void initializeLocalProfile() {
        if (mSipManager == null) {
            return;
        }

        // An existing profile is unregistered before a new one is built, so repeated calls do not
        // leave an earlier registration open.
        if (mSipProfile != null) {
            closeLocalProfile();
        }

        try {
            // The login, domain and password are fixed literals in the code.
            SipProfile.Builder builder = new SipProfile.Builder("YOUR_SIP_LOGIN", "pbx.example");
            builder.setPassword("YOUR_SIP_PASSWORD");
            mSipProfile = builder.build();

            Intent i = new Intent();
            i.setAction("android.SipDemo.INCOMING_CALL");
            PendingIntent pi = PendingIntent.getBroadcast(getActivity(), 0, i, Intent.FILL_IN_DATA);
            // open registers the profile and uses the PendingIntent to broadcast incoming calls
            // with the action above; the null listener means registration progress is not
            // observed.
            mSipManager.open(mSipProfile, pi, null);

        } catch (Exception e) {
            // Any exception, from building the profile or from open, is reported only through the
            // connection status text.
            updateStatus("\u041e\u0448\u0438\u0431\u043a\u0430 Sip \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u044f");
        }
    }

    /**
     * Closes out your local profile, freeing associated objects into memory
     * and unregistering your device from the server.
     */
    private void closeLocalProfile() {
        if (mSipManager == null) {
            return;
        }
        try {
            // With no profile there is nothing to unregister; failures are only logged.
            if (mSipProfile != null) {
                mSipManager.close(mSipProfile.getUriString());
            }
        } catch (Exception ee) {
            Log.d("Activity/onDestroy", "Failed to close local profile.", ee);
        }
    }


    /**
     * Make an outgoing call.
     */
    private void callSip() {
        // Without RECORD_AUDIO this only asks for it, and the user must pick SIP again to place
        // the call.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 0);
        } else {
            // The operator photo grows from 20% to full size around its own center over 400 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            mOperatorPhoto.startAnimation(scaleAnimation);
            mSipLayout.setVisibility(View.VISIBLE);
            // Two instances are loaded from the same resource. fadeInText drives the whole layout
            // and its listener, and fadeIn is shared by the nine controls once the layout has
            // faded in.
            Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_anim);
            Animation fadeInText = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_anim);
            fadeInText.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // The controls are made visible only after the layout's fade ends, then they
                    // fade in together.
                    changeSipViewsVisibility(View.VISIBLE);
                    mConnectionTextView.startAnimation(fadeIn);
                    mStatusTextView.startAnimation(fadeIn);
                    mVideoImageView.startAnimation(fadeIn);
                    mVideoTextView.startAnimation(fadeIn);
                    mDynamicImageView.startAnimation(fadeIn);
                    mDynamicTextView.startAnimation(fadeIn);
                    mWithoutSoundImageView.startAnimation(fadeIn);
                    mWithoutSoundTextView.startAnimation(fadeIn);
                    mCancelCallImageView.startAnimation(fadeIn);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });


            mSipLayout.startAnimation(fadeInText);
            // The call starts right away, not after the animation, so connecting overlaps the
            // fade-in.
            initiateCall();

        }
    }

    /**
     * Make an outgoing call.
     */

    private void initiateCall() {
        // Setting the flag turns on proximity blanking; the failure path resets it through
        // cancelSipCall.
        mIsSipCalled = true;
        updateStatus(getActivity().getResources().getString(R.string.connection_sip));

        try {

            SipAudioCall.Listener listener = new SipAudioCall.Listener() {
                // Much of the client's interaction with the SIP Stack will
                // happen via listeners.  Even making an outgoing call, don't
                // forget to set up a listener to set things up once the call is established.
                @Override
                public void onCallEstablished(SipAudioCall call) {
                    // Audio starts only once the far end answers, and the presenter's timer starts
                    // with it.
                    call.startAudio();
                    getPresenter().startTimer();
                }

                @Override
                public void onCallBusy(SipAudioCall call) {
                    getPresenter().onCallBusy(getActivity(), mSipLayout);
                }

                @Override
                public void onCallEnded(SipAudioCall call) {
                    // The SIP stack reports this on its own thread; the views change on the UI
                    // thread.
                    getActivity().runOnUiThread(() -> {
                        updateStatus(getActivity().getResources().getString(R.string.end_sip));
                        mIsSipCalled = false;
                        // cancelSipCall below repeats these steps on mCall, and also hides the
                        // call views and destroys the presenter.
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

            // The call goes from the local profile's URI to a fixed peer with a 60 second timeout.
            // It fails if initializeLocalProfile never built a profile.
            mCall = mSipManager.makeAudioCall(mSipProfile.getUriString(), "8009@pbx.example", listener, 60);

            // The speaker toggle chosen before dialing is applied to the new call.
            mCall.setSpeakerMode(mIsDynamic);

        } catch (Exception e) {
            // On any failure the call views and flag are reset and the user is told, the profile
            // is unregistered, and a call object, if one exists, is closed.
            cancelSipCall();
            Toast.makeText(getActivity(),
                    "Sip Manager \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0438\u0442\u044c\u0441\u044f \u043a \u0441\u0435\u0442\u0438",
                    Toast.LENGTH_SHORT).show();
            Log.i("Activity/InitiateCall", "Error when trying to close mSipManager.", e);
            // Unregistering the profile means a later call needs initializeLocalProfile to run
            // again, from initViews or from onStart.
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
    public void updateStatus(final String status) {
        // Only the connection text changes; mStatusTextView is left untouched.
        mConnectionTextView.setText(status);
    }

    @Override
    public void cancelSipCall() {
        // With no call object, only the flag, the views and the presenter are reset.
        mIsSipCalled = false;
        changeSipViewsVisibility(View.GONE);
        mSipLayout.setVisibility(View.GONE);

        getPresenter().destroy();

        if (mCall != null) {
            // Speaker mode is turned off before the call is ended and closed; endCall failures are
            // only logged, and close still runs.
            mCall.setSpeakerMode(false);
            try {
                mCall.endCall();
            } catch (SipException se) {
                Log.d("Activity/ItemSelected", "Error ending mCall.", se);
            }
            mCall.close();
        }
    }

    private void changeSipViewsVisibility(int visibility) {
        // These are the same nine controls callSip fades in, so adding a control means updating
        // both lists.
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
        // The root view takes focus so its key listener receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            // Only key-up is handled, so one press acts once. Back first closes an open picker;
            // otherwise it goes to the activity, and both cases consume the key.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (mIsDialogOpen) {
                    mIsDialogOpen = false;
                    mDialogExpertTypeLayout.setVisibility(View.GONE);
                    return true;
                } else {
                    getActivity().onBackPressed();
                    return true;
                }
            }
            return false;
        });
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events can arrive while the fragment has no activity, and then they are ignored.
        if (getActivity() != null) {
            if (mIsSipCalled) {
                // A reading of exactly 0 counts as near: the screen goes fullscreen and the black
                // cover is shown. Any other reading, for example 5, clears both. Outside a call,
                // both are always cleared.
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
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
