/*
 * Watches the BeiJing ad WebView. When a type-3 page finishes, it posts a BeiJingMobileSuccessTask
 * to the config handler. When the page tries to open a link, it counts a click for the other ad
 * types.
 */
package com.brinotia.listen.adp.adapters;

import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BeiJingMobileWebViewClient extends WebViewClient
{
  private BeiJingMobileApiAdapter adapter;

  private BeiJingMobileWebViewClient(BeiJingMobileApiAdapter adapter)
  {
    this.adapter = adapter;
  }

  BeiJingMobileWebViewClient(BeiJingMobileApiAdapter adapter, byte unused)
  {
    this(adapter);
  }

  @Override
  public final void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    // Other ad types report success elsewhere. If the handler is missing, no success report is
    // sent.
    if ((this.adapter.adResponse != null) && (this.adapter.adResponse.getAd_type() == 3))
    {
      Handler handler = this.adapter.configInterface.getHandler();
      if (handler != null)
        handler.post(new BeiJingMobileSuccessTask(this.adapter));
    }
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    if ((this.adapter.adResponse != null) && (this.adapter.adResponse.getAd_type() != 3))
      this.adapter.reportClick();
    // Returning true stops the WebView from loading any URL itself.
    return true;
  }
}
