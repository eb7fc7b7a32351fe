package com.brinotia.listen;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
