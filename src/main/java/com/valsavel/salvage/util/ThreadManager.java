/*
 * Lazily created singleton owning a Handler on the main looper, for posting work to the UI thread,
 * and a single-thread executor. getInstance reruns init whenever the handler is null, and each
 * init also builds a new executor. runOnUiThread only queues the runnable, so it runs later on the
 * main thread even when called from there.
 */
package com.valsavel.salvage.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadManager {

    private static ThreadManager instance;

    private Handler handler;
    private ExecutorService executor;

    public static ThreadManager getInstance() {
        if (null == instance) {
            instance = new ThreadManager();
            instance.init();
        }
        if (null == instance.handler) {
            instance.init();
        }
        return instance;
    }

    private void init() {
        handler = new Handler(Looper.getMainLooper());
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "Background executor service");
                thread.setPriority(Thread.MIN_PRIORITY);
                // Daemon status lets the JVM exit without waiting on this thread; minimum priority
                // ranks it below normal-priority threads.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }
}
