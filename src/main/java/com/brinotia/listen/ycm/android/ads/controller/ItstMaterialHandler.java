/*
 * Receives an interstitial request result as a Message: what 1 carries a bundle with an ad type
 * and a serialized AdMaterial, and what 2 means the request failed. On success with non-empty
 * HTML, the material is stored on the controller, its HTML is replaced by the creative that
 * Utils.getMraidCretive builds from the material and the ad data, and onReceivedItstAd fires. An
 * empty or incomplete result, or a failure message, fires onFailedToReceiveItstAd, and any other
 * what is ignored.
 */
package com.brinotia.listen.ycm.android.ads.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brinotia.listen.ycm.android.ads.base.AdMaterial;
import com.brinotia.listen.ycm.android.ads.util.Utils;

/**
 * 物料handler.负责进行下一步控制
 * 
 */
final class ItstMaterialHandler extends Handler {

    private AdItstController oController;

    private ItstMaterialHandler(AdItstController controller) {
        this.oController = controller;
    }

    /**
     * The byte parameter only selects this package-visible constructor and is never read.
     */
    ItstMaterialHandler(AdItstController controller, byte unused) {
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
            AdMaterial itstMaterial = (AdMaterial) bundle
                    .getSerializable("ad_material");

            // ad_type only needs to be present; its value plays no further part.
            if (htmlData == null || itstMaterial == null
                    || TextUtils.isEmpty(itstMaterial.getcHtmlData())) {
                // 没有广告数据
                if (oController.mControllerListener != null) {
                    oController.mControllerListener.onFailedToReceiveItstAd();
                }
            } else {
                // The material must be stored before getMraidCretive reads it from the controller,
                // and the listener fires only after the rebuilt HTML is in place.
                oController.mAdMateriadl = itstMaterial;
                String creative = Utils.getMraidCretive(oController.mContext,
                        oController.mAdMateriadl, oController.mData);
                oController.mAdMateriadl.setcHtmlData(creative);
                if (oController.mControllerListener != null) {
                    oController.mControllerListener.onReceivedItstAd();

                }
            }

        } else if (msg.what == 2) {
            // 请求失败
            if (oController.mControllerListener != null) {
                oController.mControllerListener.onFailedToReceiveItstAd();
            }
        }
    }

}
