package com.brinotia.listen.adp.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.brinotia.listen.Idle;
import com.brinotia.listen.activity.MainActivity;
import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.adapter2.ListenCustomEventPlatformEnum;
import com.brinotia.listen.adapter2.ListenInterstitialCustomEventPlatformAdapter;
import com.brinotia.listen.ads.ListenLayout;
import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.itl.ListenInterstitial;
import com.brinotia.listen.model.obj.S2sAdEntity;
import com.brinotia.listen.splash.ListenSplash;
import com.brinotia.listen.splash.ListenSplashListener;
import com.brinotia.listen.util.ListenSplashMode;
import com.brinotia.listen.itl.ListenInterstitialListener;
import com.brinotia.listen.itl.ListenInterstitialStateListener;
import com.brinotia.stubs.AdStandIn;
import com.brinotia.stubs.StandInWebView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The S2S adapters (ration type 2000) reached through the cores, against the stand-in's api2. host. */
@RunWith(RobolectricTestRunner.class)
public class S2sAdaptersTest {

    /** The host Activity's interstitial listeners: every call is noted. */
    static class Host implements ListenInterstitialListener, ListenInterstitialStateListener {
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        public Class<? extends ListenInterstitialCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(ListenCustomEventPlatformEnum e) { return null; }
        public void onInitFinish() { calls.add("init"); }
        public boolean onInterstitialClickCloseButton() { return false; }
        public void onInterstitialClickAd(String name) { calls.add("click " + name); }
        public void onInterstitialRealClickAd(String name) { }
        public void onShowInterstitialScreen(String name) { calls.add("shown " + name); }
        public boolean onInterstitialStaleDated(String name) { return false; }
        public View onInterstitialGetView() { return null; }
        public void onInterstitialCloseAd(boolean auto) { calls.add("closed " + auto); }
        public void onVideoReward(String name, double amount) { calls.add("reward " + amount); }
        public void onInterstitialStateChange(boolean ready) { calls.add("ready " + ready); }
    }

    private final Host host = new Host();
    private Activity activity;
    private String appId;

    @Before
    public void setUp() throws Exception {
        AdStandIn.start();
    }

    @After
    public void tearDown() {
        System.clearProperty("listen.ads.config");
    }

    /** A config whose rations of the ad type are {type, key (also the nid)} in priority order. */
    static String config(String adType, Object[]... rations) throws Exception {
        JSONArray rts = new JSONArray();
        for (int i = 0; i < rations.length; i++) {
            rts.put(new JSONObject().put("id", rations[i][1]).put("ty", rations[i][0]).put("n", "net" + rations[i][0])
                    .put("k", rations[i][1]).put("w", i == 0 ? 100 : 0).put("p", i + 1));
        }
        String appId = "s2s-" + System.nanoTime();
        JSONObject extra = new JSONObject().put("ts", appId).put("c", 600).put("t", 3).put("clk", 0);
        File file = File.createTempFile("s2s", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), new JSONObject().put("extra", extra).put("rts", new JSONObject().put(adType, rts))
                .toString().getBytes("UTF-8"));
        System.setProperty("listen.ads.config", file.getPath());
        return appId;
    }

    private ListenInterstitial interstitial(String key, ViewGroup videoLayout) throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        appId = config(videoLayout == null ? "128" : "8", new Object[] {2000, key});
        ListenInterstitial interstitial = videoLayout == null ? new ListenInterstitial(activity, appId, false)
                : new ListenInterstitial(activity, appId, videoLayout, false);
        interstitial.setListenInterstitialListener(host);
        interstitial.setListenInterstitialStateListener(host);
        return interstitial;
    }

    static <T extends ListenAdapter> T adapter(Class<T> type) {
        synchronized (ListenAdapter.mogoAdapterList) {
            for (int i = ListenAdapter.mogoAdapterList.size() - 1; i >= 0; i--) {
                if (type.isInstance(ListenAdapter.mogoAdapterList.get(i))) {
                    return type.cast(ListenAdapter.mogoAdapterList.get(i));
                }
            }
        }
        return null;
    }

    private int count(String part) {
        return AdStandIn.count(part.replace("APP", appId));
    }

    @Test
    public void s2sInterstitialIsFetchedShownClickedAndCounted() throws Exception {
        ListenInterstitial interstitial = interstitial("itl-html", null);
        assertTrue(Idle.until(() -> host.calls.contains("ready true")));
        assertEquals(1, count("api2.adsmogo.com/ad/337/APP/2000?imei="));

        interstitial.interstitialShow(false);
        assertTrue(Idle.until(() -> host.calls.contains("shown net2000")));
        ListenItlAdapter adapter = adapter(ListenItlAdapter.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the ad's image is inlined in the page the dialog shows
        String page = shadowOf(adapter.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("data:image/jpeg;base64,") && !page.contains("/s2s/img/"));
        assertTrue(Idle.until(() -> count("/ins/imp/337/APP/") == 1 && count("api2.adsmogo.com/s2s/track/imp/itl-html") == 1));

        // a tap on the ad's link (la_type 3) opens the in-app browser and counts the click
        String landing = "http://api2.adsmogo.com/s2s/landing/itl-html";
        shadowOf(adapter.webView).getWebViewClient().shouldOverrideUrlLoading(adapter.webView, landing);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListenWebView.class.getName(), browser.getComponent().getClassName());
        assertEquals(landing, browser.getStringExtra("link"));
        assertTrue(Idle.until(() -> host.calls.contains("click net2000") && count("/ins/clk/337/APP/") == 1
                && count("api2.adsmogo.com/s2s/track/clk/itl-html") == 1));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void anAnswerWithoutASizeOrWithAnUnreachableRichMediaPageIsStillShown() throws Exception {
        // the default size; the plain web view in place of the rich-media one
        for (String key : new String[] {"itl-nowh", "itl-rm"}) {
            host.calls.clear();
            ListenInterstitial interstitial = interstitial(key, null);
            assertTrue(key, Idle.until(() -> host.calls.contains("ready true")));
            interstitial.interstitialShow(false);
            assertTrue(key, Idle.until(() -> host.calls.contains("shown net2000")));
            assertTrue(key, ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void anAnswerWithScriptsSendsTheHandshakeWhenThePageStarts() throws Exception {
        ListenInterstitial interstitial = interstitial("itl-js", null);
        assertTrue(Idle.until(() -> host.calls.contains("ready true")));
        assertEquals(1, count("api2.adsmogo.com/s2s/js/itl-js.js"));
        interstitial.interstitialShow(false);
        assertTrue(Idle.until(() -> host.calls.contains("shown net2000")));
        ListenItlAdapter adapter = adapter(ListenItlAdapter.class);
        // when the page starts, the answer's script is run in it, then the handshake carrying the count urls
        List<String> scripts = ((StandInWebView) Shadow.extract(adapter.webView)).scripts;
        assertEquals("javascript:window.s2s='/s2s/js/itl-js.js';", scripts.get(0));
        String handshake = scripts.get(1).replace("\\/", "/");
        assertTrue(handshake, handshake.contains("ins.adsmogo.com/ins/imp/") && handshake.contains("api2.adsmogo.com/s2s/track/imp/itl-js"));
    }

    @Test
    public void subNetworksAreTriedInTurnAndTheFirstThatLoadsIsShown() throws Exception {
        ListenInterstitial interstitial = interstitial("itl-chain", null);
        // 2001 has no adapter; 2009 is the custom network, asked with its reduced type 9
        assertTrue(Idle.until(() -> adapter(PublicCustomInterstitialAdapter.class) != null
                && adapter(PublicCustomInterstitialAdapter.class).webView != null));
        assertEquals(1, count("cus.adsmogo.com/cus/337/APP/"));
        PublicCustomInterstitialAdapter custom = adapter(PublicCustomInterstitialAdapter.class);
        assertEquals(9, custom.getRation().type);
        assertTrue(Idle.until(() -> host.calls.contains("ready true")));

        interstitial.interstitialShow(false);
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(Idle.until(() -> count("api2.adsmogo.com/s2s/track/sdkimp/itl-chain?nw=2009&s=2") == 1
                && count("/ins/imp/337/APP/") == 1));
        assertTrue(host.calls.contains("shown net2000"));
    }

    @Test
    public void aCustomSubNetworkCountingThroughTheConfigScriptsSendsItsHandshake() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        appId = config("128", new Object[] {2000, "itl-chain"});
        File file = new File(System.getProperty("listen.ads.config"));
        JSONObject config = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        config.getJSONObject("extra").put("jsurl", new JSONArray().put("http://api2.adsmogo.com/s2s/js/count.js"));
        Files.write(file.toPath(), config.toString().getBytes("UTF-8"));
        new ListenInterstitial(activity, appId, false).setListenInterstitialStateListener(host);
        assertTrue(Idle.until(() -> host.calls.contains("ready true")));
        List<String> scripts = ((StandInWebView) Shadow.extract(adapter(PublicCustomInterstitialAdapter.class).webView)).scripts;
        assertTrue(scripts.toString(), scripts.stream().anyMatch(script -> script.replace("\\/", "/").contains("ins.adsmogo.com/ins/imp/")));
    }

    @Test
    public void whenNoSubNetworkLoadsTheS2sAdIsShown() throws Exception {
        ListenInterstitial interstitial = interstitial("itl-fallback", null);
        assertTrue(Idle.until(() -> host.calls.contains("ready true")));
        // 2054 (the custom network 54) had no ad
        assertEquals(1, count("cus.adsmogo.com/rec/337/APP/"));
        interstitial.interstitialShow(false);
        assertTrue(Idle.until(() -> host.calls.contains("shown net2000")));
        ListenItlAdapter adapter = adapter(ListenItlAdapter.class);
        assertTrue(shadowOf(adapter.webView).getLastLoadDataWithBaseURL().data.contains("s2s/landing/itl-fallback"));
    }

    @Test
    public void s2sVastVideoIsFetchedPlayedRewardedAndClicked() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        ListenInterstitial video = interstitial("video", new FrameLayout(RuntimeEnvironment.getApplication()));
        assertTrue(Idle.until(() -> host.calls.contains("ready true")));
        assertEquals(1, count("api2.adsmogo.com/vast/inline/video"));

        video.interstitialShow(false);
        // the video plays (its VAST start tracker fires), then its 15 s pass
        assertTrue(Idle.until(() -> count("api2.adsmogo.com/vast/track/start/video") == 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(Idle.until(() -> host.calls.contains("reward 5.0") && host.calls.contains("closed false")));
        assertTrue(Idle.until(() -> count("/ins/imp/337/APP/") == 1 && count("api2.adsmogo.com/s2s/track/imp/video") == 1));

        // the boot page follows the video; its link opens the in-app browser and is counted
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView boot = Idle.find(dialog.getWindow().getDecorView(), WebView.class);
        String landing = "http://api2.adsmogo.com/s2s/landing/video";
        assertTrue(shadowOf(boot).getLastLoadDataWithBaseURL().data.contains(landing));
        shadowOf(boot).getWebViewClient().shouldOverrideUrlLoading(boot, landing);
        assertEquals(ListenWebView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Idle.until(() -> count("/ins/clk/337/APP/") == 1));
    }

    /** The app's first screen with its banner (ll_ad); the window is shown, the window manager's part. */
    static void banner() {
        ListenLayout.clear();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    @Test
    public void s2sBannerPostsItsRequestAndTheRotationMovesOn() throws Exception {
        int requests = AdStandIn.count("api2.adsmogo.com/ad/337/listen-banner/2000?imei=");
        int shown = AdStandIn.count("/exmet.ashx?appid=listen-banner");
        config("2", new Object[] {2000, "banner"}, new Object[] {66, "listen"});
        banner();
        assertTrue(Idle.until(() -> AdStandIn.count("/exmet.ashx?appid=listen-banner") > shown));
        // the S2S request went out, but its form parameter names are blank in the given code: the
        // stand-in finds no ration key in it and answers without an ad, and the next ration is shown
        assertEquals(requests + 1, AdStandIn.count("api2.adsmogo.com/ad/337/listen-banner/2000?imei="));
        S2sAdEntity answer = adapter(ListenS2sAdapter.class).adResponse;
        assertEquals(0, answer.getStatus());
        assertEquals(null, answer.getAd_html());
    }

    /** The host's splash call; the listener notes its events. */
    static void splash(Activity activity, String appId, final List<String> events) {
        new ListenSplash(activity, appId, ListenSplashMode.FULLSCREEN).setListenSplashListener(new ListenSplashListener() {
            public void onSplashError(String errorMessage) { events.add("error"); }
            public void onSplashClose() { events.add("close"); }
            public void onSplashClickAd(String platName) { }
            public void onSplashSucceed() { events.add("succeed"); }
            public void onSplashRealClickAd(String platName) { }
        });
    }

    @Test
    public void s2sSplashPostsItsRequestAndHasNoStoredSplashToShow() throws Exception {
        appId = config("32", new Object[] {2000, "banner"});
        splash(Robolectric.buildActivity(Activity.class).setup().get(), appId, host.calls);
        // the splash shows the ad an earlier answer stored; the answer is not read (blank names)
        assertTrue(Idle.until(() -> count("api2.adsmogo.com/ad/337/APP/2000?imei=") == 1 && host.calls.contains("error")));
        assertTrue(!host.calls.contains("succeed"));
    }
}
