/*
 * Empty view contract that inherits only the MvpView marker.
 */
package com.velnebex.smart24.ui.presenter.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ExpertView extends MvpView {
}
