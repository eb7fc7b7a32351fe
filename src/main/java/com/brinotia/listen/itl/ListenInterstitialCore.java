package com.brinotia.listen.itl;

import android.app.Activity;
import android.view.ViewGroup;

import com.brinotia.listen.adapter2.ActivityLauncher;
import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.controller.RationManager;
import com.brinotia.listen.controller.listener.ListenCoreListener;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

/**
 * Drives one interstitial: walks the rations of its config until an adapter loads an ad, keeps it
 * ready until the host shows it, sends the request, chance, impression and click counts, and
 * loads the next ad once the shown one is closed (unless the config asks for manual refresh).
 */
public class ListenInterstitialCore implements ListenCoreListener, ListenInterstitialShowListener,
		ListenInterstitialCloseedListener, ListenVideoReward {
	protected ListenInterstitial interstitial;
	protected ListenInterstitialCount adConfig;
	protected LinkedHashMap<String, WeakReference<ListenAdapter>> adapterRefs = new LinkedHashMap<String, WeakReference<ListenAdapter>>();
	protected String currentAdapterKey;
	/**
	 * True while no request is running: before the first rotation and after a round ends.
	 */
	boolean idle = true;
	private boolean ready;
	private boolean waiting;
	private boolean clickCounted;
	private RationManager rationManager;
	private ListenInterstitialStateListener stateListener;

	public ListenInterstitialCore(ListenInterstitial interstitial) {
		this.interstitial = interstitial;
		adConfig = new ListenInterstitialCount(interstitial.activityReference.get());
		if (interstitial.configCenter != null) {
			adConfig.setAid(interstitial.configCenter.getAppid());
			adConfig.setCn(interstitial.configCenter.getCountryCode());
			adConfig.setAdtype(interstitial.configCenter.getAdType());
			rationManager = new RationManager(interstitial.configCenter);
		}
	}

	/**
	 * Builds the adapter of the ration on the handler thread, finishes the previous one and
	 * starts the request with this core as every listener.
	 */
	static void handleRation(ListenInterstitialCore core, Ration ration) {
		L.d_developer("AdsMOGO SDK", "bulidAndRequestAdapter:  " + ration.name + "  " + ration.type);
		ListenAdapter adapter = ActivityLauncher.createAdapter(core.interstitial, ration.clone(), false);
		if (adapter == null) {
			L.d_developer("AdsMOGO SDK", "Request Adapter is null");
			core.requestAdFail(null);
			return;
		}
		WeakReference<ListenAdapter> previous = core.adapterRefs.remove(core.currentAdapterKey);
		if (previous != null) {
			core.interstitial.handler.post(new ListenInterstitialFinishTask(core, previous));
		}
		core.adConfig.getNidAndType().put(ration.nid + "_" + ration.type, ration.nid + "_" + ration.type);
		core.currentAdapterKey = adapter.toString();
		core.adapterRefs.put(core.currentAdapterKey, new WeakReference<ListenAdapter>(adapter));
		adapter.setListenCoreListener(core);
		adapter.setListenInterstitialShowListener(core);
		adapter.setListenCorePlayEndListener(core);
		adapter.setListenInterstitialCloseedListener(core);
		adapter.setListenVideoReward(core);
		adapter.setListenInterstitialCore(core);
		adapter.setRIBInterstitialCount(core.adConfig);
		adapter.handle();
	}

	public void startRotate() {
		L.d_developer("AdsMOGO SDK", "interstitial core startRotate");
		idle = false;
		ready = false;
		adConfig.getNidAndType().clear();
		rotate(true);
	}

	private void rotate(boolean first) {
		Ration ration = null;
		try {
			if (rationManager != null && rationManager.hasWeight()) {
				ration = rationManager.getNextRation(first);
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "interstitial core getNextRation err:" + e);
		}
		if (ration != null) {
			interstitial.handler.post(new ListenInterstitialRationTask(this, ration));
			return;
		}
		L.e("AdsMOGO SDK", "interstitial core ration is null");
		sendCount(2, null);
		idle = true;
		notifyState(false);
	}

	public void startInterstitial(boolean isWait) {
		if (idle && !ready) {
			startRotate();
		}
	}

	public void refreshActivity() {
		ListenAdapter adapter = currentAdapter();
		if (adapter != null) {
			adapter.changeCurrentActivity();
		}
	}

	public void show(boolean isLive) {
		if (ready) {
			ListenAdapter adapter = currentAdapter();
			sendCount(3, adapter == null ? null : adapter.getRation());
			showInterstitialAd(isLive);
		} else {
			setWaiting(isLive);
			if (idle) {
				startRotate();
			}
		}
	}

	public void showInterstitialAd(boolean isLive) {
		ListenAdapter adapter = currentAdapter();
		if (adapter == null) {
			onInterstitialEnd();
			return;
		}
		waiting = false;
		interstitial.handler.post(new ListenInterstitialShowTask(this, adapter));
	}

	public void setWaiting(boolean isWait) {
		waiting = isWait;
		ListenAdapter adapter = currentAdapter();
		if (adapter != null) {
			adapter.sendAdapterIswait(isWait);
		}
	}

	public boolean isWaiting() {
		return waiting;
	}

	public void cancel() {
		ListenAdapter adapter = currentAdapter();
		if (adapter != null) {
			adapter.sendAdapterCancel();
		}
	}

	public void close() {
		ListenAdapter adapter = currentAdapter();
		if (adapter != null) {
			adapter.closeInterstitialAD();
		}
	}

	public void pauseVideo() {
		ListenAdapter adapter = currentAdapter();
		if (adapter != null) {
			adapter.PauseVideo();
		}
	}

	public void resumeVideo() {
		ListenAdapter adapter = currentAdapter();
		if (adapter != null) {
			adapter.ResumeVideo();
		}
	}

	public void setStateListener(ListenInterstitialStateListener stateListener) {
		this.stateListener = stateListener;
	}

	/**
	 * True when the host handles the close button itself and the ad stays open.
	 */
	public boolean onCloseButtonClicked() {
		ListenInterstitialListener listener = interstitial.getListenInterstitialListener();
		return listener != null && listener.onInterstitialClickCloseButton();
	}

	/**
	 * The loaded ad has expired: it is no longer ready, and a new one is loaded unless the host
	 * takes this over (listener returns true) or refresh is manual.
	 */
	public void onStaleDated(String name) {
		ListenInterstitialListener listener = interstitial.getListenInterstitialListener();
		boolean handled = listener != null && listener.onInterstitialStaleDated(name);
		ready = false;
		notifyState(false);
		if (!handled && !isManualRefresh()) {
			startRotate();
		}
	}

	public void countClick(Ration ration) {
		ListenInterstitialListener listener = interstitial.getListenInterstitialListener();
		if (listener != null) {
			listener.onInterstitialRealClickAd(ration.name);
		}
		if (!clickCounted) {
			clickCounted = true;
			if (listener != null) {
				listener.onInterstitialClickAd(ration.name);
			}
			sendCount(5, ration);
		}
	}

	public void onShowSucceed(Ration ration) {
		countShow(ration);
	}

	public void countShow(Ration ration) {
		ready = false;
		clickCounted = false;
		sendCount(4, ration);
		ListenInterstitialListener listener = interstitial.getListenInterstitialListener();
		if (listener != null) {
			listener.onShowInterstitialScreen(ration == null ? null : ration.name);
		}
		notifyState(false);
	}

	public void sendVideoImpression(Ration ration) {
		sendCount(4, ration);
	}

	public void onAdPrice(String name, double price) {
	}

	@Override
	public void requestAdFail(ViewGroup viewGroup) {
		rotate(false);
	}

	@Override
	public void requestAdSuccess(ViewGroup viewGroup, int adType) {
		ready = true;
		idle = true;
		sendCount(1, null);
		notifyState(true);
		if (waiting) {
			show(true);
		}
	}

	@Override
	public void requestAdSuccess(ViewGroup viewGroup, int adType, int width, int height) {
		requestAdSuccess(viewGroup, adType);
	}

	@Override
	public void playEnd() {
	}

	@Override
	public void ErrorPlayEnd() {
	}

	@Override
	public void onInterstitialShowed() {
	}

	@Override
	public void onInterstitialAutomaticClosingCloseed() {
		closed(true);
	}

	@Override
	public void onInterstitialCloseed() {
		closed(false);
	}

	/**
	 * The current ad failed after its request had been answered: it is dropped and a new one
	 * loaded unless refresh is manual.
	 */
	@Override
	public void onInterstitialEnd() {
		ready = false;
		notifyState(false);
		if (!isManualRefresh()) {
			startRotate();
		}
	}

	@Override
	public void onVideoReward(String rewardName, double rewardAmount) {
		ListenInterstitialListener listener = interstitial.getListenInterstitialListener();
		if (listener != null) {
			listener.onVideoReward(rewardName, rewardAmount);
		}
	}

	private void closed(boolean automatic) {
		ready = false;
		ListenInterstitialListener listener = interstitial.getListenInterstitialListener();
		if (listener != null) {
			listener.onInterstitialCloseAd(automatic);
		}
		if (!isManualRefresh()) {
			startRotate();
		}
	}

	private ListenAdapter currentAdapter() {
		WeakReference<ListenAdapter> ref = currentAdapterKey == null ? null : adapterRefs.get(currentAdapterKey);
		return ref == null ? null : ref.get();
	}

	// manual mode as ListenInterstitial.isReadyLoadAd decides it
	private boolean isManualRefresh() {
		try {
			return interstitial.configCenter.isManualRefresh()
					&& interstitial.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().insc >= 30000;
		} catch (Exception e) {
			return false;
		}
	}

	private void notifyState(boolean ready) {
		if (stateListener != null) {
			stateListener.onInterstitialStateChange(ready);
		}
	}

	// sends one count (1 Req, 2 Bla, 3 Chnc, 4 Imp, 5 Clk) on its own thread
	private void sendCount(int urlType, Ration ration) {
		Activity activity = interstitial.activityReference.get();
		ListenInterstitialCount count = adConfig.clone();
		count.setUrlType(urlType);
		if (ration != null) {
			count.setShowRation(ration);
		}
		new Thread(new ListenInterstitialCountTask(this, count, activity)).start();
	}
}
