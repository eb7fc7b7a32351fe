/*
 * Runs the splash's reactions to its message codes on the handler's thread. Code 1 counts the
 * display and reports success, and 2 cancels the timer and reports failure with adContainer. Code
 * 5 cancels the timer and ends the splash once, 3 adds the image filling its container, and any
 * other code is ignored.
 */
package com.brinotia.listen.ads;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.brinotia.listen.util.L;

final class SplashHandler extends Handler {
	private SplashAd splash;

	SplashHandler(SplashAd splashAd) {
		this.splash = splashAd;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			return;
		case 1: // 获取图片成功
			L.d("AdsMOGO SDK", "adsmogo splash  AdSuccess");
			this.splash.splashCore.countExmet(this.splash.activity,
					this.splash.ration);
			if (this.splash.listener != null)
				this.splash.listener.requestAdSuccess(null, this.splash.adSource);
			return;
		case 2: // 展示失败
			L.d("AdsMOGO SDK", "adsmogo splash AdFail");
			if ((this.splash.timer != null) && (this.splash.timeoutTask != null))
				this.splash.timer.cancel();
			if (this.splash.listener != null)
				this.splash.listener.requestAdFail(this.splash.adContainer);
			return;
		case 5: // 定时跳转
			if ((this.splash.timer != null) && (this.splash.timeoutTask != null))
				this.splash.timer.cancel();
			L.d("AdsMOGO SDK", "adsmogo splash  jump");
			// jumped keeps playEnd to one call, even when both the timeout and a tap's jump timer
			// send message 5.
			if ((this.splash.listener != null) && (!this.splash.jumped)) {
				this.splash.jumped = true;
				this.splash.listener.playEnd();
			}
			return;
		case 3:
			// Sources 9 and 48 prefer mainContainer when it exists; all other cases use
			// adContainer.
			if ((this.splash.mainContainer != null)
					&& ((this.splash.adSource == 9) || (this.splash.adSource == 48))) {
				this.splash.mainContainer.addView(this.splash.splashImage,
						new ViewGroup.LayoutParams(-1, -1));
				return;
			}
			if (this.splash.adContainer != null)
				this.splash.adContainer.addView(this.splash.splashImage,
						new ViewGroup.LayoutParams(-1, -1));
			return;
		}
	}

}
