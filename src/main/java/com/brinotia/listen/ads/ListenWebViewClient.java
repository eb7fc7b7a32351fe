/*
 * Steers navigation inside the ad web view. After each page load it marks the ad view as loaded
 * and sends a notice to the page script that it is running on Android. For each followed link,
 * http and https stay inside the view, while mailto, sms, tel and every other scheme go to the
 * system as intents. The owning ListenWebView supplies both the ad view and the context used to
 * start activities.
 */
package com.brinotia.listen.ads;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

final class ListenWebViewClient extends WebViewClient {

    private ListenWebView webView;

    ListenWebViewClient(ListenWebView mogoWebView) {
        super();
        webView = mogoWebView;
    }

    @Override
    public final void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);

        // setLoaded runs before the script call, so the flag is set even when the page has no
        // sdkDeviceInfo object.
        if (webView.adWebView != null) {
            webView.adWebView.setLoaded(true);
        }

        // The script tests typeof first, so a page without the sdkDeviceInfo bridge skips the call
        // instead of raising a script error.
        if (webView.adWebView != null)
            webView.adWebView.loadUrl("javascript:if(typeof sdkDeviceInfo != 'undefined'){sdkDeviceInfo.fireEvent('notice', {'action':'setDisplay','display':'android'});}");
    }

    @Override
    public final void onPageStarted(WebView webview, String url, Bitmap favicon) {
        super.onPageStarted(webview, url, favicon);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        System.out.println("Alex Moore  Test  shouldOverrideUrlLoading  ");
        try {
            Uri uri = Uri.parse(url);
            if (url.toLowerCase().startsWith("https://") || url.toLowerCase().startsWith("http://")) {
                final Map<String, String> extraHeaders = new HashMap<String, String>();
                // On a first navigation getUrl can be null, and then no Referer header is sent.
                if (view.getUrl() != null)
                    extraHeaders.put("Referer", view.getUrl());
                view.loadUrl(url, extraHeaders);
            } else if (uri.getScheme().equalsIgnoreCase("mailto")) {
                MailTo mt = MailTo.parse(url);
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mt.getSubject());
                // A Cc extra is added only when the mailto URL carries one.
                if (mt.getCc() != null)
                    emailIntent.putExtra(android.content.Intent.EXTRA_CC, new String[]{mt.getCc()});
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mt.getBody());
                webView.startActivity(emailIntent);
            } else if (uri.getScheme().equalsIgnoreCase("sms")) {
                try {
                    String url2 = URLDecoder.decode(url, "utf-8");
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setType("vnd.android-dir/mms-sms");
                    String address = "";
                    String smsBody = "";
                    // The first four characters are taken as the sms: prefix. For
                    // sms:12345?body=hi, the question mark is at index 9, so the address is
                    // substring(4, 9) = 12345. The body is the text after the first equals sign,
                    // hi.
                    if (url2.indexOf("?") > 0)
                        address = url2.substring(4, url2.indexOf("?"));
                    else
                        address = url2.substring(4);

                    if (url2.indexOf("=") > 0)
                        smsBody = url2.substring(url2.indexOf("=") + 1);
                    sendIntent.putExtra("address", address);
                    sendIntent.putExtra("sms_body", smsBody);
                    webView.startActivity(sendIntent);
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    webView.startActivity(intent);
                }
            } else if (uri.getScheme().equalsIgnoreCase("tel")) {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(uri);
                webView.startActivity(dialIntent);
            } else {
                // Any other scheme goes to whichever app claims it. If none does, startActivity
                // throws and the outer catch swallows it.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                webView.startActivity(intent);
            }
        } catch (Exception e) {
        }

        // Returning true in every case, including after a caught exception, tells WebView the app
        // has handled the URL, so WebView never loads it itself.
        return true;
    }
}
