/*
 * Wraps a four-thread scheduled pool for running background tasks. schedule returns false once the
 * task is handed to the pool, and true when the pool is null, shut down or throws, logging the
 * reason.
 */
package com.brinotia.listen.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class DelayedTaskExecutor {
    private ScheduledExecutorService executor = null;

    public DelayedTaskExecutor() {
        executor = Executors.newScheduledThreadPool(4);
    }

    public final boolean schedule(Runnable runnable, long paramLong, TimeUnit unit) {
        try {
            if (executor != null && !executor.isShutdown()) {
                executor.schedule(runnable, 0L, unit);
                return false;
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "ListenOfflineCacheScheduledExecutorService err:" + e);
        }
        L.e("AdsMOGO SDK", "ListenOfflineCacheScheduledExecutorService is null or isShutdown");
        return true;
    }
}
