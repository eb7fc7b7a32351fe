package com.brinotia.listen.util;

import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONArray;

/**
 * Tells the ad page's script about SDK events: each event becomes a
 * javascript: call of listenSdk.onEvent(name, [args]) on the web view, run on the UI thread.
 * Several callers name one event differently; those methods share one event name.
 * No event is sent when the page does not count through script (jsCount false) or after release().
 */
public class AdsBridge {

	private WebView webView;
	private final boolean jsCount;

	public AdsBridge(WebView webView, boolean jsCount) {
		this.webView = webView;
		this.jsCount = jsCount;
	}

	private void send(String event, Object... args) {
		final WebView view = webView;
		if (view == null || !jsCount) {
			return;
		}
		try {
			JSONArray a = new JSONArray();
			for (Object arg : args) {
				a.put(arg == null ? "" : arg);
			}
			final String js = "javascript:window.listenSdk&&listenSdk.onEvent(" + org.json.JSONObject.quote(event) + "," + a + ")";
			view.post(new Runnable() {
				@Override
				public void run() {
					try {
						view.loadUrl(js);
					} catch (Exception e) {
						L.e("AdsMOGO SDK", "AdsBridge send", e);
					}
				}
			});
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "AdsBridge " + event, e);
		}
	}


	public void beforeTransition(WebView view, int type, int duration) { send("beforeTransition", type, duration); }
	public void afterTransition(WebView view, int type, int duration) { send("afterTransition", type, duration); }

	public void notifyAdShown(ViewGroup view, String sid, String type) { send("show", sid, type); }
	public void reportShow(ViewGroup view, String sid, String type) { notifyAdShown(view, sid, type); }
	public void notifyShown() { send("show"); }
	public void onAdShown() { notifyShown(); }
	public void onShown() { notifyShown(); }

	public void notifyBrowserOpen() { send("browserOpen"); }
	public void onBrowserOpen() { notifyBrowserOpen(); }
	public void onOpenBrowser() { notifyBrowserOpen(); }
	public void notifyBrowserClose() { send("browserClose"); }
	public void onBrowserClose() { notifyBrowserClose(); }
	public void notifyBrowserFinish() { send("browserFinish"); }
	public void onBrowserFinish() { notifyBrowserFinish(); }
	public void notifyBrowserJump() { send("browserJump"); }
	public void onBrowserJump() { notifyBrowserJump(); }

	public void notifyCancel() { send("cancel"); }
	public void onAdapterCancel() { notifyCancel(); }
	public void notifyWait(boolean wait) { send("wait", wait); }
	public void onAdapterWait(boolean wait) { notifyWait(wait); }

	public void notifyClick(int openType) { send("openType", openType); }
	public void notifyClickAction(int openType) { notifyClick(openType); }
	public void onLinkOpened(int openType) { notifyClick(openType); }
	public void reportOpenType(int openType) { notifyClick(openType); }
	public void reportAction(int openType) { notifyClick(openType); }

	public void notifyClick(String link, String sid, String type) { send("click", link, sid, type); }
	public void notifyUrlClick(String link, String sid, String type) { notifyClick(link, sid, type); }
	public void reportClick(String link, String sid, String type) { notifyClick(link, sid, type); }
	public void onAdClick(String xy, String sid, String type) { send("click", xy, sid, type); }
	public void onAdClick(String xy, String sid, String type, String action) { send("click", xy, sid, type, action); }

	public void reportTouch(String xy, String sid, String type, String action) { send("touch", xy, sid, type, action); }
	public void onTouchDown(float x, float y, String sid, String type) { send("touchDown", x + "," + y, sid, type); }
	public void onTouchUp(float x, float y, String sid, String type) { send("touchUp", x + "," + y, sid, type); }

	public void notifyDownload(String sid, String type, String title, String prompt) { send("download", sid, type, title, prompt); }
	public void notifyDownloadPrompt(String sid, String type, String title, String prompt) { notifyDownload(sid, type, title, prompt); }
	public void onDownloadPrompt(String sid, String type, String title, String prompt) { notifyDownload(sid, type, title, prompt); }
	public void reportDownload(String sid, String type, String title, String prompt) { notifyDownload(sid, type, title, prompt); }
	public void notifyOpenButton(String xy, String sid, String type, String action) { send("openButton", xy, sid, type, action); }

	public void notifyLoaded(WebView view, String sid, String type) { send("loaded", sid, type); }
	public void onAdLoaded(WebView view, String sid, String type) { notifyLoaded(view, sid, type); }

	public void notifyClose() { send("close"); }
	public void onAdClose() { notifyClose(); }
	public void onClose() { notifyClose(); }
	public void onClose(boolean byUser) { send("close", byUser); }
	public void notifyCloseClicked(boolean byUser) { onClose(byUser); }

	public void notifyDialogAction(String action) { send("dialog", action); }
	public void reportDialogChoice(String action) { notifyDialogAction(action); }
	public void sendDialogAction(String action) { notifyDialogAction(action); }

	public void onPageStarted(WebView view) { send("pageStarted"); }
	public void onReceivedError(String description) { send("error", description); }

	public void release() {
		webView = null;
	}
}
