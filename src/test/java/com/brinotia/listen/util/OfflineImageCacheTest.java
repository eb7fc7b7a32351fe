package com.brinotia.listen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.util.Base64;

import com.brinotia.listen.Idle;
import com.brinotia.stubs.AdStandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The offline image cache of premium ads (type 48) against the stand-in's image list. */
@RunWith(RobolectricTestRunner.class)
public class OfflineImageCacheTest {

    @Test
    public void refreshDropsStaleFilesAndDownloadsTheListedImages() throws Exception {
        AdStandIn.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://cfg.adsmogo.com/ads/itl.png";
        File dir = new File(Environment.getExternalStorageDirectory() + "/Mogo/48/cacheapp");
        dir.mkdirs();
        File stale = new File(dir, "0123456789abcdef0123456789abcdef");
        Files.write(stale.toPath(), new byte[] {1, 2, 3});
        assertNull(OfflineImageCache.getImageContent(48, "cacheapp", url, "off-1"));

        new OfflineImageCache().refreshCache("cacheapp", activity, 48, 320, 50, 1);

        assertTrue(Idle.until(() -> OfflineImageCache.getImageContent(48, "cacheapp", url, "off-1") != null));
        byte[] png = Files.readAllBytes(new File("stubs/ads/itl.png").toPath());
        assertEquals("data:image/jpeg;base64," + Base64.encodeToString(png, 0),
                OfflineImageCache.getImageContent(48, "cacheapp", url, "off-1"));
        assertTrue(new File(dir, ListenUtilTool.getMd5(url + "off-1")).isFile());
        assertFalse(stale.exists());
        assertEquals(1, AdStandIn.count("cfg.adsmogo.com/addownload?appid=cacheapp&adtype=48&"));
    }
}
