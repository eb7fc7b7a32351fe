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
    MobFoxBannerApiAdapter.access$3200(this.adapter, this.htmlContent);
  }
}
