/*
 * Loads the service catalog for a ServicesView and requests purchase links, turning each response
 * into view calls: content, a server message or an unauthorized error. getServices runs the
 * network call on the io scheduler and delivers the result on the main thread. It then flattens
 * the response into one list: first a header entry built from the catalog, then the catalog's
 * programs. getServices keeps its own subscription field, which detachView cancels, while
 * getBuyUrl adds its subscription to the inherited mSubscriptions. The remaining public methods
 * only post navigation events on the bus.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.events.UserHomeEvents;
import com.velnebex.smart24.events.UserServicesEvents;
import com.velnebex.smart24.exception.UnauthorizedException;
import com.velnebex.smart24.model.Program;
import com.velnebex.smart24.model.api.AllServices;
import com.velnebex.smart24.model.api.Catalog;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.ServicesView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ServicesPresenter extends BaseLceRxPresenter<ServicesView, List<Program>> {

    /**
     * Holds only the latest getServices call; calling getServices again overwrites this field
     * without cancelling the earlier subscription.
     */
    private Subscription getServicesSubscription;

    private String mServerError;

    @Inject
    public ServicesPresenter(Context context, Bus bus, ApiManager apiManager, DatabaseManager databaseManager) {
        super(context, bus, apiManager, databaseManager);
        // Resolved once at construction. getBuyUrl shows it for timeout, empty or message-less
        // errors, and getServices for a response without a catalog.
        mServerError = context.getString(R.string.error_from_server);
    }

    public void getServices(int density) {

        if (isViewAttached()) {
            getView().showLoading(true);
        }

        getServicesSubscription = getApiManager().getAllService(density)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            if (isViewAttached()) {
                                getView().showLoading(false);
                                if (response.isSuccess()) {
                                    // With no catalog in the response, getAllProgram returns null,
                                    // and the generic server message is shown.
                                    if (getAllProgram(response) != null) {
                                        getView().setCatalog(response.getCatalogs());
                                        getView().setData(getAllProgram(response));
                                        getView().showContent();
                                    } else {
                                        getView().showError(mServerError);
                                    }
                                } else {
                                    // Only the first error is inspected. CODE_NO_AUTH becomes an
                                    // UnauthorizedException passed with false, and any other code
                                    // shows its data text.
                                    if (response.getErrors().get(0).getCode() == Constants.CODE_NO_AUTH) {
                                        getView().showError(new UnauthorizedException(), false);
                                    } else {
                                        getView().showError(response.getErrors().get(0).getData());
                                    }
                                }
                            }
                        },
                        throwable -> {
                            if (isViewAttached()) {
                                getView().showError(throwable, false);
                            }
                        });
    }

    public void callUserServices(Catalog catalog) {
        getBus().post(new UserHomeEvents.UserCallClientServiceEvent(catalog));
    }

    public void getBuyUrl(String serviceID, String uid, boolean auto) {
        if (isViewAttached())
            getView().showLoadingDialog(true);
        // Unlike getServices, this subscription goes into the inherited mSubscriptions, and no
        // scheduler is set here, so callbacks arrive on whatever scheduler getBuyUrl emits on.
        mSubscriptions.add(getApiManager().getBuyUrl(serviceID, uid, auto)
                .subscribe(response -> {
                            if (isViewAttached()) {
                                getView().showLoadingDialog(false);
                                if (response.isSuccess()) {
                                    getView().setBuyUrl(response.getBuyUrl());
                                } else {
                                    // Order matters: "timeout" and an empty message are checked
                                    // before the auth code, so such an error shows the generic
                                    // server message even when its code is CODE_NO_AUTH.
                                    if (response.getErrors().get(0).getData().equals("timeout") || response.getErrors().get(0).getData().isEmpty()) {
                                        getView().showError(mServerError);
                                    } else {
                                        if (response.getErrors().get(0).getCode() == Constants.CODE_NO_AUTH) {
                                            getView().showError(new UnauthorizedException(), false);
                                        } else {
                                            getView().showError(response.getErrors().get(0).getData());
                                        }
                                    }
                                }
                            }
                        },
                        throwable -> {
                            if (isViewAttached()) {
                                getView().showLoadingDialog(false);
                                // The null test comes first, so equals and isEmpty never run on a
                                // null message. A null, "timeout" or empty message maps to the
                                // generic text, and any other throwable goes to the view
                                // unchanged.
                                if (throwable.getMessage() == null || throwable.getMessage().equals("timeout") || throwable.getMessage().isEmpty()) {
                                    getView().showError(mServerError);
                                } else {
                                    getView().showError(throwable, false);
                                }
                            }
                        })
        );
    }

    public void callBuyService(Catalog catalog) {
        getBus().post(new UserServicesEvents.UserCallBuyService(catalog));
    }

    public void callHowThisWork() {
        getBus().post(new UserHomeEvents.UserHowItWorkEvent(true));
    }

    public void callProgramDetailed(Program program, String title) {
        getBus().post(new UserServicesEvents.UserCallProgramDetailed(program, title));
    }

    /**
     * Example: a catalog with two programs yields three entries. The first is a SERVICE_TYPE
     * header carrying the catalog's name, header icon and header color, followed by the two
     * programs retyped as PRODUCT_TYPE. The programs are changed in place, not copied. With no
     * catalog the method returns null rather than an empty list.
     */
    private List<Program> getAllProgram(AllServices items) {
        List<Program> programList = new ArrayList<>();
        programList.clear();
        if (items.getCatalogs() == null) {
            programList = null;
        } else {
            Catalog catalog = items.getCatalogs();
            Program mainItem = new Program();
            mainItem.setType(Constants.SERVICE_TYPE);
            mainItem.setName(catalog.getName());
            mainItem.setHeaderIcon(catalog.getHeaderIcon());
            mainItem.setHeaderColor(catalog.getHeaderColor());
            programList.add(mainItem);

            // The programs are read only when a catalog is present.
            for (Program program : items.getPrograms()) {
                program.setType(Constants.PRODUCT_TYPE);
                programList.add(program);
            }
        }
        return programList;
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The null check covers a detach before any getServices call. Only the catalog load is
        // stopped here, before the base class detach runs.
        if (getServicesSubscription != null && !getServicesSubscription.isUnsubscribed()) {
            getServicesSubscription.unsubscribe();
        }
        super.detachView(retainInstance);
    }
}
