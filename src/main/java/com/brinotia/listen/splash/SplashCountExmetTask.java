/*
 * Sends the exmet count through SplashCounter with a clone of adsCount taken when the thread runs.
 */
package com.brinotia.listen.splash;

import android.content.Context;

final class SplashCountExmetTask implements Runnable {
    private ListenSplashCore core;
    private Context context;

    SplashCountExmetTask(ListenSplashCore core, Context context){
        this.core = core;
        this.context = context;
    }

    @Override
    public final void run() {
        new SplashCounter().countExmet(core.adsCount.clone(), context);
    }
}
