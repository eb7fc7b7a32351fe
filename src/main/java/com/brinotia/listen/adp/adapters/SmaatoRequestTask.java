package com.brinotia.listen.adp.adapters;

import android.text.TextUtils;

import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.TaskScheduler;

import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The interstitial twin of SmaatoRequestRunnable: reads the ration key as the banner does, GETs
 * the ad HTML and hands an HTML with an image to SmaatoInterstitialPostRunnable.
 */
final class SmaatoRequestTask implements Runnable {
	private SXmXaXaXtXoInterstitialAdapter smaatoAdapter;
	private SXmXaXaXtXoInterstitialAdapter adapter;
	private Ration ration;

	SmaatoRequestTask(SXmXaXaXtXoInterstitialAdapter smaatoAdapter, SXmXaXaXtXoInterstitialAdapter adapter,
			Ration ration) {
		this.smaatoAdapter = smaatoAdapter;
		this.adapter = adapter;
		this.ration = ration;
	}

	@Override
	public void run() {
		try {
			JSONObject json = new JSONObject(ration.key);
			String adspace = json.getString("");
			String publisher = json.getString("PublisherId");
			if (TextUtils.isEmpty(adspace) || TextUtils.isEmpty(publisher)) {
				L.e("AdsMOGO SDK", "Smaato key is null");
				smaatoAdapter.sendInterstitialRequestResult(false);
				return;
			}
			// the code names no interstitial dimension: the banner's is used
			String url = String.format(SXmXaXaXtXoInterstitialAdapter.requestUrlFormat, adspace, publisher,
					smaatoAdapter.userAgent, "xxlarge", GetUserInfo.getImei(smaatoAdapter.activity));
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, SXmXaXaXtXoInterstitialAdapter.TIMEOUT_TIME);
			HttpConnectionParams.setSoTimeout(params, SXmXaXaXtXoInterstitialAdapter.TIMEOUT_TIME);
			HttpGet get = new HttpGet(url);
			get.addHeader("User-Agent", smaatoAdapter.userAgent);
			DefaultHttpClient client = new DefaultHttpClient(params);
			String html;
			try {
				HttpResponse response = client.execute(get);
				html = response.getStatusLine().getStatusCode() == 200
						? EntityUtils.toString(response.getEntity()) : "";
			} finally {
				client.getConnectionManager().shutdown();
			}
			TaskScheduler scheduler = smaatoAdapter.configInterface.getScheduler();
			if (html.contains("<img") && scheduler != null) {
				scheduler.schedule(new SmaatoInterstitialPostRunnable(smaatoAdapter, adapter, html), 0L,
						TimeUnit.SECONDS);
			} else {
				smaatoAdapter.sendInterstitialRequestResult(false);
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Smaato request err:" + e);
			smaatoAdapter.sendInterstitialRequestResult(false);
		}
	}
}
