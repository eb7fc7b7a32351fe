/*
 * Holds the initial request settings: a request URL, a tracking URL, a package name and two mRraid
 * strings, each with a getter and setter. The needReset flag is not passed to the constructor and
 * starts false.
 */
package com.brinotia.listen.ycm.android.ads.base;

public class AdInitData {
	private String pk;
	/**
	 * Changed only through setNeedReset; callers decide when it applies.
	 */
	private boolean needReset = false;
	private String requestUrl;
	private String trackUrl;
	private String mRraidUrl;
	private String mRraidV;

	/**
	 * The parameter order is requestUrl, trackUrl, package name, mRraidV, then the mRraid URL. The
	 * two mRraid strings come in the opposite order from their field declarations, so swapping
	 * them at a call site goes unnoticed by the compiler.
	 */
	public AdInitData(String requestUrl, String trackUrl,
			String packgeName, String mRraidV,String mRaidUrl) {
		this.requestUrl = requestUrl;
		this.trackUrl = trackUrl;
		this.pk = packgeName;
		this.mRraidV = mRraidV;
		this.mRraidUrl = mRaidUrl;
	}

	public String getPk() {
		return pk;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public String getTrackUrl() {
		return trackUrl;
	}

	public String getmRraidUrl() {
		return mRraidUrl;
	}

	public String getmRraidV() {
		return mRraidV;
	}

	public boolean isNeedReset() {
		return needReset;
	}

	public void setNeedReset(boolean needReset) {
		this.needReset = needReset;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public void setTrackUrl(String trackUrl) {
		this.trackUrl = trackUrl;
	}

	public void setmRraidUrl(String mRraidUrl) {
		this.mRraidUrl = mRraidUrl;
	}

	public void setmRraidV(String mRraidV) {
		this.mRraidV = mRraidV;
	}
}
