/*
 * Each start posts a RefreshInformation event carrying the injected ApiManager on the bus and then
 * stops itself; the dependencies come from a ServiceComponent built on the application's component
 * in onCreate.
 */
package com.velnebex.smart24.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.squareup.otto.Bus;
import com.velnebex.smart24.SmartApplication;
import com.velnebex.smart24.events.UserHomeEvents;
import com.velnebex.smart24.injection.components.DaggerServiceComponent;
import com.velnebex.smart24.net.ApiManager;

import javax.inject.Inject;

/**
 * Started once the splash is gone: asks the home screen to refresh the promo and the user's data.
 */
public class UpdaterService extends Service {

    @Inject
    Bus mBus;
    @Inject
    ApiManager mApiManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection happens in onCreate, so mBus and mApiManager are set before any onStartCommand
        // runs.
        DaggerServiceComponent.builder()
                .applicationComponent(((SmartApplication) getApplication()).getApplicationComponent())
                .build()
                .inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mBus.post(new UserHomeEvents.RefreshInformation(mApiManager));
        // stopSelf(startId) stops the service only if no newer start has arrived since, so a start
        // that is still pending is not cut off.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
