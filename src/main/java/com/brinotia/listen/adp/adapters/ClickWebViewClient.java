/*
 * Web view client for AXdXuXu ads that reports a display event when the ad page finishes. On any
 * link click it reports a click event and then acts on the ad's click type instead of following
 * the link. Both events run on the config's TaskScheduler as HttpEventSender tasks with types "1"
 * and "2". Click type 1 opens the click content in ListenWebView, 2 downloads an APK through
 * UpdateService (optionally after a confirm dialog), 3 opens the dialer and 4 composes an SMS.
 */
package com.brinotia.listen.adp.adapters;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.controller.ClickRegistry;
import com.brinotia.listen.controller.service.UpdateService;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.TaskScheduler;

final class ClickWebViewClient extends WebViewClient {
	final AXdXuXuAdapter adapter;

	ClickWebViewClient(AXdXuXuAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// Both the parsed ad and the config interface are needed, and without a scheduler the ad
		// result is not signalled at all.
		if (adapter.ad != null && adapter.configInterface != null) {
			TaskScheduler sheduler = adapter.configInterface.getScheduler();
			if(sheduler != null){
				adapter
						.notifyAdResult(true,view);

				// 发送展示事件
				sheduler.execute(new HttpEventSender(adapter, "1"));
			}
			
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		// Unlike onPageFinished, configInterface is not null-checked here, and the click event is
		// queued before and regardless of the click-type handling below.
		TaskScheduler scheduler = adapter.configInterface.getScheduler();
		if(scheduler != null){
			// 发送点击事件
			scheduler.execute(new HttpEventSender(adapter, "2"));
		}
		if (adapter.ad != null) {
			String clickcontent = adapter.ad.getClickcontent();
			String clickType = adapter.ad.getClicktype();
			// With an empty type or content, or no activity, the event has still been sent but
			// nothing opens and reportClick is not called.
			if (!TextUtils.isEmpty(clickType)
					&& !TextUtils.isEmpty(clickcontent)) {
				if (adapter.activity != null) {
					if (clickType.equals("1")) {
						// Same handoff as AdClickWebViewClient: the adapter is stored in
						// ClickRegistry under this client's toString() key, which ListenWebView
						// receives as "sendClickSingleton".
						ClickRegistry.init();
						String singletonKey = toString();
						try {
							ClickRegistry.getClickMap().put(singletonKey, adapter);
							Intent intent = new Intent(adapter.activity,
									ListenWebView.class);
							Bundle bundle = new Bundle();
							bundle.putString("link", clickcontent);
							bundle.putString("sendClickSingleton",singletonKey);
							intent.putExtras(bundle);
							adapter.activity.startActivity(intent);
							
						} catch (Exception e) {
							// The fallback drops the registry entry, opens the system viewer and
							// reports the click directly.
							ClickRegistry.getClickMap().remove(singletonKey);
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(clickcontent));
							adapter.activity.startActivity(intent);
							adapter.reportClick();
						}
					} else if (clickType.equals("2")) {
						// On the dialog path, both the download and reportClick wait for
						// DownloadClickListener; cancelling reports nothing.
						boolean isShow = adapter.configInterface
								.getDownloadIsShowDialog();
						if (isShow) {
							String title = "Message";
							String message = "Are you sure you want to download?";
							String ok = "OK";
							String cancel = "Cancel";
							// The dialog text is localised only for country code "cn", compared
							// case-insensitively.
							if (adapter.configCenter
									.getCountryCode().equalsIgnoreCase("cn")) {
								title = "提示";
								message = "确定要下载吗?";
								ok = "确认";
								cancel = "取消";
							}
							AlertDialog.Builder dialog = new AlertDialog.Builder(
									adapter.activity);
							dialog.setMessage(message)
									.setTitle(title)
									.setPositiveButton(
											ok,
											new DownloadClickListener(this,
													clickcontent))
									.setNegativeButton(cancel,
											new CancelClickListener(this));
							dialog.create();
							dialog.show();
						} else {

							// The service gets appInfo[0] as uuid plus the request and ad ids; if
							// startService throws, the link opens in a viewer instead, and the
							// click is reported either way.
							try {
								Intent intent = new Intent(adapter.activity,
										UpdateService.class);
								intent.putExtra("mogo_title", "APK");
								intent.putExtra("mogo_link", clickcontent);
								intent.putExtra("isAXdXuXu", true);
								intent.putExtra("uuid", adapter.appInfo[0]);
								intent.putExtra("reqid", adapter.ad.getReqid());
								intent.putExtra("adid", adapter.ad.getAdid());
								adapter.activity.startService(intent);
							} catch (Exception e) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(clickcontent));
								adapter.activity.startActivity(intent);
							}
							adapter.reportClick();

						}

					} else if (clickType.equals("3")) {
						try {
							// Type 3 treats the content as a phone number and only pre-fills the
							// dialer.
							Intent into = new Intent(Intent.ACTION_DIAL,
									Uri.parse("tel:" + clickcontent));
							into.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							adapter.activity.startActivity(into);
							adapter.reportClick();
						} catch (Exception e) {
							L.e("AdsMOGO SDK",
									"Can't call");

						}

					} else if (clickType.equals("4")) {
						try {
							// Type 4 expects "number,body": "12345,hi" gives smsto:12345 with body
							// "hi". Text after a second comma is dropped, and with no comma
							// nothing happens and no click is reported.
							String[] tmpUrl = clickcontent.split(",");
							if (tmpUrl.length >= 2) {
								Intent intent = new Intent(Intent.ACTION_SENDTO,
										Uri.parse("smsto:" + tmpUrl[0]));
								intent.putExtra("sms_body", tmpUrl[1]);
								adapter.activity.startActivity(intent);
								adapter.reportClick();
							}
						} catch (Exception e) {
							L.e("AdsMOGO SDK",
									"Cannot send a message");
						}

					}
				}
			}

		}
		// Returning true stops the web view from navigating to the clicked URL in every case.
		return true;
	}

}
