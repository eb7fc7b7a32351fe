/*
 * Runs a ListenConfigSource refresh for the splash on the scheduler after config init has queued
 * it.
 */
package com.brinotia.listen.splash;

import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigSource;

final class SplashConfigTask implements Runnable {
    private ListenSplash splash;
    SplashConfigTask(ListenSplash splash){
        this.splash = splash;
    }
    @Override
    public final void run() {
        new ListenConfigSource(splash).startRefresh();
    }
}
