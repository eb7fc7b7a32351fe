package com.brinotia.listen.itl;

import com.brinotia.listen.adapter2.ListenAdapter;

import java.util.HashMap;

/**
 * Interstitial adapters that started ListenWebView in video mode, kept under adapter.toString()
 * so that the video activity can find the adapter it reports to. All accessors share one map.
 */
public final class AdapterRegistry {
	private static HashMap<String, ListenAdapter> adapters;

	private AdapterRegistry() {
	}

	public static synchronized HashMap<String, ListenAdapter> getAdapters() {
		if (adapters == null) {
			adapters = new HashMap<String, ListenAdapter>();
		}
		return adapters;
	}

	public static HashMap<String, ListenAdapter> getInstance() {
		return getAdapters();
	}
}
