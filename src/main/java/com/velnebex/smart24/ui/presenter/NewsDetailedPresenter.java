/*
 * Drives the detailed news screen: it forwards dialog requests to the shared event bus and runs
 * two one-second tickers on the main thread. One ticker counts elapsed seconds from zero and
 * pushes an m:ss string to the view's status. The other checks a given layout each second and,
 * while it is visible, cancels the SIP call through the view. Each start method stops its own
 * earlier ticker before creating a new one, so at most one of each runs per presenter, and
 * destroy() stops both.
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
import com.velnebex.smart24.events.OpenBottomDialogEvents;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.NewsDetailedView;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Presenter for the detailed news screen. Its two one-second tickers keep running until destroy()
 * is called or they are started again.
 */
public class NewsDetailedPresenter extends BasePresenter<NewsDetailedView> {
    /**
     * Elapsed seconds since the last startTimer(); reset to zero there and incremented once per
     * tick inside the timer callback.
     */
    private long mSeconds = 0;
    /**
     * Handle of the elapsed-time ticker, kept so a restart or destroy() can stop it.
     */
    private Subscription mTimerSubscription;
    /**
     * Handle of the busy-call ticker from onCallBusy(), stopped when that method is called again
     * and in destroy().
     */
    private Subscription mBusySipSubscription;


    /**
     * All four collaborators go to BasePresenter, which makes the bus available through getBus().
     */
    @Inject
    public NewsDetailedPresenter(Context context, ApiManager apiManager, DatabaseManager databaseManager, Bus bus) {
        super(context, apiManager, databaseManager, bus);
    }

    /**
     * Posts an event instead of calling the view; whichever bus subscriber handles
     * OpenBottomDialogEvents reacts to it.
     */
    public void openBottomDialog() {
        getBus().post(new OpenBottomDialogEvents());
    }

    /**
     * Both arguments travel unchanged inside one ExpertDialogEvent posted on the bus.
     */
    public void expertDialog(boolean isCallToExpert, String chatParameter) {
        getBus().post(new ExpertDialogEvent(isCallToExpert, chatParameter));
    }

    public void onCallBusy(final Context context, final RelativeLayout layout) {
        // Stops any earlier checker so repeated calls do not stack several one-second checks.
        if (mBusySipSubscription != null) {
            mBusySipSubscription.unsubscribe();
        }
        mBusySipSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tick -> {
                            // The check runs on every tick, so while the layout stays visible the
                            // call is cancelled and the toast shown again each second until the
                            // subscription is stopped.
                            if (layout.getVisibility() == View.VISIBLE) {
                                getView().cancelSipCall();
                                Toast.makeText(context, context.getResources().getString(R.string.end_sip), Toast.LENGTH_SHORT).show();
                            }
                        },
                        throwable -> Log.e("", "onCallBusy " + throwable)
                );
    }


    public void startTimer() {
        mSeconds = 0;
        if (mTimerSubscription != null) {
            mTimerSubscription.unsubscribe();
        }
        // interval emits on a background scheduler, and observeOn moves each tick to the main
        // thread before the view is updated.
        mTimerSubscription = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tick -> {
                            mSeconds++;
                            // Example: at mSeconds 75, minutes is 1 and sec is 15, giving "1:15";
                            // at 65 the padding below gives "1:05", and at 120 it gives "2:00".
                            // Minutes are taken modulo 60, so 3600 seconds shows "0:00".
                            int minutes = (int) ((mSeconds / 60) % 60);
                            int sec = (int) (mSeconds % 60);
                            String seconds = String.valueOf(sec);
                            if (sec == 0) {
                                seconds = "00";
                            } else if (sec <= 9) {
                                seconds = "0" + seconds;
                            }
                            getView().updateStatus(String.valueOf(minutes) + ":" + seconds);
                        },
                        throwable -> Log.e("TAG", "Description error " + throwable)
                );
    }

    /**
     * Stops both tickers without clearing the fields, so a later start method unsubscribes the old
     * handle again before replacing it.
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
