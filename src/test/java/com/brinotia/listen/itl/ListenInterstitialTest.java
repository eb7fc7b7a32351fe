package com.brinotia.listen.itl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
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

    /** The network adapter the rotation built; its ad page is the WebView the device would finish loading. */
    private static ListenAdapter current() {
        synchronized (ListenAdapter.mogoAdapterList) {
            return ListenAdapter.mogoAdapterList.isEmpty() ? null : ListenAdapter.mogoAdapterList.get(ListenAdapter.mogoAdapterList.size() - 1);
        }
    }

    private static WebView page(ListenAdapter adapter) throws Exception {
        Field field = adapter.getClass().getDeclaredField("webView");
        field.setAccessible(true);
        return (WebView) field.get(adapter);
    }

    @Test
    public void interstitialIsLoadedShownClickedCountedAndClosed() throws Exception {
        ListenInterstitial interstitial = interstitial("itl-show");
        assertTrue(Idle.until(() -> current() != null && page(current()) != null));
        ListenAdapter adapter = current();
        assertEquals(1, AdStandIn.count("mobads.baidu.com/cpro/ui/mads.php"));
        WebView page = page(adapter);
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        assertTrue(Idle.until(() -> host.calls.contains("ready true") && AdStandIn.count("/ins/req/337/itl-show/") == 1));
        assertTrue(host.calls.contains("init"));

        interstitial.interstitialShow(false);
        assertTrue(Idle.until(() -> host.calls.contains("shown baidu")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Idle.until(() -> AdStandIn.count("/ins/chnc/337/itl-show/") == 1 && AdStandIn.count("/ins/imp/337/itl-show/") == 1
                && AdStandIn.count("mobads.baidu.com/mon/s?appid=listen") == 1));

        // a tap on the ad opens its landing page in the in-app browser, which counts the click once loaded
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://mobads.baidu.com/ad.html?url=landing");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListenWebView.class.getName(), browser.getComponent().getClassName());
        Robolectric.buildActivity(ListenWebView.class, browser).setup();
        assertTrue(Idle.until(() -> host.calls.contains("click baidu") && AdStandIn.count("/ins/clk/337/itl-show/") == 1));
        assertTrue(host.calls.contains("realClick baidu"));

        find(dialog.getWindow().getDecorView(), Button.class).performClick();
        assertTrue(Idle.until(() -> host.calls.contains("closed false")));
        assertFalse(dialog.isShowing());
        assertTrue(host.calls.contains("closeButton"));
        // the next ad is loaded at once
        assertTrue(Idle.until(() -> AdStandIn.count("mobads.baidu.com/cpro/ui/mads.php") == 2));
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
