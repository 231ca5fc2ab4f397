/*
 * Wraps a DatabaseHelper with typed reads and writes for messages, dialogs, news, notifications
 * and backups. Each method gets the DAO from the helper, builds an ORMLite query, update or delete
 * by column name, and logs and swallows SQLException, so a failed read returns null and a failed
 * write returns nothing, except addMessage, which returns false. Some methods are synchronized on
 * the manager while others, such as getMessages, setDialog and deleteDialog, are not, so only the
 * synchronized ones exclude each other. The helper comes from injection, or from OpenHelperManager
 * in init when none was given.
 */
package com.velnebex.smart24.database;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.orhanobut.logger.Logger;
import com.velnebex.smart24.model.api.Backup;
import com.velnebex.smart24.model.api.Dialog;
import com.velnebex.smart24.model.api.Message;
import com.velnebex.smart24.model.api.News;
import com.velnebex.smart24.model.api.Notification;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

public class DatabaseManager {
    private static final String TAG = DatabaseManager.class.getSimpleName();
    private DatabaseHelper mDatabaseHelper;


    @Inject
    public DatabaseManager(DatabaseHelper databaseHelper) {
        mDatabaseHelper = databaseHelper;
    }

    public void init(Context context) {
        // Only fetches a helper when none is set; the fetched one is kept for all later calls.
        if (mDatabaseHelper == null) {
            mDatabaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }
    }

    public void release() {
        if (mDatabaseHelper != null) {
            // OpenHelperManager keeps a usage count and closes its helper when the count falls to
            // zero; mDatabaseHelper stays set after this call.
            OpenHelperManager.releaseHelper();
        }
    }


    public DatabaseHelper getHelper() {
        return mDatabaseHelper;
    }


    /**
     * Queries messages table
     *
     * @param dialog id identifier
     * @return messages list
     */
    public List<Message> getMessages(long dialog) {
        List<Message> messages = null;
        try {
            // Filters on the dialog_id column name; a dialog with no messages yields an empty
            // list, and null comes back only when the query throws.
            messages = mDatabaseHelper.getMessagesDao().queryBuilder().where().eq("dialog_id", dialog).query();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
        return messages;
    }

    /**
     * Saves messages to messages table
     *
     * @param messages messages list
     */
    public synchronized void setMessages(List<Message> messages) {
        // Each message is saved separately, so one failure is logged and the rest still go
        // through; createOrUpdate inserts or updates by the entity id.
        for (Message message : messages) {
            try {
                mDatabaseHelper.getMessagesDao().createOrUpdate(message);
            } catch (SQLException e) {
                Logger.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Queries news table
     *
     * @return news list
     */
    public synchronized List<News> getNews() {
        List<News> news = null;
        try {
            // false means descending, so the newest publish_date comes first; getNotifications
            // uses the same order.
            news = mDatabaseHelper.getNewsDao().queryBuilder().orderBy("publish_date", false).query();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
        return news;
    }

    /**
     * Saves news to news table
     *
     * @param newses news list
     */
    public synchronized void setNews(final List<News> newses) throws Exception {
        try {
            // callBatchTasks runs the whole loop as one batch; an exception from any item ends the
            // loop and reaches this catch as SQLException.
            mDatabaseHelper.getNewsDao().callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (News news : newses) {
                        mDatabaseHelper.getNewsDao().createOrUpdate(news);
                    }
                    // The batch result is not used by setNews.
                    return true;
                }
            });
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * Queries notification table
     *
     * @return notification list
     */
    public synchronized List<Notification> getNotifications() {
        List<Notification> notification = null;
        try {
            notification = mDatabaseHelper.getNotificationsDao().queryBuilder().orderBy("publish_date", false).query();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
        return notification;
    }

    /**
     * Saves notifications to notification table
     *
     * @param list notification list
     */
    public synchronized void setNotifications(final List<Notification> list) throws Exception {
        try {
            mDatabaseHelper.getNotificationsDao().callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (Notification notification : list) {
                        mDatabaseHelper.getNotificationsDao().createOrUpdate(notification);
                    }
                    return true;
                }
            });
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
    }


    /**
     * Queries dialog table
     *
     * @param id of dialog
     * @return dialog data
     */
    public synchronized Dialog getDialog(long id) {
        Dialog dialog = null;

        try {
            // Among rows with this _id, queryForFirst returns the one with the earliest
            // start_time, or null when none match or the query fails.
            dialog = (Dialog) mDatabaseHelper.getDialogsDao().queryBuilder().orderBy("start_time", true).where().eq("_id",
                    id).queryForFirst();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
        return dialog;
    }

    /**
     * Marks dialog as closed
     *
     * @param id dialog id
     */
    public synchronized void closeDialog(long id) {
        try {
            UpdateBuilder updateBuilder = mDatabaseHelper.getDialogsDao().updateBuilder();
            updateBuilder.where().eq("_id", id);
            // Stamps end_time with the current epoch milliseconds; getNotClosedDialogs treats an
            // end_time of 0 as open, so this moves the dialog out of that list.
            updateBuilder.updateColumnValue("end_time", System.currentTimeMillis());
            // Set in the same UPDATE statement as end_time, so both columns change together.
            updateBuilder.updateColumnValue("grade", true);
            updateBuilder.update();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * @return list of not closed dialogs
     */
    public synchronized List<Dialog> getNotClosedDialogs() {
        List<Dialog> dialogs = null;
        try {
            // Open dialogs are those whose end_time is still 0, for example a dialog saved with
            // end_time 0 and never passed to closeDialog.
            dialogs = mDatabaseHelper.getDialogsDao().queryBuilder().where().eq("end_time", 0).query();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
        return dialogs;
    }

    /**
     * Queries dialog table
     *
     * @return dialogs list
     */
    public synchronized List<Dialog> getDialogs() {
        List<Dialog> dialogs = null;
        try {
            // Ascending start_time puts the oldest dialog first, unlike the newest-first news and
            // notifications.
            dialogs = mDatabaseHelper.getDialogsDao().queryBuilder().orderBy("start_time", true).query();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
        return dialogs;
    }

    /**
     * Saves dialog to dialogs table
     *
     * @param dialog dialog data
     */
    public void setDialog(Dialog dialog) {
        try {
            mDatabaseHelper.getDialogsDao().createOrUpdate(dialog);
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * Clear all rows in tables
     */
    public void clearDatabase() {
        try {
            // clear catches SQLException itself; this catch covers other exceptions, such as a
            // null helper.
            mDatabaseHelper.clear();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * Inserts a message
     */
    public boolean addMessage(Message message) {
        try {
            // create always inserts rather than updating, and a SQLException is printed and
            // reported as false instead of being logged through Logger.
            mDatabaseHelper.getMessagesDao().create(message);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @param dialog delete dialog and messages related to the dialog
     */
    public void deleteDialog(Dialog dialog) {
        try {
            // Messages go first; deleteMessages logs its own errors, so the dialog row is still
            // deleted even if its messages were not.
            deleteMessages(dialog.getId());
            mDatabaseHelper.getDialogsDao().delete(dialog);
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * @param dialogId dialog's id
     *                 delete dialog's messages
     */
    private void deleteMessages(long dialogId) {
        try {
            // Builds a DELETE limited to rows whose dialog_id equals dialogId; both DAO lookups
            // return the helper's cached instance.
            DeleteBuilder<Message, ?> deleteBuilder = mDatabaseHelper.getMessagesDao().deleteBuilder();
            deleteBuilder.where().eq("dialog_id", dialogId);
            PreparedDelete<Message> delete = deleteBuilder.prepare();
            mDatabaseHelper.getMessagesDao().delete(delete);
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    public List<Backup> getBackup() {
        List<Backup> list = null;
        try {
            // No filter or order: returns every backup row, or null when the query fails.
            list = mDatabaseHelper.getBackupDao().queryForAll();
        } catch (SQLException e) {
            Logger.e(TAG + ":getProducts", e.getMessage());
        }
        return list;
    }
}
