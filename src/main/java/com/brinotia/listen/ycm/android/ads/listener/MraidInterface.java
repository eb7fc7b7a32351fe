/*
 * Keeps the Java-side MRAID ad state and placement type for one AdWebView, and pushes MRAID values
 * and events into its page by building JavaScript call strings and passing them to
 * injectJavaScript. Sizes and positions arrive in device pixels and are converted to MRAID points
 * with the web view's current scale before they go into the script. Static helpers turn EnumUtil
 * constants into the names the script uses and map incoming names back to constants, with a
 * default when nothing matches. Stored state, placement type and device features are read and
 * written under the instance lock, which the synchronized setters also hold while they inject.
 */
package com.brinotia.listen.ycm.android.ads.listener;

import android.content.Context;

import com.brinotia.listen.ycm.android.ads.util.EnumUtil;
import com.brinotia.listen.ycm.android.ads.util.Utils;
import com.brinotia.listen.ycm.android.ads.views.AdWebView;
import com.brinotia.listen.ycm.android.ads.views.DeviceFeatures;

import java.util.Locale;

/**
 * JavaScript Bridge from AdWebView to the MRAID initialization process
 */
public final class MraidInterface {
	/**
	 * Starts in the loading state with inline placement, but only on the Java side; the page hears
	 * of neither until setState or setPlacementType is called.
	 */
	public MraidInterface(final Context context, final AdWebView webView) {
		this.webView = webView;
		this.context = context;

		adState = EnumUtil.STATES.loading;
		adPlacementType = EnumUtil.PLACEMENT_TYPES.inline;
	}

	private final Context context;
	private final AdWebView webView;
	/**
	 * Stays null until setDeviceFeatures runs, so getDeviceFeatures returns null before that.
	 */
	private DeviceFeatures deviceFeatures;
	private EnumUtil.STATES adState;
	private EnumUtil.PLACEMENT_TYPES adPlacementType;

	public final static String MRAID_ERROR_ACTION_PLAYVIDEO = "playVideo";
	public final static String MRAID_ERROR_ACTION_CREATE_EVENT = "createCalendarEvent";
	public final static String MRAID_ERROR_ACTION_SET_ORIENTATION_PROPERTIES = "setOrientationProperties";
	public final static String MRAID_ERROR_ACTION_CLOSE = "close";
	public final static String MRAID_ERROR_ACTION_HIDE = "hide";
	public final static String MRAID_ERROR_ACTION_EXPAND = "expand";
	public final static String MRAID_ERROR_ACTION_RESIZE = "resize";
	public final static String MRAID_ERROR_ACTION_OPEN = "open";

	/**
	 * Updates only the stored field under the lock and injects nothing, so the page is not told of
	 * the change.
	 */
	private void setStateInternal(EnumUtil.STATES state) {
		synchronized (this) {
			adState = state;
		}
	}

	/**
	 * Escapes a value so it can be placed inside a double-quoted JavaScript string.
	 */
	private static String escapeJsString(String value) {
		// A null value passes through, and the caller's string concatenation then writes the text
		// null inside the quotes.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first so the backslashes added for quotes and line breaks are
		// not doubled again; for example a"b becomes a\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	/****************************************************************************
	 * Helper Methods
	 ****************************************************************************/
	public static EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION get_RESIZE_CUSTOM_CLOSE_POSITION_by_name(
			String name) {
		// Null or unknown names fall back to top_right.
		EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION retval = EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION.top_right;

		if (name != null) {
			for (EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION val : EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION
					.values()) {
				// Matching is case-sensitive against the hyphenated name, so the constant
				// top_right matches only "top-right".
				if (get_resize_custom_close_position_name(val).equals(name)) {
					retval = val;
					break;
				}
			}
		}

		return retval;
	}

	public static String get_calendar_event_parameters_name(
			EnumUtil.CALENDAR_EVENT_PARAMETERS param) {
		return param.toString();
	}

	public static String get_events_name(EnumUtil.EVENTS event) {
		return event.toString();
	}

	public static String get_expandProperties_name(
			EnumUtil.EXPAND_PROPERTIES property) {
		return property.toString();
	}

	public static String get_features_name(EnumUtil.FEATURES feature) {
		return feature.toString();
	}

	public static EnumUtil.FORCE_ORIENTATION_PROPERTIES get_force_orientation_properties__by_name(
			String name) {
		// Null or unknown names fall back to none.
		EnumUtil.FORCE_ORIENTATION_PROPERTIES retval = EnumUtil.FORCE_ORIENTATION_PROPERTIES.none;

		if (name != null) {
			for (EnumUtil.FORCE_ORIENTATION_PROPERTIES val : EnumUtil.FORCE_ORIENTATION_PROPERTIES
					.values()) {
				// Unlike the close-position lookup, this match ignores case, so "NONE" also finds
				// none.
				if (get_force_orientation_properties_name(val)
						.equalsIgnoreCase(name)) {
					retval = val;
					break;
				}
			}
		}

		return retval;
	}

	public static String get_force_orientation_properties_name(
			EnumUtil.FORCE_ORIENTATION_PROPERTIES property) {
		return property.toString();
	}

	public static String get_orientation_properties_name(
			EnumUtil.ORIENTATION_PROPERTIES property) {
		return property.toString();
	}

	public static String get_placement_types_name(
			EnumUtil.PLACEMENT_TYPES placement_type) {
		return placement_type.toString();
	}

	public static String get_resize_custom_close_position_name(
			EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION property) {
		// Underscores become hyphens, e.g. top_right is sent as top-right.
		return property.toString().replace("_", "-");
	}

	public static String get_resize_properties_name(
			EnumUtil.RESIZE_PROPERTIES property) {
		return property.toString();
	}

	public static String get_states_name(EnumUtil.STATES state) {
		// State names go to the script in lower case, whatever the case of the enum constant.
		return state.toString().toLowerCase(Locale.getDefault());
	}

	/****************************************************************************
	 * Events to inject into the Javascript code
	 ****************************************************************************/

	/**
	 * bridge.close()
	 */
	public final void close() {

		webView.injectJavaScript("mraid.close();");
	}

	/**
	 * bridge.fireCalendarAddedEvent(result)
	 */
	public final void fireCalendarAddedEvent(Boolean result) {
		String event_name = get_events_name(EnumUtil.EVENTS.calendarAddedEvent);
		// The Boolean is sent as the quoted text "true" or "false", and a null result throws
		// NullPointerException when toString is called.
		webView.injectJavaScript("mraid.fireCalendarAddedEvent(\""
				+ result.toString() + "\");");
	}

	/**
	 * bridge.fireErrorEvent(action, message)
	 */
	public final void fireErrorEvent(String action, String message) {
		// Both values are escaped so quotes or line breaks in the message cannot end the
		// JavaScript string literal early.
		webView.injectJavaScript("mraid.fireErrorEvent(\"" + escapeJsString(action) + "\",\""
				+ escapeJsString(message) + "\");");
	}

	/**
	 * bridge.firePictureAddedEvent(result)
	 */
	public final void firePictureAddedEvent(Boolean result) {
		String event_name = get_events_name(EnumUtil.EVENTS.pictureAdded);
		webView.injectJavaScript("mraid.firePictureAdded(\"" + result.toString()
				+ "\");");
	}

	/**
	 * bridge.fireReadyEvent()
	 */
	public final void fireReadyEvent() {
		webView.injectJavaScript("mraid.fireReadyEvent(\"\");");
	}

	/**
	 * bridge.fireSizeChangeEvent(width, height)
	 */
	public final void fireSizeChangeEvent(int width, int height) {
		// Each dimension is converted separately with the scale read at call time.
		int width_mraid = Utils.devicePixelToMraidPoint(width,
				webView.getScale());
		int height_mraid = Utils.devicePixelToMraidPoint(height,
				webView.getScale());
		webView.injectJavaScript("mraid.fireSizeChangeEvent(" + width_mraid
				+ ", " + height_mraid + ");");
	}

	/**
	 * bridge.fireStateChangeEvent(state)
	 */
	public final void fireStateChangeEvent(EnumUtil.STATES state) {
		String state_name = get_states_name(state);
		// The name comes from an enum, so it is not escaped; this only fires the event and leaves
		// the stored adState unchanged.
		webView.injectJavaScript("mraid.fireStateChangeEvent(\"" + state_name
				+ "\");");
	}

	/**
	 * bridge.fireViewableChangeEvent(is_viewable)
	 */
	public final void fireViewableChangeEvent(boolean is_viewable) {
		// The boolean is written unquoted, as a JavaScript literal, unlike setViewable, which
		// sends it as a quoted string.
		webView.injectJavaScript("mraid.fireViewableChangeEvent("
				+ is_viewable + ");");
	}

	/**
	 * @return the deviceFeatures
	 */
	public final synchronized DeviceFeatures getDeviceFeatures() {
		return deviceFeatures;
	}

	/**
	 * @return the adPlacementType
	 */
	public final EnumUtil.PLACEMENT_TYPES getPlacementType() {
		synchronized (this) {
			return adPlacementType;
		}
	}

	/**
	 * Return the state of AdView
	 * 
	 * @return EnumUtil.STATES the adState
	 */
	public final EnumUtil.STATES getState() {
		synchronized (this) {
			return adState;
		}
	}

	/**
	 * bridge.setCurrentPosition(x, y, width, height) in Pixel
	 */
	public final synchronized void setCurrentPosition(int x, int y, int width,
			int height) {
		// All four values are in device pixels and are converted with the same scale before
		// injection.
		int x_mraid = Utils.devicePixelToMraidPoint(x, webView.getScale());
		int y_mraid = Utils.devicePixelToMraidPoint(y, webView.getScale());
		int width_mraid = Utils.devicePixelToMraidPoint(width,
				webView.getScale());
		int height_mraid = Utils.devicePixelToMraidPoint(height,
				webView.getScale());

		// The converted numbers are sent as single-quoted strings, not as numbers.
		webView.injectJavaScript("mraid.setCurrentPosition('" + x_mraid
				+ "','" + y_mraid + "','" + width_mraid + "','" + height_mraid
				+ "');");
	}

	/**
	 * bridge.setDefaultExpandProperties(width, height, useCustomClose) in Pixel
	 * 
	 * @param useCustomClose
	 *            "true"/"false"
	 */
	public final synchronized void setDefaultExpandProperties(int width,
			int height, String useCustomClose) {
		int width_mraid = Utils.devicePixelToMraidPoint(width,
				webView.getScale());
		int height_mraid = Utils.devicePixelToMraidPoint(height,
				webView.getScale());

		// useCustomClose is inserted between quotes as given, without escaping, so callers pass
		// the plain text true or false.
		webView.injectJavaScript("mraid.setDefaultExpandProperties('"
				+ width_mraid + "','" + height_mraid + "','" + useCustomClose
				+ "');");
	}

	/**
	 * bridge.setDefaultPosition(x, y, width, height) in Pixel
	 */
	public final synchronized void setDefaultPosition(int x, int y, int width,
			int height) {
		int x_mraid = Utils.devicePixelToMraidPoint(x, webView.getScale());
		int y_mraid = Utils.devicePixelToMraidPoint(y, webView.getScale());
		int width_mraid = Utils.devicePixelToMraidPoint(width,
				webView.getScale());
		int height_mraid = Utils.devicePixelToMraidPoint(height,
				webView.getScale());

		webView.injectJavaScript("mraid.setDefaultPosition('" + x_mraid + "','"
				+ y_mraid + "','" + width_mraid + "','" + height_mraid + "');");
	}

	/**
	 * bridge.setDefaultVP()
	 */
	public final synchronized void setDefaultVP() {
		webView.injectJavaScript("mraid.setDefaultVP();");
	}

	/**
	 * bridge.setDeviceFeatures()
	 */
	public final synchronized void setDeviceFeatures() {
		// Each call builds a new DeviceFeatures for the context and replaces the one kept before.
		deviceFeatures = new DeviceFeatures(context);

		// Sends one setSupports call for each FEATURES constant, in enum order.
		for (EnumUtil.FEATURES feature : EnumUtil.FEATURES.values()) {
			String feature_name = get_features_name(feature);
			boolean is_supported = deviceFeatures.isSupported(feature);
			webView.injectJavaScript("mraid.setSupports(\"" + feature_name
					+ "\", " + is_supported + ");");
		}
	}

	/**
	 * bridge.setMaxSize(width, height) in Pixel
	 */
	public final synchronized void setMaxSize(int width, int height) {
		int width_mraid = Utils.devicePixelToMraidPoint(width,
				webView.getScale());
		int height_mraid = Utils.devicePixelToMraidPoint(height,
				webView.getScale());

		webView.injectJavaScript("mraid.setMaxSize('" + width_mraid + "','"
				+ height_mraid + "');");
	}

	/**
	 * @param adPlacementType
	 *            the adPlacementType to set
	 */
	public final void setPlacementType(
			EnumUtil.PLACEMENT_TYPES adPlacementType) {
		// The field update and the injection share one lock, so two concurrent calls cannot leave
		// the stored type differing from the last one injected.
		synchronized (this) {
			this.adPlacementType = adPlacementType;
			String placement_type_name = get_placement_types_name(adPlacementType);
			webView.injectJavaScript("mraid.setPlacementType(\""
					+ placement_type_name + "\");");
		}
	}

	/**
	 * bridge.setScreenSize(width, height) in Pixel
	 */
	public final synchronized void setScreenSize(int width, int height) {
		int width_mraid = Utils.devicePixelToMraidPoint(width,
				webView.getScale());
		int height_mraid = Utils.devicePixelToMraidPoint(height,
				webView.getScale());

		webView.injectJavaScript("mraid.setScreenSize('" + width_mraid + "','"
				+ height_mraid + "');");
	}

	/**
	 * Change state of AdView by calling setState in Javascript
	 * 
	 * @param state
	 *            the adState to set
	 */
	public final void setState(EnumUtil.STATES state) {
		// Injects first and records second, and only the record is locked, so a reader can briefly
		// see the old state after the script has been told.
		String state_name = get_states_name(state);
		webView.injectJavaScript("mraid.setState(\"" + state_name + "\");");
		setStateInternal(state);
	}

	/**
	 * bridge.setViewable(is_viewable)
	 */
	public final void setViewable(Boolean is_viewable) {
		// A null argument throws NullPointerException here; otherwise the value is sent as a
		// quoted string.
		String is_viewable_string = is_viewable.toString();
		webView.injectJavaScript("mraid.setViewable(\"" + is_viewable_string
				+ "\");");
	}
}
