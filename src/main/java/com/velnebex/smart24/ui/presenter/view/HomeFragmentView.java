/*
 * Home fragment callbacks for an information dialog, call status text and cancelling a SIP call.
 */
package com.velnebex.smart24.ui.presenter.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface HomeFragmentView extends MvpView{

    void showInformationDialog();
    void updateStatus(String status);
    void cancelSipCall();
}
