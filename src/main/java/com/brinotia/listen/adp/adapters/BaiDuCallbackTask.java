/*
 * Runnable that calls the adapter's static requestAd with the adapter given at construction, so
 * the request can be handed to a scheduler or handler.
 */
package com.brinotia.listen.adp.adapters;

final class BaiDuCallbackTask 
  implements Runnable
{
  BaiDuCallbackTask(BaiDuInterstitialApiAdapter paramBaiDuInterstitialApiAdapter) {
   this.adapter = paramBaiDuInterstitialApiAdapter;
  }
  @Override
  public final void run() {
  	BaiDuInterstitialApiAdapter.requestAd(this.adapter);
  }
  private BaiDuInterstitialApiAdapter adapter;
}
