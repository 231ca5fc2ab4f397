/*
 * Turns one row of column values into a backup record: an Sms for SMS rows, a CalLog for call log
 * rows, or null otherwise. Both builders look up the person for the row's number through the
 * PersonLookupManager and keep the row only when the contact filter allows that person. Call rows
 * must also have a call type enabled in the CallLogTypes that the constructor reads from
 * Preferences. SMS records get a subject from a string resource and the person's name, and sender
 * and recipient are chosen from the message type and the user's own Address.
 */
package com.velnebex.smart24.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.velnebex.smart24.interfaces.SmsConsts;
import com.velnebex.smart24.model.backup.Address;
import com.velnebex.smart24.model.backup.CalLog;
import com.velnebex.smart24.model.backup.ContactGroupIds;
import com.velnebex.smart24.model.backup.PersonRecord;
import com.velnebex.smart24.model.backup.Sms;
import com.velnebex.smart24.preferences.CallLogTypes;
import com.velnebex.smart24.preferences.DataType;
import com.velnebex.smart24.preferences.Preferences;

import java.util.Date;
import java.util.Map;

class BackupGeneratorManager {

    private static final String TAG = BackupGeneratorManager.class.getSimpleName();

    private final Address mUserAddress;
    /**
     * Null means there is no contact filter, so every person is included.
     */
    @Nullable
    private final ContactGroupIds mContactsToBackup;
    private final PersonLookupManager mPersonLookupManager;
    private final Context mContext;
    private final CallLogTypes mCallLogTypes;

    public BackupGeneratorManager(Context ctx,
                                  Address userAddress,
                                  @Nullable ContactGroupIds contactsToBackup,
                                  PersonLookupManager personLookupManager) {
        mUserAddress = userAddress;
        mContext = ctx;
        mPersonLookupManager = personLookupManager;
        mContactsToBackup = contactsToBackup;

        // Read once here, so later preference changes only apply to a new instance.
        mCallLogTypes = CallLogTypes.getCallLogType(new Preferences(ctx));
    }

    /**
     * Returns null for any data type other than SMS and CALLLOG, and also when a builder skips the
     * row.
     */
    @Nullable
    public Object messageForDataType(Map<String, String> msgMap, DataType dataType) throws Exception {
        Object message = null;
        switch (dataType) {
            case SMS:
                message = smsFromMap(msgMap);
                break;

            case CALLLOG:
                message = callLogFromMap(msgMap);
                break;

            default:
                break;
        }
        return message;
    }

    @Nullable
    private Sms smsFromMap(Map<String, String> msgMap) throws Exception {

        Sms sms = null;
        String address = msgMap.get("address");
        // A row with a null or empty address gives no record.
        if (!TextUtils.isEmpty(address)) {
            PersonRecord person = mPersonLookupManager.lookupPerson(address);
            if (includePersonInBackup(person, DataType.SMS)) {
                sms = new Sms();
                sms.setSubject(getSubject(DataType.SMS, person));
                sms.setBody(msgMap.get("body"));
                sms.setId(msgMap.get("_id"));
                sms.setType(msgMap.get("type"));
                sms.setThreadId(msgMap.get("thread_id"));
                sms.setRead(msgMap.get("read"));
                sms.setStatus(msgMap.get("status"));
                sms.setProtocol(msgMap.get("protocol"));
                sms.setServiceCenter(msgMap.get("service_center"));
                sms.setDate(msgMap.get("date"));
                sms.setAddress(address);

                // toInt gives -1 for a missing or non-numeric type, and -1 takes the else branch
                // below.
                int messageType = toInt(msgMap.get("type"));
                // An inbox message went from the contact to the user; every other type is stored
                // as sent by the user to the contact.
                if (SmsConsts.MESSAGE_TYPE_INBOX == messageType) {
                    sms.setFrom(person.getAddress());
                    sms.setRecipient(Sms.RecipientType.TO, mUserAddress);

                } else {
                    sms.setRecipient(Sms.RecipientType.TO, person.getAddress());
                    sms.setFrom(mUserAddress);

                }

            }
        }
        return sms;
    }

    @Nullable
    private CalLog callLogFromMap(Map<String, String> msgMap) throws Exception {

        CalLog calLog = null;

        String number = msgMap.get("number");
        // Parsed before the number check; an unparseable type becomes -1 and is still passed to
        // isTypeEnabled.
        int callType = toInt(msgMap.get("type"));
        if (!TextUtils.isEmpty(number)) {
            if (mCallLogTypes.isTypeEnabled(callType)) {
                PersonRecord person = mPersonLookupManager.lookupPerson(number);
                if (includePersonInBackup(person, DataType.CALLLOG)) {
                    calLog = new CalLog();
                    long callDate = 0;
                    boolean dateParsed = false;
                    // Long.valueOf throws NumberFormatException for null as well as for
                    // non-numeric text, so a missing or bad date falls back to the current time
                    // below.
                    try {
                        callDate = Long.valueOf(msgMap.get("date"));
                        dateParsed = true;
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "error parsing date", e);
                    }

                    if (!dateParsed) {
                        callDate = new Date().getTime();
                    }

                    calLog.setId(msgMap.get("_id"));
                    calLog.setNumber(number);
                    calLog.setType(callType);
                    // A missing duration is stored as 0, while a non-numeric one is stored as -1
                    // from toInt.
                    calLog.setDuration(msgMap.get("duration") == null ? 0L : toInt(msgMap.get("duration")));
                    calLog.setDate(callDate);
                }
            }
        }

        return calLog;
    }

    private String getSubject(@NonNull DataType type, @NonNull PersonRecord person) {
        // Formats the data type's string resource, with the person's name as its single argument.
        return mContext.getString(type.withField, person.getName());
    }

    /**
     * Returns true as soon as one recipient passes includePersonInBackup; an empty iterable gives
     * false.
     */
    private boolean includeInBackup(DataType who, Iterable<PersonRecord> recipients) {
        boolean include = false;
        for (PersonRecord recipient : recipients) {
            if (includePersonInBackup(recipient, who)) {
                include = true;
                break;
            }
        }

        return include;
    }

    private boolean includePersonInBackup(PersonRecord person, DataType who) {
        // The who argument does not change the result; only the person's membership in the contact
        // set counts.
        return mContactsToBackup == null || mContactsToBackup.contains(person);
    }

    /**
     * Parses decimal text: "12" gives 12, while null or "abc" gives -1, because the exception is
     * swallowed.
     */
    private static int toInt(String integer) {
        int result = -1;
        try {
            result = Integer.valueOf(integer);
        } catch (NumberFormatException e) {
        }
        return result;
    }

}
