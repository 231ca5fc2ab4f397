/*
 * Presenter callbacks reporting a backup result with a millisecond value, or an error.
 */
package com.velnebex.smart24.ui.presenter.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface BackupView extends MvpView {
    void showInfoBackupResult(boolean isBackup, long millis);
    void showError(Throwable throwable);
}
