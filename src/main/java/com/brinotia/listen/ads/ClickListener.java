/*
 * Handles a tap on the splash image by cancelling the display timer and then opening whatever the
 * cached ad points to, chosen first by the ad source and then by linkType or laType. Each action
 * reads the SplashAd fields that showSplash fills in and reports the click through countClick,
 * which counts it at most once. Most actions also call startJumpTimer, so a message 5 ends the
 * splash three seconds later. An exception that escapes a branch is caught at the bottom, which
 * sends message 5 at once so the splash still ends.
 */
package com.brinotia.listen.ads;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.brinotia.listen.adapter2.ActivityLauncher;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenUtilTool;

final class ClickListener
	implements View.OnClickListener {
	/**
	 * All state lives on the SplashAd: its timer, handler, activity and the ad fields read by
	 * every branch.
	 */
	private SplashAd splash;

	ClickListener(SplashAd splashAd) {
		this.splash = splashAd;
	}

	/**
	 * 开屏广告允许配置跳转（linkType）
	 * 1：打开内置浏览器页面
	 * 2：下载应用
	 * 3：拨打电话
	 * 4：播放视频
	 * 5：播放音频
	 * 6：通过ActivityLauncher打开链接
	 * 7：打开应用
	 * @param view
	 */
	@Override
	public final void onClick(View view) {
		try {
			// Stops the display timeout so its message 5 cannot end the splash while the click
			// action starts; timeoutTask is only set once a task has been scheduled. The cancelled
			// Timer takes no new tasks, which is why the later waits use the separate Timer made
			// by startJumpTimer.
			if ((this.splash.timer != null) && (this.splash.timeoutTask != null))
				this.splash.timer.cancel();
			// Parsed once and reused by the SENDTO, DIAL and VIEW branches; the media branches
			// parse the link again themselves.
			Uri uri = Uri.parse(this.splash.link);
			switch (this.splash.adSource) {
			case 9:
			case 27:
			case 45:
			case 48:
			case 54:
				// For these five sources the action comes from linkType; source 2000 below uses
				// laType instead.
				switch (this.splash.linkType) {
				case 6:
					// linkType 6 hands the link to ActivityLauncher with the launch config of the
					// current config data.
					ActivityLauncher.launch(splash.activity,splash.configInterface.getListenConfigCenter().adsMogoConfigDataList.getCurConfigData().getLaunchConfig(), splash.link);
					this.splash.countClick();
					this.splash.startJumpTimer();
					break;
				case 1:
					// linkType 1 opens the link in ListenWebView with isSplash set; on success no
					// jump timer is started here, only the fallback in the catch starts one.
					try {
						Intent webIntent = new Intent(this.splash.activity,
								ListenWebView.class);

						Bundle bundle = new Bundle();
						bundle.putString("link", this.splash.link);

						bundle.putString("sendClickSingleton", "");
						bundle.putBoolean("isSplash", true);
						webIntent.putExtras(bundle);

						this.splash.activity.startActivity(webIntent);
						this.splash.countClick();
					} catch (Exception e) {
						// If the web view activity cannot be started, the link goes to
						// ActivityLauncher instead.
						ActivityLauncher.launch(splash.activity,splash.configInterface.getListenConfigCenter().adsMogoConfigDataList.getCurConfigData().getLaunchConfig(), splash.link);
						this.splash.countClick();
						this.splash.startJumpTimer();
					}
					break;
				case 7:
					try {
						// A link containing a scheme separator is opened as a URI; otherwise the
						// app named by pkg is launched. getLaunchIntentForPackage returns null
						// when that package has no launch activity, so addFlags throws and the
						// catch below logs it and shows the toast.
						if (this.splash.link.contains("://")) {
							Intent viewIntent = new Intent();
							viewIntent.setAction("android.intent.action.VIEW");
							viewIntent.setData(uri);
							viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							this.splash.activity.startActivity(viewIntent);
						} else {
							Intent launchIntent = this.splash.activity
									.getPackageManager()
									.getLaunchIntentForPackage(this.splash.pkg);
							launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							this.splash.activity.startActivity(launchIntent);
						}
					} catch (Exception e) {
						L.w("AdsMOGO SDK", "onclick open activity err:"
								+ e);
						Toast.makeText(this.splash.activity, "打开应用失败", 0)
								.show();
					}
					// Counted and timed even when opening failed, so the splash still ends three
					// seconds after the tap.
					this.splash.countClick();
					this.splash.startJumpTimer();
					break;
				case 4:
					// The data set by the constructor is replaced by setDataAndType with the same
					// link plus a video MIME type. This branch has no local catch, so a failed
					// start goes to the outer catch and ends the splash at once.
					Intent videoIntent = new Intent("android.intent.action.VIEW",
							Uri.parse(this.splash.link));
					videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					videoIntent.setDataAndType(Uri.parse(this.splash.link), "video/*");
					this.splash.activity.startActivity(videoIntent);

					this.splash.countClick();
					this.splash.startJumpTimer();
					break;
				case 5:
					// Same as the video case, with an audio MIME type.
					Intent audioIntent = new Intent("android.intent.action.VIEW",
							Uri.parse(this.splash.link));
					audioIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					audioIntent.setDataAndType(Uri.parse(this.splash.link), "audio/*");
					this.splash.activity.startActivity(audioIntent);
					this.splash.countClick();
					this.splash.startJumpTimer();
					break;
				case 3:
					// DIAL only opens the dialer with the number from the URI; a failed start also
					// falls to the outer catch.
					Intent dialIntent = new Intent("android.intent.action.DIAL",
							uri);
					dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.splash.activity.startActivity(dialIntent);
					this.splash.countClick();
					this.splash.startJumpTimer();
					break;
				case 2:

					// linkType 2 starts the download service with 0 as the first argument and an
					// empty package name, unlike laType 2, which passes promptInstall and pkg.
					ListenUtilTool.startUpdateService(0, this.splash.link,
							this.splash.appName, this.splash.activity, "", "", "",
							"",splash.configInterface.getListenConfigCenter().adsMogoConfigDataList.getCurConfigData().getLaunchConfig());
					this.splash.countClick();
					this.splash.startJumpTimer();
					break;
				default:
					// Unknown linkTypes act only on a non-empty link; with an empty one nothing is
					// opened, counted or timed.
					if (this.splash.link != null && !this.splash.link.equals("")) {
						Intent defaultIntent = new Intent();
						defaultIntent.setAction("android.intent.action.VIEW");
						defaultIntent.setData(Uri.parse(this.splash.link));
						defaultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						this.splash.activity.startActivity(defaultIntent);
						this.splash.countClick();
						this.splash.startJumpTimer();
					}
					break;
				}
				break;

			case 2000:
				// laType 1 and 4 both send to the URI, but only 4 catches a failed start; here a
				// failure reaches the outer catch.
				if (this.splash.laType == 1) {
					Intent sendIntent = new Intent("android.intent.action.SENDTO",
							uri);
					sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.splash.activity.startActivity(sendIntent);
					this.splash.countClick();
					this.splash.startJumpTimer();

				} else if (this.splash.laType == 2) {
					ListenUtilTool.startUpdateService(this.splash.promptInstall,
							this.splash.link, this.splash.appName,
							this.splash.activity, this.splash.pkg, "", "", "",
							splash.configInterface.getListenConfigCenter().adsMogoConfigDataList.getCurConfigData().getLaunchConfig());
					this.splash.countClick();
					this.splash.startJumpTimer();
				} else if (this.splash.laType == 3) {
					L.d("AdsMOGO SDK", " La_type : 3");
					// laType 3 shows the link in ListenWebView titled with appName. If that fails
					// ActivityLauncher is tried, and if that fails too, message 5 ends the splash
					// straight away.
					try {
						Intent webIntent = new Intent(this.splash.activity,
								ListenWebView.class);

						Bundle bundle = new Bundle();
						bundle.putString("link", this.splash.link);

						bundle.putString("mogo_title", this.splash.appName);
						bundle.putString("sendClickSingleton", "");
						bundle.putBoolean("isSplash", true);
						webIntent.putExtras(bundle);
						webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						this.splash.activity.startActivity(webIntent);
						this.splash.countClick();
					} catch (Exception e) {
						try {
							ActivityLauncher.launch(splash.activity,splash.configInterface.getListenConfigCenter().adsMogoConfigDataList.getCurConfigData().getLaunchConfig(), splash.link);
							this.splash.countClick();
							this.splash.startJumpTimer();
						} catch (Exception e1) {
							L.e("AdsMOGO SDK", "s2s startActivity err:"+ e1);
							Message message = new Message();
							message.what = 5;
							this.splash.handler.sendMessage(message);
						}
					}
				} else if (this.splash.laType == 4) {
					try {
						Intent smsIntent = new Intent("android.intent.action.SENDTO",
								uri);
						smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						this.splash.activity.startActivity(smsIntent);
					} catch (Exception e) {
						L.e("AdsMOGO SDK", "Can't sms:" + e);
					}
					this.splash.countClick();
					this.splash.startJumpTimer();
				} else if (this.splash.laType == 5) {
					L.e("AdsMOGO SDK", uri + "\u3000");
					try {
						Intent dialIntent = new Intent("android.intent.action.DIAL",
								uri);
						dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						this.splash.activity.startActivity(dialIntent);
					} catch (Exception e) {
						L.e("AdsMOGO SDK", " Can't call:" + e);
					}
					this.splash.countClick();
					this.splash.startJumpTimer();
				} else if (this.splash.laType == 7) {
					// Launcher errors are only logged; the click is counted and the jump timer
					// started either way.
					try {
						ActivityLauncher.launch(splash.activity,splash.configInterface.getListenConfigCenter().adsMogoConfigDataList.getCurConfigData().getLaunchConfig(), splash.link);
					} catch (Exception e) {
						L.e("AdsMOGO SDK", "s2s startActivity err:"
								+ e);
					}
					this.splash.countClick();
					this.splash.startJumpTimer();

				} else if (this.splash.laType == 10) {
					// The extension test ignores case, so a link ending in .MP3 plays as audio;
					// links with neither extension go to ActivityLauncher. All three paths share
					// the jump timer after the if chain.
					if (this.splash.link.toLowerCase().endsWith(".mp3")) {
						Intent audioIntent = new Intent("android.intent.action.VIEW");
						audioIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						audioIntent.setDataAndType(Uri.parse(this.splash.link),
								"audio/*");
						this.splash.activity.startActivity(audioIntent);
						this.splash.countClick();

					} else if (this.splash.link.toLowerCase().endsWith(".mp4")) {
						Intent videoIntent = new Intent();
						videoIntent.setAction("android.intent.action.VIEW");
						videoIntent.setDataAndType(uri, "video/*");
						videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						this.splash.activity.startActivity(videoIntent);
						this.splash.countClick();
					} else {
						ActivityLauncher.launch(splash.activity,splash.configInterface.getListenConfigCenter().adsMogoConfigDataList.getCurConfigData().getLaunchConfig(), splash.link);
						this.splash.countClick();
					}
					this.splash.startJumpTimer();
				} else if (this.splash.laType == 11) {
					try {
						// Same open-by-URI-or-package logic as linkType 7, including the toast
						// when the package cannot be launched.
						if (this.splash.link.contains("://")) {
							Intent viewIntent = new Intent();
							viewIntent.setAction("android.intent.action.VIEW");
							viewIntent.setData(uri);
							viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							this.splash.activity.startActivity(viewIntent);
						} else {
							Intent launchIntent = this.splash.activity
									.getPackageManager()
									.getLaunchIntentForPackage(this.splash.pkg);
							launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							this.splash.activity.startActivity(launchIntent);

						}
					} catch (Exception e) {
						L.w("AdsMOGO SDK", "onclick open activity err:" + e);
						Toast.makeText(this.splash.activity, "打开应用失败", 0).show();
					}
					this.splash.countClick();
					this.splash.startJumpTimer();

				} else {
					// Any other laType opens a plain VIEW intent without FLAG_ACTIVITY_NEW_TASK.
					Intent viewIntent = new Intent();
					viewIntent.setAction("android.intent.action.VIEW");
					viewIntent.setData(uri);
					this.splash.activity.startActivity(viewIntent);
					this.splash.countClick();
					this.splash.startJumpTimer();
				}
				break;

			// Taps on any other source do nothing beyond the timer cancel at the top.
			default:
				break;
			}
		} catch (Exception exception){
			exception.printStackTrace();
			L.e("AdsMOGO SDK", "click splash error:", exception);
			Message message = new Message();
			message.what = 5;
			this.splash.handler.sendMessage(message);
		}
	}
}
