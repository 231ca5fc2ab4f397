/*
 * Acts only on SMS_DELIVER_ACTION on KitKat or later. It joins the bodies of all parts in the
 * intent into one text and inserts a single unread inbox row. The sender and sent time come from
 * the first part, and the receipt time comes from the device clock.
 */
package com.velnebex.smart24.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Receives the SMS delivered to the app while it is the default SMS app (during a restore) and
 * stores them in the inbox, which is then the default app's job.
 */
public class SmsReceiver extends BroadcastReceiver {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onReceive(Context context, Intent intent) {
        // SMS_DELIVER_ACTION and Telephony.Sms exist only from API 19. On older versions, and for
        // any other action, nothing is stored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                || !Telephony.Sms.Intents.SMS_DELIVER_ACTION.equals(intent.getAction())) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0) {
            return;
        }
        StringBuilder body = new StringBuilder();
        // A long message arrives as several parts, and their bodies are appended in array order.
        for (SmsMessage message : messages) {
            body.append(message.getMessageBody());
        }
        ContentValues values = new ContentValues();
        // All parts come from the same sender, so the first part supplies the address and
        // DATE_SENT.
        values.put(Telephony.Sms.ADDRESS, messages[0].getOriginatingAddress());
        values.put(Telephony.Sms.BODY, body.toString());
        // DATE is the time this device handled the message. DATE_SENT is the timestamp carried in
        // the first part.
        values.put(Telephony.Sms.DATE, System.currentTimeMillis());
        values.put(Telephony.Sms.DATE_SENT, messages[0].getTimestampMillis());
        // Stored as unread so the message shows up as new.
        values.put(Telephony.Sms.READ, 0);
        values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_INBOX);
        context.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, values);
    }
}
