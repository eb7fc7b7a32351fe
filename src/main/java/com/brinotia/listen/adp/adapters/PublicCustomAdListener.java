/*
 * Answers the info dialog for a PublicCustomAdapter ad. When the ad view is a ListenBridgeWebView,
 * dismiss and accept are passed to the page's JavaScript bridge as "1" and "2". Accept may also
 * count a click through the core, and cancel closes the dialog through the ListenLayout.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.ads.InfoDialogCallbacks;
import com.brinotia.listen.ads.ListenLayout;
import com.brinotia.listen.ads.ListenBridgeWebView;
import com.brinotia.listen.controller.ListenCore;

final class PublicCustomAdListener
  implements InfoDialogCallbacks
{
  private PublicCustomAdapter adapter;

  PublicCustomAdListener(PublicCustomAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onDismissed() {
    if ((this.adapter.webView != null) && ((this.adapter.webView instanceof ListenBridgeWebView)))
    {
      ListenBridgeWebView  webView2 = (ListenBridgeWebView)this.adapter.webView;
      webView2.jsBridge.notifyDialogAction("1");   
    }
    this.adapter.onResume();
    this.adapter.onPause();
  }

  @Override
  public final void onAccepted() {
    if ((this.adapter.webView != null) && ((this.adapter.webView instanceof ListenBridgeWebView)))
    {
      ListenBridgeWebView  webView2 = (ListenBridgeWebView)this.adapter.webView;
      webView2.jsBridge.notifyDialogAction("2");    
    }
    // A click is counted here only when the config does not count through JavaScript and the ad
    // type is 2 or 16; otherwise the method ends after the bridge call.
    if ((this.adapter.configCenter.getIsJsCount()) || (
      (this.adapter.configCenter.getAdType() != 2) && (this.adapter.configCenter.getAdType() != 16)))
    {
      return;}
      ListenCore core = (ListenCore)this.adapter.adsMogoCoreReference.get();
      // If the core is no longer available, no click is counted.
      if (core != null) {
        // The ration is tagged "1" before countClick receives it.
        this.adapter.getRation().tag = "1";
        core.countClick(this.adapter.getRation());
      }
    }

  @Override
  public final void onCancelled() {
    if ((ListenLayout)this.adapter.configInterface != null) {
      ((ListenLayout)this.adapter.configInterface).closeMogoDialog();
    }
  }
}
