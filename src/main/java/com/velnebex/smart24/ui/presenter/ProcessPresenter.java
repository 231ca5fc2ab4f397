/*
 * Presenter for the save/restore process screen that turns view actions into event-bus posts and
 * records the last backup time through the API. The start, finish and error methods only post an
 * event and return at once, leaving the work to whatever bus subscribers handle it.
 * setLastBackupTime is the one method here that makes a network call.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.events.UserBackupEvens;
import com.velnebex.smart24.events.UserServicesEvents;
import com.velnebex.smart24.model.api.Response;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.ProcessView;

import javax.inject.Inject;

import rx.Subscription;

/**
 * Save / Restore process
 */

public class ProcessPresenter extends BasePresenter<ProcessView> {

    /**
     * Holds the putInfoBackup subscription so that the success callback can release it once a
     * response arrives.
     */
    private Subscription mPutInfoBackupSubscription;

    @Inject
    public ProcessPresenter(Context context, ApiManager apiManager, DatabaseManager databaseManager, Bus bus) {
        super(context, apiManager, databaseManager, bus);
    }

    public void startRestore(String driveFolder) {
        getBus().post(new UserBackupEvens.UserStartRestore(driveFolder));
    }

    public void startBackup() {
        getBus().post(new UserBackupEvens.UserStartBackup(false));
    }

    public void finishService(boolean isRestore) {
        getBus().post(new UserBackupEvens.UserFinishProcess(isRestore));
    }

    public void callError() {
        getBus().post(new UserServicesEvents.ErrorService());
    }

    public void setLastBackupTime(String uid, long currentTimeMillis) {
        // Sends the uid with a true flag and the caller's timestamp; a failure reaches the empty
        // error handler and causes no event or view update.
        mPutInfoBackupSubscription = getApiManager().putInfoBackup(uid, true, currentTimeMillis)
                .subscribe((Response response) -> {
                            mPutInfoBackupSubscription.unsubscribe();
                        },
                        throwable -> {
                        });
    }
}
