package com.velnebex.smart24.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * This class does literally nothing. It is here as a placeholder.
 */
public class HeadlessSmsSendService extends Service {

    public HeadlessSmsSendService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
