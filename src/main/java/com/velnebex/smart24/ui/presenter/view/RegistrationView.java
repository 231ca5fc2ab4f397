/*
 * Registration callbacks: loading state, errors, a result carrying a person response, and a
 * success dialog with a message.
 */
package com.velnebex.smart24.ui.presenter.view;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.velnebex.smart24.model.api.PersonResponse;

public interface RegistrationView extends MvpView {
    void showCommunicationResult(PersonResponse person);

    void showLoading(boolean isLoading);

    void showError(Throwable t);

    void showSuccessDialog(String message);
}
