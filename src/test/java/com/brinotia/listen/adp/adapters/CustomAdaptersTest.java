package com.brinotia.listen.adp.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.brinotia.listen.Idle;
import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.controller.service.CountService;
import com.brinotia.listen.controller.service.UpdateService;
import com.brinotia.listen.itl.ListenInterstitial;
import com.brinotia.listen.model.obj.S2sAdEntity;
import com.brinotia.listen.util.OfflineImageCache;
import com.brinotia.stubs.AdStandIn;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The custom adapters (ration types 9, 27, 45, 48, 54) reached through the cores, against the stand-in's cus. host. */
@RunWith(RobolectricTestRunner.class)
public class CustomAdaptersTest {
    /** The listeners of the latest interstitial (an earlier one, loading again, reports to its own). */
    private S2sAdaptersTest.Host host = new S2sAdaptersTest.Host();
    private Activity activity;
    private String appId;

    @Before
    public void setUp() throws Exception {
        AdStandIn.start();
        // the device is on wifi (the custom video plays on wifi only)
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        System.clearProperty("listen.ads.config");
    }

    private int count(String part) {
        return AdStandIn.count(part.replace("APP", appId));
    }

    private ListenInterstitial interstitial(ViewGroup videoLayout) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new S2sAdaptersTest.Host();
        ListenInterstitial interstitial = videoLayout == null ? new ListenInterstitial(activity, appId, false)
                : new ListenInterstitial(activity, appId, videoLayout, false);
        interstitial.setListenInterstitialListener(host);
        interstitial.setListenInterstitialStateListener(host);
        return interstitial;
    }

    private PublicCustomInterstitialAdapter loaded(ListenInterstitial interstitial) throws Exception {
        assertTrue(Idle.until(() -> custom(interstitial) != null && custom(interstitial).customAd != null
                && (custom(interstitial).webView != null || custom(interstitial).customAd.isDialog
                || custom(interstitial).customAd.ad_res_type == 8 || custom(interstitial).videoView != null)));
        return custom(interstitial);
    }

    private static PublicCustomInterstitialAdapter custom(ListenInterstitial interstitial) {
        PublicCustomInterstitialAdapter adapter = S2sAdaptersTest.adapter(PublicCustomInterstitialAdapter.class);
        return adapter != null && adapter.adsMogoConfigInterfaceReference.get() == interstitial ? adapter : null;
    }

    /** An image ad of the ration: fetched, its image loaded in the page, then shown. */
    private PublicCustomInterstitialAdapter showImage(int type, String key) throws Exception {
        appId = S2sAdaptersTest.config("128", new Object[] {type, key});
        return showImage(interstitial(null));
    }

    private PublicCustomInterstitialAdapter showImage(ListenInterstitial interstitial) throws Exception {
        PublicCustomInterstitialAdapter adapter = loaded(interstitial);
        assertTrue(Idle.until(() -> host.calls.contains("ready true")));
        interstitial.interstitialShow(false);
        assertTrue(Idle.until(() -> host.calls.contains("shown net" + adapter.getRation().type)));
        return adapter;
    }

    private void tap(PublicCustomInterstitialAdapter adapter) {
        shadowOf(adapter.webView).getWebViewClient().shouldOverrideUrlLoading(adapter.webView, "http://www.adcdefg.com/");
    }

    @Test
    public void imageAndGifInterstitialsAreFetchedShownClickedAndCounted() throws Exception {
        for (String key : new String[] {"cus-image", "cus-gif"}) {
            PublicCustomInterstitialAdapter adapter = showImage(9, key);
            assertEquals(1, count("/" + key + "/6/"));
            assertTrue(shadowOf(adapter.webView).getLastLoadDataWithBaseURL().data.contains("cus.adsmogo.com/files/itl.png"));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(Idle.until(() -> count("/ins/imp/337/APP/") == 1 && count("cus.adsmogo.com/track/imp/" + key) == 1));

            // a tap on the image opens its landing page in the in-app browser
            tap(adapter);
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(ListenWebView.class.getName(), browser.getComponent().getClassName());
            assertEquals("http://cus.adsmogo.com/landing/" + key, browser.getStringExtra("link"));
            assertTrue(Idle.until(() -> host.calls.contains("click net9") && count("/ins/clk/337/APP/") == 1
                    && count("cus.adsmogo.com/track/clk/" + key) == 1));
        }
    }

    @Test
    public void htmlInterstitialLoadsWithItsPageAndCountsATouch() throws Exception {
        appId = S2sAdaptersTest.config("128", new Object[] {9, "cus-html"});
        ListenInterstitial interstitial = interstitial(null);
        PublicCustomInterstitialAdapter adapter = loaded(interstitial);
        assertTrue(shadowOf(adapter.webView).getLastLoadDataWithBaseURL().data.contains("Listen more"));
        assertTrue(Idle.until(() -> host.calls.contains("ready true")));
        interstitial.interstitialShow(false);
        assertTrue(Idle.until(() -> host.calls.contains("shown net9") && count("/ins/imp/337/APP/") == 1));

        shadowOf(adapter.webView).getOnTouchListener().onTouch(adapter.webView,
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(ListenWebView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Idle.until(() -> count("/ins/clk/337/APP/") == 1 && count("cus.adsmogo.com/track/clk/cus-html") == 1));
    }

    @Test
    public void dialogInterstitialIsShownAndItsButtonOpensTheAd() throws Exception {
        appId = S2sAdaptersTest.config("128", new Object[] {9, "cus-dialog"});
        ListenInterstitial interstitial = interstitial(null);
        loaded(interstitial);
        assertTrue(Idle.until(() -> host.calls.contains("ready true")));
        interstitial.interstitialShow(false);
        assertTrue(Idle.until(() -> host.calls.contains("shown net9")));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Listen more", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Idle.until(() -> host.calls.contains("click net9") && host.calls.contains("closed false")
                && count("/ins/clk/337/APP/") == 1));
        assertEquals(ListenWebView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clicksDownloadWithInstallWatchDeepLinkAndDial() throws Exception {
        // type 27: a download started in UpdateService, with CountService watching the install
        PublicCustomInterstitialAdapter download = showImage(27, "mogo-download");
        assertEquals(1, count("cus.adsmogo.com/mogo/337/APP/"));
        tap(download);
        Intent update = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        assertEquals("http://cus.adsmogo.com/landing/mogo-download", update.getStringExtra("mogo_link"));
        Intent watch = shadowOf(activity).getNextStartedService();
        assertEquals(CountService.class.getName(), watch.getComponent().getClassName());
        assertEquals("com.example.lessons", watch.getStringExtra("package_name"));
        assertTrue(Idle.until(() -> count("/ins/clk/337/APP/") == 1));

        PublicCustomInterstitialAdapter deepLink = showImage(9, "cus-deeplink");
        tap(deepLink);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("listen://lesson/1", view.getDataString());
        assertTrue(Idle.until(() -> count("/ins/clk/337/APP/") == 1));

        PublicCustomInterstitialAdapter dial = showImage(9, "cus-dial");
        tap(dial);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        assertTrue(Idle.until(() -> count("/ins/clk/337/APP/") == 1));
    }

    @Test
    public void premiumImagesComeFromTheOfflineImageCache() throws Exception {
        appId = S2sAdaptersTest.config("128", new Object[] {48, "pre-image"});
        // the config lists the image for the offline cache, which holds it already
        File file = new File(System.getProperty("listen.ads.config"));
        JSONObject config = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        config.put("offline", new JSONObject().put("wifidownload", 1)
                .put("128", new JSONArray().put(new JSONObject().put("adid", "pre-image").put("img", "itl.png"))));
        Files.write(file.toPath(), config.toString().getBytes("UTF-8"));
        String image = "http://cfg.adsmogo.com/ads/itl.png";
        OfflineImageCache.downloadImageIfAbsent(Robolectric.buildActivity(Activity.class).get(), 128, appId, image, "pre-image");

        PublicCustomInterstitialAdapter adapter = showImage(interstitial(null));
        assertEquals(1, count("cus.adsmogo.com/pre/337/APP/"));
        String page = shadowOf(adapter.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("data:image/jpeg;base64,") && !page.contains(image));
    }

    @Test
    public void resourceVideoOfAnInterstitialOpensTheVideoPage() throws Exception {
        appId = S2sAdaptersTest.config("128", new Object[] {9, "cus-resvideo"});
        ListenInterstitial interstitial = interstitial(null);
        loaded(interstitial);
        assertTrue(Idle.until(() -> host.calls.contains("ready true")));
        interstitial.interstitialShow(false);
        Intent page = null;
        for (int i = 0; i < 50 && page == null; i++) {
            Idle.until(() -> true);
            page = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ListenWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("http://cus.adsmogo.com/files/clip.mp4", ((S2sAdEntity) page.getSerializableExtra("s2s")).getVideoUrl());
        assertTrue(page.getBooleanExtra("isItl", false));
    }

    @Test
    public void customVideoAdIsPlayedClickedCountedAndClosed() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        appId = S2sAdaptersTest.config("8", new Object[] {9, "cus-video"});
        FrameLayout videoLayout = new FrameLayout(RuntimeEnvironment.getApplication());
        ListenInterstitial video = interstitial(videoLayout);
        PublicCustomInterstitialAdapter adapter = loaded(video);
        assertEquals(1, count("/cus-video/11/"));
        assertTrue(adapter.videoView.getParent().getParent() == videoLayout);
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("http://cus.adsmogo.com/files/clip.mp4");
        player.prepare();
        shadowOf(adapter.videoView).getOnPreparedListener().onPrepared(player);
        assertTrue(Idle.until(() -> host.calls.contains("ready true")));

        video.interstitialShow(false);
        assertTrue(Idle.until(() -> adapter.videoView.isPlaying() && count("/ins/imp/337/APP/") == 1
                && count("cus.adsmogo.com/track/imp/cus-video") == 1));
        // a touch on the playing video opens its landing page and is counted
        shadowOf(adapter.videoView).getOnTouchListener().onTouch(adapter.videoView,
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("http://cus.adsmogo.com/landing/cus-video", shadowOf(activity).getNextStartedActivity().getStringExtra("link"));
        assertTrue(Idle.until(() -> count("/ins/clk/337/APP/") == 1));
        shadowOf(adapter.videoView).getOnCompletionListener().onCompletion(player);
        assertTrue(Idle.until(() -> host.calls.contains("closed false")));
        assertEquals(0, videoLayout.getChildCount());
    }

    @Test
    public void customBannerStopsAtItsBlankUrlPrefixAndTheRotationMovesOn() throws Exception {
        int shown = AdStandIn.count("/exmet.ashx?appid=listen-banner");
        int requests = AdStandIn.count("cus.adsmogo.com/cus/337/listen-banner/");
        appId = S2sAdaptersTest.config("2", new Object[] {9, "cus-image"}, new Object[] {66, "listen"});
        S2sAdaptersTest.banner();
        assertTrue(Idle.until(() -> AdStandIn.count("/exmet.ashx?appid=listen-banner") > shown));
        // the custom banner's request url has no scheme or host (blank prefix): nothing reaches cus.
        assertTrue(S2sAdaptersTest.adapter(PublicCustomAdapter.class) != null);
        assertEquals(requests, AdStandIn.count("cus.adsmogo.com/cus/337/listen-banner/"));
    }

    @Test
    public void customSplashStopsAtItsBlankUrlPrefix() throws Exception {
        appId = S2sAdaptersTest.config("32", new Object[] {9, "cus-image"});
        S2sAdaptersTest.splash(Robolectric.buildActivity(Activity.class).setup().get(), appId, host.calls);
        assertTrue(Idle.until(() -> host.calls.contains("error")));
        assertTrue(S2sAdaptersTest.adapter(PublicCustomAdapter.class) != null);
        assertEquals(0, count("cus.adsmogo.com/cus/337/APP/"));
    }
}
