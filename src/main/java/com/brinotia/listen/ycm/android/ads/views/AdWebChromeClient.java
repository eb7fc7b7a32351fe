/*
 * Replaces the WebView's default geolocation prompt and JavaScript alert with native AlertDialogs
 * built on the owning AdWebView's context. The geolocation dialog answers the page through the
 * permission callback from its two buttons. The alert dialog's single button confirms the pending
 * JsResult through JsAlertOkListener.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AdWebChromeClient extends WebChromeClient
{
    private AdWebView webView;

    AdWebChromeClient(AdWebView adwebview)
    {
        super();
        webView = adwebview;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissions.Callback callback)
    {
        // The superclass is called first, then the dialog is built; the callback is copied into
        // final locals so the anonymous button listeners can use it.
        super.onGeolocationPermissionsShowPrompt(s, callback);
        final String origin = s;
        final GeolocationPermissions.Callback permissionCallback = callback;
        AlertDialog.Builder builder = new AlertDialog.Builder(webView.context);
        // Both buttons pass false as the last argument, so the decision is not kept and the page
        // asks again next time; the positive button grants access and the negative one denies it.
        builder.setTitle(origin).setPositiveButton("\u5141\u8bb8", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i)
            {
                permissionCallback.invoke(origin, true, false);
            }
        }).setNegativeButton("\u62d2\u7edd", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i)
            {
                permissionCallback.invoke(origin, false, false);
            }
        });
        // A non-cancelable dialog cannot be dismissed with back or an outside tap, so the callback
        // is only answered by one of the two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public final boolean onJsAlert(WebView webview, String s, String s1, JsResult jsresult)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(webView.context);
        builder.setTitle(s1).setPositiveButton("\u786e\u5b9a", new JsAlertOkListener(this, jsresult));
        builder.setCancelable(false);
        builder.create();
        builder.show();
        // Returning true tells the WebView the alert is handled here, so the page waits until
        // JsAlertOkListener confirms the result.
        return true;
    }
}
