/*
 * Receives rich-media view events for a PublicCustomAdapter ad. Only failure and success affect
 * the adapter: failure always reports notifyAdResult(false, null), and success reports true with
 * the webView only for ad types 2 and 16. The other callbacks only log.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.mriad.view.ListenRMWebView.ListenRmViewListener;
import com.brinotia.listen.util.ListenLog;

final class PublicCustomRmListener
  implements ListenRmViewListener
{
  private PublicCustomAdapter adapter;

  PublicCustomRmListener(PublicCustomAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void handleRequest(String request) {
    ListenLog.d("AdsMOGO SDK", "s2s Rm mogo handleRequest");
  }

  @Override
  public final void onAdFailure() {
    ListenLog.d("AdsMOGO SDK", "s2s Rm mogo onAdFailure");
    this.adapter.notifyAdResult(false, null);
  }

  @Override
  public final void onAdStart() {
    ListenLog.d("AdsMOGO SDK", "s2s Rm mogo onAdStart");
  }

  @Override
  public final void onAdStop() {
    ListenLog.d("AdsMOGO SDK", "s2s Rm mogo onAdStop");
  }

  @Override
  public final void onAdSucceed() {
    ListenLog.d("AdsMOGO SDK", "publicCustom Rm mogo onAdSucceed");
    // For ad types other than 2 and 16, success is not reported from here at all.
    if ((this.adapter.configCenter.getAdType() == 2) || 
      (this.adapter.configCenter.getAdType() == 16))
      this.adapter.notifyAdResult(true, this.adapter.webView);
  }

  @Override
  public final boolean onDefaultClose() {
    // Each boolean callback in this listener returns false, and none of them changes adapter
    // state.
    return false;
  }

  @Override
  public final boolean onExpand() {
    ListenLog.d("AdsMOGO SDK", "publicCustom Rm mogo onExpand");
    return false;
  }

  @Override
  public final boolean onExpandClose() {
    ListenLog.d("AdsMOGO SDK", "publicCustom Rm mogo onExpandClose");
    return false;
  }

  @Override
  public final boolean onResize() {
    ListenLog.d("AdsMOGO SDK", "publicCustom Rm mogo onResize");
    return false;
  }

  @Override
  public final boolean onResizeClose() {
    ListenLog.d("AdsMOGO SDK", "publicCustom Rm mogo onResizeClose");
    return false;
  }
}
