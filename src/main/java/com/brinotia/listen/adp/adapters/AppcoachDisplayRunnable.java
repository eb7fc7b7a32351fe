/*
 * Builds the WebView for an Appcoach interstitial, stores it in the adapter's webView field and
 * loads one full-size clickable image into it. The WebView gets an AppcoachWebViewClient, which
 * reports success when the page finishes and handles the tap. If the Appcoach data is null or
 * lacks an image or click URL, failure is reported at once and no HTML is loaded. As a Runnable,
 * it can be posted to the thread that owns the activity's views.
 */
package com.brinotia.listen.adp.adapters;

import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.brinotia.listen.model.obj.Appcoach;
import com.brinotia.listen.util.L;

import java.lang.reflect.Method;

final class AppcoachDisplayRunnable implements Runnable {
    private AppcoachSInterstitalAdapter adapter;
    private Appcoach appcoach;

    public AppcoachDisplayRunnable(AppcoachSInterstitalAdapter adapter, Appcoach appcoach) {
        this.adapter = adapter;
        this.appcoach = appcoach;
    }

    @Override
    public final void run() {
        this.adapter.webView = new WebView(this.adapter.activity);
        this.adapter.webView.setWebViewClient(new AppcoachWebViewClient(this.adapter));
        this.adapter.webView.getSettings().setJavaScriptEnabled(true);
        this.adapter.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        this.adapter.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // On API 11 and above, the layer type is set to software through reflection, so the code
        // does not link directly against setLayerType. Any reflection failure is swallowed, and
        // only the transparent background is applied.
        if (Build.VERSION.SDK_INT >= 11) {
            // 通过反射关闭硬件加速，使透明背景生效
            try {
                Method setLayerType = this.adapter.webView.getClass().getMethod("setLayerType", new Class[]{Integer.TYPE, Paint.class});
                int layerType = View.class.getField("LAYER_TYPE_SOFTWARE").getInt(View.class);
                setLayerType.invoke(this.adapter.webView, new Object[]{Integer.valueOf(layerType), null});
            } catch (Exception e) {
            }

            // Color 0 is fully transparent ARGB and is applied on both branches.
            this.adapter.webView.setBackgroundColor(0);
        } else {
            this.adapter.webView.setBackgroundColor(0);
        }

        // Both URLs are HTML-encoded before going into attributes, so quotes or ampersands in them
        // cannot break the markup. A tap on the anchor then goes through the client's
        // shouldOverrideUrlLoading.
        if (this.appcoach != null && !TextUtils.isEmpty(this.appcoach.getImgeUrl()) && !TextUtils.isEmpty(this.appcoach.getClickUrl())) {
            String html = "<meta http-equiv=\'Content-Type\' content=\'text/html; charset=UTF-8\' /><style type=\'text/css\'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style><a href=\"" + TextUtils.htmlEncode(this.appcoach.getClickUrl()) + "\" target=\"_top\" style=\"text-decoration:none;\">" + "<img border=\"0\" src=\"" + TextUtils.htmlEncode(this.appcoach.getImgeUrl()) + "\" width=\"100%\" height=\"100%\" /></a>";
            // No base URL or history URL is given, and the markup is read as UTF-8 text.
            this.adapter.webView.loadDataWithBaseURL((String) null, html, "text/html", "UTF-8", (String) null);
        } else {
            L.e("AdsMOGO SDK", "DisplayAdRunnable appcoach is null");
            this.adapter.sendInterstitialRequestResult(false);
        }
    }
}
