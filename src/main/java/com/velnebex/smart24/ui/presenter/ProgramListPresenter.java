/*
 * Presenter for the program list screen; it turns user actions into bus events. Opening a program
 * and going back are both sent to subscribers elsewhere.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.events.UserHomeEvents;
import com.velnebex.smart24.events.UserServicesEvents;
import com.velnebex.smart24.model.Program;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.ProgramListView;

import javax.inject.Inject;

public class ProgramListPresenter extends BasePresenter<ProgramListView> {

    @Inject
    public ProgramListPresenter(Context context, ApiManager apiManager, DatabaseManager databaseManager, Bus bus) {
        super(context, apiManager, databaseManager, bus);
    }

    /**
     * Posts the same event as ProfilePresenter.callProgramDetailed, so both screens open the
     * detail view in the same way.
     */
    public void callProgramDetailed(Program program, String programCategory) {
        getBus().post(new UserServicesEvents.UserCallProgramDetailed(program, programCategory));
    }

    public void callBack() {
        getBus().post(new UserHomeEvents.UserCallSwitchBack());
    }

}
