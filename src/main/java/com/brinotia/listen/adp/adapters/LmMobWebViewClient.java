/*
 * WebViewClient for the banner LmMob view. onPageFinished reports success, with the view, when the
 * configured ad type is 2. Link loads are diverted to ListenWebView through a ClickRegistry key.
 * If that start throws, it falls back to a system VIEW intent and a direct click count.
 */
package com.brinotia.listen.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.controller.ClickRegistry;

final class LmMobWebViewClient extends WebViewClient {
	
	private LXmXMXoXbAPIAdapter adapter;
	LmMobWebViewClient(LXmXMXoXbAPIAdapter a) {
	    this.adapter = a;
	}
	   
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);	      
		if (adapter.adsMogoConfigCenter.getAdType() == 2) {
			adapter.notifyResult(true, view);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		// With no activity the click is swallowed: nothing opens, and true is still returned.
		if (adapter.activity != null) {
			ClickRegistry.getInstance();
			String sendClickSingleton = toString();
			try {
				Intent intent = new Intent(adapter.activity, ListenWebView.class);
				Bundle b = new Bundle();
				b.putString("link", url);
				// Registered before the activity starts, so that ListenWebView can look up this
				// adapter through the sendClickSingleton extra.
				ClickRegistry.getClickMap().put(sendClickSingleton, adapter);
				b.putString("sendClickSingleton", sendClickSingleton);
				intent.putExtras(b);
				adapter.activity.startActivity(intent);
				
			} catch (Exception e) {
				ClickRegistry.getClickMap().remove(sendClickSingleton);
				Intent it = new Intent();
				it.setAction("android.intent.action.VIEW");
				it.setData(Uri.parse(url));
				adapter.activity.startActivity(it);
				adapter.countClick();
			}					
		}
		// Returning true keeps the ad WebView itself from navigating away from the creative.
		return true;
	}
}
