/*
 * Login screen callbacks: loading state, errors, messages, a result carrying a phone and password,
 * and a social-login dialog with profile details.
 */
package com.velnebex.smart24.ui.presenter.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface LoginView extends MvpView {
    void showLoading(boolean isLoading);
    void showError(Throwable throwable);
    void showCommunicationResult(String phone, String password);

    void showMessage(String message);
    void showDialogLoginSocial(String userPhoto, String userName, int socialType, String socialUserId);
}
