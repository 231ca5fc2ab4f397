package com.velnebex.smart24.ui.presenter.view;

import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;
import com.velnebex.smart24.model.Program;
import com.velnebex.smart24.model.api.Catalog;

import java.util.List;

public interface ServicesView extends MvpLceView<List<Program>> {
    void showError(String errorText);

    /**
     * Overrides MvpLceView's showLoading, but the flag shows or hides the list's loading state;
     * showLoadingDialog below is a separate indicator.
     */
    @Override
    void showLoading(boolean isLoading);

    void showLoadingDialog(boolean isLoading);

    void setBuyUrl(String url);

    void setCatalog(Catalog catalog);
}
