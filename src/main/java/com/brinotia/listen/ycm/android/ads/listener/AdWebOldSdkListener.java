package com.brinotia.listen.ycm.android.ads.listener;

/**
 * Calls of the creative's page to the SDK (the page's "sdk" object, see AdWebView).
 */
public interface AdWebOldSdkListener {
	void actevt(String code);

	void adClick(String url);

	void closeweb(String data);

	void share(String data);

	void startblow();

	void endblow();

	void opensensor();

	void closesensor();

	void setShareContent(String content);

	void loadsdkinfo(String data);

	void supports();

	void openvideo(String url);

	void addpicture(String json);

	void addcalendar(String json);

	void addbookmark(String json);

	void openweb(String url);

	void openbysystem(String json);
}
