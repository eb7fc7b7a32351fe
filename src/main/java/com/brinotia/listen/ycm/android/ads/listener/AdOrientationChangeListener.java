package com.brinotia.listen.ycm.android.ads.listener;

public interface AdOrientationChangeListener {
	void onOrientationChanged(int orientation);
}
