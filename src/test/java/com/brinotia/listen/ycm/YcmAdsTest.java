package com.brinotia.listen.ycm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinotia.listen.Idle;
import com.brinotia.listen.R;
import com.brinotia.listen.activity.MainActivity;
import com.brinotia.listen.adapter2.ListenCustomEventPlatformEnum;
import com.brinotia.listen.adapter2.ListenInterstitialCustomEventPlatformAdapter;
import com.brinotia.listen.adp.adapters.AXdXCXhXiXnXaApiAdapter;
import com.brinotia.listen.ads.ListenLayout;
import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.itl.ListenInterstitial;
import com.brinotia.listen.itl.ListenInterstitialListener;
import com.brinotia.listen.itl.ListenInterstitialManager;
import com.brinotia.listen.itl.ListenInterstitialStateListener;
import com.brinotia.listen.ycm.android.ads.views.ItstDialog;
import com.brinotia.listen.ycm.android.ads.views.VideoDialog;
import com.brinotia.listen.ycm.android.ads.api.AdBannerListener;
import com.brinotia.listen.ycm.android.ads.api.AdFsListener;
import com.brinotia.listen.ycm.android.ads.api.AdFullScreen;
import com.brinotia.listen.ycm.android.ads.api.AdInterstitial;
import com.brinotia.listen.ycm.android.ads.api.AdInterstitialListener;
import com.brinotia.listen.ycm.android.ads.api.AdVideo;
import com.brinotia.listen.ycm.android.ads.api.AdVideoListener;
import com.brinotia.listen.ycm.android.ads.api.AdView;
import com.brinotia.listen.ycm.android.ads.common.AdManager;
import com.brinotia.listen.ycm.android.ads.listener.JavascriptInterface;
import com.brinotia.listen.ycm.android.ads.util.EnumUtil;
import com.brinotia.listen.ycm.android.ads.views.AdWebView;
import com.brinotia.listen.ycm.android.ads.views.ExpandWebDialog;
import com.brinotia.listen.ycm.android.ads.views.FsDialog;
import com.brinotia.stubs.AdStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The ycm SDK's four ad kinds against the ad stand-in: fetched, shown, tracked, reported. */
@RunWith(RobolectricTestRunner.class)
public class YcmAdsTest {
    private Activity activity;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        AdStandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("listen.ads.config");
    }

    private boolean tracked(int code, String space) throws Exception {
        return Idle.until(() -> AdStandIn.count("ycm.local/track?code=" + code + "&adspaceid=" + space + "&") > 0
                && AdStandIn.count("ycm.local/thd?code=" + code + "&adspaceid=" + space) > 0);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The ad's web view, once the page's load has been heard by its client. */
    private static AdWebView loaded(View root) {
        AdWebView web = find(root, AdWebView.class);
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    @Test
    public void bannerShowsTracksAndOpensItsLandingPage() throws Exception {
        AdView banner = new AdView(activity, "banner-1", false, false);
        banner.setAdRefreshTime(-1);
        banner.setAdBannerListener(new AdBannerListener() {
            public void onClickBanner(AdView v) { events.add("click"); }
            public void onFailedToReceiveAd(AdView v) { events.add("failed"); }
            public void onReceiveAd(AdView v) { events.add("received"); }
        });
        activity.setContentView(banner);
        banner.start();
        assertTrue(Idle.until(() -> events.contains("received")));
        WebView web = loaded(banner);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("http://ycm.local/img/ycm.png"));
        assertTrue(tracked(33, "banner-1"));
        // the SDK config asked for a speed test, which is reported
        assertTrue(Idle.until(() -> AdStandIn.count("ycm.local/speed?ms=") > 0));

        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(events.contains("click"));
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListenWebView.class.getName(), landing.getComponent().getClassName());
        assertEquals("http://ycm.local/landing/banner-1", landing.getStringExtra("browserurl"));
        assertTrue(landing.getBooleanExtra("isaXdXcXhXiXnXa", false));
        assertTrue(tracked(34, "banner-1"));
        // the in-app browser loads the landing page once, and the main looper comes to rest
        int pages = AdStandIn.count("ycm.local/landing/banner-1");
        Robolectric.buildActivity(ListenWebView.class, landing).setup();
        assertTrue(Idle.until(() -> AdStandIn.count("ycm.local/landing/banner-1") > pages));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pages + 1, AdStandIn.count("ycm.local/landing/banner-1"));
        banner.stop();
    }

    @Test
    public void theBannerIsRefreshedNoSoonerThanTwentySeconds() throws Exception {
        AdView banner = new AdView(activity, "banner-mraid", false, false);
        banner.setAdRefreshTime(1);
        banner.setAdBannerListener(new AdBannerListener() {
            public void onClickBanner(AdView v) { }
            public void onFailedToReceiveAd(AdView v) { events.add("failed"); }
            public void onReceiveAd(AdView v) { events.add("received"); }
        });
        activity.setContentView(banner);
        long begin = System.currentTimeMillis();
        banner.start();
        assertTrue(Idle.until(() -> events.size() == 1));
        // a two-part expand whose page cannot be fetched holds the refresh back only until it fails
        ((JavascriptInterface) shadowOf(loaded(banner)).getJavascriptInterface("mraidBridge")).expand("http://ycm.local/none");
        // Idle.until waits 15 s at most
        assertTrue(Idle.until(() -> events.size() == 2) || Idle.until(() -> events.size() == 2));
        assertTrue(System.currentTimeMillis() - begin >= 20000);
        assertEquals(Collections.nCopies(2, "received"), events);
        banner.stop();
    }

    @Test
    public void aRichMediaBannerExpandsAndClosesThroughItsBridge() throws Exception {
        AdView banner = new AdView(activity, "banner-mraid", false, false);
        banner.setAdRefreshTime(-1);
        banner.setAdBannerListener(new AdBannerListener() {
            public void onClickBanner(AdView v) { }
            public void onFailedToReceiveAd(AdView v) { events.add("failed"); }
            public void onReceiveAd(AdView v) { events.add("received"); }
        });
        activity.setContentView(banner);
        banner.start();
        assertTrue(Idle.until(() -> events.contains("received")));
        AdWebView web = loaded(banner);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("src=\"http://ycm.local/mraid.js\""));
        // the SDK set the page up and told it it is ready and viewable
        assertEquals("javascript:mraid.fireViewableChangeEvent(true);", shadowOf(web).getLastLoadedUrl());
        ViewGroup content = (ViewGroup) web.getParent();

        // what the creative's mraid.expand() and mraid.close() call
        JavascriptInterface bridge = (JavascriptInterface) shadowOf(web).getJavascriptInterface("mraidBridge");
        int hostOrientation = activity.getRequestedOrientation();
        String landscape = "{\"allowOrientationChange\":\"true\",\"forceOrientation\":\"landscape\"}";
        // the screen turns only once the host has let the SDK turn it
        bridge.setOrientationProperties(landscape);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hostOrientation, activity.getRequestedOrientation());
        AdManager.setRelateScreenRotate(activity, true);
        bridge.setOrientationProperties(landscape);
        // a resized creative that then expands comes back at its first size, without the resize close button
        ViewGroup.LayoutParams size = web.getLayoutParams();
        int children = content.getChildCount();
        bridge.setResizeProperties("{\"width\":\"300\",\"height\":\"250\"}");
        bridge.resize();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EnumUtil.STATES.resized, web.getMraidInterface().getState());
        bridge.expand("");
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof ExpandWebDialog));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        Dialog expanded = ShadowDialog.getLatestDialog();
        assertTrue(expanded.isShowing());
        assertEquals(web, find(expanded.getWindow().getDecorView(), AdWebView.class));
        assertEquals(EnumUtil.STATES.expanded, web.getMraidInterface().getState());
        assertTrue(tracked(41, "banner-mraid"));
        bridge.close();
        assertTrue(Idle.until(() -> !expanded.isShowing() && web.getParent() == content));
        assertEquals(EnumUtil.STATES.DEFAULT, web.getMraidInterface().getState());
        assertEquals(size, web.getLayoutParams());
        assertEquals(children, content.getChildCount());
        // the host gets back the orientation it had before the creative forced one
        assertEquals(hostOrientation, activity.getRequestedOrientation());
        banner.stop();
    }

    @Test
    public void interstitialShowsTracksAndCloses() throws Exception {
        AdInterstitial itst = new AdInterstitial(activity, "itst-1");
        itst.setAdInterstitialListener(new AdInterstitialListener() {
            public void onClickItst() { events.add("click"); }
            public void onCloseItst() { events.add("close"); }
            public void onDisplayItst() { events.add("display"); }
            public void onFailedToReceiveItstAd() { events.add("failed"); }
            public void onReceivedItstAd() { events.add("received"); }
        });
        itst.start();
        assertTrue(Idle.until(() -> events.contains("received")));
        itst.showItst();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        loaded(dialog.getWindow().getDecorView());
        assertTrue(events.contains("display"));
        assertTrue(tracked(65, "itst-1"));

        find(dialog.getWindow().getDecorView(), ImageView.class).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(events.contains("close"));
        assertTrue(tracked(72, "itst-1"));
    }

    @Test
    public void fullScreenOpensTheSystemBrowserCountsDownAndFinishes() throws Exception {
        AdFullScreen fs = new AdFullScreen(activity, "fs-1");
        fs.setAdFsListener(new AdFsListener() {
            public void onClickFullScreenAd() { events.add("click"); }
            public void onDisplayFullScreenAd() { events.add("display"); }
            public void onEndFullScreenLandpage() { }
            public void onFinishFullScreenAd() { events.add("finish"); }
            public void onFailedToReceiveFullScreenAd() { events.add("failed"); }
            public void onReceiveFullScreenAd() { events.add("received"); }
            public void onStartFullScreenLandPage() { }
        });
        fs.start();
        assertTrue(Idle.until(() -> events.contains("received")));
        fs.showFs();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdWebView web = loaded(dialog.getWindow().getDecorView());
        assertTrue(events.contains("display"));
        assertTrue(tracked(216, "fs-1"));
        // this ad opens its landing page in the system browser
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertEquals("http://ycm.local/landing/fs-1", landing.getDataString());
        assertTrue(events.contains("click"));
        assertTrue(tracked(214, "fs-1"));

        // two landing pages pause the countdown, and the one resume restarts it
        ((FsDialog) dialog).parseTimer();
        ((FsDialog) dialog).parseTimer();
        ((FsDialog) dialog).resumeTimer();
        // the ad's rt is 3 seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
        assertTrue(events.contains("finish"));
        assertTrue(tracked(212, "fs-1"));
    }

    private AdVideo video(String space) {
        AdVideo video = new AdVideo(activity, space);
        video.setAdVideoListener(new AdVideoListener() {
            public void onClickVideo() { events.add("click"); }
            public void onFailedToPlayVideoAd() { events.add("playFailed"); }
            public void onFailedToReceiveVideoAd() { events.add("failed"); }
            public void onFinishVideo() { events.add("finish"); }
            public void onPlayVideoAd() { events.add("play"); }
            public void onReceiveVideoAd() { events.add("received"); }
        });
        video.start();
        return video;
    }

    private void surfaceCreated(Dialog dialog) {
        SurfaceView surface = find(dialog.getWindow().getDecorView(), SurfaceView.class);
        SurfaceHolder holder = surface.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    @Test
    public void videoPlaysTracksAndFinishes() throws Exception {
        // the device's player: the clip lasts 2 s
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://ycm.local/media/clip.mp4"),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        AdVideo video = video("video-1");
        assertTrue(Idle.until(() -> events.contains("received")));
        video.showVideo();
        Dialog dialog = ShadowDialog.getLatestDialog();
        surfaceCreated(dialog);
        assertTrue(Idle.until(() -> events.contains("play")));
        assertTrue(tracked(217, "video-1"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(events.contains("finish"));
        assertFalse(dialog.isShowing());
        assertTrue(tracked(208, "video-1"));
    }

    @Test
    public void videoThePlayerCannotOpenIsReportedAndClosed() throws Exception {
        ShadowMediaPlayer.resetStaticState();
        AdVideo video = video("video-1");
        assertTrue(Idle.until(() -> events.contains("received")));
        video.showVideo();
        Dialog dialog = ShadowDialog.getLatestDialog();
        surfaceCreated(dialog);
        assertTrue(events.contains("playFailed"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noAdOrAnAdOfAnotherKindIsAFailure() throws Exception {
        AdView banner = new AdView(activity, "none", false, false);
        banner.setAdRefreshTime(-1);
        banner.setAdBannerListener(new AdBannerListener() {
            public void onClickBanner(AdView v) { }
            public void onFailedToReceiveAd(AdView v) { events.add("bannerFailed"); }
            public void onReceiveAd(AdView v) { events.add("bannerReceived"); }
        });
        activity.setContentView(banner);
        banner.start();
        // a video ad space that answers a banner
        video("banner-1");
        assertTrue(Idle.until(() -> events.contains("bannerFailed") && events.contains("failed")));
        assertFalse(events.contains("bannerReceived") || events.contains("received"));
    }

    @Test
    public void aStoppedControllerRequestsAgainOnStart() throws Exception {
        AdInterstitial itst = new AdInterstitial(activity, "itst-1");
        itst.setAdInterstitialListener(new AdInterstitialListener() {
            public void onClickItst() { }
            public void onCloseItst() { }
            public void onDisplayItst() { }
            public void onFailedToReceiveItstAd() { events.add("failed"); }
            public void onReceivedItstAd() { events.add("received"); }
        });
        int before = AdStandIn.count("ycm.local/ad?adspaceid=itst-1&");
        itst.start();
        itst.start();
        assertTrue(Idle.until(() -> events.size() == 2));
        itst.stop();
        itst.start();
        assertTrue(Idle.until(() -> events.size() == 3));
        assertEquals(Collections.nCopies(3, "received"), events);
        assertEquals(before + 3, AdStandIn.count("ycm.local/ad?adspaceid=itst-1&"));
    }

    /** A config of one type-21 ration for the ad type, keyed by a ycm ad space; its id. */
    private static String config(String adType, String space) throws Exception {
        String id = "ycm-" + System.nanoTime();
        JSONArray rts = new JSONArray().put(new JSONObject().put("id", id).put("ty", 21).put("n", "ycm")
                .put("k", space).put("w", 100).put("p", 1));
        File config = File.createTempFile("ycm", ".json");
        config.deleteOnExit();
        Files.write(config.toPath(), new JSONObject().put("rts", new JSONObject().put(adType, rts))
                .put("extra", new JSONObject().put("ts", id).put("c", 600).put("t", 6).put("clk", 0)).toString().getBytes("UTF-8"));
        System.setProperty("listen.ads.config", config.getPath());
        return id;
    }

    @Test
    public void aType21RationShowsInTheAppsBanner() throws Exception {
        String id = config("2", "banner-1");
        ListenLayout.clear();
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        View banner = app.findViewById(R.id.ll_ad);
        // the adapter starts its AdView twice: two ads are fetched
        assertTrue(Idle.until(() -> AdStandIn.count("ycm.local/ad?adspaceid=banner-1&") >= 2 && find(banner, AdWebView.class) != null
                && AdStandIn.count("nid=" + id + "&") > 0));
        AdView ad = find(banner, AdView.class);
        assertTrue(AdWebView.class.isInstance(((ViewGroup) ad.getChildAt(0)).getChildAt(0)));
        loaded(ad);
        assertTrue(tracked(33, "banner-1"));
        assertTrue(Idle.until(() -> AdStandIn.count("/exmet.ashx?appid=listen-banner&nid=" + id + "&") == 1));
        synchronized (com.brinotia.listen.adapter2.ListenAdapter.mogoAdapterList) {
            assertTrue(com.brinotia.listen.adapter2.ListenAdapter.mogoAdapterList.stream().anyMatch(a -> a instanceof AXdXCXhXiXnXaApiAdapter));
        }
    }

    /** The host Activity's listeners of the interstitial and video cores. */
    class CoreHost implements ListenInterstitialListener, ListenInterstitialStateListener {
        public Class<? extends ListenInterstitialCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(ListenCustomEventPlatformEnum e) { return null; }
        public void onInitFinish() { }
        public boolean onInterstitialClickCloseButton() { return false; }
        public void onInterstitialClickAd(String name) { }
        public void onInterstitialRealClickAd(String name) { }
        public void onShowInterstitialScreen(String name) { events.add("shown"); }
        public boolean onInterstitialStaleDated(String name) { return false; }
        public View onInterstitialGetView() { return null; }
        public void onInterstitialCloseAd(boolean auto) { events.add("closed"); }
        public void onVideoReward(String name, double amount) { }
        public void onInterstitialStateChange(boolean ready) { events.add("ready " + ready); }
    }

    @Test
    public void aType21InterstitialRationIsShownByTheInterstitialCore() throws Exception {
        config("128", "itst-1");
        ListenInterstitialManager.setInitActivity(activity);
        ListenInterstitialManager.setDefaultInitAppKey("ycm-interstitial");
        ListenInterstitial interstitial = ListenInterstitialManager.shareInstance().defaultInterstitial();
        CoreHost host = new CoreHost();
        interstitial.setListenInterstitialListener(host);
        interstitial.setListenInterstitialStateListener(host);
        assertTrue(Idle.until(() -> events.contains("ready true")));
        interstitial.interstitialShow(false);
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof ItstDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        loaded(dialog.getWindow().getDecorView());
        assertTrue(Idle.until(() -> events.contains("shown")));
        assertTrue(tracked(65, "itst-1"));
        find(dialog.getWindow().getDecorView(), ImageView.class).performClick();
        assertTrue(Idle.until(() -> events.contains("closed")));
    }

    @Test
    public void aType21VideoRationIsPlayedByTheVideoCore() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://ycm.local/media/clip.mp4"),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        config("8", "video-1");
        ListenInterstitialManager.setInitActivity(activity);
        ListenInterstitialManager.setInitVideoViewGroup(new FrameLayout(activity));
        ListenInterstitial video = ListenInterstitialManager.shareInstance().adsMogoVideoByAppKey("ycm-video");
        CoreHost host = new CoreHost();
        video.setListenInterstitialListener(host);
        video.setListenInterstitialStateListener(host);
        assertTrue(Idle.until(() -> events.contains("ready true")));
        video.interstitialShow(false);
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof VideoDialog));
        surfaceCreated(ShadowDialog.getLatestDialog());
        assertTrue(Idle.until(() -> events.contains("shown")));
        assertTrue(tracked(217, "video-1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(Idle.until(() -> events.contains("closed")));
        assertTrue(tracked(208, "video-1"));
    }
}
