/*
 * Shows a client's active services with an auto-prolong checkbox, and an expert-contact menu that
 * can place a SIP audio call. loadData asks the presenter for services by user id, and the
 * presenter answers through the view callbacks: setData, the loading methods and the error
 * methods. setData filters the list and switches between active and buy modes. A checkbox change
 * is sent to the presenter, and showSuccessProlong then aligns the local flag with it. The
 * new-chat image opens the menu with a circular reveal, and expertDialog either hands the choice
 * to the presenter or starts a SIP call. A proximity listener blacks out the screen while a call
 * is flagged.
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
import android.os.PowerManager;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import com.velnebex.smart24.model.api.Catalog;
import com.velnebex.smart24.model.api.Service;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.adapter.ActiveServiceAdapter;
import com.velnebex.smart24.ui.dialog.InformationDialog;
import com.velnebex.smart24.ui.dialog.InformationDialog_;
import com.velnebex.smart24.ui.presenter.ClientServicePresenter;
import com.velnebex.smart24.ui.presenter.view.ClientServiceView;

import io.codetail.animation.ViewAnimationUtils;
import io.codetail.widget.RevealLinearLayout;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.solovyev.android.views.llm.DividerItemDecoration;

/**
 * The service list in mServices outlives the view, so initViews reuses it instead of reloading.
 * SIP state (manager, profile, call) is kept in fields shared by the menu, the call controls and
 * the lifecycle methods.
 */
@EFragment
public class ClientServiceFragment extends BaseLceFragment<View, List<Service>, ClientServiceView, ClientServicePresenter>
    implements ClientServiceView, SensorEventListener {

    /**
     * Tag under which each InformationDialog is shown.
     */
    private final String TAG = getClass().getName();

    /**
     * Bound to the same id as mActiveServiceLayout. The mode switches change visibility through
     * this field.
     */
    @ViewById(R.id.fragment_client_service_active_serveces)
    RelativeLayout mActiveLayout;
    /**
     * createPresenter returns this field as it is, so it is null unless injectDependencies has run
     * first.
     */
    @Inject
    ClientServicePresenter mClientServicePresenter;
    @Bean
    PrefManager mPrefManager;
    @Bean
    Utils mUtils;
    @ViewById(R.id.fragment_client_service_active_serveces)
    RelativeLayout mActiveServiceLayout;
    @ViewById(R.id.fragment_client_service_error_layout)
    RelativeLayout mErrorServiceLayout;
    @ViewById(R.id.fragment_client_service_active_service_layout)
    RelativeLayout mServiceLayout;
    @ViewById(R.id.contentView)
    RecyclerView mRecyclerView;
    /**
     * Bound to the same checkbox as mProlongCheckbox. Checked state is read and written through
     * this field, while enabling goes through the other.
     */
    @ViewById(R.id.fragment_client_service_auto_checkbox)
    CheckBox mAutoCheckBox;
    @ViewById(R.id.fragment_client_service_auto_checkbox)
    CheckBox mProlongCheckbox;
    @ViewById(R.id.fragment_clientService_button)
    Button mButton;
    @ViewById(R.id.toolbar)
    Toolbar mToolbar;
    @ViewById(R.id.toolbar_title_text_view)
    TextView mTitleToolbar;
    @ViewById(R.id.loadingView)
    RelativeLayout mLoadingService;
    @ViewById(R.id.fragment_clien_service_new_chat_image)
    ImageView mNewChat;
    @ViewById(R.id.dialog_expert_revealLinearLayout)
    RevealLinearLayout mRevealLinearLayout;
    @ViewById(R.id.dialog_expert_type_layout)
    RelativeLayout mDialogExpertTypeLayout;
    @ViewById(R.id.dialog_expert_type_relativeLayout_background)
    ConstraintLayout mExpertRelativeLayout;
    @ViewById(R.id.fragment_sip_layout)
    RelativeLayout mSipLayout;
    @ViewById(R.id.fragment_sip_imageView_without_sound_stream)
    ImageView mWithoutSoundImageView;
    @ViewById(R.id.fragment_sip_imageView_video_stream)
    ImageView mVideoImageView;
    @ViewById(R.id.fragment_sip_imageView_dynamic)
    ImageView mDynamicImageView;
    @ViewById(R.id.fragment_chat_imageView_cancel_call_sip)
    ImageView mCancelCallImageView;
    @ViewById(R.id.fragment_sip_textView_without_sound)
    TextView mWithoutSoundTextView;
    @ViewById(R.id.fragment_sip_textView_video)
    TextView mVideoTextView;
    @ViewById(R.id.fragment_sip_textView_dynamic)
    TextView mDynamicTextView;
    @ViewById(R.id.fragment_sip_image)
    CircularImageView mOperatorPhoto;
    @ViewById(R.id.fragment_sip_textView_connection)
    TextView mConnectionTextView;
    @ViewById(R.id.fragment_sip_textView_status)
    TextView mStatusTextView;
    /**
     * Filled by the ButterKnife binder's bind rather than by the view lookups above.
     */
    @BindDrawable(R.drawable.ic_without_sound_stream)
    Drawable mWithoutSound;
    @BindDrawable(R.drawable.ic_without_sound_stream_checked)
    Drawable mWithoutSoundChecked;
    @BindDrawable(R.drawable.ic_dynamic_stream)
    Drawable mDynamicDrawable;
    @BindDrawable(R.drawable.ic_dynamic_stream_checked)
    Drawable mDynamicCheckedDrawable;
    @ViewById(R.id.black_cover)
    ImageView mBlackCover;

    private ActiveServiceAdapter mActiveServiceAdapter;
    /**
     * The list handed to setData, filtered in place. The adapter and the row-click handler both
     * index into it, so their positions match.
     */
    private List<Service> mServices;
    /**
     * Last auto-prolong value known from the server for the first service. onClickAutoProlong
     * sends a change only when the box differs from it.
     */
    private boolean mAutoProlong;
    /**
     * Null until initiateCall succeeds. The speaker and mute buttons do nothing while it is null.
     */
    private SipAudioCall mCall = null;
    /**
     * Center of the circular reveal, set by startAnimation together with finalRadius.
     */
    private int cy, cx;
    private float finalRadius;
    private Animator mExpertAnimator;
    /**
     * Speaker state chosen by the user. initiateCall applies it to each new call.
     */
    private boolean mIsDynamic = false;
    /**
     * While true, the back key closes the expert menu instead of leaving the screen.
     */
    private boolean mIsDialogOpen = false;
    /**
     * While true, proximity readings toggle the black cover.
     */
    private boolean mIsSipCalled = false;
    private InformationDialog mDialog;
    private Catalog mCatalog;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * Kept as is when the reflective lookup in initViews fails.
     */
    private int mWakeLockLevel = 32;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;

    public ClientServiceFragment() {
    }

    /**
     * The catalog handed to callBuyService. It stays null unless set before the button is pressed.
     */
    public void setCatalog(Catalog catalog) {
        mCatalog = catalog;
    }

    /**
     * The menu must contain the info item, since findItem's result is used directly. The item is
     * made visible each time the menu is prepared.
     */
    @Override public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.menu_main_toolbar_info).setVisible(true).setOnMenuItemClickListener(item -> {
            getPresenter().callAbout();
            return true;
        });
    }

    @Override public ClientServicePresenter createPresenter() {
        return mClientServicePresenter;
    }

    @UiThread @Override public void showLoading(boolean pullToRefresh) {
        if (pullToRefresh) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = InformationDialog_.builder().dialogEnum(Constants.DialogEnum.PROGRESS_MODE).build();
            mDialog.show(getFragmentManager(), TAG);
        } else {
            final Handler handler = new Handler();
            handler.postDelayed(() -> Utils.dismissAllDialogs(getFragmentManager()), Constants.HANDLER_LOADING_TIME);
        }
    }

    /**
     * Same true/false pattern as showLoading, but it swaps the inline loading view and the list
     * instead of using a dialog.
     */
    @UiThread @Override public void showLoadingService(boolean pullToRefresh) {
        if (pullToRefresh) {
            mLoadingService.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            new Handler().postDelayed(() -> {
                mLoadingService.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }, Constants.HANDLER_LOADING_TIME);
        }
    }

    /**
     * Content is shown by setData and showLoadingService, so nothing is done here.
     */
    @Override public void showContent() {
    }

    @Override public void showSuccessDialog() {
        Utils.dismissAllDialogs(getFragmentManager());
        mDialog = InformationDialog_.builder().dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE).informationMessage(getString(R.string.success_activate_dialog)).build();
        // Any result from the dialog reloads the services.
        mDialog.setOnDialogResult((dialogResult, result) -> loadData(false));
        mDialog.show(getFragmentManager(), TAG);
    }

    /**
     * Requires the host activity to be a HomeActivity; the cast fails otherwise.
     */
    @Override public void showError(Throwable e, boolean pullToRefresh) {
        ((HomeActivity) getActivity()).showError(e);
    }

    @UiThread @Override public void showError(String s) {
        Utils.dismissAllDialogs(getFragmentManager());
        mDialog = InformationDialog_.builder().dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE).informationMessage(s).build();
        mDialog.show(getFragmentManager(), TAG);
    }

    /**
     * The server confirmed the toggle, so the local flag is flipped to match. The next checkbox
     * change away from this value is sent.
     */
    @UiThread @Override public void showSuccessProlong() {
        Utils.dismissAllDialogs(getFragmentManager());
        mAutoProlong = !mAutoProlong;
    }

    /**
     * Null or empty data shows the buy mode, as does data left empty by filtering. Otherwise the
     * first service left after filtering drives the checkbox state.
     */
    @Override public void setData(List<Service> data) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // Enabled once any data has arrived, including null, so the box no longer stays disabled
        // from initViews.
        mProlongCheckbox.setEnabled(true);
        if (data != null) {
            mServices = data;
            if (mServices.isEmpty()) {
                setNoActiveMode();
            } else {
                // setActiveMode removes services with a program service from mServices in place,
                // so index 0 below is the first remaining one. The flag is set before the box, so
                // checking the box sends nothing.
                setActiveMode(mServices);
                if (mServices.isEmpty()) {
                    setNoActiveMode();
                } else {
                    mAutoProlong = mServices.get(0).isAvtoProlong();
                    mAutoCheckBox.setChecked(mAutoProlong);
                }
                mActiveServiceAdapter.setData(mServices);
            }
        } else {
            setNoActiveMode();
        }
    }

    /**
     * Only the label changes: the button still calls callBuyService in both modes.
     */
    public void setNoActiveMode() {
        mActiveLayout.setVisibility(View.GONE);
        mButton.setText(getString(R.string.buy_services));
    }

    /**
     * Mutates the caller's list. For example, [A with a program service, B, C with one] becomes
     * [B]. The active block is shown even when nothing is left, so setData checks for that case
     * afterwards.
     */
    public void setActiveMode(List<Service> services) {
        for (Iterator<Service> iterator = services.iterator(); iterator.hasNext(); ) {
            Service service = iterator.next();
            if (service.getProgramService() != null) {
                iterator.remove();
            }
        }
        mActiveLayout.setVisibility(View.VISIBLE);
        mButton.setText(getString(R.string.client_services_prolong));
    }

    /**
     * pullToRefresh is not used. Offline, only the error layout is shown and nothing is requested.
     * Online, the results come back through the presenter's view callbacks.
     */
    @Override public void loadData(boolean pullToRefresh) {
        if (mUtils.isNetworkConnected()) {
            mErrorServiceLayout.setVisibility(View.GONE);
            mLoadingService.setVisibility(View.VISIBLE);
            getPresenter().getServices(mPrefManager.getUid());
        } else {
            mErrorServiceLayout.setVisibility(View.VISIBLE);
            mLoadingService.setVisibility(View.GONE);
        }
    }

    /**
     * Dialogs are closed before the fragment stops, so none is left attached to a stopped screen.
     */
    @Override public void onStop() {
        Utils.dismissAllDialogs(getFragmentManager());
        super.onStop();
    }

    @Override protected void initToolbar() {
        // The title is shown in mTitleToolbar, so the toolbar's own title is blanked.
        mToolbar.setTitle("");
        mTitleToolbar.setText(getString(R.string.client_service_title));
        ((HomeActivity) getActivity()).setNavigationToolbar(mToolbar, true);
    }

    @Override protected void injectDependencies() {
        super.injectDependencies();
        getActivityComponent().inject(this);
    }

    @Override protected int getLayoutRes() {
        return R.layout.fragment_client_service;
    }

    /**
     * After 100 ms, performClick calls this handler again, which replays the reveal. isClicked is
     * only ever set to true, so this repeat happens once per fragment instance.
     */
    @Click(R.id.fragment_clien_service_new_chat_image)
    void onClickNewChat() {
        mIsDialogOpen = true;
        clickNewDialog();
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (!isClicked) {
                mNewChat.performClick();
                isClicked = true;
            }
        }, 100);
    }

    /**
     * The layout is made visible before the reveal starts, so the animator has a shown view to
     * clip.
     */
    private void clickNewDialog() {
        mDialogExpertTypeLayout.setVisibility(View.VISIBLE);
        startAnimation();
    }

    @Click(R.id.fragment_client_service_how_button)
    void onClickHowItWork() {
        getPresenter().callHowItWork();
    }

    /**
     * Sends the box's state for the first service, so a box restored on return changes nothing.
     * A box that only shows the known state, as setData sets it, sends nothing. This requires
     * mServices to be loaded and non-empty. Offline, it only shows an error dialog.
     */
    @CheckedChange(R.id.fragment_client_service_auto_checkbox)
    void onClickAutoProlong() {
        if (mAutoCheckBox.isChecked() == mAutoProlong) {
            return;
        }
        if (mUtils.isNetworkConnected()) {
            getPresenter().prolongService(mPrefManager.getUid(), mServices.get(0).getId(), mAutoCheckBox.isChecked());
        } else {
            // The box stays changed while mAutoProlong does not. Example: the flag is false, the
            // user checks the box offline and gets this dialog; unchecking it again matches the
            // flag, so nothing is sent.
            mDialog = InformationDialog_.builder().dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE).informationMessage(
                getString(R.string.network_error)).build();
            mDialog.show(getFragmentManager(), TAG);
        }
    }

    @Click(R.id.fragment_clientService_button)
    void onClickProlongButton() {
        getPresenter().callBuyService(mCatalog);
    }

    /**
     * Runs after views are bound. The recycler is built before any adapter data is set. A cached
     * list skips the network. A cached empty list only resets the mode. No list at all triggers a
     * load.
     */
    @Override @AfterViews void initViews() {
        mDialogExpertTypeLayout.setVisibility(View.GONE);
        initSipLayout();
        mProlongCheckbox.setEnabled(mServices != null);
        mErrorServiceLayout.setVisibility(View.GONE);
        initRecycler();
        initToolbar();
        if (mServices != null) {
            if (mServices.isEmpty()) {
                setNoActiveMode();
            } else {
                mActiveServiceAdapter.setData(mServices);
            }
        } else {
            loadData(false);
        }
        // initializeLocalProfile closes an open profile before reopening it, so calling this here
        // and from onStart does not stack profiles.
        initializeManager();

        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        try {
            // The field is static, hence getInt(null). Any failure keeps the default in mWakeLockLevel.
            mWakeLockLevel = PowerManager.class.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null);
        } catch (Throwable ignored) {
            Log.e("chat", "ignored " + ignored);
        }
        mPowerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        // The wake lock is tagged with the host activity's local class name.
        mWakeLock = mPowerManager.newWakeLock(mWakeLockLevel, getActivity().getLocalClassName());
        // Registered with every view creation and removed in onDestroyView.
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void initRecycler() {
        mActiveServiceAdapter = new ActiveServiceAdapter();
        // Rows whose service has no programs ignore the click.
        mActiveServiceAdapter.setClickListener((view, position) -> {
            Service service = mServices.get(position);
            if (service.getPrograms() != null) {
                getPresenter().callGetPrograms(service.getPrograms(), service.getProgramCategories());
            }
        });
        final LinearLayoutManager layoutManager = new org.solovyev.android.views.llm.LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
        mRecyclerView.setAdapter(mActiveServiceAdapter);
    }

    @Click(R.id.fragment_sip_imageView_dynamic)
    void onClickDynamic() {
        if (mCall != null) {
            // The flag flips only while a call exists, and the icon shows the new speaker state.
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
            mCall.toggleMute();
            // The icon follows the call's own mute state after the toggle, not a local flag.
            if (mCall.isMuted()) {
                mWithoutSoundImageView.setImageDrawable(mWithoutSoundChecked);
            } else {
                mWithoutSoundImageView.setImageDrawable(mWithoutSound);
            }
        }
    }

    @Click(R.id.fragment_sip_imageView_video_stream)
    void onClickVideoStream() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.cancel_chat_want_stream));
        // Yes ends the SIP call before asking the presenter for the stream screen. No only closes
        // the dialog.
        builder.setPositiveButton(getString(R.string.cancel_stream_want_chat_yes), (dialog, id) -> {
            cancelSipCall();
            getPresenter().expertDialog(false, Constants.STREAM_OR_SIP_SCREEN);
        });
        builder.setNegativeButton(getString(R.string.cancel_stream_want_chat_no), null);
        builder.show();
    }

    private void startAnimation() {
        // Left/right/top/bottom are in parent coordinates, while the distances below use the
        // view's size. Example: bounds 0..1080 by 0..1920 give cx=540 and cy=960, then dx=540 and
        // dy=960, so the radius is hypot(540, 960) ≈ 1101.5, which is enough to reach the farthest
        // corner.
        cx = (mExpertRelativeLayout.getRight() + mExpertRelativeLayout.getLeft()) / 2;
        cy = (mExpertRelativeLayout.getTop() + mExpertRelativeLayout.getBottom()) / 2;

        int dx = Math.max(cx, mExpertRelativeLayout.getWidth() - cx);
        int dy = Math.max(cy, mExpertRelativeLayout.getHeight() - cy);

        finalRadius = (float) Math.hypot(dx, dy);

        mExpertAnimator = ViewAnimationUtils.createCircularReveal(mExpertRelativeLayout, cx, cy, 0f, finalRadius);
        mExpertAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mExpertAnimator.setDuration(300);
        mExpertAnimator.start();
    }

    private void initSipLayout() {
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the platform dimension is not found, which leaves the
        // padding at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        mDialogExpertTypeLayout.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * The chat, call and stream choices go to the presenter with differing flags and screen keys.
     * The SIP choice starts a local call, and back matches no case. Every path then closes the
     * menu and clears mIsDialogOpen.
     */
    @OnClick({
        R.id.dialog_expert_type_imageView_chat,
        R.id.dialog_expert_type_textView_chat,
        R.id.dialog_expert_type_imageView_sip,
        R.id.dialog_expert_type_textView_sip,
        R.id.dialog_expert_type_imageView_call,
        R.id.dialog_expert_type_textView_call,
        R.id.dialog_expert_type_imageView_stream,
        R.id.dialog_expert_type_textView_stream,
        R.id.dialog_expert_type_imageView_back
    }) public void expertDialog(View v) {
        switch (v.getId()) {
            case R.id.dialog_expert_type_imageView_chat:
            case R.id.dialog_expert_type_textView_chat:
                getPresenter().expertDialog(false, "");
                break;
            case R.id.dialog_expert_type_imageView_sip:
            case R.id.dialog_expert_type_textView_sip:
                // When the audio permission is missing, callSip only requests it, and the menu
                // still closes, so the user must choose again.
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
            default:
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
     * Speaker mode is turned off before closing the call. The local profile is closed last.
     */
    @Override public void onDestroy() {
        if (mCall != null) {
            mCall.setSpeakerMode(false);
            mCall.close();
        }
        getPresenter().destroy();
        closeLocalProfile();
        super.onDestroy();
    }

    /**
     * initViews registers the proximity listener with each new view.
     */
    @Override public void onDestroyView() {
        mSensorManager.unregisterListener(this);
        super.onDestroyView();
    }

    //SIP

    private SipManager mSipManager = null;
    /**
     * Stays set after closeLocalProfile. initializeLocalProfile uses that to decide whether to
     * close before rebuilding.
     */
    private SipProfile mSipProfile = null;
    private boolean isClicked = false;

    /**
     * Without USE_SIP, the permission is requested and the manager is not initialized on this
     * start. initViews still calls initializeManager regardless of the permission.
     */
    @Override public void onStart() {
        super.onStart();
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.USE_SIP) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.USE_SIP }, 0);
        } else {
            initializeManager();
        }
    }

    private void initializeManager() {
        if (mSipManager == null) {
            // SipManager.newInstance returns null on devices without SIP support. The null checks
            // in the profile methods cover that case.
            mSipManager = SipManager.newInstance(getActivity());
        }
        initializeLocalProfile();
    }

    private void initializeLocalProfile() {
        if (mSipManager == null) {
            return;
        }

        if (mSipProfile != null) {
            closeLocalProfile();
        }

        // Any failure while building or opening the profile only shows a short toast, and
        // mSipProfile may then hold a profile that was never opened.
        try {
            SipProfile.Builder builder = new SipProfile.Builder("5002", "pbx.example");
            builder.setPassword("SIP_PASSWORD");
            mSipProfile = builder.build();

            Intent i = new Intent();
            i.setAction("android.SipDemo.INCOMING_CALL");
            // Broadcast that the SIP service sends for incoming calls on this profile.
            PendingIntent pi = PendingIntent.getBroadcast(getActivity(), 0, i, Intent.FILL_IN_DATA);
            mSipManager.open(mSipProfile, pi, null);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Ошибка Sip соединения", Toast.LENGTH_SHORT).show();
        }
    }

    private void closeLocalProfile() {
        if (mSipManager == null) {
            return;
        }
        // Errors are logged and swallowed, so onDestroy and initializeLocalProfile continue after
        // a failed close.
        try {
            if (mSipProfile != null) {
                mSipManager.close(mSipProfile.getUriString());
            }
        } catch (Exception ee) {
            Log.d("Activity/onDestroy", "Failed to close local profile.", ee);
        }
    }

    private void callSip() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.RECORD_AUDIO }, 0);
        } else {
            // Grows the operator photo from 20% to full size about its center over 400 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f, 1f, 0.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            mOperatorPhoto.startAnimation(scaleAnimation);

            mSipLayout.setVisibility(View.VISIBLE);
            final Animation fadeInIcons = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_anim);
            final Animation fadeInSip = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_anim);
            fadeInSip.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {
                }

                @Override public void onAnimationEnd(Animation animation) {
                    // The call controls appear only after the layout's fade-in ends, and all of
                    // them share one fade animation.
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
            // The call starts right away and does not wait for the animations.
            initiateCall();
        }
    }

    private void initiateCall() {
        updateStatus(getActivity().getResources().getString(R.string.connection_sip));
        // Set before dialing, so the proximity cover works while the call connects.
        mIsSipCalled = true;
        try {
            SipAudioCall.Listener listener = new SipAudioCall.Listener() {
                @Override public void onCallEstablished(SipAudioCall call) {
                    // Audio is started only once the call is established; the presenter's timer
                    // starts at the same point.
                    call.startAudio();
                    getPresenter().startTimer();
                }

                @Override public void onCallBusy(SipAudioCall call) {
                    getPresenter().onCallBusy(getActivity(), mSipLayout);
                }

                @Override public void onCallEnded(SipAudioCall call) {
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

            // The call times out after 60 seconds. It needs mSipProfile to have been built by
            // initializeLocalProfile.
            mCall = mSipManager.makeAudioCall(mSipProfile.getUriString(), "8009@pbx.example", listener, 60);
            // Carries the user's speaker choice into the new call.
            mCall.setSpeakerMode(mIsDynamic);
        } catch (Exception e) {
            // The call views and flag are reset as on hanging up.
            cancelSipCall();
            Toast.makeText(getActivity(), "Sip Manager не может подключиться к сети", Toast.LENGTH_SHORT).show();
            Log.i("Activity/InitiateCall", "Error when trying to close mSipManager.", e);
            // The local profile is closed here as well.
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

    @Override public void updateStatus(String status) {
        // Writes to the connection text view, not to mStatusTextView.
        mConnectionTextView.setText(status);
    }

    @Override public void cancelSipCall() {
        // The flag is cleared first, so the next proximity reading hides the black cover.
        mIsSipCalled = false;
        changeSipViewsVisibility(View.GONE);
        mSipLayout.setVisibility(View.GONE);
        // The presenter is destroyed on every hang-up, before the call itself is ended.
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
     * The same nine controls that callSip fades in.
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

    @Override public void onResume() {
        super.onResume();
        // The root view must hold focus to receive key events, hence the focus request on each
        // resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            // Only the release of back is handled and consumed; the press is passed through.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (mIsDialogOpen) {
                    mIsDialogOpen = false;
                    mDialogExpertTypeLayout.setVisibility(View.GONE);
                } else {
                    getActivity().onBackPressed();
                }
                return true;
            }
            return false;
        });
    }

    // Covers the screen while the proximity sensor reports the phone is held close during a SIP call
    @Override public void onSensorChanged(SensorEvent event) {
        if (getActivity() != null) {
            if (mIsSipCalled) {
                // A proximity reading of 0 means something is close, as when the phone is held to
                // the ear; any other value uncovers the screen.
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
     * Accuracy changes do not affect the cover.
     */
    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Empty on purpose. Its listener only makes these views absorb taps so that they do not reach
     * the views underneath.
     */
    @OnClick({ R.id.black_cover, R.id.fragment_sip_layout, R.id.dialog_expert_type_layout }) protected void blackCover() {

    }
}
