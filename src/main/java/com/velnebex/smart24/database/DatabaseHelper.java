/*
 * Defines the SQLite schema for five ORMLite entity tables (messages, dialogs, backups, news,
 * notifications) and hands out one cached DAO per table. onCreate builds the tables, onUpgrade
 * drops them all and calls onCreate again, and clear empties them while keeping the schema. Each
 * DAO field is filled on the first call to its getter and reset to null by close, so a getter
 * called after close fetches a fresh DAO through getDao.
 */
package com.velnebex.smart24.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.orhanobut.logger.Logger;
import com.velnebex.smart24.model.api.Backup;
import com.velnebex.smart24.model.api.Dialog;
import com.velnebex.smart24.model.api.Message;
import com.velnebex.smart24.model.api.News;
import com.velnebex.smart24.model.api.Notification;

import java.sql.SQLException;

import org.androidannotations.annotations.EBean;

@EBean
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = DatabaseHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "smart24.db";
    /**
     * Raising this number makes Android call onUpgrade on an existing install, which wipes all
     * stored rows.
     */
    private static final int DATABASE_VERSION = 5;

    // Data Access Object
    private Dao mMessagesDao = null, mDialogsDao = null, mBackupDao = null, mNewsDao = null, mNotificationsDao = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Tables are created in this fixed order; any failure stops the remaining creates and is
        // rethrown unchecked, so opening the database fails instead of continuing with missing
        // tables.
        try {
            TableUtils.createTable(connectionSource, Message.class);
            TableUtils.createTable(connectionSource, Dialog.class);
            TableUtils.createTable(connectionSource, Backup.class);
            TableUtils.createTable(connectionSource, News.class);
            TableUtils.createTable(connectionSource, Notification.class);
        } catch (SQLException e) {
            Logger.e(TAG, "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * The drop-and-recreate branch runs when newVersion is above oldVersion. When it runs,
     * every row in all five tables is lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Recreate the database
        if (newVersion > oldVersion)

            try {
                // The true flag ignores errors for tables that do not exist, so an upgrade still
                // proceeds when any of them is absent.
                TableUtils.dropTable(connectionSource, Message.class, true);
                TableUtils.dropTable(connectionSource, Dialog.class, true);
                TableUtils.dropTable(connectionSource, Backup.class, true);
                TableUtils.dropTable(connectionSource, News.class, true);
                TableUtils.dropTable(connectionSource, Notification.class, true);
                // Rebuilds empty tables from the current entity definitions; no data is migrated.
                onCreate(database, connectionSource);
            } catch (SQLException e) {
                Logger.e(TAG, "Can't drop databases", e);
                throw new RuntimeException(e);
            }
    }

    /**
     * Clear tables
     */
    public void clear() {
        try {
            // Deletes rows but keeps the table definitions; a failure skips the remaining tables
            // and is only printed, not thrown.
            TableUtils.clearTable(connectionSource, Message.class);
            TableUtils.clearTable(connectionSource, Dialog.class);
            TableUtils.clearTable(connectionSource, Backup.class);
            TableUtils.clearTable(connectionSource, News.class);
            TableUtils.clearTable(connectionSource, Notification.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Dao getMessagesDao() throws SQLException {
        // The first call asks ORMLite for the DAO and later calls return the cached one until
        // close resets it; each getter below works the same way.
        if (mMessagesDao == null) {
            mMessagesDao = getDao(Message.class);
        }
        return mMessagesDao;
    }

    public Dao getDialogsDao() throws SQLException {
        if (mDialogsDao == null) {
            mDialogsDao = getDao(Dialog.class);
        }
        return mDialogsDao;
    }

    public Dao getBackupDao() throws SQLException {
        if (mBackupDao == null) {
            mBackupDao = getDao(Backup.class);
        }
        return mBackupDao;
    }

    public Dao getNewsDao() throws SQLException {
        if (mNewsDao == null) {
            mNewsDao = getDao(News.class);
        }
        return mNewsDao;
    }

    public Dao getNotificationsDao() throws SQLException {
        if (mNotificationsDao == null) {
            mNotificationsDao = getDao(Notification.class);
        }
        return mNotificationsDao;
    }

    @Override
    public void close() {
        super.close();
        // Drops the cached DAOs after the connection closes, so the next getter call fetches them
        // again through getDao.
        mMessagesDao = mDialogsDao = mBackupDao = mNewsDao = mNotificationsDao = null;
    }
}
