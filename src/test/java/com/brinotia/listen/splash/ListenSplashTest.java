package com.brinotia.listen.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brinotia.listen.Idle;
import com.brinotia.listen.util.ListenSplashMode;
import com.brinotia.stubs.AdStandIn;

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
import org.robolectric.shadows.ShadowDialog;

/** The splash a host Activity starts, against the ad stand-in: config, ration, show, counts, close. */
@RunWith(RobolectricTestRunner.class)
public class ListenSplashTest {
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private String appId;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AdStandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("listen.ads.config");
    }

    /** A config whose splash rations are {type, key[, weight, priority]}, by default of the same weight. */
    private void config(Object[]... rations) throws Exception {
        JSONArray rts = new JSONArray();
        for (Object[] r : rations) {
            rts.put(new JSONObject().put("id", "nid-" + r[1]).put("ty", r[0]).put("n", "net" + r[0]).put("k", r[1])
                    .put("w", r.length > 2 ? r[2] : 100 / rations.length).put("p", r.length > 3 ? r[3] : 1));
        }
        appId = "splash-" + System.nanoTime();
        JSONObject extra = new JSONObject().put("ts", appId).put("c", 30).put("t", 6).put("clk", 0);
        File file = File.createTempFile("splash", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), new JSONObject().put("extra", extra).put("rts", new JSONObject().put("32", rts))
                .toString().getBytes("UTF-8"));
        System.setProperty("listen.ads.config", file.getPath());
    }

    /** The host's call, as in the README. */
    private ListenSplash startSplash() {
        ListenSplash splash = new ListenSplash(activity, appId, ListenSplashMode.FULLSCREEN);
        splash.setListenSplashListener(new ListenSplashListener() {
            public void onSplashError(String errorMessage) { events.add("error"); }
            public void onSplashClose() { events.add("close"); }
            public void onSplashClickAd(String platName) { events.add("click " + platName); }
            public void onSplashSucceed() { events.add("succeed"); }
            public void onSplashRealClickAd(String platName) { events.add("realClick " + platName); }
        });
        return splash;
    }

    private int countOf(String count, Object type) {
        int n = 0;
        synchronized (AdStandIn.requests) {
            for (String r : AdStandIn.requests) {
                if (r.contains("/" + count + ".ashx?appid=" + appId + "&") && r.contains("type=" + type + "&")) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void splashIsShownCountedAndClosedAfterItsTime() throws Exception {
        config(new Object[] {21, "fs-1"});
        startSplash();
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Idle.until(() -> events.contains("succeed") && countOf("exmet", 21) == 1));
        assertEquals(1, countOf("exrequest", 21));
        assertFalse(events.contains("close"));

        // the ad's time is 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(Idle.until(() -> events.contains("close")));
        assertFalse(dialog.isShowing());
        assertEquals(0, countOf("blank", 21));
        assertFalse(events.contains("error"));
    }

    @Test
    public void aClickIsCountedOnceAndReportedEachTime() throws Exception {
        config(new Object[] {21, "fs-1"});
        startSplash();
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        WebView web = Idle.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        assertTrue(Idle.until(() -> events.contains("succeed")));
        for (int i = 0; i < 2; i++) {
            long now = SystemClock.uptimeMillis();
            web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        }
        assertTrue(Idle.until(() -> countOf("click", 21) == 1));
        assertEquals(2, Collections.frequency(events, "realClick net21"));
        assertEquals(1, Collections.frequency(events, "click net21"));
    }

    @Test
    public void aRationWithNoAdapterFallsToTheNext() throws Exception {
        // type 3 names no splash adapter; the weighted pick takes it first
        config(new Object[] {3, "none", 100, 1}, new Object[] {21, "fs-1", 0, 2});
        startSplash();
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(Idle.until(() -> countOf("exrequest", 21) == 1));
        assertEquals(0, countOf("exrequest", 3));
        assertFalse(events.contains("error"));
    }

    @Test
    public void anAdSpaceWithNoAdIsCountedBlankAndCloses() throws Exception {
        config(new Object[] {21, "fs-none"});
        startSplash();
        assertTrue(Idle.until(() -> events.contains("close") && countOf("blank", 21) == 1));
        assertEquals(List.of("close"), events);
        assertEquals(0, countOf("exmet", 21));
    }

    @Test
    public void withNoAdapterLeftTheSplashReportsTheErrorAndCloses() throws Exception {
        // type 3 names no splash adapter
        config(new Object[] {3, "none"});
        startSplash();
        assertTrue(Idle.until(() -> events.contains("close")));
        assertEquals(List.of("error", "close"), events);
    }
}
