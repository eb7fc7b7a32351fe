package com.brinotia.listen.controller;

import com.brinotia.listen.adapter2.ListenAdapter;

import java.util.HashMap;

/**
 * Adapters whose click opened the in-app browser, keyed by adapter.toString() (the browser's
 * extra "sendClickSingleton"). The browser takes the adapter out when the page has loaded and
 * calls its onPageComplete, which counts the click.
 */
public class ClickRegistry {
	private static HashMap<String, ListenAdapter> adapters;

	public static synchronized HashMap<String, ListenAdapter> getClickMap() {
		if (adapters == null) {
			adapters = new HashMap<String, ListenAdapter>();
		}
		return adapters;
	}

	public static HashMap<String, ListenAdapter> getInstance() {
		return getClickMap();
	}

	public static HashMap<String, ListenAdapter> init() {
		return getClickMap();
	}
}
