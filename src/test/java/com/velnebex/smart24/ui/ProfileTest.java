/*
 * Drives the profile screen of a signed-in user through four tests: personal data and active
 * services with a copied serial key; a prepaid card that adds a service; the notification list
 * with its unread badge, reading, deleting and undo; and the programs recommended for a service,
 * through to their downloads. Each test first calls profile(), which fills mActivity and mScreen.
 * After any navigation, views are fetched again from the fragment now shown. Steps run with the
 * server frozen sit in try/finally, so the server is unfrozen even when an assertion fails.
 */
package com.velnebex.smart24.ui;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.velnebex.smart24.ApiServer;
import com.velnebex.smart24.App;
import com.velnebex.smart24.R;
import com.velnebex.smart24.model.api.Service;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.fragment.NotificationFragment;
import com.velnebex.smart24.ui.fragment.ProfileFragment;
import com.velnebex.smart24.ui.fragment.ProgramDetailedFragment;
import com.velnebex.smart24.ui.fragment.ProgramListFragment;
import com.velnebex.smart24.ui.fragment.ServicesFragment;
import com.velnebex.smart24.ui.views.ActiveServiceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.velnebex.smart24.ui.ContentScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile, a prepaid card from the profile, notifications, recommended programs. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Set by profile() and shared by the steps of one test; every test calls profile() before
     * touching either field.
     */
    private HomeActivity mActivity;
    private View mScreen;

    /** Signs in, opens the profile and waits for its services: the demo's tariff, then its programs. */
    private RecyclerView profile(int services) throws Exception {
        mActivity = App.startSignedIn();
        mScreen = open(mActivity, R.id.sliding_menu_profile_layout, ProfileFragment.class).getView();
        pass(600);
        // services is the row count expected now; every test passes 2, and
        // prepaidCardFromTheProfile checks for 3 itself after activating a card.
        return list(mScreen, R.id.contentView, services);
    }

    @Test
    public void profileShowsTheUserServicesAndCopiesASerialKey() throws Exception {
        RecyclerView services = profile(2);
        assertEquals("Иван", text(mScreen, R.id.fragment_profile_name_text));
        assertEquals("Петренко", text(mScreen, R.id.fragment_profile_surname_text));
        assertEquals("+380501112233", text(mScreen, R.id.fragment_profile_phone_text));
        assertNotNull(((ImageView) mScreen.findViewById(R.id.fragment_profile_add_photo)).getDrawable());
        assertEquals(mActivity.getString(R.string.your_active_services), text(mScreen, R.id.fragment_profile_header_services_text));
        assertEquals("Помощь эксперта на месяц", text(row(services, 0), R.id.view_active_service_name));
        // Only the prefix is compared, so the check does not depend on the expiry date that
        // follows it.
        assertTrue(text(row(services, 0), R.id.view_active_service_description).startsWith("Действует до "));
        // the row reused for a service with no expiry shows no date
        Service noExpiry = new Service();
        // A Service given only a name has no expiry set, and the view must show an empty
        // description for it.
        noExpiry.setName("Без срока");
        // Row 0 is rebound in place, so the check also covers clearing the date left from its
        // earlier binding.
        ActiveServiceView reused = (ActiveServiceView) row(services, 0);
        reused.setService(noExpiry);
        assertEquals("", text(reused, R.id.view_active_service_description));
        View antivirus = row(services, 1);
        assertEquals("Антивирус", text(antivirus, R.id.view_active_service_name));

        // Serial keys are child views of the row's serial_keys container; child 0 holds the one
        // key checked here.
        View key = ((ViewGroup) antivirus.findViewById(R.id.view_active_service_serial_keys)).getChildAt(0);
        assertEquals("AVX7-K2MQ-XDTR-PWNE", text(key, R.id.view_serial_keys_key));
        // The copy tap must both put the key on the system clipboard and show the copy toast,
        // checked in that order below.
        key.findViewById(R.id.view_serial_keys_copy_image).performClick();
        ClipboardManager clipboard = mActivity.getSystemService(ClipboardManager.class);
        assertEquals("AVX7-K2MQ-XDTR-PWNE", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(mActivity.getString(R.string.text_copy_to_buffer), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void prepaidCardFromTheProfile() throws Exception {
        profile(2);
        mScreen.findViewById(R.id.fragment_profile_active_service_card_layout).performClick();
        // Idling the main looper lets the dialog appear before ShadowDialog.getLatestDialog()
        // reads it.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        EditText code = (EditText) dialog.findViewById(R.id.dialog_active_card_cod_edit_text);
        // OK with an empty code must keep the dialog open and set activation_error on the field.
        ok.performClick();
        // String.valueOf turns a missing error into the text "null", so that case fails the
        // comparison instead of throwing.
        assertEquals(mActivity.getString(R.string.activation_error), String.valueOf(code.getError()));
        assertTrue(dialog.isShowing());

        // An accepted code leads to the success toast; the test waits for it, pauses, then expects
        // a third service row.
        code.setText("CARD-3333-4444");
        ok.performClick();
        App.waitUntil(() -> mActivity.getString(R.string.success_activate_dialog).equals(ShadowToast.getTextOfLatestToast()));
        pass(600);
        // The new service is read at index 2, after the two services that were already listed.
        RecyclerView services = list(mScreen, R.id.contentView, 3);
        View vpn = row(services, 2);
        assertEquals("VPN", text(vpn, R.id.view_active_service_name));
        View key = ((ViewGroup) vpn.findViewById(R.id.view_active_service_serial_keys)).getChildAt(0);
        assertEquals("VPNA-QWER-TYUI-OPAS", text(key, R.id.view_serial_keys_key));
    }

    @Test
    public void notificationsWithUnreadBadgeOpenAndSwipeToDeleteWithUndo() throws Exception {
        profile(2);
        // The first live load shows two notifications.
        list(mScreen, R.id.fragment_profile_notifications_view, 2);
        // the cached notifications show while the stand-in does not answer, with the news never opened
        ApiServer.freeze(true);
        // cached keeps the adapter bound while frozen, so the test can later wait for the live
        // load to replace it.
        RecyclerView.Adapter<?> cached;
        try {
            // Switching to services and back creates a new profile screen, which shows its
            // notifications while the server is frozen.
            open(mActivity, R.id.sliding_menu_services_layout, ServicesFragment.class);
            mScreen = open(mActivity, R.id.sliding_menu_profile_layout, ProfileFragment.class).getView();
            cached = list(mScreen, R.id.fragment_profile_notifications_view, 2).getAdapter();
        } finally {
            ApiServer.freeze(false);
        }
        // reopened pins the current screen for the lambda, which would otherwise read the mScreen
        // field each time it runs.
        View reopened = mScreen;
        // A different adapter instance means the live response has been bound, so the badge and
        // rows checked below reflect it.
        App.waitUntil(() -> ((RecyclerView) reopened.findViewById(R.id.fragment_profile_notifications_view)).getAdapter() != cached);
        RecyclerView notes = list(mScreen, R.id.fragment_profile_notifications_view, 2);
        // The inbox badge holds the unread count, 2 before any note is opened.
        assertEquals("2", text(mScreen, R.id.fragment_profile_inbox_text));
        assertEquals("Новые тарифы", text(row(notes, 0), R.id.view_notification_title_text));
        assertEquals("Добро пожаловать", text(row(notes, 1), R.id.view_notification_title_text));
        ImageView unread = (ImageView) row(notes, 0).findViewById(R.id.view_notification_new_image);
        // Unread is checked as a set drawable, a nonzero laid-out width and being shown, so a
        // hidden or zero-sized image fails.
        assertTrue(unread.getDrawable() != null && unread.getWidth() > 0 && unread.isShown());

        // Opening the first note and going back must lower the badge from 2 to 1; that change is
        // waited for, not asserted at once.
        row(notes, 0).findViewById(R.id.view_notification_swipe_layout).performClick();
        View note = await(mActivity, NotificationFragment.class).getView();
        assertEquals("Новые тарифы", text(note, R.id.fragment_notification_title_text));
        assertEquals("Подписка на год дешевле на 25%.", text(note, R.id.fragment_notification_description_text));
        mActivity.onBackPressed();
        View profile = await(mActivity, ProfileFragment.class).getView();
        App.waitUntil(() -> "1".equals(text(profile, R.id.fragment_profile_inbox_text)));

        notes = list(profile, R.id.fragment_profile_notifications_view, 2);
        SwipeLayout swipe = (SwipeLayout) row(notes, 0).findViewById(R.id.view_notification_swipe_layout);
        // open(false) opens the swipe without animation, so its status is Open at once and
        // bottom_wrapper can be clicked.
        swipe.open(false);
        assertEquals(SwipeLayout.Status.Open, swipe.getOpenStatus());
        // The delete drops the count to 1 at once; after the looper runs, the snackbar's undo
        // action restores the note at row 0.
        swipe.findViewById(R.id.bottom_wrapper).performClick();
        assertEquals(1, notes.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        profile.findViewById(R.id.snackbar_action).performClick();
        assertEquals(2, notes.getAdapter().getItemCount());
        assertEquals("Новые тарифы", text(row(notes, 0), R.id.view_notification_title_text));
        // Two taps on row 0 delete both notes, since after the first one the remaining note
        // becomes row 0; with none left the badge is GONE.
        row(notes, 0).findViewById(R.id.bottom_wrapper).performClick();
        row(notes, 0).findViewById(R.id.bottom_wrapper).performClick();
        assertEquals(0, notes.getAdapter().getItemCount());
        assertEquals(View.GONE, profile.findViewById(R.id.fragment_profile_inbox_text).getVisibility());
    }

    @Test
    public void recommendedProgramsByCategorySelectedAndDownloaded() throws Exception {
        // Tapping the foreground of the first service row opens its program list of three rows,
        // where rows 0 and 1 each start a category.
        row(profile(2), 0).findViewById(R.id.view_active_service_foreground_layout).performClick();
        View screen = await(mActivity, ProgramListFragment.class).getView();
        RecyclerView programs = list(screen, R.id.fragment_program_list_recycler_view, 3);
        assertEquals("Безопасность", text(row(programs, 0), R.id.view_program_category_name_text));
        assertEquals("Антивирус", text(row(programs, 0), R.id.view_program_name_text));
        assertEquals("Утилиты", text(row(programs, 1), R.id.view_program_category_name_text));
        Button setup = (Button) screen.findViewById(R.id.fragment_program_list_setup_button);
        // Setup stays disabled with nothing ticked. Ticking row 1 enables it, and select-all on
        // row 0 then selects all three programs, as the three requests below show.
        assertFalse(setup.isEnabled());
        row(programs, 1).findViewById(R.id.view_program_selected_image).performClick();
        assertTrue(setup.isEnabled());
        row(programs, 0).findViewById(R.id.view_program_select_all_text).performClick();

        // the system asks for the storage, and the user allows it
        setup.performClick();
        // The tap only asks for storage permission. The test grants it on the shadow application
        // and passes the recorded request code back through onRequestPermissionsResult, after
        // which the downloads are counted.
        ShadowActivity.PermissionsRequest asked = shadowOf(mActivity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mActivity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        DownloadManager downloads = mActivity.getSystemService(DownloadManager.class);
        // One request per selected program, 3 in all; request 2 is the last and points at
        // files/files.apk under the server base.
        assertEquals(3, shadowOf(downloads).getRequestCount());
        assertEquals(ApiServer.start() + "files/files.apk", shadowOf(shadowOf(downloads).getRequest(2)).getUri().toString());
        // a second tap downloads again, and a finished download opens the installer once
        setup.performClick();
        // No permission step comes this time, and the second tap adds three more requests: 3 + 3 =
        // 6.
        assertEquals(6, shadowOf(downloads).getRequestCount());
        // what the taps started is passed over: only what the finished download starts counts
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // A completion broadcast for download id 0, handled once the looper is idled, must start
        // one ACTION_VIEW activity and no second one.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        ShadowLooper.idleMainLooper();
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Tapping a program's foreground opens its detail, whose toolbar title is the program's
        // category.
        row(programs, 2).findViewById(R.id.view_program_foreground_layout).performClick();
        View detail = await(mActivity, ProgramDetailedFragment.class).getView();
        assertEquals("Файловый менеджер", text(detail, R.id.fragment_program_detailed_name_text));
        assertEquals("Файлы и папки телефона.", text(detail, R.id.fragment_program_detailed_description_text));
        assertEquals("Утилиты", text(detail, R.id.toolbar_title_text_view));

        // back on the list, nothing is ticked and the select-all row says what a tap does
        mActivity.onBackPressed();
        screen = await(mActivity, ProgramListFragment.class).getView();
        programs = list(screen, R.id.fragment_program_list_recycler_view, 3);
        setup = (Button) screen.findViewById(R.id.fragment_program_list_setup_button);
        // The rebuilt list keeps no selection, so setup is disabled again.
        assertFalse(setup.isEnabled());
        TextView all = (TextView) row(programs, 0).findViewById(R.id.view_program_select_all_text);
        all.performClick();
        assertTrue(setup.isEnabled());
        // The select-all label reads remove_all once all programs are ticked, and select_all again
        // after one is unticked.
        assertEquals(mActivity.getString(R.string.remove_all), all.getText().toString());
        row(programs, 1).findViewById(R.id.view_program_selected_image).performClick();
        assertEquals(mActivity.getString(R.string.select_all), all.getText().toString());
    }
}
