/*
 * Base for the ad dialogs: it keeps the context, ad material, web view and screen fields that
 * subclasses fill in. The constructor records the Activity's requested orientation when the
 * context is an Activity, and leaves 0 otherwise.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.brinotia.listen.ycm.android.ads.base.AdEntity;
import com.brinotia.listen.ycm.android.ads.base.AdMaterial;

public class BaseDialog extends Dialog {
    protected Context mContext;
    protected int mContextOrientation = 0;
    protected AdWebView mWebView;
    protected WindowManager.LayoutParams oldWinLayoutParam;

    protected int mScreenWidth;
    protected int mScreenHeight;
    protected DisplayMetrics mDisplay;
    protected AdMaterial mAdMaterial;
    protected int mRequestScreenWidth = 0;
    protected int mRequestScreenHeight = 0;
    protected int mRequestOrientation = 0;

    public BaseDialog(Context context, AdMaterial adMaterial) {
        super(context);
        mContext = context;
        mAdMaterial = adMaterial;
        if (context instanceof Activity) {
            // Read here, before any subclass changes the orientation.
            mContextOrientation = ((Activity) context).getRequestedOrientation();
        }
    }

    /**
     * Does nothing until a subclass has assigned mWebView.
     */
    public void setMdata(AdEntity adEntity) {
        if (mWebView != null) {
            mWebView.setmData(adEntity);
        }
    }
}
