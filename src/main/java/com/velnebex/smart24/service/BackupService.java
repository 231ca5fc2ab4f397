/*
 * Only one run at a time is allowed, enforced through the static sIsWorking. The first start reads
 * the backup type from the intent and connects to Drive. onConnected starts a single BackupTask.
 * The task runs off the main thread with the locks held: it checks the preferences, counts the
 * items, converts SMS and call log rows in batches, reads the contacts, serializes and zips the
 * lists, and uploads the zip. Progress goes out through publishProgress. The final state, success
 * or ERROR, reaches finish on the main thread. finish posts it, may reschedule, and stops the
 * service, whose onDestroy then disconnects Drive.
 */
package com.velnebex.smart24.service;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.common.Logger;
import com.velnebex.smart24.common.Utils_;
import com.velnebex.smart24.common.ZipUtils;
import com.velnebex.smart24.events.UserBackupEvens;
import com.velnebex.smart24.exception.BackupDisabledException;
import com.velnebex.smart24.manager.BackupConverterManager;
import com.velnebex.smart24.manager.BackupScheduleManager;
import com.velnebex.smart24.manager.BackupScheduleManager_;
import com.velnebex.smart24.manager.ContactManager;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.manager.PrefManager_;
import com.velnebex.smart24.model.backup.BackupState;
import com.velnebex.smart24.model.backup.BackupType;
import com.velnebex.smart24.model.backup.ContactInfo;
import com.velnebex.smart24.model.backup.SyncState;
import com.velnebex.smart24.preferences.DataType;

import org.androidannotations.annotations.EService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Backs up the SMS, call log and contacts chosen in PrefManager: each type is serialized to its file
 * under Constants.APP_STORAGE, the files are zipped into one ".bak" and the zip is uploaded into the
 * Drive folder Constants.DRIVE_BACKUP_FOLDER. Progress goes out as UserProcessBackup events. A
 * REGULAR run schedules the next one.
 */
@EService
public class BackupService extends BackupBaseService {

    private static final String TAG = BackupService.class.getSimpleName();
    /**
     * Rows passed to the converter per call. It also sets how often progress is published and the
     * lookup cache is cleared.
     */
    private static final int BATCH_SIZE = 50;

    /**
     * True from the first onStartCommand until onDestroy, and read by isServiceWorking. Start
     * requests that arrive during a run are ignored, along with the backup type in their intents.
     */
    private static boolean sIsWorking;

    private BackupType mBackupType;
    /**
     * Created at most once per service instance, so a second onConnected after a reconnect does
     * not start another backup.
     */
    private BackupTask mTask;

    public static boolean isServiceWorking() {
        return sIsWorking;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!sIsWorking) {
            sIsWorking = true;
            mBackupType = backupType(intent);
            connectDrive();
        }
        // START_NOT_STICKY means the system does not recreate the service if its process is
        // killed. A run lost that way is not resumed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cleared whether or not the task finished, so a later start can begin a new run.
        sIsWorking = false;
        super.onDestroy();
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (mTask == null) {
            mTask = new BackupTask();
            mTask.execute(mBackupType);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.e(TAG, "GoogleApiClient connection failed: " + connectionResult);
        // Once the task has started, a later connection failure is only logged. Before that, the
        // run ends as ERROR with zero counts, carrying the connection result inside an
        // IOException.
        if (mTask == null) {
            finish(new BackupState(SyncState.ERROR, 0, 0, new IOException(connectionResult.toString())));
        }
    }

    /**
     * Called on the main thread, from onPostExecute or the connection callback. stopSelf leads to
     * onDestroy, which disconnects Drive and releases the locks.
     */
    private void finish(BackupState state) {
        mBus.post(new UserBackupEvens.UserProcessBackup(state));
        PrefManager prefManager = PrefManager_.getInstance_(this);
        // Only a REGULAR run that is still activated schedules the next one, and it does so even
        // after an error. Turning regular backup off therefore ends the chain.
        if (mBackupType == BackupType.REGULAR && prefManager.isRegularBackupActivated()) {
            BackupScheduleManager_.getInstance_(this).scheduleRegularBackup();
        }
        stopSelf();
    }

    private static BackupType backupType(Intent intent) {
        // A null intent, a missing extra or an unknown name all give UNKNOWN. Matching names in a
        // loop avoids the exception valueOf throws for such input.
        String name = intent != null ? intent.getStringExtra(BackupScheduleManager.INTENT_EXTRA_BACKUP_TYPE) : null;
        for (BackupType type : BackupType.values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return BackupType.UNKNOWN;
    }

    private class BackupTask extends AsyncTask<BackupType, BackupState, BackupState> {
        private BackupConverterManager mConverter;
        private int mItemsToSync;
        private int mSyncedItems;

        @Override
        protected BackupState doInBackground(BackupType... params) {
            // The locks stay held for the whole backup and are released in finally, even on
            // failure.
            acquireLocks();
            try {
                return backup(params[0]);
            } catch (Exception e) {
                Logger.e(TAG, "backup failed", e);
                // Every failure, BackupDisabledException included, becomes an ERROR state that
                // carries the counts reached so far.
                return new BackupState(SyncState.ERROR, mSyncedItems, mItemsToSync, e);
            } finally {
                releaseLocks();
            }
        }

        @Override
        protected void onProgressUpdate(BackupState... values) {
            // onProgressUpdate runs on the main thread, so every bus event is posted from there.
            mBus.post(new UserBackupEvens.UserProcessBackup(values[0]));
        }

        @Override
        protected void onPostExecute(BackupState state) {
            Logger.d(TAG, "finished " + state);
            finish(state);
        }

        private BackupState backup(BackupType backupType) throws Exception {
            PrefManager prefManager = PrefManager_.getInstance_(BackupService.this);
            boolean sms = prefManager.getBackupSms();
            boolean callLog = prefManager.getBackupCallLog();
            boolean contact = prefManager.getBackupContact();
            // A REGULAR run aborts if regular backup was turned off after scheduling. Any run
            // aborts if no data type is selected. Either way the result is an ERROR state.
            if ((backupType == BackupType.REGULAR && !prefManager.isRegularBackupActivated()) || !(sms || callLog || contact)) {
                throw new BackupDisabledException();
            }
            publishProgress(new BackupState(SyncState.CALC, 0, 0, null));

            mConverter = new BackupConverterManager(BackupService.this, mPersonLookupManager);
            // Both cursors are opened up front so their counts can go into the total. A cursor is
            // null when its type is switched off.
            Cursor smsCursor = sms ? query(Constants.SMS_PROVIDER) : null;
            Cursor callLogCursor = callLog ? query(Constants.CALLLOG_PROVIDER) : null;
            List<File> files = new ArrayList<>();
            try {
                // Contacts are read in full before any file is written, so their number counts in
                // the total. For example, 120 SMS, 30 calls and 10 contacts give 161 items:
                // progress reaches 160 before the upload and 161 at the end.
                List<ContactInfo> contacts = contact ? ContactManager.getInstance(getContentResolver()).getContacts() : null;
                // The upload counts as the last item, so a finished backup always has items.
                mItemsToSync = count(smsCursor) + count(callLogCursor) + (contacts == null ? 0 : contacts.size()) + 1;
                if (sms) {
                    files.add(write(Constants.SMS_FILE_PREFIX, convert(smsCursor, DataType.SMS)));
                }
                if (callLog) {
                    files.add(write(Constants.CALLOG_FILE_PREFIX, convert(callLogCursor, DataType.CALLLOG)));
                }
                if (contact) {
                    // Contacts are written as one list of ContactInfo and counted all at once,
                    // with no progress event of their own.
                    files.add(write(Constants.CONTACT_FILE_PREFIX, new ArrayList<Object>(contacts)));
                    mSyncedItems += contacts.size();
                }
            } finally {
                // The cursors are closed whether conversion finished or threw.
                close(smsCursor);
                close(callLogCursor);
            }

            // The millisecond timestamp gives each run's zip its own name.
            File zip = new File(Constants.APP_STORAGE, "backup_" + System.currentTimeMillis() + Constants.BACKUP_FILE_EXT);
            try {
                ZipUtils.zipFiles(files, zip);
                publishProgress(new BackupState(SyncState.BACKUP_TO_DRIVE, mSyncedItems, mItemsToSync, null));
                upload(zip, prefManager);
            } finally {
                // The local files and the zip are deleted whether the upload succeeded or failed.
                // Only the Drive copy remains.
                for (File file : files) {
                    file.delete();
                }
                zip.delete();
            }
            // The time is recorded only after a successful upload, because any exception above
            // skips this line.
            prefManager.setLastBackupTime(System.currentTimeMillis());
            // The total is reported as both the done and the to-do count, so the progress bar ends
            // full.
            return new BackupState(SyncState.FINISHED_BACKUP, mItemsToSync, mItemsToSync, null);
        }

        private Cursor query(Uri uri) {
            return getContentResolver().query(uri, null, null, null, null);
        }

        /**
         * The loop relies on cursorToMessages moving the cursor forward. It stops once the cursor
         * sits on the last row. A cursor that starts at position -1 with no rows, or a null
         * cursor, skips the loop and gives an empty list.
         */
        private List<Object> convert(Cursor cursor, DataType dataType) throws Exception {
            List<Object> items = new ArrayList<>();
            int syncedBefore = mSyncedItems;
            while (cursor != null && cursor.getPosition() < cursor.getCount() - 1) {
                items.addAll(mConverter.cursorToMessages(cursor, BATCH_SIZE, dataType).getItems());
                // Progress equals the items done before this type plus the rows passed so far. min
                // caps the second term at the row count. For example, with 120 SMS already done
                // and the call log cursor at position 49, the value is 120 + 50 = 170.
                mSyncedItems = syncedBefore + Math.min(cursor.getPosition() + 1, cursor.getCount());
                publishProgress(new BackupState(SyncState.BACKUP, mSyncedItems, mItemsToSync, null));
                // Clearing the cache after every batch keeps the number lookup map from growing
                // across a whole log.
                clearCache();
            }
            return items;
        }

        private File write(String name, List<Object> items) throws IOException {
            // The file name is the prefix constant itself, so each run overwrites the same file
            // under APP_STORAGE.
            File file = new File(Constants.APP_STORAGE, name);
            Utils_.getInstance_(BackupService.this).serializeObject(items, file);
            return file;
        }

        /**
         * The await calls block, which is acceptable only because this runs on the task's
         * background thread. Each Drive status is checked, and a failure aborts the backup through
         * IOException.
         */
        private void upload(File zip, PrefManager prefManager) throws IOException {
            DriveFolder folder = getBackupFolder(prefManager);
            DriveApi.DriveContentsResult contents = Drive.DriveApi.newDriveContents(mGoogleApiClient).await();
            check(contents.getStatus());
            InputStream in = new FileInputStream(zip);
            OutputStream out = contents.getDriveContents().getOutputStream();
            // Both streams are closed even if the copy fails.
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                    .setTitle(zip.getName())
                    .setMimeType(Constants.BACKUP_MIME_TYPE)
                    .build();
            DriveFolder.DriveFileResult file = folder.createFile(mGoogleApiClient, changeSet, contents.getDriveContents()).await();
            check(file.getStatus());
            // Stores the encoded DriveId of the new file in PrefManager, replacing the id saved by
            // the previous run.
            prefManager.setDriveBackupFileId(file.getDriveFile().getDriveId().encodeToString());
        }

        /**
         * The cached folder, else the one of that title under the root, else a new one there.
         */
        private DriveFolder getBackupFolder(PrefManager prefManager) throws IOException {
            String folderId = prefManager.getDriveFolderId();
            // The folder lookup runs only while no folder id is cached. Once an id is stored,
            // later runs go straight to getFolder.
            if (TextUtils.isEmpty(folderId)) {
                DriveFolder root = Drive.DriveApi.getRootFolder(mGoogleApiClient);
                Query query = new Query.Builder().addFilter(Filters.eq(SearchableField.TITLE, Constants.DRIVE_BACKUP_FOLDER)).build();
                DriveApi.MetadataBufferResult found = root.queryChildren(mGoogleApiClient, query).await();
                check(found.getStatus());
                // When several folders under the root share the title, the first result is used.
                if (found.getMetadataBuffer().getCount() > 0) {
                    folderId = found.getMetadataBuffer().get(0).getDriveId().encodeToString();
                } else {
                    MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle(Constants.DRIVE_BACKUP_FOLDER).build();
                    DriveFolder.DriveFolderResult created = root.createFolder(mGoogleApiClient, changeSet).await();
                    check(created.getStatus());
                    folderId = created.getDriveFolder().getDriveId().encodeToString();
                }
                prefManager.setDriveFolderId(folderId);
            }
            // decodeFromString turns the stored string back into the DriveId used to open the
            // folder.
            return Drive.DriveApi.getFolder(mGoogleApiClient, DriveId.decodeFromString(folderId));
        }
    }

    private static int count(Cursor cursor) {
        // A null cursor counts as zero items.
        return cursor == null ? 0 : cursor.getCount();
    }

    private static void close(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Drive reports failure through Status rather than exceptions. Throwing IOException here lets
     * doInBackground turn it into an ERROR state.
     */
    private static void check(Status status) throws IOException {
        if (!status.isSuccess()) {
            throw new IOException("Drive: " + status);
        }
    }
}
