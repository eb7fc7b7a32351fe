/*
 * Forwards touch positions on the ad view to the JS bridge and turns some touches into clicks.
 * Down and up send their x and y, an empty string and the ration type as text to onTouchDown and
 * onTouchUp, and moves do nothing. Under ad type 128, a touch down on a type 6 ad calls
 * handleClick; this matches PublicWebViewClient, which skips type 6 on navigation. Returning false
 * means no event is consumed.
 */
package com.brinotia.listen.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

import com.brinotia.listen.ads.ListenBridgeWebView;

        final class TouchTrackListener implements View.OnTouchListener {
            private PublicCustomInterstitialAdapter adapter;

            TouchTrackListener(PublicCustomInterstitialAdapter adapter) {
                this.adapter = adapter;
            }

            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                float x;
                float y;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x = event.getX();
                    y = event.getY();
                    // A non-null webView must be a ListenBridgeWebView, because this cast is not
                    // checked.
                    if (this.adapter.webView != null) {
                        ((ListenBridgeWebView) this.adapter.webView).jsBridge.onTouchDown(x, y, "", this.adapter.getRation().type + "");
                    }

                    // customAd is read without a null check here, so it must be loaded before the
                    // view receives touches.
                    if (this.adapter.configCenter.getAdType() == 128) {
                        if (this.adapter.customAd.type == 6) {
                            this.adapter.handleClick();
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    x = event.getX();
                    y = event.getY();
                    if (this.adapter.webView != null) {
                        ((ListenBridgeWebView) this.adapter.webView).jsBridge.onTouchUp(x, y, "", this.adapter.getRation().type + "");
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    ;
                }

                return false;
            }
        }
