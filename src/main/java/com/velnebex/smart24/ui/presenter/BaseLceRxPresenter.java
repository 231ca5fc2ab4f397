/*
 * Base presenter for load-content-error screens. subscribe(Observable, boolean) shows the loading
 * state, wraps the stream in a Subscriber that routes onNext, onError and onCompleted to
 * overridable hooks, and tracks it in a CompositeSubscription. The hooks keep the last data in
 * mData and update the view only while it is attached. attachView registers the view on the Otto
 * bus, and detachView cancels the tracked subscriptions and then unregisters it; Lombok's @Data
 * generates accessors for the fields.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;
import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;

import javax.inject.Inject;

import lombok.Data;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

@Data
public class BaseLceRxPresenter<V extends MvpLceView<M>, M> extends MvpBasePresenter<V> {
    /**
     * Subscriber from the most recent subscribe(Observable) call; earlier ones are reachable only
     * through mSubscriptions.
     */
    protected Subscriber<M> subscriber;
    /**
     * Both subscribe methods recreate it once it is unsubscribed, because an unsubscribed
     * CompositeSubscription cancels anything added to it.
     */
    protected CompositeSubscription mSubscriptions;

    protected M mData;
    private Context mContext;
    private Bus mBus;
    private ApiManager mApiManager;
    private DatabaseManager mDatabaseManager;

    @Inject
    public BaseLceRxPresenter(Context context, Bus bus, ApiManager apiManager,
                              DatabaseManager databaseManager) {
        mContext = context;
        mBus = bus;
        mApiManager = apiManager;
        mDatabaseManager = databaseManager;
        mSubscriptions = new CompositeSubscription();
    }

    public void subscribe(Observable<M> observable, boolean pullToRefresh) {
        // A live CompositeSubscription is kept, so unsubscribe() also cancels earlier loads and
        // whatever else was added to it.
        if (mSubscriptions == null || mSubscriptions.isUnsubscribed()) {
            mSubscriptions = new CompositeSubscription();
        }
        // A null observable returns after the container is ready but before the loading state is
        // shown, so the view keeps its current state.
        if (observable == null) {
            return;
        }
        if (isViewAttached()) {
            getView().showLoading(pullToRefresh);
        }
        subscriber = new Subscriber<M>() {
            // Captures the flag so that the error hook can report whether the failed load was a
            // pull-to-refresh.
            private boolean ptr = pullToRefresh;
            @Override
            public void onCompleted() {
                BaseLceRxPresenter.this.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // An error ends the load without onCompleted, so the error state stays shown.
                BaseLceRxPresenter.this.onError(e, ptr);
            }

            @Override
            public void onNext(M data) {
                BaseLceRxPresenter.this.onNext(data);
            }
        };
        // Tracked before subscribing, so a detach during the load cancels it.
        mSubscriptions.add(subscriber);
        observable.subscribe(subscriber);
    }

    public void subscribe(@NonNull Subscription subscription) {
        // The explicit check is needed because @NonNull is not enforced at run time.
        if (subscription == null) {
            throw new IllegalArgumentException("Subscription can't be null");
        }
        if (mSubscriptions == null || mSubscriptions.isUnsubscribed()) {
            mSubscriptions = new CompositeSubscription();
        }
        mSubscriptions.add(subscription);
    }

    protected void onCompleted() {
        if (isViewAttached()) {
            getView().showContent();
        }
    }

    protected void onError(Throwable e, boolean pullToRefresh) {
        if (isViewAttached()) {
            getView().showError(e, pullToRefresh);
        }
    }

    protected void onNext(M data) {
        // Data is stored even when no view is attached, so the last result is kept after the view
        // goes away.
        mData = data;
        if (isViewAttached()) {
            getView().setData(data);
        }
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        // The view itself is the bus subscriber, so it receives events from attach until detach.
        mBus.register(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        try {
            // Subscriptions are cancelled before the view leaves the bus and before the base class
            // drops the view.
            unsubscribe();
            mBus.unregister(getView());
        } catch (Exception e) {
            // A failure in either step is logged so that super.detachView still runs; if
            // unsubscribe throws, the bus unregister is skipped.
            Log.e("error", e.getMessage());
        }
        super.detachView(retainInstance);
    }

    protected void unsubscribe() {
        if (mSubscriptions!=null && !mSubscriptions.isUnsubscribed()) {
            // clear() cancels the tracked subscriptions but leaves the container usable, so a
            // later subscribe does not need to recreate it.
            mSubscriptions.clear();
        }
    }
}
