/*
 * Shared pool for report tasks: 5 core threads, a queue of 30, then up to 64 threads; further
 * tasks are rejected by default.
 */
package com.ixmebex.tracking;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ReportExecutor {

    public static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>(30);

    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            5, 64, 5, TimeUnit.SECONDS, taskQueue);

}
