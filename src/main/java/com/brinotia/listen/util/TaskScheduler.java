/*
 * Wraps a two-thread scheduled pool behind calls that do not throw. execute and schedule return
 * false once the task is handed to the pool, and true when the pool is null, shut down or rejects
 * it. After shutdown or shutdownNow, every later submission returns true, since a shut-down pool
 * cannot be restarted.
 */
package com.brinotia.listen.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TaskScheduler {
    private ScheduledExecutorService executor = null;

    public TaskScheduler() {
        executor = Executors.newScheduledThreadPool(2);// initialize scheduler
    }

    /**
     * Lets queued tasks finish but accepts no new ones.
     */
    public final void shutdown() {
        try {
            if (executor != null)
                executor.shutdown();
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "ListenScheduledExecutorService err:" + e);
        }
    }

    public final boolean execute(Runnable command) {
        try {
            if (executor != null && !executor.isShutdown()) {
                executor.execute(command);
                return false;
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "ListenScheduledExecutorService err:" + e);
        }
        L.e("AdsMOGO SDK", "scheduler is null or isShutdown");
        return true;
    }

    public final boolean schedule(Runnable command, long paramLong, TimeUnit unit) {
        try {
            if (executor != null && !executor.isShutdown()) {
                executor.schedule(command, paramLong, unit);
                return false;
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "ListenScheduledExecutorService err:" + e);
        }
        L.e("AdsMOGO SDK", "scheduler is null or isShutdown");
        return true;
    }

    /**
     * Also interrupts running tasks and drops the queued ones.
     */
    public final void shutdownNow() {
        try {
            if (executor != null)
                executor.shutdownNow();
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "ListenScheduledExecutorService err:" + e);
        }
    }
}
