/*
 * Service-list screen contract on Mosby's loading-content-error view; showLoadingService is a
 * second indicator separate from the list's showLoading, alongside call status and success
 * callbacks.
 */
package com.velnebex.smart24.ui.presenter.view;

import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;
import com.velnebex.smart24.model.api.Service;

import java.util.List;

public interface ClientServiceView extends MvpLceView<List<Service>> {
    void showLoadingService(boolean isLoading);

    @Override
    void showLoading(boolean pullToRefresh);

    void showSuccessDialog();

    void showError(String error);

    void updateStatus(String status);
    void cancelSipCall();

    void showSuccessProlong();
}
