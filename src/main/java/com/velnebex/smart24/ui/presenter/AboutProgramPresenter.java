/*
 * Presenter for the about-program screen. It passes all four constructor dependencies to
 * BasePresenter, and its one action posts a UserLoginEvent on the shared Otto bus so that a
 * subscriber for that event can move to login.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.events.UserAuthEvents;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.AboutProgramView;

import javax.inject.Inject;

public class AboutProgramPresenter extends BasePresenter<AboutProgramView> {

    @Inject
    public AboutProgramPresenter(Context context, ApiManager apiManager, DatabaseManager databaseManager, Bus bus) {
        super(context, apiManager, databaseManager, bus);
    }

    public void callLoginFragment(){
        // Posts whether or not a view is attached.
        getBus().post(new UserAuthEvents.UserLoginEvent());
    }
}
