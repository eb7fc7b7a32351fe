package com.brinotia.listen.adapter2;

/**
 * custom event platform enum
 *
 */
public enum ListenCustomEventPlatformEnum {
	
		/**
		 * custom event platform one
		 */
		ListenCustomEventPlatform_1,
		/**
		 * CustomEventPlatform two
		 */
		ListenCustomEventPlatform_2,
		/**
		 * custom event platform three
		 */
		ListenCustomEventPlatform_3,
}
