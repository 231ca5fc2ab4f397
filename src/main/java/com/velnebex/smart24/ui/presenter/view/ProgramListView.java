/*
 * Empty MvpView contract; its presenter has nothing specific to call.
 */
package com.velnebex.smart24.ui.presenter.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface ProgramListView extends MvpView {
}
