/*
 * Runnable that requests a click-tracking URL through BaiDuInterstitialApiAdapter.pingTrackingUrl.
 * When the returned string is not null, it logs the URL together with that string.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.util.ListenLog;

final class BaiDuClickLogTask
  implements Runnable
{
  BaiDuClickLogTask(BaiDuInterstitialApiAdapter paramBaiDuInterstitialApiAdapter, String paramString) {
    this.adapter = paramBaiDuInterstitialApiAdapter;
    this.clickUrl = paramString;
  }

  @Override
  public final void run() {
    String str = BaiDuInterstitialApiAdapter.pingTrackingUrl(this.adapter, this.clickUrl);
    // A null return is treated as nothing to report, so no log line is written.
    if (str != null)
    {
      ListenLog.d("AdsMOGO SDK", "BaiDuApiAdapter load Clklogurl:" + this.clickUrl + "," + str);
    }
  }

  private BaiDuInterstitialApiAdapter adapter;
  private String clickUrl;
}
