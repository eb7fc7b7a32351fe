/*
 * Groups fixed sets of names for ad events, states, placement, orientation, features, and expand,
 * resize and calendar properties. The enums carry no values or methods.
 */
package com.brinotia.listen.ycm.android.ads.util;

public class EnumUtil {

	public enum EVENTS {
		ready, error, stateChange, viewableChange, calendarAddedEvent, pictureAdded, sizeChange
	}

	public enum PLACEMENT_TYPES {
		inline, interstitial
	}

	public enum STATES {
		/**
		 * DEFAULT is upper case because default is a Java keyword, so its name() differs in case
		 * from the other states.
		 */
		loading, DEFAULT, expanded, resized, hidden
	}

	public enum FORCE_ORIENTATION_PROPERTIES {
		portrait, landscape, none
	}
	
	public enum FEATURES {
		sms, tel, calendar, storePicture, inlineVideo
	}
	
	public enum EXPAND_PROPERTIES{
		width, height, useCustomClose, isModal
	}
	
	public enum ORIENTATION_PROPERTIES {
		allowOrientationChange, forceOrientation
	}
	
	public enum RESIZE_PROPERTIES {
		width, height, customClosePosition, offsetX, offsetY, allowOffscreen
	}

	public enum RESIZE_CUSTOM_CLOSE_POSITION {
		top_left, top_right, top_center, center, bottom_left, bottom_right, bottom_center
	}
	
	public enum CALENDAR_EVENT_PARAMETERS{
		description, location, summary, start, end
	}
}
