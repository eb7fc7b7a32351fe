package com.brinotia.listen.ycm.android.ads.conListener;

import java.io.Serializable;

/**
 * tag代码插屏回调接口
 * Interstitial callback interface tag code
 *
 */
public interface AdItstLaunchListener extends Serializable {


    /**
     * 关闭插屏广告时调用
     * Close the call when the interstitial advertising
     */
    void itstClose();


}
