/*
 * Runnable that loads the adapter's adCreative into its web view. The field is read when run
 * executes, not when the task is constructed.
 */
package com.brinotia.listen.adp.adapters;

final class BaiDuLoadUrlTask implements Runnable
{
  private BaiDuInterstitialApiAdapter adapter;

  BaiDuLoadUrlTask(BaiDuInterstitialApiAdapter paramBaiDuInterstitialApiAdapter) {
   this.adapter = paramBaiDuInterstitialApiAdapter;
  }
  @Override
  public final void run() {
  	BaiDuInterstitialApiAdapter.loadAdWebView(this.adapter, this.adapter.adCreative);
  }
}
