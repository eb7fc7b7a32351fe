/*
 * Runs on the main thread and takes request results for AdVideoController. It keeps the material
 * and reports onVideoReceived only for a valid video result. Every other case, including what ==
 * 2, reports onVideoFailedToReceiveAd.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brinotia.listen.ycm.android.ads.base.AdMaterial;

final class VideoHandler extends Handler {

	/**
	 *控制器
	 */
	private AdVideoController controller;

	private VideoHandler(AdVideoController controller) {
		this.controller = controller;
	}

	VideoHandler(AdVideoController controller, byte unused) {
		this(controller);
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg != null) {
			if (msg.what == 1) {
				// 接受到广告
				Bundle bundle = msg.getData();
				String parseAdType = bundle.getString("ad_type");
				AdMaterial admaterial = (AdMaterial) bundle
						.getSerializable("ad_material");
				// A missing type or material is a failure, and mAdMateriadl keeps its previous
				// value.
				if (parseAdType == null || admaterial == null) {
					// 广告类型不对,或广告实体不存在,都返回广告无
					if (controller.mControllerListener != null) {
						controller.mControllerListener.onVideoFailedToReceiveAd();
					}

				} else {
					// Only type "prvd" (matched in any case) with a non-empty cPath is accepted.
					// For example, "PRVD" with a path passes, while a correct type with an empty
					// path fails.
					if (parseAdType.equalsIgnoreCase("prvd") && admaterial.getcPath() != null
								&& admaterial.getcPath().length() > 0) {
						controller.mAdMateriadl = admaterial;
						if (controller.mControllerListener != null) {
							controller.mControllerListener.onVideoReceived();
						}
					} else {
						// 广告类型不对,或广告实体不存在,都返回广告无
						if (controller.mControllerListener != null) {
							controller.mControllerListener.onVideoFailedToReceiveAd();
						}
					}
				}

			} else if (msg.what == 2) {
				// 未接受到广告
				if (controller.mControllerListener != null) {
					controller.mControllerListener.onVideoFailedToReceiveAd();
				}
			}
		}
	}
}
