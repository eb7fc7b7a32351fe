package com.brinotia.listen.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.brinotia.listen.ads.ListenAdHelper;
import com.brinotia.listen.animation.FlipAnimation;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigData;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.itl.ListenInterstitial;
import com.brinotia.listen.itl.ListenInterstitialListener;
import com.brinotia.listen.model.PlatformInfo2;
import com.brinotia.listen.natives.adapters.ListenNativeAdapter;
import com.brinotia.listen.natives.listener.ListenNativeListener;
import com.brinotia.listen.natives.model.PlatformInfo;
import com.brinotia.listen.model.obj.Extra;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.ListenUtilTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses configs, builds the adapter of a ration and the banner's transition animations, and
 * opens links in the system browser.
 */
public class ActivityLauncher {

	/**
	 * Parses a config ({"app"|"extra": {..}, "rts"|"rations": [..]}) with ListenAdHelper's
	 * parsers and hands their values over to the SDK's beans. Null when the extra or the rations
	 * are missing. The country is not required: it may be empty.
	 */
	public static ListenConfigData parseConfig(String json, String countryCode) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject extraJson = jsonObject.optJSONObject("app");
			if (extraJson == null) {
				extraJson = jsonObject.getJSONObject("extra");
			}
			JSONArray rationsJson = jsonObject.optJSONArray("rts");
			if (rationsJson == null) {
				rationsJson = jsonObject.getJSONArray("rations");
			}
			Extra extra = new Extra();
			ListenUtilTool.copyFields(ListenAdHelper.parseExtra(extraJson), extra);
			ArrayList<Ration> rations = new ArrayList<Ration>();
			for (Object parsed : ListenAdHelper.parseRationList(rationsJson)) {
				Ration ration = new Ration();
				ListenUtilTool.copyFields(parsed, ration);
				rations.add(ration);
			}
			ListenConfigData data = new ListenConfigData();
			data.setExtra(extra);
			data.setRations(rations);
			data.setContentString(json);
			return data;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "parseConfig error", e);
			return null;
		}
	}

	/**
	 * Opens url with the first package of the browser list that can take it, else with any app
	 * that views it.
	 */
	public static void launch(Context context, List<String> browsers, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (browsers != null) {
			for (String pkg : browsers) {
				try {
					intent.setPackage(pkg);
					if (context.getPackageManager().resolveActivity(intent, 0) != null) {
						context.startActivity(intent);
						return;
					}
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "launch " + pkg + " err:" + e);
				}
			}
		}
		intent.setPackage(null);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "launch err:" + e);
		}
	}

	/**
	 * Builds the adapter of the ration for the slot of the container's ad type (2/16 banner, 128
	 * interstitial, 8 video, 32 splash), by reflection on the class names of
	 * ListenUtilTool.getPlatformInfo. Null when no class can be built.
	 */
	public static ListenAdapter createAdapter(ListenConfigInterface configInterface, Ration ration, boolean unused) {
		try {
			PlatformInfo2 info = ListenUtilTool.getPlatformInfo(ration.type);
			int adType = configInterface.getListenConfigCenter().getAdType();
			int slot;
			String apiClass;
			String sdkClass;
			if (adType == 128) {
				slot = info.interstitialType;
				apiClass = info.interstitialApiClass;
				sdkClass = info.interstitialSdkClass;
			} else if (adType == 8) {
				slot = info.videoType;
				apiClass = info.videoApiClass;
				sdkClass = info.videoSdkClass;
			} else if (adType == 32) {
				slot = info.splashType;
				apiClass = info.splashApiClass;
				sdkClass = info.splashSdkClass;
			} else {
				slot = info.bannerType;
				apiClass = info.bannerApiClass;
				sdkClass = info.bannerSdkClass;
			}
			if (slot == 3) {
				return newAdapter(customClass(configInterface, ration.type), configInterface, ration);
			}
			ListenAdapter adapter = null;
			if (slot == 1 || slot == 2) {
				adapter = newAdapter(apiClass, configInterface, ration);
			}
			if (adapter == null && (slot == 0 || slot == 2)) {
				adapter = newAdapter(sdkClass, configInterface, ration);
			}
			return adapter;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "createAdapter type " + ration.type + " err:" + e);
			return null;
		}
	}

	/**
	 * The native-ad form: the class of natives.util.ListenUtilTool.getPlatformInfo for the ration
	 * (1 api, 0 sdk, 3 the host listener's custom class), built with (Activity, Ration).
	 */
	public static ListenNativeAdapter createAdapter(com.brinotia.listen.natives.model.Ration ration, Activity activity,
			ListenNativeListener listener) {
		try {
			PlatformInfo info = com.brinotia.listen.natives.util.ListenUtilTool.getPlatformInfo(ration.type);
			String className = info.nativePlatformType == 1 ? info.nativeApiAdapterClass
					: info.nativePlatformType == 0 ? info.nativeSdkAdapterClass : null;
			if (info.nativePlatformType == 3 && listener != null) {
				Class<?> c = listener.getCustomEvemtPlatformAdapterClass(platform(ration.type));
				className = c == null ? null : c.getName();
			}
			return (ListenNativeAdapter) Class.forName(className)
					.getConstructor(Activity.class, com.brinotia.listen.natives.model.Ration.class)
					.newInstance(activity, ration);
		} catch (Throwable e) {
			L.e("AdsMOGO SDK", "no native adapter for type " + ration.type + ": " + e);
			return null;
		}
	}

	private static String customClass(ListenConfigInterface configInterface, int type) {
		if (!(configInterface instanceof ListenInterstitial)) {
			return null;
		}
		ListenInterstitialListener listener = ((ListenInterstitial) configInterface).getListenInterstitialListener();
		if (listener == null) {
			return null;
		}
		Class<?> c = listener.getCustomEvemtPlatformAdapterClass(platform(type));
		return c == null ? null : c.getName();
	}

	/** The host's custom platform of ration types 81, 82 and 83. */
	private static ListenCustomEventPlatformEnum platform(int type) {
		return type == 81 ? ListenCustomEventPlatformEnum.ListenCustomEventPlatform_1
				: type == 82 ? ListenCustomEventPlatformEnum.ListenCustomEventPlatform_2
				: ListenCustomEventPlatformEnum.ListenCustomEventPlatform_3;
	}

	private static ListenAdapter newAdapter(String className, ListenConfigInterface configInterface, Ration ration) {
		if (className == null || className.length() == 0) {
			return null;
		}
		// the registry names the network adapters under adp.a2; they live in adp.adapters
		className = className.replace(".adp.a2.", ".adp.adapters.");
		try {
			return (ListenAdapter) Class.forName(className)
					.getConstructor(ListenConfigInterface.class, Ration.class)
					.newInstance(configInterface, ration);
		} catch (Throwable e) {
			L.e("AdsMOGO SDK", "no adapter " + className + ": " + e);
			return null;
		}
	}

	/**
	 * Transition of the banner: 1, 2, 9 and 10 flip the whole view about its centre (a
	 * FlipAnimation), 3 fades, 4 to 7 slide from or to the left, right, top or bottom.
	 */
	public Animation createAnimation(int transition, ViewGroup view, Activity activity, boolean incoming) {
		int width = view.getWidth();
		int height = view.getHeight();
		if (width < 10 || height < 10) {
			double density = ListenScreenCalc.getDensity(activity);
			width = ListenScreenCalc.convertToScreenPixels(320, density);
			height = ListenScreenCalc.convertToScreenPixels(50, density);
		}
		Animation animation;
		switch (transition) {
		case 1:
		case 2:
		case 9:
		case 10:
			animation = new FlipAnimation(width / 2f, height / 2f, transition == 1 || transition == 9,
					transition == 1 || transition == 2);
			break;
		case 3:
			animation = incoming ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			break;
		case 4:
			animation = incoming ? new TranslateAnimation(-width, 0, 0, 0) : new TranslateAnimation(0, width, 0, 0);
			break;
		case 5:
			animation = incoming ? new TranslateAnimation(width, 0, 0, 0) : new TranslateAnimation(0, -width, 0, 0);
			break;
		case 6:
			animation = incoming ? new TranslateAnimation(0, 0, -height, 0) : new TranslateAnimation(0, 0, 0, height);
			break;
		default:
			animation = incoming ? new TranslateAnimation(0, 0, height, 0) : new TranslateAnimation(0, 0, 0, -height);
			break;
		}
		if (!(animation instanceof FlipAnimation)) {
			animation.setDuration(700);
		}
		return animation;
	}
}
