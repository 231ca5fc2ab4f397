/*
 * Base presenter that links an attached view to the Otto event bus and owns a
 * CompositeSubscription for the view's Rx requests. attachView registers the view on the bus;
 * detachView unregisters it and clears pending requests before the parent drops the view. Lombok
 * generates accessors with the m prefix stripped, so subclasses call getApiManager() and similar.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;

import javax.inject.Inject;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;
import rx.subscriptions.CompositeSubscription;

@Accessors(prefix = "m")
@EqualsAndHashCode
@ToString
@Setter
@Getter
public class BasePresenter<V extends MvpView> extends MvpBasePresenter<V> {
    protected Context mContext;
    protected CompositeSubscription mSubscriptions;
    private ApiManager mApiManager;
    private DatabaseManager mDatabaseManager;
    private Bus mBus;

    {
        mSubscriptions = new CompositeSubscription();
    }

    @Inject
    public BasePresenter(Context context, ApiManager apiManager, DatabaseManager databaseManager, Bus bus) {
        mContext = context;
        mApiManager = apiManager;
        mDatabaseManager = databaseManager;
        mBus = bus;
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        mBus.register(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // getView() is read before super.detachView because the parent clears the view reference.
        // Otto throws if asked to unregister an object it never registered, so this expects an
        // earlier attachView.
        mBus.unregister(getView());
        unsubscribe();
        super.detachView(retainInstance);
    }

    protected void unsubscribe() {
        if (mSubscriptions != null && !mSubscriptions.isUnsubscribed()) {
            // clear() keeps the CompositeSubscription usable, so requests added after the view
            // comes back still run.
            mSubscriptions.clear();
        }
    }

}
