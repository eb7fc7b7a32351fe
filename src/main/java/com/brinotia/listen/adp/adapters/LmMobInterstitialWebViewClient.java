/*
 * WebViewClient for the interstitial LmMob ad view. It reports a successful load when the page
 * finishes, and sends every link the page tries to open to an in-app ListenWebView activity. The
 * adapter is registered in ClickRegistry under a key, so that activity can find it. If starting
 * ListenWebView throws, the registry entry is removed, the URL goes to a system VIEW intent, and
 * the click is counted directly.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.controller.ClickRegistry;

import java.lang.ref.WeakReference;

final class LmMobInterstitialWebViewClient extends WebViewClient {
	
	private LXmXMXoXbInterstitialAPIAdapter adapter;
	LmMobInterstitialWebViewClient(LXmXMXoXbInterstitialAPIAdapter a) {
	    this.adapter = a;
	}
	   
	   @Override
	   public void onPageFinished(WebView view, String url) {
	      super.onPageFinished(view, url);	      
	      // Success is reported only when the config center's ad type is 128; for other types a
	      // finished page sends nothing.
	      if (adapter.adsMogoConfigCenter.getAdType() == 128) {
	    	  adapter.sendInterstitialRequestResult(true);
	      }
	   }
	   
	   @Override
	   public boolean shouldOverrideUrlLoading(WebView view, String url) {
		   WeakReference<Activity> activityReference =	adapter.adsMogoConfigInterface.getActivityReference();
		   if (activityReference != null) {
		        Activity near = (Activity)activityReference.get();
		        if (near != null)
		        	 if (near != null) {
							ClickRegistry.getInstance();
							// This client's toString value is the ClickRegistry key, which is also
							// passed to ListenWebView as the sendClickSingleton extra.
							String sendClickSingleton = toString();
							try {
						        Intent intent = new Intent(near, ListenWebView.class);
						        Bundle b = new Bundle();
						        b.putString("link", url);
						        ClickRegistry.getClickMap().put(sendClickSingleton, adapter);
						        b.putString("sendClickSingleton", sendClickSingleton);
						        intent.putExtras(b);
						        near.startActivity(intent);
								
								} catch (Exception e) {
									ClickRegistry.getClickMap().remove(sendClickSingleton);
									Intent it = new Intent();
									it.setAction("android.intent.action.VIEW");
									it.setData(Uri.parse(url));
									near.startActivity(it);
									adapter.countClick();
								}						        
		                   }
		        }
	      // Always true, so the ad WebView never navigates itself, even when no activity is
	      // available and the click goes nowhere.
	      return true;
	   }
	}
