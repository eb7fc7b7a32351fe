/*
 * Drives a video SDK that is reached only through reflection, using the ration key as its package
 * name. handle() builds a dynamic proxy for the SDK's AdListener routed to AirPushListenerHandler,
 * constructs its Prm class with the activity, calls enableSDK(context, true) and reports success
 * at once. startVideo() later calls runVideoAd on the same instance. A timeout disables the SDK
 * and drops the instance, and the static notify methods report failure on behalf of the listener
 * handler.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.content.Context;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class AirPushVideoAdapter extends ListenAdapter {
	/**
	 * Set together in handle() and cleared by finish() and requestTimeOut(); startVideo() needs
	 * both to be set.
	 */
	private Class<?> prmClass;
	private Object prmInstance;
	private ListenConfigInterface configInterface;
	private Activity activity;
	private ListenConfigCenter configCenter;

	public AirPushVideoAdapter(ListenConfigInterface config, Ration ration) {
		super(config, ration);
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "airpush finish");
		adsMogoCoreListener = null;
		prmClass = null;
		prmInstance = null;
	}

	@Override
	public void handle() {
		configInterface = adsMogoConfigInterfaceReference.get();
		if(configInterface != null){
			WeakReference<Activity> acr = configInterface.getActivityReference();
			if(acr != null){
				activity = acr.get();
			}else{
				return;
			}
		}else{
			return;
		}
		if(activity == null){
			return;
		}
		configCenter = configInterface.getListenConfigCenter();
		if(configCenter != null){
			try {
				// If the full-screen timer throws, the plain timer is used instead.
				startFullTimer();
			} catch (Exception e) {
				startTimer();
			}
			// Only ad type 8 is handled; any other type is reported as a failure at once.
			if(configCenter.getAdType() != 8){
				L.e("AdsMOGO SDK", "nonsupport type");
				sendInterstitialRequestResult(false);
				return;
			}
			try{
				// The key is used as a package prefix: for key "a.b" the classes loaded are
				// "a.b.AdListener" and "a.b.Prm".
				String publishId = getRation().key;
				if(publishId != null && !"".equals(publishId.trim())){
					Class <?> interface_class = Class.forName(publishId + ".AdListener");
					// Every call the SDK makes on its listener goes to the handler, which drives
					// this adapter.
					Object listener = Proxy.newProxyInstance(interface_class.getClassLoader(), new Class[]{interface_class}, new AirPushListenerHandler(this));
					prmClass = Class.forName(publishId + ".Prm");
					Class<?>[] types = new Class<?>[]{
							Activity.class, interface_class, boolean.class
					};
					Object[] values = new Object[]{
							activity, //activity
							listener, //AdListener 
							false,
					};
					
					// A public constructor with exactly (Activity, AdListener, boolean) must
					// exist, or this throws and is reported as a failure.
					Constructor<?> cons = prmClass.getConstructor(types);
					prmInstance = cons.newInstance(values);
					Class<?>[] typesSDK = new Class<?>[]{
							Context.class, boolean.class
					};
					Object[] valuesSDK = new Object[]{
							activity, //activity
							true,
					};
					Method method = prmClass.getMethod("enableSDK", typesSDK);
					method.invoke(prmInstance, valuesSDK);
					// Success means the SDK was enabled, not that a video is ready to play.
					sendInterstitialRequestResult(true);
				}else{
					sendInterstitialRequestResult(false);
				}
			}catch(Exception e){
				L.e("AdsMOGO SDK", "airpush 包名配置错误");
				e.printStackTrace();
				sendInterstitialRequestResult(false);
			}
		}
	}
	
	/**
	 * All three notify methods ignore their result flag and report failure.
	 */
	static void notifyNoAd(AirPushVideoAdapter adapter, boolean result) {
		adapter.sendInterstitialRequestResult(false);
	}

	static void notifyAdError(AirPushVideoAdapter adapter, boolean result) {
		adapter.sendInterstitialRequestResult(false);
	}

	static void notifySdkError(AirPushVideoAdapter adapter, boolean result) {
		adapter.sendInterstitialRequestResult(false);
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "airpush timeOut");
		// If prmClass is already null because handle() failed or finish() ran, the exception is
		// caught and the state below is still cleared.
		try {
			Class<?>[] typesSDK = new Class<?>[]{
					Context.class, boolean.class
			};
			Object[] valuesSDK = new Object[]{
					activity, //activity
					false,
			};
			Method method = prmClass.getMethod("enableSDK", typesSDK);
			method.invoke(prmInstance, valuesSDK);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		prmClass = null;
		prmInstance = null;
		sendInterstitialRequestResult(false);
	}

	@Override
	public void startVideo() {
		L.d("AdsMOGO SDK", "airpush Video startVideo");
		// The activity is read again because it may have changed since handle(); nothing runs if
		// it is gone or finishing.
		WeakReference<Activity> acr = configInterface.getActivityReference();
		if (acr != null) {
			activity = acr.get();
			if (activity != null && !activity.isFinishing()) {
				try {
					startFullTimer();
				} catch (Exception e) {
					startTimer();
				}
				try {
					// If runVideoAd is missing or throws, the request is reported as failed.
					Method runVideoAd = prmClass.getMethod("runVideoAd");
					runVideoAd.invoke(prmInstance);
				} catch (Exception e) {
					e.printStackTrace();
					sendInterstitialRequestResult(false);
				}
			}
		}
	}

}
