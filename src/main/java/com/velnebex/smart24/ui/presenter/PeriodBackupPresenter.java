/*
 * Presenter for the backup-period screen that adds no behavior of its own: its injectable
 * constructor only hands the context, API manager, database manager and event bus to
 * BasePresenter.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.PeriodBackupView;

import javax.inject.Inject;

/**
 * Backup period presenter.
 */

public class PeriodBackupPresenter extends BasePresenter<PeriodBackupView> {

    @Inject
    public PeriodBackupPresenter(Context context, ApiManager apiManager, DatabaseManager databaseManager, Bus bus) {
        super(context, apiManager, databaseManager, bus);
    }
}
