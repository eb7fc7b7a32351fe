package com.brinotia.listen.util;

import android.os.Environment;

public class Config {

    /** Folder of the downloaded images and voice files. */
    public static final String LOCAL_PATH = Environment.getExternalStorageDirectory().getPath() + "/listen/";

    /** The content server; the setting listen.server points it elsewhere. */
    public static final String SERVER_URL = System.getProperty("listen.server", "http://localhost:18080/");
}
