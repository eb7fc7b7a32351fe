package com.brinotia.listen.controller;

import android.content.Context;
import android.view.ViewGroup;

import com.brinotia.listen.adapter2.ActivityLauncher;
import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.ads.LayoutUpdateTask;
import com.brinotia.listen.ads.ListenLayout;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigData;
import com.brinotia.listen.controller.count.AdsCount;
import com.brinotia.listen.controller.listener.ListenCoreListener;
import com.brinotia.listen.controller.listener.ListenListener;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenRequestDomain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The banner's rotation: picks a ration (RationManager), builds its adapter on the layout's
 * handler, shows what the adapter returns, counts request, show, click and blank, and moves on
 * after the config's cycle time (seconds); a failing ration falls through to the next one of the
 * round.
 */
public class ListenCore implements ListenCoreListener {
	private static final long THIRTY_MINUTES = 30 * 60 * 1000L;

	/** True while no rotation is running; written by timers, read on the UI thread. */
	public volatile boolean isStop = true;
	/** Set by pauseRotation until the next startRotate; read by the cycle timer under the core's lock. */
	private volatile boolean paused;
	public ListenLayout adLayout;
	private ListenListener listener;
	private RationManager rationManager;
	private ListenConfigData rationData;
	AdsCount adsCount;
	private ListenAdapter adapter;
	private Ration shownRation;
	private int currentAdType = -1;
	private boolean clickCounted;
	private Timer rotateTimer;
	private long refreshTime = System.currentTimeMillis();
	private final List<ViewGroup> shownViews = Collections.synchronizedList(new ArrayList<ViewGroup>());

	public ListenCore(ListenLayout layout, ListenListener listener) {
		this.adLayout = layout;
		this.listener = listener;
		this.adsCount = new AdsCount(layout.getContext());
	}

	public void startRotate(boolean reset) {
		L.d_developer("AdsMOGO SDK", "core startRotate");
		// the layout may post several starts before the first runs; one round at a time
		if (!isStop) {
			return;
		}
		cancelTasks();
		paused = false;
		isStop = false;
		rotate(reset);
	}

	/** reset starts a new round; false moves to the next ration of the round after a failure. */
	void rotate(boolean reset) {
		if (isStop) {
			return;
		}
		if (reset && System.currentTimeMillis() - refreshTime >= THIRTY_MINUTES) {
			refreshTime = System.currentTimeMillis();
			adLayout.refreshThirtyMinutes();
		}
		Ration ration = null;
		try {
			// a refreshed config brings its own rations
			ListenConfigData data = adLayout.configCenter.adsMogoConfigDataList.getCurConfigData();
			if (rationManager == null || data != rationData) {
				rationManager = new RationManager(adLayout.configCenter);
				rationData = data;
			}
			if (rationManager.hasWeight()) {
				ration = rationManager.getNextRation(reset);
			} else {
				L.e("AdsMOGO SDK", "Sum of ration weights is 0 - no ads to be shown");
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "core getNextRation err:" + e);
		}
		if (ration == null) {
			// the round is over without an ad: count the blank and try again after a cycle
			count("http://blk.", "/blank.ashx", shownRation == null && adapter != null ? adapter.getRation() : shownRation);
			isStop = true;
			schedule(true);
			return;
		}
		adLayout.handler.post(new AdapterTask(this, ration));
	}

	void handleRation(Ration ration) {
		if (isStop) {
			return;
		}
		L.d_developer("AdsMOGO SDK", "bulidAndRequestAdapter:  " + ration.name + "  " + ration.type);
		ListenAdapter next = ActivityLauncher.createAdapter(adLayout, ration.clone(), false);
		if (next == null) {
			L.d_developer("AdsMOGO SDK", "Request Adapter is null");
			rotate(false);
			return;
		}
		if (adapter != null) {
			adapter.finish();
		}
		adapter = next;
		next.setListenCore(this);
		next.setListenCoreListener(this);
		if (9 == ration.type || 27 == ration.type || 45 == ration.type || 48 == ration.type
				|| 54 == ration.type || 2000 == ration.type) {
			next.setAdCount(adsCount);
		}
		count("http://req.", "/exrequest.ashx", ration);
		next.handle();
	}

	@Override
	public void requestAdFail(ViewGroup viewGroup) {
		L.d("AdsMOGO SDK", "core requestAdFail");
		if (isStop) {
			return;
		}
		cancelTimer();
		rotateTimer = new Timer();
		rotateTimer.schedule(new RotateTask(this, false), 0);
	}

	@Override
	public void requestAdSuccess(ViewGroup viewGroup, int adType) {
		show(viewGroup, new LayoutUpdateTask(adLayout, viewGroup, adType), adType);
	}

	@Override
	public void requestAdSuccess(ViewGroup viewGroup, int adType, int width, int height) {
		show(viewGroup, new LayoutUpdateTask(adLayout, viewGroup, adType, width, height), adType);
	}

	private void show(ViewGroup viewGroup, LayoutUpdateTask task, int adType) {
		L.d("AdsMOGO SDK", "core requestAdSuccess type:" + adType);
		if (adapter == null) {
			return;
		}
		shownRation = adapter.getRation();
		currentAdType = adType;
		clickCounted = false;
		if (viewGroup != null) {
			shownViews.add(viewGroup);
		}
		adLayout.handler.post(task);
		count("http://imp.", "/exmet.ashx", shownRation);
		if (!isStop) {
			schedule(true);
		}
	}

	@Override
	public void playEnd() {
	}

	@Override
	public void ErrorPlayEnd() {
	}

	/** Next round after the config's cycle time. */
	private void schedule(boolean reset) {
		int cycle = 30;
		try {
			cycle = adLayout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "core cycleTime err:" + e);
		}
		cancelTimer();
		rotateTimer = new Timer();
		rotateTimer.schedule(new RotateTask(this, reset), Math.max(cycle, 1) * 1000L);
	}

	/** Counts the click of the ad on screen, once per shown ad. */
	public void countClick(Ration ration) {
		if (clickCounted) {
			return;
		}
		clickCounted = true;
		count("http://clk.", "/click.ashx", ration);
	}

	private void count(String urlPre, String path, Ration ration) {
		if (ration == null) {
			return;
		}
		Context context = adLayout.getContext();
		adsCount.setAid(adLayout.configCenter.getAppid());
		adsCount.setNid(ration.nid);
		adsCount.setType("" + ration.type);
		new Thread(new CountTask(adsCount.clone(), context, urlPre, path, adLayout.configCenter.getAdType(),
				adLayout.configCenter.getCountryCode())).start();
	}

	public synchronized void pauseRotation() {
		L.d("AdsMOGO SDK", "core pauseRotation");
		paused = true;
		cancelTasks();
		isStop = true;
	}

	public void cancelTasks() {
		cancelTimer();
	}

	private void cancelTimer() {
		if (rotateTimer != null) {
			rotateTimer.cancel();
			rotateTimer = null;
		}
	}

	public void destroy() {
		pauseRotation();
		if (adapter != null) {
			adapter.finish();
			adapter = null;
		}
	}

	public void onTouchDown() {
		L.d("AdsMOGO SDK", "core onTouchDown");
	}

	public int getCurrentAdType() {
		return currentAdType;
	}

	public ListenListener getListener() {
		return listener;
	}

	public void setListener(ListenListener listener) {
		this.listener = listener;
	}

	/**
	 * Drops the ads shown before keep once its transition is over; called off the UI thread, so
	 * the work is posted to the layout's handler.
	 */
	public void clearViews(ViewGroup keep) {
		adLayout.handler.postDelayed(new ClearTask(this, keep), 1000);
	}

	private static final class RotateTask extends TimerTask {
		private ListenCore core;
		private boolean reset;

		RotateTask(ListenCore core, boolean reset) {
			this.core = core;
			this.reset = reset;
		}

		@Override
		public void run() {
			synchronized (core) {
				if (core.paused) {
					return;
				}
				core.isStop = false;
			}
			core.rotate(reset);
		}
	}

	private static final class AdapterTask implements Runnable {
		private ListenCore core;
		private Ration ration;

		AdapterTask(ListenCore core, Ration ration) {
			this.core = core;
			this.ration = ration;
		}

		@Override
		public void run() {
			core.handleRation(ration);
		}
	}

	private static final class ClearTask implements Runnable {
		private ListenCore core;
		private ViewGroup keep;

		ClearTask(ListenCore core, ViewGroup keep) {
			this.core = core;
			this.keep = keep;
		}

		@Override
		public void run() {
			synchronized (core.shownViews) {
				if (core.shownViews.isEmpty()) {
					return;
				}
				ViewGroup newest = core.shownViews.get(core.shownViews.size() - 1);
				Iterator<ViewGroup> views = core.shownViews.iterator();
				while (views.hasNext()) {
					ViewGroup view = views.next();
					if (view != keep && view != newest) {
						core.adLayout.removeView(view);
						views.remove();
					}
				}
			}
		}
	}

	/** Sends one count (req/imp/clk/blk), then the ad's own impression or click URLs. */
	public static final class CountTask implements Runnable {
		private AdsCount adsCount;
		private Context context;
		private String urlPre;
		private String path;
		private int adType;
		private String country;

		public CountTask(AdsCount adsCount, Context context, String urlPre, String path, int adType, String country) {
			this.adsCount = adsCount;
			this.context = context;
			this.urlPre = urlPre;
			this.path = path;
			this.adType = adType;
			this.country = country;
		}

		@Override
		public void run() {
			ListenNetWorkHelper connHelper = new ListenNetWorkHelper();
			try {
				String url = String.format(urlPre + ListenRequestDomain.getSecondDomain() + ListenRequestDomain.getThirdDomains().get(0)
						+ path + "?appid=%s&nid=%s&type=%s&uuid=%s&client=2&adtype=%s&sdkver=%s&country=%s&utdid=%s",
						adsCount.getAid(), adsCount.getNid(), adsCount.getType(), GetUserInfo.getDeviceID(context),
						adType, 337, country, GetUserInfo.getUtdid(context));
				L.i("AdsMOGO SDK", "ListenCount " + path + " url" + url + ", code-->" + connHelper.getStatusCodeByGetType(url));
			} catch (Exception e) {
				L.d("AdsMOGO SDK", "ListenCount " + path + " e :" + e.getMessage());
			}
			List<String> adUrls = path.startsWith("/exmet") ? adsCount.getImpList()
					: path.startsWith("/click") ? adsCount.getClickList() : null;
			for (int i = 0; adUrls != null && i < adUrls.size(); i++) {
				try {
					connHelper.getStatusCodeByGetType(adUrls.get(i));
				} catch (Exception e) {
					L.d("AdsMOGO SDK", "ListenCount ad url e :" + e.getMessage());
				}
			}
		}
	}
}
