package com.brinotia.listen.mriad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinotia.listen.util.L;

/**
 * Rich-media ad view. The page's bridge script reaches it as "listenRm" and sends requests as
 * URIs (close, expand, resize, usecustomclose?value=true|false, anything else is handed to the
 * listener). Page load start, success and failure are reported to the listener.
 */
public class ListenRMWebView extends WebView {

	public interface ListenRmViewListener {
		void handleRequest(String request);

		void onAdFailure();

		void onAdStart();

		void onAdStop();

		void onAdSucceed();

		boolean onDefaultClose();

		boolean onExpand();

		boolean onExpandClose();

		boolean onResize();

		boolean onResizeClose();
	}

	private final ListenRmViewListener listener;
	/** An inline (banner) view collapses on close; a full-screen one closes. */
	private final boolean inline;
	private boolean useCustomClose = false;
	private boolean expanded = false;
	private boolean resized = false;

	public ListenRMWebView(Context context, ListenRmViewListener listener, boolean inline) {
		super(context);
		this.listener = listener;
		this.inline = inline;
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new Bridge(), "listenRm");
		setWebViewClient(new RmWebViewClient());
	}

	public boolean getUseCustomClose() {
		return useCustomClose;
	}

	/** The ad is shown full screen. */
	public void onShowFull() {
		expanded = true;
		listener.onExpand();
	}

	/** The full-screen ad is closed. */
	public void onCloseFull() {
		expanded = false;
		listener.onExpandClose();
	}

	final void handle(String request) {
		L.d("AdsMOGO SDK", "rm request:" + request);
		Uri uri = Uri.parse(request);
		String command = uri.getHost() != null ? uri.getHost() : uri.getPath();
		if ("close".equals(command)) {
			if (expanded && inline) {
				onCloseFull();
			} else if (resized) {
				resized = false;
				listener.onResizeClose();
			} else {
				listener.onDefaultClose();
			}
		} else if ("expand".equals(command)) {
			onShowFull();
		} else if ("resize".equals(command)) {
			resized = true;
			listener.onResize();
		} else if ("usecustomclose".equals(command)) {
			useCustomClose = "true".equals(uri.getQueryParameter("value"));
		} else {
			listener.handleRequest(request);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		listener.onAdStop();
	}

	private final class Bridge {
		@JavascriptInterface
		public void request(final String request) {
			post(new Runnable() {
				@Override
				public void run() {
					handle(request);
				}
			});
		}
	}

	private final class RmWebViewClient extends WebViewClient {
		private boolean failed = false;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			listener.onAdStart();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (!failed) {
				listener.onAdSucceed();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			failed = true;
			listener.onAdFailure();
		}
	}
}
