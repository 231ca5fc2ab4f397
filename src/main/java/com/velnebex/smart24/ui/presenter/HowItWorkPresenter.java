/*
 * Presenter for HowItWorkView that adds no behavior to what BasePresenter gives it.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.HowItWorkView;

import javax.inject.Inject;

public class HowItWorkPresenter extends BasePresenter<HowItWorkView> {

    @Inject
    public HowItWorkPresenter(Context context, ApiManager apiManager,
                              DatabaseManager databaseManager, Bus bus) {
        // All four dependencies go straight to BasePresenter; the @Inject constructor is what lets
        // Dagger build it.
        super(context, apiManager, databaseManager, bus);
    }

}
