package com.brinotia.listen.util;

public enum ListenType {
	Banner, Custom
}
