/*
 * Runs InfoRequester for the splash; isReadyLoadAd schedules it once per process, guarded by the
 * static isFirstLoad.
 */
package com.brinotia.listen.splash;

import com.brinotia.listen.controller.requester.InfoRequester;

final class SplashInfoTask implements Runnable {
    private ListenSplash splash;

    SplashInfoTask(ListenSplash splash){
        this.splash = splash;
    }

    @Override
    public final void run() {
        new InfoRequester(splash).requestInfo();
    }
}
