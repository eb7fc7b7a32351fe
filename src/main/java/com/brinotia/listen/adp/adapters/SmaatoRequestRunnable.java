/*
 * Requests a banner ad. It reads two ids from the ration's JSON key and fills
 * SXmXaXaXtXoAdapter.requestUrlFormat with them, the user agent and the value from
 * GetUserInfo.getImei. It sends a GET whose connect and read timeouts are both TIMEOUT_TIME. A 200
 * reply whose body contains an <img tag goes to SmaatoPostRunnable through the config interface's
 * scheduler with no delay. Any other outcome, including a key or format error, reports failure
 * through notifyResult(false, null), and nothing happens when the adapter has no activity.
 */
package com.brinotia.listen.adp.adapters;

import android.text.TextUtils;

import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.TaskScheduler;

import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class SmaatoRequestRunnable implements Runnable {

	private SXmXaXaXtXoAdapter adapter;

	private SXmXaXaXtXoAdapter smaatoAdapter;

	private Ration ration;

	public SmaatoRequestRunnable(SXmXaXaXtXoAdapter smaatoAdapter,
			SXmXaXaXtXoAdapter adapter, Ration ration) {
		this.smaatoAdapter = smaatoAdapter;
		this.adapter = adapter;
		this.ration = ration;
	}

	@Override
	public void run() {
		if (smaatoAdapter.activity != null) {
			String url = null;
			try {
				JSONObject json = new JSONObject(ration.key);
				String adspace = json.getString("");
				String publisher = json.getString("PublisherId");
				if (TextUtils.isEmpty(adspace) || TextUtils.isEmpty(publisher)) {
					smaatoAdapter.notifyResult(false, null);
					L.e("AdsMOGO SDK", "Smaato key is null");
					return;
				}
				String userAgent = smaatoAdapter.userAgent;
				String uid = GetUserInfo.getImei(smaatoAdapter.activity);

				// Argument order must match the template's placeholders: adspace, publisher, user
				// agent, uid.
				url = String.format(SXmXaXaXtXoAdapter.requestUrlFormat, adspace, publisher, userAgent,
						uid);
			} catch (Exception e) {
				smaatoAdapter.notifyResult(false, null);
				L.e("AdsMOGO SDK",
						"Smaato parse JSON or Stringformat err :" + e);
				return;
			}

			try {
				HttpParams params = new BasicHttpParams();
				// HttpConnectionParams takes these timeouts in milliseconds; one bounds connecting
				// and the other waiting for data.
				HttpConnectionParams.setConnectionTimeout(params,
						SXmXaXaXtXoAdapter.TIMEOUT_TIME);
				HttpConnectionParams
						.setSoTimeout(params, SXmXaXaXtXoAdapter.TIMEOUT_TIME);
				HttpClient client = new DefaultHttpClient(params);

				if (TextUtils.isEmpty(url)) {
					smaatoAdapter.notifyResult(false, null);
					L.e("AdsMOGO SDK", "Smaato url isnull");

				} else {
					HttpGet get = new HttpGet(url);
					get.addHeader("User-Agent", smaatoAdapter.userAgent);
					HttpResponse response = client.execute(get);
					if (response.getStatusLine().getStatusCode() == 200) {
						String html = EntityUtils
								.toString(response.getEntity());
						L.v("AdsMOGO SDK", ">>>html>"
								+ html);
						// The body counts as an ad only if it contains an image tag; a 200 reply
						// without one is reported as a failed request.
						if (html.contains("<img")) {
							TaskScheduler scheduler = smaatoAdapter.configInterface.getScheduler();
							// With no scheduler, the HTML is dropped and no result is reported.
							if (scheduler != null) {
								scheduler.schedule(new SmaatoPostRunnable(
										smaatoAdapter, adapter, html), 0L,
										TimeUnit.SECONDS);

							}
						} else {
							smaatoAdapter.notifyResult(false, null);

						}
					} else {
						smaatoAdapter.notifyResult(false, null);

						L.e("AdsMOGO SDK",
								"smaato StatusCode is"
										+ response.getStatusLine()
												.getStatusCode());

					}
				}
			} catch (Exception e) {
				smaatoAdapter.notifyResult(false, null);

				L.e("AdsMOGO SDK", "Smaato request err:"
						+ e);
			}

		}
	}

}
