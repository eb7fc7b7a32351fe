/*
 * Handles the Mojiva banner WebView. A finished page reports success with the adapter's webView,
 * and every link the page tries to load is taken over. Unlike the MobFox client, it opens the URL
 * the page asked for. It tries ListenWebView with a ClickRegistry key first; if that throws, it
 * falls back to a system VIEW intent that counts the click directly.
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
import com.brinotia.listen.util.ListenLog;

final class MojivaWebViewClient extends WebViewClient
{
  private MojivaAdapter adapter;

  private MojivaWebViewClient(MojivaAdapter mojivaAdapter)
  {
    this.adapter = mojivaAdapter;
  }

  /**
   * The byte parameter is never read; it only separates this constructor's signature from the
   * private one.
   */
  MojivaWebViewClient(MojivaAdapter mojivaAdapter, byte b)
  {
    this(mojivaAdapter);
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    this.adapter.notifyAdResult(true, this.adapter.webView);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    // With no activity nothing can be started, so the load is dropped.
    if (this.adapter.activity == null)
    {
      return true;}
    
        // An empty URL opens nothing but is still swallowed by the return below.
        if (!TextUtils.isEmpty(url))
        {
          ClickRegistry.init();
// The client's toString is the registry key, and it goes into the bundle as sendClickSingleton.
String mojivaWebViewClientSingleton = this.toString();   
      try {
                  Intent intent = new Intent(this.adapter.activity, ListenWebView.class);
        
                    Bundle bundle = new Bundle();
                    bundle.putString("link", url);
                    // the in-app browser looks the adapter up by this key to report the click
                    ClickRegistry.getClickMap().put(mojivaWebViewClientSingleton, this.adapter); 
                    bundle.putString("sendClickSingleton", mojivaWebViewClientSingleton);
                    intent.putExtras(bundle);
                    this.adapter.activity.startActivity(intent);
        }
      catch (Exception e) {
      try{  
    	  // The fallback is guarded on its own: if the VIEW intent also fails, the error is only
    	  // logged and no click is reported.
    	  ClickRegistry.getClickMap().remove(mojivaWebViewClientSingleton);
        Intent viewIntent = new Intent();
              viewIntent.setAction("android.intent.action.VIEW");
              viewIntent.setData(Uri.parse(url));
              this.adapter.activity.startActivity(viewIntent);
              this.adapter.reportClick();
      } catch (Exception e2) {
    	  ListenLog.e("AdsMOGO SDK", "mojiva open err:" + e2);
      }
    }
        }
      
    // Returning true for every URL keeps the banner from navigating inside the ad view.
    return true;
  }
}
