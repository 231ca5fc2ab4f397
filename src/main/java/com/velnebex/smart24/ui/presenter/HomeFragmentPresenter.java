/*
 * Handles call-screen timing for the home fragment with RxJava intervals delivered on the Android
 * main thread. A call timer pushes "m:ss" text to the view every second, and a busy-call watcher
 * ends the SIP call whenever its layout is visible. Each interval lives in its own Subscription
 * field; starting one again unsubscribes the previous one, and destroy() stops both. Expert dialog
 * requests are forwarded to the event bus.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.otto.Bus;
import com.velnebex.smart24.R;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.events.ExpertDialogEvent;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.HomeFragmentView;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class HomeFragmentPresenter extends BasePresenter<HomeFragmentView> {

    /**
     * Elapsed seconds of the running timer, reset by startTimer and advanced only by timer ticks
     * on the main thread.
     */
    private long mSeconds = 0;
    private Subscription mTimerSubscription;
    private Subscription mBusySipSubscription;

    @Inject
    public HomeFragmentPresenter(Context context, ApiManager apiManager, DatabaseManager databaseManager, Bus bus) {
        super(context, apiManager, databaseManager, bus);
    }

    public void expertDialog(boolean isCallToExpert, String chatParameter) {
        getBus().post(new ExpertDialogEvent(isCallToExpert, chatParameter));
    }

    /**
     * Once a second, starting one second after the call, this checks whether the SIP layout is
     * visible. Every tick that finds it visible cancels the call and shows a toast. It keeps
     * running until destroy() or the next call of this method.
     */
    public void onCallBusy(final Context context, final RelativeLayout sipLayout) {
        if (mBusySipSubscription != null) {
            mBusySipSubscription.unsubscribe();
        }
        // interval emits on a computation thread, so observeOn moves ticks to the main thread
        // where the layout, view and toast may be touched.
        mBusySipSubscription = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                            // Visibility is read on every tick, so the check reacts to changes
                            // made after this method was called.
                            if (sipLayout.getVisibility() == View.VISIBLE) {
                                getView().cancelSipCall();
                                Toast.makeText(context, context.getResources().getString(R.string.end_sip), Toast.LENGTH_SHORT).show();
                            }
                        },
                        throwable -> Log.e("", "onCallBusy " + throwable));
    }

    public void startTimer() {
        // The count is reset before the old interval is cancelled; the first tick comes one second
        // later and displays "0:01".
        mSeconds = 0;
        if (mTimerSubscription != null) {
            mTimerSubscription.unsubscribe();
        }
        mTimerSubscription = Observable.interval(1l, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                            mSeconds += 1;
                            // Minutes wrap at 60 and are not padded: 75 seconds shows "1:15", 600
                            // shows "10:00", 3605 shows "0:05".
                            String minutes = String.valueOf((int) (mSeconds / 60) % 60);
                            String secondsString;
                            int secondsInt = (int) (mSeconds % 60);
                            // Pads seconds to two digits: 0 gives "00", 1 to 9 get a leading zero
                            // as in "07", and 10 to 59 are used unchanged.
                            if (secondsInt == 0) {
                                secondsString = "00";
                            } else {
                                if (secondsInt <= 9) {
                                    secondsString = "0" + String.valueOf(secondsInt);
                                } else {
                                    secondsString = String.valueOf(secondsInt);
                                }
                            }
                            getView().updateStatus(minutes + ":" + secondsString);
                        },
                        throwable -> Log.e("TAG", "Description error " + throwable));
    }

    /**
     * Stops both intervals so no further ticks reach the view; mSeconds keeps its last value until
     * the next startTimer.
     */
    public void destroy() {
        if (mTimerSubscription != null) {
            mTimerSubscription.unsubscribe();
        }
        if (mBusySipSubscription != null) {
            mBusySipSubscription.unsubscribe();
        }
    }
}
