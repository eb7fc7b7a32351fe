/*
 * Runs on the main thread and handles two message codes for AdBannerController. Code 1 carries a
 * bundle with "ad_type" and "ad_material". Code 2 means no result arrived. A valid code-1 message
 * has its HTML rewritten through Utils.getMraidCretive. When the content view is attached, the
 * handler sizes the view and loads it, then reports onBannerReceived. Any invalid message reports
 * onBannerFailedToReceiveAd instead.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brinotia.listen.ycm.android.ads.api.AdView;
import com.brinotia.listen.ycm.android.ads.base.AdMaterial;
import com.brinotia.listen.ycm.android.ads.util.Utils;

final class BannerHandler extends Handler {

	/**
	 *控制器
	 */
	private AdBannerController controller;

	private BannerHandler(AdBannerController controller) {
		this.controller = controller;
	}

	BannerHandler(AdBannerController controller, byte unused) {
		this(controller);
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg != null) {
			if (msg.what == 1) {
				// 接受到广告
				Bundle bundle = msg.getData();
				String parseAdType = bundle.getString("ad_type");
				// The material is stored on the controller before it is checked, so a rejected
				// message still replaces mAdMateriadl.
				controller.mAdMateriadl = (AdMaterial) bundle.getSerializable("ad_material");
				// A message is rejected when the type is missing, the material is missing, or its
				// HTML is empty.
				if (parseAdType == null || controller.mAdMateriadl == null || TextUtils.isEmpty(controller.mAdMateriadl.getcHtmlData())) {
					// 广告类型不对,或广告实体不存在,都返回广告无
					if (controller.mControllerListener != null) {
						controller.mControllerListener.onBannerFailedToReceiveAd();
					}
				} else {
					// 加载具体mraid
					String cHtmlData = Utils.getMraidCretive(controller.mContext,controller.mAdMateriadl,controller.mData);
					controller.mAdMateriadl.setcHtmlData(cHtmlData);
					// Layout happens only when mContentView is attached. A detached view skips
					// straight to onBannerReceived with its content unset.
					if (controller.mContentView.getParent() != null) {
						// Width and height come from the parent AdView's layout params. For
						// example, params of 320×50 give w=320 and h=50, and any other parent or
						// missing params give 0.
						int w = 0;
						int h = 0;
						if (controller.mContentView.getParent() instanceof AdView) {
							if (((AdView) controller.mContentView.getParent()).getLayoutParams() != null) {
								w = ((AdView) controller.mContentView.getParent()).getLayoutParams().width;
								h = ((AdView) controller.mContentView.getParent()).getLayoutParams().height;
							}
						}

						// With no mData the method returns before onBannerReceived, so the
						// listener gets neither a success nor a failure callback.
						if(controller.mData == null)
							return;
						int x = 0;
						int y = 0;
						// Each confirm value defaults to 0 when null. For example, confirmX "10"
						// gives x=10 and a null confirmWidth leaves dx=0.
						if (controller.mData.getConfirmX() != null) {
							x = Integer.valueOf(controller.mData.getConfirmX());
						}
						if (controller.mData.getConfirmY() != null) {
							y = Integer.valueOf(controller.mData.getConfirmY());
						}
						int dx = 0;
						int dy = 0;
						if (controller.mData.getConfirmWidth() != null) {
							dx = Integer.valueOf(controller.mData.getConfirmWidth());
						}
						if (controller.mData.getConfirmHeight() != null) {
							dy = Integer.valueOf(controller.mData.getConfirmHeight());
						}
						if(controller.mData != null){
							controller.mContentView.setMdata(controller.mData);
						}
						controller.mContentView.setAdDownloadTrack(controller.mDownloadTrack);
						controller.mContentView.setContent(controller.mAdMateriadl, w, h, x, y, dx, dy);
					}
					// 正常处理
					if (controller.mControllerListener != null) {
						controller.mControllerListener.onBannerReceived();
					}

				}
			} else if (msg.what == 2) {
				// 未接受到广告
				if (controller.mControllerListener != null) {
					controller.mControllerListener.onBannerFailedToReceiveAd();
				}
			}
		}
	}
}
