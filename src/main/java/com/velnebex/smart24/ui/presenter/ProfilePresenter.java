/*
 * Drives the profile screen: it loads the user's active services and programs into one list for
 * the view, activates a card by code, makes a photo thumbnail off the main thread, and merges
 * server notifications into the stored list. Navigation requests are not handled here; they are
 * posted as events on the Otto bus. Each network call keeps its Subscription in a field so that
 * onStop can cancel it. Results go to the view only while it is attached.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.squareup.otto.Bus;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.common.Utils;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.events.UserHomeEvents;
import com.velnebex.smart24.events.UserServicesEvents;
import com.velnebex.smart24.exception.UnauthorizedException;
import com.velnebex.smart24.manager.BitmapManager;
import com.velnebex.smart24.model.Program;
import com.velnebex.smart24.model.api.ActiveServices;
import com.velnebex.smart24.model.api.Notification;
import com.velnebex.smart24.model.api.ProgramCategory;
import com.velnebex.smart24.model.api.Service;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.ProfileView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfilePresenter extends BaseLceRxPresenter<ProfileView, List<Service>> {

    /**
     * Holds only the latest getServices subscription, so a second call replaces the first and
     * onStop cancels only the newer one; the two fields below work the same way.
     */
    private Subscription getServiceSubs;
    private Subscription getnotificationsSubs;
    private Subscription mActivateCardSubscription;

    @Inject
    public ProfilePresenter(Context context, Bus bus, ApiManager apiManager, DatabaseManager databaseManager) {
        super(context, bus, apiManager, databaseManager);
    }

    /**
     * Only posts a bus event, so whichever subscriber receives UserCallEditAccount opens the
     * editor.
     */
    public void callEditAccount() {
        getBus().post(new UserHomeEvents.UserCallEditAccount());
    }

    /**
     * The view gets the merged list from getListServices on success. For a failed response, only
     * the first error decides the result: CODE_NO_AUTH becomes an UnauthorizedException shown with
     * the false flag, and any other code shows that error's data. A failed response must carry at
     * least one error, because get(0) is read.
     */
    public void getServices(String uid) {
        if (getView() != null) {
            getView().showLoadingService(true);
        }
        getServiceSubs = getApiManager().getServices(uid)
                .subscribe(serviceResponse -> {
                    // The response arrives after the call returns, so the view may have detached
                    // in the meantime; nothing is shown then.
                    if (isViewAttached()) {
                        getView().showLoadingService(false);
                        if (serviceResponse.isSuccess()) {
                            getView().setData(getListServices(serviceResponse));
                        } else if (serviceResponse.getErrors().get(0).getCode() == Constants.CODE_NO_AUTH) {
                            getView().showError(new UnauthorizedException(), false);
                        } else {
                            if (serviceResponse.getErrors().get(0).getCode() == Constants.CODE_NO_AUTH) {
                                getView().showError(new UnauthorizedException());
                            } else {
                                getView().showError(serviceResponse.getErrors().get(0).getData());
                            }

                        }
                    }
                }, throwable -> {
                    // A thrown error hides the service indicator and passes the throwable itself
                    // to the view with the false flag.
                    if (isViewAttached()) {
                        getView().showLoadingService(false);
                        if (isViewAttached()) {
                            getView().showError(throwable, false);
                        }
                    }
                });

    }

    /**
     * Uses the general loading indicator rather than the service one. Its first getView() call has
     * no null check, so the view is expected to be attached when this is called. Success opens a
     * dialog, and a failed response is handled the same way as in getServices.
     */
    public void activateCard(String uid, String code) {
        getView().showLoading(true);
        mActivateCardSubscription = getApiManager().activateCard(uid, code)
                .subscribe(response -> {
                    if (isViewAttached()) {
                        getView().showLoading(false);
                        if (response.isSuccess()) {
                            getView().showSuccessDialog();
                        } else {
                            if (response.getErrors().get(0).getCode() == Constants.CODE_NO_AUTH) {
                                getView().showError(new UnauthorizedException(), false);
                            } else {
                                if (response.getErrors().get(0).getCode() == Constants.CODE_NO_AUTH) {
                                    getView().showError(new UnauthorizedException());
                                } else {
                                    getView().showError(response.getErrors().get(0).getData());
                                }
                            }
                        }
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        getView().showLoading(false);
                        // On a thrown error the view is asked for a retry dialog rather than an
                        // error message; it is given the same uid and code so that a repeated
                        // attempt can reuse them.
                        getView().showDialogRepeatActivateCard(uid, code);
                    }
                });
    }

    /**
     * Reads the file on the io scheduler and delivers one bitmap on the main thread to
     * editPersonPhoto. That bitmap is null when the path is empty or reading fails. The method
     * reference evaluates getView() at subscribe time, so the view must be attached then. This
     * subscription is not stored, so onStop does not cancel it.
     */
    public void setImageFromPath(Utils utils, String path) {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                Bitmap bitmap = null;
                FileInputStream inputStream = null;
                try {
                    // Both null and empty paths skip decoding, and a null bitmap is emitted.
                    if (!TextUtils.isEmpty(path)) {
                        inputStream = new FileInputStream(path);
                        // Decoding is bounded by the max photo width and height, and the thumbnail
                        // is then cut to the same bounds.
                        bitmap = BitmapManager.createTumbnail(BitmapManager.decodeBitmapFromStream(inputStream, Constants.MAX_PHOTO_WIDTH, Constants.MAX_PHOTO_HEIGHT), Constants.MAX_PHOTO_WIDTH, Constants.MAX_PHOTO_HEIGHT);
                    }
                } catch (IOException ioEx) {
                    // The bitmap stays null, and it is emitted once below.
                } finally {
                    // Runs after success and after an IOException alike; inputStream is still null
                    // here when decoding was skipped.
                    utils.silentClose(inputStream);
                }
                // Always emits exactly one value and then completes, so the view is updated even
                // when no image was read.
                subscriber.onNext(bitmap);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(getView()::editPersonPhoto, throwable -> {
                });

    }


    /**
     * Passes both lists unchanged in the event, for the bus subscriber to show.
     */
    public void callGetPrograms(List<Program> programs, List<ProgramCategory> categories) {
        getBus().post(new UserServicesEvents.UserCallGetPrograms(programs, categories));
    }

    public void callProgramDetailed(Program program, String programCategory) {
        getBus().post(new UserServicesEvents.UserCallProgramDetailed(program, programCategory));
    }


    /**
     * Shows the stored notifications at once if there are any, then fetches from the server. A
     * successful response is merged into the stored list and shown again. A failed response or a
     * thrown error changes nothing, so the view keeps the stored list.
     */
    public void getNotifications(String uid) {
        if (isViewAttached() && !getDatabaseManager().getNotifications().isEmpty()) {
            getView().showNotifications(getDatabaseManager().getNotifications());
        }
        // No scheduler is set here, so threading depends on what ApiManager returns.
        getnotificationsSubs = getApiManager().getNotifications(uid).subscribe(notifications -> {
            if (notifications.isSuccess()) {
                if (isViewAttached()) {

                    updateNotificationDatabase(notifications.getNotifications(), getDatabaseManager().getNotifications());
                    getView().showNotifications(getDatabaseManager().getNotifications());
                }
            }
        }, throwable -> {
        });
    }

    /**
     * Replaces the stored notifications with list. A failure is only printed, so the caller cannot
     * tell whether the save worked.
     */
    public void saveChanged(List<Notification> list) {
        try {
            getDatabaseManager().setNotifications(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges by id and changes storedNotifications in place. Stored entries keep their order, and unseen
     * ones are appended in server order. Stored ids [1,2] and incoming [2,3] give [1,2,3]. The
     * inner loop also sees entries appended earlier, so a repeated incoming id is added once.
     */
    public void updateNotificationDatabase(List<Notification> list, List<Notification> storedNotifications) {
        for (Notification notification : list) {
            boolean alreadyStored = false;
            for (Notification notificationDatabase : storedNotifications) {
                if (notification.getId() == notificationDatabase.getId()) {
                    alreadyStored = true;
                }
            }
            if (!alreadyStored) {
                storedNotifications.add(notification);
            }
        }
        // Saves the whole merged list. If saving throws, storedNotifications is still merged in
        // memory but not persisted.
        try {
            getDatabaseManager().setNotifications(storedNotifications);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the full list with the index, so the receiver can open that entry in its context.
     */
    public void callNotification(List<Notification> notifications, int position) {
        getBus().post(new UserServicesEvents.UserCallNorification(notifications, position));
    }


    /**
     * Builds the list with services first, in server order, then wraps each program in a new
     * Service via setProgramService. Two services and one program give three items, and the last
     * one wraps the program. A null services or programs list is skipped, so both null give an
     * empty list.
     */
    private List<Service> getListServices(ActiveServices activeServices) {
        List<Service> newServices = new ArrayList<>();
        Service service;
        if (activeServices.getServices() != null) {
            for (Service s : activeServices.getServices()) {
                newServices.add(s);
            }
        }
        if (activeServices.getPrograms() != null) {
            for (Program program : activeServices.getPrograms()) {
                service = new Service();
                service.setProgramService(program);
                newServices.add(service);
            }
        }
        return newServices;
    }

    /**
     * Cancels the three stored subscriptions so that no callback reaches the view after stop. The
     * null checks cover calls that were never made.
     */
    public void onStop() {
        if (getServiceSubs != null) {
            getServiceSubs.unsubscribe();
        }
        if (getnotificationsSubs != null) {
            getnotificationsSubs.unsubscribe();
        }
        if (mActivateCardSubscription != null) {
            mActivateCardSubscription.unsubscribe();
        }
    }
}
