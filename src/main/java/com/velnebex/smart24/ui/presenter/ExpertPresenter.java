/*
 * Presenter with no view logic of its own: expert wraps an integer code in an ExpertEvent and
 * posts it on the shared bus, and the response is left to whoever subscribes to that event.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.events.ExpertEvent;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.ExpertView;

import javax.inject.Inject;

public class ExpertPresenter extends BasePresenter<ExpertView> {

    @Inject
    public ExpertPresenter(Context context, ApiManager apiManager, DatabaseManager databaseManager,
                           Bus bus) {
        super(context, apiManager, databaseManager, bus);
    }

    public void expert(int code) {
        getBus().post(new ExpertEvent(code));
    }
}
