package com.brinotia.listen.ycm.android.ads.base;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The third-party tracking URLs of one event code of an ad.
 */
public class AdTrack implements Serializable {

	private ArrayList<String> urls = new ArrayList<String>();

	public ArrayList<String> getUrls() {
		return urls;
	}
}
