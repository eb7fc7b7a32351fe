/*
 * Serves as the base for one ad source described by a Ration. It keeps weak links to the config
 * and to the banner, interstitial and splash cores, the listeners those cores register, and two
 * timers: a request timeout and a stale-dated timer. A subclass's handle starts a request and arms
 * the request timer. The result comes back through sendInterstitialRequestResult, which stops both
 * timers, reports once to the core listener and, on success, arms the stale-dated timer. Show and
 * close callbacks cancel the timers and clear requestSucceed. The constructor also changes
 * class-wide state: it appends the adapter to mogoAdapterList and may overwrite TIMEOUT_TIME and
 * STALE_DATED for every instance.
 */
package com.brinotia.listen.adapter2;

import android.text.TextUtils;

import com.brinotia.listen.controller.ListenCore;
import com.brinotia.listen.controller.count.AdsCount;
import com.brinotia.listen.controller.listener.ListenCoreListener;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.itl.ListenInterstitialCloseedListener;
import com.brinotia.listen.itl.ListenInterstitialCore;
import com.brinotia.listen.itl.ListenInterstitialCount;
import com.brinotia.listen.itl.ListenInterstitialShowListener;
import com.brinotia.listen.itl.ListenVideoReward;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.splash.ListenSplashCore;
import com.brinotia.listen.splash.ListenSplashListener;
import com.brinotia.listen.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;

public abstract class ListenAdapter {
	
	/**
	 * mogo banner type
	 */
	public static final int MOGO_TYPE_BANNER = 1;
	
	/**
	 * mogo icon type
	 */
	public static final int MOGO_TYPE_ICON = 2;
	
	/**
	 * admob
	 */
	public static final int NETWORK_TYPE_ADMOB = 1;
	/**
	 * jumptap
	 */
	public static final int NETWORK_TYPE_JUMPTAP = 2;
	/**
	 * videoegg
	 */
	public static final int NETWORK_TYPE_VIDEOEGG = 3;
	/**
	 * medialets
	 */
	public static final int NETWORK_TYPE_MEDIALETS = 4;
	
	/**
	 * liverail
	 */
	public static final int NETWORK_TYPE_LIVERAIL = 5;
	
	/**
	 * millennial
	 */
	public static final int NETWORK_TYPE_MILLENNIAL = 6;
	
	/**
	 * greystrip
	 */
	public static final int NETWORK_TYPE_GREYSTRIP = 7;
	
	/**
	 * quattro
	 */
	public static final int NETWORK_TYPE_QUATTRO = 8;
	
	/**
	 * custom
	 */
	public static final int NETWORK_TYPE_CUSTOM = 9;
	
	/**
	 * adsmogo type
	 */
	public static final int NETWORK_TYPE_ADMOGO = 10;
	
	/**
	 * mobclix
	 */
	public static final int NETWORK_TYPE_MOBCLIX = 11;
	
	/**
	 * mdotm
	 */
	public static final int NETWORK_TYPE_MDOTM = 12;
	
	/**
	 * 4thscreen
	 */
	public static final int NETWORK_TYPE_4THSCREEN = 13;
	
	/**
	 * adsense
	 */
	public static final int NETWORK_TYPE_ADSENSE = 14;
	
	/**
	 * doubleclick
	 */
	public static final int NETWORK_TYPE_DOUBLECLICK = 15;
	
	/**
	 * event
	 */
	public static final int NETWORK_TYPE_EVENT = 17;
	
	/**
	 * inmobi
	 */
	public static final int NETWORK_TYPE_INMOBI = 18;
	
	/**
	 * zestadz
	 */
	public static final int NETWORK_TYPE_ZESTADZ = 20;
	
	/**
	 * adchina
	 */
	public static final int NETWORK_TYPE_ADCHINA = 21;
	
	/**
	 * wiyun
	 */
	public static final int NETWORK_TYPE_WIYUN = 22;
	
	/**
	 * beijingmobile
	 */
	public static final int NETWORK_TYPE_BEIJINGMOBILE = 115;
	
	/**
	 * owbo
	 */
	public static final int NETWORK_TYPE_OWBO = 23;
	
	/**
	 * youmi
	 */
	public static final int NETWORK_TYPE_YOUMI = 24;
	
	/**
	 * smart
	 */
	public static final int NETWORK_TYPE_SMART = 26;
	
	/**
	 * mogo ad
	 */
	public static final int NETWORK_TYPE_MOGO = 27;
	
	/**
	 * adtouch
	 */
	public static final int NETWORK_TYPE_ADTOUCH = 28;
	
	/**
	 * domob
	 */
	public static final int NETWORK_TYPE_DOMOB = 29;
	
	/**
	 * guangdiantong
	 */
	public static final int NETWORK_TYPE_GUANGDIANTONG = 107;
	
	/**
	 * otomod
	 */
	public static final int NETWORK_TYPE_OTOMOD = 104;
	
	/**
	 * weiqian
	 */
	public static final int NETWORK_TYPE_WEIQIAN = 56;
	
	/**
	 * guomeng
	 */
	public static final int NETWORK_TYPE_GUOMENG = 75;
	
	/**
	 * wandoujia
	 */
	public static final int NETWORK_TYPE_WANDOUJIA = 103;
	/**
	 * renren
	 */
	public static final int NETWORK_TYPE_RENREN = 110;
	
	/**
	 * adsame
	 */
	public static final int NETWORK_TYPE_ADSAME = 108;
	
	/**
	 * adwalker
	 */
	public static final int NETWORK_TYPE_ADWALKER = 114;
	
	/**
	 * vpon
	 */
	public static final int NETWORK_TYPE_VPON = 30;
	
	/**
	 * yjf
	 */
	public static final int NETWORK_TYPE_YJF = 77;
	
	/**
	 * mobisage
	 */
	public static final int NETWORK_TYPE_MOBISAGE = 31;
	
	/**
	 * airad
	 */
	public static final int NETWORK_TYPE_AIRAD = 32;
	
	/**
	 * adwo
	 */
	public static final int NETWORK_TYPE_ADWO = 33;
	
	/**
	 * lsense
	 */
	public static final int NETWORK_TYPE_LSENSE = 34;
	
	/**
	 * smaato
	 */
	public static final int NETWORK_TYPE_SMAATO = 35;
	
	/**
	 * airpush
	 */
	public static final int NETWORK_TYPE_AIRPUSH = 71;
	
	/**
	 * appmedia
	 */
	public static final int NETWORK_TYPE_APPMEDIA = 36;
	
	/**
	 * admore
	 */
	public static final int NETWORK_TYPE_ADMORE = 39;
	
	/**
	 * IZP
	 */
	public static final int NETWORK_TYPE_IZP = 40;
	
	 /**
     * zmedia
     */
    public static final int NETWORK_TYPE_ZMEDIA = 145;
    
    /**
	 * dyd
	 */
	public static final int NETWORK_TYPE_DYD = 166;
    
    /**
     * adcocoa
     */
    public static final int NETWORK_TYPE_ADCOCOA = 149;

    /**
     * 4399yuanchuang
     */
    public static final int NETWORK_TYPE_4399YUANCHUANG = 135;
    
	/**
	 * baidu
	 */
	public static final int NETWORK_TYPE_BAIDU = 44;
		
	/**
	 * exchange
	 */
	public static final int NETWORK_TYPE_EXCHANGE = 45;

	/**
	 * haobai
	 */
	public static final int NETWORK_TYPE_HAOBAI = 95;
	/**
	 * lmmob
	 */
	public static final int NETWORK_TYPE_LMMOB = 46;
	
	/**
	 * zhidian
	 */
	public static final int NETWORK_TYPE_ZHIDIAN = 47;
	
	/**
	 * premiumAd
	 */
	public static final int NETWORK_TYPE_PREMIUMAD = 48;
	
	/**
	 * fractal
	 */
	public static final int NETWORK_TYPE_FRACTAL = 50;
	
	/*
	 * winsmedia
	 */
	public static final int NETWORK_TYPE_WINSMEDIA = 52;
	
	/*
	 * mobwin
	 */
	public static final int NETWORK_TYPE_MOBWIN = 53;
	
	/**
	 * recommendAD
	 */
	public static final int NETWORK_TYPE_RECOMMENDAD = 54;
	
	/**
	 * aduu
	 */
	public static final int NETWORK_TYPE_ADUU = 60;
	
	/**
	 * alimama
	 */
	public static final int NETWORK_TYPE_ALIMAMA = 55;
	
	/**
	 * allyes
	 */
	public static final int NETWORK_TYPE_ALLYES = 59;
    /**
     * ader
     */
    public static final int NETWORK_TYPE_ADER =57;
	
	/**
	 * mediav
	 */
	public static final int NETWORK_TYPE_MEDIAV = 167;
	
	/**
	 * mobgi
	 */
	public static final int NETWORK_TYPE_MOBGI = 168;
	
	public static final int NETWORK_TYPE_JUDIAN = 67;
    /**
     * api
     */
    public static final int NETWORK_TYPE_API = 66;
    
	/**
	 * midi
	 */
	public static final int NETWORK_TYPE_Midi = 63;
	
	/**
	 * umeng
	 */
	public static final int NETWORK_TYPE_WWWUMENG = 62;
	
	/**
	 * momark
	 */
	public static final int NETWORK_TYPE_MOMARK = 69;
	
	/**
	 * adfonic
	 */
	public static final int NETWORK_TYPE_ADFONIC = 70;
	
	/*
	 * pingcoo
	 */
	public static final int NETWORK_TYPE_PINGCOO = 80;	
	
	/*
	 * punchbox
	 */
	public static final int NETWORK_TYPE_PUNCHBOX = 79;	
	
	/**
	 * charboost
	 */
	public static final int NETWORK_TYPE_CHARBOOST = 74;
	
	/*
	 * LOMARK
	 */
	public static final int NETWORK_TYPE_LOMARK = 85;		
	
	/**
	 * mix
	 */
	public static final int NETWORK_TYPE_MIX = 88;
	
	/**
	 * leadbolt
	 */
	public static final int NETWORK_TYPE_LEADBOLT = 89;
	
	/**
	 * mobfox
	 */
	public static final int NETWORK_TYPE_MOBFOX = 90;
	
	/**
	 * mojiva
	 */
	public static final int NETWORK_TYPE_MOJIVA = 91;
	
	/**
	 * vungle
	 */
	public static final int NETWORK_TYPE_VUNGLE = 92;

	/**
	 * adarrive
	 */
	public static final int NETWORK_TYPE_ADARRIVE = 99;

	/**
	  * ADCOLONY
	  */
	public static final int NETWORK_TYPE_ADCOLONY = 128;
	
	/**
	  * ApplovIn
	  */
	public static final int NETWORK_TYPE_APPLOVIN = 163;

	/**
	  * tapjoy
	  */
	public static final int NETWORK_TYPE_TAPJOY = 164;
	
	/**
	  * adshow.mobi
	  */
	public static final int NETWORK_TYPE_ADSHOW = 165;

	
	/**
	 * AppCoachs
	 */
	public static final int NETWORK_TYPE_APPCOACHS = 169;
	
	/**
	 * Phunware
	 */
	public static final int NETWORK_TYPE_PHUNWARE = 170;
	
	/**
	  * s2s
	  */
	public static final int NETWORK_TYPE_S2S = 20000;

	/**
	 * beiduo
	 */
	public static final int NETWORK_TYPE_BEIDUO = 174;
	/***
	 * iisense
	 */
	public static final int NETWORK_TYPE_IISENSE = 106;
	
	/**
	  * custom event platform 1
	  */
	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_1 = 81;
	
	/**
	  * custom event platform 2
	  */
	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_2 = 82;
	
	/**
	  * custom event platform 3
	  */
	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_3 = 83;
	/**
	 * mogo custom type banner
	 */
	public static final int CUSTOM_TYPE_BANNER      = 1;
	/**
	 * mogo custom type icon
	 */
	public static final int CUSTOM_TYPE_ICON        = 2;
	/**
	 * mogo custom type full
	 */
	public static final int CUSTOM_TYPE_FULL        = 3;
	
	/**
	 * mogo custom type html
	 */
	public static final int CUSTOM_TYPE_HTML        = 6;
	
	/**
	 * mogo custom type gif
	 */
	public static final int CUSTOM_TYPE_GIF        = 7;
	
	/**
	 * request time out
	 */
	public static int TIMEOUT_TIME                  = 15000;
	
	/**
	 * interstitial stale-dated time in minutes, -1 when not configured
	 */
	protected static int                             STALE_DATED               = -1;

	/**
	 * Request timeouts in milliseconds, shared by all instances. startFullTimer and startTimer
	 * overwrite the first two whenever a ration has a nonzero timeOut. A ration of 5000 therefore
	 * leaves 5000 in place for later adapters whose ration has 0.
	 */
	private static int fullTimeout = 15000;
	private static int defaultTimeout = 8000;
	/**
	 * Private and never reassigned in this class, so splash requests always wait 3000 ms.
	 */
	private static int splashTimeout = 3000; //splash default 3s
	
	/**
	 * Every constructed adapter is appended here and stays strongly reachable from this shared
	 * list until clearCache removes it.
	 */
	public static  ArrayList<ListenAdapter> mogoAdapterList = new ArrayList<ListenAdapter>();
	
	/**
	 * The config link is fixed at construction. The core links are set through setters that ignore
	 * null, so passing null keeps the previous reference.
	 */
	public final WeakReference<ListenConfigInterface> adsMogoConfigInterfaceReference;
	public WeakReference<ListenCore> adsMogoCoreReference;
	public WeakReference<ListenInterstitialCore> adsMogoInterstitialCoreReference;
	protected WeakReference<ListenSplashCore> adsmogosplashCoreReference;
	
	protected ListenVideoReward adsmogoVideoReward;
	
	/**
	 * Held strongly. The core listener and the closed listener are set to null after their result
	 * or close callback, so each fires at most once per assignment.
	 */
	protected ListenCoreListener adsMogoCoreListener;
	protected ListenSplashListener adsMogoSplashListener;
	protected ListenInterstitialShowListener adsMogoInterstitialShowListener;
	protected ListenCoreListener adsMogoCorePlayEndListener;
	protected ListenInterstitialCloseedListener adsMogoInterstitialCloseedListener;
    protected AdsCount RIBAdcount;
	protected ListenInterstitialCount RIBInterstitialCount;

	/**
	 * Guards the onShowSucceed call in sendInterstitialShowSucceed: once true, later show
	 * notifications are skipped. A failed request with a listener, coreSendInterstitialEnd and
	 * sendInterstitialCloseed also set it.
	 */
	private boolean interstitialClosed = false;
	private Ration ration = null;
	/**
	 * Request timeout timer. startTimer replaces it and shoutdownTimer cancels and nulls it, so
	 * each adapter holds at most one.
	 */
	private Timer timer;
	/**
	 * True from a successful interstitial result until the next show, close, cancel or video
	 * start. startStaleDatedTimer reads it.
	 */
	private boolean requestSucceed = false;
	/**
	 * is stale dated
	 */
	private boolean staleDated = false;
	/**
	 * Stale-dated timer. It is cancelled on every result, show and close path and re-armed only
	 * after a successful result.
	 */
	private Timer staleDatedTimer;
	/**
	 * is s2s
	 */
	private boolean s2s = false;
	/**
	 * is support load
	 */
	private boolean supportLoad = true;

	/**
	 * Requires a non-null ration, since its fields are read directly. A nonzero ration.timeOut
	 * overwrites TIMEOUT_TIME and a positive ration.ate overwrites STALE_DATED, so the most
	 * recently built adapter's values are what every instance sees. A later ration with ate 0
	 * keeps the previous STALE_DATED rather than restoring -1.
	 */
	public ListenAdapter(ListenConfigInterface adsMogoConfigInterface,
			Ration ration) {

		this.adsMogoConfigInterfaceReference = new WeakReference<ListenConfigInterface>(
				adsMogoConfigInterface);
		this.ration = ration;
		if (mogoAdapterList != null) {
			mogoAdapterList.add(this);
		}
		if (ration.timeOut != 0)
			TIMEOUT_TIME = ration.timeOut;
		if (ration.ate > 0){
			STALE_DATED = ration.ate;
		}

	}
	/**
	 * Empty hooks; subclasses override the ones their ad type needs.
	 */
	public void PauseVideo(){
		
	}
	public void ResumeVideo(){
	
	}
	/**
	 * Clears the request flag and cancels both timers without notifying any listener.
	 */
	public void cancelTimer(){
		setRequestSucceed(false);
		shoutdownTimer();
		shoutdownStaleDatedTimer();
	}
	
	public void changeCurrentActivity(){
		
	}
	
	/**
	 * Subclasses that override this should still call it, so the shared list stops holding the
	 * instance.
	 */
	public void clearCache() {
		if (mogoAdapterList != null) {
			mogoAdapterList.remove(this);
		}
	}

	public abstract Ration click();
		
	/**
	 * Makes a shallow copy that shares the ration, listeners, weak references and timers. No
	 * constructor runs, so the copy is not added to mogoAdapterList. Object.clone throws when the
	 * runtime class does not implement Cloneable; the trace is then printed and null returned.
	 */
	@Override
	public Object clone() {
		// shallow copy
		ListenAdapter adsMogoCustomAdapter2 = null;

		try {
			adsMogoCustomAdapter2 = (ListenAdapter) super.clone();
		} catch (CloneNotSupportedException e) {

			e.printStackTrace();
		}

		return adsMogoCustomAdapter2;
	}
	
	public void closeInterstitialAD() {
		
	}
	
	/**
	 * Marks the interstitial closed, clears the request flag and stops both timers. It then fires
	 * onInterstitialEnd and drops the closed listener, so later close paths notify nobody.
	 */
	public void coreSendInterstitialEnd(){
		interstitialClosed = true;
		setRequestSucceed(false);
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		if (adsMogoInterstitialCloseedListener != null) {
			adsMogoInterstitialCloseedListener.onInterstitialEnd();
		}
		adsMogoInterstitialCloseedListener = null;
		
	}
	
	/**
	 * Goes through sendInterstitialRequestResult(false). That either reports requestAdFail to the
	 * core listener or, when none is set, ends the interstitial.
	 */
	public void coreSendInterstitialFailure(){
		sendInterstitialRequestResult(false);
	}
	
	@Override
	protected void finalize(){
		L.v("AdsMOGO SDK",
				"ListenAdapter finalize,type:" + getRation().type);
	}
	public abstract void finish();

	/**
	 * Returns the reference itself, which stays null until setListenCore receives a non-null core.
	 * Callers check both the reference and its get().
	 */
	public WeakReference<ListenCore> getListenCore() {
		return adsMogoCoreReference;

	}
	public ListenCoreListener getListenCoreListener(){
		return adsMogoCoreListener;
	}

	public ListenCoreListener getListenCorePlayEndListener() {
		return adsMogoCorePlayEndListener;
	}
	
	public ListenInterstitialCloseedListener getListenInterstitialCloseedListener(){
		return adsMogoInterstitialCloseedListener;
	}
	
	public WeakReference<ListenInterstitialCore> getListenInterstitialCore() {
		return adsMogoInterstitialCoreReference;
	}

	public ListenInterstitialShowListener getListenInterstitialShowListener() {
		return adsMogoInterstitialShowListener;
	}

	public WeakReference<ListenSplashCore> getListenSplashCore() {

		return adsmogosplashCoreReference;
	}
	public ListenSplashListener getListenSplashListener(){
		return adsMogoSplashListener;
	}
	public ListenVideoReward getListenVideoReward() {
		return adsmogoVideoReward;
	}
	public AdsCount getRIBAdcount() {
		return RIBAdcount;
	}
	public ListenInterstitialCount getRIBInterstitialCount() {
		return RIBInterstitialCount;
	}
	public Ration getRation() {
		return ration;
	}
	public abstract void handle();
	public boolean isRequestSucceed() {
		return requestSucceed;
	}

	public boolean isS2s() {
		return s2s;
	}
	
	public boolean isStaleDated() {
		return staleDated;
	}


	public boolean isSupportLoad() {
		return supportLoad;
	}

	public void mogoBrowserClose(){
		
	}
	
	public void mogoBrowserFinish(){
		
	}
	public void mogoBrowserJump(){
		
	}
	/**
	 * Asks the interstitial core whether it handled the close click, returning false once the core
	 * has been collected. Expects setListenInterstitialCore to have stored a reference first.
	 */
	public boolean onClickCloseButton() {
		boolean flag = false;
		ListenInterstitialCore rmc = adsMogoInterstitialCoreReference.get();
		if (rmc != null) {
			flag = rmc.onCloseButtonClicked();
		} else {
			flag = false;
		}

		return flag;
	}
	
	/**
	 * These video hooks are no-ops by default, and onInterstitialVideoSendClick reports false, for
	 * subclasses to override.
	 */
	public void onInterstitialVideoEndSendResult() {

	}
	public  boolean onInterstitialVideoSendClick() {
		return false;
	}
	public void onInterstitialVideoSendCloseed() {

	}
	public void onInterstitialVideoSendResult(boolean isVideoComplete) {

	}
	
	public void onPageComplete(){
		
	}
	/**
	 * void for stale dated time out 
	 */
	protected void onStaleDatedTimeOut(){
		L.d("AdsMOGO SDK", "onStaleDatedTimeOut");
		// Marks the ad stale. startStaleDatedTimer then refuses to re-arm while requestSucceed is
		// false.
		setStaleDated(true);
		ListenInterstitialCore rmc = adsMogoInterstitialCoreReference.get();
		if (rmc != null) {
			// Passes the ration name, or a fixed fallback label when the name is null or empty, to
			// the interstitial core.
			rmc.onStaleDated((!TextUtils.isEmpty(getRation().name)?getRation().name:"\u8865\u4f59"));
		}
	}
	public void openMogoBrowser(){
	}
	public void requestTimeOut() {
		
	}
	public void sendAdapterCancel(){
		
	}
	public void sendAdapterIswait(boolean isWait){
		
	}
	
	public void sendInterstitialClickCount() {
		L.d("AdsMOGO SDK", "sendInterstitialClickCount");
		// Any exception from the core's click count is caught and printed, so counting never
		// propagates to the caller.
		try{
		ListenInterstitialCore rmc = adsMogoInterstitialCoreReference.get();
		if (rmc != null) {
			rmc.countClick(this.getRation());
		}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Does the same cleanup as coreSendInterstitialEnd, but the flag picks the automatic-closing
	 * or the normal close callback. The listener is dropped either way, so a second close notifies
	 * nobody.
	 */
	public void sendInterstitialCloseed(boolean isAutomaticClosing) {
		interstitialClosed = true;
		setRequestSucceed(false);
		shoutdownStaleDatedTimer();
		shoutdownTimer();
		if (isAutomaticClosing) {
			if (adsMogoInterstitialCloseedListener != null) {
				adsMogoInterstitialCloseedListener
						.onInterstitialAutomaticClosingCloseed();
			}
			adsMogoInterstitialCloseedListener = null;
		} else {
			if (adsMogoInterstitialCloseedListener != null) {
				adsMogoInterstitialCloseedListener.onInterstitialCloseed();
			}
			adsMogoInterstitialCloseedListener = null;
		}
	
	}
	
	public void sendInterstitialRequestResult(boolean result) {
		// Stored before the branches so that startStaleDatedTimer, called on success, sees
		// requestSucceed true.
		setRequestSucceed(result);
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		// With a core listener, failure marks the interstitial closed, calls requestAdFail(null)
		// and drops the closed listener. Success calls requestAdSuccess(null, type) and arms the
		// stale timer. The core listener is then cleared so only the first result is reported.
		if (adsMogoCoreListener != null) {
			if (!result) {
				interstitialClosed = true;
				adsMogoCoreListener.requestAdFail(null);
				adsMogoInterstitialCloseedListener = null;
			}else{
				adsMogoCoreListener.requestAdSuccess(null, getRation().type);
				startStaleDatedTimer();
			}

			adsMogoCoreListener = null;
		}else{
			// Without a core listener, failure still ends the interstitial and notifies the closed
			// listener; success only sets the flag.
			if (!result){
				coreSendInterstitialEnd();
			}
			
		}
		
	}

	
	/**
	 * Cancels both timers and clears the request flag. onShowSucceed reaches the core only when
	 * interstitialClosed is still false.
	 */
	public void sendInterstitialShowSucceed() {
		
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		setRequestSucceed(false);
		if (!interstitialClosed){
		interstitialClosed = true;
		ListenInterstitialCore rmc = adsMogoInterstitialCoreReference.get();
		if (rmc != null) {
			rmc.onShowSucceed(getRation());
		}
		}
		// Left closed afterwards, except for NETWORK_TYPE_GUANGDIANTONG rations, which are
		// reopened so every later show reports again. Exceptions while reading the ration are
		// swallowed.
		interstitialClosed = true;
		try{
			if (getRation() != null 
					&& (getRation().type == NETWORK_TYPE_GUANGDIANTONG ) ){
				interstitialClosed = false;
				L.d("AdsMOGO SDK", "show type is gdt");
			}
		}catch(Exception e){}

	}
	
	/**
	 * Forwards the reward amount together with the ration name; nothing happens when no reward
	 * listener is set.
	 */
	public void sendVideoReward(double vc){
		if(adsmogoVideoReward != null) {
			adsmogoVideoReward.onVideoReward(getRation().name, vc);
		}
	}
	
	
	public void setAdCount(AdsCount ric) {
		RIBAdcount = ric;
	}

	
	public void setListenCore(ListenCore rmc) {
		if (rmc != null) {
			adsMogoCoreReference = new WeakReference<ListenCore>(rmc);
		}
	}
	public void setListenCoreListener(ListenCoreListener rmcl){
		adsMogoCoreListener = rmcl;
	}

	public void setListenCorePlayEndListener(ListenCoreListener rmcpel) {
		adsMogoCorePlayEndListener = rmcpel;
	}
	
	public void setListenInterstitialCloseedListener(ListenInterstitialCloseedListener imcl){
		adsMogoInterstitialCloseedListener = imcl;
	}

	public void setListenInterstitialCore(ListenInterstitialCore rimc) {
		if (rimc != null) {
			adsMogoInterstitialCoreReference = new WeakReference<ListenInterstitialCore>(rimc);
		}
	}

	public void setListenInterstitialShowListener(ListenInterstitialShowListener imsl) {
		adsMogoInterstitialShowListener = imsl;
	}

	public void setListenSplashCore(ListenSplashCore rmc) {
		if (rmc != null) {
			adsmogosplashCoreReference = new WeakReference<ListenSplashCore>(rmc);
		}
	}
	public void setListenSplashListener(ListenSplashListener sl){
		adsMogoSplashListener = sl;
	}
	public void setListenVideoReward(ListenVideoReward rwr) {
		adsmogoVideoReward = rwr;
	}
	
	public void setRIBInterstitialCount(ListenInterstitialCount ric) {
		RIBInterstitialCount = ric;
	}

	public void setRation(Ration ration) {
		this.ration = ration;
	}

	
	public void setRequestSucceed(boolean isRequestSucceed) {
		requestSucceed = isRequestSucceed;
	}


	public void setS2s(boolean isS2s) {
		this.s2s = isS2s;
	}

	public void setStaleDated(boolean isStaleDated) {
		this.staleDated = isStaleDated;
	}
	public void setSupportLoad(boolean isSupportLoad) {
		this.supportLoad = isSupportLoad;
	}
	/**
	 * Cancels and nulls the stale timer, so a second call finds null and does nothing.
	 */
	protected void shoutdownStaleDatedTimer() {
		if (staleDatedTimer != null) {
			L.i("AdsMOGO SDK", "shoutdownStaleDatedTimer");
			staleDatedTimer.cancel();
			staleDatedTimer = null;
		}
	}
	/**
	 * Logs on every call, then cancels the request timer if one is armed.
	 */
	public void shoutdownTimer() {
		L.i("AdsMOGO SDK", "shoutdownTimer");
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Base behavior only clears requestSucceed, so a shown ad no longer counts as loaded for
	 * startStaleDatedTimer.
	 */
	public void showInterstitialAd() {
		setRequestSucceed(false);
	}

	/**
	 * Uses the ration's timeOut when nonzero and stores it in the shared fullTimeout. Otherwise it
	 * uses the last stored value, initially 15000 ms.
	 */
	public void startFullTimer() {
		
		if (getRation().timeOut != 0)
			fullTimeout = getRation().timeOut;
		startTimer(fullTimeout);
	}

	public void startSplashTimer() {
		startTimer(splashTimeout);
	}
	
	/**
	 * start stale dated timer
	 */
	protected void startStaleDatedTimer() {
		// Returns without arming when the ad is already stale and requestSucceed is false.
		if (staleDated && !requestSucceed)
			return;
		// Arms only when loading is supported and a positive period in minutes is set. STALE_DATED
		// of 30 schedules the task after 30 × 1000 × 60 = 1,800,000 ms. Any earlier stale timer is
		// cancelled first, so only one is pending.
		if (supportLoad && STALE_DATED > 0) {
			L.d("AdsMOGO SDK", "startStaleDatedTimer");
			shoutdownStaleDatedTimer();
			staleDatedTimer = new Timer();
			staleDatedTimer.schedule(new StaleDatedTimeOutTask(this), STALE_DATED * 1000 * 60);
		}
	}

	/**
	 * Works like startFullTimer but with the shared defaultTimeout, initially 8000 ms.
	 */
	public void startTimer() {
				if (getRation().timeOut != 0)
					defaultTimeout = getRation().timeOut;
		startTimer(defaultTimeout);
	}

	/**
	 * Schedules a one-shot RequestTimeoutTask for this adapter after time milliseconds, on the
	 * background thread of a new java.util.Timer.
	 */
	public void startTimer(final int time) {
		L.i("AdsMOGO SDK", "startTimer time:" + time);
		// A negative time is rejected before the old timer is touched, so any pending timeout
		// stays armed. Zero is accepted and runs the task at once.
		if (time < 0) {
			L.e("AdsMOGO SDK", "startTimer time < 0");
			return;
		}
		// Cancels the previous timer so each adapter keeps a single pending timeout.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new RequestTimeoutTask(this), time);
	}

	/**
	 * Clears requestSucceed when a video starts.
	 */
	public void startVideo(){
		setRequestSucceed(false);
	}
	
}
