package com.brinotia.listen.controller;

import com.brinotia.listen.natives.config.HttpRequester;
import com.brinotia.listen.util.L;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP GET/POST for the SDK. Plain GETs go through HttpRequester; requests with headers are
 * sent here with the same client and timeout.
 */
public class ListenNetWorkHelper {

	private final HttpRequester requester;
	private int timeoutMs = 30000;

	public ListenNetWorkHelper() {
		requester = new HttpRequester();
	}

	public ListenNetWorkHelper(int timeoutMs) {
		this.timeoutMs = timeoutMs;
		requester = new HttpRequester(timeoutMs);
	}

	/** The body on status 200, else null. */
	public String getContentByGetType(String url) {
		return requester.requestContent(url);
	}

	/** The status code, -1 when the request fails. */
	public int getStatusCodeByGetType(String url) {
		return requester.requestStatusCode(url);
	}

	/** GET with the given entries as request headers; the status code, -1 when the request fails. */
	public int getStatusCodeByGetType(String url, HashMap<String, String> headers) {
		HttpResponse response = execute(new HttpGet(url), headers);
		return response == null ? -1 : response.getStatusLine().getStatusCode();
	}

	/** POSTs the body (UTF-8) with the given headers; the response body on status 200, else null. */
	public String getContentByPostType(String url, String body, HashMap<String, String> headers) {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new StringEntity(body == null ? "" : body, "UTF-8"));
			HttpResponse response = execute(post, headers);
			if (response != null && response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "getContentByPostType error", e);
		}
		return null;
	}

	private HttpResponse execute(HttpRequestBase request, HashMap<String, String> headers) {
		try {
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					request.setHeader(header.getKey(), header.getValue());
				}
			}
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, timeoutMs);
			HttpConnectionParams.setSoTimeout(params, timeoutMs);
			DefaultHttpClient client = new DefaultHttpClient(params);
			try {
				HttpResponse response = client.execute(request);
				if (response.getEntity() != null) {
					response.setEntity(new BufferedHttpEntity(response.getEntity()));
				}
				return response;
			} finally {
				client.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "ListenNetWorkHelper request error", e);
			return null;
		}
	}
}
