/*
 * Drives the backup screen. Three actions post Otto bus events for starting a process, setting the
 * backup period and going back, each only while a view is attached. getInfoBackup asks ApiManager
 * for a user's backup status and hands the result to the view, keeping the subscription in
 * mInfoSubscription so the success handler can end it.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.events.UserBackupEvens;
import com.velnebex.smart24.events.UserHomeEvents;
import com.velnebex.smart24.model.api.BackupInfoResponse;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.BackupView;

import javax.inject.Inject;

import rx.Subscription;

public class BackupPresenter extends BasePresenter<BackupView> {
    /**
     * Subscription from the latest getInfoBackup call; each call overwrites it.
     */
    private Subscription mInfoSubscription;

    @Inject
    public BackupPresenter(Context context, ApiManager apiManager, DatabaseManager databaseManager, Bus bus) {
        super(context, apiManager, databaseManager, bus);
    }

    public void startServiceFragment(Constants.ProcessEnum processEnum) {
        if (isViewAttached()) {
            // The chosen ProcessEnum travels inside the event, so the bus subscriber knows which
            // process to start.
            getBus().post(new UserBackupEvens.UserStartProcess(processEnum));
        }
    }

    public void setPeriodBackup() {
        if (isViewAttached()) {
            getBus().post(new UserBackupEvens.UserPeriodBackup());
        }
    }

    public void callBack() {
        if (isViewAttached()) {
            getBus().post(new UserHomeEvents.UserCallSwitchBack());
        }
    }

    public void getInfoBackup(String uid){
        mInfoSubscription = getApiManager().getInfoBackup(uid).subscribe((BackupInfoResponse backup) -> {
            if (backup.isSuccess()) {
                // On success the view receives the response's backup flag and date.
                getView().showInfoBackupResult(backup.isIsbackup(), backup.getDate());
            } else {
                // On a failed response only the data of the first error becomes the shown message.
                getView().showError(new Throwable(backup.getErrors().get(0).getData()));
            }
            // Unsubscribes when a response arrives; a failure ends the subscription by itself and
            // is shown.
            mInfoSubscription.unsubscribe();
        }, throwable -> {
            // Errors thrown by the stream land here; errors reported inside a response are handled
            // in the success branch.
            if (isViewAttached()) {
                getView().showError(throwable);
            }
        });
    }
}
