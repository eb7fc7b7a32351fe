/*
 * Tells the matching ad adapter, one second after playback begins, that the interstitial video
 * started successfully. It runs on its own thread started by VideoPreparedListener. The adapter is
 * looked up in the shared AdapterRegistry by the web view's interstitialSendCount key and left
 * registered.
 */
package com.brinotia.listen.ads;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.itl.AdapterRegistry;

import java.util.HashMap;

final class PlayStartNotifyRunnable implements Runnable {

    private VideoPreparedListener preparedListener;

    PlayStartNotifyRunnable(VideoPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public final void run() {
        try {
            // An interrupt only cuts the wait short; the success report still goes out.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AdapterRegistry.getInstance();
        HashMap<String, ListenAdapter> temp = AdapterRegistry.getAdapters();
        if(temp != null && temp.containsKey(preparedListener.webView.interstitialSendCount)){
            ListenAdapter adapter = temp.get(preparedListener.webView.interstitialSendCount);
            if(adapter != null){
                adapter.onInterstitialVideoSendResult(true);
            }
        }
    }
}
