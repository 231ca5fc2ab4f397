/*
 * Keeps one chat dialog polled for new expert messages while the service runs, stores what arrives
 * and raises a notification for each message. Polling starts from onCreate for stored open
 * dialogs, and from bus events for new dialogs or stream changes. Every path goes through
 * requestNewMessages, which cancels any pending wait or request before scheduling one, so
 * mCurrentDialog, mHandler and subscGetMessage always describe a single loop. Each answer goes to
 * processReceivedMessage, which saves messages through addMessage and then re-enters
 * requestNewMessages, unless the server reports the dialog as gone; then chatCloseByExpert clears
 * mCurrentDialog and the loop stops.
 */
package com.velnebex.smart24.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.velnebex.smart24.R;
import com.velnebex.smart24.SmartApplication;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.events.DialogEvents;
import com.velnebex.smart24.model.api.Dialog;
import com.velnebex.smart24.model.api.GetAnswerResponse;
import com.velnebex.smart24.model.api.Message;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.activity.HomeActivity_;
import com.velnebex.smart24.ui.fragment.ChatFragment;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

public class ChatUpdateService extends Service {

    @Inject
    Bus mBus;
    @Inject
    ApiManager mApiManager;
    @Inject
    DatabaseManager mDatabaseManager;
    /**
     * Sent with every getAnswer request. A stream start sets it to 1, a stream close sets it to 0,
     * and a created dialog sets it to the event's value. It is static, so all instances of the
     * service share it.
     */
    public static int IS_VIDEO = 0;
    private BroadcastReceiver mNotificationReceiver;
    /**
     * Dialog being polled; while it is null no loop runs, and both requestNewMessages and the
     * delayed task check it before calling the server.
     */
    private Dialog mCurrentDialog;
    /**
     * Wall-clock time of the last answer or failure from getAnswer; requestNewMessages compares it
     * with the delay, and messageRead sends it to the server.
     */
    private long mLastRequestNewMessagesTime;

    public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
    public static final String EXTRA_NOTIFICATION_MESSAGE = "notification_message";
    public static final String EXTRA_NOTIFICATION_DIALOG_ID = "notification_dialog_id";
    private Bitmap mExpertBitmap;
    /**
     * Current getAnswer subscription, kept so that the next requestNewMessages call or onDestroy
     * can drop an answer still in flight.
     */
    Subscription subscGetMessage;
    /**
     * Created with the thread that builds the service, so delayed polls run on that thread's
     * looper.
     */
    private final Handler mHandler = new Handler();

    private final String EXPERT_MESSAGE = "normal";
    private final String SYSTEM_MESSAGE = "system";

    public String currentDate;



    @Override
    public void onCreate() {
        super.onCreate();
        ((SmartApplication) getApplication()).getApplicationComponent().inject(this);
        mBus.register(this);

        // Resumes polling for stored dialogs that have a server id and no end time. Each
        // setupDialogUpdater call replaces mCurrentDialog and cancels the previous schedule, so if
        // several dialogs qualify only the last one in the list stays polled.
        List<Dialog> dialogs = mDatabaseManager.getDialogs();
        if(dialogs != null) {
            for(Dialog dialog : dialogs) {
                if(dialog.getEndTime() == 0 && dialog.getId() != 0)
                setupDialogUpdater(dialog);
            }
        }

        // Listens for the same action that sendNotificationBroadcast sends, and turns the
        // broadcast's extras into a system notification.
        mNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                buildNotification(intent.getStringExtra(EXTRA_NOTIFICATION_TITLE),
                        intent.getStringExtra(EXTRA_NOTIFICATION_MESSAGE), intent.getStringExtra(EXTRA_NOTIFICATION_DIALOG_ID));
            }
        };
        IntentFilter notificationIntentFilter = new IntentFilter(ChatFragment.ACTION_ABORT_NOTIFICATION_RECEIVER);
        registerReceiver(mNotificationReceiver, notificationIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBus.unregister(this);
        unregisterReceiver(mNotificationReceiver);
        // Drops the pending delayed poll and any answer in flight, so no callback touches the
        // service after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (subscGetMessage != null) subscGetMessage.unsubscribe();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Makes the created dialog current, replacing any dialog polled before, and starts polling it
     * with the event's video flag.
     */
    @Subscribe
    public void onNewDialogCreated(DialogEvents.DialogCreatedEvents event) {
        IS_VIDEO = event.getIsVideo();
        setupDialogUpdater(event.getDialog());
    }

    /**
     * Stream start and stream close both store the current dialog and restart polling, so the next
     * getAnswer call carries the changed video flag; a request already in flight is dropped.
     */
    @Subscribe
    public void onStartStream(DialogEvents.DialogStartStreamEvent event) {
        IS_VIDEO = 1;
        updateCurrentDialog();
        requestNewMessages(Constants.MINIMUM_REQUEST_TIME);
    }

    @Subscribe
    public void onCloseStream(DialogEvents.DialogCloseStreamEvent event) {
        IS_VIDEO = 0;
        updateCurrentDialog();
        requestNewMessages(Constants.MINIMUM_REQUEST_TIME);
    }


    /**
     * Make the given dialog current and start the loop for getting new messages
     *
     * @param dialog - new dialog
     */

    private void setupDialogUpdater(Dialog dialog) {
        mCurrentDialog = dialog;
        requestNewMessages(Constants.MINIMUM_REQUEST_TIME);
    }

    private void updateCurrentDialog() {
        mDatabaseManager.setDialog(mCurrentDialog);

    }

    /**
     * Save message, notify subscribers, mark as read and send notification broadcast
     * @param message - received message
     */
    private void addMessage(Message message, String uid) {
        // Order: store the message, raise and store the dialog's message count, tell bus
        // subscribers, report the message as read, then broadcast the notification. The count step
        // and messageRead both need mCurrentDialog to be non-null, which is why chatCloseByExpert
        // calls this before clearing it.
        mDatabaseManager.addMessage(message);
        increaseDialogMessageCount();
        mBus.post(new DialogEvents.DialogNewMessageEvents(message, uid));
        messageRead();
        sendNotificationBroadcast("Новое сообщение от эксперта", message.getMessage());
    }

    /**
     * Mark received messages as read
     */
    public void messageRead(){
        // Reports messages as read up to mLastRequestNewMessagesTime. Both the answer and any
        // error are ignored, so a failed report is not retried.
        mApiManager.messagesRead(mCurrentDialog.getUserId(), mCurrentDialog.getId() + "", mLastRequestNewMessagesTime)
                .subscribe(gson -> {
                }, error -> {
                });
    }

    private void increaseDialogMessageCount() {
        mCurrentDialog.setMessageCount(mCurrentDialog.getMessageCount() + 1);
        updateCurrentDialog();
    }

    /**
     * Save new messages to database
     * @param getAnswerResponse - get new messages from server
     */
    private void processReceivedMessage(GetAnswerResponse getAnswerResponse) {
        // A response is applied only if its timestamp is newer than the stored expert response
        // time. An answer with the same or an older timestamp adds no messages, so a repeated
        // answer is not stored twice.
        if (getAnswerResponse.getLastTimestamp() > mCurrentDialog.getLastExpertResponseTime()) {
            mCurrentDialog.setName(getAnswerResponse.getExpertName());
            // The stored time is the one sent with the next getAnswer call.
            mCurrentDialog.setLastExpertResponseTime(getAnswerResponse.getLastTimestamp());
            updateCurrentDialog();

            if(getAnswerResponse.getMessages() != null) {
                String uid = getAnswerResponse.getCcId();
                for (Message message : getAnswerResponse.getMessages()) {
                    message.setDialogId(mCurrentDialog.getId());
                    // The server type "normal" maps to an expert message and "system" to a system
                    // message; any other type keeps the message type it was parsed with.
                    if(message.getType().equals(EXPERT_MESSAGE)) {
                        message.setMessageType(Message.EXPERT_MESSAGE);
                    }
                    else if(message.getType().equals(SYSTEM_MESSAGE)) {
                        message.setMessageType(Message.SYSTEM_MESSAGE);
                    }
                    // server time is in seconds
                    message.setTime(message.getTime() * 1000);

                    // A server time of 1500 is stored as 1500000, so message times share the
                    // millisecond unit of System.currentTimeMillis.
                    addMessage(message, uid);
                }
            }
        }
        // Only the first error is examined. The two no-dialog codes close the dialog locally and
        // end the loop, because chatCloseByExpert clears mCurrentDialog and no new request is
        // scheduled. Any other error, or no error, schedules the next poll after the minimum
        // delay.
        if (getAnswerResponse.getErrors().size() > 0) {
            Log.d("Log_ Service chatClose ", getAnswerResponse.getErrors().get(0).getCode()+"");
            switch (getAnswerResponse.getErrors().get(0).getCode()) {
                case ApiManager.SEND_MESSAGE_NO_CREATE_DIALOG_ERROR:
                case ApiManager.SEND_MESSAGE_NODIALOG_ERROR:
                    chatCloseByExpert(System.currentTimeMillis());
                    Log.e("ERROR CHAT", getAnswerResponse.getErrors().get(0).getData());
                    break;

                default:
                    requestNewMessages(Constants.MINIMUM_REQUEST_TIME);
                    break;
            }
        } else {
            requestNewMessages(Constants.MINIMUM_REQUEST_TIME);
        }
    }

    private void sendNotificationBroadcast(String title, String message) {
        Intent broadcast = new Intent(ChatFragment.ACTION_ABORT_NOTIFICATION_RECEIVER);
        // Limited to this app's package, so only the app's own receivers get the message text.
        broadcast.setPackage(getPackageName());
        broadcast.putExtra(EXTRA_NOTIFICATION_TITLE, title);
        broadcast.putExtra(EXTRA_NOTIFICATION_MESSAGE, message);
        // Sent as an ordered broadcast, so a receiver that gets it before this service's receiver
        // can abort it, and then no notification is built.
        sendOrderedBroadcast(broadcast, null);
    }

    private void buildNotification(String title, String message, String  dialogId) {
        Intent resultIntent = new Intent(this, HomeActivity_.class);
        resultIntent.putExtra(Constants.KEY_CHAT, dialogId);
        // NEW_TASK together with CLEAR_TASK makes a tap start HomeActivity_ in a fresh task that
        // replaces any existing one.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // FLAG_UPDATE_CURRENT with a fixed request code reuses one PendingIntent and replaces
            // its extras, so the chat key holds the value from the latest notification.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 100 /* Request code */, resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Uri notificationSound = Uri.parse("beep.mp3");
            Notification notification = new Notification.Builder(getApplicationContext())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(mExpertBitmap)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setTicker("Новое сообщение от эксперта")
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSound(notificationSound)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Posted with id 0 every time, so each new message replaces the previous notification
            // instead of adding another.
            notificationManager.notify(0, notification);
    }

    /**
     * Builds a message made on the device for the current dialog; mCurrentDialog must be non-null.
     */
    private Message buildMessage(String from, String message, int type, long timeOfReceipt) {
        Message personMessage = new Message();
        personMessage.setName(from);
        personMessage.setMessage(message);
        personMessage.setTime(System.currentTimeMillis());
        personMessage.setTime(timeOfReceipt);
        personMessage.setMessageType(type);
        personMessage.setDialogId(mCurrentDialog.getId());
        return personMessage;
    }

    /**
     * Close dialog after expert detach chat
     * @param time - time message received
     */
    public void chatCloseByExpert(long time) {
        Log.d("Log_ chat ", "chatCloseByExpert mCurrentDialog !null " + (mCurrentDialog != null));
        // A second call after closing finds mCurrentDialog null and does nothing, so the closing
        // message is added only once.
        if (mCurrentDialog != null) {
            addMessage(buildMessage("", "Диалог завершен.",
                    Message.SYSTEM_MESSAGE, time), "");
            // A time of 0 is replaced by the current time. processReceivedMessage passes the
            // current time, so the end time is the moment the close was detected.
            mCurrentDialog.setEndTime(time == 0 ? System.currentTimeMillis() : time);
            updateCurrentDialog();
            // Clearing the dialog stops the loop, because requestNewMessages and any delayed task
            // do nothing while it is null.
            mCurrentDialog = null;
            mBus.post(new DialogEvents.DialogClosedEvents());
        }
    }

    /**
     * Requested new message from server by given delay; a request or a wait still pending is
     * dropped, so one loop polls the current dialog
     */
    private void requestNewMessages(int delay) {
        mHandler.removeCallbacksAndMessages(null);
        if (subscGetMessage != null) subscGetMessage.unsubscribe();
        if(mCurrentDialog != null) {
            Action1 actionResponce = (Action1<GetAnswerResponse>) gson -> {
                // The time is stamped before processing. The requestNewMessages call made inside
                // processReceivedMessage then usually finds less than the delay has passed, and it
                // waits instead of requesting at once.
                mLastRequestNewMessagesTime = System.currentTimeMillis();
                processReceivedMessage(gson);
            };
            // After a failure the retry waits MAXIMUM_REQUEST_TIME instead of the minimum, and the
            // loop keeps running.
            Action1 actionThrowable = error -> {
                mLastRequestNewMessagesTime = System.currentTimeMillis();
                requestNewMessages(Constants.MAXIMUM_REQUEST_TIME);
            };
            // Requests at once when more than delay ms have passed since the last answer.
            // Otherwise it waits the full delay, not the remainder: with a delay of 3000 ms and
            // the last answer 1000 ms ago, the request goes out 3000 ms from now.
            if (System.currentTimeMillis() - mLastRequestNewMessagesTime > delay) {
                subscGetMessage = mApiManager.getAnswer(mCurrentDialog.getUserId(), mCurrentDialog.getId(),
                        mCurrentDialog.getLastExpertResponseTime(), IS_VIDEO)
                        .subscribe(actionResponce, actionThrowable);
            } else {

                mHandler.postDelayed(() -> {
                    // The dialog may have been closed during the wait; then no request is made and
                    // the loop ends.
                    if(mCurrentDialog != null) {
                        Log.d("Log_ is video ", String.valueOf(IS_VIDEO));
                        subscGetMessage = mApiManager.getAnswer(mCurrentDialog.getUserId(), mCurrentDialog.getId(),
                                mCurrentDialog.getLastExpertResponseTime(), IS_VIDEO)
                                .subscribe(actionResponce, actionThrowable);
                    }
                    else {
                        mHandler.removeMessages(0);
                    }
                }, delay);
            }
        }
    }

}
