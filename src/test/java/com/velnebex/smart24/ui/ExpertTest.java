/*
 * Robolectric tests of the ways to reach an expert: chat, video stream, phone call and SIP call,
 * offered on the home, news, news detail and client service screens. signedIn grants audio, camera
 * and SIP permissions before App.startSignedIn. offers taps each of the four choices on a screen,
 * checks where it leads and returns to the same screen. The SIP test adds a proximity sensor to
 * the SensorManager and reads the AudioManager to follow the call panel's speaker, mute and screen
 * cover. The phone tests grant or deny CALL_PHONE before callAndConfirm and then look at the
 * activity or toast that followed.
 */
package com.velnebex.smart24.ui;

import android.Manifest;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.velnebex.smart24.ApiServer;
import com.velnebex.smart24.App;
import com.velnebex.smart24.R;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.dialog.InformationDialog;
import com.velnebex.smart24.ui.fragment.ChatFragment;
import com.velnebex.smart24.ui.fragment.ClientServiceFragment;
import com.velnebex.smart24.ui.fragment.NewsDetailedFragment;
import com.velnebex.smart24.ui.fragment.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.velnebex.smart24.ui.ContentScreens.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The choice of contact, video stream, SIP call, phone call. */
@RunWith(RobolectricTestRunner.class)
public class ExpertTest {
    /**
     * Compared as is with both the confirmation text and the tel: URI of the call intent.
     */
    private static final String NUMBER = "0–800–555–010";
    /**
     * The order is the order offers taps them; SIP comes last, after the chat-based choices have
     * returned to the host screen.
     */
    private static final int[] CHOICES = {R.id.dialog_expert_type_imageView_chat, R.id.dialog_expert_type_textView_stream,
            R.id.dialog_expert_type_imageView_call, R.id.dialog_expert_type_textView_sip};

    @Test
    public void everyScreenOffersChatStreamCallAndSip() throws Exception {
        HomeActivity activity = signedIn();
        // References are kept so the sensor check at the end can test each screen after it has
        // been left.
        Fragment home = App.screen(activity);
        // Opener 0: on home the four choices are on the screen itself.
        offers(activity, 0);

        activity.findViewById(R.id.sliding_menu_himself_layout).performClick();
        App.waitUntil(() -> activity.findViewById(R.id.view_news_layout) != null);
        Fragment news = App.screen(activity);
        assertTrue(news instanceof NewsFragment);
        // On the news screen the chat icon has to be tapped before each choice is reachable.
        offers(activity, R.id.fragment_chat_imageView_chat);

        activity.findViewById(R.id.view_news_layout).performClick();
        ShadowLooper.idleMainLooper();
        Fragment detail = App.screen(activity);
        assertTrue(detail instanceof NewsDetailedFragment);
        offers(activity, R.id.fragment_news_detailed_new_dialog_button);

        activity.findViewById(R.id.sliding_menu_services_layout).performClick();
        // The services list needs its rows before one can be tapped to open ClientServiceFragment.
        App.waitUntil(() -> activity.findViewById(R.id.view_allservice_foreground_layout) != null);
        activity.findViewById(R.id.view_allservice_foreground_layout).performClick();
        ShadowLooper.idleMainLooper();
        Fragment services = App.screen(activity);
        assertTrue(services instanceof ClientServiceFragment);
        offers(activity, R.id.fragment_clien_service_new_chat_image);

        // the screens left behind no longer listen to the proximity sensor
        activity.findViewById(R.id.sliding_menu_himself_layout).performClick();
        App.waitUntil(() -> activity.findViewById(R.id.view_news_layout) != null);
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        for (Fragment left : new Fragment[]{home, news, detail, services}) {
            // Each screen is cast to SensorEventListener, so each must implement it. None may
            // still be registered once the activity has moved on.
            assertFalse(left.toString(), shadowOf(sensors).hasListener((SensorEventListener) left));
        }
    }

    @Test
    public void sipCallPanelSpeakerMuteCoverAndHangUp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        // The proximity sensor is added before the activity starts, so the screens find it when
        // they register.
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensors).addSensor(proximity);
        AudioManager audio = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
        HomeActivity activity = signedIn();
        View home = App.screen(activity).getView();

        home.findViewById(R.id.dialog_expert_type_textView_sip).performClick();
        // Read right after the tap, before the looper runs, so the connecting text is set at once.
        assertEquals(activity.getString(R.string.connection_sip), text(home, R.id.fragment_sip_textView_connection));
        // A second of looper time lets the delayed panel and its hang-up button appear.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_sip_layout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_chat_imageView_cancel_call_sip).getVisibility());
        assertEquals(activity.getString(R.string.sip_speaker), text(home, R.id.fragment_sip_textView_dynamic));

        home.findViewById(R.id.fragment_sip_imageView_dynamic).performClick();
        // Turning the speaker on goes through the system AudioManager, not just the icon.
        assertTrue(audio.isSpeakerphoneOn());
        // getCreatedFromResId tells which drawable resource the icon was set from, here the
        // checked speaker icon.
        assertEquals(R.drawable.ic_dynamic_stream_checked, icon(home, R.id.fragment_sip_imageView_dynamic));
        home.findViewById(R.id.fragment_sip_imageView_without_sound_stream).performClick();
        assertEquals(R.drawable.ic_without_sound_stream_checked, icon(home, R.id.fragment_sip_imageView_without_sound_stream));
        // A reading of 0 from the proximity sensor puts up the black cover during the call.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0}).build());
        assertEquals(View.VISIBLE, home.findViewById(R.id.black_cover).getVisibility());

        home.findViewById(R.id.fragment_chat_imageView_cancel_call_sip).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.fragment_sip_layout).getVisibility());
        // Hanging up also turns the speaker back off.
        assertFalse(audio.isSpeakerphoneOn());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0}).build());
        // After hang-up the same reading leaves the cover hidden, so the sensor no longer acts.
        assertEquals(View.GONE, home.findViewById(R.id.black_cover).getVisibility());

        // from the chat's phone item (on a device with SIP), after a pause and resume (a permission prompt, the screen off)
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SIP, true);
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SIP_VOIP, true);
        home.findViewById(R.id.dialog_expert_type_textView_chat).performClick();
        ShadowLooper.idleMainLooper();
        View chat = App.screen(activity).getView();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause and resume run together on the main thread, as a permission prompt or turning the
        // screen off would cause.
        instrumentation.runOnMainSync(() -> {
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnResume(activity);
        });
        ((Toolbar) chat.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_main_toolbar_phone, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0}).build());
        // The cover still works after the resume, so the sensor is listened to again once the
        // activity comes back.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.black_cover).getVisibility());
    }

    @Test
    public void streamFromTheChatSendsStartStreamAndAsksToGoOn() throws Exception {
        HomeActivity activity = signedIn();
        App.screen(activity).getView().findViewById(R.id.dialog_expert_type_textView_chat).performClick();
        ShadowLooper.idleMainLooper();
        View chat = App.screen(activity).getView();
        ((Toolbar) chat.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_main_toolbar_videocam, 0);
        ShadowLooper.idleMainLooper();
        // The stream layout shows at once, and the wait below checks that a "Start stream" message
        // reached the server.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.fragment_chat_layout_stream).getVisibility());
        // A plain substring match on the server's JSON text, so it depends on the key and value
        // being written with that exact spacing.
        App.waitUntil(() -> ApiServer.admin("GET", "_admin/state", "uid=demo0001").contains("\"text\": \"Start stream\""));

        chat.findViewById(R.id.fragment_chat_imageView_video_stream).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the stream icon hides the stream layout and opens a question about going on in
        // the chat.
        assertEquals(View.GONE, chat.findViewById(R.id.fragment_chat_layout_stream).getVisibility());
        TextView question = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.cancel_stream_want_chat), question.getText().toString());
    }

    @Test
    public void phoneCallToTheSupportNumber() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        HomeActivity activity = callAndConfirm();
        // ACTION_CALL dials directly, which is why CALL_PHONE was granted first.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + NUMBER, call.getDataString());
    }

    @Test
    public void phoneCallRefusedSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        HomeActivity activity = callAndConfirm();
        assertEquals(activity.getString(R.string.no_called_permissions), ShadowToast.getTextOfLatestToast());
        // When the permission is refused only the toast appears and no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The call choice on Home, and OK on the confirmation. */
    private static HomeActivity callAndConfirm() throws Exception {
        HomeActivity activity = signedIn();
        App.screen(activity).getView().findViewById(R.id.dialog_expert_type_textView_call).performClick();
        ShadowLooper.idleMainLooper();
        // The confirmation is found by its message, with NUMBER filled into dialog_call_text.
        InformationDialog confirm = dialog(activity, activity.getString(R.string.dialog_call_text, NUMBER));
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int icon(View root, int id) {
        // getCreatedFromResId gives the drawable's resource id, so icons compare as R.drawable
        // values.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Each choice of the screen (behind the opener, if any) leads to its way of contact; then back. */
    private static void offers(HomeActivity activity, int opener) throws Exception {
        Fragment host = App.screen(activity);
        for (int choice : CHOICES) {
            if (opener != 0) {
                // The opener is tapped again before every choice, so each choice starts from an
                // open chooser.
                host.getView().findViewById(opener).performClick();
                ShadowLooper.idleMainLooper();
            }
            host.getView().findViewById(choice).performClick();
            ShadowLooper.idleMainLooper();
            if (choice == R.id.dialog_expert_type_imageView_call) {
                // The confirmation is dismissed, not accepted, so no call is started.
                dialog(activity, activity.getString(R.string.dialog_call_text, NUMBER)).dismiss();
            } else if (choice == R.id.dialog_expert_type_textView_sip) {
                assertEquals(View.VISIBLE, host.getView().findViewById(R.id.fragment_sip_layout).getVisibility());
                // a second call (the panel lets the tap through), then hang-up: no call timer ticks on
                host.getView().findViewById(choice).performClick();
                ShadowLooper.idleMainLooper();
                host.getView().findViewById(R.id.fragment_chat_imageView_cancel_call_sip).performClick();
                assertEquals(View.GONE, host.getView().findViewById(R.id.fragment_sip_layout).getVisibility());
                // The status text is read right after hang-up and again after 1.5 s of real time
                // plus an idle; a running timer would have changed it.
                String status = text(host.getView(), R.id.fragment_sip_textView_connection);
                Thread.sleep(1500);
                ShadowLooper.idleMainLooper();
                assertEquals(status, text(host.getView(), R.id.fragment_sip_textView_connection));
            } else {
                // Chat and stream both open ChatFragment; only stream shows the stream layout.
                Fragment chat = App.screen(activity);
                assertTrue(chat instanceof ChatFragment);
                boolean stream = choice == R.id.dialog_expert_type_textView_stream;
                assertEquals(stream ? View.VISIBLE : View.GONE, chat.getView().findViewById(R.id.fragment_chat_layout_stream).getVisibility());
                activity.onBackPressed();
                ShadowLooper.idleMainLooper();
                // assertSame requires back to return to the very same fragment instance, not a new
                // one.
                assertSame(host, App.screen(activity));
            }
        }
    }

    private static HomeActivity signedIn() throws Exception {
        // The permissions are granted before the activity starts, so the screens find them already
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.USE_SIP);
        return App.startSignedIn();
    }
}
