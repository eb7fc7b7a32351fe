package com.brinotia.listen.adp.adapters;

import static com.brinotia.listen.adp.adapters.NetworkBannerTest.config;
import static com.brinotia.listen.adp.adapters.NetworkBannerTest.latest;
import static com.brinotia.listen.adp.adapters.NetworkBannerTest.onWifi;
import static com.brinotia.listen.adp.adapters.NetworkBannerTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.brinotia.listen.Idle;
import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.listen.itl.ListenInterstitial;
import com.brinotia.listen.itl.ListenInterstitialManager;
import com.brinotia.stubs.AdStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The interstitial core walks a config listing every network API interstitial: each adapter
 * requests its ad from the network's host (the stand-in), reports ready, shows it when the host
 * asks, counts impression and click, and closes (BaiDuInterstitialApiAdapter, type 44, is the
 * interstitial's own network, walked by itl.ListenInterstitialTest). The video core reaches AirPushVideoAdapter,
 * whose vendor SDK is absent: its request fails and the core moves on.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkInterstitialTest {

    /** type, ration key, adapter, network host. */
    static final Object[][] INTERSTITIALS = {
        {115, "app-115", BeiJingMobileInterstitialApiAdapter.class, "app.4mp.cn"},
        {46, "unit-46", LXmXMXoXbInterstitialAPIAdapter.class, "adserving.immob.cn"},
        {110, "{\"publisher ID\":\"pub\",\"adzoneid\":\"zone-110\"}", RenrenInterstitialApiAdapter.class, "mob.jebe.renren.com"},
        // stops at its blanked adspace key: no request, the core moves on by itself
        {35, "{\"PublisherId\":\"pub-35\"}", SXmXaXaXtXoInterstitialAdapter.class, "soma.smaato.net"},
        {169, "{\"SiteId\":\"site-169\",\"SignKey\":\"k\"}", AppcoachSInterstitalAdapter.class, "api.appcoachs.net"},
    };

    private final S2sAdaptersTest.Host host = new S2sAdaptersTest.Host();

    @After
    public void tearDown() {
        System.clearProperty("listen.ads.config");
        ListenInterstitialManager.setDefaultInitManualRefresh(false);
    }

    private Activity start(String appKey, boolean video) throws Exception {
        AdStandIn.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        onWifi(activity);
        ListenInterstitialManager.setInitActivity(activity);
        // manual refresh: a closed ad is not followed by a new round, so the walk goes on by priority
        ListenInterstitialManager.setDefaultInitManualRefresh(!video);
        ListenInterstitialManager.setInitVideoViewGroup(new FrameLayout(activity));
        ListenInterstitial itl = video ? ListenInterstitialManager.shareInstance().adsMogoVideoByAppKey(appKey)
                : ListenInterstitialManager.shareInstance().adsMogoInterstitialByAppKey(appKey);
        itl.setListenInterstitialListener(host);
        itl.setListenInterstitialStateListener(host);
        return activity;
    }

    static Button button(View v) {
        if (v instanceof Button) {
            return (Button) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            Button b = button(((android.view.ViewGroup) v).getChildAt(i));
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    private int count(String what) {
        synchronized (host.calls) {
            return (int) host.calls.stream().filter(call -> call.startsWith(what)).count();
        }
    }

    @Test
    public void theCoreWalksEveryNetworkInterstitial() throws Exception {
        config("128", INTERSTITIALS, new JSONObject().put("insc", 30000).put("clk", 0));
        Activity activity = start("net-itl", false);
        ListenInterstitial itl = ListenInterstitialManager.shareInstance().adsMogoInterstitialByAppKey("net-itl");
        assertTrue(Idle.until(() -> host.calls.contains("init")));
        itl.refreshAd();
        for (Object[] i : INTERSTITIALS) {
            final Class<?> type = (Class<?>) i[2];
            final String name = type.getSimpleName();
            if (type == SXmXaXaXtXoInterstitialAdapter.class) {
                assertTrue(Idle.until(() -> latest(AppcoachSInterstitalAdapter.class) != null));
                assertEquals(0, AdStandIn.count((String) i[3]));
                continue;
            }
            final int ready = count("ready true");
            assertTrue(name, Idle.until(() -> latest(type) != null && webView(latest(type)) != null));
            ListenAdapter adapter = latest(type);
            WebView page = webView(adapter);
            assertTrue(i[3] + " was asked", AdStandIn.count(i[3] + "/") > 0);
            assertTrue(name + " ready", Idle.until(() -> count("ready true") > ready));

            final int imps = AdStandIn.count("/ins/imp/337/net-itl/");
            itl.interstitialShow(false);
            assertTrue(name + " shown", Idle.until(() -> host.calls.contains("shown " + name)
                    && AdStandIn.count("/ins/imp/337/net-itl/") > imps));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue("the ad comes from " + i[3], NetworkBannerTest.shows(page, (String) i[3]));

            final int clicks = AdStandIn.count("/ins/clk/337/net-itl/");
            final int closes = count("closed");
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://" + i[3] + "/land?id=" + i[0]);
            Intent browse = shadowOf(activity).getNextStartedActivity();
            assertEquals(ListenWebView.class.getName(), browse.getComponent().getClassName());
            Robolectric.buildActivity(ListenWebView.class, browse).setup();
            assertTrue(name + " click counted", Idle.until(() -> host.calls.contains("click " + name)
                    && AdStandIn.count("/ins/clk/337/net-itl/") > clicks));

            if (dialog.isShowing()) {
                button(dialog.getWindow().getDecorView()).performClick();
            }
            assertTrue(name + " closed", Idle.until(() -> !dialog.isShowing() && count("closed") > closes));
            adapter.getListenInterstitialCore().get().requestAdFail(null);
        }
    }

    @Test
    public void theVideoCoreMovesOnWhenTheAirPushSdkIsAbsent() throws Exception {
        config("8", new Object[][] {{71, "com.example.absent", AirPushVideoAdapter.class, ""}}, new JSONObject());
        start("net-video", true);
        assertTrue(Idle.until(() -> latest(AirPushVideoAdapter.class) != null));
        assertTrue(Idle.until(() -> host.calls.contains("ready false")));
        assertEquals(0, count("ready true"));
    }
}
