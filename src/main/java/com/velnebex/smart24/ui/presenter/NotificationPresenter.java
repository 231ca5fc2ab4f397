/*
 * Stores a list of notifications through the shared database manager for the notification screen.
 * A failure while storing is printed and not rethrown, so the caller sees no error.
 */
package com.velnebex.smart24.ui.presenter;

import android.content.Context;

import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.model.api.Notification;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.presenter.view.NotificationView;

import java.util.List;

import javax.inject.Inject;

public class NotificationPresenter extends BasePresenter<NotificationView> {


    @Inject
    public NotificationPresenter(Context context, ApiManager apiManager, DatabaseManager databaseManager, Bus bus) {
        super(context, apiManager, databaseManager, bus);
    }

    /**
     * Any exception from the write is caught and printed, and the method still returns normally.
     */
    public void refreshNotificationsInDatabase(List<Notification> notifications) {
        try {
            getDatabaseManager().setNotifications(notifications);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getDatabaseManager().getNotifications();

    }
}
