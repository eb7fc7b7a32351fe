package com.brinotia.listen.itl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.brinotia.listen.Idle;
import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.adapter2.ListenCustomEventPlatformEnum;
import com.brinotia.listen.adapter2.ListenInterstitialCustomEventPlatformAdapter;
import com.brinotia.listen.ads.ListenWebView;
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

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A host Activity shows an interstitial from the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListenInterstitialTest {

    /** The host Activity's listeners: every call is noted. */
    static class Host implements ListenInterstitialListener, ListenInterstitialStateListener {
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        public Class<? extends ListenInterstitialCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(ListenCustomEventPlatformEnum e) { return null; }
        public void onInitFinish() { calls.add("init"); }
        public boolean onInterstitialClickCloseButton() { calls.add("closeButton"); return false; }
        public void onInterstitialClickAd(String name) { calls.add("click " + name); }
        public void onInterstitialRealClickAd(String name) { calls.add("realClick " + name); }
        public void onShowInterstitialScreen(String name) { calls.add("shown " + name); }
        public boolean onInterstitialStaleDated(String name) { return false; }
        public View onInterstitialGetView() { return null; }
        public void onInterstitialCloseAd(boolean auto) { calls.add("closed " + auto); }
        public void onVideoReward(String name, double amount) { calls.add("reward"); }
        public void onInterstitialStateChange(boolean ready) { calls.add("ready " + ready); }
    }

    private Activity activity;
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        AdStandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListenInterstitialManager.setInitActivity(activity);
    }

    private ListenInterstitial interstitial(String appKey) {
        ListenInterstitialManager.setDefaultInitAppKey(appKey);
        ListenInterstitial interstitial = ListenInterstitialManager.shareInstance().defaultInterstitial();
        interstitial.setListenInterstitialListener(host);
        interstitial.setListenInterstitialStateListener(host);
        return interstitial;
    }

    @After
    public void tearDown() {
        System.clearProperty("listen.ads.config");
    }

    /** A config whose interstitial ration is the network's for this network app id. */
    private void config(String networkAppId) throws Exception {
        JSONObject ration = new JSONObject().put("id", "itl-" + networkAppId).put("ty", 44).put("n", "baidu").put("w", 100).put("p", 1)
                .put("k", new JSONObject().put("AppID", networkAppId).put("AppSEC", "secret").toString());
        JSONObject extra = new JSONObject().put("ts", networkAppId).put("c", 30).put("t", 6).put("clk", 0);
        File file = File.createTempFile("itl", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), new JSONObject().put("extra", extra).put("rts", new JSONObject().put("128", new JSONArray().put(ration)))
                .toString().getBytes("UTF-8"));
        System.setProperty("listen.ads.config", file.getPath());
    }

    /** The network adapter the rotation built for this interstitial, once its ad page is being loaded. */
    private static WebView page(ListenInterstitial interstitial) throws Exception {
        synchronized (ListenAdapter.mogoAdapterList) {
            for (int i = ListenAdapter.mogoAdapterList.size() - 1; i >= 0; i--) {
                ListenAdapter adapter = ListenAdapter.mogoAdapterList.get(i);
                if (adapter.adsMogoConfigInterfaceReference.get() == interstitial) {
                    Field field = adapter.getClass().getDeclaredField("webView");
                    field.setAccessible(true);
                    return (WebView) field.get(adapter);
                }
            }
        }
        return null;
    }

    @Test
    public void interstitialIsLoadedShownClickedCountedAndClosed() throws Exception {
        int asked = AdStandIn.count("mobads.baidu.com/cpro/ui/mads.php");
        ListenInterstitial interstitial = interstitial("itl-show");
        assertTrue(Idle.until(() -> page(interstitial) != null));
        WebView page = page(interstitial);
        assertEquals(asked + 1, AdStandIn.count("mobads.baidu.com/cpro/ui/mads.php"));
        assertTrue(Idle.until(() -> host.calls.contains("ready true") && AdStandIn.count("/ins/req/337/itl-show/") == 1));
        assertTrue(host.calls.contains("init"));

        int shown = AdStandIn.count("mobads.baidu.com/mon/s?appid=listen");
        interstitial.interstitialShow(false);
        assertTrue(Idle.until(() -> host.calls.contains("shown baidu")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Idle.until(() -> AdStandIn.count("/ins/chnc/337/itl-show/") == 1 && AdStandIn.count("/ins/imp/337/itl-show/") == 1
                && AdStandIn.count("mobads.baidu.com/mon/s?appid=listen") == shown + 1));

        // a tap on the ad opens its landing page in the in-app browser, which counts the click once loaded
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://mobads.baidu.com/ad.html?url=landing");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListenWebView.class.getName(), browser.getComponent().getClassName());
        Robolectric.buildActivity(ListenWebView.class, browser).setup();
        assertTrue(Idle.until(() -> host.calls.contains("click baidu") && AdStandIn.count("/ins/clk/337/itl-show/") == 1));
        assertTrue(host.calls.contains("realClick baidu"));
        // a second tap is a real click again but no second counted click
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://mobads.baidu.com/ad.html?url=landing");
        Robolectric.buildActivity(ListenWebView.class, shadowOf(activity).getNextStartedActivity()).setup();
        assertTrue(Idle.until(() -> Collections.frequency(host.calls, "realClick baidu") == 2));
        assertEquals(1, Collections.frequency(host.calls, "click baidu"));

        Idle.find(dialog.getWindow().getDecorView(), Button.class).performClick();
        assertTrue(Idle.until(() -> host.calls.contains("closed false")));
        assertFalse(dialog.isShowing());
        assertTrue(host.calls.contains("closeButton"));
        // the next ad is loaded at once
        assertTrue(Idle.until(() -> AdStandIn.count("mobads.baidu.com/cpro/ui/mads.php") == asked + 2));
        assertEquals(1, AdStandIn.count("/ins/clk/337/itl-show/"));
    }

    @Test
    public void showAskedBeforeTheAdIsLoadedShowsItOnceLoaded() throws Exception {
        ListenInterstitial interstitial = interstitial("itl-wait");
        assertTrue(Idle.until(() -> host.calls.contains("init")));
        interstitial.interstitialShow(true);
        assertTrue(interstitial.getSateIsWait());
        assertTrue(Idle.until(() -> host.calls.contains("shown baidu") && AdStandIn.count("/ins/imp/337/itl-wait/") == 1));
        assertFalse(interstitial.getSateIsWait());
    }

    @Test
    public void noAdFromAnyNetworkCountsABlankAndShowsNothing() throws Exception {
        config("not-served");
        ListenInterstitial interstitial = interstitial("itl-blank");
        interstitial.interstitialShow(true);
        assertTrue(Idle.until(() -> host.calls.contains("ready false") && AdStandIn.count("/ins/req/337/itl-blank/") == 1));
        assertEquals(1, AdStandIn.count("appid=not-served"));
        assertTrue(AdStandIn.count("/ins/req/337/itl-blank/") == AdStandIn.count("itl-not-served_44/1?"));
        assertFalse(host.calls.contains("ready true"));
        assertFalse(host.calls.contains("shown baidu"));
    }
}
