/*
 * SIP screen view contract with no methods beyond MvpView.
 */
package com.velnebex.smart24.ui.presenter.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface SipView extends MvpView {
}
