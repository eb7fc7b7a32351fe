/*
 * Turns a touch on the playing video into an ad click: it marks a click as pending, opens the ad's
 * link in the in-app ListenWebView and sends the click count. The click is registered in
 * ClickRegistry under this listener's toString key, and that key is passed to the web view as
 * sendClickSingleton. If starting the in-app activity throws, the registry entry is removed and
 * the link is opened with the system VIEW intent instead.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.controller.ClickRegistry;

        final class ClickTouchListener implements View.OnTouchListener {
            private PublicCustomInterstitialAdapter adapter;

            ClickTouchListener(PublicCustomInterstitialAdapter adapter) {
                this.adapter = adapter;
            }

            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                // Any exception while resolving the activity through the config interface is
                // swallowed, leaving the activity null.
                Activity activity = null;

                try {
                    activity = (Activity) this.adapter.adsMogoConfigInterfaceReference.get().getActivityReference().get();
                } catch (Exception e) {
                    ;
                }

                // Touches count only while the video is playing; at any other time the touch does
                // nothing here.
                if (this.adapter.videoView.isPlaying()) {
                    PublicCustomInterstitialAdapter.setClickPending(this.adapter, true);
                    ClickRegistry.getInstance();
                    String clickKey = this.toString();

                    try {
                        ClickRegistry.getClickMap().put(clickKey, this.adapter);
                        Intent intent = new Intent(activity, ListenWebView.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("link", this.adapter.customAd.link);
                        bundle.putString("sendClickSingleton", clickKey);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        this.adapter.sendClickCount();
                    } catch (Exception e) {
                        ClickRegistry.getClickMap().remove(clickKey);
                        Intent browserIntent = new Intent();
                        browserIntent.setAction("android.intent.action.VIEW");
                        browserIntent.setData(Uri.parse(this.adapter.customAd.link));
                        activity.startActivity(browserIntent);
                        this.adapter.sendClickCount();
                    }
                }

                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        }
