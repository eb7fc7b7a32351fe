package com.brinotia.stubs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the device's web engine under Robolectric (not a browser): every page a WebView
 * loads "loads" at once, so its clients get onPageStarted/onPageFinished once on the main looper,
 * and a URL whose server answers with another type than a page is handed to the download listener;
 * the view takes the size it is offered and draws the page's first image (fetched from its src) or
 * else its text. No script runs: a javascript: URL loads nothing, and of a page's scripts only its
 * first image's onload/onerror hook is called when it is window.NAME.method() of an object the
 * view was given with addJavascriptInterface. Tests and the start use it through
 * robolectric.properties.
 */
@Implements(WebView.class)
public class StandInWebView extends ShadowWebView {
    private static final Pattern IMG = Pattern.compile("<img[^>]*src=[\"']([^\"']+)[\"'][^>]*>", Pattern.CASE_INSENSITIVE);

    @RealObject
    private WebView view;
    private volatile Bitmap image;
    private String text = "";
    /** The script calls (javascript: URLs) the view was given, in order; none of them runs. */
    public final List<String> scripts = new ArrayList<String>();

    @Implementation
    protected void loadUrl(String url) {
        loadUrl(url, null);
    }

    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        if (url.startsWith("javascript:")) {
            scripts.add(url);
            super.loadUrl(url, headers); // kept as the last URL; a script call loads no page and runs nothing
            return;
        }
        performSuccessfulPageLoadClientCallbacks();
        super.loadUrl(url, headers);
        performNoPageLoadClientCallbacks(); // the callbacks of this load only
        page(url, "");
    }

    @Implementation
    protected void loadData(String data, String mimeType, String encoding) {
        performSuccessfulPageLoadClientCallbacks();
        super.loadData(data, mimeType, encoding);
        performNoPageLoadClientCallbacks();
        page(null, data);
    }

    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        performSuccessfulPageLoadClientCallbacks();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        performNoPageLoadClientCallbacks();
        page(baseUrl, data);
    }

    /** Keeps the page's text and fetches its first image off the main thread. */
    private void page(String url, String html) {
        view.setWillNotDraw(false);
        text = html == null ? "" : html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        if (text.isEmpty() && url != null) {
            text = url;
        }
        if (html == null || html.isEmpty()) {
            download(url);
        }
        Matcher m = IMG.matcher(html == null ? "" : html);
        if (!m.find()) {
            return;
        }
        final String tag = m.group();
        final String src = m.group(1);
        new Thread(() -> {
            Bitmap fetched = null;
            try (InputStream in = src.startsWith("data:") ? new ByteArrayInputStream(Base64.getMimeDecoder()
                    .decode(src.substring(src.indexOf(',') + 1))) : new URL(src).openStream()) {
                fetched = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                text = text + " [" + src + ": " + e + "]";
            }
            image = fetched;
            final String event = fetched != null ? "onload" : "onerror";
            new Handler(Looper.getMainLooper()).post(() -> {
                view.invalidate();
                hook(tag, event);
            });
        }).start();
    }

    /** Calls the image's hook for the event when it is window.NAME.method() of an object the view was given as NAME. */
    private void hook(String tag, String event) {
        Matcher m = Pattern.compile(event + "=[\"']window\\.(\\w+)\\.(\\w+)\\(\\)", Pattern.CASE_INSENSITIVE).matcher(tag);
        Object target = m.find() ? getJavascriptInterface(m.group(1)) : null;
        if (target == null) {
            return;
        }
        try {
            Method method = target.getClass().getMethod(m.group(2));
            method.setAccessible(true);
            method.invoke(target);
        } catch (ReflectiveOperationException e) {
            text = text + " [" + event + ": " + e + "]";
        }
    }

    /** Takes the size its parent offers (an engine would size the page to it). */
    @Implementation
    protected void onMeasure(int widthSpec, int heightSpec) {
        ReflectionHelpers.callInstanceMethod(View.class, view, "setMeasuredDimension",
                ClassParameter.from(int.class, View.getDefaultSize(0, widthSpec)),
                ClassParameter.from(int.class, View.getDefaultSize(0, heightSpec)));
    }

    /** Takes the frame its parent gives (View's own setFrame; the engine would be told of it). */
    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return Shadow.directlyOn(view, View.class, "setFrame", ClassParameter.from(int.class, left),
                ClassParameter.from(int.class, top), ClassParameter.from(int.class, right), ClassParameter.from(int.class, bottom));
    }

    /** A URL whose server answers with something other than a page goes to the download listener. */
    private void download(final String url) {
        if (url == null || !url.startsWith("http")) {
            return;
        }
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("HEAD");
                final String type = conn.getContentType();
                final long length = conn.getContentLengthLong();
                conn.disconnect();
                if (type != null && !type.startsWith("text/html")) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        DownloadListener listener = getDownloadListener();
                        if (listener != null) {
                            listener.onDownloadStart(url, view.getSettings().getUserAgentString(), null, type, length);
                        }
                    });
                }
            } catch (Exception e) {
                text = text + " [" + url + ": " + e + "]";
            }
        }).start();
    }

    @Implementation
    protected void onDraw(Canvas canvas) {
        Rect bounds = new Rect(0, 0, view.getWidth(), view.getHeight());
        if (image != null) {
            canvas.drawBitmap(image, null, bounds, null);
        } else if (!text.isEmpty()) {
            canvas.drawColor(Color.WHITE);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(Math.max(12, bounds.height() / 3f));
            canvas.drawText(text, 8, bounds.height() * 0.6f, paint);
        }
    }
}
