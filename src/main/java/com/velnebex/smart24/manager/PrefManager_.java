/*
 * Lazily builds one process-wide PrefManager and gives it a PrefInterface_ store bound to the
 * application context.
 */
package com.velnebex.smart24.manager;

import android.content.Context;

import com.velnebex.smart24.interfaces.PrefInterface_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrefManager_
        extends PrefManager {

    private Context context_;
    private static PrefManager_ instance_;

    private PrefManager_(Context context) {
        context_ = context;
    }

    /**
     * Only the first call creates the instance and its store; later calls return the cached one
     * and ignore their argument.
     */
    public static PrefManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new PrefManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mPrefInterface = new PrefInterface_(context_);
    }

}
