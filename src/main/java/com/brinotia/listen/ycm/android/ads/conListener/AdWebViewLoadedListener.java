package com.brinotia.listen.ycm.android.ads.conListener;

/**
 * 网页加载完成回调接口
 *  Web view load finished callback interface
 *
 */
public interface AdWebViewLoadedListener {

	void onWebViewLoadFinished();
}
