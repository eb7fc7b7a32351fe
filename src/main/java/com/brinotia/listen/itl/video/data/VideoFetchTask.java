/*
 * Performs an HTTP GET on a background thread and reports the outcome to an optional listener.
 * doInBackground calls fetch, which returns the body text, the exception thrown, or null.
 * onPostExecute then sorts that result by its type on the UI thread. A listener must be set before
 * the task finishes or no callback is made.
 */
package com.brinotia.listen.itl.video.data;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoFetchTask extends AsyncTask<Integer, Integer, Object> {
	private VideoFetchListener listener;

	private String url;

	public VideoFetchTask(String url) {
		this.listener = null;
		this.url = url;
	}

	// Returns the response body, null without a URL, or the exception that occurred
	private Object fetch() {
		// With no URL the result is null, which onPostExecute matches as neither String nor
		// Exception, so no callback fires.
		if (url == null) {
			return null;
		} else {
			try {
				HttpResponse execute = (new DefaultHttpClient())
						.execute(new HttpGet(url));
				InputStream inputStream = execute.getEntity().getContent();
				BufferedInputStream bufferedInputStream = new BufferedInputStream(
						inputStream, 8192);
				// The finally block closes both streams whether or not reading succeeds; an
				// IOException from close is caught below and returned like any other.
				try {
					String str = readStream(bufferedInputStream);
					return str;
				} finally {
					bufferedInputStream.close();
					inputStream.close();
				}
			} catch (Exception e) {
				return e;
			}
		}

	}

	private static String readStream(BufferedInputStream stream)
			throws IOException {
		// Reads 8192-character chunks with the platform default charset until read returns -1,
		// appending only the i characters filled each time.
		StringBuffer stringBuffer = new StringBuffer();
		InputStreamReader reader = new InputStreamReader(stream);
		char buf[] = new char[8192];
		while (true) {
			int i = reader.read(buf);
			if (i == -1) {
				break;
			}
			stringBuffer.append(buf, 0, i);
		}

		return stringBuffer.toString();
	}

	public final void setListener(VideoFetchListener listener) {
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(Integer... params) {
		return fetch();
	}

	@Override
	protected final void onPostExecute(Object obj) {
		if (obj instanceof String) {
			try {
				JSONObject json = new JSONObject((String) obj);

				// A JSON object that has an "error" key counts as failure; any other JSON object
				// counts as success.
				if (json.has("error")) {
					new Exception(json.getString("error"));
					if (listener != null)
						listener.onFailure();
				} else if (listener != null)
					listener.onSuccess();
			} catch (JSONException e2) {
				// A body that does not parse as a JSON object is still reported as success.
				if (listener != null)
					listener.onSuccess();
			}
		} else if (obj instanceof Exception) {
			if (listener != null)
				listener.onFailure();
		}
	}	
}
