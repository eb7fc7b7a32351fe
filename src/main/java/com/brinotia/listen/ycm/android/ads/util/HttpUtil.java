package com.brinotia.listen.ycm.android.ads.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

	private static final int TIMEOUT = 15000;

	/**
	 * GET; the body of a 200 answer, else an IOException.
	 */
	public static InputStream requestGet(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestProperty("Connection", "close");
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("GET " + url + " : " + code);
		}
		return conn.getInputStream();
	}
}
