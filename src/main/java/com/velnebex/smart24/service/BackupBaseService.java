/*
 * onCreate must have run before subclasses do anything: it injects mBus through Dagger and creates
 * a new PersonLookupManager. A subclass calls connectDrive and then gets onConnected or
 * onConnectionFailed, which it implements itself. The subclass brackets its work with acquireLocks
 * and releaseLocks. onDestroy disconnects Drive and releases the locks again, which covers a run
 * that ended early. onBind returns null, so the service can only be started, not bound.
 */
package com.velnebex.smart24.service;

import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.squareup.otto.Bus;
import com.velnebex.smart24.SmartApplication;
import com.velnebex.smart24.common.Logger;
import com.velnebex.smart24.injection.components.DaggerServiceComponent;
import com.velnebex.smart24.injection.components.ServiceComponent;
import com.velnebex.smart24.manager.PersonLookupManager;

import javax.inject.Inject;

/**
 * The common part of the backup and restore services: the injected bus, the Drive connection,
 * the wake and Wi-Fi locks held while they work, and the contact lookup cache.
 */
public abstract class BackupBaseService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = BackupBaseService.class.getSimpleName();

    @Inject
    Bus mBus;

    /**
     * Null until connectDrive, which is why onDestroy checks it before disconnecting.
     */
    GoogleApiClient mGoogleApiClient;
    PersonLookupManager mPersonLookupManager;
    private PowerManager.WakeLock mWakeLock;
    private WifiManager.WifiLock mWifiLock;

    @Override
    public void onCreate() {
        super.onCreate();
        // Builds a ServiceComponent on the application's component for each service instance, then
        // calls inject to fill the @Inject fields.
        inject(DaggerServiceComponent.builder()
                .applicationComponent(((SmartApplication) getApplication()).getApplicationComponent())
                .build());
        // Each service instance gets its own lookup cache.
        mPersonLookupManager = new PersonLookupManager(getContentResolver());
    }

    void inject(ServiceComponent component) {
        component.inject(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        releaseLocks();
        super.onDestroy();
    }

    /**
     * Connects to Drive with the default account; onConnected or onConnectionFailed follows.
     */
    void connectDrive() {
        // The client uses the default account and only the Drive.SCOPE_FILE scope. This service is
        // registered for both callbacks, so subclasses must implement onConnected and
        // onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Drive.API)
                .useDefaultAccount()
                .addScope(Drive.SCOPE_FILE)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Logger.i(TAG, "GoogleApiClient connection suspended");
    }

    /**
     * Both locks are created on the first call and reused afterwards. The partial wake lock keeps
     * the CPU running with the screen off, and the Wi-Fi lock keeps the radio up during the
     * upload. synchronized keeps a background task and onDestroy on the main thread from using the
     * locks at the same time.
     */
    public synchronized void acquireLocks() {
        if (mWakeLock == null) {
            mWakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            mWifiLock = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).createWifiLock(TAG);
        }
        mWakeLock.acquire();
        mWifiLock.acquire();
    }

    public synchronized void releaseLocks() {
        // The isHeld checks let this run from onDestroy after the task has already released the
        // locks, or when they were never created.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    /**
     * Empties the number lookup cache. BackupService calls this after each converted batch.
     */
    public void clearCache() {
        mPersonLookupManager.clearCache();
    }
}
