/*
 * Sends the click count through SplashCounter with a clone of adsCount taken when the thread runs.
 */
package com.brinotia.listen.splash;

import android.content.Context;

final class SplashCountClickTask implements Runnable {
    private ListenSplashCore core;
    private Context context;

    SplashCountClickTask(ListenSplashCore core, Context context){
        this.core = core;
        this.context = context;
    }

    @Override
    public final void run() {
        new SplashCounter().countClick(core.adsCount.clone(), context);
    }
}
