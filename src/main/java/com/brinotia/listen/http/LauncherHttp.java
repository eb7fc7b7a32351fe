package com.brinotia.listen.http;

import com.brinotia.listen.util.Config;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class LauncherHttp {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(String path, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(Config.SERVER_URL + path, params, handler);
	}
}
