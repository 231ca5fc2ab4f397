/*
 * Robolectric tests of the utility screen, which downloads or launches the remote-support app, and
 * of the toolbar's device-protection item. utility() signs in and opens the screen from the
 * sliding menu. ok() presses the positive button of the InformationDialog that dialog() returns
 * for a message, then runs the main looper so the click's work is done before any assertion.
 * Installed packages, download requests, completion broadcasts, started activities and the active
 * device admin are all set up or read through Robolectric shadows.
 */
package com.velnebex.smart24.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.velnebex.smart24.App;
import com.velnebex.smart24.R;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.dialog.InformationDialog;
import com.velnebex.smart24.ui.fragment.UtilityFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.velnebex.smart24.ui.ContentScreens.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TeamViewer QuickSupport and device protection. */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
    /**
     * Package made to look installed with a launchable activity in installedTeamViewerIsLaunched.
     */
    private static final String TEAMVIEWER = "com.teamviewer.quicksupport.market";
    /**
     * Receiver that the add-admin request must name, and the one made active for the protected
     * case.
     */
    private static final ComponentName ADMIN = new ComponentName("com.google.android.gms",
            "com.google.android.gms.mdm.receivers.MdmDeviceAdminReceiver");

    @Test
    public void teamViewerDownloadedWithTheBrandAddonThenInstalled() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission lets the download go ahead, and the manufacturer is set because it
        // appears in the file name of the add-on in the second request.
        ShadowBuild.setManufacturer("samsung");
        HomeActivity activity = utility();
        Button button = (Button) activity.findViewById(R.id.fragment_utility_button);
        assertEquals(activity.getString(R.string.download_utility), button.getText().toString());

        button.performClick();
        ShadowLooper.idleMainLooper();
        ok(dialog(activity, activity.getString(R.string.team_viewer_install_tip)));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) application.getSystemService(Context.DOWNLOAD_SERVICE));
        // Confirming queues two requests, the app first and its add-on second, and leaves the
        // button disabled.
        assertEquals(2, downloads.getRequestCount());
        assertEquals("https://downloads.example/pub/files/QuickSupport.apk", shadowOf(downloads.getRequest(0)).getUri().toString());
        assertEquals("http://files.example/pub/files/com.teamviewer.quicksupport.addon.samsung.apk",
                shadowOf(downloads.getRequest(1)).getUri().toString());
        assertFalse(button.isEnabled());

        // Drains the activities started so far, so the one read after the broadcast is what the
        // completion starts.
        while (shadowOf(application).getNextStartedActivity() != null) {
            // only what the finished download starts
        }
        // Download ids follow request order here: id 0 is the app's first download, and its
        // completion must open the package installer on its apk.
        application.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString().endsWith("/QuickSupport.apk"));

        // opened again and confirmed again, a finished download opens the installer once
        activity.findViewById(R.id.sliding_menu_utility_layout).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.fragment_utility_button).performClick();
        ShadowLooper.idleMainLooper();
        ok(dialog(activity, activity.getString(R.string.team_viewer_install_tip)));
        // Reopening and confirming again queues two more, four in total; id 2, the third request,
        // is the app's second download.
        assertEquals(4, downloads.getRequestCount());
        application.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 2L));
        ShadowLooper.idleMainLooper();
        assertEquals(Intent.ACTION_VIEW, shadowOf(application).getNextStartedActivity().getAction());
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void installedTeamViewerIsLaunched() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        PackageManager packageManager = application.getPackageManager();
        PackageInfo teamViewer = new PackageInfo();
        teamViewer.packageName = TEAMVIEWER;
        shadowOf(packageManager).installPackage(teamViewer);
        ComponentName main = new ComponentName(TEAMVIEWER, TEAMVIEWER + ".Main");
        // The package, activity and launcher filter together make the package look installed with
        // a launchable Main activity.
        shadowOf(packageManager).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packageManager).addIntentFilterForActivity(main, launcher);
        HomeActivity activity = utility();
        Button button = (Button) activity.findViewById(R.id.fragment_utility_button);
        // An installed package switches the button to the start label, and confirming the run tip
        // must start that Main activity.
        assertEquals(activity.getString(R.string.start_utility), button.getText().toString());

        button.performClick();
        ShadowLooper.idleMainLooper();
        ok(dialog(activity, activity.getString(R.string.team_viewer_run_tip)));
        assertEquals(main, shadowOf(application).getNextStartedActivity().getComponent());
    }

    @Test
    public void deviceProtectionAsksForTheDeviceManager() throws Exception {
        HomeActivity activity = App.startSignedIn();
        security(activity);
        ok(dialog(activity, activity.getString(R.string.your_device_not_protected)));
        // With no active admin, confirming the not-protected dialog requests the add-device-admin
        // screen for ADMIN; a RESULT_OK fed back must toast the congratulation string.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(ADMIN, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(activity.getString(R.string.congrats_device_admin_active), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activeDeviceProtectionSaysProtected() throws Exception {
        // Making ADMIN active first turns the same item into the protected dialog, which the test
        // only looks up.
        shadowOf((DevicePolicyManager) RuntimeEnvironment.getApplication().getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(ADMIN);
        HomeActivity activity = App.startSignedIn();
        security(activity);
        dialog(activity, activity.getString(R.string.your_device_protected));
    }

    /** The toolbar's security item. */
    private static void security(HomeActivity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar_home)).getMenu().performIdentifierAction(R.id.menu_main_toolbar_security, 0);
        // Runs the work queued on the main looper so the menu action is done before the caller
        // looks for a dialog.
        ShadowLooper.idleMainLooper();
    }

    private static HomeActivity utility() throws Exception {
        HomeActivity activity = App.startSignedIn();
        activity.findViewById(R.id.sliding_menu_utility_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(App.screen(activity) instanceof UtilityFragment);
        return activity;
    }

    private static void ok(InformationDialog dialog) {
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
