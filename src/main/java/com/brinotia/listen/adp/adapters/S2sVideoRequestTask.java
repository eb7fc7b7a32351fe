/*
 * Fetches an S2S video ad. It builds the URL from the adapter, reads the response and cuts out the
 * VAST block between vast_ad tags, then parses the rest as S2S XML into the adapter's adData. A
 * VastProcessor starts only when both the parsed data and the VAST text exist, and its
 * S2sVideoCallback reports the final result. Every other outcome reports failure through
 * sendInterstitialRequestResult(false).
 */
package com.brinotia.listen.adp.adapters;

import android.text.TextUtils;

import com.brinotia.listen.itl.video.vast.VastProcessor;
import com.brinotia.listen.util.ListenLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class S2sVideoRequestTask implements Runnable {
	final ListenS2sVideoAdapter adapter;

	private S2sVideoRequestTask(ListenS2sVideoAdapter ListenS2sVideoAdapter) {
		this.adapter = ListenS2sVideoAdapter;
	}

	/**
	 * The byte parameter is never read; it only distinguishes this constructor from the private
	 * one.
	 */
	S2sVideoRequestTask(
			ListenS2sVideoAdapter ListenS2sVideoAdapter,
			byte b) {
		this(ListenS2sVideoAdapter);
	}

	@Override
	public final void run() {
		try {
			String url=adapter.buildRequestUrl();
			ListenLog.d("AdsMOGO SDK","自动优化 视频请求："+url);
			if(TextUtils.isEmpty(url)){
				adapter.sendInterstitialRequestResult(false);
				return;
			}
			String httpRequesGetHtml = adapter.postRequest(url);

			if (TextUtils.isEmpty(httpRequesGetHtml)) {
				ListenLog.e("AdsMOGO SDK", "S2s httpRequesGetHtml is null");
				adapter.sendInterstitialRequestResult(false);
				return;
			}
			String vastContent=null;
			try {				
				// cut the embedded VAST block out of the response before the XML is parsed
				Matcher matcher = Pattern
						.compile("<vast_ad>(.*)</vast_ad>", Pattern.DOTALL).matcher(
								httpRequesGetHtml);
				// The pattern is greedy and DOTALL, so one match spans from the first opening tag
				// to the last closing tag. Its inner text is removed from the response while the
				// tags stay: "a<vast_ad>V</vast_ad>b" leaves "a<vast_ad></vast_ad>b", with
				// vastContent "V".
				while (matcher.find()) {
					vastContent = matcher.group(1);
					httpRequesGetHtml=httpRequesGetHtml.replace(vastContent, "");
				}
			} catch (Exception e) {
				adapter.sendInterstitialRequestResult(false);
				ListenLog.e("AdsMOGO SDK",e.getMessage());
				return;
			}
			// A parse error becomes null adData, so the single check below covers both cases.
			try {
				adapter.adData = adapter.parseS2sXml(httpRequesGetHtml);
			} catch (Exception e) {
				adapter.adData = null;
				ListenLog.e("AdsMOGO SDK", "parseS2sXml err:" + e);
				e.printStackTrace();
			}			
			if (adapter.adData == null) {
				ListenLog.e("AdsMOGO SDK", " S2sEntity is null");
				adapter.sendInterstitialRequestResult(false);
				return;
			} else if (TextUtils.isEmpty(vastContent)) {
				ListenLog.e("AdsMOGO SDK", " vastContent is null");
				adapter.sendInterstitialRequestResult(false);
				return;
			} else {
				// Success is reported later by S2sVideoCallback once processing ends, not by this
				// method.
				VastProcessor processor = new VastProcessor(adapter.activity);
				processor.setListener(new S2sVideoCallback(this));
				processor.process(vastContent);
			}
		} catch (Exception e) {
			adapter.sendInterstitialRequestResult(false);
			e.printStackTrace();
		}
	}
}
