/*
 * Touch listener for a PublicCustomAdapter ad view. It forwards press and release coordinates to
 * the page's JavaScript bridge, tagged with the ration type, and starts click handling on the
 * press.
 */
package com.brinotia.listen.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

import com.brinotia.listen.ads.ListenBridgeWebView;

final class PublicCustomClickListener
  implements View.OnTouchListener
{
  private PublicCustomAdapter adapter;

  PublicCustomClickListener(PublicCustomAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      float x = event.getX();
      float y = event.getY();
      if (this.adapter.webView != null) {
    	// The cast is unchecked, so any non-null webView here must be a ListenBridgeWebView.
    	ListenBridgeWebView  webView2 = (ListenBridgeWebView)this.adapter.webView;
        webView2.jsBridge.onTouchDown(x, y, "", this.adapter.getRation().type + "");
      }
      // The click is handled on the press, not on the release.
      this.adapter.handleAdClick();
    }
    else if (event.getAction() == MotionEvent.ACTION_UP) {
       float  x = event.getX();
       float y = event.getY();
      if (this.adapter.webView != null) {
    	ListenBridgeWebView webView2 = (ListenBridgeWebView)this.adapter.webView;
        webView2.jsBridge.onTouchUp(x, y, "", this.adapter.getRation().type + "");    
      }
    }
    else {
      event.getAction();
    }
    // Returning false leaves the event unconsumed, so the view still gets its own touch handling.
    return false;
  }
}
