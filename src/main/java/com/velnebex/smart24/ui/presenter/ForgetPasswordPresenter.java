/*
 * Drives password recovery through ApiManager in three steps: send the phone number, send it again
 * with the code the user received, then log in using that code as the password. Each step shows
 * loading on the view before its request. Every callback checks isViewAttached() before touching
 * the view, so a view detached mid-request gets no updates. A successful login is not reported to
 * the view but posted on the event bus as UserLoggedInEvent with the code. Navigation and
 * SMS-receiver requests are plain bus posts with no network call.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.events.UserAuthEvents;
import com.velnebex.smart24.events.UserCodeFromSmsEvents;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.ForgetPasswordView;

import javax.inject.Inject;

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordView> {

    @Inject
    public ForgetPasswordPresenter(Context context, ApiManager apiManager, DatabaseManager databaseManager, Bus bus) {
        super(context, apiManager, databaseManager, bus);
    }


    /**
     * Requests with a null code. On success the view is asked to show the code dialog; on a failed
     * response the data of the first entry in the response's error list is shown.
     */
    public void sendPhone(String phone) {
        getView().showLoading(true);
        getApiManager().sendPasswd(phone, null)
                .subscribe(response -> {
                            if (isViewAttached()) {
                                getView().showLoading(false);
                                if (response.isSuccess()) {
                                    Logger.e(response.toString());
                                    getView().showCheckCodeDialog();
                                } else {
                                    getView().showLoading(false);
                                    getView().showError(response.getErrors().get(0).getData());
                                }
                            }
                        },
                        throwable -> {
                            // This error path passes the throwable itself to the view, while the
                            // other two requests pass only its message.
                            if (isViewAttached()) {
                                getView().showLoading(false);
                                getView().showError(throwable);
                            }
                        });
    }

    /**
     * Uses the same endpoint as sendPhone, now with the code. Only a successful response continues
     * into callSignIn, so login is attempted only with a code the server accepted.
     */
    public void callCheckCode(String phone, String code) {
        getView().showLoading(true);
        Logger.d(phone);
        getView().showLoading(true);
        getApiManager().sendPasswd(phone, code)
                .subscribe(response -> {
                            if (isViewAttached()) {
                                getView().showLoading(false);
                                if (response.isSuccess()) {
                                    // The SMS code doubles as the password, both for the login
                                    // request and for the event posted after it.
                                    callSignIn(phone, code);
                                } else {
                                    getView().showError(response.getErrors().get(0).getData());
                                }
                            }
                        },
                        throwable -> {
                            if (isViewAttached()) {
                                getView().showLoading(false);
                                getView().showError(throwable.getMessage());
                            }
                        });
    }

    /**
     * On success the response and password go to bus subscribers instead of the view; the view
     * itself only hides loading or shows the first error.
     */
    private void callSignIn(String phone, String password) {
        getView().showLoading(true);
        getApiManager().login(phone, password)
                .subscribe(response -> {
                            if (isViewAttached()) {
                                getView().showLoading(false);
                                if (response.isSuccess()) {
                                    getBus().post(new UserAuthEvents.UserLoggedInEvent(response, password));
                                } else {
                                    getView().showError(response.getErrors().get(0).getData());
                                }
                            }
                        },
                        throwable -> {
                            if (isViewAttached()) {
                                getView().showLoading(false);
                                getView().showError(throwable.getMessage());
                            }
                        });
    }

    public void callRegistration() {
        getBus().post(new UserAuthEvents.UserSelectedRegistration());
    }

    public void callRememberedPassword() {
        getBus().post(new UserAuthEvents.UserRememberedPassword());
    }

    /**
     * Only posts a request event; any SMS handling happens in whichever bus subscriber receives
     * it.
     */
    public void startSmsReceiver() {
        getBus().post(new UserCodeFromSmsEvents.UseRequestCodeFromSmsEvents());
    }


}
