package com.velnebex.smart24.preferences;

import android.content.Context;

import com.velnebex.smart24.R;

/**
 * The kinds of data backed up. withField is a string resource formatted with a person's name.
 */
public enum DataType {
    SMS(R.string.sms_with_field),
    CALLLOG(R.string.calllog_with_field),
    CONTACT(R.string.contact_with_field);

    public final int withField;

    DataType(int withField) {
        this.withField = withField;
    }

    /**
     * The date of the newest item restored so far, or -1.
     */
    public long getMaxSyncedDate(Context context) {
        return new Preferences(context).getMaxSyncedDate(this);
    }

    public void setMaxSyncedDate(Context context, long maxSyncedDate) {
        new Preferences(context).setMaxSyncedDate(this, maxSyncedDate);
    }
}
