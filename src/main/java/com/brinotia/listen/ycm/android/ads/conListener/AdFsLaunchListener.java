package com.brinotia.listen.ycm.android.ads.conListener;

import java.io.Serializable;

/**
 * tag代码全屏回调接口
 * Tag code full-screen callback interface
 *
 */
public interface AdFsLaunchListener extends Serializable {


    /**
     * 打开跳转页时调用，主要是暂停页面中的动画
     * Call the jump to the page is open, the main animation is paused in the page
     */
    void fsLandingPageParse();

    /**
     * 关闭跳转页时调用，主要是恢复页面中的动画
     * Call when the jump to the page is closed, the main animation of the recovery page
     */
    void fsLandingPageResume();

    /**
     * 关闭全屏广告时调用
     * Call to close the full-screen advertisement
     */
    void fsFinish();
}
