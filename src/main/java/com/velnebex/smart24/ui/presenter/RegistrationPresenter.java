/*
 * Drives sign-up for a RegistrationView. callSignUp shows a spinner, arms a timeout and sends the
 * person to the register API. On success it chains into login with the same phone and password,
 * and a successful login shows a welcome dialog and posts a UserLoggedInEvent on the bus. The
 * mWait flag is the only state shared between the timeout runnable and the two response callbacks,
 * and repeatRequest rearms it. cancelRequest relies on a prior callSignUp, because until then
 * mRegisterSubscription is null.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;
import android.os.Handler;

import com.squareup.otto.Bus;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.events.UserAuthEvents;
import com.velnebex.smart24.events.UserHomeEvents;
import com.velnebex.smart24.exception.RegistrationException;
import com.velnebex.smart24.model.api.PersonResponse;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.RegistrationView;

import javax.inject.Inject;

import rx.Subscription;

public class RegistrationPresenter extends BasePresenter<RegistrationView> {

    private Subscription mRegisterSubscription;
    /**
     * Starts true. A registration response or failure with an attached view clears it, and so does
     * the timeout itself. Once it is cleared, the pending timeout shows nothing.
     */
    private boolean mWait = true;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter, so the
     * timeout runnable runs on that thread.
     */
    private Handler mHandler = new Handler();


    @Inject
    public RegistrationPresenter(Context context, ApiManager apiManager, DatabaseManager databaseManager, Bus bus) {
        super(context, apiManager, databaseManager, bus);
    }

    public void callSignUp(PersonResponse person) {
        if (isViewAttached())
            getView().showLoading(true);

        // After 10000 ms (10 s), the person is passed to showCommunicationResult unless a response
        // has already cleared mWait or the view has gone. The posted runnable is never removed, so
        // mWait alone decides whether it acts.
        mHandler.postDelayed(() -> {
            if (mWait) {
                mWait = false;
                if (isViewAttached()) {
                    getView().showCommunicationResult(person);
                }
            }
        }, Constants.MAXIMUM_REQUEST_TIME);
        // The subscription is kept only so cancelRequest can stop it; no subscribeOn or observeOn
        // is applied here, so callbacks arrive on whatever scheduler register emits on.
        mRegisterSubscription = getApiManager()
                .register(person)
                .subscribe(response -> {
                            if (isViewAttached()) {
                                // mWait is cleared only when a view is attached. If the view is
                                // gone when the response arrives, the flag stays true, and the
                                // timeout still fires later but finds no view to show anything on.
                                mWait = false;
                                getView().showLoading(false);
                                if (response.isSuccess()) {
                                    callSignIn(person.getTelephone(), person.getPassword());
                                } else {
                                    // Only the first error entry is read. Code 14 becomes a
                                    // RegistrationException and any other code a plain Throwable,
                                    // each carrying that error's data text.
                                    if (response.getErrors().get(0).getCode() == 14)
                                        getView().showError(new RegistrationException(response.getErrors().get(0).getData()));
                                    else
                                        getView().showError(new Throwable(response.getErrors().get(0).getData()));
                                }
                            }
                        },
                        throwable -> {
                            if (isViewAttached()) {
                                mWait = false;
                                getView().showLoading(false);
                                // The failure is wrapped in a new Throwable, so the view receives
                                // the original as its cause rather than directly.
                                getView().showError(new Throwable(throwable));
                            }
                        });
    }

    public void repeatRequest() {
        // Sets the flag only and sends nothing, so a retry still needs callSignUp, whose new
        // timeout can then show its result again.
        mWait = true;
    }

    public void cancelRequest() {
        // Throws NullPointerException if called before any callSignUp. It stops only the register
        // call, not a login already started or the posted timeout.
        mRegisterSubscription.unsubscribe();
    }

    private void callSignIn(String phone, String password) {
        // This is reached only from inside the register handler's attach check, so getView is used
        // without a check here; the login callbacks do check again.
        getView().showLoading(true);
        getApiManager().login(phone, password)
                .subscribe(response -> {
                            if (isViewAttached()) {
                                getView().showLoading(false);
                                if (response.isSuccess()) {
                                    getView().showSuccessDialog(response.getName());
                                    // The password is posted together with the login response, so
                                    // any bus subscriber handling the signed-in state receives
                                    // both.
                                    getBus().post(new UserAuthEvents.UserLoggedInEvent(response, password));
                                } else {
                                    getView().showError(new Throwable(response.getErrors().get(0).getData()));
                                }
                            }
                        },
                        throwable -> {
                            if (isViewAttached()) {
                                getView().showLoading(false);
                                getView().showError(throwable);
                            }
                        });
    }

    public void callHowItWork() {
        // Posts the event with false; ServicesPresenter posts the same event type with true.
        getBus().post(new UserHomeEvents.UserHowItWorkEvent(false));
    }
}
