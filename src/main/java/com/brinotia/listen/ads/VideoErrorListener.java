/*
 * Handles a video that cannot be played. It logs the error codes, tells the adapter the video
 * start failed, hides the video screen and finishes the activity, then deletes the cached video
 * file on a separate thread. Unlike the close and completion handlers, it leaves the adapter in
 * the registry and checks each view for null before hiding it.
 */
package com.brinotia.listen.ads;

import android.media.MediaPlayer;
import android.view.View;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.itl.AdapterRegistry;
import com.brinotia.listen.util.ListenLog;

import java.util.HashMap;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {

    /**
     * Package-visible so that VideoFileDeleteThread can reach the cached video path through this
     * listener.
     */
    final ListenWebView webView;

    VideoErrorListener(ListenWebView mogoWebView) {
        webView = mogoWebView;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        ListenLog.e("AdsMOGO SDK", what + "   " + extra);
        ListenLog.e("AdsMOGO SDK", "Can not play video");
        AdapterRegistry.getInstance();
        HashMap<String, ListenAdapter> temp = AdapterRegistry.getAdapters();
        if(temp != null && temp.containsKey(webView.interstitialSendCount)){
            ListenAdapter adapter = temp.get(webView.interstitialSendCount);
            if(adapter != null){
                adapter.onInterstitialVideoSendResult(false);
            }
        }
        ListenWebView.clearAdVisible(webView, false);
        if(webView.titleView != null){
            webView.titleView.setVisibility(View.GONE);
        }
        if(webView.closeButton != null){
            webView.closeButton.setVisibility(View.GONE);
        }
        if(webView.videoView != null){
            webView.videoView.setVisibility(View.GONE);
            ListenWebView.clearVideoView(webView, null);
        }
        webView.finish();
        new VideoFileDeleteThread(this).start();
        // Returning true tells MediaPlayer the error was handled, so the completion listener is
        // not called afterwards.
        return true;
    }
}
