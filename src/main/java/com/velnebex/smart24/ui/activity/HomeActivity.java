/*
 * Hosts the app's main window: a sliding side menu, a one-time splash fade, and a container whose
 * fragments the presenter swaps in response to menu taps, toolbar buttons, incoming intents and
 * Otto bus events. initViews runs after the views are bound, builds the menu and picks the first
 * screen: intro, login or home. Failures reported by the presenter reach setupErrorDialog, which
 * maps each exception type to a dialog or a toast. The activity also starts the backup and restore
 * services, asks to become the default SMS app for the length of a restore, listens for an SMS
 * code during password recovery, and prompts for device-admin activation.
 */
package com.velnebex.smart24.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.hannesdorfmann.mosby.mvp.viewstate.RestoreableViewState;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.common.Logger;
import com.velnebex.smart24.common.Utils;
import com.velnebex.smart24.events.CallSipEvent;
import com.velnebex.smart24.events.ExpertDialogEvent;
import com.velnebex.smart24.events.ExpertEvent;
import com.velnebex.smart24.events.OpenBottomDialogEvents;
import com.velnebex.smart24.events.UserAuthEvents;
import com.velnebex.smart24.events.UserBackupEvens;
import com.velnebex.smart24.events.UserCodeFromSmsEvents;
import com.velnebex.smart24.events.UserHomeEvents;
import com.velnebex.smart24.events.UserServicesEvents;
import com.velnebex.smart24.exception.ApiException;
import com.velnebex.smart24.exception.AuthorizationException;
import com.velnebex.smart24.exception.NetworkConnectionException;
import com.velnebex.smart24.exception.NoNetworkException;
import com.velnebex.smart24.exception.RegistrationException;
import com.velnebex.smart24.exception.ServerErrorException;
import com.velnebex.smart24.exception.SocialAuthException;
import com.velnebex.smart24.exception.UnauthorizedException;
import com.velnebex.smart24.interfaces.OnBackPressedListener;
import com.velnebex.smart24.interfaces.OnDialogResult;
import com.velnebex.smart24.manager.BackupScheduleManager;
import com.velnebex.smart24.manager.BitmapManager;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.model.api.Catalog;
import com.velnebex.smart24.model.api.PersonResponse;
import com.velnebex.smart24.model.api.Service;
import com.velnebex.smart24.model.backup.BackupType;
import com.velnebex.smart24.model.backup.RestoreState;
import com.velnebex.smart24.model.backup.SyncState;
import com.velnebex.smart24.receiver.SmsReceiver;
import com.velnebex.smart24.service.BackupService_;
import com.velnebex.smart24.service.RestoreService_;
import com.velnebex.smart24.ui.dialog.InformationDialog;
import com.velnebex.smart24.ui.dialog.InformationDialog_;
import com.velnebex.smart24.ui.fragment.ForgetPasswordFragment;
import com.velnebex.smart24.ui.presenter.HomeActivityPresenter;
import com.velnebex.smart24.ui.presenter.view.HomeActivityView;
import com.velnebex.smart24.ui.viewstate.HomeActivityViewState;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_home)
public class HomeActivity extends BaseActivity<HomeActivityView, HomeActivityPresenter> implements HomeActivityView,
        View.OnClickListener {
    public static final int REQUEST_CODE_OPEN_DIALOG = 100;
    /**
     * Used for the left, right and bottom padding. The top edge gets the status-bar height
     * instead, so content sits below the translucent status bar that setTransparentStatusBar turns
     * on.
     */
    private static final int DEFAULT_PADDING = 0;
    /**
     * Request codes matched in onActivityResult. Every result is first forwarded to the presenter,
     * so these codes should not collide with ones it handles.
     */
    private static final int ACTIVATION_DEVICE_ADMIN_REQUEST = 202;
    private static final int REQUEST_CHANGE_DEFAULT_SMS_PACKAGE = 201;
    /**
     * getClass() returns the runtime class, so a subclass gets its own tag. The tag also names
     * every dialog shown on the fragment manager.
     */
    private final String TAG = getClass().getName();
    /**
     * Filled by injectDependencies. createPresenter returns this field, so injection has to happen
     * before the presenter is created.
     */
    @Inject
    HomeActivityPresenter mHomeActivityPresenter;
    @Bean
    Utils mUtils;
    @ViewById(R.id.loadingView)
    View mProgressBar;
    @Bean
    PrefManager mPrefManager;
    @ViewById(R.id.main_container)
    FrameLayout mMainContainer;
    @ViewById(R.id.activity_home_splash_relative_layout)
    RelativeLayout mSplashRelativeLayout;
    /**
     * These strings are filled by the view binder and only read by setupErrorDialog to build
     * titles and messages.
     */
    @BindString(R.string.information_dialog_exception_title)
    String mExceptionTitle;
    @BindString(R.string.no_network_message_title)
    String mNoNetworkMessageTitle;
    @BindString(R.string.information_dialog_exception_title_authorization)
    String mExceptionAuthorizationTitle;
    @BindString(R.string.information_dialog_exception_title_registration)
    String mExceptionRegistrationTitle;
    @BindString(R.string.phone_number_already_registered)
    String mPhoneNumberAlreadyRegistered;
    @BindString(R.string.network_exception_message)
    String mNetworkExceptionMessage;
    @BindString(R.string.api_exception_message)
    String mApiExceptionMessage;
    @BindString(R.string.unknown_exception_message)
    String mUnknownExceptionMessage;
    @BindString(R.string.server_error_exception_message)
    String mServerErrorExceptionMessage;
    @BindString(R.string.unauthorized_exception_message)
    String mUnauthorizedExceptionMessage;
    @BindString(R.string.not_found_token_exception_message)
    String mNotFoundTokenExceptionMessage;
    @BindString(R.string.do_not_have_such_user)
    String mDoNotHaveSuchUser;
    /**
     * The SMS app that was the default before this app asked to take over for a restore. It stays
     * null when no switch was requested, and onUserFinishProcces hands the role back only when it
     * is set.
     */
    @Nullable
    String mCurrentSmsPackage;
    @SystemService
    DevicePolicyManager mDevicePolicyManager;
    protected OnBackPressedListener onBackPressedListener;
    private TextView mUserNameTextView, mUserPhoneTextView;
    private CircularProgressView mStockLoadingView;
    private ImageView mUserImage, mStockCircleImage;
    private TextView mStockText;
    private InformationDialog mDialog;
    private Catalog mCurrentCatalog;
    /**
     * Non-null only while this activity is waiting for a verification SMS. The receiver clears it
     * itself once a message arrives.
     */
    private SmsReceiverCode mSmsReceiver;
    /**
     * Registered at most once, on the first restore confirmation, and unregistered only in
     * onDestroy.
     */
    private SmsReceiver mRestoreSmsReceiver;
    /**
     * Built on every onResume. activateDeviceAdmin reads it, so it is set before any admin prompt
     * can run.
     */
    private ComponentName mDeviceAdminComponentName;
    private boolean isDeviceAdminActive;
    private Handler mLoadingHandler;
    /**
     * Only the end of the fade matters here: it removes the overlay from layout and then starts
     * the presenter's service. A cancelled animation does neither.
     */
    private final Animator.AnimatorListener mSplashAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mSplashRelativeLayout.setVisibility(View.GONE);
            onAfterSplashScreen();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };
    /**
     * Armed by the first back press on the last home screen and cleared by a handler 2000 ms
     * later.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Built only in onUserStartRestore. startRestoreService relies on it, including when called
     * later from onActivityResult after the SMS-app switch.
     */
    private Intent mRestoreIntent;

    public View getProgressBar() {
        return mProgressBar;
    }

    public void setOnBackListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    /**
     * Decodes the profile photo on an IO thread and hands each emitted bitmap to editPersonPhoto
     * on the main thread. For an existing file the subscriber gets the full decode first and then
     * the thumbnail. A null emission makes editPersonPhoto fall back to the stored photo URL.
     */
    public void setImageFromPath(String imgPath) {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                FileInputStream fins = null;
                Bitmap thumbnail = null;
                try {
                    // With an empty path nothing is decoded, so only the null thumbnail below is
                    // emitted.
                    if (!TextUtils.isEmpty(imgPath)) {

                        // получаем файл
                        File imgFile = new File(imgPath);

                        // если файл существует
                        if (imgFile.exists()) {

                            // Emitted early so a picture appears before the scaled thumbnail
                            // replaces it.
                            subscriber.onNext(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));

                        }

                        // This line runs even when the file is absent. A missing file then throws
                        // FileNotFoundException, which is an IOException, so null is emitted here
                        // and again below.
                        fins = new FileInputStream(imgPath);

                        Bitmap bitmap = BitmapManager.decodeBitmapFromStream(fins, Constants.MAX_PHOTO_WIDTH, Constants.MAX_PHOTO_HEIGHT);

                        thumbnail = BitmapManager.createTumbnail(bitmap, Constants.MAX_PHOTO_WIDTH, Constants.MAX_PHOTO_HEIGHT);
                    }
                } catch (IOException e) {
                    subscriber.onNext(null);
                } finally {
                    // Runs on every outcome, including when fins was never opened and is still
                    // null.
                    mUtils.silentClose(fins);
                }

                // Reached after a successful decode and after an IOException alike; in the latter
                // case thumbnail is still null.
                subscriber.onNext(thumbnail);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::editPersonPhoto);
    }

    @Override
    public void showError(Throwable e) {
        setupErrorDialog(e);
    }

    public void editPersonPhoto(Bitmap bitmap) {
        if (bitmap != null) {
            mUserImage.setImageBitmap(bitmap);
        } else {
            // Picasso loads whatever string is stored as the user's photo, so a bad decode still
            // shows the last saved image.
            Picasso.with(this).load(mPrefManager.getUserPhoto()).into(mUserImage);
        }
    }

    public void enabledSlidingMenu(boolean enabled) {
        getSlidingMenu().setSlidingEnabled(enabled);
    }

    /**
     * Closes the side menu and maps the tapped row to a target screen. When a fragment has
     * installed a back listener, navigation goes through that listener instead of straight to the
     * presenter. The logout and stock rows return early with their own handling.
     */
    @Override
    public void onClick(View v) {
        Constants.FragmentsEnum fragmentsEnumsClick = null;
        getSlidingMenu().toggle();
        switch (v.getId()) {
            case R.id.sliding_menu_setting_image:
                fragmentsEnumsClick = Constants.FragmentsEnum.EDIT_USER_FRAGMENT;
                break;
            case R.id.sliding_menu_profile_layout:
                fragmentsEnumsClick = Constants.FragmentsEnum.PROFILE_FRAGMENT;
                break;
            case R.id.sliding_menu_services_layout:
                fragmentsEnumsClick = Constants.FragmentsEnum.SERVICES_FRAGMENT;
                break;
            case R.id.sliding_menu_backup_layout:
                fragmentsEnumsClick = Constants.FragmentsEnum.BACKUP_FRAGMENT;
                break;
            case R.id.sliding_menu_himself_layout:
                fragmentsEnumsClick = Constants.FragmentsEnum.NEWS_FRAGMENT;
                break;
            case R.id.sliding_menu_utility_layout:
                fragmentsEnumsClick = Constants.FragmentsEnum.UTILITY_FRAGMENT;
                break;
            case R.id.sliding_menu_dev_layout:
                fragmentsEnumsClick = Constants.FragmentsEnum.DEVELOPERS_FRAGMENT;
                break;
            case R.id.sliding_menu_lockout_layout:
                // A fragment with a back listener gets the chance to act before logging out; the
                // true flag marks this as the logout row, and logout itself is then skipped.
                if (onBackPressedListener != null) {
                    onBackPressedListener.doBack(null, true);
                    getSlidingMenu().toggle();
                    return;
                }
                logout();
                return;
            case R.id.sliding_menu_stock_layout:

                // The purchase screen needs the network; offline, only the notice appears.
                if (!mUtils.isNetworkConnected()) {
                    showNoInternetDialog();
                    return;
                }
                if (onBackPressedListener != null) {
                    // mCurrentCatalog stays null until showStockData succeeds, so an early tap
                    // opens the purchase screen without a catalog.
                    getPresenter().switchFragment(Constants.FragmentsEnum.BUY_SERVICE_FRAGMENT, true, mCurrentCatalog);
                    getSlidingMenu().toggle();
                } else {
                    // Pops the current entry first, so the new screen replaces it instead of
                    // stacking on top.
                    getPresenter().popBackStack();
                    getPresenter().switchFragment(Constants.FragmentsEnum.BUY_SERVICE_FRAGMENT, true, mCurrentCatalog);
                }
                return;
        }
        // Default path for plain menu rows: either the back listener takes the target screen, or
        // the current entry is popped and the target is pushed with history.
        if (onBackPressedListener != null) {
            onBackPressedListener.doBack(fragmentsEnumsClick, false);
            getSlidingMenu().toggle();
            return;
        }
        getPresenter().popBackStack();
        getPresenter().switchFragment(fragmentsEnumsClick, true);
    }

    /**
     * Handler() binds to the calling thread's looper, so this must be called on a looper thread. A
     * zero delay still defers the work to after the current message. The spinner is shown, then
     * any other pending callbacks on this handler are dropped.
     */
    public void showLoading() {
        mLoadingHandler = new Handler();
        mLoadingHandler.postDelayed(() -> {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            mLoadingHandler.removeCallbacksAndMessages(null);
        }, 0);
    }

    public void showMessage(String message) {
        Toast.makeText(HomeActivity.this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter sees every result before the activity's own request codes are checked.
        getPresenter().handleOnActivityResult(requestCode, resultCode, data);

        if (requestCode == ACTIVATION_DEVICE_ADMIN_REQUEST) {
            // Only an accepted activation sets the flag. A refusal leaves it false, so the next
            // onResume may prompt again if the stored preference asks for that.
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, R.string.congrats_device_admin_active, Toast.LENGTH_LONG).show();
                isDeviceAdminActive = true;
            }
        } else if (requestCode == REQUEST_CHANGE_DEFAULT_SMS_PACKAGE) {

            // Once this app is the default SMS app, the restore can start with the intent prepared
            // in onUserStartRestore. Any other result starts no service.
            if (resultCode == RESULT_OK) {
                startRestoreService();
            } else {
                RestoreState restoreState = new RestoreState();
                restoreState.state = SyncState.CANCELED_RESTORE;
            }
        }
    }

    /**
     * Clears the title and makes the back arrow go through onBackPressed, so an installed back
     * listener also handles arrow taps.
     */
    public void setToolbar(Toolbar toolbar) {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    /**
     * Runs each time the menu is prepared and re-attaches the click handlers each time. Only the
     * security item stays visible, and it opens the admin flow with checkManual true, so a device
     * that is already protected gets a confirmation.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem security = menu.findItem(R.id.menu_main_toolbar_security);
        security.setVisible(true).setOnMenuItemClickListener(item -> {
            activateDeviceAdmin(true);
            return true;
        });
        MenuItem save = menu.findItem(R.id.menu_main_toolbar_edit);
        save.setVisible(false).setOnMenuItemClickListener(item -> {
            getPresenter().switchFragment(Constants.FragmentsEnum.EDIT_USER_FRAGMENT, true);
            return true;
        });

        menu.findItem(R.id.menu_main_toolbar_save_account).setVisible(false);
        menu.findItem(R.id.menu_main_toolbar_share).setVisible(false);
        menu.findItem(R.id.menu_main_toolbar_info).setVisible(false);
        menu.findItem(R.id.menu_main_toolbar_up).setVisible(false);
        menu.findItem(R.id.menu_main_toolbar_down).setVisible(false);
        menu.findItem(R.id.menu_main_toolbar_close).setVisible(false);
        menu.findItem(R.id.menu_main_toolbar_phone).setVisible(false);
        menu.findItem(R.id.menu_main_toolbar_videocam).setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }

    @NonNull
    @Override
    public HomeActivityPresenter createPresenter() {
        return mHomeActivityPresenter;
    }

    /**
     * Makes the menu slidable again and pads the toolbar below the status bar. The flag chooses a
     * back arrow or a menu toggle. The open and close listeners swap the navigation icon to a
     * close icon and back to whichever icon the flag chose.
     */
    public void setNavigationToolbar(Toolbar toolbar, boolean isSupportRequired) {
        setSupportActionBar(toolbar);
        enabledSlidingMenu(true);
        toolbar.setPadding(DEFAULT_PADDING, Utils.getStatusBarHeight(HomeActivity.this), DEFAULT_PADDING, DEFAULT_PADDING);
        if (isSupportRequired) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        } else {
            toolbar.setNavigationOnClickListener(v -> getSlidingMenu().toggle());
            toolbar.setNavigationIcon(R.drawable.ic_menu_white);
        }
        getSlidingMenu().setOnOpenedListener(() -> toolbar.setNavigationIcon(R.drawable.ic_nav_close));
        getSlidingMenu().setOnClosedListener(() -> toolbar.setNavigationIcon(isSupportRequired ? R.drawable.ic_arrow_back : R.drawable.ic_menu_white));
    }

    /**
     * Annotated to run on the UI thread, so the presenter may call it from any thread. It uses the
     * first service of the catalog. With price 100 and duration "1 month" the inserted text is "
     * 100 <currency>\n1 month". An empty service list or a null field throws, and the catch clears
     * the text and shows the error dialog instead.
     */
    @Override
    @UiThread
    public void showStockData(Catalog catalog) {
        try {
            Service service = catalog.getServices().get(0);
            // Once stock data has been shown, onRefreshInfomation stops asking the presenter to
            // reload.
            isUpdate = true;
            mCurrentCatalog = catalog;
            String stockMessage = String.format(" %s %s\n%s", service.getPrice(), getCurrency(service.getCurrency()), service.getDuration());
            mStockText.setText(getString(R.string.from, stockMessage));
            mStockLoadingView.setVisibility(View.GONE);
            mStockCircleImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            mStockText.setText("");
            mDialog = InformationDialog_
                    .builder()
                    .dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE)
                    .informationMessage(getString(R.string.error_getting_data))
                    .build();
            mDialog.show(getSupportFragmentManager(), TAG);
        }
    }

    /**
     * Set only by showStockData and never cleared in this class, so stock is reloaded through
     * onRefreshInfomation at most until the first success.
     */
    private boolean isUpdate = false;

    /**
     * With a back listener installed, the fragment decides what back does. Otherwise, on the last
     * home entry the user must press back twice within 2000 ms. For example, a press at 0 s shows
     * the toast and a press at 1.5 s reaches the presenter, but a press at 2.5 s only shows the
     * toast again.
     */
    @Override
    public void onBackPressed() {
        if (onBackPressedListener != null) {
            onBackPressedListener.doBack(null, false);
        } else {
            if (getPresenter().getCountBackStack() <= 1 && getPresenter().isHomeFragmentInBackStack()) {
                if (doubleBackToExitPressedOnce) {
                    getPresenter().handleBackButtonPress();
                } else {
                    this.doubleBackToExitPressedOnce = true;
                    Toast.makeText(this, getString(R.string.press_back_button_for_lockout), Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
                }
            } else {
                getPresenter().handleBackButtonPress();
            }
        }
    }

    @Override
    public RestoreableViewState createViewState() {
        return new HomeActivityViewState();
    }

    @Override
    public void onNewViewStateInstance() {

    }

    /**
     * Clears the whole back stack and shows home without adding it to history. Sliding is enabled
     * only when isSaveInHistory is false. onUserLoggedIn passes true for a different account,
     * which keeps the menu locked.
     */
    public void callHomeFragment(boolean isSaveInHistory) {
        try {
            enabledSlidingMenu(!isSaveInHistory);
            getPresenter().popAllBackStack();
            getPresenter().switchFragment(Constants.FragmentsEnum.HOME_FRAGMENT, false);
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
    }

    @Override
    public void restartActivity() {
        // Restarts with the same intent, so onNewIntent routing runs again from initViews.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Clears the uid, name, surname and session cookie. The telephone, photo and password stay
     * stored, and onUserLoggedIn relies on the kept telephone to tell whether the same account
     * logs in again.
     */
    public void logout() {
        mPrefManager.setUid(null);
        mPrefManager.setName("");
        mPrefManager.setSurname("");
        mPrefManager.setSessionsCookie(null);
        enabledSlidingMenu(false);
        callLoginFragment(null);
    }

    /**
     * Updates only profile fields. The private overload also stores the uid and password and asks
     * the presenter to refresh.
     */
    @UiThread
    @Override
    public void refreshUserData(PersonResponse personResponse) {
        mPrefManager.setName(personResponse.getName());
        mPrefManager.setSurname(personResponse.getSurname());
        mPrefManager.setTelephone(personResponse.getTelephone());
        mPrefManager.setUserPhoto(personResponse.getUser_photo());
        refreshSlidingMenu();
    }

    @Override
    public void setNotTransparentStatusBar() {
    }

    @Subscribe
    public void onExpert(ExpertEvent event) {
        // Event types not listed below are ignored.
        switch (event.getType()) {
            //CHAT EXPERT
            case Constants.CHAT_SCREEN:
                getPresenter().switchFragment(Constants.FragmentsEnum.CHAT_FRAGMENT, true, "");
                break;
            //Open Stream or Sip screen
            case Constants.STREAM_SCREEN:
                getPresenter().switchFragment(Constants.FragmentsEnum.CHAT_FRAGMENT, true, Constants.STREAM_OR_SIP_SCREEN, Constants.STREAM_SCREEN);
                break;
            case Constants.SIP_SCREEN:
                getPresenter().switchFragment(Constants.FragmentsEnum.CHAT_FRAGMENT, true, Constants.STREAM_OR_SIP_SCREEN, Constants.SIP_SCREEN);
                break;
            //Call to Expert
            case Constants.CALL_SCREEN:
                callToExpert();
                break;
        }
    }

    @Subscribe
    public void onSelectedRegistration(UserAuthEvents.UserSelectedRegistration event) {
        getPresenter().switchFragment(Constants.FragmentsEnum.REGISTER_FRAGMENT, true);
    }

    /**
     * The stored telephone belongs to the previous session. A different number means another
     * account, so the local database is cleared and home opens with the menu locked.
     */
    @Subscribe
    public void onUserLoggedIn(UserAuthEvents.UserLoggedInEvent event) {
        PersonResponse personResponse = event.personResponse;

        getPresenter().clearDatabase(!mPrefManager.getTelephone().equals(personResponse.getTelephone()));

        callHomeFragment(!mPrefManager.getTelephone().equals(personResponse.getTelephone()));

        // This overwrites the stored telephone, so it must come after both comparisons above.
        refreshUserData(personResponse.getUid(), event.passwd, personResponse);

        refreshSlidingMenu();
    }

    @Subscribe
    public void onUserForgetPassword(UserAuthEvents.UserForgetPasswordEvent event) {
        getPresenter().switchFragment(Constants.FragmentsEnum.FORGET_PASSWORD_FRAGMENT, true);
    }

    @Subscribe
    public void onUserDoItHimself(UserHomeEvents.UserCallDoItHimselfEvent event) {
        getPresenter().switchFragment(Constants.FragmentsEnum.NEWS_FRAGMENT, true);
    }

    @Subscribe
    public void onUserCallBackup(UserHomeEvents.UserCallBackupEvent event) {
        getPresenter().switchFragment(Constants.FragmentsEnum.BACKUP_FRAGMENT, true);
    }

    @Subscribe
    public void onUserCallProfile(UserHomeEvents.UserProfileEvent event) {
        getPresenter().switchFragment(Constants.FragmentsEnum.PROFILE_FRAGMENT, true);
    }

    @Subscribe
    public void onUserCallServices(UserHomeEvents.UserAllServicesEvent event) {
        getPresenter().switchFragment(Constants.FragmentsEnum.SERVICES_FRAGMENT, true);
    }

    @Subscribe
    public void onUserCallClientService(UserHomeEvents.UserCallClientServiceEvent event) {
        getPresenter().switchFragment(Constants.FragmentsEnum.CLIENT_SERVICE_FRAGMENT, true, event.getCatalog());
    }

    @Subscribe
    public void onUserRememberedPassword(UserAuthEvents.UserRememberedPassword event) {
        getPresenter().switchBack();
    }

    /**
     * Also called directly from logout with a null event; the event is never read. Any open menu
     * is closed and the back stack is cleared, so back cannot return to signed-in screens.
     */
    @Subscribe
    public void callLoginFragment(UserAuthEvents.UserLoginEvent event) {
        if (getSlidingMenu().isMenuShowing()) {
            getSlidingMenu().toggle();
        }
        setTransparentStatusBar();
        getPresenter().popAllBackStack();
        getPresenter().switchFragment(Constants.FragmentsEnum.LOGIN_FRAGMENT, false);
    }

    /**
     * Starts a manual backup; the false skip flag and the MANUAL type name travel to the service
     * as extras.
     */
    @Subscribe
    public void onUserStartBackup(UserBackupEvens.UserStartBackup event) {
        Intent intent = new Intent(this, BackupService_.class);
        intent.putExtra(Constants.KEY_SKIP_ITEM, false);
        intent.putExtra(BackupScheduleManager.INTENT_EXTRA_BACKUP_TYPE, BackupType.MANUAL.name());
        startService(intent);
    }

    /**
     * From KitKat on, only the default SMS app may write messages. If this app is not the default,
     * the current default is remembered and the switch is requested. The restore then starts from
     * onActivityResult.
     */
    @Subscribe
    public void onUserStartRestore(UserBackupEvens.UserStartRestore event) {
        mRestoreIntent = new Intent(this, RestoreService_.class);
        mRestoreIntent.putExtra(Constants.DRIVE_ID_EXTRA, event.getId());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // before the restore needs to change the sms store access rights
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(this);
            Logger.d(TAG, "default SMS package: " + defaultSmsPackage);
            if (!getPackageName().equals(defaultSmsPackage)) {
                // request change default sms package
                mCurrentSmsPackage = defaultSmsPackage;
                requestDefaultSmsPackageChange();
            } else {
                startRestoreService();
            }
        } else {
            startRestoreService();
        }
    }

    @Subscribe
    public void onUserStartProcces(UserBackupEvens.UserStartProcess event) {
        getPresenter().switchFragment(Constants.FragmentsEnum.PROCESS_FRAGMENT, true, event.getProcessEnum());
    }

    @Subscribe
    public void onUserFinishProcces(UserBackupEvens.UserFinishProcess event) {

        // Hands the SMS role back only when the finished process reports a change and an earlier
        // default was recorded. mCurrentSmsPackage keeps its value afterwards.
        if (event.isChangedSmsProvider()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && mCurrentSmsPackage != null) {
                restoreDefaultSmsProvider(mCurrentSmsPackage);
            }
        }

        getPresenter().switchBack();

    }

    @Subscribe
    public void onUserCallChat(UserHomeEvents.UserCallChatEvent event) {
        getPresenter().switchFragment(Constants.FragmentsEnum.CHAT_FRAGMENT, true, "");
    }

    @Subscribe
    public void onUserCallHowProgramWork(UserHomeEvents.UserHowItWorkEvent event) {
        getPresenter().switchFragment(Constants.FragmentsEnum.HOW_IT_WORK_FRAGMENT, true, event.isShowMenu());
    }

    @Subscribe
    @UiThread
    public void onUserEditedAccount(UserHomeEvents.UserEditedAccount event) {
        // Keeps the stored uid and password and replaces only the profile, which also triggers a
        // presenter refresh.
        refreshUserData(mPrefManager.getUid(), mPrefManager.getPasswd(), event.getPersonResponse());
        refreshSlidingMenu();
        getPresenter().switchBack();
    }

    @Subscribe
    public void onUserCallGetPrograms(UserServicesEvents.UserCallGetPrograms event) {
        getPresenter().switchFragment(Constants.FragmentsEnum.PROGRAM_LIST_FRAGMENT, true, event.getPrograms(), event.getCategories());
    }

    @Subscribe
    public void onUserCallGetProgram(UserServicesEvents.UserCallProgramDetailed event) {
        getPresenter().switchFragment(Constants.FragmentsEnum.PROGRAM_DETAILED_FRAGMENT, true, event.getProgram(), event.getProgramCategory());
    }

    @Subscribe
    public void onUserCallPeriodBackup(UserBackupEvens.UserPeriodBackup event) {
        getPresenter().switchFragment(Constants.FragmentsEnum.PERIOD_BACKUP_FRAGMENT, true);
    }

    @Subscribe
    public void onUserCallNewsDetailed(UserHomeEvents.UserCallNewsDetailed event) {
        getPresenter().switchFragment(Constants.FragmentsEnum.NEWS_DETAILED_FRAGMENT, true, event.getNews());
    }

    @Subscribe
    public void onUserCallDevelopers(UserHomeEvents.UserCallDevelopers event) {
        getPresenter().switchFragment(Constants.FragmentsEnum.DEVELOPERS_FRAGMENT, true);
    }

    @Subscribe
    public void onUserCallEditToolbar(UserHomeEvents.UserCallEditAccount event) {
        getPresenter().switchFragment(Constants.FragmentsEnum.EDIT_USER_FRAGMENT, true);
    }

    @Subscribe
    public void onUserCallBuyService(UserServicesEvents.UserCallBuyService event) {
        getPresenter().switchFragment(Constants.FragmentsEnum.BUY_SERVICE_FRAGMENT, true, event.getCatalog());
    }

    @Subscribe
    public void onRefreshInfomation(UserHomeEvents.RefreshInformation event) {
        // Skipped once stock data has arrived; see isUpdate.
        if (!isUpdate)
            getPresenter().refreshInformation(mUtils.getDeviceDensity(), mPrefManager.getUid());
    }

    @Subscribe
    public void onUserCallNotification(UserServicesEvents.UserCallNorification event) {
        getPresenter().switchFragment(Constants.FragmentsEnum.NOTIFICATION_FRAGMENT, true, event.getNotifications(), event.getCurrentItem());
    }

    @Subscribe
    public void onCallBack(UserHomeEvents.UserCallSwitchBack event) {
        // Drops any fragment back listener before going back, so later back presses use the
        // activity's own rules.
        setOnBackListener(null);
        getPresenter().switchBack();
    }

    @Subscribe
    public void onReceiverSmsCode(UserCodeFromSmsEvents.UseRequestCodeFromSmsEvents event) {
        // A fresh receiver replaces the field on each call. onResume calls this again while the
        // field is non-null, because onStop unregisters the receiver but leaves the field set.
        // Only senders holding BROADCAST_SMS can deliver to it.
        mSmsReceiver = new SmsReceiverCode();
        //регистрация BroadcastReceiver
        IntentFilter intentFilter = new IntentFilter("android.permission.BROADCAST_SMS");
        intentFilter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intentFilter.addAction(Telephony.Sms.Intents.SMS_DELIVER_ACTION);
        registerReceiver(mSmsReceiver, intentFilter, Manifest.permission.BROADCAST_SMS, null);
    }

    @Subscribe
    public void onCallLockout(UserHomeEvents.UserCallLockout event) {
        logout();
    }

    @Subscribe
    public void onOpenBottonDialog(OpenBottomDialogEvents event) {

    }

    @Subscribe
    public void onOpenExpertDialog(ExpertDialogEvent event) {
        if (event.isCallToExpert()) {
            callToExpert();
        } else {
            getPresenter().switchFragment(Constants.FragmentsEnum.CHAT_FRAGMENT, true, event.getParameter(), Constants.STREAM_SCREEN);
        }
    }

    @Subscribe
    public void onCallSip(CallSipEvent event) {
        getPresenter().extendedSwitchFragment(Constants.FragmentsEnum.SIP_FRAGMENT, true, true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter writes its current fragment into the bundle before super saves the rest.
        getPresenter().storeCurrentFragment(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume checks connectivity, refreshes signed-in data, re-reads the admin state and
        // may prompt for it. It also closes an open menu and re-registers a pending SMS-code
        // receiver before the presenter's own resume handling.
        if (!mUtils.isNetworkConnected()) {
            showNoInternetDialog();
        }

        if (!mPrefManager.getUid().isEmpty()) {
            getPresenter().refreshInformation(mUtils.getDeviceDensity(), mPrefManager.getUid());
        }

        mDeviceAdminComponentName = new ComponentName(Constants.DEVICE_ADMIN_PACKAGE, Constants.DEVICE_ADMIN_CLASS);
        // Read again on every resume so a change made in system settings is picked up.
        isDeviceAdminActive = mDevicePolicyManager.isAdminActive(mDeviceAdminComponentName);
        if (mPrefManager.getShowProtectedDialog()) {
            activateDeviceAdmin(false);
        }

        if (getSlidingMenu().isMenuShowing()) {
            getSlidingMenu().toggle();
        }

        if (mSmsReceiver != null)
            onReceiverSmsCode(null);

        getPresenter().handleOnResume();
    }

    /**
     * Routes both new intents and, through initViews, the launch intent. Shared text opens chat
     * with that text. The chat key opens an empty chat with sliding enabled. Anything else,
     * including no extras, opens home with sliding enabled.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey(Intent.EXTRA_TEXT)) {
                getPresenter().
                        switchFragment(Constants.FragmentsEnum.CHAT_FRAGMENT, true, bundle.getString(Intent.EXTRA_TEXT));
            } else if (bundle.containsKey(Constants.KEY_CHAT)) {
                enabledSlidingMenu(true);
                getPresenter()
                        .switchFragment(Constants.FragmentsEnum.CHAT_FRAGMENT, true, "");
            } else {
                callHomeFragment(false);
            }
        } else {
            callHomeFragment(false);
        }
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        // Runs after the base class's injection, so the presenter field is set before
        // createPresenter reads it.
        getActivityComponent().inject(this);
    }

    @Override
    protected void onStop() {
        if (mSmsReceiver != null) {
            // Unregistering can throw if the receiver was already removed, so the error is only
            // logged and shutdown continues.
            try {
                unregisterReceiver(mSmsReceiver);
            } catch (Exception e) {
                Log.e("STOP RECEIVER", e.getMessage());
            }
        }
        super.onStop();
        getPresenter().handleOnStop();
    }

    @Override
    protected void onDestroy() {
        // Paired with the single registration in requestDefaultSmsPackageChange.
        if (mRestoreSmsReceiver != null)
            unregisterReceiver(mRestoreSmsReceiver);
        getPresenter().handleOnDestroy();
        super.onDestroy();
    }

    /**
     * Order matters here. The menu views must exist before any screen refreshes them, and the
     * splash plays only on the first start within the application's process. The first screen is
     * then the intro on first run, login without a uid, or whatever the launch intent selects.
     */
    @AfterViews
    void initViews() {
        initSlidingPanel();

        setTransparentStatusBar();

        if (getCustomerApplication().isFirstStart()) {
            createSplashScreen();
        } else {
            mSplashRelativeLayout.setVisibility(View.GONE);
        }

        if (mPrefManager.isAppFirstRunning()) {
            getPresenter().switchFragment(Constants.FragmentsEnum.ABOUT_PROGRAM_FRAGMENT, true, Constants.AboutProgramTypeEnum.START_SCREEN_TYPE);
        } else if (TextUtils.isEmpty(mPrefManager.getUid())) {
            getPresenter().switchFragment(Constants.FragmentsEnum.LOGIN_FRAGMENT, true);
        } else {
            onNewIntent(getIntent());
        }
    }

    /**
     * Reached only from the splash animation's end, so when the splash is skipped the presenter's
     * service is not started here.
     */
    private void onAfterSplashScreen() {
        getPresenter().startService();
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    private void initSlidingPanel() {
        // Inflates the menu layout behind the main content; the views below are looked up only
        // after this.
        setBehindContentView(getLayoutInflater().inflate(R.layout.slidingmenu_frame, null),
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout menu = (LinearLayout) findViewById(R.id.menu_frame);
        menu.setPadding(DEFAULT_PADDING, Utils.getStatusBarHeight(HomeActivity.this), DEFAULT_PADDING, DEFAULT_PADDING);


        SlidingMenu sideMenu = getSlidingMenu();
        // fading the behind view
        sideMenu.setFadeDegree(0.20f);

        // set the behind view's width
        sideMenu.setBehindWidthRes(R.dimen.slidingmenu_width);

        // now find bind the views in the slidingmenu_frame for clicks etc
        mUserNameTextView = (TextView) findViewById(R.id.sliding_menu_name_text);
        mUserImage = (ImageView) findViewById(R.id.sliding_menu_user_image);
        mStockText = (TextView) findViewById(R.id.sliding_menu_stock_price_text);
        mStockCircleImage = (ImageView) findViewById(R.id.sliding_menu_stock_image);
        mStockLoadingView = (CircularProgressView) findViewById(R.id.sliding_menu_progress_view);
        mUserPhoneTextView = (TextView) findViewById(R.id.sliding_menu_phone_text);
        RelativeLayout profileLayout = (RelativeLayout) findViewById(R.id.sliding_menu_profile_layout);
        RelativeLayout servicesLayout = (RelativeLayout) findViewById(R.id.sliding_menu_services_layout);
        RelativeLayout backupLayout = (RelativeLayout) findViewById(R.id.sliding_menu_backup_layout);
        RelativeLayout himselfLayout = (RelativeLayout) findViewById(R.id.sliding_menu_himself_layout);
        RelativeLayout utilityLayout = (RelativeLayout) findViewById(R.id.sliding_menu_utility_layout);
        RelativeLayout developerLayout = (RelativeLayout) findViewById(R.id.sliding_menu_dev_layout);
        RelativeLayout stockLayout = (RelativeLayout) findViewById(R.id.sliding_menu_stock_layout);
        RelativeLayout lockOutLayout = (RelativeLayout) findViewById(R.id.sliding_menu_lockout_layout);
        ImageView settingImage = (ImageView) findViewById(R.id.sliding_menu_setting_image);

        profileLayout.setOnClickListener(this);
        servicesLayout.setOnClickListener(this);
        backupLayout.setOnClickListener(this);
        himselfLayout.setOnClickListener(this);
        utilityLayout.setOnClickListener(this);
        developerLayout.setOnClickListener(this);
        lockOutLayout.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        stockLayout.setOnClickListener(this);

        // Kept invisible until showStockData shows it beside the loaded price.
        mStockCircleImage.setVisibility(View.INVISIBLE);

        refreshSlidingMenu();

        // Sliding stays off until a signed-in screen turns it back on.
        enabledSlidingMenu(false);

    }

    /**
     * Fills the menu header from stored preferences. Name and surname are joined by a space, a
     * stored photo path is decoded off the main thread, otherwise a placeholder is shown, and the
     * phone line is empty when no number is stored.
     */
    private void refreshSlidingMenu() {
        mUserNameTextView.setText(String.format("%s %s", mPrefManager.getName(), mPrefManager.getSurname()));

        if (!mPrefManager.getUserPhoto().isEmpty()) {
            setImageFromPath(mPrefManager.getUserPhoto());
        } else {
            mUserImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_add_photo));
        }
        mUserPhoneTextView.setText(!TextUtils.isEmpty(mPrefManager.getTelephone()) ? getString(R.string.phone_number, mPrefManager.getTelephone()) : "");

    }

    private void callToExpert() {
        callToExpertDialog(Constants.SUPPORT_UKRAINE_TELEPHONE);
    }

    /**
     * The default label falls through to case 1, so 1, 3 and any other value use the support
     * constant and only 2 uses the fixed number. Any failure still offers the support constant.
     */
    @Override
    public void callToExpert(int numberTo) {
        try {
            String formatedNumber;
            switch (numberTo) {
                default:
                case 1:
                    formatedNumber = Constants.SUPPORT_UKRAINE_TELEPHONE;
                    break;
                case 2:
                    formatedNumber = "8–800–555–01–02";
                    break;
                case 3:
                    formatedNumber = Constants.SUPPORT_UKRAINE_TELEPHONE;
                    break;
            }

            callToExpertDialog(formatedNumber);
        } catch (Exception e) {
            Log.e("Error calling to expert", e.toString());
            callToExpertDialog(Constants.SUPPORT_UKRAINE_TELEPHONE);
        }
    }

    /**
     * The confirmation closure captures this number, so each dialog dials the number it displayed.
     */
    private void callToExpertDialog(String numberTo) {

        mDialog = InformationDialog_
                .builder()
                .dialogEnum(Constants.DialogEnum.TWO_BUTTON_MODE)
                .informationMessage(getString(R.string.dialog_call_text, numberTo))
                .build();
        mDialog.setOnDialogResult((dialogResult, requestCode) -> handleOnClickCall(dialogResult, numberTo));
        mDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Only OK proceeds. The permission is requested at run time, then checked again right before
     * ACTION_CALL, which fails without it. A refusal only shows a toast.
     */
    private void handleOnClickCall(Constants.DialogResult dialogResult, String numberTo) {
        if (dialogResult == Constants.DialogResult.OK) {
            RxPermissions.getInstance(this).request(Manifest.permission.CALL_PHONE)
                    .subscribe(granted -> {
                        if (granted) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + numberTo));
                            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(this, getString(R.string.no_called_permissions), Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * Checks types in order and takes the first match, so a class that extends an earlier type
     * never reaches its own branch. For example, any unmatched RuntimeException subclass is only
     * logged. Returns null when a toast or a log replaces the dialog. The message falls back from
     * the branch's text to the exception's own message to the unknown-error text;
     * NoNetworkException, for example, sets only the title.
     */
    private InformationDialog setupErrorDialog(Throwable e) {
        InformationDialog informationDialog;
        Constants.DialogEnum dialogEnum = Constants.DialogEnum.ONE_BUTTON_MODE;
        String dialogMessage = null;
        String dialogTitle = mExceptionTitle;
        OnDialogResult onDialogResult = null;

        if (e instanceof NetworkConnectionException) {
            dialogEnum = Constants.DialogEnum.TWO_BUTTON_MODE;
            dialogMessage = mNetworkExceptionMessage;
            onDialogResult = createNetworkExceptionHandler();

        } else if (e instanceof ApiException) {
            dialogMessage = e.getMessage();
            if (TextUtils.isEmpty(dialogMessage)) {
                dialogMessage = mApiExceptionMessage;
            }
        } else if (e instanceof ServerErrorException || e instanceof SocketTimeoutException) {
            // Server errors and timeouts get a short toast rather than a dialog.
            Toast.makeText(this, mServerErrorExceptionMessage, Toast.LENGTH_SHORT).show();
            return null;
        } else if (e instanceof UnauthorizedException) {
            dialogTitle = mExceptionAuthorizationTitle;
            dialogMessage = mNotFoundTokenExceptionMessage;
            onDialogResult = createNotFoundTokenExceptionHandler();
        } else if (e instanceof SocialAuthException) {
            dialogMessage = e.getMessage();
        } else if (e instanceof UnknownHostException) {
            dialogEnum = Constants.DialogEnum.ONE_BUTTON_MODE;
            onDialogResult = createUnknownExceptionHandler();
            dialogMessage = mNetworkExceptionMessage;
        } else if (e instanceof RuntimeException) {
            com.orhanobut.logger.Logger.e(e.getMessage());
            return null;
        } else if (e instanceof NoNetworkException) {
            dialogTitle = mNoNetworkMessageTitle;
        } else if (e instanceof AuthorizationException) {
            dialogTitle = mExceptionAuthorizationTitle;
            dialogMessage = mDoNotHaveSuchUser;
        } else if (e instanceof RegistrationException) {
            dialogTitle = mExceptionRegistrationTitle;
            dialogMessage = mPhoneNumberAlreadyRegistered;
        } else {
            Toast.makeText(this, mServerErrorExceptionMessage, Toast.LENGTH_SHORT).show();
            return null;
        }
        informationDialog = InformationDialog_
                .builder()
                .dialogEnum(dialogEnum)
                .dialogTitle(dialogTitle)
                .informationMessage(!TextUtils.isEmpty(dialogMessage) ? dialogMessage : !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : mUnknownExceptionMessage)
                .build();
        informationDialog.setOnDialogResult(onDialogResult);
        informationDialog.show(getSupportFragmentManager(), TAG);
        return informationDialog;
    }

    @NonNull
    private OnDialogResult createNetworkExceptionHandler() {
        // The result is ignored; the dialog's buttons trigger no further action.
        return (dialogResult, requestCode) -> {
        };
    }

    @NonNull
    private OnDialogResult createNotFoundTokenExceptionHandler() {
        return (dialogResult, requestCode) -> {
            // Only OK signs out; any other result leaves the session as it is.
            if (dialogResult == Constants.DialogResult.OK) {
                logout();
            }
        };
    }

    @NonNull
    private OnDialogResult createUnknownExceptionHandler() {
        return (dialogResult, requestCode) -> {

        };
    }

    /**
     * An inactive admin gets a two-button prompt, and OK opens the system activation screen, whose
     * answer comes back in onActivityResult. With the admin already active, a confirmation is
     * shown only for a manual request from the toolbar.
     */
    private void activateDeviceAdmin(boolean checkManual) {
        if (!isDeviceAdminActive) {
            mDialog = InformationDialog_
                    .builder()
                    .dialogEnum(Constants.DialogEnum.TWO_BUTTON_MODE)
                    .informationMessage(getString(R.string.your_device_not_protected))
                    .build();
            mDialog.show(getSupportFragmentManager(), TAG);

            mDialog.setOnDialogResult((dialogResult, requestCode) -> {
                if (dialogResult == Constants.DialogResult.OK) {
                    Intent dialogIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    dialogIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdminComponentName);
                    dialogIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.device_admine_explanation));
                    startActivityForResult(dialogIntent, ACTIVATION_DEVICE_ADMIN_REQUEST);
                }
            });
        } else {
            if (checkManual) {
                mDialog = InformationDialog_
                        .builder()
                        .dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE)
                        .informationMessage(getString(R.string.your_device_protected))
                        .build();
                mDialog.show(getSupportFragmentManager(), TAG);
            }
        }
    }

    private void createSplashScreen() {
        // Fades the overlay from opaque to clear after a start delay; the listener then removes it
        // from layout.
        ObjectAnimator splashAnimator = ObjectAnimator.ofFloat(mSplashRelativeLayout, "Alpha", 1f, 0f);
        splashAnimator.setStartDelay(Constants.SPLASH_SCREEN_DURATION);
        splashAnimator.setDuration(Constants.SPLASH_SCREEN_ALPHA_DURATION).addListener(mSplashAnimatorListener);
        splashAnimator.start();
        // Cleared on the application object, so an activity recreated in the same process skips
        // the splash.
        getCustomerApplication().setFirstStart(false);
    }

    private void setTransparentStatusBar() {
        Window w = getWindow();
        // Below KitKat the status bar is left unchanged, yet the menu and toolbar are still padded
        // by its height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void showNoInternetDialog() {
        InformationDialog informationDialog = InformationDialog_.builder()
                .dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE)
                .informationMessage(getString(R.string.not_network_connection))
                .build();
        informationDialog.show(getSupportFragmentManager(), TAG);
    }

    private void startRestoreService() {
        // mRestoreIntent must already be set by onUserStartRestore.
        startService(mRestoreIntent);
    }

    /**
     * On OK the SMS receiver is registered once and reused for later restores, then the system is
     * asked to make this app the default. The answer arrives in onActivityResult under
     * REQUEST_CHANGE_DEFAULT_SMS_PACKAGE.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void requestDefaultSmsPackageChange() {
        mDialog = InformationDialog_.builder()
                .dialogEnum(Constants.DialogEnum.TWO_BUTTON_MODE)
                .informationMessage(getString(R.string.change_default_sms_app)).build();
        mDialog.setOnDialogResult((dialogResult, requestCode) -> {
            if (dialogResult == Constants.DialogResult.OK) {
                //регистрация BroadcastReceiver
                IntentFilter intentFilter = new IntentFilter("android.permission.BROADCAST_SMS");
                intentFilter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
                intentFilter.addAction(Telephony.Sms.Intents.SMS_DELIVER_ACTION);
                if (mRestoreSmsReceiver == null)
                    registerReceiver(mRestoreSmsReceiver = new SmsReceiver(), intentFilter, Manifest.permission.BROADCAST_SMS, null);
                Intent intent =
                        new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
                                .putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getPackageName());
                startActivityForResult(intent, REQUEST_CHANGE_DEFAULT_SMS_PACKAGE);
            }
        });
        mDialog.show(getSupportFragmentManager(), TAG);

    }

    /**
     * Any code, including CODE_PRICE_UA, yields the same hryvnia string. A null code throws
     * NullPointerException from the string switch, and showStockData's catch turns that into its
     * error dialog.
     */
    private String getCurrency(String currency) {
        switch (currency) {
            case Constants.CODE_PRICE_UA:
                return getString(R.string.ukraine_gryvna);
        }
        return getString(R.string.ukraine_gryvna);
    }

    /**
     * Persists credentials and profile, then asks the presenter to reload using the new uid and
     * the screen density.
     */
    private void refreshUserData(String uid, String passwd, PersonResponse personResponse) {
        mPrefManager.setUid(uid);
        mPrefManager.setPasswd(passwd);
        mPrefManager.setName(personResponse.getName());
        mPrefManager.setSurname(personResponse.getSurname());
        mPrefManager.setTelephone(personResponse.getTelephone());
        mPrefManager.setUserPhoto(personResponse.getUser_photo());
        getPresenter().refreshInformation(mUtils.getDeviceDensity(), uid);
    }

    /**
     * Started without a result code, so whether the user accepts the change is not tracked here.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void restoreDefaultSmsProvider(String currentSmsPackage) {
        Logger.d(TAG, "restoring SMS provider " + currentSmsPackage);
        Intent intent =
                new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
                        .putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, currentSmsPackage);
        startActivity(intent);
    }

    private void sendNotificationBroadcast(String message) {
        Intent responseIntent = new Intent(ForgetPasswordFragment.ACTION_NOTIFICATION_RECEIVER);
        responseIntent.putExtra("code", message);
        // Limiting delivery to this package keeps the code inside the app; ordered delivery lets
        // receivers run one at a time.
        responseIntent.setPackage(getPackageName());
        sendOrderedBroadcast(responseIntent, null);
    }

    /**
     * One-shot receiver: it unregisters itself and clears the field on the first message, so
     * onResume and onStop then skip it.
     */
    private class SmsReceiverCode extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            unregisterReceiver(this);
            mSmsReceiver = null;
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    Object[] pdusObj = (Object[]) bundle.get("pdus");
                    if (pdusObj.length > 0) {
                        // the first number in the last message is taken as the code
                        SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[pdusObj.length - 1]);
                        String message = currentMessage.getDisplayMessageBody();
                        // The first run of digits is taken. For the body "Your code 4821, valid 5
                        // min" the code is "4821", which goes both to the broadcast and to the
                        // presenter.
                        Pattern p = Pattern.compile("(\\d+)");
                        Matcher m = p.matcher(message);
                        if (m.find()) {
                            sendNotificationBroadcast(m.group(1));
                            getPresenter().userGetCodeFromMessage(m.group(1));
                        }
                    }
                } catch (Exception e) {
                    // A missing or malformed PDU array, such as a null array or a failed cast,
                    // ends here and is only logged.
                    Log.e("SmsReceiver", "Exception mSmsReceiver" + e);
                }
            }
        }
    }

}
