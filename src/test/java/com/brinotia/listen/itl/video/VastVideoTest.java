package com.brinotia.listen.itl.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brinotia.listen.Idle;
import com.brinotia.listen.itl.video.data.VastError;
import com.brinotia.listen.itl.video.data.VastErrorCode;
import com.brinotia.listen.itl.video.data.VideoDataSource;
import com.brinotia.listen.itl.video.vast.VastProcessor;
import com.brinotia.listen.itl.video.vast.VastProcessorListener;
import com.brinotia.stubs.AdStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Collections;
import java.util.ArrayList;

/** The video interstitial's VAST path: load through a wrapper, play, track, close. */
@RunWith(RobolectricTestRunner.class)
public class VastVideoTest {
    private Activity activity;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private VideoDataSource source;
    private VastError error;

    @Before
    public void setUp() throws Exception {
        AdStandIn.start();
        // the device's player: every clip lasts 15 s and prepares at once
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayer player = VideoPlayer.getInstance();
        player.setLoadListener(new VideoLoadListener() {
            public void onLoaded(String reason) { events.add("loaded"); }
            public void onLoadFailed() { events.add("loadFailed"); }
        });
        player.setPlayListener(new VideoPlayListener() {
            public void onPlayStarted() { events.add("started"); }
            public void onPlayCompleted(String seconds) { events.add("completed " + seconds); }
            public void onPlayClosed(String ve, String seconds) { events.add("closed " + ve + " " + seconds); }
            public void onPlayError(String reason) { events.add("error"); }
        });
        player.setClickListener(url -> events.add("click " + url));
    }

    /** The VAST text the S2S answer carries in its vast_ad element. */
    private String wrapper(String id) throws Exception {
        InputStream in = new URL("http://api2.adsmogo.com/vast/wrapper/" + id).openStream();
        return new String(AdStandIn.readAll(in), "UTF-8");
    }

    private void load(String vast) throws Exception {
        VastProcessor processor = new VastProcessor(activity);
        processor.setListener(new VastProcessorListener() {
            public void onLoaded(VideoDataSource s) { source = s; }
            public void onError(VastError e) { error = e; }
        });
        processor.process(vast);
        assertTrue(Idle.until(() -> source != null || error != null));
    }

    private void play(String id) throws Exception {
        load(wrapper(id));
        assertNotNull(error == null ? null : error.getMessage(), source);
        VideoPlayer.getInstance().setDataSource(source);
        VideoPlayer.getInstance().play(activity, source.getVideo(), "<a href='http://api2.adsmogo.com/vast/landing/" + id + "'>more</a>", false);
        assertTrue(Idle.until(() -> events.contains("started")));
    }

    @Test
    public void wrapperIsFollowedAndTheVideoPlaysWithItsTracking() throws Exception {
        play("v1");
        assertEquals(1, AdStandIn.count("/vast/inline/v1?t="));
        assertEquals(1, AdStandIn.count("/vast/media/v1/clip.mp4"));
        assertEquals("loaded", events.get(0));
        assertTrue(Idle.until(() -> AdStandIn.count("/vast/track/impression/v1") == 1 && AdStandIn.count("/vast/track/start/v1") == 1));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(Idle.until(() -> events.contains("completed 15")));
        assertTrue(Idle.until(() -> AdStandIn.count("/vast/track/complete/v1") == 1));

        // the boot page follows the video; a link on it is the click
        WebView page = Idle.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("vast/landing/v1"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://api2.adsmogo.com/vast/landing/v1");
        assertTrue(events.contains("click http://api2.adsmogo.com/vast/landing/v1"));
    }

    @Test
    public void backKeyMidPlayReportsTheCloseAndTheSkip() throws Exception {
        play("v2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), events.contains("closed 0 4"));
        assertTrue(!dialog.isShowing());
        assertTrue(Idle.until(() -> AdStandIn.count("/vast/track/skip/v2") == 1));
        assertEquals(0, AdStandIn.count("/vast/track/complete/v2"));
    }

    @Test
    public void vastWithoutMediaIsAnErrorAndFiresItsErrorUrl() throws Exception {
        load("<VAST version=\"2.0\"><Ad id=\"v3\"><InLine><Error>http://api2.adsmogo.com/vast/track/error/v3</Error>"
                + "<Impression>http://api2.adsmogo.com/vast/track/impression/v3</Impression></InLine></Ad></VAST>");
        assertEquals(VastErrorCode.UNEXPECTED_LOADING_ERROR, error.getErrorCode());
        assertEquals("No valid Media URL present", error.getMessage());
        assertTrue(Idle.until(() -> AdStandIn.count("/vast/track/error/v3") == 1));
        // a wrapper whose ad server has no ad fires the wrapper's error url
        error = null;
        load("<VAST version=\"2.0\"><Ad id=\"v5\"><Wrapper><Error>http://api2.adsmogo.com/vast/track/error/v5</Error>"
                + "<VASTAdTagURI>http://api2.adsmogo.com/vast/empty/v5</VASTAdTagURI></Wrapper></Ad></VAST>");
        assertTrue(Idle.until(() -> AdStandIn.count("/vast/track/error/v5") == 1));
    }

    @Test
    public void mediaFileThatCannotBeFetchedIsALoadFailure() throws Exception {
        load("<VAST version=\"2.0\"><Ad id=\"v4\"><InLine><Creatives><Creative><Linear><MediaFiles>"
                + "<MediaFile type=\"video/mp4\">http://api2.adsmogo.com/vast/media/v4/none.mp4</MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>");
        VideoPlayer.getInstance().play(activity, source.getVideo(), "http://api2.adsmogo.com/vast/landing/v4", true);
        assertTrue(Idle.until(() -> events.contains("loadFailed")));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!events.contains("started"));
    }
}
