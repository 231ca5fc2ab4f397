/*
 * Presenter for the service purchase screen: it sends a card activation or buy-URL request through
 * the API manager and turns the result into calls on the attached BuyServiceView. Both methods
 * follow the same path. They show loading and add the subscription to the shared container, so
 * detachView can clear it. On a response they either pass the success result to the view or map
 * the first error to an UnauthorizedException or to its data.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.exception.UnauthorizedException;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.BuyServiceView;

import javax.inject.Inject;

public class BuyServicePresenter extends BasePresenter<BuyServiceView> {

    @Inject
    public BuyServicePresenter(Context context, ApiManager apiManager, DatabaseManager databaseManager, Bus bus) {
        super(context, apiManager, databaseManager, bus);
    }

    public void activateCard(String uid, String code) {
        // The request still starts when no view is attached; only the loading indicator is
        // skipped.
        if (isViewAttached()) {
            getView().showLoading(true);
        }
        mSubscriptions.add(
                getApiManager().activateCard(uid, code)
                        .subscribe(response -> {
                            if (isViewAttached()) {
                                if (response.isSuccess()) {
                                    getView().showSuccessDialog();
                                } else {
                                    // A failed response must carry at least one error, since only
                                    // get(0) is read. A code equal to Constants.CODE_NO_AUTH
                                    // becomes an UnauthorizedException; any other code passes its
                                    // data to the view.
                                    if (response.getErrors().get(0).getCode() == Constants.CODE_NO_AUTH) {
                                        getView().showError(new UnauthorizedException());
                                    } else {
                                        getView().showError(response.getErrors().get(0).getData());
                                    }
                                }
                            }
                        }, throwable -> {
                            // Exceptions raised by the request arrive here rather than as an
                            // unsuccessful response; loading is switched off before the error is
                            // shown.
                            if (isViewAttached()) {
                                getView().showLoading(false);
                                getView().showError(throwable);
                            }
                        }));
    }

    /**
     * The auto flag goes to the API manager unchanged, along with the service ID and uid.
     */
    public void getBuyUrl(String serviceID, String uid, boolean auto) {
        if (isViewAttached()) {
            getView().showLoading(true);
        }
        mSubscriptions.add(
                getApiManager().getBuyUrl(serviceID, uid, auto)
                        .subscribe(buyUrl -> {
                            if (isViewAttached()) {
                                if (buyUrl.isSuccess()) {
                                    getView().setBuyUrl(buyUrl.getBuyUrl());
                                } else {
                                    if (buyUrl.getErrors().get(0).getCode() == Constants.CODE_NO_AUTH) {
                                        getView().showError(new UnauthorizedException());
                                    } else {
                                        getView().showError(buyUrl.getErrors().get(0).getData());
                                    }
                                }
                            }
                        }, throwable -> {
                            if (isViewAttached()) {
                                getView().showError(throwable);
                            }
                        }));
    }
}
