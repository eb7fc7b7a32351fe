/*
 * Lookup tables from the ordinal of each EnumUtil constant to a fixed 1-based number, so code can
 * branch on that number instead of on ordinals that change when the enum is reordered.
 */
package com.brinotia.listen.ycm.android.ads.views;

import com.brinotia.listen.ycm.android.ads.util.EnumUtil;

final class EnumSwitchMap
{
	/**
	 * Sized to the enum's constant count; for example bottom_center always maps to 6 wherever it
	 * sits in the enum, and any slot left unset reads 0.
	 */
	static final int[] RESIZE_CUSTOM_CLOSE_POSITION = new int[EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION.values().length];
	static final int[] FORCE_ORIENTATION_PROPERTIES;
	static
	{
		// Each entry has its own try, so a constant missing at run time raises NoSuchFieldError
		// for that entry only, which leaves its slot at 0 while the rest still fill in.
		try {
			RESIZE_CUSTOM_CLOSE_POSITION[EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION.top_left.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			RESIZE_CUSTOM_CLOSE_POSITION[EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION.top_center.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			RESIZE_CUSTOM_CLOSE_POSITION[EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION.center.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			RESIZE_CUSTOM_CLOSE_POSITION[EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION.bottom_left.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			RESIZE_CUSTOM_CLOSE_POSITION[EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION.bottom_right.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			RESIZE_CUSTOM_CLOSE_POSITION[EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION.bottom_center.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}

		// Portrait maps to 1 and landscape to 2, filled in the same guarded way as the table
		// above.
		FORCE_ORIENTATION_PROPERTIES = new int[EnumUtil.FORCE_ORIENTATION_PROPERTIES.values().length];
		try {
			FORCE_ORIENTATION_PROPERTIES[EnumUtil.FORCE_ORIENTATION_PROPERTIES.portrait.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			FORCE_ORIENTATION_PROPERTIES[EnumUtil.FORCE_ORIENTATION_PROPERTIES.landscape.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
