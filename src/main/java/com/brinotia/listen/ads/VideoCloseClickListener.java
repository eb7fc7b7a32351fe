/*
 * Handles a tap on the video close button. It reports the watched time to the ad adapter, then
 * tears down the video screen and finishes the activity. The adapter is removed from the shared
 * registry, so a later completion for the same key finds nothing to report.
 */
package com.brinotia.listen.ads;

import android.view.View;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.itl.AdapterRegistry;

import java.util.HashMap;

final class VideoCloseClickListener implements View.OnClickListener {

    private ListenWebView webView;

    VideoCloseClickListener(ListenWebView mogoWebView) {
        webView = mogoWebView;
    }

    @Override
    public final void onClick(View view) {
        AdapterRegistry.getInstance();
        HashMap<String, ListenAdapter> temp = AdapterRegistry.getAdapters();
        if(temp != null && temp.containsKey(webView.interstitialSendCount)){
            ListenAdapter adapter = temp.remove(webView.interstitialSendCount);
            if(adapter != null){
                // The playback position is in milliseconds and is truncated to whole seconds, so
                // 12500 ms is stored as "12".
                adapter.getRation().videoplaytime = webView.videoView.getCurrentPosition()/1000 + "";
                adapter.getRation().videoend = 1;
                adapter.onInterstitialVideoEndSendResult();
                adapter.onInterstitialVideoSendCloseed();
            }
        }
        webView.finish();
        ListenWebView.clearAdVisible(webView, false);
        webView.titleView.setVisibility(View.GONE);
        if(webView.closeButton != null){
            webView.closeButton.setVisibility(View.GONE);
        }
        webView.videoView.setVisibility(View.GONE);
        ListenWebView.clearVideoView(webView, null);
    }
}
