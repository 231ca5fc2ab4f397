/*
 * Drives the login screen through two paths, phone-and-password sign-in and social sign-in. Each
 * path shows a loading state, starts a network call through ApiManager, and posts a delayed
 * Handler callback that hands the view a fallback if no answer has come within
 * Constants.MAXIMUM_REQUEST_TIME. The mWait flag is the state shared between that timer and the
 * response callbacks: whichever runs first clears it, so the timer's branch then does nothing.
 * Successful logins are announced on the bus as UserLoggedInEvent, and navigation requests also go
 * out as bus events. A failed social login falls through to registerSocial, which retries
 * loginSocial when registration succeeds.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;
import android.os.Handler;

import com.squareup.otto.Bus;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.events.UserAuthEvents;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.model.api.PersonResponse;
import com.velnebex.smart24.model.api.Response;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.LoginView;

import java.util.Random;

import javax.inject.Inject;

import rx.Subscription;

public class LoginPresenter extends BasePresenter<LoginView> {

    private Subscription mLoginSubscriptions;
    /**
     * True means a reply is still awaited. It starts true and only repeatRequest sets it back to
     * true, so the timer branch of a later call can fire only after repeatRequest has run.
     */
    private boolean mWait = true;
    /**
     * Built with the no-argument constructor, so delayed callbacks run on the looper of the thread
     * that created the presenter.
     */
    private Handler mHandler = new Handler();

    @Inject
    public LoginPresenter(Context context, ApiManager apiManager,
                          DatabaseManager databaseManager, Bus bus) {
        super(context, apiManager, databaseManager, bus);
    }

    public void callSignIn(final String phone, final String password) {
        if (isViewAttached()) {
            getView().showLoading(true);
        }

        // If this runs while mWait is still true, the view receives the entered phone and password
        // through showCommunicationResult. The network call keeps running, and its result is still
        // handled when it arrives.
        mHandler.postDelayed(() -> {
            if (mWait) {
                mWait = false;
                if (isViewAttached()) {
                    getView().showCommunicationResult(phone, password);
                }
            }
        }, Constants.MAXIMUM_REQUEST_TIME);

        // Only the latest call's subscription is kept, so cancelRequest unsubscribes whichever of
        // callSignIn, loginSocial or registerSocial assigned it last.
        mLoginSubscriptions = getApiManager().login(phone, password).subscribe(personResponse -> {
            if (isViewAttached()) {
                mWait = false;
                getView().showLoading(false);
                // Only the first error in the list is inspected: code 10 gets a fixed not-found
                // message, and any other code shows the server's own data text.
                if (personResponse.isSuccess()) {
                    // The password travels with the event, whereas the social path sends null in
                    // its place.
                    getBus().post(new UserAuthEvents.UserLoggedInEvent(personResponse, password));
                } else {
                    if (personResponse.getErrors().get(0).getCode() == 10) {
                        getView().showMessage("Пользователь не найден! Проверьте правильность ввода!");
                    } else {
                        getView().showMessage(personResponse.getErrors().get(0).getData());
                    }
                }
            }
        }, throwable -> {
            if (isViewAttached()) {
                mWait = false;
                getView().showLoading(false);
                getView().showError(throwable);
            }
        });
    }

    /**
     * Re-arms the timeout flag only; it posts no timer and starts no request by itself.
     */
    public void repeatRequest() {
        mWait = true;
    }

    /**
     * Stops delivery of the pending result but leaves any posted timeout callback in the Handler
     * queue.
     */
    public void cancelRequest() {
        mLoginSubscriptions.unsubscribe();
    }

    public void callForgetPassword() {
        getBus().post(new UserAuthEvents.UserForgetPasswordEvent());
    }

    public void callRegistration() {
        getBus().post(new UserAuthEvents.UserSelectedRegistration());
    }


    public void loginSocial(String userPhoto, String userName, int socialType, String socialUserId){
        if (isViewAttached()){
            getView().showLoading(true);
        }

        // Same timeout scheme as callSignIn, except that the fallback passes the social profile
        // data to showDialogLoginSocial.
        mHandler.postDelayed(() -> {
            if (mWait) {
                mWait = false;
                if (isViewAttached()) {
                    getView().showDialogLoginSocial(userPhoto,userName,socialType,socialUserId);
                }
            }
        }, Constants.MAXIMUM_REQUEST_TIME);

        mLoginSubscriptions = getApiManager().loginSocial(socialType,socialUserId).subscribe(personResponse -> {
            if (isViewAttached()){
                mWait = false;
                if (personResponse.isSuccess()){
                    getBus().post(new UserAuthEvents.UserLoggedInEvent(personResponse,null));
                }else {
                    // An unsuccessful social login leads to registration, which calls loginSocial
                    // again, and posts another 10 s timer, only when the registration succeeds.
                    registerSocial(userPhoto, userName, socialType, socialUserId);
                }
            }
        }, throwable -> {
            if (isViewAttached()) {
                mWait = false;
                getView().showLoading(false);
                getView().showError(throwable);
            }
        });
    }

    /**
     * Registers the social account with its photo and name, reusing the same four values the login
     * attempt received.
     */
    private void registerSocial(String userPhoto, String userName, int socialType, String socialUserId) {
        if (isViewAttached()){
            getView().showLoading(true);
        }
        // A failure response hides loading and shows the data text of the first error; success
        // chains back into loginSocial.
        mLoginSubscriptions = getApiManager().registerSocial(userPhoto, userName, socialType, socialUserId).subscribe(response -> {
            if (isViewAttached()) {
                if (response.isSuccess()) {
                    loginSocial(userPhoto, userName, socialType, socialUserId);
                } else {
                    getView().showLoading(false);
                    getView().showMessage(response.getErrors().get(0).getData());
                }
            }
        }, throwable -> {
            if (isViewAttached()) {
                getView().showError(throwable);
            }
        });
    }

    public void setPreference(PrefManager preference) {
        // Stores a random id from 0 to 9998 as a decimal string.
        preference.setMessageId(String.valueOf(new Random().nextInt(9999)));
    }
}
