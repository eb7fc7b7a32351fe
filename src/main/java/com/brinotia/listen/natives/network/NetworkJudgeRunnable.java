/*
 * Polls the connectivity service until an active network reports itself available. It then calls
 * the listener once and returns. When no network is found it sleeps 60 seconds before checking
 * again.
 */
package com.brinotia.listen.natives.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brinotia.listen.natives.util.L;

final class NetworkJudgeRunnable
        implements Runnable {
    private NetworkJudgeListener listener;
    private Context context;

    /**
     * The starter argument is not stored; only the context and listener are kept.
     */
    public NetworkJudgeRunnable(NetworkJudgeStarter paramNetworkJudgeStarter, Context paramContext,
            NetworkJudgeListener paramNetworkJudgeListener) {
        this.context = paramContext;
        this.listener = paramNetworkJudgeListener;
    }

    @Override
    public final void run() {
        int i = 1;
        // Polls once a minute until a network is available, then notifies the listener once
        while (true) {
            if (i == 0) {
                break;
            }
            try {

                boolean networkResult = false;
                // A null context, or no active network, counts as unavailable and leads to another
                // 60-second wait.
                if (this.context != null) {
                    ConnectivityManager localConnectivityManager = (ConnectivityManager) this.context
                            .getSystemService("connectivity");
                    NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
                    if (localNetworkInfo != null) {
                        boolean localBoolean = localNetworkInfo.isAvailable();
                        networkResult = localBoolean;
                    }
                }
                L.v("AdsMOGO SDK", "networkResult is " + networkResult);
                if (!networkResult) {
                    Thread.sleep(60000L);
                } else {
                    // The listener runs on this executor thread, and nothing further happens until
                    // it returns.
                    this.listener.onNetworkAvailable();
                }
                if (networkResult) {
                    i = 0;
                } else {
                    i = 1;
                }

            } catch (Exception e) {
                L.e("AdsMOGO SDK", "JudgeNetworkRunnable error", e);
                break;
            }
        }
    }
}
