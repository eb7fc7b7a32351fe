package com.brinotia.listen.natives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.brinotia.listen.Idle;
import com.brinotia.listen.adapter2.ListenCustomEventPlatformEnum;
import com.brinotia.listen.ads.ListenAdHelper;
import com.brinotia.listen.natives.adapters.ListenNativeCustomEventPlatformAdapter;
import com.brinotia.listen.natives.listener.ListenNativeListener;
import com.brinotia.listen.natives.model.Ration;
import com.brinotia.stubs.AdStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListenNativeTest {

    /** The host's own adapter for custom ration type 81: one ad per asked count. */
    public static class HostAdapter extends ListenNativeCustomEventPlatformAdapter {
        public HostAdapter(Activity activity, Ration ration) {
            super(activity, ration);
        }

        @Override
        public void handle(int count) {
            List<ListenNativeAdInfo> ads = new ArrayList<ListenNativeAdInfo>();
            for (int i = 0; i < count; i++) {
                HashMap<String, Object> content = new HashMap<String, Object>();
                content.put(ListenNativeKey.TITLE, ration.name + " " + i);
                ListenNativeAdInfo ad = new ListenNativeAdInfo();
                ad.setContent(content);
                ad.setListenNativeAdapterListener(this);
                ads.add(ad);
            }
            coreListener.onRequestSuccess(ads, adsCount);
        }
    }

    /** The host Activity's listener. */
    static class Host implements ListenNativeListener {
        final List<ListenNativeAdInfo> ads = Collections.synchronizedList(new ArrayList<ListenNativeAdInfo>());
        final List<Integer> fails = Collections.synchronizedList(new ArrayList<Integer>());

        public void onRequestNativeAdSuccess(List<ListenNativeAdInfo> adinfos) {
            ads.addAll(adinfos);
        }

        public void onRequestNativeAdFail(int failedType) {
            fails.add(failedType);
        }

        public Class<? extends ListenNativeCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(ListenCustomEventPlatformEnum e) {
            return e == ListenCustomEventPlatformEnum.ListenCustomEventPlatform_1 ? HostAdapter.class : null;
        }
    }

    private final Host host = new Host();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AdStandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.trim().equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loadAdStopsWhereTheBlankCountryRejectsTheConfig() throws Exception {
        new ListenNative(activity, "nat-blank", host).loadAd();

        // ListenConfigManager gives up: ListenAdHelper.parseConfig refused the config for the empty country
        assertTrue(Idle.until(() -> logged("configData is null")));
        assertTrue(logged("parseConfigurationString json or countryCode is null"));
        // the config is asked for with the country that CountryUtils gives: "" (its segment drops out)
        assertEquals(1, AdStandIn.count("cfg.adsmogo.com/cf/337/nat-blank/208/0?utdid="));
        // nothing is stored, no ad is asked for, the host hears nothing
        assertFalse(activity.getSharedPreferences("nat-blank", 0).contains("nat-blank208config"));
        assertEquals(0, AdStandIn.count("/nat/req/337/nat-blank/"));
        assertTrue(host.ads.isEmpty() && host.fails.isEmpty());
    }

    @Test
    public void aConfiguredAdIsDeliveredShownAndClickedWithItsReports() throws Exception {
        ListenNative nativeAd = new ListenNative(activity, "nat-app", host);
        nativeAd.loadAd();
        // what ListenConfigManager hands on when it has a country, from the stand-in's config
        String config = new String(Files.readAllBytes(new File("stubs/ads/natives.json").toPath()), "UTF-8");
        nativeAd.onConfigLoaded(ListenAdHelper.parseConfig(config, "us"));

        // the pending loadAd runs: the api network has no adapter, the host's custom one answers
        assertTrue(Idle.until(() -> host.ads.size() == 1));
        assertEquals("host 0", host.ads.get(0).getContent().get(ListenNativeKey.TITLE));
        host.ads.get(0).attachAdView(new FrameLayout(activity));
        host.ads.get(0).clickAd();

        assertTrue(Idle.until(() -> AdStandIn.count("imp.adsmogo.com/nat/req/337/nat-app/") == 1
                && AdStandIn.count("imp.adsmogo.com/nat/imp/337/nat-app/nat-host/81/") == 1
                && AdStandIn.count("clk.adsmogo.com/nat/clk/337/nat-app/nat-host/81/") == 1
                && AdStandIn.count("cfg.adsmogo.com/Audiance.ashx?aid=nat-app&") == 1));
        assertTrue(host.fails.isEmpty());
        // the constructor's own config attempt ends at the blank country too
        assertTrue(Idle.until(() -> logged("configData is null")));
    }

    @Test
    public void withNoReachableNetworkTheHostIsToldTheRequestFailed() throws Exception {
        ListenNative nativeAd = new ListenNative(activity, "nat-none", host);
        nativeAd.onConfigLoaded(ListenAdHelper.parseConfig(
                "{\"extra\":{\"adn\":2,\"l\":0},\"rts\":[{\"id\":\"a\",\"ty\":9,\"n\":\"public\",\"w\":1,\"p\":1,\"k\":\"\"}]}", "us"));
        nativeAd.loadAd();

        assertTrue(Idle.until(() -> host.fails.size() == 1));
        assertEquals(0, (int) host.fails.get(0));
        assertTrue(host.ads.isEmpty());

        // a config with no rations at all is told the same
        ListenNative empty = new ListenNative(activity, "nat-empty", host);
        empty.onConfigLoaded(ListenAdHelper.parseConfig("{\"extra\":{\"adn\":2,\"l\":0},\"rts\":[]}", "us"));
        empty.loadAd();
        assertTrue(Idle.until(() -> host.fails.size() == 2));
        assertEquals(0, (int) host.fails.get(1));
        assertTrue(Idle.until(() -> logged("configData is null")));
    }
}
