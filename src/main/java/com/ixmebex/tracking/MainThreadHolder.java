/*
 * Shares one Handler bound to the main looper for posting work there.
 */
package com.ixmebex.tracking;

import android.os.Handler;
import android.os.Looper;

/**
 * 作用：维护主线程的Handler
 */
public final class MainThreadHolder {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
