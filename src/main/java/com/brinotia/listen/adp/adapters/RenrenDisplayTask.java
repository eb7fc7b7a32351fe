/*
 * Runs on the handler thread to build a fresh WebView for a Renren interstitial with JavaScript on
 * and scrollbars hidden. It attaches a RenrenInterstitialWebViewClient and reports the request as
 * successful. Nothing happens if the adapter has no activity.
 */
package com.brinotia.listen.adp.adapters;

import android.webkit.WebView;

import com.brinotia.listen.util.ListenLog;

final class RenrenDisplayTask
  implements Runnable
{
  private RenrenInterstitialApiAdapter adapter;

  public RenrenDisplayTask(RenrenInterstitialApiAdapter displayTaskAdapter, String adPayload)
  { 
	this.adapter = displayTaskAdapter;
  }

  @Override
  public final void run() {
    if (this.adapter.activity != null) {
      ListenLog.i("AdsMOGO SDK", "Renren API display Ad");
      this.adapter.webView = new WebView(this.adapter.activity);
      this.adapter.webView.setBackgroundColor(2);
      this.adapter.webView.getSettings().setJavaScriptEnabled(true);
      this.adapter.webView.setHorizontalScrollBarEnabled(false);
      this.adapter.webView.setVerticalScrollBarEnabled(false);
      this.adapter.webView.setScrollBarStyle(33554432);
      this.adapter.webView.setWebViewClient(new RenrenInterstitialWebViewClient(this.adapter, (byte)0));
      this.adapter.sendInterstitialRequestResult(true);
    }
  }
}
