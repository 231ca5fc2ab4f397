/*
 * Presenter for the program detail screen; its only action posts a switch-back event on the bus.
 * Its constructor takes the bus last, unlike ProfilePresenter, which takes it second.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.events.UserHomeEvents;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.ProgramDetailedView;

import javax.inject.Inject;

public class ProgramDetailedPresenter extends BasePresenter<ProgramDetailedView> {

    @Inject
    public ProgramDetailedPresenter(Context context, ApiManager apiManager, DatabaseManager databaseManager, Bus bus) {
        super(context, apiManager, databaseManager, bus);
    }

    public void callBack() {
        getBus().post(new UserHomeEvents.UserCallSwitchBack());
    }

}
