package com.brinotia.listen.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brinotia.listen.encryption.RenrenBase64;
import com.brinotia.listen.encryption.SHA1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The crypto helpers and ListenUtilTool's static helpers. */
@RunWith(RobolectricTestRunner.class)
public class ListenUtilToolTest {

    @Test
    public void digestsAndBase64() throws Exception {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", SHA1.SHA("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ListenUtilTool.convertToHex("abc"));
        assertEquals("00000000000000000000000000000000", ListenUtilTool.convertToHex("000000000000000"));
        // MD5 spelled with the permuted alphabet 906edc1b3872a5f4
        assertEquals("8990c983ea56d4295181e4b563f0b4b6", ListenUtilTool.encrypt("abc"));
        byte[] data = "Listen every day!".getBytes("UTF-8");
        assertEquals("TGlzdGVuIGV2ZXJ5IGRheSE=", RenrenBase64.encode(data));
        assertArrayEquals(data, RenrenBase64.decode("TGlzdGVuIGV2ZXJ5IGRheSE="));
    }

    @Test
    public void configBodyAndHourlyMark() throws Exception {
        assertTrue(ListenUtilTool.hasRtsKey("{\"rts\":[]}"));
        assertFalse(ListenUtilTool.hasRtsKey("[\"empty\"]"));
        assertFalse(ListenUtilTool.hasRtsKey("<html>"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(1, ListenUtilTool.updateMark(activity, "crash"));
        assertEquals(0, ListenUtilTool.updateMark(activity, "crash"));
    }
}
