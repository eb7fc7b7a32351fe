package com.brinotia.listen.controller;

import com.brinotia.listen.adapter2.ListenAdapter;

import java.util.HashMap;

/**
 * Adapters whose click opens the in-app browser, keyed like ClickRegistry. The browser calls
 * openMogoBrowser on the adapter it finds here when it opens.
 */
public class AdClickRegistry {
	private static HashMap<String, ListenAdapter> adapters;

	public static synchronized HashMap<String, ListenAdapter> getAdapterMap() {
		if (adapters == null) {
			adapters = new HashMap<String, ListenAdapter>();
		}
		return adapters;
	}
}
