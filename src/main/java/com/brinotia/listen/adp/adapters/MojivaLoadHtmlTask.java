/*
 * Wraps an adapter and an HTML string so that a handler can call MojivaAdapter.loadAdHtml with
 * them on its own thread.
 */
package com.brinotia.listen.adp.adapters;

final class MojivaLoadHtmlTask
  implements Runnable
{
  private MojivaAdapter adapter;
  private String htmlContent;

  public MojivaLoadHtmlTask(MojivaAdapter mojivaAdapter, String htmlContent)
  {
    this.adapter = mojivaAdapter;
    this.htmlContent = htmlContent;
  }

  @Override
  public final void run() {
	MojivaAdapter.loadAdHtml(this.adapter, this.htmlContent);
  }
}
