package com.brinotia.listen.adp.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brinotia.listen.Idle;
import com.brinotia.listen.R;
import com.brinotia.listen.activity.MainActivity;
import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.ads.ListenLayout;
import com.brinotia.listen.ads.ListenWebView;
import com.brinotia.stubs.AdStandIn;
import com.brinotia.stubs.ContentServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

/**
 * The banner core walks a config listing every network API banner: each adapter requests its ad
 * from the network's host (the stand-in), the ad shows in the banner layout, and a click opens the
 * in-app browser and is counted.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkBannerTest {

    /** type, ration key, adapter, network host. */
    static final Object[][] BANNERS = {
        {70, "slot-70", AXdXfXoXnXiXcAdapter.class, "adfonic"},
        {60, "{\"appid\":\"app-60\",\"appsecret\":\"s\"}", AXdXuXuAdapter.class, "api.adcome.cn"},
        {108, "{\"PublishID\":\"p\",\"CID\":\"c-108\"}", AdsameApiAdapter.class, "sammix.adsame.com"},
        {50, "pid-50", FXrXaXcXtXaXlAdapter.class, "www.admarket.mobi"},
        {46, "unit-46", LXmXMXoXbAPIAdapter.class, "adserving.immob.cn"},
        {89, "{\"section_id\":\"sec-89\",\"secret_key\":\"k\"}", LeadboltAdapter.class, "api.leadbolt.net"},
        {90, "{\"publisherId\":\"pub-90\",\"requestURL\":\"\"}", MobFoxBannerApiAdapter.class, "my.mobfox.com"},
        {91, "zone-91", MojivaAdapter.class, "ads.mojiva.com"},
        {110, "{\"publisher ID\":\"pub\",\"adzoneid\":\"zone-110\"}", RenrenApiAdapter.class, "mob.jebe.renren.com"},
        // stops at its blanked adspace key: no request, the core moves on by itself
        {35, "{\"PublisherId\":\"pub-35\"}", SXmXaXaXtXoAdapter.class, "soma.smaato.net"},
        {33, "key-33", AXdXwXoApiAdapter.class, "axdxwxo"},
        {39, "key-39", AnMobAPIAdapter.class, "anmob"},
        {115, "app-115", BeiJingMobileApiAdapter.class, "app.4mp.cn"},
        {66, "listen-b", APIAdapter.class, "api.adsmogo.net"},
    };

    @After
    public void tearDown() {
        System.clearProperty("listen.ads.config");
    }

    static File config(String adType, Object[][] rations) throws Exception {
        return config(adType, rations, new JSONObject().put("c", 600).put("t", 6).put("clk", 0));
    }

    static File config(String adType, Object[][] rations, JSONObject extra) throws Exception {
        run = "-" + System.nanoTime();
        forgetEarlierAdapters();
        JSONArray rts = new JSONArray();
        for (int i = 0; i < rations.length; i++) {
            // only the first has weight: the round starts there and moves on by priority
            rts.put(new JSONObject().put("id", "nid-" + rations[i][0] + run).put("ty", rations[i][0])
                    .put("n", ((Class<?>) rations[i][2]).getSimpleName()).put("w", i == 0 ? 100 : 0)
                    .put("p", i + 1).put("k", rations[i][1]));
        }
        extra.put("ts", "net-" + adType);
        File file = File.createTempFile("network", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), new JSONObject().put("extra", extra)
                .put("rts", new JSONObject().put(adType, rts)).toString().getBytes("UTF-8"));
        System.setProperty("listen.ads.config", file.getPath());
        return file;
    }

    /** The device is on wifi (Robolectric's default network has no type name). */
    static void onWifi(Activity activity) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /** Makes the network ids of each config unique, since the stand-in's log spans the whole run. */
    static String run;

    static int count(String path, Object type) {
        return AdStandIn.count(path + "?appid=listen-banner&nid=nid-" + type + run + "&");
    }

    /** Adapters built before this test (the adapter list is static and spans the run). */
    static final Set<ListenAdapter> earlier = Collections.newSetFromMap(new IdentityHashMap<ListenAdapter, Boolean>());

    static void forgetEarlierAdapters() {
        synchronized (ListenAdapter.mogoAdapterList) {
            earlier.addAll(ListenAdapter.mogoAdapterList);
        }
    }

    /** The newest adapter of the type built by this test. */
    static ListenAdapter latest(Class<?> type) {
        synchronized (ListenAdapter.mogoAdapterList) {
            for (int i = ListenAdapter.mogoAdapterList.size() - 1; i >= 0; i--) {
                ListenAdapter adapter = ListenAdapter.mogoAdapterList.get(i);
                if (type.isInstance(adapter) && !earlier.contains(adapter)) {
                    return adapter;
                }
            }
        }
        return null;
    }

    /** The adapter's ad view, whatever its field is called. */
    static WebView webView(Object adapter) throws Exception {
        for (Class<?> c = adapter.getClass(); c != ListenAdapter.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (WebView.class.isAssignableFrom(f.getType()) && !java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    if (f.get(adapter) != null) {
                        return (WebView) f.get(adapter);
                    }
                }
            }
        }
        return null;
    }

    /** Whether the page loaded in the view is the ad the network host served (its image, page or link). */
    static boolean shows(WebView view, String host) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(view).getLastLoadDataWithBaseURL();
        String page = data != null ? data.data : shadowOf(view).getLastLoadData() != null
                ? shadowOf(view).getLastLoadData().data : shadowOf(view).getLastLoadedUrl();
        return page != null && page.contains("http://" + host + "/");
    }

    static boolean contains(View parent, View child) {
        for (View v = child; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == parent) {
                return true;
            }
        }
        return false;
    }

    /** A tap on the ad; the in-app browser it opens finishes its page. */
    static void clickAndBrowse(Activity host, WebView view, String landing) throws Exception {
        View.OnTouchListener touch = shadowOf(view).getOnTouchListener();
        if (touch != null) {
            touch.onTouch(view, MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        } else {
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, landing);
        }
        Intent browse = shadowOf(host).getNextStartedActivity();
        assertNotNull("the click opens the in-app browser", browse);
        assertEquals(ListenWebView.class.getName(), browse.getComponent().getClassName());
        assertTrue(browse.getStringExtra("link").startsWith("http://"));
        Robolectric.buildActivity(ListenWebView.class, browse).setup();
    }

    @Test
    public void theCoreWalksEveryNetworkBanner() throws Exception {
        AdStandIn.start();
        ContentServer.start(new File("stubs/content"), 18080);
        config("2", BANNERS);
        ListenLayout.clear();
        Activity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        onWifi(app);
        // the window shown (the window manager's part, which Robolectric leaves out)
        app.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        final View layout = ((ViewGroup) app.findViewById(R.id.ll_ad)).getChildAt(0);
        for (Object[] b : BANNERS) {
            final Class<?> type = (Class<?>) b[2];
            final String host = (String) b[3];
            if (type == SXmXaXaXtXoAdapter.class) {
                // the adapter fails at the key and the core goes on to the next ration by itself
                assertTrue(Idle.until(() -> latest(AXdXwXoApiAdapter.class) != null));
                assertEquals(0, AdStandIn.count(host));
                continue;
            }
            assertTrue(type.getSimpleName(), Idle.until(() -> latest(type) != null && webView(latest(type)) != null));
            ListenAdapter adapter = latest(type);
            WebView view = webView(adapter);
            assertTrue(host + " was asked", AdStandIn.count(host + "/") > 0);
            assertTrue("the ad comes from " + host, shows(view, host));
            assertTrue(type.getSimpleName() + " shows in the banner",
                    Idle.until(() -> contains(layout, view) && count("/exmet.ashx", b[0]) == 1));
            clickAndBrowse(app, view, "http://" + host + "/land?id=" + b[0]);
            assertTrue(type.getSimpleName() + " click counted", Idle.until(() -> count("/click.ashx", b[0]) == 1));
            // the next ration of the round, as after a failed request
            adapter.getListenCore().get().requestAdFail(null);
        }
    }

    @Test
    public void aNetworkWithoutAnAdHandsTheSlotToTheNextRation() throws Exception {
        AdStandIn.start();
        ContentServer.start(new File("stubs/content"), 18080);
        // no zone, no ad unit, no app id, no ad zone: each network answers without an ad
        config("2", new Object[][] {
            {91, "", MojivaAdapter.class}, {46, "", LXmXMXoXbAPIAdapter.class}, {115, "", BeiJingMobileApiAdapter.class},
            {110, "{\"publisher ID\":\"pub\",\"adzoneid\":\"\"}", RenrenApiAdapter.class}, {39, "key-39b", AnMobAPIAdapter.class}});
        ListenLayout.clear();
        Activity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        onWifi(app);
        app.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        assertTrue(Idle.until(() -> count("/exmet.ashx", 39) == 1));
        for (int type : new int[] {91, 46, 115, 110}) {
            assertEquals(1, count("/exrequest.ashx", type));
            assertEquals(0, count("/exmet.ashx", type));
        }
    }
}
