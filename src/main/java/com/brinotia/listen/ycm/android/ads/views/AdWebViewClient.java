/*
 * Drives an ad WebView's page lifecycle and link handling. When a page finishes, an MRAID-enabled
 * view gets its placement, device features, screen and max size, default expand size and position
 * pushed into its MRAID interface, then its ready and viewable events; after that, each registered
 * load listener is told once. Link clicks are routed by scheme: mailto opens a send intent, sms an
 * SMS compose screen, tel the dialer, and anything else is loaded back into the same WebView.
 */
package com.brinotia.listen.ycm.android.ads.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinotia.listen.ycm.android.ads.util.EnumUtil;
import com.brinotia.listen.ycm.android.ads.util.LogUtil;

import java.net.URLDecoder;

final class AdWebViewClient extends WebViewClient
{
    private AdWebView webView;

    AdWebViewClient(AdWebView adwebview)
    {
        super();
        webView = adwebview;
    }

    @Override
    public final void onPageFinished(WebView webview, String s)
    {
        // All MRAID state is set up only for views that support it; non-MRAID views skip straight
        // to the load notification below.
        if(webView.supportMraid)
        {
            webView.mraidInterface.setPlacementType(webView.adPlacementType);
            webView.mraidInterface.setDeviceFeatures();
            // Inline video needs the window flag the log message ties to hardware acceleration,
            // and only an Activity gives access to its window.
            if(webView.mraidInterface.getDeviceFeatures().isSupported(EnumUtil.FEATURES.inlineVideo))
                if(webView.context instanceof Activity)
                    ((Activity)webView.context).getWindow().setFlags(0x1000000, 0x1000000);
                else
                    LogUtil.addLog("onPageFinished Video support enabled, but context is not an activity, so cannot adjust web view window properties for hardware acceleration");
            int j;
            int k;
            int location[];
            // When the context is not an Activity the rect stays empty, so rect.top is 0 and the
            // full display height is used.
            Rect rect = new Rect();
            if(webView.context instanceof Activity)
                ((Activity)webView.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            k = webView.metrics.widthPixels;
            // Usable height excludes the area above the visible frame; for example 1920 pixels
            // tall with rect.top 75 gives 1845, and width stays the full 1080.
            j = webView.metrics.heightPixels - rect.top;
            // Custom expand properties are used only when all three were set; otherwise the expand
            // size defaults to the usable screen size with no custom close.
            if(webView.expandWidth != null && webView.expandHeight != null && webView.expandUseCustomClose != null)
                webView.mraidInterface.setDefaultExpandProperties(Integer.valueOf(webView.expandWidth), Integer.valueOf(webView.expandHeight), webView.expandUseCustomClose);
            else
                webView.mraidInterface.setDefaultExpandProperties(k, j, "false");
            webView.mraidInterface.setScreenSize(k, j);
            webView.mraidInterface.setMaxSize(k, j);
            // k and j are reused here to hold the view's own size, so the screen-size values above
            // are gone after this point.
            k = webView.getWidth();
            j = webView.getHeight();
            location = (new int[] {
                0, 0
            });
            webView.getLocationOnScreen(location);
            int l = location[0];
            int i = location[1];
            webView.mraidInterface.setDefaultPosition(l, i, k, j);
            webView.mraidInterface.setCurrentPosition(l, i, k, j);
            // A view given an other-web listener is the expanded creative, so it starts in the
            // expanded state rather than the default one.
            if(webView.otherWebLoadedListener == null)
                webView.mraidInterface.setState(EnumUtil.STATES.DEFAULT);
            else
                webView.mraidInterface.setState(EnumUtil.STATES.expanded);
            // The ready event fires only after every property above has been set, so the creative
            // reads a complete state when it starts.
            webView.mraidInterface.fireReadyEvent();
            webView.mraidInterface.setViewable(true);
            webView.mraidInterface.fireViewableChangeEvent(true);
        }
        // isLoaded makes sure the listeners fire only once, even if onPageFinished runs again for
        // later navigations.
        if(!webView.isLoaded)
        {
            if(webView.mAdWebLoadedListener != null)
                webView.mAdWebLoadedListener.onWebViewLoadFinished();
            if(webView.otherWebLoadedListener != null)
                webView.otherWebLoadedListener.onWebViewLoadFinished();
            webView.isLoaded = true;
        }
        LogUtil.addLog("Banner webview onPageFinish");
    }

    @Override
    public final void onPageStarted(WebView webview, String s, Bitmap bitmap)
    {
        LogUtil.addLog((new StringBuilder("onPageStarted issupportMraid = ")).append(webView.supportMraid).toString());
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        // The undecoded URL is kept because the mailto parser and every loadUrl fallback work on
        // the link as it arrived.
        String originalUrl = s;
        try
        {
            // The decoded URL picks the scheme; the link itself is parsed and loaded as given.
            // Any exception, including a null scheme, falls back to loading it in place.
            s = URLDecoder.decode(s, "UTF-8");
            Uri uri = Uri.parse(s);
            if(uri.getScheme().equalsIgnoreCase("mailto"))
            {
                // MailTo.parse throws for a malformed address, which the outer catch turns into a
                // plain load.
                MailTo mailto = MailTo.parse(originalUrl);
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.EMAIL", new String[] {
                    mailto.getTo()
                });
                intent.putExtra("android.intent.extra.SUBJECT", mailto.getSubject());
                // CC is added only when present; subject and body are put even when the link has
                // none.
                if(mailto.getCc() != null)
                    intent.putExtra("android.intent.extra.CC", new String[] {
                        mailto.getCc()
                    });
                intent.putExtra("android.intent.extra.TEXT", mailto.getBody());
                webView.context.startActivity(intent);
            } else
            if(uri.getScheme().equalsIgnoreCase("sms"))
                try
                {
                    Intent intent1 = new Intent("android.intent.action.VIEW");
                    intent1.setType("vnd.android-dir/mms-sms");
                    String s1 = "";
                    String s2 = "";
                    // substring(4) skips the four characters of "sms:"; for example
                    // "sms:12345?body=hi" yields address "12345" and body "hi".
                    if(s.indexOf("?") > 0)
                    {
                        s1 = s.substring(4, s.indexOf("?"));
                    } else
                    {
                        s1 = s.substring(4);
                    }
                    // The body is everything after the first "=" anywhere in the link, and stays
                    // empty when there is none.
                    if(s.indexOf("=") > 0)
                        s2 = s.substring(s.indexOf("=") + 1);
                    intent1.putExtra("address", s1);
                    intent1.putExtra("sms_body", s2);
                    webView.context.startActivity(intent1);
                }
                catch(Exception exception)
                {
                    // If building or starting the SMS intent fails, the URI is handed to a generic
                    // VIEW intent instead.
                    Intent intent2 = new Intent("android.intent.action.VIEW", uri);
                    intent2.addFlags(0x10000000);
                    webView.context.startActivity(intent2);
                }
            else
            if(uri.getScheme().equalsIgnoreCase("tel"))
            {
                // DIAL only opens the dialer with the number filled in; it does not place the
                // call.
                Intent intent3 = new Intent("android.intent.action.DIAL");
                intent3.setData(uri);
                webView.context.startActivity(intent3);
            } else
            {
                webview.loadUrl(originalUrl);
            }
        }
        catch(Exception exception1)
        {
            webview.loadUrl(originalUrl);
        }
        // Returning true means the WebView never navigates on its own; every other link has
        // already been loaded explicitly above.
        return true;
    }
}
