// Stand-in for Mosby 1.x's RestoreableViewState: the old name of 2.0.1's RestorableViewState.
package com.hannesdorfmann.mosby.mvp.viewstate;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface RestoreableViewState<V extends MvpView> extends RestorableViewState<V> {
}
