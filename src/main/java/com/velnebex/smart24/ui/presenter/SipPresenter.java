/*
 * Presenter for the SIP view that adds nothing to BasePresenter; its constructor only forwards the
 * injected context, API manager, database manager and bus.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.SipView;

import javax.inject.Inject;

public class SipPresenter extends BasePresenter<SipView> {
    @Inject
    public SipPresenter(Context context, ApiManager apiManager, DatabaseManager databaseManager, Bus bus) {
        super(context, apiManager, databaseManager, bus);
    }
}
