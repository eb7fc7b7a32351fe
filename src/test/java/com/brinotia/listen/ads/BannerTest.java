package com.brinotia.listen.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brinotia.listen.R;
import com.brinotia.listen.activity.MainActivity;
import com.brinotia.listen.controller.service.CountService;
import com.brinotia.listen.controller.service.UpdateService;
import com.brinotia.stubs.AdStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The banner of the app's first screen against the ad stand-in (banner network: APIAdapter, type
 * 66): rotation, fall-through of failing rations, the click through the in-app browser, and the
 * download service.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    /** Makes this test's network ids unique, since the stand-in's log spans the whole run. */
    private String run;

    @Before
    public void setUp() throws Exception {
        AdStandIn.start();
        ListenLayout.clear();
        run = "-" + System.nanoTime();
    }

    @After
    public void tearDown() {
        System.clearProperty("listen.ads.config");
    }

    /** A config of banner rations {type, key, weight, priority} with the given cycle time (s). */
    private void config(int cycle, Object[]... rations) throws Exception {
        JSONArray rts = new JSONArray();
        for (Object[] r : rations) {
            rts.put(new JSONObject().put("id", r[1] + run).put("ty", r[0]).put("n", "api").put("k", r[1])
                    .put("w", r[2]).put("p", r[3]));
        }
        JSONObject extra = new JSONObject().put("ts", run).put("c", cycle).put("t", 3).put("clk", 0);
        File file = File.createTempFile("banner", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), new JSONObject().put("extra", extra).put("rts", new JSONObject().put("2", rts))
                .toString().getBytes("UTF-8"));
        System.setProperty("listen.ads.config", file.getPath());
    }

    private int count(String path, String key) {
        return AdStandIn.count(path + "?appid=listen-banner&nid=" + key + run + "&");
    }

    private static boolean until(long ms, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The app's first screen, its window shown (the window manager's part, which Robolectric leaves out). */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        return activity;
    }

    private static ListenLayout banner(MainActivity activity) {
        return (ListenLayout) ((ViewGroup) activity.findViewById(R.id.ll_ad)).getChildAt(0);
    }

    private static WebView shownAd(ListenLayout layout) {
        ViewGroup current = layout.currentView;
        return current instanceof WebView && current.getParent() == layout ? (WebView) current : null;
    }

    @Test
    public void theBannerShowsAnAdAndRotatesToASecondRation() throws Exception {
        config(1, new Object[] {66, "listen", 50, 1}, new Object[] {66, "listen-b", 50, 2});
        final ListenLayout layout = banner(start());
        assertTrue("the first ad shows", until(15000, () -> shownAd(layout) != null));
        final WebView first = shownAd(layout);
        assertTrue("another ad follows after the cycle", until(15000, () -> shownAd(layout) != null && shownAd(layout) != first));
        assertTrue("both rations are shown in turn", until(30000, () -> count("/exmet.ashx", "listen") > 0
                && count("/exmet.ashx", "listen-b") > 0));
        assertTrue(count("/exrequest.ashx", "listen") + count("/exrequest.ashx", "listen-b") >= 2);
    }

    @Test
    public void aFailingRationFallsThroughToTheNext() throws Exception {
        // no adapter for type 1 (its SDK is absent), no ad for "nobody": the round ends at "listen"
        config(600, new Object[] {1, "sdk", 100, 1}, new Object[] {66, "nobody", 0, 2}, new Object[] {66, "listen", 0, 3});
        final ListenLayout layout = banner(start());
        assertTrue(until(15000, () -> shownAd(layout) != null && count("/exmet.ashx", "listen") == 1));
        assertEquals(1, count("/exrequest.ashx", "nobody"));
        assertEquals(0, count("/exmet.ashx", "nobody"));
        assertEquals(0, count("/blank.ashx", "nobody"));
    }

    @Test
    public void aRoundWithoutAdCountsABlankAndStops() throws Exception {
        config(600, new Object[] {66, "nobody", 100, 1});
        final ListenLayout layout = banner(start());
        assertTrue(until(15000, () -> count("/blank.ashx", "nobody") >= 1));
        assertTrue(layout.core.isStop);
        assertNull(shownAd(layout));
    }

    @Test
    public void aClickOpensTheBrowserAndIsCountedOncePerAd() throws Exception {
        config(600, new Object[] {66, "listen", 100, 1});
        MainActivity activity = start();
        final ListenLayout layout = banner(activity);
        assertTrue(until(15000, () -> shownAd(layout) != null));
        WebView ad = shownAd(layout);
        String link = "http://api.adsmogo.net/land?appid=listen";
        final int events = AdStandIn.count("/Event.mh?type=2&appid=listen&");
        final int pages = AdStandIn.count("api.adsmogo.net/land?appid=listen");
        for (int i = 0; i < 2; i++) {
            // the user taps the ad's link; the browser counts the click once its page has loaded
            shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, link);
            Intent browse = shadowOf(activity).getNextStartedActivity();
            assertEquals(ListenWebView.class.getName(), browse.getComponent().getClassName());
            assertEquals(link, browse.getStringExtra("link"));
            Robolectric.buildActivity(ListenWebView.class, browse).setup();
        }
        assertTrue(until(5000, () -> count("/click.ashx", "listen") == 1
                && AdStandIn.count("/Event.mh?type=2&appid=listen&") == events + 1));
        Thread.sleep(300);
        assertEquals(1, count("/click.ashx", "listen"));
        assertEquals("each browser loads the landing page once", pages + 2, AdStandIn.count("api.adsmogo.net/land?appid=listen"));
    }

    @Test
    public void aDownloadLinkGoesThroughTheBrowserToUpdateService() throws Exception {
        config(600, new Object[] {66, "listen-apk", 100, 1});
        MainActivity activity = start();
        final ListenLayout layout = banner(activity);
        assertTrue(until(15000, () -> shownAd(layout) != null));
        WebView ad = shownAd(layout);
        shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "http://api.adsmogo.net/files/listen-demo.apk");
        ListenWebView browser = Robolectric.buildActivity(ListenWebView.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
        final Intent[] start = new Intent[1];
        assertTrue("the browser hands the file to UpdateService", until(5000, () -> {
            start[0] = shadowOf(browser).getNextStartedService();
            return start[0] != null && UpdateService.class.getName().equals(start[0].getComponent().getClassName());
        }));
        assertEquals("http://api.adsmogo.net/files/listen-demo.apk", start[0].getStringExtra("mogo_link"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("once", shadowOf(browser).getNextStartedService());
        Robolectric.buildService(UpdateService.class, start[0]).create().startCommand(0, 1);
        final Intent[] install = new Intent[1];
        assertTrue(until(20000, () -> (install[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(new File("stubs/ads/files/listen-demo.apk").length(), new File(install[0].getData().getPath()).length());
    }

    @Test
    public void anInstallAfterTheAdIsCountedByCountService() throws Exception {
        MainActivity activity = start();
        String pkg = "com.brinotia.listen.demo" + run.replace("-", "");
        Intent intent = new Intent(activity, CountService.class).putExtra("package_name", pkg)
                .putExtra("package_time", System.currentTimeMillis()).putExtra("appid", "listen-banner")
                .putExtra("type", "9").putExtra("actype", "3").putExtra("adtype", "1");
        Robolectric.buildService(CountService.class, intent).create().startCommand(0, 1);
        Thread.sleep(1500);
        assertEquals("not before the install", 0, AdStandIn.count("/activation.ashx?appid=listen-banner&cid=null&pkg=" + pkg + "&"));
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertTrue(until(5000, () -> AdStandIn.count("/activation.ashx?appid=listen-banner&cid=null&pkg=" + pkg + "&") == 1));
    }
}
