/*
 * Drives the client services screen. It loads the user's services and renews one through
 * ApiManager, then reports each result or error to the attached ClientServiceView. Requests to
 * open other screens are posted on the Bus as events. Two one-second RxJava intervals run on the
 * main thread: one shows elapsed call time, the other ends the SIP call while its layout is
 * visible. Both intervals keep ticking until destroy() unsubscribes them.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.otto.Bus;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.events.ExpertDialogEvent;
import com.velnebex.smart24.events.OpenBottomDialogEvents;
import com.velnebex.smart24.events.UserHomeEvents;
import com.velnebex.smart24.events.UserServicesEvents;
import com.velnebex.smart24.exception.UnauthorizedException;
import com.velnebex.smart24.model.Program;
import com.velnebex.smart24.model.api.ActiveServices;
import com.velnebex.smart24.model.api.Catalog;
import com.velnebex.smart24.model.api.ProgramCategory;
import com.velnebex.smart24.model.api.Response;
import com.velnebex.smart24.model.api.Service;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.ClientServiceView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ClientServicePresenter extends BaseLceRxPresenter<ClientServiceView, List<Service>> {

    /**
     * A failed renewal whose first error carries this code is dropped by prolongService, so the
     * user sees nothing.
     */
    public static final int CODE_STATUS_NO_UPDATE = 51;
    /**
     * Each start method unsubscribes its previous interval before storing the new one, so at most
     * one timer and one busy check run at a time.
     */
    private Subscription mTimerSubscription, mBusySipSubscription;
    /**
     * Elapsed seconds for the call clock; startTimer resets it, and only its ticks on the main
     * thread increase it.
     */
    private long mSeconds = 0;

    @Inject
    public ClientServicePresenter(Context context, Bus bus, ApiManager apiManager, DatabaseManager databaseManager) {
        super(context, bus, apiManager, databaseManager);
    }

    /**
     * Turns the loading indicator on, then off again on any reply. A success hands the list to the
     * view. On failure the first error is reported: Constants.CODE_NO_AUTH becomes an
     * UnauthorizedException, and any other code shows that error's data text.
     */
    public void getServices(String userToken) {
        getView().showLoadingService(true);
        // The subscription joins mSubscriptions, the set held by the base presenter, instead of
        // being kept in a field of this class.
        mSubscriptions.add(getApiManager()
                .getServices(userToken)
                .subscribe(serviceResponse -> {
                    if (isViewAttached()) {
                        getView().showLoadingService(false);
                        if (serviceResponse.isSuccess()) {
                            getView().setData(serviceResponse.getServices());
                        } else {
                            getView().showLoadingService(false);
                            if (serviceResponse.getErrors().get(0).getCode() == Constants.CODE_NO_AUTH) {
                                getView().showError(new UnauthorizedException(), false);
                            } else {
                                getView().showError(serviceResponse
                                        .getErrors().get(0).getData());
                            }
                        }
                    }
                }, throwable -> {
                    // Network failures reach the view as the throwable itself, after the indicator
                    // is turned off.
                    if (isViewAttached()) {
                        getView().showLoadingService(false);
                        if (isViewAttached()) getView().showError(throwable, false);
                    }
                })
        );
    }

    /**
     * This method and the other post methods below only publish an event on the Bus. Any handling
     * is done by the event's subscribers, and nothing comes back to this presenter.
     */
    public void callGetPrograms(List<Program> programs, List<ProgramCategory> programCategories) {
        getBus().post(new UserServicesEvents.UserCallGetPrograms(programs, programCategories));
    }

    public void callHowItWork() {
        getBus().post(new UserHomeEvents.UserHowItWorkEvent(true));
    }

    public void callAbout() {
        getBus().post(new UserHomeEvents.UserCallDevelopers());
    }

    /**
     * Asks the server to renew serviceId and passes isAutoProlong through unchanged. Success calls
     * showSuccessProlong. Error codes are mapped the same way as in getServices, except
     * CODE_STATUS_NO_UPDATE, which is ignored.
     */
    public void prolongService(String userToken, String serviceId, boolean isAutoProlong) {
        getApiManager().prolongService(userToken, serviceId, isAutoProlong).subscribe(response -> {
            if (isViewAttached()) {
                if (response.isSuccess()) {
                    getView().showSuccessProlong();
                } else {
                    if (response.getErrors().get(0).getCode() != CODE_STATUS_NO_UPDATE) {
                        if (response.getErrors().get(0).getCode() == Constants.CODE_NO_AUTH) {
                            getView().showError(new UnauthorizedException(), false);
                        } else {
                            getView().showError(response.getErrors().get(0).getData());
                        }
                    }
                }
            }
        }, throwable -> {
            if (isViewAttached()) getView().showError(throwable, false);
        });
    }

    public void callBuyService(Catalog catalog) {
        getBus().post(new UserServicesEvents.UserCallBuyService(catalog));
    }

    public void openBottomDialog() {
        getBus().post(new OpenBottomDialogEvents());
    }

    /**
     * Both arguments go into the ExpertDialogEvent unchanged.
     */
    public void expertDialog(boolean isCallToExpert, String chatParameter) {
        getBus().post(new ExpertDialogEvent(isCallToExpert,chatParameter));

    }

    // Every second, cancels the SIP call while its layout is still shown
    public void onCallBusy(Context context, RelativeLayout layoutSip) {
        // The first tick comes one second after the call. Ticks continue until destroy() or the
        // next call here unsubscribes, and each one runs on the main thread so it can read the
        // view.
        if (null != mBusySipSubscription) mBusySipSubscription.unsubscribe();
        mBusySipSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (layoutSip.getVisibility() == View.VISIBLE) {
                        getView().cancelSipCall();
                        Toast.makeText(context, context.getResources().
                                        getString(R.string.end_sip),
                                Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    // An error ends the interval, so no further checks run until onCallBusy is
                    // called again.
                    Log.e("", "onCallBusy " + throwable);
                });
    }


    /**
     * Restarts the call clock from zero and, once a second, sends the view the elapsed time as
     * minutes, a colon and two-digit seconds.
     */
    public void startTimer() {
        mSeconds = 0;
        if (null != mTimerSubscription) mTimerSubscription.unsubscribe();
        mTimerSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    mSeconds++;
                    // Minutes wrap at 60 and hours are dropped: 75 s gives 1:15, and 3665 s gives
                    // 1:05.
                    int min = (int) ((mSeconds / 60) % 60);
                    int sec = (int) (mSeconds % 60);
                    String second = null;
                    // Pads seconds to two digits: 0 gives 00, 7 gives 07, and 42 stays 42.
                    if (sec == 0) {
                        second = "00";
                    } else if (sec <= 9) {
                        second = "0" + String.valueOf(sec);

                    } else {
                        second = String.valueOf(sec);
                    }
                    getView().updateStatus(String.valueOf(min) + ":" + second);

                }, throwable -> {
                    // Only logged; the clock then stops updating until startTimer is called again.
                    Log.e("TAG", "Description error " + throwable);
                });
    }

    /**
     * The null checks let this run even if neither interval was ever started.
     */
    public void destroy() {
        if (null != mTimerSubscription) mTimerSubscription.unsubscribe();
        if (null != mBusySipSubscription) mBusySipSubscription.unsubscribe();
    }
}
