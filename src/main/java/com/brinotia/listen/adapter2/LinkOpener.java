package com.brinotia.listen.adapter2;

import android.app.Activity;

import java.util.List;

/** Link opening under the name ListenS2sVideoAdapter uses: ActivityLauncher.launch. */
public class LinkOpener {
	public static void open(Activity activity, List<String> browsers, String url) {
		ActivityLauncher.launch(activity, browsers, url);
	}
}
