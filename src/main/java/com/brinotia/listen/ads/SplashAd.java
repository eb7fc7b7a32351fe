/*
 * Shows a cached splash ad. showSplash reads settings from SharedPreferences named by appKey plus
 * adSource and rejects the ad on an orientation mismatch, an unready image state or a missing
 * expiry date. It then loads the cached image from the app's data directory. Results go to
 * SplashHandler as messages 1 (success), 2 (failure), 3 (add the image) and 5 (end the splash).
 * ClickListener reads the link, pkg, appName and type fields set here, so showSplash must run
 * before any tap. A display timeout runs on the shared timer, and a tap replaces it with
 * startJumpTimer's three-second timer.
 */
package com.brinotia.listen.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.brinotia.listen.controller.count.AdsCount;
import com.brinotia.listen.controller.listener.ListenCoreListener;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.splash.ListenSplashCore;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.ListenUtilTool;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * 开屏广告运行类处理类
 * */
public final class SplashAd {
	private String appKey;
	int adSource;
	/**
	 * Display time before message 5, set in showSplash: 2000 ms for an expired ad, otherwise taken
	 * from the adt setting.
	 */
	private long delayMillis;
	private boolean expired;
	private String expireDate;
	private String dr;
	Activity activity;
	ViewGroup adContainer;
	ViewGroup mainContainer;// 配合开机广告的集成方式添加开机广告的container
	// 广告跳转线程句柄
	Timer timer = new Timer();
	/**
	 * Stays null until a task is scheduled; the handler and ClickListener only cancel the timer
	 * when it is set.
	 */
	TimerTask timeoutTask = null;

	ImageView splashImage;

	private String nid;
	private String appId;
	String link;
	String pkg;
	String appName = "";

	int promptInstall;
	int linkType;
	int laType;
	private String adTypeCode;

	/**
	 * Makes countClick report at most once per SplashAd.
	 */
	private boolean clicked;
	/**
	 * Set by SplashHandler so playEnd is called at most once.
	 */
	boolean jumped;

	Ration ration;

	ListenCoreListener listener;
	ListenSplashCore splashCore;

	private ArrayList<String> impUrls;
	private ArrayList<String> clickUrls;
	private AdsCount adsCount;

	ListenConfigInterface configInterface;

	public SplashAd(ViewGroup adcontainer, ViewGroup mainContainer,
			String appKey, int adSource, Activity contx,
			ListenCoreListener listen, ListenSplashCore core,
			AdsCount adsCount, ListenConfigInterface configWebInterface) {
		this.expired = false;
		this.appName = "";
		this.adContainer = adcontainer;
		this.mainContainer = mainContainer;
		this.activity = contx;
		this.adSource = adSource;
		this.appKey = appKey;
		this.listener = listen;
		this.splashCore = core;
		this.adsCount = adsCount;
		this.ration = new Ration();
		this.configInterface = configWebInterface;
	}

	/**
	 * Turns a JSON array string into a list of its elements, for example ["a","b"] into a and b.
	 * Returns null for an empty string or when any parse step throws.
	 */
	private static ArrayList<String> parseUrlList(String urlstr) {
		try {
			if (!TextUtils.isEmpty(urlstr)) {
				ArrayList<String> list = null;
				JSONArray array = new JSONArray(urlstr);
				int len = array.length();
				list = new ArrayList<String>();
				for (int i = 0; i < len; i++)
					list.add(array.getString(i));
				return list;
			}
		} catch (Exception ignored) {

		}
		return null;
	}

	/**
	 * Looks for a file named by the MD5 of the given key directly under /data/data/<package>.
	 * Returns null when the file is missing or cannot be decoded; the finally block closes any
	 * opened stream.
	 */
	private Bitmap readCachedBitmap(String url) {
		FileInputStream filestream = null;
		String pkgName = GetUserInfo.getPackageName(activity);
		String fileName = url;
		String filePathString = "/data/data/" + pkgName + "/"
				+ ListenUtilTool.getMd5(fileName);
		Bitmap bitmap = null;
		try {
			filestream = new FileInputStream(filePathString);
			bitmap = BitmapFactory.decodeStream(filestream);
			return bitmap;
		} catch (Exception exception) {
			exception.printStackTrace();
			return bitmap;
		} finally {
			if (filestream != null) {
				try {
					filestream.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * 绑定跳转倒计时线程
	 * */
	private void scheduleTimeout() {
		// Uses the delayMillis set by showSplash, so it must only be called after that value is
		// assigned.
		JumpTimerTask jumpTimerTask = new JumpTimerTask(this);
		this.timeoutTask = jumpTimerTask;
		timer.schedule(jumpTimerTask, this.delayMillis);
	}

	/**
	 * Deletes the cached image file, found by the same MD5 naming as readCachedBitmap, and clears
	 * the matching preferences only when that file exists. Returns false on every path.
	 */
	public final boolean clearCache() {
		String filePathName = appKey + this.adSource;
		String pkgName = GetUserInfo.getPackageName(activity);
		String filePath = "/data/data/" + pkgName + "/"
				+ ListenUtilTool.getMd5(filePathName);
		File splashFile = new File(filePath);
		if (splashFile.exists()) {
			SharedPreferences splash = activity.getSharedPreferences(appKey
					+ this.adSource, 0);
			SharedPreferences.Editor editor = splash.edit();
			editor.clear().commit();
			boolean deleteSuccess = splashFile.delete();
			L.d("AdsMOGO SDK", "delete splash cache" + deleteSuccess);
		}
		return false;
	}

	/**
	 * 开始进行开屏的展示
	 * */
	public final void showSplash() {
		SharedPreferences prefs = activity
				.getSharedPreferences(appKey + this.adSource, 0);
		String ade = prefs.getString("ade", "000000");
		this.expireDate = ade;

		String dr1 = prefs.getString("dr", "1");

		// 获取横竖屏，如果配置与屏幕不适合，则显示失败
		int screen = ListenScreenCalc.getScreenIsHorizontal(activity) ? 2 : 1;
		this.dr = dr1;

		// The stored orientation must match the screen, 2 for landscape and 1 otherwise; for
		// example a stored "1" on a landscape screen sends message 2 and stops here.
		if (!dr1.equals(String.valueOf(screen))) {
			Message message2 = new Message();
			message2.what = 2;
			this.handler.sendMessage(message2);
			L.e("AdsMOGO SDK", "ShowSplash show failure ad is " + dr1
					+ " Screen is "
					+ (ListenScreenCalc.getScreenIsHorizontal(activity) ? 2 : 1));

		} else {
			// 获取开屏广告的加载状态--对应后台逻辑Imgstate
			int imageState = prefs.getInt("imgstate", 1);
			L.d("AdsMOGO SDK", "splash imageState:  " + imageState);

			// 如果图片加载状态不是显示，或没有有效的过期日期，则不进行后续的图片加载
			if ((imageState == 1) || (this.expireDate.equals("000000"))
					|| (this.expireDate.equals(""))) {
				Message message = new Message();
				message.what = 2;
				this.handler.sendMessage(message);
			} else {
				SharedPreferences.Editor editor = prefs
						.edit();
				// Resets imgstate to 1 before showing, so a later showSplash fails at the check
				// above unless a different value is stored again.
				editor.putInt("imgstate", 1).commit();

				// 设置点击响应链接
				String linkUrl = prefs.getString("link", "");
				this.link = linkUrl;

				// //////////////////////////////////////////SDK设置
				// cid=adsmogo_nid
				// //////////////////////////////////////////
				if ((9 == this.adSource) || (27 == adSource)
						|| (45 == adSource) || (48 == adSource)
						|| (54 == adSource)) {
					String cid = prefs.getString("cid", "");
					this.nid = cid;
				} else {
					String nidValue = prefs.getString("nid", "");
					this.nid = nidValue;
					String sid = prefs.getString("sid", "");
					String appIdValue = prefs.getString("appid", "");
					this.appId = appIdValue;
					String key = prefs.getString("key", "");
					try {
						if (this.adsCount != null) {
							this.adsCount.setAid(this.appId);
						}
					} catch (Exception ex) {
					}
				}

				// //////////////////////////////////////////SDK设置相关的信息
				// 安装包
				String pkgName = prefs.getString("pkg", "");
				this.pkg = pkgName;

				int prompt = prefs
						.getInt("promptInstall", 0);
				this.promptInstall = prompt;

				// //////////////////////////////////////////SDK设置相关的信息
				// 应用名称
				String name = prefs.getString("appName", "");
				this.appName = name;

				int linkTypeValue = prefs.getInt("linkType", 0);
				this.linkType = linkTypeValue;

				int laTypeValue = prefs.getInt("laType", 0);
				this.laType = laTypeValue;

				String adTypeCode = String.valueOf(prefs.getInt(
						"type", 0));
				this.adTypeCode = adTypeCode;

				// 当前日期(yyMMdd)不早于过期日期即视为过期
				boolean isExpired;
				// ade is compared as a yyMMdd integer, and the ad is expired when today is equal
				// to or past it. A non-numeric ade makes parseInt throw out of showSplash.
				if (Integer.parseInt(new SimpleDateFormat("yyMMdd")
						.format(new Date())) < Integer.parseInt(this.expireDate)) {
					L.i("AdsMOGO SDK", "splash is not Expire");
					isExpired = false;
				} else {
					L.i("AdsMOGO SDK", "splash is Expire");
					isExpired = true;
				}
				this.expired = isExpired;

				this.impUrls = parseUrlList(prefs.getString(
						"iurl", ""));
				this.clickUrls = parseUrlList(prefs.getString(
						"curl", ""));

				this.ration.type = Integer.parseInt(this.adTypeCode);
				this.ration.nid = this.nid;
				try {
					if (this.adsCount != null) {
						this.adsCount.setClickList(this.clickUrls);
						this.adsCount.setImpList(this.impUrls);
					}
				} catch (Exception ex) {
				}

				// adt is in seconds and becomes milliseconds by appending three zeros: adt "5"
				// gives 5000, the default "2" gives 2000, and an empty adt gives "000", that is 0.
				if (expired)
					this.delayMillis = Long.parseLong("2000");
				else
					this.delayMillis = Long.parseLong(prefs
							.getString("adt", "2") + "000");

				if (!this.expired) {
					this.splashImage = new ImageView(activity);
					// The click listener is attached only when a link exists.
					if (!TextUtils.isEmpty(this.link))
						this.splashImage
								.setOnClickListener(new ClickListener(this));
					Bitmap bitmap = readCachedBitmap(this.appKey
							+ this.adSource);
					// With a bitmap, message 1 reports success, the image fades in over 500 ms and
					// message 3 adds it to a container. Without one, no message is sent and only
					// the timeout ends the splash.
					if (bitmap != null) { // 读取SplashSDK缓存中的图片
						Message successMessage = new Message();
						successMessage.what = 1;
						this.handler.sendMessage(successMessage);
						this.splashImage
								.setScaleType(ImageView.ScaleType.FIT_XY);
						this.splashImage.setImageBitmap(bitmap);
						Animation animation = new AlphaAnimation(0.0F,
								1.0F);
						animation.setDuration(500L);
						this.splashImage.startAnimation(animation);
						Message addViewMessage = new Message();
						addViewMessage.what = 3;
						this.handler.sendMessage(addViewMessage);
						scheduleTimeout();
					} else {
						L.i("AdsMOGO SDK", "getBitmapFromFile is null");
						scheduleTimeout();
					}

				} else {
					// An expired ad with a cached image reports failure through message 2; both
					// branches of the image check still schedule the timeout.
					Bitmap bitmap = readCachedBitmap(this.appKey
							+ this.adSource);
					if (bitmap != null) {
						L.e("AdsMOGO SDK", "MOGO Splash ad expired.");
						Message failMessage = new Message();
						failMessage.what = 2;
						failMessage.obj = "MOGO Splash ad expired.";
						this.handler.sendMessage(failMessage);
						scheduleTimeout();
					} else {
						L.i("AdsMOGO SDK", " getBitmapFromFile is null");
						scheduleTimeout();
					}
				}
			}
		}
	}

	/**
	 * 点击后延迟3秒跳转
	 * */
	final void startJumpTimer() {
		// A new Timer is needed because the shared one was cancelled at the start of the tap;
		// TimeoutTask sends message 5 three seconds later and then cancels this Timer.
		Timer jumpTimer = new Timer();
		TimeoutTask task = new TimeoutTask(this, jumpTimer);
		this.timeoutTask = task;
		jumpTimer.schedule(task, 3000L);
	}

	final void countClick() {
		// Several click branches may call this, but only the first call reaches
		// splashCore.countClick.
		if (this.clicked)
			return;
		this.clicked = true;
		this.splashCore.countClick(this.ration);
	}

	/**
	 * Created while the instance is constructed, so it binds to the constructing thread's Looper;
	 * SplashAd must be built on a thread that has one.
	 */
	public Handler handler = new SplashHandler(this);
}
