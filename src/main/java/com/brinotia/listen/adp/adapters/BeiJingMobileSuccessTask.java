/*
 * Posted after a type-3 page finishes loading. When the parsed reply lists display-count URLs, it
 * starts a BeiJingMobileUrlThread for them, then reports success with the adapter's WebView.
 */
package com.brinotia.listen.adp.adapters;

final class BeiJingMobileSuccessTask
  implements Runnable
{
  private BeiJingMobileApiAdapter adapter;
  BeiJingMobileSuccessTask(BeiJingMobileApiAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void run()
  {
    // The display-count thread is skipped when there is no reply or its list is empty.
    if ((this.adapter.adResponse != null) && (this.adapter.adResponse.getDisplay_count().size() > 0))
    {
      BeiJingMobileUrlThread urlThread = new BeiJingMobileUrlThread(this.adapter, this.adapter.adResponse.getDisplay_count());
      urlThread.start();
    }
    BeiJingMobileApiAdapter.notifyResult(this.adapter, true, this.adapter.webView);
  }
}
