package com.brinotia.listen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brinotia.listen.Idle;
import com.brinotia.listen.R;
import com.brinotia.listen.db.dao.PlayListDao;
import com.brinotia.listen.model.Lesson;
import com.brinotia.listen.service.PlayerService;
import com.brinotia.listen.util.Config;
import com.brinotia.stubs.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final List<Intent> replies = new ArrayList<Intent>();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        ContentServer.start(new File("stubs/content"), 18080);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ListView list(int id) {
        return (ListView) activity.findViewById(id);
    }

    private void openFirstCategory() throws Exception {
        final ListView categories = list(R.id.lv_category);
        assertTrue(Idle.until(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2));
        assertEquals("Daily English", ((TextView) categories.getAdapter().getView(0, null, categories)
                .findViewById(R.id.category_name)).getText().toString());
        categories.performItemClick(null, 0, 0);
        final ListView lessons = list(R.id.lv_lesson);
        assertTrue(Idle.until(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() == 2));
    }

    @Test
    public void categoryLessonsComeFromTheServerAndAreKept() throws Exception {
        openFirstCategory();
        ListView lessons = list(R.id.lv_lesson);
        assertEquals("The weather", ((TextView) lessons.getAdapter().getView(1, null, lessons)
                .findViewById(R.id.lesson_name)).getText().toString());
        Lesson kept = new com.brinotia.listen.db.dao.LessonDao(activity).query(102);
        assertEquals("weather.mp3", kept.getVoiceFileName());
        assertEquals(2, new PlayListDao(activity).queryByType(1).size());
        assertTrue(Idle.until(() -> new File(Config.LOCAL_PATH + "weather.png").exists()));
    }

    @Test
    public void favoriteShowsInTheFavoriteList() throws Exception {
        openFirstCategory();
        ListView lessons = list(R.id.lv_lesson);
        View favorite = lessons.getAdapter().getView(1, null, lessons).findViewById(R.id.btn_favorite);
        favorite.performClick();
        favorite.performClick();
        assertNotNull(new PlayListDao(activity).queryByType(102, 2));

        ((RadioButton) activity.findViewById(R.id.rb_type_favorite)).setChecked(true);
        assertEquals(1, lessons.getAdapter().getCount());
        assertEquals("The weather", ((TextView) lessons.getAdapter().getView(0, null, lessons)
                .findViewById(R.id.lesson_name)).getText().toString());
    }

    @Test
    public void playFetchesTheVoiceThenPlaysTheNextAndStops() throws Exception {
        Robolectric.buildService(PlayerService.class).create().startCommand(0, 0);
        activity.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                replies.add(intent);
            }
        }, new android.content.IntentFilter("com.brinotia.service.player"));
        openFirstCategory();
        new File(Config.LOCAL_PATH + "greetings.mp3").delete();

        list(R.id.lv_lesson).performItemClick(null, 0, 0);
        assertTrue(Idle.until(() -> playing() == 101));
        assertTrue(new File(Config.LOCAL_PATH + "greetings.mp3").exists());
        assertEquals("Greetings", ((TextView) activity.findViewById(R.id.btn_current_play)).getText().toString());
        assertNotNull(new PlayListDao(activity).queryByType(101, 3));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(Idle.until(() -> playing() == 102));

        activity.findViewById(R.id.btn_play).performClick();
        assertTrue(Idle.until(() -> last().getIntExtra("action", -1) == 2));

        replies.clear();
        activity.sendBroadcast(new Intent("com.brinotia.activity.player").putExtra("action", 3));
        assertTrue(Idle.until(() -> !replies.isEmpty() && last().getIntExtra("action", -1) == 2));
    }

    private Intent last() {
        return replies.isEmpty() ? new Intent() : replies.get(replies.size() - 1);
    }

    private long playing() {
        Intent reply = last();
        return reply.getIntExtra("action", -1) == 1 ? reply.getLongExtra("key", -1) : -1;
    }
}
