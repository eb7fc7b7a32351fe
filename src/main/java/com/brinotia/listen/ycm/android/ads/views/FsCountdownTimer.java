/*
 * Drives the FsDialog countdown. Each tick writes the remaining whole seconds into the dialog's
 * mNumber and timer text, and finishing ends the ad.
 */
package com.brinotia.listen.ycm.android.ads.views;

import com.brinotia.listen.ycm.android.ads.base.AdCountdownTimer;
import com.brinotia.listen.ycm.android.ads.util.LogUtil;

final class FsCountdownTimer extends AdCountdownTimer{

	
	private FsDialog dialog;
	
	public FsCountdownTimer(FsDialog dialog, long millisInFuture, long countDownInterval) {
		// The base timer gets a 1000 ms interval, so the text updates once per second.
		super(millisInFuture, 1000L);
		this.dialog=dialog;
	}
	
	@Override
	public final void onFinish() {
		LogUtil.addLog("AdCountDownTimer onFinish");
		// This only acts while the dialog is still showing, so an ad that was closed earlier gets
		// no onFsEnd.
		if (dialog.isShowing()) {
			if (dialog.mTrackListener != null) { // 关闭广告回调
				dialog.mTrackListener.onFsEnd();
			}
			dialog.mNumber = 0;
			dialog.dismiss();
		}
	
	}
	@Override
	public final void onTick(long millisUntilFinished, int percent) {
		// Integer division truncates: with 4999 ms left, the timer shows 4.
		dialog.mNumber = (int) (millisUntilFinished / 1000);
		if (dialog.mTxtTimer != null) {
			dialog.mTxtTimer.setText(" 广告剩余 ");
			dialog.mTxtTimer.append("" + dialog.mNumber);
			dialog.mTxtTimer.append(" 秒 ");
		}
		LogUtil.addLog("倒计时 onTick = " + dialog.mNumber);

	}
	
	
	
}
