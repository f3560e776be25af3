/*
 * Wraps Android logging: every call is dropped while LOGGABLE is false, and the caller's tag is
 * appended to the fixed tag, so tag "Net" logs as "TrackerNet".
 */
package com.ixmebex.tracking.sdk;

import android.util.Log;

/**
 * The library's log, under one tag with the caller's tag appended; silent unless LOGGABLE.
 */
public class LogUtils {

    /**
     * Mutable at runtime, so logging can be switched on later.
     */
    public static boolean LOGGABLE = false;

    private static final String TAG = "Tracker";

    public static void d(String tag, String msg) {
        if (LOGGABLE) {
            Log.d(TAG + tag, msg);
        }
    }

    public static void i(String msg) {
        i("", msg);
    }

    public static void i(String tag, String msg) {
        if (LOGGABLE) {
            Log.i(TAG + tag, msg);
        }
    }

    public static void w(String msg) {
        w("", msg);
    }

    public static void w(String tag, String msg) {
        if (LOGGABLE) {
            Log.w(TAG + tag, msg);
        }
    }

    public static void e(String msg) {
        if (LOGGABLE) {
            // e has no tag variant and always logs under the bare fixed tag.
            Log.e(TAG, msg);
        }
    }
}
