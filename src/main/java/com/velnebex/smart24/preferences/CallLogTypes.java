/*
 * Parses the saved call-log setting by enum constant name, then decides for each CallLog.Calls
 * type code whether that call is included.
 */
package com.velnebex.smart24.preferences;

import android.provider.CallLog;

/**
 * Which calls of the call log are backed up.
 */
public enum CallLogTypes {
    EVERYTHING,
    MISSED,
    INCOMING,
    OUTGOING;

    public static CallLogTypes getCallLogType(Preferences preferences) {
        try {
            // A stored value that matches no constant name falls back to EVERYTHING.
            return valueOf(preferences.getCallLogType());
        } catch (IllegalArgumentException e) {
            return EVERYTHING;
        }
    }

    public boolean isTypeEnabled(int callType) {
        switch (this) {
            case MISSED:
                return callType == CallLog.Calls.MISSED_TYPE;
            case INCOMING:
                return callType == CallLog.Calls.INCOMING_TYPE;
            case OUTGOING:
                return callType == CallLog.Calls.OUTGOING_TYPE;
            // EVERYTHING accepts any type code, including codes other than the three matched
            // above.
            default:
                return true;
        }
    }
}
