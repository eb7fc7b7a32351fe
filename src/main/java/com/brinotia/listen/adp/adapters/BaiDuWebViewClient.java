/*
 * WebViewClient for a BaiDuInterstitialApiAdapter ad that reports success when a page finishes
 * loading under ad type 128. It also routes every link the page tries to open according to the
 * ad's act value. Act 1 opens the link through the adapter. Act 2 starts a download service for it
 * and counts a click. Any other value, or missing ad data, drops the navigation.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.model.obj.BXaXiXdXu;
import com.brinotia.listen.util.ListenUtilTool;

import java.lang.ref.WeakReference;
import java.util.List;

final class BaiDuWebViewClient extends WebViewClient
{
  BaiDuWebViewClient(BaiDuInterstitialApiAdapter paramBaiDuInterstitialApiAdapter, BXaXiXdXu paramBannerAdInfo) {
   this.adapter = paramBaiDuInterstitialApiAdapter;
    this.adData = paramBannerAdInfo;
  }
  @Override
  public final void onPageFinished(WebView paramWebView, String paramString) {
    if (this.adapter.configCenter.getAdType() == 128)
    	BaiDuInterstitialApiAdapter.sendRequestSucceeded(this.adapter);
    super.onPageFinished(paramWebView, paramString);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
  	// Every branch returns true, so the WebView itself never follows a link.
  	if (this.adData != null)
    {
      switch (this.adData.getAct()) {
      case 1:
      	BaiDuInterstitialApiAdapter.openLink(this.adapter, paramString);
        break;
      case 2:
      {
        try
        {
          WeakReference<Activity> ref = this.adapter.configInterface.getActivityReference();
          // With no live activity the download cannot start, so the adapter is told the request
          // failed.
          if (ref == null)
          {
          	BaiDuInterstitialApiAdapter.sendRequestFailed(adapter, false);
            return true;
          }
          Activity activity = ref.get();
          if (activity == null) {
          	BaiDuInterstitialApiAdapter.sendRequestFailed(adapter, false);
            return true;
          }
          ListenConfigCenter configCenter = this.adapter.configInterface.getListenConfigCenter();
     
          List<String> sdCardName = configCenter.adsMogoConfigDataList.getCurConfigData().getMogoJs();
     
          ListenUtilTool.startUpdateService(0, paramString, this.adData.getAppName(), activity, null, null, null, null, sdCardName);

          // The click is counted only after startUpdateService returns without throwing.
          this.adapter.reportClick();
          return true;
        }
        catch (Exception localException)
        {
          return true;
        }
      }
      default:
        return true;
      }
    }
    return true;
  }

 
  private BXaXiXdXu adData;
  private BaiDuInterstitialApiAdapter adapter;
}
