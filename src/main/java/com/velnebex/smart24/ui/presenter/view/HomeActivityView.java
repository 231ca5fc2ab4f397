/*
 * Main activity callbacks: starting an expert call by type, restarting, showing catalog stock
 * data, refreshing the user from a person response, and reporting errors.
 */
package com.velnebex.smart24.ui.presenter.view;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.velnebex.smart24.model.api.Catalog;
import com.velnebex.smart24.model.api.PersonResponse;

public interface HomeActivityView extends MvpView {
    void callToExpert(int expertType);

    void restartActivity();

    void showStockData(Catalog catalog);

    void showError(Throwable throwable);


    void refreshUserData(PersonResponse personResponse);
}
