/*
 * Presenter for the developers screen, bound to DevelopersView. It only passes its four injected
 * dependencies to BasePresenter, in the order Context, ApiManager, DatabaseManager, Bus.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.DevelopersView;

import javax.inject.Inject;

public class DevelopersPresenter extends BasePresenter<DevelopersView> {

    @Inject
    public DevelopersPresenter(Context context, ApiManager apiManager, DatabaseManager databaseManager, Bus bus) {
        super(context, apiManager, databaseManager, bus);
    }
}
