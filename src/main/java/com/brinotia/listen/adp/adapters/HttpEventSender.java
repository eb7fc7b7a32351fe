/*
 * Posts one tracking event for an AXdXuXu ad to the adapter's eventUrl as a UTF-8 form built by
 * buildEventParams. ClickWebViewClient uses eventType "1" for display and "2" for click. Each run
 * uses a fresh DefaultHttpClient with the adapter's timeout for both connect and read. The outcome
 * is only logged, a JSON "result" of "0" counting as accepted, and nothing is retried or reported
 * back to the adapter.
 */
package com.brinotia.listen.adp.adapters;

import android.text.TextUtils;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.brinotia.listen.util.L;

final class HttpEventSender implements Runnable{
	private AXdXuXuAdapter adapter;
	private String eventType;
	public HttpEventSender(AXdXuXuAdapter adapter,String eventType){
		this.adapter = adapter;
		this.eventType = eventType;
	}
	@Override
	public final void run() {
		final BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams,
				AXdXuXuAdapter.TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(httpParams,
				AXdXuXuAdapter.TIMEOUT_TIME);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		if (TextUtils.isEmpty(adapter.eventUrl)) {
			L.w("AdsMOGO SDK",
					" request Fail at URl err:" + adapter.eventUrl);
			return;
		}

		HttpPost httppost = new HttpPost(adapter.eventUrl);

		List<? extends NameValuePair> params = adapter.buildEventParams(eventType);
		JSONObject jsonObject;
		try {
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpClient.execute(httppost);
			// Only status 200 is parsed; the body must be a JSON object, and a missing or null
			// "result" key is silently ignored.
			if (response.getStatusLine().getStatusCode() == 200) {
				L.v("AdsMOGO SDK", "aXdXuXu send evttype："
						+ eventType + " ,StatusCode: 200");
				String reslutQuery = EntityUtils.toString(response.getEntity());
				if (TextUtils.isEmpty(reslutQuery)) {
					L.e("AdsMOGO SDK",
							"aXdXuXu send  evttype："
									+ eventType + ",return null");
				} else {
					jsonObject = new JSONObject(reslutQuery);
					if (!jsonObject.isNull("result")) {
						String result = jsonObject.getString("result");
						if (result.equals("0")) {
							L.v("AdsMOGO SDK","aXdXuXu send "
											+ " evttype："
											+ eventType
											+ ", return ok");

						} else {
							L.e("AdsMOGO SDK","aXdXuXu send "
											+ " evttype："
											+ eventType
											+ ", return no");
						}
					}
				}
			} else {
				L.e("AdsMOGO SDK",
						"aXdXuXu send "
								+ " evttype："
								+ eventType
								+ ", not 200");
			}
		} catch (Exception e) {
			// Network, encoding and JSON parse errors all end here and are only logged.
			L.e("AdsMOGO SDK",
					"aXdXuXu send "
							+ " evttype："
							+ eventType
							+ ", err:" + e);
		} finally {
			// Done in finally so this per-call client releases its connections after both success
			// and failure.
			httpClient.getConnectionManager().shutdown();
		}
	}

}
