package com.brinotia.listen.ycm.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.brinotia.listen.ycm.android.ads.base.AdEntity;
import com.brinotia.listen.ycm.android.ads.common.AdManager;
import com.brinotia.listen.ycm.android.ads.conListener.AdBannerTrackListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdItstTrackListener;
import com.brinotia.listen.ycm.android.ads.conListener.AdWebViewLoadedListener;
import com.brinotia.listen.ycm.android.ads.listener.AdOrientationChangeListener;
import com.brinotia.listen.ycm.android.ads.listener.AdWebOldSdkListener;
import com.brinotia.listen.ycm.android.ads.listener.JavascriptInterface;
import com.brinotia.listen.ycm.android.ads.listener.MraidInterface;
import com.brinotia.listen.ycm.android.ads.listener.OnActionListener;
import com.brinotia.listen.ycm.android.ads.listener.OnLandingPageListener;
import com.brinotia.listen.ycm.android.ads.util.EnumUtil;
import com.brinotia.listen.ycm.android.ads.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The web view of a creative. Its page reaches the SDK through two objects: "sdk" (the calls of
 * AdWebOldSdkListener) and "mraidBridge" (rich-media commands, JavascriptInterface). The SDK
 * reaches the page through injected script: mraid.* and sdkDeviceInfo.fireEvent(name, data) for
 * sensors, blow level, supported sensors and SDK info.
 */
public class AdWebView extends WebView {

	private static final String EVENT = "if(typeof sdkDeviceInfo != 'undefined'){sdkDeviceInfo.fireEvent('%s', %s);}";

	Context context;
	DisplayMetrics metrics;
	boolean supportMraid;
	boolean isLoaded;
	MraidInterface mraidInterface;
	EnumUtil.PLACEMENT_TYPES adPlacementType = EnumUtil.PLACEMENT_TYPES.inline;
	String expandWidth;
	String expandHeight;
	String expandUseCustomClose;
	AdWebViewLoadedListener mAdWebLoadedListener;
	AdWebViewLoadedListener otherWebLoadedListener;
	AdWebOldSdkListener oldSdkListener;
	AdItstTrackListener itstTrackListener;
	AdBannerTrackListener bannerTrackListener;
	int lastOrientation;

	float[] gyroscope_values = new float[3];
	float[] linear_acceleration_values = new float[3];
	float[] accelerometer_values = new float[3];
	float[] magnetic_field_values = new float[3];
	float[] orientation_values = new float[3];
	float[] R2 = new float[9];
	float pressure_value;
	float temp_value;
	float proximity_value;
	int magneticLevel;
	int proximityLevel;
	Object magneticObject = new Object();
	Object proximityObject = new Object();
	boolean motionSensorSupport;
	boolean orientationSensorSupport;
	boolean magneticSensorSupport;
	boolean proximitySensorSupport;
	boolean atmPressureSensorSupport;
	boolean temperatureSensorSupport;

	String devicemotionJs = String.format(EVENT, "devicemotion",
			"{'acceleration':{'x':%f,'y':%f,'z':%f},'accelerationIncludingGravity':{'x':%f,'y':%f,'z':%f},'rotationRate':{'alpha':%f,'beta':%f,'gamma':%f}}");
	String deviceorientationJs = String.format(EVENT, "deviceorientation", "{'beta':%f,'gamma':%f,'alpha':%f}");
	String devicemagneticfieldJs = String.format(EVENT, "devicemagneticfield", "{'level':%d,'x':%f,'y':%f,'z':%f}");
	String deviceproximityJs = String.format(EVENT, "deviceproximity", "{'level':%d}");
	String atmpressureJs = String.format(EVENT, "atmpressure", "{'value':%f}");
	String temperatureJs = String.format(EVENT, "temperature", "{'fahrenheit':%f,'celsius':%f,'kelvin':%f}");

	private boolean isTransparent;
	private AdMessageHandler messageHandler;
	private JavascriptInterface javascriptInterface;
	private OnActionListener onActionListener;
	private OnLandingPageListener shareListener;
	private AdOrientationChangeListener orientationChangeListener;
	private WebOrientationListener orientationListener;
	private AdEntity mData;
	private String mDownloadTrack;
	private SensorManager sensorManager;
	private final ArrayList<SensorEventListener> sensorListeners = new ArrayList<SensorEventListener>();

	public AdWebView(Context context) {
		super(context);
		this.context = context;
		metrics = context.getResources().getDisplayMetrics();
		lastOrientation = context.getResources().getConfiguration().orientation;
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new AdWebViewClient(this));
		setWebChromeClient(new AdWebChromeClient(this));
		mraidInterface = new MraidInterface(context, this);
		messageHandler = new AdMessageHandler(this);
		javascriptInterface = new JavascriptInterface(context, messageHandler);
		addJavascriptInterface(javascriptInterface, "mraidBridge");
		addJavascriptInterface(new OldSdkBridge(), "sdk");
		orientationListener = new WebOrientationListener(this, context);
	}

	/**
	 * The page's "sdk" object: each call goes to the AdWebOldSdkListener set on this view.
	 */
	final class OldSdkBridge {
		@android.webkit.JavascriptInterface
		public void actevt(String code) {
			if (oldSdkListener != null) oldSdkListener.actevt(code);
		}

		@android.webkit.JavascriptInterface
		public void adClick(String url) {
			if (oldSdkListener != null) oldSdkListener.adClick(url);
		}

		@android.webkit.JavascriptInterface
		public void closeweb(String data) {
			if (oldSdkListener != null) oldSdkListener.closeweb(data);
		}

		@android.webkit.JavascriptInterface
		public void share(String data) {
			if (oldSdkListener != null) oldSdkListener.share(data);
		}

		@android.webkit.JavascriptInterface
		public void startblow() {
			if (oldSdkListener != null) oldSdkListener.startblow();
		}

		@android.webkit.JavascriptInterface
		public void endblow() {
			if (oldSdkListener != null) oldSdkListener.endblow();
		}

		@android.webkit.JavascriptInterface
		public void opensensor() {
			if (oldSdkListener != null) oldSdkListener.opensensor();
		}

		@android.webkit.JavascriptInterface
		public void closesensor() {
			if (oldSdkListener != null) oldSdkListener.closesensor();
		}

		@android.webkit.JavascriptInterface
		public void setShareContent(String content) {
			if (oldSdkListener != null) oldSdkListener.setShareContent(content);
		}

		@android.webkit.JavascriptInterface
		public void loadsdkinfo(String data) {
			if (oldSdkListener != null) oldSdkListener.loadsdkinfo(data);
		}

		@android.webkit.JavascriptInterface
		public void supports() {
			if (oldSdkListener != null) oldSdkListener.supports();
		}

		@android.webkit.JavascriptInterface
		public void openvideo(String url) {
			if (oldSdkListener != null) oldSdkListener.openvideo(url);
		}

		@android.webkit.JavascriptInterface
		public void addpicture(String json) {
			if (oldSdkListener != null) oldSdkListener.addpicture(json);
		}

		@android.webkit.JavascriptInterface
		public void addcalendar(String json) {
			if (oldSdkListener != null) oldSdkListener.addcalendar(json);
		}

		@android.webkit.JavascriptInterface
		public void addbookmark(String json) {
			if (oldSdkListener != null) oldSdkListener.addbookmark(json);
		}

		@android.webkit.JavascriptInterface
		public void openweb(String url) {
			if (oldSdkListener != null) oldSdkListener.openweb(url);
		}

		@android.webkit.JavascriptInterface
		public void openbysystem(String json) {
			if (oldSdkListener != null) oldSdkListener.openbysystem(json);
		}
	}

	public void injectJavaScript(String js) {
		loadUrl("javascript:" + js);
	}

	/**
	 * Sends a sensor event to the page while the sensor is supported; any thread.
	 */
	void loadSensorJS(boolean support, final String js) {
		if (support) {
			post(new Runnable() {
				@Override
				public void run() {
					injectJavaScript(js);
				}
			});
		}
	}

	void onOrientationChange(int orientation) {
		if (orientationChangeListener != null) {
			orientationChangeListener.onOrientationChanged(orientation);
		}
		if (supportMraid) {
			mraidInterface.setScreenSize(metrics.widthPixels, metrics.heightPixels);
			mraidInterface.setMaxSize(metrics.widthPixels, metrics.heightPixels);
			mraidInterface.fireSizeChangeEvent(getWidth(), getHeight());
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		orientationListener.disable();
		closeSensor();
		super.onDetachedFromWindow();
	}

	public MraidInterface getMraidInterface() {
		return mraidInterface;
	}

	public JavascriptInterface getJavascriptInterface() {
		return javascriptInterface;
	}

	public AdMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setIssupportMraid(boolean support) {
		supportMraid = support;
	}

	public void setIsTransparent(boolean transparent) {
		isTransparent = transparent;
	}

	public boolean isServerTransparent() {
		return isTransparent;
	}

	public void setPlacementType(EnumUtil.PLACEMENT_TYPES type) {
		adPlacementType = type;
	}

	public void setExpandProperties(String width, String height, String useCustomClose) {
		expandWidth = width;
		expandHeight = height;
		expandUseCustomClose = useCustomClose;
	}

	public void setLoaded(boolean loaded) {
		isLoaded = loaded;
	}

	public void setmData(AdEntity data) {
		mData = data;
	}

	public void setmDownloadTrack(String downloadTrack) {
		mDownloadTrack = downloadTrack;
	}

	public void setAdItstTrackListener(AdItstTrackListener listener) {
		itstTrackListener = listener;
	}

	public void setAdWebLoadedListener(AdWebViewLoadedListener listener) {
		mAdWebLoadedListener = listener;
	}

	public void setAdOtherWebLoadedListener(AdWebViewLoadedListener listener) {
		otherWebLoadedListener = listener;
	}

	public void setAdOrientationChangeListener(AdOrientationChangeListener listener) {
		orientationChangeListener = listener;
	}

	public void setAdWebOldSdkListener(AdWebOldSdkListener listener) {
		oldSdkListener = listener;
	}

	public void setOnActionListener(OnActionListener listener) {
		onActionListener = listener;
	}

	public void SetBrowserShareListener(OnLandingPageListener listener) {
		shareListener = listener;
	}

	private void listen(int type, SensorEventListener listener) {
		Sensor sensor = sensorManager.getDefaultSensor(type);
		if (sensor != null) {
			sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
			sensorListeners.add(listener);
		}
	}

	private boolean hasSensor(int type) {
		return sensorManager.getDefaultSensor(type) != null;
	}

	private void findSensors() {
		if (sensorManager == null) {
			sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		}
		motionSensorSupport = hasSensor(Sensor.TYPE_LINEAR_ACCELERATION) || hasSensor(Sensor.TYPE_ACCELEROMETER);
		orientationSensorSupport = hasSensor(Sensor.TYPE_ACCELEROMETER) && hasSensor(Sensor.TYPE_MAGNETIC_FIELD);
		magneticSensorSupport = hasSensor(Sensor.TYPE_MAGNETIC_FIELD);
		proximitySensorSupport = hasSensor(Sensor.TYPE_PROXIMITY);
		atmPressureSensorSupport = hasSensor(Sensor.TYPE_PRESSURE);
		temperatureSensorSupport = hasSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
	}

	public void openSensor() {
		closeSensor();
		findSensors();
		listen(Sensor.TYPE_LINEAR_ACCELERATION, new MotionSensorListener(this));
		listen(Sensor.TYPE_ACCELEROMETER, new OrientationSensorListener(this));
		listen(Sensor.TYPE_MAGNETIC_FIELD, new MagneticSensorListener(this));
		listen(Sensor.TYPE_GYROSCOPE, new GyroscopeSensorListener(this));
		listen(Sensor.TYPE_PROXIMITY, new ProximitySensorListener(this));
		listen(Sensor.TYPE_PRESSURE, new PressureSensorListener(this));
		listen(Sensor.TYPE_AMBIENT_TEMPERATURE, new TemperatureSensorListener(this));
	}

	public void closeSensor() {
		for (SensorEventListener listener : sensorListeners) {
			sensorManager.unregisterListener(listener);
		}
		sensorListeners.clear();
	}

	private void fireEvent(String name, JSONObject data) {
		injectJavaScript(String.format(EVENT, name, data.toString()));
	}

	/**
	 * Tells the page which sensors (and the microphone for blowing) it may use.
	 */
	public void loadSupportSensor() {
		findSensors();
		try {
			JSONObject data = new JSONObject();
			data.put("devicemotion", motionSensorSupport);
			data.put("deviceorientation", orientationSensorSupport);
			data.put("devicemagneticfield", magneticSensorSupport);
			data.put("deviceproximity", proximitySensorSupport);
			data.put("atmpressure", atmPressureSensorSupport);
			data.put("temperature", temperatureSensorSupport);
			data.put("blow", context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE));
			fireEvent("supports", data);
		} catch (Exception e) {
			LogUtil.addErrorLog("loadSupportSensor " + e);
		}
	}

	/**
	 * Tells the page about the SDK, the device and the ad.
	 */
	public void loadSdkInfo() {
		try {
			JSONObject data = new JSONObject();
			data.put("platform", "android");
			data.put("osversion", Build.VERSION.RELEASE);
			data.put("model", Build.MODEL);
			data.put("sdkversion", AdManager.getInitData(context).getmRraidV());
			data.put("pk", context.getPackageName());
			data.put("width", metrics.widthPixels);
			data.put("height", metrics.heightPixels);
			data.put("density", metrics.density);
			if (mData != null) {
				data.put("guid", mData.getGuid());
				data.put("aid", mData.getAid());
			}
			if (mDownloadTrack != null) {
				data.put("downloadtrack", mDownloadTrack);
			}
			fireEvent("sdkinfo", data);
		} catch (Exception e) {
			LogUtil.addErrorLog("loadSdkInfo " + e);
		}
	}

	/**
	 * The microphone level of blow detection.
	 */
	public void loadRecord(String level) {
		injectJavaScript(String.format(EVENT, "blow", "{'level':" + level + "}"));
	}

	public void onShareClicked() {
		if (onActionListener != null && context instanceof Activity) {
			onActionListener.OnShare((Activity) context);
		}
		if (shareListener != null && context instanceof Activity) {
			shareListener.OnShare((Activity) context);
		}
	}

	public void onShareInit() {
		if (onActionListener != null && context instanceof Activity) {
			onActionListener.OnJSInit((Activity) context);
		}
		if (shareListener != null) {
			shareListener.OnShareJSInit();
		}
	}
}
