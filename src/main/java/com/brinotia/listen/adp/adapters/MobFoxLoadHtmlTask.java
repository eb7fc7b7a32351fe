/*
 * Holds an adapter and an HTML string so that a handler can later pass both to
 * MobFoxBannerApiAdapter.loadAdHtml on whatever thread runs it.
 */
package com.brinotia.listen.adp.adapters;

final class MobFoxLoadHtmlTask implements Runnable
{
  private MobFoxBannerApiAdapter adapter;
  private String htmlContent;

  public MobFoxLoadHtmlTask(MobFoxBannerApiAdapter mobFoxBannerApiAdapter, String htmlContent)
  {
    this.adapter = mobFoxBannerApiAdapter;
    this.htmlContent = htmlContent;
  }

  @Override
  public final void run() {
    MobFoxBannerApiAdapter.loadAdHtml(this.adapter, this.htmlContent);
  }
}
