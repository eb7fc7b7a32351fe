package com.brinotia.listen;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotia.listen.activity.MainActivity;
import com.brinotia.listen.service.PlayerService;
import com.brinotia.stubs.AdStandIn;
import com.brinotia.stubs.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the launcher Activity under Robolectric (its host) against the stand-ins with
 * the sample content of stubs/content, opens the first category, saves the screen to
 * target/start-screen.png and prints what it lists; it then taps the first lesson and prints
 * what the player reports. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer.start(new File("stubs/content"), 18080);
        AdStandIn.start();
        // the host's stand-in for the device's media player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Robolectric.buildService(PlayerService.class).create().startCommand(0, 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric leaves the window GONE; the banner waits for it to be shown
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        ViewGroup banner = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ll_ad)).getChildAt(0);
        ListView categories = (ListView) activity.findViewById(R.id.lv_category);
        ListView lessons = (ListView) activity.findViewById(R.id.lv_lesson);
        idle(() -> categories.getAdapter() != null);
        idle(() -> banner.getChildCount() > 0);
        System.out.println("Banner ad: " + (banner.getChildCount() > 0 ? "shown" : "none"));
        print("Categories", categories, R.id.category_name);
        if (categories.getAdapter() != null && categories.getAdapter().getCount() > 0) {
            categories.performItemClick(null, 0, 0);
            idle(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() > 0);
        }
        print("Lessons", lessons, R.id.lesson_name);
        if (lessons.getAdapter() != null && lessons.getAdapter().getCount() > 0) {
            lessons.performItemClick(null, 0, 0);
            TextView playing = (TextView) activity.findViewById(R.id.btn_current_play);
            idle(() -> playing.getText().length() > 0);
            System.out.println("Playing: " + playing.getText());
        }
        idle(() -> false);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    private static void print(String title, ListView list, int textId) {
        System.out.println(title + ":");
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            System.out.println("  " + ((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText());
        }
    }

    private static void idle(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < deadline && !done.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
