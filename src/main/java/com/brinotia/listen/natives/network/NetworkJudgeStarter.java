/*
 * Schedules network polling on a single thread shared by all starters. Tasks run one at a time
 * with no delay, so a task still waiting for a network holds up any tasks queued after it.
 */
package com.brinotia.listen.natives.network;

import android.content.Context;

import com.brinotia.listen.natives.util.L;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class NetworkJudgeStarter {
    private static ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    public final void start(Context paramContext, NetworkJudgeListener paramNetworkJudgeListener) {
        L.v("AdsMOGO SDK", "start NetworkJudge");
        NetworkJudgeRunnable localNetworkJudgeRunnable = new NetworkJudgeRunnable(this, paramContext,
                paramNetworkJudgeListener);
        executor.schedule(localNetworkJudgeRunnable, 0L, TimeUnit.SECONDS);
    }
}
