/*
 * Detailed news callbacks limited to call status text and SIP call cancellation.
 */
package com.velnebex.smart24.ui.presenter.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface NewsDetailedView extends MvpView {
    void updateStatus(String status);
    void cancelSipCall();
}
