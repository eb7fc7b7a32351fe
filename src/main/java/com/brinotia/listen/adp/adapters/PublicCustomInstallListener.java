/*
 * Handles the confirm button of an install prompt. It starts the update service with the custom
 * ad's download and tracking fields and the given install list. It then counts the click, starts
 * the count service for the ration type and pauses the adapter, in that order.
 */
package com.brinotia.listen.adp.adapters;

import android.content.DialogInterface;

import com.brinotia.listen.util.ListenUtilTool;

import java.util.List;

final class PublicCustomInstallListener
  implements DialogInterface.OnClickListener
{
  private PublicCustomAdapter adapter;
  private List installList;

  PublicCustomInstallListener(PublicCustomAdapter adapter, List installList)
  {
    this.adapter = adapter;
    this.installList = installList;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    ListenUtilTool.startUpdateService(this.adapter.customAd.promptInstall, this.adapter.customAd.link, 
      this.adapter.customAd.appName, this.adapter.activity, this.adapter.customAd.cpapkg, 
      this.adapter.customAd.cpaiurl, this.adapter.customAd.cparurl, this.adapter.customAd.cpadurl, this.installList);
    this.adapter.sendCountClick();
    PublicCustomAdapter.startCountServiceFor(this.adapter, this.adapter.getRation().type);
    this.adapter.onPause();
  }
}
