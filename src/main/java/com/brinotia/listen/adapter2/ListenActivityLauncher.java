package com.brinotia.listen.adapter2;

import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigData;

/**
 * Reads back a config that ListenAdHelper.saveConfig stored (plain JSON): ActivityLauncher.parseConfig.
 */
public class ListenActivityLauncher {
	public static ListenConfigData decodeConfig(String stored, String country) {
		return ActivityLauncher.parseConfig(stored, country);
	}
}
