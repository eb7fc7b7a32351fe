/*
 * Runnable that sends one statistics report by handing its stored record and Context to a new
 * ListenInterstitialCountService. The network calls block whichever thread runs it.
 */
package com.brinotia.listen.itl;

import android.content.Context;

final class ListenInterstitialCountTask implements java.lang.Runnable {

    public ListenInterstitialCountTask(ListenInterstitialCore core, ListenInterstitialCount count, Context context) {
        this.count = count;
        this.context = context;
    }

    @Override
    public final void run() {
        ListenInterstitialCountService countService = new ListenInterstitialCountService();
        countService.sendCount(count, context);
    }

    private Context context;
    private ListenInterstitialCount count;
}
