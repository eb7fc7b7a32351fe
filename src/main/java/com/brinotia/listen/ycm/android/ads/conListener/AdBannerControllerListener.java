package com.brinotia.listen.ycm.android.ads.conListener;

/**
 * banner 状态回调
 *Banner callback interface
 *
 */
public interface AdBannerControllerListener {

    /**
     * 加载banner成功，广告成功填充
     * Advertising austerity to fill when the load banner
     */
    void onBannerReceived();

    /**
     * 加载banner失败，广告请求失败，无广告填充
     *Called when the banner ad request fails and no ad is filled
     */
    void onBannerFailedToReceiveAd();

    /**
     * 点击banner，用户点击运营计价方式回调
     *User click count pricing mode
     */
    @Deprecated
    void onClickBanner();
}
