/*
 * A start while no restore is running records the Drive id and connects Drive. The first
 * onConnected builds and runs the one RestoreTask for SMS, call log and contacts. RestoreState
 * events on the Otto bus then flow into restoreStateChanged, which keeps the latest state and
 * stops the service on a terminal one. A connection failure before the task exists is turned into
 * an ERROR state and posted, so it takes the same stopping path. The static flag tells callers
 * whether a restore is underway.
 */
package com.velnebex.smart24.service;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.common.Logger;
import com.velnebex.smart24.events.UserBackupEvens;
import com.velnebex.smart24.injection.components.ServiceComponent;
import com.velnebex.smart24.manager.BackupConverterManager;
import com.velnebex.smart24.model.backup.RestoreConfig;
import com.velnebex.smart24.model.backup.RestoreState;
import com.velnebex.smart24.model.backup.SyncState;
import com.velnebex.smart24.task.RestoreTask;

import org.androidannotations.annotations.EService;

import java.io.IOException;

/**
 * Restores the backup file whose Drive id comes in Constants.DRIVE_ID_EXTRA: once Drive is
 * connected, a RestoreTask does the work. The service keeps the task's last RestoreState and stops
 * when the task finishes, fails or is canceled.
 */
@EService
public class RestoreService extends BackupBaseService {

    private static final String TAG = RestoreService.class.getSimpleName();

    /**
     * Static, so it holds across service instances: set in onStartCommand and cleared only in
     * onDestroy; while it is true, further starts are ignored.
     */
    private static boolean sIsWorking;

    private RestoreState mState = new RestoreState();
    private String mDriveId;
    private RestoreTask mTask;

    public static boolean isServiceWorking() {
        return sIsWorking;
    }

    @Override
    void inject(ServiceComponent component) {
        component.inject(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets restoreStateChanged receive states and lets produceLastState answer
        // new subscribers; onDestroy unregisters.
        mBus.register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start that arrives mid-restore, or a null intent, changes nothing, so the Drive id of
        // the running restore cannot be replaced.
        if (!sIsWorking && intent != null) {
            sIsWorking = true;
            mDriveId = intent.getStringExtra(Constants.DRIVE_ID_EXTRA);
            connectDrive();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mBus.unregister(this);
        // Cleared on destroy so the next start can begin a new restore.
        sIsWorking = false;
        super.onDestroy();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // onConnected can run again after a reconnect; the null check keeps it to a single task
        // per service.
        if (mTask == null) {
            RestoreConfig config = new RestoreConfig();
            config.restoreSms = true;
            config.restoreCallLog = true;
            config.restoreContact = true;
            mTask = new RestoreTask(this, new BackupConverterManager(this, mPersonLookupManager), getContentResolver(),
                    mGoogleApiClient, mDriveId, mBus);
            mTask.execute(config);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.e(TAG, "GoogleApiClient connection failed: " + connectionResult);
        // Once the task exists, a connection failure only logs here.
        if (mTask == null) {
            RestoreState error = mState.transition(SyncState.ERROR, new IOException(connectionResult.toString()));
            mBus.post(new UserBackupEvens.UserProcessRestore(error));
            // This service is itself a RestoreState subscriber, so this post reaches
            // restoreStateChanged, which stores the ERROR state and calls stopSelf.
            mBus.post(error);
        }
    }

    public RestoreState getState() {
        return mState;
    }

    /**
     * Otto calls this when any RestoreState subscriber registers, so it gets the last known state
     * at once instead of waiting for the next change.
     */
    @Produce
    public RestoreState produceLastState() {
        return mState;
    }

    @Subscribe
    public void restoreStateChanged(RestoreState state) {
        mState = state;
        // Only FINISHED_RESTORE, CANCELED_RESTORE and ERROR stop the service; every other state is
        // just recorded.
        if (state.state == SyncState.FINISHED_RESTORE || state.state == SyncState.CANCELED_RESTORE
                || state.state == SyncState.ERROR) {
            stopSelf();
        }
    }
}
