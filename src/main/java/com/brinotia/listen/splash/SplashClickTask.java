/*
 * Moves ListenSplashCore.countClickRequest onto a new thread. The ration and context are fixed at
 * click time, and the context may be null.
 */
package com.brinotia.listen.splash;

import android.content.Context;

import com.brinotia.listen.model.obj.Ration;

final class SplashClickTask implements Runnable {
    private ListenSplashCore core;
    private Ration ration;
    private Context context;

    public SplashClickTask(ListenSplashCore core, Ration ration, Context context){
        super();
        this.core = core;
        this.ration = ration;
        this.context = context;
    }

    @Override
    public final void run() {
        core.countClickRequest(ration, context);
    }
}
