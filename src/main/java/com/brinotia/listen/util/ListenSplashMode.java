package com.brinotia.listen.util;

public enum ListenSplashMode {
	FULLSCREEN, TOP, BOTTOM
}
