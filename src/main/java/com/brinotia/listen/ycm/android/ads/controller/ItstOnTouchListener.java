package com.brinotia.listen.ycm.android.ads.controller;

import android.view.MotionEvent;
import android.view.View;

import com.brinotia.listen.ycm.android.ads.conListener.AdOnTouchListener;

final class ItstOnTouchListener implements AdOnTouchListener {

	private AdItstController oController;

	ItstOnTouchListener(AdItstController controller) {
		this.oController = controller;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (oController.mControllerListener != null) {
				oController.mControllerListener.onClickItst();
			}
			oController.pst = event.getX() + "," + event.getY();// 点击坐标
			oController.dts = String.valueOf(System.currentTimeMillis() - oController.beginShowTime);// 展示到点击的时长

			// 图片类型时跳转 clickurl
			if ("img".equalsIgnoreCase(oController.mAdMateriadl.getcType())) {
				oController.onClickItst(oController.mData.getClickUrl());
			}
		}
		return false;
	}
}
