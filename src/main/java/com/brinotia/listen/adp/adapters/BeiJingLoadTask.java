/*
 * Runnable that passes the stored URL and adapter to BeiJingMobileApiAdapter.loadUrl, so the load
 * can be posted for later execution.
 */
package com.brinotia.listen.adp.adapters;

final class BeiJingLoadTask 
  implements Runnable
{
  public BeiJingLoadTask(BeiJingMobileApiAdapter paramBeiJingMobileApiAdapter, String paramString)
  {
   adapter = paramBeiJingMobileApiAdapter;
   url = paramString;
  }

  @Override
  public final void run() {
   BeiJingMobileApiAdapter.loadUrl(adapter, url);
  }

  private BeiJingMobileApiAdapter adapter;
  private String url;
}
