/*
 * Presenter for the utility screen whose only extra behavior turns a TeamViewer request into a bus
 * event.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.events.TeamViewerEvents;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.UtilityView;

import javax.inject.Inject;

public class UtilityPresenter extends BasePresenter<UtilityView> {
    @Inject
    public UtilityPresenter(Context context, ApiManager apiManager, DatabaseManager databaseManager, Bus bus) {
        super(context, apiManager, databaseManager, bus);
    }

    /**
     * Posts a TeamViewerEvents carrying the flag; Otto delivers it synchronously to the
     * subscribers registered on that bus before returning.
     */
    public void callTeamViewer(boolean isTeamViewer){
        getBus().post(new TeamViewerEvents(isTeamViewer));
    }
}
