/*
 * Forwards debug, info and error messages to android.util.Log, with the tag first.
 */
package com.velnebex.smart24.common;

import android.util.Log;

/**
 * Tag-first logging over android.util.Log.
 */
public final class Logger {

    private Logger() {
    }

    /**
     * String.valueOf turns a null message into the text null before it reaches Log; the other
     * three methods do the same.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }
}
