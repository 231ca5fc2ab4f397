/*
 * Reads and writes the default SharedPreferences. The call-log type is kept as an enum name
 * string, and the newest synced date as one long per DataType.
 */
package com.velnebex.smart24.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The backup settings kept in the default shared preferences.
 */
public class Preferences {
    private static final String CALL_LOG_TYPE = "backup_call_log_type";
    /**
     * The key for each type is this prefix plus the enum name, for example max_synced_date_SMS.
     * Renaming a DataType constant loses its stored date.
     */
    private static final String MAX_SYNCED_DATE = "max_synced_date_";

    private final SharedPreferences mPreferences;

    public Preferences(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getCallLogType() {
        return mPreferences.getString(CALL_LOG_TYPE, CallLogTypes.EVERYTHING.name());
    }

    long getMaxSyncedDate(DataType dataType) {
        // Gives -1 when no date has been stored for the type.
        return mPreferences.getLong(MAX_SYNCED_DATE + dataType.name(), -1);
    }

    void setMaxSyncedDate(DataType dataType, long maxSyncedDate) {
        // apply makes the new value visible to readers of these preferences at once and writes it
        // to disk in the background.
        mPreferences.edit().putLong(MAX_SYNCED_DATE + dataType.name(), maxSyncedDate).apply();
    }
}
