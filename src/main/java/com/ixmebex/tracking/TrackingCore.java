package com.ixmebex.tracking;

import android.content.Context;

/**
 * Keeps the application context and the flag that Tracker.init sets up.
 */
public class TrackingCore {

    public static Context context;
    public static boolean enabled;

    public static void setup(Context context, boolean enabled) {
        TrackingCore.context = context;
        TrackingCore.enabled = enabled;
    }
}
