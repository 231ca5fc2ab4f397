/*
 * Sets up the home screen activity: dependencies, view binding and bus event handlers around
 * HomeActivity. onCreate makes this activity's own notifier current and runs init_, which
 * registers the activity on that notifier and fills mUtils, mPrefManager and mDevicePolicyManager.
 * It then runs HomeActivity.onCreate, restores the earlier notifier and sets the layout. That
 * setContentView call fires the notifier, so onViewChanged binds three views and calls initViews.
 * showStockData, refreshUserData and onUserEditedAccount post their work to the main looper. Every
 * other @Subscribe override hands the event straight to HomeActivity.
 */
package com.velnebex.smart24.ui.activity;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.squareup.otto.Subscribe;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Utils_;
import com.velnebex.smart24.events.CallSipEvent;
import com.velnebex.smart24.events.ExpertDialogEvent;
import com.velnebex.smart24.events.ExpertEvent;
import com.velnebex.smart24.events.OpenBottomDialogEvents;
import com.velnebex.smart24.events.UserAuthEvents;
import com.velnebex.smart24.events.UserBackupEvens;
import com.velnebex.smart24.events.UserCodeFromSmsEvents;
import com.velnebex.smart24.events.UserHomeEvents;
import com.velnebex.smart24.events.UserServicesEvents;
import com.velnebex.smart24.manager.PrefManager_;
import com.velnebex.smart24.model.api.Catalog;
import com.velnebex.smart24.model.api.PersonResponse;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeActivity_ extends HomeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this activity alone; only listeners registered while it is the current notifier
     * get the callback when setContentView fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread in the order posted, even
     * when the poster is already on that thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the utility, preference and device policy fields are
        // already set when HomeActivity.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the presenter is already attached when
        // initViews runs.
        setContentView(R.layout.activity_home);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier that is current at this moment, which is
        // onViewChangedNotifier_ because of the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mUtils = Utils_.getInstance_(this);
        mPrefManager = PrefManager_.getInstance_(this);
        mDevicePolicyManager = ((DevicePolicyManager) this.getSystemService(Context.DEVICE_POLICY_SERVICE));
    }

    /**
     * Only this int overload fires the notifier, so each call with a layout id binds the views
     * again and reruns initViews.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById gives null for an id the layout lacks, and nothing here checks these three
        // results.
        mProgressBar = hasViews.findViewById(R.id.loadingView);
        mMainContainer = ((FrameLayout) hasViews.findViewById(R.id.main_container));
        mSplashRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.activity_home_splash_relative_layout));
        // Called after all three fields are assigned, so initViews can use them.
        initViews();
    }

    @Override
    public void showStockData(final Catalog catalog) {
        // The caller returns at once; HomeActivity.showStockData runs later on the main thread
        // with the same catalog reference.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // HomeActivity_.super picks the HomeActivity method, not this override, so the
                // posted runnable does not post again.
                HomeActivity_.super.showStockData(catalog);
            }

        });
    }

    @Override
    public void refreshUserData(final PersonResponse personResponse) {
        // Same pattern as showStockData: the refresh runs on the main thread, after the current
        // call returns.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HomeActivity_.super.refreshUserData(personResponse);
            }

        });
    }

    // Otto reads @Subscribe only on the registered object's own class, which is this one.
    @Override
    @Subscribe
    public void onExpert(ExpertEvent event) {
        // Like every handler below except onUserEditedAccount, this runs HomeActivity's handler
        // straight away on the thread that delivered the event.
        super.onExpert(event);
    }

    @Override
    @Subscribe
    public void onSelectedRegistration(UserAuthEvents.UserSelectedRegistration event) {
        super.onSelectedRegistration(event);
    }

    @Override
    @Subscribe
    public void onUserLoggedIn(UserAuthEvents.UserLoggedInEvent event) {
        super.onUserLoggedIn(event);
    }

    @Override
    @Subscribe
    public void onUserForgetPassword(UserAuthEvents.UserForgetPasswordEvent event) {
        super.onUserForgetPassword(event);
    }

    @Override
    @Subscribe
    public void onUserDoItHimself(UserHomeEvents.UserCallDoItHimselfEvent event) {
        super.onUserDoItHimself(event);
    }

    @Override
    @Subscribe
    public void onUserCallBackup(UserHomeEvents.UserCallBackupEvent event) {
        super.onUserCallBackup(event);
    }

    @Override
    @Subscribe
    public void onUserCallProfile(UserHomeEvents.UserProfileEvent event) {
        super.onUserCallProfile(event);
    }

    @Override
    @Subscribe
    public void onUserCallServices(UserHomeEvents.UserAllServicesEvent event) {
        super.onUserCallServices(event);
    }

    @Override
    @Subscribe
    public void onUserCallClientService(UserHomeEvents.UserCallClientServiceEvent event) {
        super.onUserCallClientService(event);
    }

    @Override
    @Subscribe
    public void onUserRememberedPassword(UserAuthEvents.UserRememberedPassword event) {
        super.onUserRememberedPassword(event);
    }

    @Override
    @Subscribe
    public void callLoginFragment(UserAuthEvents.UserLoginEvent event) {
        super.callLoginFragment(event);
    }

    @Override
    @Subscribe
    public void onUserStartBackup(UserBackupEvens.UserStartBackup event) {
        super.onUserStartBackup(event);
    }

    @Override
    @Subscribe
    public void onUserStartRestore(UserBackupEvens.UserStartRestore event) {
        super.onUserStartRestore(event);
    }

    @Override
    @Subscribe
    public void onUserStartProcces(UserBackupEvens.UserStartProcess event) {
        super.onUserStartProcces(event);
    }

    @Override
    @Subscribe
    public void onUserFinishProcces(UserBackupEvens.UserFinishProcess event) {
        super.onUserFinishProcces(event);
    }

    @Override
    @Subscribe
    public void onUserCallChat(UserHomeEvents.UserCallChatEvent event) {
        super.onUserCallChat(event);
    }

    @Override
    @Subscribe
    public void onUserCallHowProgramWork(UserHomeEvents.UserHowItWorkEvent event) {
        super.onUserCallHowProgramWork(event);
    }

    @Override
    @Subscribe
    public void onUserEditedAccount(final UserHomeEvents.UserEditedAccount event) {
        // The only event handler that posts: HomeActivity.onUserEditedAccount runs on the main
        // thread whichever thread delivered the event, and after this method has returned.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HomeActivity_.super.onUserEditedAccount(event);
            }

        });
    }

    @Override
    @Subscribe
    public void onUserCallGetPrograms(UserServicesEvents.UserCallGetPrograms event) {
        super.onUserCallGetPrograms(event);
    }

    @Override
    @Subscribe
    public void onUserCallGetProgram(UserServicesEvents.UserCallProgramDetailed event) {
        super.onUserCallGetProgram(event);
    }

    @Override
    @Subscribe
    public void onUserCallPeriodBackup(UserBackupEvens.UserPeriodBackup event) {
        super.onUserCallPeriodBackup(event);
    }

    @Override
    @Subscribe
    public void onUserCallNewsDetailed(UserHomeEvents.UserCallNewsDetailed event) {
        super.onUserCallNewsDetailed(event);
    }

    @Override
    @Subscribe
    public void onUserCallDevelopers(UserHomeEvents.UserCallDevelopers event) {
        super.onUserCallDevelopers(event);
    }

    @Override
    @Subscribe
    public void onUserCallEditToolbar(UserHomeEvents.UserCallEditAccount event) {
        super.onUserCallEditToolbar(event);
    }

    @Override
    @Subscribe
    public void onUserCallBuyService(UserServicesEvents.UserCallBuyService event) {
        super.onUserCallBuyService(event);
    }

    @Override
    @Subscribe
    public void onRefreshInfomation(UserHomeEvents.RefreshInformation event) {
        super.onRefreshInfomation(event);
    }

    @Override
    @Subscribe
    public void onUserCallNotification(UserServicesEvents.UserCallNorification event) {
        super.onUserCallNotification(event);
    }

    @Override
    @Subscribe
    public void onCallBack(UserHomeEvents.UserCallSwitchBack event) {
        super.onCallBack(event);
    }

    @Override
    @Subscribe
    public void onReceiverSmsCode(UserCodeFromSmsEvents.UseRequestCodeFromSmsEvents event) {
        super.onReceiverSmsCode(event);
    }

    @Override
    @Subscribe
    public void onCallLockout(UserHomeEvents.UserCallLockout event) {
        super.onCallLockout(event);
    }

    @Override
    @Subscribe
    public void onOpenBottonDialog(OpenBottomDialogEvents event) {
        super.onOpenBottonDialog(event);
    }

    @Override
    @Subscribe
    public void onOpenExpertDialog(ExpertDialogEvent event) {
        super.onOpenExpertDialog(event);
    }

    @Override
    @Subscribe
    public void onCallSip(CallSipEvent event) {
        super.onCallSip(event);
    }
}
