package com.brinotia.listen.util;

import android.os.Environment;

public class Config {

    /** Folder of the downloaded images and voice files. */
    public static final String LOCAL_PATH = Environment.getExternalStorageDirectory().getPath() + "/listen/";

    /** The content server; the setting listen.server points it elsewhere. */
    public static final String SERVER_URL = System.getProperty("listen.server", "http://localhost:18080/");

    /** The app id of the banner at the ad service; the setting listen.ad.appid changes it. */
    public static final String AD_APP_ID = System.getProperty("listen.ad.appid", "listen-banner");
}
