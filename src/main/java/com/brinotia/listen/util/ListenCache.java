package com.brinotia.listen.util;

import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;

/**
 * The SDK's in-memory splash configs; the banner's own config cache is cleared by its caller.
 */
public class ListenCache {

	public static void clear() {
		ListenConfigCenter.splashConfigCache.clear();
	}
}
