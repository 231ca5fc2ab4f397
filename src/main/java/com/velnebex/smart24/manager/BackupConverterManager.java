/*
 * Copies Cursor rows column by column into string maps and hands them to a BackupGeneratorManager,
 * which decides per DataType what object each row becomes. The reverse methods turn Sms and CalLog
 * objects into ContentValues keyed by SMS and call-log column names. The generator is set up once
 * in the constructor with the user's own address and serves every later cursorToMessages call.
 * Numeric Sms fields are parsed leniently: text that fails to parse becomes null.
 */
package com.velnebex.smart24.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;

import com.velnebex.smart24.interfaces.SmsConsts;
import com.velnebex.smart24.model.backup.Address;
import com.velnebex.smart24.model.backup.CalLog;
import com.velnebex.smart24.model.backup.ContactAccessorPost20;
import com.velnebex.smart24.model.backup.ConversionResult;
import com.velnebex.smart24.model.backup.Sms;
import com.velnebex.smart24.preferences.DataType;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts between provider rows and the backed-up Sms and CalLog objects, both ways.
 */
public class BackupConverterManager {

    /**
     * Built once from the stored telephone and name, so later changes to those preferences are not
     * seen by this instance.
     */
    private final BackupGeneratorManager mGenerator;

    public BackupConverterManager(Context context, PersonLookupManager personLookupManager) {
        PrefManager prefManager = PrefManager_.getInstance_(context);
        String userAddress = prefManager.getTelephone();
        // A null or empty telephone falls back to the owner email looked up through
        // ContactAccessorPost20.
        if (TextUtils.isEmpty(userAddress)) {
            userAddress = new ContactAccessorPost20().getOwnerEmail(context);
        }
        mGenerator = new BackupGeneratorManager(context, new Address(userAddress, prefManager.getName()), null, personLookupManager);
    }

    /**
     * Converts up to maxEntries rows, starting after the cursor's current row. Rows the generator
     * drops are skipped.
     */
    public ConversionResult cursorToMessages(Cursor cursor, int maxEntries, DataType dataType) throws Exception {
        ConversionResult result = new ConversionResult(dataType);
        for (int i = 0; i < maxEntries && cursor.moveToNext(); i++) {
            Map<String, String> map = new HashMap<>();
            // Every column is read as a string whatever its stored type, so the generator receives
            // only strings or nulls.
            for (int column = 0; column < cursor.getColumnCount(); column++) {
                map.put(cursor.getColumnName(column), cursor.getString(column));
            }
            Object message = mGenerator.messageForDataType(map, dataType);
            // A null from the generator drops the row, but the row still counts toward maxEntries.
            // With maxEntries 10 and two rows dropped, the result holds 8 even if the cursor has
            // more rows left.
            if (message != null) {
                result.add(message, map);
            }
        }
        return result;
    }

    public ContentValues messageToContentValues(Sms sms) {
        ContentValues values = new ContentValues();
        values.put(SmsConsts.ADDRESS, sms.getAddress());
        values.put(SmsConsts.BODY, sms.getBody());
        // toInteger and toLong return null for unparseable text, and ContentValues.put stores that
        // null. TYPE and DATE are therefore written as explicit nulls, unlike the optional columns
        // below; a date of "abc" yields DATE = null.
        values.put(SmsConsts.TYPE, toInteger(sms.getType()));
        values.put(SmsConsts.DATE, toLong(sms.getDate()));
        // Unset columns are left out, so the provider's defaults apply.
        putIfSet(values, SmsConsts.READ, toInteger(sms.getRead()));
        putIfSet(values, SmsConsts.STATUS, toInteger(sms.getStatus()));
        putIfSet(values, SmsConsts.PROTOCOL, toInteger(sms.getProtocol()));
        // SERVICE_CENTER is kept as text and only checked for null, never parsed.
        if (sms.getServiceCenter() != null) {
            values.put(SmsConsts.SERVICE_CENTER, sms.getServiceCenter());
        }
        return values;
    }

    public ContentValues callogToContentValues(CalLog calLog) {
        ContentValues values = new ContentValues();
        // CalLog values go in exactly as its getters return them, with no parsing or null
        // filtering.
        values.put(CallLog.Calls.NUMBER, calLog.getNumber());
        values.put(CallLog.Calls.TYPE, calLog.getType());
        values.put(CallLog.Calls.DATE, calLog.getDate());
        values.put(CallLog.Calls.DURATION, calLog.getDuration());
        return values;
    }

    private static void putIfSet(ContentValues values, String key, Integer value) {
        if (value != null) {
            values.put(key, value);
        }
    }

    /**
     * Integer.valueOf throws NumberFormatException for null as well as for bad text, so null and
     * "12x" both map to null, while "1" maps to 1.
     */
    private static Integer toInteger(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Same rule for longs: "123" parses, while null, blank text or a value past Long.MAX_VALUE
     * gives null.
     */
    private static Long toLong(String value) {
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
