/*
 * Receives the result of a fullscreen ad request as a Message: what 1 carries a bundle with an ad
 * type and a serialized AdMaterial, and what 2 means the request failed. On success with non-empty
 * HTML, the material is stored on the controller, its HTML is replaced by the creative that
 * Utils.getMraidCretive builds, and onFsReceived fires. Otherwise onFsFailedToReceiveAd fires, and
 * messages with any other what are ignored.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brinotia.listen.ycm.android.ads.base.AdMaterial;
import com.brinotia.listen.ycm.android.ads.util.Utils;

/**
 * 物料handler
 * 
 */
final class FsMaterialHandler extends Handler {
    private AdFsController oController;

    private FsMaterialHandler(AdFsController controller) {
        this.oController = controller;
    }

    /**
     * The byte parameter only selects this package-visible constructor; its value is never read.
     */
    FsMaterialHandler(AdFsController controller, byte unused) {
        this(controller);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        if (msg.what == 1) {// 请求成功
            Bundle bundle = msg.getData();
            String htmlData = bundle.getString("ad_type");
            AdMaterial fsMaterial = (AdMaterial) bundle
                    .getSerializable("ad_material");
            // ad_type is only checked for presence; its value is not used afterwards.
            if (htmlData == null || fsMaterial == null
                    || TextUtils.isEmpty(fsMaterial.getcHtmlData())) {
                // 没有广告数据
                if (oController.mControllerListener != null) {
                    oController.mControllerListener.onFsFailedToReceiveAd();
                }
            } else {
                // Order matters here: mAdMateriadl must be assigned before getMraidCretive reads
                // it, and the listener is told only after the HTML has been replaced.
                oController.mAdMateriadl = fsMaterial;
                String creative = Utils.getMraidCretive(oController.mContext,
                        oController.mAdMateriadl, oController.mData);
                oController.mAdMateriadl.setcHtmlData(creative);
                if (oController.mControllerListener != null) {
                    oController.mControllerListener.onFsReceived();
                }
            }
        } else if (msg.what == 2) {// 请求失败
            if (oController.mControllerListener != null) {
                oController.mControllerListener.onFsFailedToReceiveAd();
            }

        }
    }
}
