/*
 * Drives a screen where the user chooses which data kinds to back up (contacts, SMS, call log),
 * runs a one-off backup or restore, and switches scheduled backups on or off, keeping every choice
 * in PrefManager. Each backup, restore or schedule request goes through performAction. It records
 * the request in mBackupAction and, when the Drive-scoped GoogleApiClient is not yet connected,
 * connects first; onConnected then runs performCurrentAction, so the request survives the
 * asynchronous connect. initViews builds the client, which the connect in onResume depends on.
 * onStop disconnects the client and clears the pending request. Presenter callbacks such as
 * showInfoBackupResult update the stored last-backup time and the restore button.
 */
package com.velnebex.smart24.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.orhanobut.logger.Logger;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.common.Utils;
import com.velnebex.smart24.manager.BackupScheduleManager;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.service.BackupService;
import com.velnebex.smart24.service.RestoreService;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.dialog.InformationDialog;
import com.velnebex.smart24.ui.dialog.InformationDialog_;
import com.velnebex.smart24.ui.presenter.BackupPresenter;
import com.velnebex.smart24.ui.presenter.view.BackupView;

import java.util.Calendar;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public class BackupFragment extends BaseFragment<BackupView, BackupPresenter> implements BackupView,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Also used as the fragment-manager tag for every dialog this screen shows.
     */
    private static final String TAG = BackupFragment.class.getSimpleName();
    /**
     * Codes stored in mBackupAction so the right operation runs once the client connects; 0 means
     * no pending operation, and performCurrentAction then does nothing beyond showing the content.
     */
    private static final int BACKUP_ACTION = 1;
    private static final int RESTORE_ACTION = 2;
    private static final int SCHEDULE_ACTION = 3;

    /**
     * Default number of days until the next backup when no interval is set.
     */
    private static final int DEFAULT_BACKUP_DAYS = 2;
    @ViewById(R.id.fragment_backup_activate_backup_switch)
    SwitchCompat mActivateBackupSwitch;
    @ViewById(R.id.toolbar_title_text_view)
    TextView mTitleToolbar;
    @ViewById(R.id.toolbar)
    Toolbar mToolbar;
    @ViewById(R.id.fragment_backup_saving_button)
    Button mBackupButton;
    @ViewById(R.id.fragment_backup_restore_button)
    Button mRestoreButton;

    @ViewById(R.id.fragment_backup_next_activation_text)
    TextView mNextBackupTextView;
    @ViewById(R.id.fragment_backup_last_activation_text)
    TextView mLastBackupTextView;
    @ViewById(R.id.fragment_backup_interval_text)
    TextView mIntervalTextView;
    @ViewById(R.id.fragment_backup_contact_image)
    ImageView mContactSelectedImage;
    @ViewById(R.id.fragment_backup_sms_image)
    ImageView mSmsSelectedImage;
    @ViewById(R.id.fragment_backup_call_story_image)
    ImageView mCallSelectedImage;
    @ViewById(R.id.fragment_backup_content_layout)
    RelativeLayout mContentLayout;
    /**
     * showLoading swaps between this spinner and mContentLayout.
     */
    @ViewById(R.id.loadingView)
    CircularProgressView mLoadingView;
    @ViewById(R.id.errorView)
    TextView mErrorView;

    /**
     * Filled in by BackupFragment_MembersInjector through injectDependencies; createPresenter
     * hands out this same instance, so it is null until injection has run.
     */
    @Inject
    BackupPresenter mBackupPresenter;

    /**
     * Holds every persisted setting this screen reads and writes: the selected data kinds, the
     * interval, the next and last backup times, and the activation flag.
     */
    @Bean
    PrefManager mPrefManager;
    @Bean
    BackupScheduleManager mBackupScheduleManager;
    /**
     * Request code for auto Google Play Services error resolution.
     */
    private static final int REQUEST_CODE_RESOLUTION = 0;
    /**
     * Request code for the Google Play Services availability error dialog.
     */
    private static final int GOOGLE_API_RESOLVE_ERROR_CODE = 5555;
    /**
     * Built in initViews, connected in onResume or performAction, and disconnected in onStop.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * In-memory mirrors of the three data-kind preferences; each click handler flips one and
     * writes it back, and changedTypeBackup reads all three.
     */
    private boolean mContactSwitch;
    private boolean mSmsSwitch;
    private boolean mCallSwitch;
    /**
     * Pending action code, set by performAction and reset to 0 in onStop when the client was
     * connected.
     */
    private int mBackupAction;
    /**
     * Starts true and is cleared in onResume when the Play Services check fails, so initViews only
     * hides everything when the view is built again after that.
     */
    private boolean isPlayServices = true;
    /**
     * Most recently built dialog of any kind; the hide branch of showLoadingDialog only checks it
     * is non-null before dismissing every dialog.
     */
    private InformationDialog mDialog;


    @Click(R.id.fragment_backup_period_layout)
    void onClickPeriod() {
        getPresenter().setPeriodBackup();
    }

    @Click(R.id.fragment_backup_saving_button)
    void onClickSaving() {
        performAction(BACKUP_ACTION);
    }

    @Click(R.id.fragment_backup_restore_button)
    void onClickRestore() {
        // The confirmation shows the stored last backup time; only an OK answer leads to
        // performAction, so a restore takes the same connect-first path as a backup.
        mDialog = InformationDialog_.builder()
                .dialogEnum(Constants.DialogEnum.TWO_BUTTON_MODE)
                .dialogTitle(getString(R.string.restore_data_answer))
                .informationMessage(getString(R.string.restore_data_text_dialog,
                        Constants.FULL_POINT_DATE_FORMAT.format(mPrefManager.getLastBackupTime())))
                .build();
        mDialog.setOnDialogResult((dialogType, data) -> {
            if (dialogType == Constants.DialogResult.OK) {
                performAction(RESTORE_ACTION);
            }
        });
        mDialog.show(getFragmentManager(), TAG);
    }

    /**
     * Flips the call-log choice, toggles its check mark and persists it; changedTypeBackup then
     * disables backup and turns regular backup off if no kind is left selected.
     */
    @Click(R.id.fragment_backup_call_story_layout)
    void onClickCallStory() {
        if (mCallSwitch) {
            mCallSwitch = false;
            mCallSelectedImage.setVisibility(View.GONE);
        } else {
            mCallSwitch = true;
            mCallSelectedImage.setVisibility(View.VISIBLE);
        }
        mPrefManager.setBackupCallLog(mCallSwitch);
        changedTypeBackup();
    }

    /**
     * Same toggle-persist-recheck pattern as the call-log handler, for SMS.
     */
    @Click(R.id.fragment_backup_sms_layout)
    void onClickSMS() {
        if (mSmsSwitch) {
            mSmsSwitch = false;
            mSmsSelectedImage.setVisibility(View.GONE);
        } else {
            mSmsSwitch = true;
            mSmsSelectedImage.setVisibility(View.VISIBLE);
        }
        mPrefManager.setBackupSms(mSmsSwitch);
        changedTypeBackup();
    }

    /**
     * Same toggle-persist-recheck pattern, for contacts.
     */
    @Click(R.id.fragment_backup_contact_layout)
    void onClickContact() {
        if (mContactSwitch) {
            mContactSwitch = false;
            mContactSelectedImage.setVisibility(View.GONE);
        } else {
            mContactSwitch = true;
            mContactSelectedImage.setVisibility(View.VISIBLE);
        }
        mPrefManager.setBackupContact(mContactSwitch);
        changedTypeBackup();
    }

    /**
     * Also runs when setChecked in changeTextIntervalBackup, changedTypeBackup or showDialog
     * changes the switch state, not only on user taps.
     */
    @CheckedChange(R.id.fragment_backup_activate_backup_switch)
    void onActivateBackupCheckedChange(CompoundButton button, boolean isChecked) {
        // With no interval stored, seed a default: next backup is now plus DEFAULT_BACKUP_DAYS,
        // and the interval is stored in seconds. For example, 2 days with no clock shift gives
        // about 172800000 ms / 1000 = 172800. The result is truncated, and currentTime is read
        // after the calendar, so it can come out a few ms short.
        if (mPrefManager.getBackupInterval() == 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            long currentTime = System.currentTimeMillis();
            calendar.add(Calendar.DATE, DEFAULT_BACKUP_DAYS);
            long nextBackupTime = calendar.getTimeInMillis();
            mPrefManager.setNextBackupTime(nextBackupTime);
            mPrefManager.setBackupInterval((nextBackupTime - currentTime) / 1000);
        }

        // Checking only leads to a confirmation dialog, through the connect-first path; unchecking
        // cancels the schedule at once, clears the flag and blanks the next-backup text.
        if (isChecked) {
            performAction(SCHEDULE_ACTION);
        } else {
            mBackupScheduleManager.cancel();
            mPrefManager.setBackupActivated(isChecked);
            refreshInformation();
        }
    }

    /**
     * The content stays hidden at the end, because of the final showLoading(true), until
     * onConnected or onConnectionFailed calls showLoading(false).
     */
    @AfterViews
    public void initViews() {
        if (!isPlayServices) {
            mContentLayout.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
        } else {
            showLoading(false);
            Log.d("taggg", "getLastBackupTime " + mPrefManager.getLastBackupTime());
            // A stored last backup time enables restore directly; otherwise restore stays disabled
            // until the presenter answers the uid query through showInfoBackupResult.
            if (mPrefManager.getLastBackupTime() != 0) {
                setEnabledActivateButton(mRestoreButton, true, false);
            } else {
                getPresenter().getInfoBackup(mPrefManager.getUid());
                setEnabledActivateButton(mRestoreButton, false, false);
            }

            mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                    .addApi(Drive.API)
                    .addScope(Drive.SCOPE_FILE)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            // The mirrors must be loaded before changedTypeBackup reads them below.
            mContactSwitch = mPrefManager.getBackupContact();
            mSmsSwitch = mPrefManager.getBackupSms();
            mCallSwitch = mPrefManager.getBackupCallLog();
            mContactSelectedImage.setVisibility(mContactSwitch ? View.VISIBLE : View.GONE);
            mSmsSelectedImage.setVisibility(mSmsSwitch ? View.VISIBLE : View.GONE);
            mCallSelectedImage.setVisibility(mCallSwitch ? View.VISIBLE : View.GONE);
            changeTextIntervalBackup();
            refreshInformation();
            changedTypeBackup();
            showLoading(true);
            initToolbar();
        }
    }

    @Override
    public void showInfoBackupResult(boolean isbackup, long date) {
        Log.d("taggg", "date " + date);
        if (date != 0) {
            Log.d("taggg", "1 ");
            mPrefManager.setLastBackupTime(date);
            setEnabledActivateButton(mRestoreButton, true, false);
        } else {
            Log.d("taggg", "2 ");
            mPrefManager.setLastBackupTime(0);
            setEnabledActivateButton(mRestoreButton, false, false);
        }
    }

    @Override
    protected void initToolbar() {
        mToolbar.setTitle("");
        mTitleToolbar.setText(getString(R.string.backup_title));
        ((HomeActivity) getActivity()).setNavigationToolbar(mToolbar, true);
    }

    /**
     * Interval type codes 1 to 4 map to day, week, month and year. Any other value shows the
     * two-day default text, matching DEFAULT_BACKUP_DAYS.
     */
    private void changeTextIntervalBackup() {
        switch (mPrefManager.getBackupTypeInterval()) {
            case Constants.INTERVAL_DAY:
                mIntervalTextView.setText(getString(R.string.period_backup_day));
                break;
            case Constants.INTERVAL_WEEK:
                mIntervalTextView.setText(getString(R.string.period_backup_week));
                break;
            case Constants.INTERVAL_MONTH:
                mIntervalTextView.setText(getString(R.string.period_backup_month));
                break;
            case Constants.INTERVAL_YEAR:
                mIntervalTextView.setText(getString(R.string.period_backup_year));
                break;
            default:
                mIntervalTextView.setText(getString(R.string.default_two_days));
                break;
        }
        // Syncing the switch to the stored flag can fire onActivateBackupCheckedChange. For
        // example, an activated flag checks the switch and queues SCHEDULE_ACTION, which then does
        // nothing because regular backup is already active.
        mActivateBackupSwitch.setChecked(mPrefManager.isRegularBackupActivated());
    }

    /**
     * With no kind selected, backup is disabled with white text, the activation flag is cleared,
     * and unchecking the switch runs the handler's cancel branch if it was checked.
     */
    private void changedTypeBackup() {
        if (!mContactSwitch && !mSmsSwitch && !mCallSwitch) {
            setEnabledActivateButton(mBackupButton, false, true);
            mPrefManager.setBackupActivated(false);
            mActivateBackupSwitch.setChecked(false);
        } else {
            setEnabledActivateButton(mBackupButton, true, true);
        }
    }

    /**
     * Disabling dims to 0.2 alpha and sets the text colour, white for bordered buttons and accent
     * otherwise; enabling restores alpha but leaves the last text colour in place.
     */
    private void setEnabledActivateButton(Button button, boolean isEnabled, boolean isBorder) {
        if (isEnabled) {
            button.setAlpha(1f);
            button.setEnabled(true);
        } else {
            button.setAlpha(0.2f);
            button.setTextColor(isBorder ? getResources().getColor(R.color.color_white) : getResources().getColor(R.color.color_accent));
            button.setEnabled(false);
        }
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful resolution retries the connect, and onConnected then runs whatever action
        // is still pending; any other result only shows an error message.
        if (requestCode == REQUEST_CODE_RESOLUTION) {
            if (resultCode == Activity.RESULT_OK) {
                mGoogleApiClient.connect();
            } else {
                showDialogMessage("ERROR DRIVE");
            }
        }
    }


    /**
     * The last backup line gets a blank date when none is stored. The next backup date appears
     * only when regular backup is active and a positive time is stored.
     */
    private void refreshInformation() {
        long lastBackup = mPrefManager.getLastBackupTime();
        mLastBackupTextView.setText(lastBackup > 0
                ? getString(R.string.last_activation, Constants.FULL_POINT_DATE_FORMAT.format(lastBackup))
                : getString(R.string.last_activation, ""));

        long nextBackup = mPrefManager.getNextBackupTime();
        if (mPrefManager.isRegularBackupActivated()) {
            mNextBackupTextView.setText(nextBackup > 0
                    ? getString(R.string.next_activation, Constants.FULL_POINT_DATE_FORMAT.format(nextBackup))
                    : getString(R.string.next_activation, ""));
        } else {
            mNextBackupTextView.setText(getString(R.string.next_activation, ""));
        }
    }

    @Override
    public BackupPresenter createPresenter() {
        return mBackupPresenter;
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_backup;
    }

    /**
     * The action is recorded before connecting so onConnected knows what to run. For example,
     * tapping backup while disconnected sets 1, shows the progress dialog and connects;
     * onConnected then calls performBackup.
     */
    private void performAction(int action) {
        mBackupAction = action;
        if (!mGoogleApiClient.isConnected()) {
            showLoadingDialog(true);
            mGoogleApiClient.connect();
        } else {
            performCurrentAction();
        }
    }

    /**
     * Codes other than the three known ones, including 0 after onStop, match no case and leave
     * only the content shown.
     */
    private void performCurrentAction() {
        showLoading(false);
        switch (mBackupAction) {
            case BACKUP_ACTION:
                performBackup();
                break;
            case RESTORE_ACTION:
                performRestore();
                break;
            case SCHEDULE_ACTION:
                performSchedule();
                break;
        }
    }

    /**
     * Asks only when regular backup is not yet active; otherwise nothing changes and the switch
     * stays checked.
     */
    private void performSchedule() {
        showLoading(false);
        if (!mPrefManager.isRegularBackupActivated()) {
            showDialog();
        }
    }

    /**
     * The one-element array lets the lambda record the outcome, since captured locals must be
     * effectively final. OK activates, schedules and selects all kinds. Any other result unchecks
     * the switch, which cancels through the switch handler, unless OK came first.
     */
    private void showDialog() {
        final boolean[] confirmed = {false};
        final InformationDialog dialog = InformationDialog_.builder()
                .dialogEnum(Constants.DialogEnum.TWO_BUTTON_MODE)
                .informationMessage(getString(R.string.activate_regular_backup))
                .build();
        dialog.setOnDialogResult((dialogType, data) -> {
            if (dialogType == Constants.DialogResult.OK) {
                confirmed[0] = true;
                mPrefManager.setBackupActivated(true);
                mActivateBackupSwitch.setChecked(true);
                scheduleBackup();
                activeAllModes();

                changedTypeBackup();
            } else {
                if (!confirmed[0]) {
                    mActivateBackupSwitch.setChecked(false);
                }
            }
        });
        dialog.show(getFragmentManager(), TAG);
    }

    /**
     * Selects all three kinds in the views, the mirrors and the preferences; changedTypeBackup is
     * left to the caller, which runs it right after.
     */
    private void activeAllModes() {
        mContactSelectedImage.setVisibility(View.VISIBLE);
        mSmsSelectedImage.setVisibility(View.VISIBLE);
        mCallSelectedImage.setVisibility(View.VISIBLE);

        mContactSwitch = true;
        mSmsSwitch = true;
        mCallSwitch = true;

        mPrefManager.setBackupContact(true);
        mPrefManager.setBackupCallLog(true);
        mPrefManager.setBackupSms(true);
    }


    /**
     * All four permissions must be granted. If any is missing, all four are requested with code 0
     * and no restore starts in this call. RestoreService's flag prevents starting a second restore
     * while one is running.
     */
    private void performRestore() {
        if ((ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (!RestoreService.isServiceWorking()) {
                getPresenter().startServiceFragment(Constants.ProcessEnum.RESTORE_PROCESS);
            } else {
                showDialogMessage(getString(R.string.restore_service_is_working));
            }
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE}, 0);
        }
    }

    /**
     * Same permission gate as performRestore; BackupService's flag prevents a second concurrent
     * backup.
     */
    private void performBackup() {
        if ((ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (!BackupService.isServiceWorking()) {
                getPresenter().startServiceFragment(Constants.ProcessEnum.BACKUP_PROCESS);
            } else {
                showDialogMessage(getString(R.string.backup_service_is_working));
            }
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE}, 0);
        }
    }

    /**
     * Cancelling first leaves a single pending schedule. A return of -1 means scheduling failed
     * and shows an error, and the next-backup text is refreshed either way.
     */
    private void scheduleBackup() {
        mBackupScheduleManager.cancel();
        final long backupScheduled = mBackupScheduleManager.scheduleRegularBackup();
        if (backupScheduled == -1) {
            showDialogMessage(getString(R.string.backup_schedule_error));
        }
        refreshInformation();
    }


    /**
     * Hides both the spinner and the progress dialog, then runs the recorded action; after an
     * onResume connect that is usually code 0, which does nothing.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        showLoading(false);
        showLoadingDialog(false);
        performCurrentAction();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    // Checks Google Play Services availability before connecting
    @Override
    public void onResume() {
        super.onResume();
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int available = availability.isGooglePlayServicesAvailable(getActivity());
        // On failure the flag is cleared and the platform error dialog is shown, and cancelling it
        // hands control to the presenter's callBack. On success the connect uses the client built
        // in initViews.
        if (available != ConnectionResult.SUCCESS) {
            isPlayServices = false;
            Dialog dialog = availability.getErrorDialog(getActivity(), available, GOOGLE_API_RESOLVE_ERROR_CODE);
            dialog.setOnCancelListener(dialogInterface -> getPresenter().callBack());
            dialog.show();
        } else {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        // The null check covers an initViews that skipped building the client. Clearing the action
        // means a reconnect in onResume does not repeat a request from before the stop.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
            mBackupAction = 0;
        }
        super.onStop();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        showLoading(false);
        showLoadingDialog(false);
        Logger.i(TAG, "GoogleApiClient connection failed: " + result.toString());
        // Without a resolution only the platform error dialog is shown. With one, the resolution
        // activity is started with REQUEST_CODE_RESOLUTION, and onActivityResult retries on
        // success; a failure to start it is only logged.
        if (!result.hasResolution()) {
            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), getActivity(),
                    0).show();
            return;
        }
        try {
            result.startResolutionForResult(getActivity(), REQUEST_CODE_RESOLUTION);
        } catch (IntentSender.SendIntentException e) {
            Logger.e(TAG, "Exception while starting resolution activity", e);
        }
    }

    @Override
    @UiThread
    public void showLoading(boolean show) {
        if (show) {
            mContentLayout.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mContentLayout.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
        }
    }


    /**
     * Showing replaces mDialog with a progress dialog. Hiding dismisses every dialog in the
     * fragment manager, so an open message or confirmation dialog closes too.
     */
    public void showLoadingDialog(boolean isShow) {
        if (isShow) {
            mDialog = InformationDialog_.builder()
                    .dialogEnum(Constants.DialogEnum.PROGRESS_MODE)
                    .build();
            mDialog.show(getFragmentManager(), TAG);
        } else {
            if (mDialog != null && getFragmentManager() != null) {
                Utils.dismissAllDialogs(getFragmentManager());
            }
        }
    }

    @UiThread
    public void showErrorAllScreen(String errorText) {
        mContentLayout.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setText(errorText);
    }

    /**
     * A one-button dialog that also replaces the mDialog reference.
     */
    public void showDialogMessage(String message) {
        mDialog = InformationDialog_.builder()
                .dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE)
                .informationMessage(message)
                .build();
        mDialog.show(getFragmentManager(), TAG);
    }
}
