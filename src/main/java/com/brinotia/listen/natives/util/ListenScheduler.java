/*
 * Wraps a two-thread scheduled pool that runs delayed Runnables. submitTask logs and reports
 * failure instead of throwing when the pool is gone or rejects the task.
 */
package com.brinotia.listen.natives.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ListenScheduler
{
    private ScheduledExecutorService scheduler;

    public ListenScheduler()
    {
        this.scheduler = null;
        this.scheduler = Executors.newScheduledThreadPool(2);
    }

    public final boolean submitTask(Runnable command, long delay, TimeUnit unit)
    {
        try
        {
            if ((this.scheduler != null) && (!this.scheduler.isShutdown()))
            {
                this.scheduler.schedule(command, delay, unit);
                // The return sense is inverted: false means the task was scheduled, and true means
                // it was not, either because of an exception or a missing or shut-down pool.
                return false;
            }
        }
        catch (Exception localException)
        {
            L.e("AdsMOGO SDK", "ListenScheduledExecutorService err:" + localException);
        }

        L.e("AdsMOGO SDK", "scheduler is null or isShutdown");
        return true;
    }
}
