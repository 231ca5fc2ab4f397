/*
 * Callback contract whose only method toggles a loading indicator.
 */
package com.velnebex.smart24.ui.presenter.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ProcessView extends MvpView {
    void showLoading(boolean isLoading);
}
