/*
 * Callbacks for a purchase screen: loading state, errors as an exception or text, success, and the
 * purchase URL.
 */
package com.velnebex.smart24.ui.presenter.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface BuyServiceView extends MvpView {
    void showError(Throwable throwable);

    void showError(String error);

    void showLoading(boolean isLoading);
    void showSuccessDialog();
    void setBuyUrl(String url);
}
