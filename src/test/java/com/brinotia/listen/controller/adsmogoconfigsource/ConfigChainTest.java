package com.brinotia.listen.controller.adsmogoconfigsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brinotia.listen.Idle;
import com.brinotia.listen.ads.ListenLayout;
import com.brinotia.listen.controller.CountryCodeHelper;
import com.brinotia.listen.itl.ListenInterstitial;
import com.brinotia.listen.natives.util.CountryUtils;
import com.brinotia.stubs.AdStandIn;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The config chain of the ad views (banner ListenLayout, ListenInterstitial) against the stand-in's config host. */
@RunWith(RobolectricTestRunner.class)
public class ConfigChainTest {

    Activity activity;

    @Before
    public void setUp() throws Exception {
        AdStandIn.start();
        ListenConfigCenter.configCache.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Gives the stand-in a config file with one ration (nid) for each of the ad types. */
    static void config(String nid, String... adTypes) throws Exception {
        StringBuilder rts = new StringBuilder();
        for (String adType : adTypes) {
            rts.append(rts.length() == 0 ? "" : ",").append("\"").append(adType)
                    .append("\":[{\"id\":\"").append(nid).append("\",\"ty\":9,\"n\":\"custom\",\"w\":100,\"p\":1,\"k\":\"k\"}]");
        }
        File file = File.createTempFile("config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), ("{\"extra\":{\"ts\":\"1\",\"br\":\"default\",\"jsurl\":[\"http://cfg.adsmogo.com/ads/track.js\"]},"
                + "\"rts\":{" + rts + "}}").getBytes("UTF-8"));
        System.setProperty("listen.ads.config", file.getPath());
    }

    /** The device's country, as CountryUtils would find it if its blanked pattern matched one. */
    static void country(String code) throws Exception {
        Field cached = CountryUtils.class.getDeclaredField("cachedCountry");
        cached.setAccessible(true);
        cached.set(null, code);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("listen.ads.config");
        country("");
    }

    static ListenConfigData current(ListenConfigCenter center) {
        return center == null ? null : center.adsMogoConfigDataList.getCurConfigData();
    }

    ListenLayout banner(String appid) throws Exception {
        ListenLayout layout = new ListenLayout(activity, appid);
        assertTrue(Idle.until(() -> current(layout.configCenter) != null));
        return layout;
    }

    @Test
    public void fetchesParsesStoresAndReusesFromMemory() throws Exception {
        config("fetched", "2");
        String country = CountryCodeHelper.getCountryCode(activity);
        int before = AdStandIn.count("cfg.adsmogo.com/cf/337/fetchapp/");
        ListenLayout layout = banner("FetchApp");

        // the HTTP client drops the "//" of an empty country
        String segment = country.isEmpty() ? "" : country + "/";
        assertEquals(before + 1, AdStandIn.count("cfg.adsmogo.com/cf/337/fetchapp/" + segment + "2/0?"));
        ListenConfigData data = current(layout.configCenter);
        assertEquals("fetched", data.getRations().get(0).nid);
        assertEquals(9, data.getRations().get(0).type);
        assertEquals("1", data.getExtra().timestamp);
        // stored for the rom source, browser list fetched and handed on, getinfo script loaded
        String stored = activity.getSharedPreferences("fetchapp", 0).getString("fetchapp2" + country + "config", "");
        assertTrue(stored.contains("fetched"));
        assertEquals(Arrays.asList("com.android.browser", "com.android.chrome"), data.getMogoJs());
        assertTrue(Idle.until(() -> !layout.configCenter.getMogo_js().isEmpty()));
        assertTrue(layout.configCenter.getMogo_js().get(0).contains("listenHandshake"));

        // a second view of the same app and type takes the config from memory
        ListenLayout again = banner("FetchApp");
        assertEquals(before + 1, AdStandIn.count("cfg.adsmogo.com/cf/337/fetchapp/"));
        assertEquals("fetched", current(again.configCenter).getRations().get(0).nid);
    }

    @Test
    public void storedConfigIsUsedAndServerSaysUnchanged() throws Exception {
        config("stored", "128");
        // the rom source needs a country (none is found while CountryUtils' pattern stays blank)
        country("us");
        ListenInterstitial first = new ListenInterstitial(activity, "RomApp", false);
        assertTrue(Idle.until(() -> current(first.configCenter) != null));
        ListenConfigCenter.configCache.clear();

        ListenInterstitial itl = new ListenInterstitial(activity, "RomApp", false);
        assertTrue(Idle.until(() -> current(itl.configCenter) != null));
        assertEquals("stored", current(itl.configCenter).getRations().get(0).nid);
        // the service is asked with the stored timestamp and answers that nothing changed
        assertTrue(Idle.until(() -> AdStandIn.count("cfg.adsmogo.com/cf/337/romapp/us/128/1?") == 1));
        assertEquals(1, itl.configCenter.adsMogoConfigDataList.getCount());
    }

    @Test
    public void offlineAssetWhenTheServerHasNoConfig() throws Exception {
        config("none");
        ListenLayout layout = banner("listen-banner");
        assertEquals("offline-banner", current(layout.configCenter).getRations().get(0).nid);
        assertTrue(AdStandIn.count("cfg.adsmogo.com/cf/337/listen-banner/2/0?") >= 1);
    }

    @Test
    public void noConfigAnywhereLeavesTheViewWaiting() throws Exception {
        config("none");
        ListenLayout layout = new ListenLayout(activity, "NoApp");
        assertTrue(Idle.until(() -> AdStandIn.count("cfg.adsmogo.com/cf/337/noapp/") > 0));
        Thread.sleep(300);
        assertNull(current(layout.configCenter));
    }
}
