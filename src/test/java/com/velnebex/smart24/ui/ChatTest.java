/*
 * Robolectric tests drive HomeActivity through the chat screen and check each result in two
 * places: on screen, and in the demo account's state read through ApiServer's admin calls
 * (dialogs, messages, grade, opinion, closed_by and a poll counter). The send helper types into
 * the input, taps send and waits through delivered until no row shows a progress view. The shown
 * helper idles the main looper and then collects the texts of the message list. Tests that need
 * the expert's side start ChatUpdateService from the intent the app already started. They then
 * advance the main looper in 2-second steps so its polling runs. Every test calls
 * App.startSignedIn first, and a chat must be opened before anything is sent.
 */
package com.velnebex.smart24.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.otto.Bus;
import com.velnebex.smart24.ApiServer;
import com.velnebex.smart24.App;
import com.velnebex.smart24.R;
import com.velnebex.smart24.SmartApplication;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.events.DialogEvents;
import com.velnebex.smart24.interfaces.OnDialogResult;
import com.velnebex.smart24.service.ChatUpdateService;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.activity.HomeActivity_;
import com.velnebex.smart24.ui.dialog.InformationDialog;
import com.velnebex.smart24.ui.fragment.ChatFragment;
import com.velnebex.smart24.ui.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat, closing and rating, the expert's replies (ChatUpdateService), against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void firstMessageOpensADialogLaterOnesGoIntoItAndTheHistoryComesBack() throws Exception {
        // the database an older version of the app left: its tables are made anew
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("smart24.db"), null);
        // Both tables hold only an _id column, so the app cannot use them as they are and has to
        // build its own schema over them.
        old.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY)");
        old.execSQL("CREATE TABLE dialog (_id INTEGER PRIMARY KEY)");
        // The version is written into the file so the app meets an existing database with this
        // version number when it opens smart24.db.
        old.setVersion(4);
        // Closed before the app starts, so the app opens the file itself rather than sharing this
        // handle.
        old.close();
        HomeActivity activity = App.startSignedIn();
        openChat(activity);
        send(activity, "My phone does not ring");
        assertEquals(Arrays.asList("My phone does not ring"), sent());
        // Kept so the second send can be checked against the same server dialog id.
        long id = dialog().get("id").getAsLong();

        send(activity, "Since yesterday");
        // A second message that opened a new dialog would make this 2.
        assertEquals(1, dialogs().size());
        assertEquals(id, dialog().get("id").getAsLong());
        assertEquals(Arrays.asList("My phone does not ring", "Since yesterday"), sent());

        // Back leaves the chat for HomeFragment, so reopening it builds a new message list.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(App.screen(activity) instanceof HomeFragment);
        openChat(activity);
        // Read after reopening, so both texts must come from the restored history and not from the
        // list the sends filled.
        List<String> texts = shown(activity);
        assertTrue(texts.toString(), texts.contains("My phone does not ring") && texts.contains("Since yesterday"));
    }

    @Test
    public void aMessageThatGetsNoAnswerIsNotDeliveredAndKeepsTodaysDate() throws Exception {
        HomeActivity activity = App.startSignedIn();
        openChat(activity);
        send(activity, "Hi");
        // While frozen, the send below gets no answer, which is the case this test is about.
        ApiServer.freeze(true);
        try {
            ((TextView) activity.findViewById(R.id.fragment_chat_send_text)).setText("Hello?");
            activity.findViewById(R.id.fragment_chat_send_btn).performClick();
            // A real-time sleep, because the looper is not advanced here. waitUntil then polls
            // until the not-delivered marker text appears in the list.
            Thread.sleep(15000);
            App.waitUntil(() -> shown(activity).contains(activity.getString(R.string.not_delivered_message)));
        } finally {
            ApiServer.freeze(false);
        }
        // one watchdog, the last send's: one question, about "Hello?" only
        int asked = 0;
        // Counts only dialogs still showing whose message view holds the bad-communication text. A
        // dismissed dialog adds 0.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView message = (TextView) shown.findViewById(android.R.id.message);
            asked += shown.isShowing() && message.getText().toString().equals(activity.getString(R.string.bad_communication_message)) ? 1 : 0;
        }
        // A count of 2 would mean the earlier, answered "Hi" send also raised the question.
        assertEquals(1, asked);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        openChat(activity);
        List<String> texts = shown(activity);
        // Today's date, formatted with CHAT_SYSTEM_DATE_FORMAT, must appear as a row, so the
        // undelivered message kept the date it was sent on.
        assertTrue(texts.toString(), texts.contains(Constants.CHAT_SYSTEM_DATE_FORMAT.format(new Date())));
        // Exactly one "Hi" after reopening, so the reload does not duplicate delivered messages.
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "Hi"));
        assertTrue(texts.toString(), texts.contains("Hello?"));
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        HomeActivity activity = App.startSignedIn();
        openChat(activity);
        // send skips the delivery wait for empty text, so this returns right after the tap.
        send(activity, "");
        // No dialog on the server means the empty send never reached the API.
        assertEquals(0, dialogs().size());
        assertTrue(shown(activity).isEmpty());
        // The close item appears only once a dialog exists, as the closing test checks after its
        // first send.
        assertFalse(chatMenu(activity, R.id.menu_main_toolbar_close).isVisible());
    }

    @Test
    public void aSharedTextOpensTheChatWithIt() throws Exception {
        App.startSignedIn();
        Context context = RuntimeEnvironment.getApplication();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this link");
        // Resolved through the package manager, so the manifest's intent filter has to route
        // plain-text ACTION_SEND to HomeActivity_.
        ResolveInfo target = context.getPackageManager().resolveActivity(share, 0);
        assertEquals(HomeActivity_.class.getName(), target.activityInfo.name);
        // A fresh activity is built with the share intent, as the system would launch it.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity_.class, share).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(App.screen(activity) instanceof ChatFragment);
        TextView input = (TextView) activity.findViewById(R.id.fragment_chat_send_text);
        // The shared text only fills the input; nothing is sent until the tap below.
        assertEquals("Look at this link", input.getText().toString());
        activity.findViewById(R.id.fragment_chat_send_btn).performClick();
        delivered(activity, "Look at this link");
        assertEquals(Arrays.asList("Look at this link"), sent());
    }

    @Test
    public void closingTheChatRatesTheExpert() throws Exception {
        HomeActivity activity = App.startSignedIn();
        openChat(activity);
        send(activity, "Thanks, solved");
        // The close item is visible once the first message has opened a dialog.
        assertTrue(chatMenu(activity, R.id.menu_main_toolbar_close).isVisible());
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_main_toolbar_close, 0);
        ShadowLooper.idleMainLooper();

        AlertDialog rating = closeChatDialog(activity);
        ArrayList<View> bad = new ArrayList<>();
        // The "bad" option is found by its label text; bad.get(0) throws if no view carries that
        // text.
        rating.getWindow().getDecorView().findViewsWithText(bad, activity.getString(R.string.close_chat_bad), View.FIND_VIEWS_WITH_TEXT);
        bad.get(0).performClick();
        ((TextView) rating.findViewById(R.id.dialog_close_chat_comment_text)).setText("Too slow");
        List<Constants.DialogResult> heard = new ArrayList<>();
        InformationDialog fragment = null;
        // Picks the InformationDialog whose Dialog is the rating window. With no match fragment
        // stays null and the reflection below fails.
        for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            fragment = shown instanceof InformationDialog && ((InformationDialog) shown).getDialog() == rating ? (InformationDialog) shown : fragment;
        }
        // The private listener is read by reflection so the wrapper can record each result and
        // still pass it to the chat's own handler.
        Field listener = InformationDialog.class.getDeclaredField("onDialogResult");
        listener.setAccessible(true);
        OnDialogResult chat = (OnDialogResult) listener.get(fragment);
        fragment.setOnDialogResult((result, params) -> {
            heard.add(result);
            chat.onDialogResult(result, params);
        });
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Exactly one OK, so the positive button reports once.
        assertEquals(Arrays.asList(Constants.DialogResult.OK), heard);
        // grade stays empty until the rating request reaches the server, so this waits for it.
        App.waitUntil(() -> !dialog().get("grade").getAsString().isEmpty());
        JsonObject dialog = dialog();
        assertEquals("bad", dialog.get("grade").getAsString());
        assertEquals("Too slow", dialog.get("opinion").getAsString());
        // closed_by records that the user, not the expert, ended the dialog.
        assertEquals("user", dialog.get("closed_by").getAsString());
        App.waitUntil(() -> !chatMenu(activity, R.id.menu_main_toolbar_close).isVisible());
    }

    @Test
    public void answersThatComeAfterLeavingTheChatAreKeptAndCrashNothing() throws Exception {
        HomeActivity activity = App.startSignedIn();
        openChat(activity);
        // the first message's answer: the next message goes into the dialog it opened
        sendAndLeave(activity, "Printer offline");
        openChat(activity);
        // Sent after reopening, and it must join the dialog the first message opened.
        send(activity, "Still offline");
        assertEquals(1, dialogs().size());
        assertEquals(Arrays.asList("Printer offline", "Still offline"), sent());

        // a message refused because the expert closed the dialog meanwhile (a crash on the main
        // thread only reaches its handler)
        ApiServer.admin("POST", "_admin/close", "dialog_id=" + dialog().get("id").getAsString());
        List<Throwable> crashes = new ArrayList<>();
        // Set on the test thread, which is the looper thread here, so an exception thrown while
        // the late answer is handled is collected instead of ending the test.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        sendAndLeave(activity, "Hello?");
        // null restores the default handling for the rest of the run.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        // Compared against an empty list, so a failure message prints the collected exceptions.
        assertEquals(new ArrayList<Throwable>(), crashes);

        // a rating whose answer takes longer than the screen stays
        openChat(activity);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_main_toolbar_close, 0);
        AlertDialog rating = closeChatDialog(activity);
        // Good is chosen before OK; the grade is then checked only for being non-empty.
        rating.findViewById(R.id.dialog_close_chat_good_radio).performClick();
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Back is pressed right after OK, before the rating request can answer.
        activity.onBackPressed();
        // Ten seconds of looper time let any delayed callbacks of the rating run while the chat is
        // gone.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The grade still reaches the server although the screen that sent it was left.
        App.waitUntil(() -> !dialog().get("grade").getAsString().isEmpty());
        assertTrue(App.screen(activity) instanceof HomeFragment);
    }

    @Test
    public void theExpertsReplyAndCloseReachTheOpenChat() throws Exception {
        HomeActivity activity = App.startSignedIn();
        // Started before the chat opens, so the service is polling when the dialog is created.
        runChatUpdateService();
        openChat(activity);
        send(activity, "Wi-Fi keeps dropping");
        String id = dialog().get("id").getAsString();

        // Form-encoded: each plus in the message stands for a space.
        ApiServer.admin("POST", "_admin/reply", "dialog_id=" + id + "&message=Restart+the+router");
        // poll advances the looper 2 seconds per check, so the service's periodic request runs.
        poll(() -> shown(activity).contains("Restart the router"));
        // No notification while the chat is in front; the reply shows only in the list.
        assertEquals(0, shadowOf(notifications()).size());
        // Index 1 is the expert's reply after the user's message at 0. read turns true once the
        // app reports it as read.
        poll(() -> dialog().getAsJsonArray("messages").get(1).getAsJsonObject().get("read").getAsBoolean());

        ApiServer.admin("POST", "_admin/close", "dialog_id=" + id);
        // The expert's close adds this text to the open chat's list.
        poll(() -> shown(activity).contains("Диалог завершен."));
        // Once the expert has closed the dialog, the close item is hidden.
        assertFalse(chatMenu(activity, R.id.menu_main_toolbar_close).isVisible());
        // The rating window opens on its own here, without the user tapping close.
        AlertDialog rating = closeChatDialog(activity);
        List<String> texts = new ArrayList<>();
        App.texts(rating.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.close_chat_by_expert_title)));
        // OK is tapped with no option chosen, and the grade waited for is "good", so good is what
        // the window starts with.
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.waitUntil(() -> "good".equals(dialog().get("grade").getAsString()));
        // closed_by is "expert" because the close came from the expert's side.
        assertEquals("expert", dialog().get("closed_by").getAsString());
    }

    @Test
    public void aReplyWhileTheChatIsNotInFrontIsANotificationThatOpensTheChat() throws Exception {
        HomeActivity activity = App.startSignedIn();
        runChatUpdateService();
        openChat(activity);
        send(activity, "Is anybody there?");
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(App.screen(activity) instanceof HomeFragment);

        // %2C and %3F are the URL-encoded comma and question mark, decoded to the text checked
        // below.
        ApiServer.admin("POST", "_admin/reply", "dialog_id=" + dialog().get("id").getAsString() + "&message=Yes%2C+how+can+I+help%3F");
        // Exactly one notification, for the single reply.
        poll(() -> shadowOf(notifications()).size() == 1);
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Yes, how can I help?", shadowOf(notification).getContentText().toString());

        // getSavedIntent returns the Intent wrapped in the notification's PendingIntent, which is
        // what a tap would launch.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity_.class.getName(), tap.getComponent().getClassName());
        // A new activity from that intent stands for the tap.
        HomeActivity opened = Robolectric.buildActivity(HomeActivity_.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(App.screen(opened) instanceof ChatFragment);
        assertTrue(shown(opened).contains("Yes, how can I help?"));
    }

    @Test
    public void oneLoopPollsTheDialogThroughStreamStartsAndStopsAndEndsWithTheService() throws Exception {
        HomeActivity activity = App.startSignedIn();
        ServiceController<ChatUpdateService> service = runChatUpdateService();
        openChat(activity);
        send(activity, "Can you see my screen?");
        // The same Otto bus the app's component provides, so the events reach the app's
        // subscribers.
        Bus bus = ((SmartApplication) RuntimeEnvironment.getApplication()).getApplicationComponent().bus();
        // Three start-stop pairs. If each start began its own polling loop, the count below would
        // grow by one loop's worth per pair.
        for (int i = 0; i < 3; i++) {
            bus.post(new DialogEvents.DialogStartStreamEvent());
            bus.post(new DialogEvents.DialogCloseStreamEvent());
        }
        int before = polls();
        // Five 2-second periods make 10 seconds. One loop polls about 5 times, and the range 2 to
        // 6 allows for timing slack.
        pollFor(5);
        int polled = polls() - before;
        assertTrue("polled " + polled + " times in 10 s", polled >= 2 && polled <= 6);

        service.destroy();
        // A short real wait lets a request already in flight finish before the count is taken.
        Thread.sleep(300);
        before = polls();
        pollFor(3);
        // No new polls after destroy, so the loop ends with the service.
        assertEquals(before, polls());
    }

    private static void openChat(HomeActivity activity) {
        // The chat choice is looked up on the whole activity, so the home screen's contact choices
        // must be showing.
        activity.findViewById(R.id.dialog_expert_type_textView_chat).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(App.screen(activity) instanceof ChatFragment);
    }

    private static void send(HomeActivity activity, String text) throws Exception {
        ((TextView) activity.findViewById(R.id.fragment_chat_send_text)).setText(text);
        activity.findViewById(R.id.fragment_chat_send_btn).performClick();
        ShadowLooper.idleMainLooper();
        // No row is expected for empty text, so waiting for delivery is skipped.
        if (!text.isEmpty()) {
            delivered(activity, text);
        }
    }

    /** Sends the text and leaves the chat before the answer comes; then lets the answer come. */
    private static void sendAndLeave(HomeActivity activity, String text) throws Exception {
        ((TextView) activity.findViewById(R.id.fragment_chat_send_text)).setText(text);
        activity.findViewById(R.id.fragment_chat_send_btn).performClick();
        // Back is pressed before the looper is idled, so the send's answer arrives after the chat
        // has left.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(App.screen(activity) instanceof HomeFragment);
        // One real second for the server to answer; the idle after it runs the callbacks the
        // answer posted.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the chat shows the text and no message is still spinning as being sent. */
    private static void delivered(HomeActivity activity, String text) throws Exception {
        App.waitUntil(() -> {
            ViewGroup list = (ViewGroup) activity.findViewById(R.id.contentView);
            for (int i = 0; i < list.getChildCount(); i++) {
                // isShown is true only if the view and all its ancestors are visible, so a hidden
                // row's spinner does not block the wait.
                if (list.getChildAt(i).findViewById(R.id.progress_view).isShown()) {
                    return false;
                }
            }
            return shown(activity).contains(text);
        });
    }

    /** The texts of the chat's message list. */
    private static List<String> shown(HomeActivity activity) {
        // Idled first, so updates already posted to the list are applied before its texts are
        // read.
        ShadowLooper.idleMainLooper();
        Fragment chat = App.screen(activity);
        List<String> texts = new ArrayList<>();
        // Requires the current screen to be the chat, since contentView is looked up in its view.
        App.texts(chat.getView().findViewById(R.id.contentView), texts);
        return texts;
    }

    private static MenuItem chatMenu(HomeActivity activity, int id) {
        // Idled first, so pending menu changes are in place before the item's visibility is read.
        ShadowLooper.idleMainLooper();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static AlertDialog closeChatDialog(HomeActivity activity) {
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The rating window is told from other InformationDialogs by its good radio button.
            if (fragment instanceof InformationDialog && ((InformationDialog) fragment).getDialog().findViewById(R.id.dialog_close_chat_good_radio) != null) {
                return (AlertDialog) ((InformationDialog) fragment).getDialog();
            }
        }
        throw new AssertionError("no rating dialog");
    }

    /** Starts ChatUpdateService from the intent the app's onCreate started it with. */
    private static ServiceController<ChatUpdateService> runChatUpdateService() {
        // getNextStartedService consumes the intent the app recorded when it started the service,
        // so a second call would return a later one.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ChatUpdateService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) delivers the intent with no flags as start id 1, as the system's
        // first start would.
        return Robolectric.buildService(ChatUpdateService.class, started).create().startCommand(0, 1);
    }

    /** Lets the given number of 2-second polling periods pass, each with time for the stand-in to answer. */
    private static void pollFor(int periods) throws Exception {
        for (int i = 0; i < periods; i++) {
            // Each period advances the looper 2 seconds to fire the poll, then waits 300 ms of
            // real time for the server to count the request.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Thread.sleep(300);
        }
        ShadowLooper.idleMainLooper();
    }

    /** How often the app asked the stand-in for the expert's answers in the demo account's dialog. */
    private static int polls() throws Exception {
        JsonObject dialog = dialog();
        // A dialog never polled has no polls key, which counts as 0.
        return dialog.has("polls") ? dialog.get("polls").getAsInt() : 0;
    }

    /** Lets the service's 2-second polling run on the looper until the condition holds. */
    private static void poll(Callable<Boolean> condition) throws Exception {
        // Each check advances the looper 2 seconds before testing, so at least one service poll
        // runs per check.
        App.waitUntil(() -> {
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            return condition.call();
        });
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static JsonArray dialogs() throws Exception {
        // dialogs is the array in the demo0001 account state. It is empty until a first message
        // has been sent.
        return JsonParser.parseString(ApiServer.admin("GET", "_admin/state", "uid=demo0001")).getAsJsonObject().getAsJsonArray("dialogs");
    }

    /** The demo account's dialog as the stand-in keeps it (messages, grade, opinion, closed_by). */
    private static JsonObject dialog() throws Exception {
        // The first dialog of the account; get(0) throws while there is none.
        String id = dialogs().get(0).getAsJsonObject().get("id").getAsString();
        return JsonParser.parseString(ApiServer.admin("GET", "_admin/dialog", "dialog_id=" + id)).getAsJsonObject();
    }

    /** The user's messages in the dialog. */
    private static List<String> sent() throws Exception {
        List<String> out = new ArrayList<>();
        JsonArray messages = dialog().getAsJsonArray("messages");
        for (int i = 0; i < messages.size(); i++) {
            // Only entries whose who is "user" are kept, in the server's order, so expert replies
            // are left out.
            if ("user".equals(messages.get(i).getAsJsonObject().get("who").getAsString())) {
                out.add(messages.get(i).getAsJsonObject().get("text").getAsString());
            }
        }
        return out;
    }
}
