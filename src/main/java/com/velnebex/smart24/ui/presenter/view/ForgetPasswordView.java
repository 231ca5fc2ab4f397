/*
 * Password recovery callbacks: prompt for a verification code, toggle loading, and show errors as
 * text or an exception.
 */
package com.velnebex.smart24.ui.presenter.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ForgetPasswordView extends MvpView {
    void showCheckCodeDialog();

    void showLoading(boolean isLoading);
    void showError(String errorText);

    void showError(Throwable throwable);
}
