/*
 * Runnable that has the adapter download the custom ad's image link under a name built from the
 * app id, "MOGO" and the ration type; for example, app id "abc" and type 5 give "abcMOGO5".
 */
package com.brinotia.listen.adp.adapters;

final class PublicCustomImageTask
  implements Runnable
{
  private PublicCustomAdapter adapter;

  PublicCustomImageTask(PublicCustomAdapter publicCustomAdapter)
  {
    this.adapter = publicCustomAdapter;
  }

  @Override
  public final void run() {
    this.adapter.downloadSplashImage(this.adapter.customAd.imageLink, 
      this.adapter.configCenter.getAppid() + "MOGO" + 
      this.adapter.getRation().type);
  }
}
