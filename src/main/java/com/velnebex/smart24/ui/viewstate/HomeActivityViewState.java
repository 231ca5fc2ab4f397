/*
 * Mosby restorable view state for the home screen that holds no data: saving writes nothing to the
 * bundle, and applying leaves the view unchanged.
 */
package com.velnebex.smart24.ui.viewstate;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestoreableViewState;
import com.velnebex.smart24.ui.presenter.view.HomeActivityView;

public class HomeActivityViewState implements RestoreableViewState<HomeActivityView> {
    @Override
    public void saveInstanceState(Bundle out) {
    }

    @Override
    public RestoreableViewState<HomeActivityView> restoreInstanceState(Bundle in) {
        // Nothing was saved, so this same instance is returned as the restored state.
        return this;
    }

    @Override
    public void apply(HomeActivityView view, boolean retained) {
    }
}
