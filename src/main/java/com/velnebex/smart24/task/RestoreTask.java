/*
 * Restores text messages, call log entries and contacts from one backup file fetched from Google
 * Drive, off the main thread. doInBackground takes the service's locks and calls restore, which
 * downloads the file into app storage, unzips it there and deserializes one list per selected data
 * type. Each list goes to restoring, which inserts items one by one through the ContentResolver
 * and publishes progress. Inserted row ids collect in the per-type id sets, and their total
 * against the processed counts gives the final figures. Progress, the final state and cancellation
 * are posted on the event bus, and a UserCanceled event delivered to userCanceled cancels the
 * task.
 */
package com.velnebex.smart24.task;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.common.Logger;
import com.velnebex.smart24.common.Utils_;
import com.velnebex.smart24.common.ZipUtils;
import com.velnebex.smart24.events.UserBackupEvens;
import com.velnebex.smart24.manager.BackupConverterManager;
import com.velnebex.smart24.manager.ContactManager;
import com.velnebex.smart24.model.backup.CalLog;
import com.velnebex.smart24.model.backup.ContactInfo;
import com.velnebex.smart24.model.backup.RestoreConfig;
import com.velnebex.smart24.model.backup.RestoreState;
import com.velnebex.smart24.model.backup.Sms;
import com.velnebex.smart24.model.backup.SyncState;
import com.velnebex.smart24.model.backup.UserCanceled;
import com.velnebex.smart24.preferences.DataType;
import com.velnebex.smart24.service.RestoreService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Takes a RestoreConfig, reports RestoreState progress and returns a final RestoreState.
 */
public class RestoreTask extends AsyncTask<RestoreConfig, RestoreState, RestoreState> {
    private static final String TAG = RestoreService.class.getSimpleName();

    private final RestoreService service;
    private final ContentResolver resolver;
    private final BackupConverterManager backupConverterManager;
    /**
     * Holds the last URI path segment of each row this task inserted; the three per-type sets are
     * summed into the restored count of the final state.
     */
    private Set<String> smsIds = new HashSet<>();
    private Set<String> callLogIds = new HashSet<>();
    private Set<String> contactsIds = new HashSet<>();
    private Set<String> uids = new HashSet<>();
    private GoogleApiClient googleApiClient;
    /**
     * Encoded Drive id string, turned back into a DriveId when the download starts.
     */
    private String mDriveId;
    Bus mBus;

    public RestoreTask(RestoreService owner, BackupConverterManager converterManager, ContentResolver cr, GoogleApiClient googleApiClient, String driveId, Bus bus) {
        service = owner;
        backupConverterManager = converterManager;
        resolver = cr;
        this.googleApiClient = googleApiClient;
        this.mDriveId = driveId;
        this.mBus = bus;

    }

    @Override
    protected void onPreExecute() {
    }

    @Subscribe
    public void userCanceled(UserCanceled userCanceled) {
        // Passing false lets the current item finish; restoring checks isCancelled before each
        // item, and onProgressUpdate drops updates once cancelled.
        this.cancel(false);
    }

    @Override
    protected @NonNull
    RestoreState doInBackground(RestoreConfig... params) {
        // Only the first config is used; an absent array is a precondition failure.
        if (params == null || params.length == 0) {
            throw new IllegalArgumentException("No config passed");
        }

        final RestoreConfig config = params[0];
        RestoreState result;

        // With no type selected, nothing is downloaded and no locks are taken; the result is
        // FINISHED_RESTORE with every count zero.
        if (!config.restoreSms && !config.restoreCallLog && !config.restoreContact) {
            result = new RestoreState(SyncState.FINISHED_RESTORE, 0, 0, 0, 0, null, null);
        } else {
            try {
                service.acquireLocks();
                result = restore(config);
            }
            finally {
                // Runs in finally so the locks are freed even if restore throws.
                service.releaseLocks();
            }
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    private RestoreState restore(RestoreConfig config) {
        // Starting index shared by all three types; it is also the first count in the final state.
        final int currentRestoredItem = config.currentRestoredItem;

        RestoreState result;

        try {

            publishProgress(SyncState.CALC);

            int countAll = 0;

            final String zipFilePath = Constants.APP_STORAGE.getAbsolutePath();

            // Blocks until the Drive download ends, which is why this runs in the background.
            File inputFile = uploadingFromDrive(mDriveId);

            ZipUtils.upZipFile(inputFile, zipFilePath);

            // The downloaded archive is removed once extracted; each extracted entry is deleted
            // after its type is processed.
            if (inputFile.exists()) {
                inputFile.delete();
            }

            if (config.restoreSms) {
                File smsFile = new File(zipFilePath, Constants.SMS_FILE_PREFIX);
                final List<Object> smses = (List<Object>) Utils_.getInstance_(service).deserializeObject(smsFile);
                // A null list skips the type, but its extracted file is still deleted below.
                if (smses != null) {
                    countAll += restoring(config, smses, DataType.SMS);

                }
                if (smsFile.exists()) {
                    smsFile.delete();
                }
            }

            if (config.restoreCallLog) {
                File callLogFile = new File(zipFilePath, Constants.CALLOG_FILE_PREFIX);
                final List<Object> calLogs = (List<Object>) Utils_.getInstance_(service).deserializeObject(callLogFile);
                if (calLogs != null) {
                    countAll += restoring(config, calLogs, DataType.CALLLOG);
                }

                if (callLogFile.exists()) {
                    callLogFile.delete();
                }
            }

            if (config.restoreContact) {
                File contactFile = new File(zipFilePath, Constants.CONTACT_FILE_PREFIX);
                final List<Object> contacts = (List<Object>) Utils_.getInstance_(service).deserializeObject(contactFile);
                if (contacts != null) {
                    countAll += restoring(config, contacts, DataType.CONTACT);
                }

                if (contactFile.exists()) {
                    contactFile.delete();
                }
            }

            // Counts only rows actually inserted; duplicates, failed inserts and null URIs are
            // left out.
            final int restoredItemCount = smsIds.size() + callLogIds.size() + contactsIds.size();

            // Example: restoring returns 120 for SMS and 30 for call log, and 100 plus 25 rows
            // were inserted, so countAll is 150, restoredItemCount is 125 and the last count is
            // 150 - 125 = 25.
            result = new RestoreState(isCancelled() ? SyncState.CANCELED_RESTORE : SyncState.FINISHED_RESTORE, currentRestoredItem, countAll, restoredItemCount, countAll - restoredItemCount, null, null);


        } catch (Exception e) {
            Logger.e(TAG, "error", e);

            // Any failure, including the RuntimeException thrown when the download copy fails,
            // becomes an ERROR state built from the service's current state.
            result = transition(SyncState.ERROR, e);
        }

        return result;
    }

    private File uploadingFromDrive(String driveId) {

        File inputFile = null;
        OutputStream outputStream = null;

        // await blocks until Drive returns the opened contents.
        final DriveFile driveFile = Drive.DriveApi.getFile(googleApiClient, DriveId.decodeFromString(driveId));

        final DriveApi.DriveContentsResult contentsResult =
                driveFile.open(googleApiClient, DriveFile.MODE_READ_ONLY, null).await();

        if (!contentsResult.getStatus().isSuccess()) {
            // On failure only a log line is written and null is returned.
            Logger.i(TAG, "Error when unloading file from google drive ");

        } else {

            InputStream inputStream;

            // The temporary file is named after the current time in milliseconds.
            inputFile = new File(Constants.APP_STORAGE, String.valueOf(System.currentTimeMillis()));

            try {
                outputStream = new FileOutputStream(inputFile);
                inputStream = contentsResult.getDriveContents().getInputStream();
                try {
                    int bytesRead;
                    byte[] buffer = new byte[1024];
                    // Copies in 1 KB chunks until read signals end of stream with -1.
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    outputStream.flush();

                } finally {
                    // Both streams are closed even when the copy throws; the exception is then
                    // rethrown unchecked.
                    outputStream.close();
                    inputStream.close();
                }
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage(), e);
                throw new RuntimeException(e);
            }
        }

        return inputFile;
    }

    private int restoring(RestoreConfig config, List<Object> data, DataType type) {
        final int totalItems;

        // Zero or less means no cap; otherwise, for example, 500 items with maxRestore 200 gives
        // totalItems 200.
        if (config.maxRestore <= 0) {
            totalItems = data.size();
        } else {
            totalItems = Math.min(data.size(), config.maxRestore);
        }

        // Starts at config.currentRestoredItem, so earlier items are not imported, yet the
        // returned index still counts them.
        int currentRestoredItem = config.currentRestoredItem;

        if (totalItems > 0) {
            // Cancellation is checked before each item, and a cancelled loop returns the index it
            // reached.
            for (; currentRestoredItem < totalItems && !isCancelled(); currentRestoredItem++) {
                try {
                    Object object = data.get(currentRestoredItem);

                    if (type == DataType.SMS) {
                        importSms((Sms) object);
                    } else if (type == DataType.CALLLOG) {
                        importCallLog((CalLog) object);
                    } else if (type == DataType.CONTACT) {
                        importContact((ContactInfo) object);
                    }

                    // Reports the index of the item just handled against totalItems for this type.
                    publishProgress(new RestoreState(SyncState.RESTORE, currentRestoredItem, totalItems, 0, 0, type, null));


                    // Clears the service cache every 50 items by index, including index 0.
                    if (currentRestoredItem % 50 == 0) {
                        service.clearCache();
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "error", e);
                }
            }

            // Runs after each completed type rather than once at the end, and is skipped when
            // cancelled.
            if (!isCancelled()) {
                publishProgress(SyncState.UPDATING_THREADS);
                updateAllThreads();
            }
        } else {
            Logger.d(TAG, "nothing to restore");
        }
        return currentRestoredItem;
    }

    private void publishProgress(SyncState state) {
        publishProgress(state, null);
    }

    private void publishProgress(SyncState state, Exception e) {
        this.publishProgress(transition(state, e));
    }

    private RestoreState transition(SyncState state, Exception e) {
        // Delegates to the RestoreState the service currently holds, passing the new SyncState and
        // optional exception.
        return service.getState().transition(state, e);
    }

    @Override
    protected void onPostExecute(RestoreState restoreState) {
        // Posts the final state twice, once wrapped in UserProcessRestore and once raw; a failing
        // wrapped post is only logged so the raw post still happens.
        if (restoreState != null) {

            Logger.d(TAG, "finished (" + restoreState + "/" + uids.size() + ")");

            try {
                mBus.post(new UserBackupEvens.UserProcessRestore(restoreState));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            post(restoreState);
        }
    }

    @Override
    protected void onCancelled() {
        Logger.d(TAG, "restore canceled by user");

        post(transition(SyncState.CANCELED_RESTORE, null));
    }

    @Override
    protected void onProgressUpdate(RestoreState... values) {
        // Only the first value is forwarded, both wrapped and raw, and nothing is posted after
        // cancellation.
        if (values != null && values.length > 0 && !isCancelled()) {

            mBus.post(new UserBackupEvens.UserProcessRestore(values[0]));
            post(values[0]);

        }
    }

    private void post(RestoreState state) {
        mBus.post(state);
    }

    private void importSms(Sms sms) throws Exception {
        ContentValues values = backupConverterManager.messageToContentValues(sms);

        Integer type = values.getAsInteger("type");
        // Messages without a type are skipped, as are ones whose date, address and type match an
        // existing row.
        if (type != null && !smsExists(values)) {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uri = Constants.SMS_PROVIDER;
            } else {
                uri = Constants.SMS_PROVIDER;
            }
            uri = resolver.insert(uri, values);
            // A null insert result leaves the message out of the restored count.
            if (uri != null) {
                smsIds.add(uri.getLastPathSegment());

                Long date = values.getAsLong("date");

                if (date != null) {
                    final Long maxSyncedDate = DataType.SMS.getMaxSyncedDate(service);

                    // Keeps the stored SMS maximum at the newest restored date: stored 1000 and
                    // restored 1500 becomes 1500, while an older message leaves it.
                    if (maxSyncedDate < date) {
                        DataType.SMS.setMaxSyncedDate(service, date);
                    }
                }
            }
        }
    }

    private void importCallLog(CalLog calLog) throws Exception, IOException {
        ContentValues values = backupConverterManager.callogToContentValues(calLog);

        // Call log duplicates are matched on number, duration and type; the date is not compared.
        if (!callLogExists(values)) {
            Uri uri = resolver.insert(Constants.CALLLOG_PROVIDER, values);

            if (uri != null) {
                callLogIds.add(uri.getLastPathSegment());
            }
        }

    }

    private void importContact(ContactInfo contact) {

        // No duplicate check is made here; any non-null URI from addContact is counted.
        Uri uri = ContactManager.getInstance(service.getContentResolver()).addContact(contact);

        if (uri != null) {
            contactsIds.add(uri.getLastPathSegment());
        }

    }

    private boolean callLogExists(ContentValues callLogValues) {
        // Only _id is requested since only the row count matters.
        final Cursor c = resolver.query(Constants.CALLLOG_PROVIDER, new String[]{"_id"}, "number = ? AND duration = ? AND type = ?", new String[]{callLogValues.getAsString("number"),
                callLogValues.getAsString("duration"), callLogValues.getAsString("type")}, null);

        boolean result = false;
        if (c != null) {
            result = c.getCount() > 0;
            c.close();
        }

        return result;
    }

    private boolean smsExists(ContentValues smsValues) {
        final Cursor c = resolver.query(Constants.SMS_PROVIDER, new String[]{"_id"}, "date = ? AND address = ? AND type = ?", new String[]{smsValues.getAsString("date"),
                smsValues.getAsString("address"), smsValues.getAsString("type")}, null);

        boolean result = false;
        if (c != null) {
            result = c.getCount() > 0;
            c.close();
        }

        return result;
    }

    private void updateAllThreads() {
        Logger.d(TAG, "updating threads");

        // Issues a delete with no selection on the SMS provider's conversations URI with id -1,
        // once per completed type.
        resolver.delete(Uri.parse("content://sms/conversations/-1"), null, null);

        Logger.d(TAG, "finished");
    }

    /**
     * Returns the live set, so callers see later additions.
     */
    protected Set<String> getSmsIds() {
        return smsIds;
    }
}
