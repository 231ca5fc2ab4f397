/*
 * Exercises backup, restore and periodic backup through HomeActivity under Robolectric. setUp
 * registers a PhoneProvider for the sms, call-log and contacts authorities, grants permissions,
 * makes another package the default SMS app and seeds two SMS, two calls and two contacts. Tests
 * tap through BackupFragment and then run the services the app started with runService and run,
 * which build each service with Robolectric and wait until it stops itself. Results are checked
 * through dialogs found by waitForDialog, the .bak zip files under the app's drive folder,
 * provider row counts, prefs and scheduled alarms. runService consumes started-service intents in
 * order, so it must come after the app has started the service it looks for.
 */
package com.velnebex.smart24.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.Telephony;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.velnebex.smart24.App;
import com.velnebex.smart24.ApiServer;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.service.BackupService_;
import com.velnebex.smart24.service.RestoreService_;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.fragment.BackupFragment;
import com.velnebex.smart24.ui.fragment.PeriodBackupFragment;
import com.velnebex.smart24.ui.fragment.ProcessFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Backup, restore and periodic backup, on SMS, call-log and contacts rows put into
 * small SQLite providers standing in for the phone's.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * Package made the default SMS app in setUp; after a restore the app must hand the role back
     * to it.
     */
    private static final String MESSAGING = "com.android.messaging";

    private Application mApp;
    private PrefManager mPrefs;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mPrefs = App.prefs();
        // Each call builds its own provider instance with its own in-memory database, so the three
        // authorities do not share rows even though every instance creates all the tables.
        for (String authority : new String[]{"sms", CallLog.AUTHORITY, "com.android.contacts"}) {
            Robolectric.setupContentProvider(PhoneProvider.class, authority);
        }
        shadowOf(mApp).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_SMS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // With another package as default, a restore has to ask for the default SMS role before
        // writing messages.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(MESSAGING);
        sms("+380671234567", 1000, "Hello");
        sms("+380679876543", 2000, "See you");
        // Durations 65 and 0 let the restore test delete just the second call by "duration = 0".
        call("+380671234567", 3000, 65);
        call("+380501112299", 4000, 0);
        // Contacts are inserted into empty tables, so these get raw contact ids 1 and 2; the
        // restore test relies on the second one being id 2.
        contact("Ann", "+380671234567");
        contact("Bob", "+380679876543");
    }

    @Test
    public void backupSavesSmsCallsAndContactsIntoDrive() throws Exception {
        HomeActivity activity = openBackup();
        Button save = (Button) activity.findViewById(R.id.fragment_backup_saving_button);
        // Save stays disabled while no backup type is picked.
        assertFalse(save.isEnabled());
        // a fresh install has no type picked: each row still shows (its label) and takes the tap
        for (int row : new int[]{R.id.fragment_backup_sms_layout, R.id.fragment_backup_call_story_layout, R.id.fragment_backup_contact_layout}) {
            // A positive height shows each row is laid out and visible even with nothing picked.
            assertTrue(activity.findViewById(row).getHeight() > 0);
            activity.findViewById(row).performClick();
        }
        assertTrue(save.isEnabled());

        save.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(App.screen(activity) instanceof ProcessFragment);
        // The save tap only starts BackupService_; the test runs it as the system would.
        runService(BackupService_.class);
        AlertDialog done = waitForDialog(activity.getString(R.string.success_backup));

        File[] baks = backupFolder().listFiles((dir, name) -> name.endsWith(".bak"));
        // One backup writes exactly one .bak file, a zip holding one entry per type.
        assertEquals(1, baks.length);
        List<String> entries = new ArrayList<>();
        try (ZipFile zip = new ZipFile(baks[0])) {
            zip.stream().forEach(entry -> entries.add(entry.getName()));
        }
        assertEquals(3, entries.size());
        assertTrue(entries.contains("backup_sms") && entries.contains("backup_callog") && entries.contains("backup_contact"));
        // Both the folder id and the backup file id are stored with a DriveId: prefix.
        assertTrue(mPrefs.getDriveFolderId().startsWith("DriveId:"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(mApp).getString("driveBackupFileId", "").startsWith("DriveId:"));
        assertEquals(100, ((DonutProgress) activity.findViewById(R.id.fragment_process_progress)).getProgress());

        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the OK tap the app reports the backup to the server, so the test waits until the
        // server state has the flag set.
        App.waitUntil(() -> ApiServer.admin("GET", "_admin/state", "uid=demo0001").contains("\"isbackup\": true"));
        assertTrue(App.screen(activity) instanceof BackupFragment);
    }

    @Test
    public void theLastBackupDateAskedForWithTheNetworkDownIsAnError() throws Exception {
        // Keeps the running server's URL so the finally block can restore the JVM-wide property
        // for the other tests.
        String api = ApiServer.start();
        mPrefs.setAppFirstRunning(false);
        mPrefs.setUid("demo0001");
        // Points ApiManager's URL property at a loopback address where the test starts no server.
        System.setProperty(ApiManager.API_URL_PROPERTY, "http://127.0.0.1:9/");
        try {
            HomeActivity activity = App.start();
            // Clears earlier toasts, so only one raised by this screen can satisfy the wait.
            ShadowToast.reset();
            activity.findViewById(R.id.sliding_menu_backup_layout).performClick();
            // The failed request for the last backup date shows the server error toast.
            App.waitUntil(() -> activity.getString(R.string.server_error_exception_message).equals(ShadowToast.getTextOfLatestToast()));
            // With no answer about earlier backups, restore stays disabled.
            assertFalse(activity.findViewById(R.id.fragment_backup_restore_button).isEnabled());
        } finally {
            System.setProperty(ApiManager.API_URL_PROPERTY, api);
        }
    }

    @Test
    public void noTypeSelectedDisablesSave() throws Exception {
        // All three types are picked before the screen opens, so save starts enabled.
        mPrefs.setBackupSms(true);
        mPrefs.setBackupCallLog(true);
        mPrefs.setBackupContact(true);
        HomeActivity activity = openBackup();
        Button save = (Button) activity.findViewById(R.id.fragment_backup_saving_button);
        assertTrue(save.isEnabled());
        activity.findViewById(R.id.fragment_backup_sms_layout).performClick();
        activity.findViewById(R.id.fragment_backup_call_story_layout).performClick();
        // One picked type is enough to keep save enabled.
        assertTrue(save.isEnabled());
        activity.findViewById(R.id.fragment_backup_contact_layout).performClick();
        assertFalse(save.isEnabled());
        // Unpicking the last type also turns regular backup off, both on the switch and in the
        // prefs.
        assertFalse(((CompoundButton) activity.findViewById(R.id.fragment_backup_activate_backup_switch)).isChecked());
        assertFalse(mPrefs.isRegularBackupActivated());
    }

    @Test
    public void restoreBringsTheRowsBackSkippingThoseThere() throws Exception {
        mPrefs.setBackupSms(true);
        mPrefs.setBackupCallLog(true);
        mPrefs.setBackupContact(true);
        HomeActivity activity = App.startSignedIn();
        // A manual backup is run straight from an intent with the MANUAL type extra, without going
        // through the screen.
        Intent manual = new Intent(mApp, BackupService_.class).putExtra("com.velnebex.smart24.BackupTypeAsString", "MANUAL");
        run(manual);
        // the phone is emptied but for one SMS, one call and one contact
        mApp.getContentResolver().delete(Constants.SMS_PROVIDER, "body = ?", new String[]{"See you"});
        mApp.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "duration = 0", null);
        // The second contact's data rows and raw contact row are both deleted, leaving only the
        // first contact.
        mApp.getContentResolver().delete(Data.CONTENT_URI, "raw_contact_id = 2", null);
        mApp.getContentResolver().delete(RawContacts.CONTENT_URI, "_id = 2", null);
        // Only the "Hello" SMS is left.
        assertEquals(1, count(Constants.SMS_PROVIDER));

        activity.findViewById(R.id.sliding_menu_backup_layout).performClick();
        ShadowLooper.idleMainLooper();
        Button restore = (Button) activity.findViewById(R.id.fragment_backup_restore_button);
        // Restore is enabled now that a backup exists.
        assertTrue(restore.isEnabled());
        restore.performClick();
        ShadowLooper.idleMainLooper();
        waitForDialog(activity.getString(R.string.restore_data_answer)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(App.screen(activity) instanceof ProcessFragment);

        // the app asks to be the default SMS app, and the user agrees on the system's screen, which pauses this one
        waitForDialog(activity.getString(R.string.change_default_sms_app)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The OK tap starts the system's change-default activity for a result, naming this app's
        // package.
        Intent change = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, change.getAction());
        assertEquals(mApp.getPackageName(), change.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The order mirrors the system: the activity pauses, the role changes, the result arrives,
        // then the activity resumes.
        instrumentation.runOnMainSync(() -> instrumentation.callActivityOnPause(activity));
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(mApp.getPackageName());
        shadowOf(activity).receiveResult(change, Activity.RESULT_OK, null);
        instrumentation.runOnMainSync(() -> instrumentation.callActivityOnResume(activity));
        // Only after the role is granted does the app start RestoreService_.
        runService(RestoreService_.class);
        AlertDialog done = waitForDialog(activity.getString(R.string.success_restore));
        // one query and one restore: the question is not asked again, and the result stays
        Thread.sleep(500);
        // Advances the main looper past the sleep, so delayed callbacks that could ask again or
        // close the dialog have run.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(done.isShowing());
        // No second restore may be queued among the services the app started.
        for (Intent next; (next = shadowOf(mApp).getNextStartedService()) != null; ) {
            assertNotEquals(RestoreService_.class.getName(), next.getComponent().getClassName());
        }

        // Each type has two rows again: the restored ones are added and the rows still on the
        // phone are not duplicated.
        assertEquals(2, count(Constants.SMS_PROVIDER));
        assertEquals(2, count(CallLog.Calls.CONTENT_URI));
        assertEquals(2, count(RawContacts.CONTENT_URI));
        // Phone rows are sorted by number, so the last is +380679876543, which sorts after
        // +380671234567; it proves the deleted contact's number came back.
        Cursor bob = mApp.getContentResolver().query(Data.CONTENT_URI, new String[]{"data1"},
                "mimetype = ?", new String[]{Phone.CONTENT_ITEM_TYPE}, "data1");
        assertTrue(bob.moveToLast());
        assertEquals("+380679876543", bob.getString(0));
        bob.close();

        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent back = shadowOf(activity).getNextStartedActivity();
        // Dismissing the result starts an activity that hands the default SMS role back to the
        // package set in setUp.
        assertEquals(MESSAGING, back.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
        assertTrue(App.screen(activity) instanceof BackupFragment);

        // with no backup left in the folder, the restore says it failed and goes back
        for (File bak : backupFolder().listFiles((dir, name) -> name.endsWith(".bak"))) {
            // Deleting every .bak file leaves the restore with nothing to read.
            assertTrue(bak.delete());
        }
        restore(activity);
        // A restore with no backup file ends on the backup error dialog and returns to
        // BackupFragment.
        waitForDialog(activity.getString(R.string.error_backup)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(App.screen(activity) instanceof BackupFragment);

        // a backup of an empty phone restores nothing, and says it is done
        for (Uri uri : new Uri[]{Constants.SMS_PROVIDER, CallLog.Calls.CONTENT_URI, Data.CONTENT_URI, RawContacts.CONTENT_URI}) {
            // Null selections delete every row, so the next manual backup sees an empty phone.
            mApp.getContentResolver().delete(uri, null, null);
        }
        run(manual);
        restore(activity);
        // The restore service is started asynchronously here, and runService would hit null if it
        // ran before the start.
        App.waitUntil(() -> shadowOf(mApp).peekNextStartedService() != null);
        runService(RestoreService_.class);
        waitForDialog(activity.getString(R.string.success_restore)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(App.screen(activity) instanceof BackupFragment);
    }

    @Test
    public void periodicBackupSetsTheAlarmForTheBackupService() throws Exception {
        HomeActivity activity = openBackup();
        activity.findViewById(R.id.fragment_backup_activate_backup_switch).performClick();
        ShadowLooper.idleMainLooper();
        waitForDialog(activity.getString(R.string.activate_regular_backup)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the dialog turns regular backup on in the prefs.
        assertTrue(mPrefs.isRegularBackupActivated());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm wakes the device at the next backup time stored in the prefs.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(mPrefs.getNextBackupTime(), alarm.triggerAtTime);
        // The alarm's pending intent must start BackupService_ with the REGULAR type extra.
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(shadowOf(alarm.operation).isService());
        assertEquals(BackupService_.class.getName(), service.getComponent().getClassName());
        assertEquals("REGULAR", service.getStringExtra("com.velnebex.smart24.BackupTypeAsString"));

        activity.findViewById(R.id.fragment_backup_period_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(App.screen(activity) instanceof PeriodBackupFragment);
        RecyclerView periods = (RecyclerView) activity.findViewById(R.id.fragment_period_backup_recycler_view);
        // The second period row sets interval type 2 and an interval of one week in seconds.
        periods.getChildAt(1).findViewById(R.id.view_backup_layout).performClick();
        assertEquals(2, mPrefs.getBackupTypeInterval());
        assertEquals(7 * 24 * 3600, mPrefs.getBackupInterval(), 1);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back on the backup screen, the interval label reads the weekly period.
        assertEquals(activity.getString(R.string.period_backup_week),
                ((TextView) activity.findViewById(R.id.fragment_backup_interval_text)).getText().toString());

        // the alarm goes off: a regular backup runs and the next one is set a week on
        long before = System.currentTimeMillis();
        // Firing the alarm starts the service from its pending intent, which runService then runs.
        alarms.fireAlarm(alarm);
        runService(BackupService_.class);
        assertEquals(1, backupFolder().list((dir, name) -> name.endsWith(".bak")).length);
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The next alarm is set a week after the fired one, with one second of slack for the time
        // the run took.
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime >= before + 7 * 24 * 3600 * 1000L - 1000);

        // off removes the alarm, and on again sets just one
        activity.findViewById(R.id.fragment_backup_activate_backup_switch).performClick();
        ShadowLooper.idleMainLooper();
        // Switching off cancels the scheduled alarm.
        assertEquals(0, alarms.getScheduledAlarms().size());
        activity.findViewById(R.id.fragment_backup_activate_backup_switch).performClick();
        ShadowLooper.idleMainLooper();
        waitForDialog(activity.getString(R.string.activate_regular_backup)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Switching on again leaves exactly one alarm, not one per activation.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    /**
     * Signs in, opens the backup screen from the sliding menu and checks it is shown.
     */
    private HomeActivity openBackup() throws Exception {
        HomeActivity activity = App.startSignedIn();
        activity.findViewById(R.id.sliding_menu_backup_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(App.screen(activity) instanceof BackupFragment);
        return activity;
    }

    /** Taps restore on the backup screen and confirms it. */
    private void restore(HomeActivity activity) throws Exception {
        activity.findViewById(R.id.fragment_backup_restore_button).performClick();
        ShadowLooper.idleMainLooper();
        waitForDialog(activity.getString(R.string.restore_data_answer)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The confirmed restore moves to ProcessFragment before any service runs.
        assertTrue(App.screen(activity) instanceof ProcessFragment);
    }

    private File backupFolder() {
        // The app writes backups under this folder in its files directory, where the tests list
        // and delete .bak files.
        return new File(mApp.getFilesDir(), "drive/" + Constants.DRIVE_BACKUP_FOLDER);
    }

    /** Runs the next service of the type that the app started, as the system would. */
    private void runService(Class<?> type) throws Exception {
        Intent intent;
        do {
            // Services of other types are skipped and discarded; if none of the wanted type was
            // started, the null intent throws.
            intent = shadowOf(mApp).getNextStartedService();
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        run(intent);
    }

    /** Starts the service with the intent, until it stops itself; then the system destroys it. */
    private void run(Intent intent) throws Exception {
        // The service class comes from the intent's component, so the same method runs backup and
        // restore services.
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        // Creates the service and delivers the intent with start id 1, as one start by the system
        // would.
        ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        // The service works in the background, so the test waits until it has called stopSelf
        // before destroying it.
        App.waitUntil(() -> shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }

    private AlertDialog waitForDialog(String text) throws Exception {
        AlertDialog[] found = new AlertDialog[1];
        // Checks every shown dialog on each poll and keeps the last AlertDialog whose views
        // contain the exact text.
        App.waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                List<String> texts = new ArrayList<>();
                if (dialog.isShowing() && dialog instanceof AlertDialog) {
                    // Only showing AlertDialogs have their texts gathered, so a closed dialog with
                    // the same text never matches.
                    App.texts(dialog.getWindow().getDecorView(), texts);
                }
                if (texts.contains(text)) {
                    found[0] = (AlertDialog) dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private int count(Uri uri) {
        // A null projection and selection count every row the provider returns for the URI.
        Cursor c = mApp.getContentResolver().query(uri, null, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    private void sms(String address, long date, String body) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("date", date);
        // Type 1 is the inbox type in the Telephony SMS columns, and every seeded message is
        // marked read.
        values.put("type", 1);
        values.put("read", 1);
        values.put("body", body);
        mApp.getContentResolver().insert(Constants.SMS_PROVIDER, values);
    }

    private void call(String number, long date, long duration) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, duration);
        // Every seeded call is an incoming one.
        values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        mApp.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    private void contact(String name, String number) {
        // An empty raw contact row is inserted first, and its id from the returned URI ties the
        // data rows to it.
        long id = ContentUris.parseId(mApp.getContentResolver().insert(RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, id);
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.DISPLAY_NAME, name);
        mApp.getContentResolver().insert(Data.CONTENT_URI, values);
        // The same values are reused for the phone row: the contract's display name and number
        // keys both map to data1, so the number replaces the name there.
        values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        values.put(Phone.NUMBER, number);
        values.put(Phone.TYPE, Phone.TYPE_MOBILE);
        mApp.getContentResolver().insert(Data.CONTENT_URI, values);
    }

    /**
     * The phone's SMS, call-log and contacts providers, as far as the app uses them: SQLite tables
     * sms, calls, raw_contacts and data, with the contacts, data and phone_lookup views of the
     * contacts provider.
     */
    public static class PhoneProvider extends ContentProvider {
        /**
         * Subquery giving each structured-name row's raw contact id as contact_id and its data1 as
         * display_name; each raw contact is treated as its own contact.
         */
        private static final String NAMES = "(SELECT raw_contact_id AS contact_id, data1 AS display_name FROM data WHERE mimetype = '"
                + StructuredName.CONTENT_ITEM_TYPE + "')";
        /**
         * In-memory database, so each provider instance starts empty.
         */
        private SQLiteDatabase mDb;

        @Override
        public boolean onCreate() {
            mDb = SQLiteDatabase.create(null);
            mDb.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, person INTEGER, date INTEGER,"
                    + " date_sent INTEGER, read INTEGER, status INTEGER, type INTEGER, protocol INTEGER, body TEXT, service_center TEXT)");
            mDb.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, date INTEGER, duration INTEGER)");
            mDb.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_type TEXT, account_name TEXT)");
            mDb.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 INTEGER)");
            // Contacts are derived from name rows, so a contact exists only once it has a name
            // row.
            mDb.execSQL("CREATE VIEW contacts AS SELECT contact_id AS _id, display_name FROM " + NAMES);
            // Every data row gets its contact id and the contact's name joined in; rows without a
            // name row get a null display_name.
            mDb.execSQL("CREATE VIEW data_view AS SELECT d.*, d.raw_contact_id AS contact_id, n.display_name FROM data d LEFT JOIN "
                    + NAMES + " n ON n.contact_id = d.raw_contact_id");
            return true;
        }

        private static String table(Uri uri) {
            // Under the sms authority only the root and the inbox path map to the sms table; any
            // other path yields null, on which delete returns 0.
            if (uri.getAuthority().equals("sms")) {
                return uri.getPathSegments().isEmpty() || uri.getPathSegments().get(0).equals("inbox") ? "sms" : null;
            }
            // For the other authorities the first path segment names the table, such as calls,
            // raw_contacts or data.
            return uri.getPathSegments().get(0);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String table = table(uri);
            // A phone lookup matches the URI's last segment exactly against phone numbers in data1
            // and returns the contact id and name.
            if ("phone_lookup".equals(table)) {
                return mDb.rawQuery("SELECT contact_id AS _id, display_name FROM data_view WHERE mimetype = ? AND data1 = ?",
                        new String[]{Phone.CONTENT_ITEM_TYPE, uri.getLastPathSegment()});
            }
            // Reads of data go to data_view, so callers also get contact_id and display_name.
            return mDb.query("data".equals(table) ? "data_view" : table, projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = mDb.insert(table(uri), "_id", values);
            // A failed insert returns -1, which is answered with null instead of a URI.
            return id < 0 ? null : ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            String table = table(uri);
            return table == null ? 0 : mDb.delete(table, selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return mDb.update(table(uri), values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
