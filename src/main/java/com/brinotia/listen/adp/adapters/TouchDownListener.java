/*
 * Sends a click count through the adapter on each ACTION_DOWN touch and ignores moves and
 * releases; returning false leaves the event for the view's own handling.
 */
package com.brinotia.listen.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

        final class TouchDownListener implements View.OnTouchListener {
            private PublicCustomInterstitialAdapter adapter;

            TouchDownListener(PublicCustomInterstitialAdapter adapter) {
                this.adapter = adapter;
            }

            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.adapter.sendClickCount();
                }

                return false;
            }
        }
