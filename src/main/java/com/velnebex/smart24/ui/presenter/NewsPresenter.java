/*
 * Loads the news list for the news screen, showing the locally stored copy first and then
 * replacing it with the server's response. A successful response is written to the database and
 * shown as content. An unauthorized error code or a failed request is reported to the view as an
 * error. The presenter also posts dialog and navigation events on the bus. It runs two one-second
 * main-thread tickers, an elapsed-call clock and a busy-call checker; each start method restarts
 * its own ticker, and destroy() stops both.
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
import com.velnebex.smart24.exception.UnauthorizedException;
import com.velnebex.smart24.model.api.News;
import com.velnebex.smart24.model.api.NewsResponse;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.NewsView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class NewsPresenter extends BaseLceRxPresenter<NewsView, List<News>> {

    /**
     * Seconds counted by the current startTimer() run; zeroed at each start.
     */
    private long mSeconds = 0;
    /**
     * Elapsed-clock ticker handle, replaced on every startTimer() and stopped in destroy().
     */
    private Subscription mTimerSubscription;
    /**
     * Busy-call checker handle, replaced on every onCallBusy() and stopped in destroy().
     */
    private Subscription mBusySipSubscription;

    @Inject
    public NewsPresenter(Context context, Bus bus, ApiManager apiManager, DatabaseManager databaseManager) {
        super(context, bus, apiManager, databaseManager);
    }

    /**
     * Shows cached news at once, then subscribes to the network request. The subscription is added
     * to the inherited mSubscriptions collection rather than kept in a field here.
     */
    public void downloadNews(String uid, int density) {

        // With no view attached, the database read is skipped.
        if (isViewAttached()) {
            getView().setData(getDatabaseManager().getNews());
        }

        mSubscriptions.add(getApiManager()
                .getNews(uid, density)
                .subscribe(newsServer -> {
                            // The view may detach before the response arrives, so each callback
                            // checks again before touching it.
                            if (isViewAttached()) {
                                getView().hideLoading();
                                // Saved first, then displayed; saveNews swallows storage errors,
                                // so the content is shown even if the write fails.
                                if (newsServer.isSuccess()) {
                                    saveNews(newsServer.getNewses());
                                    getView().setContent(newsServer.getNewses());
                                } else if (newsServer.getErrors().get(0).getCode() == Constants.CODE_NO_AUTH) {
                                    getView().showError(new UnauthorizedException(), false);
                                }

                            }
                        },
                        throwable -> {
                            // Network or parsing failures end here, hiding the loading state
                            // before the error is shown.
                            if (isViewAttached()) {
                                getView().hideLoading();
                                getView().showError(throwable, true);
                            }
                        }));
    }

    /**
     * Every exception from the database write is caught and printed, so callers never see a
     * storage failure.
     */
    public void saveNews(List<News> news) {
        try {
            getDatabaseManager().setNews(news);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the chosen item together with its photo view on the bus for a subscriber to handle.
     */
    public void callNewsDetailed(News news, View photo) {
        getBus().post(new UserHomeEvents.UserCallNewsDetailed(photo, news));
    }

    public void openBottomDialog() {
        getBus().post(new OpenBottomDialogEvents());
    }

    public void expertDialog(boolean isCallToExpert, String chatParameter) {
        getBus().post(new ExpertDialogEvent(isCallToExpert, chatParameter));
    }

    /**
     * Checks once per second on the main thread and cancels the SIP call whenever the layout is
     * visible at a tick.
     */
    public void onCallBusy(final Context context, final RelativeLayout layout) {
        if (mBusySipSubscription != null) {
            mBusySipSubscription.unsubscribe();
        }
        mBusySipSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tick -> {
                            if (layout.getVisibility() == View.VISIBLE) {
                                getView().cancelSipCall();
                                Toast.makeText(context, context.getResources().getString(R.string.end_sip), Toast.LENGTH_SHORT).show();
                            }
                        },
                        throwable -> Log.e("", "onCallBusy " + throwable)
                );
    }


    /**
     * Restarts the elapsed clock from zero; the first update, "0:01", arrives one second after the
     * call.
     */
    public void startTimer() {
        mSeconds = 0;
        if (mTimerSubscription != null) {
            mTimerSubscription.unsubscribe();
        }
        mTimerSubscription = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tick -> {
                            mSeconds++;
                            int minutes = (int) ((mSeconds / 60) % 60);
                            int sec = (int) (mSeconds % 60);
                            String seconds = String.valueOf(sec);
                            // Seconds are zero-padded to two digits, so 7 becomes "07" and 0
                            // becomes "00".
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
     * Stops both tickers; the network subscription in mSubscriptions is not touched here.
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
