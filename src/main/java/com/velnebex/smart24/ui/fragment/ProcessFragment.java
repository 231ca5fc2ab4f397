/*
 * Shows the progress of either a backup or a restore, as chosen by the processEnum argument. For a
 * backup, initViews shows an indeterminate spinner and asks the presenter to start, and progress
 * then arrives through onServiceProcessBackup. For a restore, onResume connects a Google Drive
 * client. onConnected then runs queryBackups on a worker thread to find the backup folder and its
 * newest backup file, and startRestore, on the UI thread, hands that file's DriveId to the
 * presenter. Progress then arrives through onServiceProcessRestore. Both paths end in a one-button
 * dialog whose button tells the presenter to finish the service. mDialog is shared by the loading,
 * result and error dialogs.
 */
package com.velnebex.smart24.ui.fragment;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.drive.query.SortOrder;
import com.google.android.gms.drive.query.SortableField;
import com.squareup.otto.Subscribe;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.common.Logger;
import com.velnebex.smart24.events.UserBackupEvens;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.model.backup.BackupState;
import com.velnebex.smart24.model.backup.RestoreState;
import com.velnebex.smart24.model.backup.SyncState;
import com.velnebex.smart24.service.RestoreService;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.dialog.InformationDialog;
import com.velnebex.smart24.ui.dialog.InformationDialog_;
import com.velnebex.smart24.ui.presenter.ProcessPresenter;
import com.velnebex.smart24.ui.presenter.view.ProcessView;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The fragment showing the backup or restore progress.
 */
@EFragment
public class ProcessFragment extends BaseFragment<ProcessView, ProcessPresenter> implements ProcessView , GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * This runtime class name is also the fragment-manager tag used for every dialog shown here.
     */
    private final String TAG = getClass().getName();
    /**
     * onActivityResult reconnects the Drive client only for this request code.
     */
    private final static int REQUEST_CODE_RESOLUTION = 0;
    /**
     * The full scale of the donut progress; every progress value is a share of this 100.
     */
    private static final int ALL_PROGRESS = 100;

    /**
     * initViews treats only RESTORE_PROCESS as a restore, while onResume, the toolbar title and
     * finishService test against BACKUP_PROCESS.
     */
    @FragmentArg
    Constants.ProcessEnum processEnum;

    @Inject
    ProcessPresenter mProcessPresenter;

    @Bean
    PrefManager mPrefManager;

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    @ViewById(R.id.fragment_process_progress)
    DonutProgress mProgress;

    @ViewById(R.id.fragment_process_witout_donut_view)
    CircularProgressView mProgressWithoutDonut;

    @ViewById(R.id.toolbar_title_text_view)
    TextView mTitleToolbar;

    @ViewById(R.id.fragment_process_text_view)
    TextView mInfoTextView;

    @ViewById(R.id.fragment_process_witout_donut_text)
    TextView mWithoutDonutTextView;

    @ViewById(R.id.fragment_process_from_image)
    ImageView mFromImageView;

    @ViewById(R.id.fragment_process_to_image)
    ImageView mToImageView;

    /**
     * Created on the first restore resume and never cleared, so it is null only in backup runs or
     * before that first resume.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * showLoading(false) dismisses whichever dialog this field refers to at that moment.
     */
    private InformationDialog mDialog;
    private boolean mDialogShown;

    @AfterViews
    void initViews(){
        if(processEnum == Constants.ProcessEnum.RESTORE_PROCESS) {
            mFromImageView.setImageResource(R.drawable.ic_restore_sky);
            mToImageView.setImageResource(R.drawable.ic_restore_phone);
            mProgressWithoutDonut.setVisibility(View.GONE);
            mWithoutDonutTextView.setVisibility(View.GONE);
            mInfoTextView.setText(getString(R.string.process_restore));
        }else{
            // The spinner stays until the first backup event with a nonzero item count switches
            // the screen to the donut.
            changeProgress(false);
            // A backup starts as soon as the views are ready and needs no Drive connection in this
            // fragment.
            getPresenter().startBackup();
        }
        initToolbar();
    }

    @Override
    protected void initToolbar() {
        mToolbar.setTitle("");
        mTitleToolbar.setText(processEnum == Constants.ProcessEnum.BACKUP_PROCESS ? getString(R.string.process_backup_title) : getString(R.string.process_restore_title));

        ((HomeActivity)getActivity()).setNavigationToolbar(mToolbar,true);
    }

    /**
     * When show is true, the donut and the backup text are shown; when false, the indeterminate
     * spinner and the preparation text are shown. Only the backup path calls this method.
     */
    private void changeProgress(boolean show){
        if(show){
            mProgress.setVisibility(View.VISIBLE);
            mProgressWithoutDonut.setVisibility(View.GONE);
            mWithoutDonutTextView.setVisibility(View.GONE);
            mInfoTextView.setText(getString(R.string.process_backup));
        }else{
            mProgress.setVisibility(View.GONE);
            mProgressWithoutDonut.setVisibility(View.VISIBLE);
            mWithoutDonutTextView.setVisibility(View.VISIBLE);
            mInfoTextView.setText(getString(R.string.process_preparation));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a restore needs Drive. The client is built and connected on the first resume only,
        // so the query runs once each time the screen opens, not again after the pause that the
        // restore's own SMS app question causes. onPause disconnects it.
        if(processEnum != Constants.ProcessEnum.BACKUP_PROCESS && mGoogleApiClient == null) {
            // This loading dialog stays open until onConnected or onConnectionFailed calls
            // showLoading(false).
            showLoading(true);
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(Drive.API)
                    .useDefaultAccount()
                    .addScope(Drive.SCOPE_FILE)
                    .addScope(Drive.SCOPE_APPFOLDER)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            mGoogleApiClient.connect();
        }
    }

    /**
     * Runs on a background thread, which is why the blocking await() calls below are allowed here.
     */
    @Background
    void queryBackups(){
        // Files must have a title containing the backup extension and exactly the backup MIME
        // type, sorted newest-modified first, so index 0 in startRestore is the latest backup.
        SortOrder sortOrder = new SortOrder.Builder().addSortDescending(SortableField.MODIFIED_DATE).build();
        Query query = new Query.Builder().addFilter(Filters.contains(SearchableField.TITLE, Constants.BACKUP_FILE_EXT))
                .addFilter(Filters.eq(SearchableField.MIME_TYPE, Constants.BACKUP_MIME_TYPE))
                .setSortOrder(sortOrder)
                .build();

        // The folder id is cached in preferences. When none is cached, the root folder is searched
        // for a child titled DRIVE_BACKUP_FOLDER and the first match is used.
        String folderId = mPrefManager.getDriveFolderId();
        if(TextUtils.isEmpty(folderId)){
            Query checkFolderQuery = new Query.Builder().addFilter(Filters.eq(SearchableField.TITLE, Constants.DRIVE_BACKUP_FOLDER)).build();
            DriveApi.MetadataBufferResult checkFolderResult = Drive.DriveApi.getRootFolder(mGoogleApiClient)
                    .queryChildren(mGoogleApiClient, checkFolderQuery)
                    .await();
            if(checkFolderResult.getStatus().isSuccess() && checkFolderResult.getMetadataBuffer().getCount() > 0){
                folderId = checkFolderResult.getMetadataBuffer().get(0).getDriveId().encodeToString();
            }
        }
        // If the lookup failed or found no folder, the method ends here with no message; the
        // loading dialog was already closed in onConnected.
        if(!TextUtils.isEmpty(folderId)) {
            mPrefManager.setDriveFolderId(folderId);

            DriveApi.MetadataBufferResult result = Drive.DriveApi.getFolder(mGoogleApiClient, DriveId.decodeFromString(folderId))
                    .queryChildren(mGoogleApiClient, query)
                    .await();

            // A failed query is only logged, so the screen stays without a result dialog.
            if (!result.getStatus().isSuccess()) {
                Logger.e(TAG, "Problem while retrieving results");
                return;
            }
            // Any exception caught here is logged and handled like a finished restore: the
            // progress is set to full and the success dialog is shown.
            try {
                startRestore(result);
            } catch (Exception e){
                Logger.e("Error", e.getMessage());
                mProgress.setProgress(ALL_PROGRESS);
                showDialogMessage(getString(R.string.success_restore));
            }
        }
    }

    @UiThread
    void startRestore(DriveApi.MetadataBufferResult result){
        // An empty folder result means there is no backup to restore, so the error dialog is
        // shown.
        if(result.getMetadataBuffer().getCount() == 0) {
            showErrorMessage();
        }else if(!RestoreService.isServiceWorking()) {
            getPresenter().startRestore(result.getMetadataBuffer().get(0).getDriveId().encodeToString());
        }else {
            showDialogMessage(getString(R.string.restore_service_is_working));
        }
    }

    @Override
    public void onPause() {
        // The client is null in backup runs, so there is nothing to disconnect.
        if(mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onPause();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Logger.i(TAG, "GoogleApiClient connected");
        showLoading(false);
        // The call returns at once, because queryBackups does its work on a background thread.
        queryBackups();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Logger.i(TAG, "GoogleApiClient connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.i(TAG, "GoogleApiClient connection failed: " + connectionResult.toString());
        showLoading(false);
        // With no resolution available, a Play services error dialog is shown. Because onResume
        // builds a client only while the field is null, this client is not rebuilt later.
        if (!connectionResult.hasResolution()) {
            GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), getActivity(), REQUEST_CODE_RESOLUTION).show();
            return;
        }

        try {
            // If the user resolves the problem, onActivityResult reconnects the existing client,
            // and onConnected then runs the query.
            connectionResult.startResolutionForResult(getActivity(), REQUEST_CODE_RESOLUTION);
        } catch (IntentSender.SendIntentException e) {
            Logger.e(TAG, "Exception while starting resolution activity" , e);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Any other result code leaves the client disconnected.
        if (requestCode == REQUEST_CODE_RESOLUTION && resultCode == getActivity().RESULT_OK) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
        // true builds and shows a new progress dialog each time; false requires mDialog to be
        // non-null.
        if(isLoading){
            mDialog = InformationDialog_.builder()
                    .dialogEnum(Constants.DialogEnum.PROGRESS_MODE)
                    .build();
            mDialog.show(getFragmentManager(), TAG);
        }else{
            mDialog.dismiss();
        }
    }

    @Override
    public ProcessPresenter createPresenter() {
        return mProcessPresenter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_process;
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        getActivityComponent().inject(this);
    }

    public void showDialogMessage(String text){
        mDialog = InformationDialog_.builder()
                .dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE)
                .informationMessage(text)
                .build();
        // For a backup, the button first records the last backup time both locally and through the
        // presenter, using the stored uid. Either way it then finishes the service, passing true
        // for a restore, and removes itself so it runs only once.
        mDialog.setOnDialogResult((dialogEnum, result) -> {
            if(processEnum == Constants.ProcessEnum.BACKUP_PROCESS) {
                mPrefManager.setLastBackupTime(System.currentTimeMillis());
                getPresenter().setLastBackupTime(mPrefManager.getUid(), System.currentTimeMillis());
            }
            getPresenter().finishService(processEnum != Constants.ProcessEnum.BACKUP_PROCESS);
            mDialog.setOnDialogResult(null);
        });
        mDialog.show(getFragmentManager(), TAG);
    }

    public void showErrorMessage(){
        mDialog = InformationDialog_.builder()
                .dialogEnum(Constants.DialogEnum.ONE_BUTTON_MODE)
                .informationMessage(getString(R.string.error_backup))
                .build();
        // The error path records no backup time and does not remove its callback.
        mDialog.setOnDialogResult((dialogEnum, result) ->
                getPresenter().finishService(processEnum != Constants.ProcessEnum.BACKUP_PROCESS));
        mDialog.show(getFragmentManager(), TAG);
    }

    @Subscribe
    public void onServiceProcessBackup(UserBackupEvens.UserProcessBackup event){
        BackupState backupState = event.getBackupState();
        // An error shows the error dialog but does not return, so the progress and finished checks
        // below still run for the same event.
        if(backupState.state == SyncState.ERROR){
            showErrorMessage();
        }
        // The zero check skips an infinite step. For example, with 40 items and 13 synced, step is
        // 2.5, proc is 32.5 and the cast truncates it to 32.
        if(backupState.itemsToSync != 0){
            // Called on every event with items, so the first one switches from the spinner to the
            // donut.
            changeProgress(true);
            double step = (double) ALL_PROGRESS/ (double) backupState.itemsToSync;
            double proc = (double) backupState.currentSyncedItems * step;
            mProgress.setProgress((int) proc);
        }
        // mDialogShown keeps the success dialog to a single showing per fragment instance, even
        // if more FINISHED events arrive.
        if(backupState.state == SyncState.FINISHED_BACKUP && !mDialogShown){
            mProgress.setProgress(ALL_PROGRESS);
            showDialogMessage(getString(R.string.success_backup));
            mDialogShown = true;
        }
    }

    @Subscribe
    public void onServiceProcessRestore(UserBackupEvens.UserProcessRestore event){
        RestoreState restoreState = event.getRestoreState();
        if(restoreState.state == SyncState.ERROR){
            showErrorMessage();
        }
        // A restore never calls changeProgress, so the donut stays as initViews left it.
        if(restoreState.itemsToRestore != 0){
            double step = (double) ALL_PROGRESS/ (double) restoreState.itemsToRestore;
            double proc = (double) restoreState.currentRestoredCount * step;
            mProgress.setProgress((int) proc);
        }
        // The same mDialogShown flag as for backup keeps the restore success dialog to a single
        // showing.
        if(restoreState.state == SyncState.FINISHED_RESTORE && !mDialogShown){
            mProgress.setProgress(ALL_PROGRESS);
            showDialogMessage(getString(R.string.success_restore));
            mDialogShown = true;
        }
    }

}
