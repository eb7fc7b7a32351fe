/*
 * Handles the MobFox banner WebView. When a page finishes, it reports success with the adapter's
 * webView, and it takes over every link load by returning true. A click uses the click URL and
 * click type from the adapter's adResponse, not the URL the page asked for. An "inapp" type opens
 * ListenWebView with a ClickRegistry key; any other type opens the URL with a system VIEW intent
 * and reports the click straight away.
 */
package com.brinotia.listen.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.controller.ClickRegistry;

final class MobFoxWebViewClient extends WebViewClient
{
  private MobFoxBannerApiAdapter adapter;

  private MobFoxWebViewClient(MobFoxBannerApiAdapter mobFoxBannerApiAdapter)
  {
    this.adapter = mobFoxBannerApiAdapter;
  }

  /**
   * The byte parameter is never read; it only gives this package-visible constructor a signature
   * distinct from the private one.
   */
  MobFoxWebViewClient(MobFoxBannerApiAdapter mobFoxBannerApiAdapter, byte b)
  {
    this(mobFoxBannerApiAdapter);
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    this.adapter.notifyAdResult(true, this.adapter.webView);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Without an activity, a parsed response or a click URL there is nothing to open, so the load
    // is simply swallowed.
    if ((this.adapter.activity == null) || (this.adapter.adResponse == null) || 
      (TextUtils.isEmpty(this.adapter.adResponse.getClickurl())))
    {
      return true;
    }
    
        if (this.adapter.adResponse.getClicktype().endsWith("inapp")) {
       ClickRegistry.init();
	// This client's toString value is the map key, and it also travels in the bundle as
	// sendClickSingleton.
	String mobFoxWebViewClientSingleton = toString();   
        try {
        	Intent intent = new Intent(this.adapter.activity, ListenWebView.class);
    
              
              Bundle bundle = new Bundle();
              bundle.putString("link", this.adapter.adResponse.getClickurl());
              // the in-app browser looks the adapter up by this key to report the click
              ClickRegistry.getClickMap().put(mobFoxWebViewClientSingleton, this.adapter);
              
              bundle.putString("sendClickSingleton", mobFoxWebViewClientSingleton);
              intent.putExtras(bundle);
              this.adapter.activity.startActivity(intent);
    
        } catch (Exception e) {
          // If the in-app browser cannot be started, the registry entry is removed so no lookup
          // finds it. The link then opens through a VIEW intent and the click is counted here
          // instead.
          ClickRegistry.getClickMap().remove(mobFoxWebViewClientSingleton);
          Intent viewIntent = new Intent();
                viewIntent.setAction("android.intent.action.VIEW");
                viewIntent.setData(Uri.parse(this.adapter.adResponse.getClickurl()));
                this.adapter.activity.startActivity(viewIntent);
                this.adapter.reportClick();
        }
    
      }
    else
    {
      // Any click type not ending in "inapp" opens externally and counts the click at once.
      Intent viewIntent = new Intent();
      viewIntent.setAction("android.intent.action.VIEW");
      viewIntent.setData(Uri.parse(this.adapter.adResponse.getClickurl()));
      this.adapter.activity.startActivity(viewIntent);
      this.adapter.reportClick();
    }
    // Returning true keeps the banner WebView itself from navigating away from the ad.
    return true;
  }
}
