package com.brinotia.listen.controller.adsmogoconfigsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brinotia.listen.Idle;
import com.brinotia.listen.controller.CountryCodeHelper;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.util.TaskScheduler;
import com.brinotia.stubs.AdStandIn;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The config chain from ListenConfigSource.startRefresh() against the stand-in's config host. */
@RunWith(RobolectricTestRunner.class)
public class ConfigChainTest {

    /** What an ad view (ListenLayout, ListenInterstitial, ListenSplash) hands the chain. */
    static class Host implements ListenConfigInterface {
        final ListenConfigCenter center = new ListenConfigCenter();
        final Activity activity;
        final TaskScheduler scheduler = new TaskScheduler();
        volatile int ready;

        Host(Activity activity, String appid, int adType, String country, boolean express) {
            this.activity = activity;
            center.setAppid(appid);
            center.setAdType(adType);
            center.setCountryCode(country);
            center.setExpressMode(express);
        }

        public ListenConfigCenter getListenConfigCenter() { return center; }
        public WeakReference<Activity> getActivityReference() { return new WeakReference<Activity>(activity); }
        public TaskScheduler getScheduler() { return scheduler; }
        public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams layoutParams) { }
        public void isSplashNotGetInfo() { }
        public void isReadyLoadAd() { ready++; }
        public boolean isGetinfoRefresh() { return false; }
        public boolean getDownloadIsShowDialog() { return false; }
        public void setCloseButtonVisibility(int state) { }
        public Handler getHandler() { return null; }
        public boolean getIsOtherSizes() { return false; }
    }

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

    @After
    public void tearDown() {
        System.clearProperty("listen.ads.config");
    }

    Host refresh(String appid, int adType, String country, boolean express) throws Exception {
        final Host host = new Host(activity, appid, adType, country, express);
        new ListenConfigSource(host).startRefresh();
        assertTrue(Idle.until(() -> host.ready > 0));
        return host;
    }

    @Test
    public void fetchesParsesStoresAndReusesFromMemory() throws Exception {
        config("fetched", "2");
        String country = CountryCodeHelper.getCountryCode(activity);
        int before = AdStandIn.count("cfg.adsmogo.com/cf/337/fetchapp/");
        Host host = refresh("FetchApp", 2, country, false);

        // the HTTP client drops the "//" of an empty country
        String segment = country.isEmpty() ? "" : country + "/";
        assertEquals(before + 1, AdStandIn.count("cfg.adsmogo.com/cf/337/fetchapp/" + segment + "2/0?"));
        ListenConfigData data = host.center.adsMogoConfigDataList.getCurConfigData();
        assertEquals("fetched", data.getRations().get(0).nid);
        assertEquals(9, data.getRations().get(0).type);
        assertEquals("1", data.getExtra().timestamp);
        // stored for the rom source, browser list fetched and handed on, getinfo script loaded
        String stored = activity.getSharedPreferences("fetchapp", 0).getString("fetchapp2" + country + "config", "");
        assertTrue(stored.contains("fetched"));
        assertEquals(Arrays.asList("com.android.browser", "com.android.chrome"), data.getMogoJs());
        assertTrue(host.center.getMogo_js().get(0).contains("listenHandshake"));

        // a second view of the same app and type takes the config from memory
        Host again = refresh("FetchApp", 2, country, false);
        assertEquals(before + 1, AdStandIn.count("cfg.adsmogo.com/cf/337/fetchapp/"));
        assertEquals("fetched", again.center.adsMogoConfigDataList.getCurConfigData().getRations().get(0).nid);
    }

    @Test
    public void storedConfigIsUsedAndServerSaysUnchanged() throws Exception {
        config("stored", "128");
        // the rom source needs a country (none is found while CountryUtils' table stays blank)
        refresh("RomApp", 128, "us", true);
        ListenConfigCenter.configCache.clear();

        Host host = refresh("RomApp", 128, "us", true);
        assertEquals("stored", host.center.adsMogoConfigDataList.getCurConfigData().getRations().get(0).nid);
        // the service is asked with the stored timestamp and answers that nothing changed
        assertTrue(Idle.until(() -> AdStandIn.count("cfg.adsmogo.com/cf/337/romapp/us/128/1?") == 1));
        assertEquals(1, host.center.adsMogoConfigDataList.getCount());
    }

    @Test
    public void offlineAssetWhenTheServerHasNoConfig() throws Exception {
        config("none");

        Host host = refresh("listen-banner", 2, "", false);
        ListenConfigData data = host.center.adsMogoConfigDataList.getCurConfigData();
        assertEquals("offline-banner", data.getRations().get(0).nid);
        assertTrue(AdStandIn.count("cfg.adsmogo.com/cf/337/listen-banner/2/0?") >= 1);
    }

    @Test
    public void noConfigAnywhereLeavesTheViewWaiting() throws Exception {
        config("none");
        Host host = new Host(activity, "NoApp", 2, "", false);
        new ListenConfigSource(host).startRefresh();
        assertTrue(Idle.until(() -> AdStandIn.count("cfg.adsmogo.com/cf/337/noapp/") > 0));
        Thread.sleep(300);
        assertEquals(0, host.ready);
        assertNull(host.center.adsMogoConfigDataList.getCurConfigData());
    }
}
