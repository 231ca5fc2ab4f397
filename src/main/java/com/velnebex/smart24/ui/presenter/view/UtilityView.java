/*
 * Utility screen view contract that adds no methods to MvpView.
 */
package com.velnebex.smart24.ui.presenter.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface UtilityView extends MvpView {
}
