/*
 * Loads a VAST document on a background thread and reports the outcome to the listeners registered
 * on a VastLoader. doInBackground parses the document, follows any wrapper chain through
 * loader.loadAd, and returns either a VideoDataSource or the exception that stopped the load.
 * onPostExecute runs on the main thread and either calls onAdsLoaded or builds a VastError and
 * calls onLoadError; both halves share state through the loader's parseError field.
 */
package com.brinotia.listen.itl.video.data;

import android.os.AsyncTask;

import com.brinotia.listen.util.L;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 远程加载Vast的异步任务.
 * 
 */
final class VastLoadTask extends AsyncTask<String, Void, Object>{
	private String url;
	private VastLoader loader;
	/**
	 * 实例化Vast的远程加载任务.
	 * 
	 * @param url
	 *            the url
	 */
	VastLoadTask(VastLoader loader,String url) {
		super();
		this.loader = loader;
		this.url = url;

	}

	/**
	 * 远程加载vast.
	 * 
	 * @return the object
	 */
	private Object getLoadVast() {
		Object result = null;
		try {
			String vastUrl = url;

			L.d("AdsMOGO SDK", "开始加载Vast....");
			VastParser parser = new VastParser();
			// Parses the starting URL with no previous ad; the parser's error URL goes to the
			// loader at once because onPostExecute reads it later.
			VastAd vastAd = parser.parse(vastUrl, null);
			loader.parseError = parser.getParseError();
			if (vastAd != null) {
				if (vastAd.isComplete()) {
					throw new XmlPullParserException(
							"Not a valid wrapper response.");
				}
				if (vastAd.isWrapper()) {
					// Puts the current Unix time in seconds into the next URL, so 1700000000123 ms
					// becomes "1700000000".
					String timestamp = String.format("%d",
							(System.currentTimeMillis() / 1000));
					String mediaUrl = vastAd.getMediaUrl();
					mediaUrl = mediaUrl.replace("[timestamp]", timestamp);
					mediaUrl = mediaUrl.replace("[TIMESTAMP]", timestamp);
					vastAd = loader.loadAd(mediaUrl, vastAd);
				}
				if (vastAd != null && !vastAd.hasHttpMediaUrl()) {
					throw new XmlPullParserException(
							"No valid Media URL present");
				}
			}
			// A null ad leaves the result null; otherwise it goes in a one-element list under the
			// key "videoAds".
			if (vastAd != null) {
				HashMap<String, List<VastAd>> vastsMap = new HashMap<String, List<VastAd>>();
				List<VastAd> vastAdsList = new ArrayList<VastAd>();
				vastAdsList.add(vastAd);
				vastsMap.put("videoAds",vastAdsList);
				result = new VideoDataSource(vastsMap);
				L.d("AdsMOGO SDK", "加载Vast成功....");
			}
		} catch (IOException e) {
			result = e;
			L.e("AdsMOGO SDK", "加载Vast失败....");
		} catch (XmlPullParserException e) {
			result = e;
			L.e("AdsMOGO SDK", "加载Vast失败....");
		} catch (Exception e) {
			result = e;
			L.e("AdsMOGO SDK", "加载Vast失败....");
		}
		return result;

	}


	@Override
	protected Object doInBackground(String... params) {
		return getLoadVast();
	}


	@Override
	protected void onPostExecute(Object result) {
		VastError error = null;
		if (result instanceof VideoDataSource) {
			Iterator<VastLoadListener> iterator = loader.listeners.iterator();
			while (iterator.hasNext()) {
				VastLoadListener listener = (VastLoadListener) iterator.next();
				listener.onAdsLoaded((VideoDataSource) result);
			}
		} else {
			// A null result means no ad came back and nothing was thrown; the loader's error URL
			// then serves as the message.
			if (result == null) {
				error = new VastError(
						VastErrorStage.LOAD,
						VastErrorCode.UNEXPECTED_LOADING_ERROR, loader.parseError);
			} else if (result instanceof XmlPullParserException) {
				((XmlPullParserException) result).printStackTrace();
				String message = ((XmlPullParserException) result)
						.getMessage();
				error = new VastError(
						VastErrorStage.LOAD,
						VastErrorCode.UNEXPECTED_LOADING_ERROR,
						message == null ? ((XmlPullParserException) result)
								.toString() : message);
			} else if (result instanceof IOException) {
				((IOException) result).printStackTrace();
				// I/O failures are reported as VAST_LOAD_TIMEOUT, using toString when the
				// exception has no message.
				String message = ((IOException) result).getMessage();
				error = new VastError(VastErrorStage.LOAD,
						VastErrorCode.VAST_LOAD_TIMEOUT,
						message == null ? ((IOException) result).toString()
								: message);
			} else if (result instanceof Exception) {
				((Exception) result).printStackTrace();
				error = new VastError(VastErrorStage.LOAD,
						VastErrorCode.UNKNOWN_ERROR,
						"Unknown error occurred.");
			}
		}
		// On failure the error URL is requested in the background, with VastErrorTracker logging
		// the outcome, and then every listener receives the same VastResult.
		if (error != null) {
					VideoFetchTask mErrTrackingTask = new VideoFetchTask(loader.parseError);
					mErrTrackingTask.setListener(new VastErrorTracker(
							loader,loader.parseError));
					mErrTrackingTask.execute();
			VastResult vastResult = new VastResult(
					loader.context, error);
			Iterator<VastLoadListener> iterator = loader.listeners.iterator();
			while (iterator.hasNext()) {
				VastLoadListener listener = (VastLoadListener) iterator.next();
				listener.onLoadError(vastResult);
			}
		}
	}
}
