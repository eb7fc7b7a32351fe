/*
 * Runs one splash ad attempt at a time. rotate asks RationManager for the next ration and posts a
 * SplashAdapterTask, which builds the adapter and stores it in adapterMap under currentKey.
 * Adapters report back through ListenCoreListener and ListenSplashListener: a failure reruns
 * rotate through a Timer, a success records successKey and sends the exmet count, and clicks are
 * counted once per success. All counting shares one adsCount, whose fields are set before a thread
 * starts that clones it. Every listener call is skipped while listener is null.
 */
package com.brinotia.listen.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.controller.RationManager;
import com.brinotia.listen.controller.count.AdsCount;
import com.brinotia.listen.controller.listener.ListenCoreListener;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Timer;

public class ListenSplashCore implements ListenCoreListener, ListenSplashListener{
    /**
     * toString of the adapter last created by SplashAdapterTask, which writes it.
     */
    String currentKey;
    /**
     * currentKey as of the last requestAdSuccess, so onSplashSucceed counts exmet for the adapter
     * that succeeded.
     */
    private String successKey;
    /**
     * rotate compares its type with this value: startRotate passes 1 and gets getNextRation(true),
     * while the retry from requestAdFail passes 0 and gets false.
     */
    private int rotationMode = 1;
    private Timer rotateTimer;
    private RationManager rationManager;
    /**
     * Reset on each requestAdSuccess and set by the first countClick after it.
     */
    private boolean clickCounted = false;
    private ListenSplashListener listener;
    /**
     * Insertion order lets SplashAdapterTask find the most recently added adapter. Values are
     * weak, so get() can return null once an adapter is collected.
     */
    LinkedHashMap<String, WeakReference<ListenAdapter>> adapterMap;
    ListenSplash splash;
    /**
     * Package-visible so SplashAdapterTask can set it up and the count tasks can clone it when
     * they run.
     */
    AdsCount adsCount;

    /**
     * Constructor ，初始化参数
     * @param listener 回调
     */
    public ListenSplashCore(ListenSplash splash,ListenSplashListener listener) {
        this.splash = splash;
        this.listener = listener;
        // RationManager is built from the config center as it is now, and AdsCount from the
        // activity if it is still alive.
        this.rationManager = new RationManager(splash.getListenConfigCenter());
        adsCount = new AdsCount(splash.getActivityReference().get());
        this.adapterMap = new LinkedHashMap<String, WeakReference<ListenAdapter>>();
    }

    /**
     * 刷新环
     */
    void rotate(int type){
        // There are three outcomes. With no manager or zero total weight, the splash ends with
        // onSplashError then onSplashClose. When a ration is found, SplashAdapterTask is posted.
        // When the ration is null, including when getNextRation throws (which is only logged), a
        // blk count goes out for the current adapter's ration and the splash ends.
        if(rationManager == null)
        {
            L.e("AdsMOGO SDK","splash core rationManager is null");
            if(listener !=null){
                listener.onSplashError("Gets the configuration failed msg : " + "rationManager is null");
                listener.onSplashClose();
            }
        }else if(!rationManager.hasWeight()){
            L.e("AdsMOGO SDK","splash Sum of ration weights is 0 - no ads to be shown");
            if(listener !=null){
                listener.onSplashError("Gets the configuration failed msg : " + "no ads");
                listener.onSplashClose();
            }
        }else{
            boolean bflag = (type == rotationMode ? true : false);
            Ration ration = null;
            try{
                ration = rationManager.getNextRation(bflag);
            }catch(Exception e){
                L.e("AdsMOGO SDK","full core getNextRation err:"+e);
            }
            L.i("AdsMOGO SDK", "private void core ration -->" + ration);
            if(ration!=null)
            {
                // Posting moves adapter creation onto the handler's looper, since rotate also runs
                // on the Timer thread after a failure.
                splash.handler.post(new SplashAdapterTask(this,ration));
            }else{
                L.e("AdsMOGO SDK", "adsmogosplashcore ration is null");
                if(splash != null){
                    Context context = splash.getActivityReference().get();
                    WeakReference<ListenAdapter> adapterRef = adapterMap.get(currentKey);
                    // A blk count needs a current adapter with a ration and a live activity;
                    // otherwise only the listener is told.
                    if(adapterRef != null && adapterRef.get().getRation() != null && context != null){
                        countBlk(context, adapterRef.get().getRation());
                    }
                }
                if(listener !=null){
                    listener.onSplashError("Gets the configuration failed msg : " + "ration is null");
                    listener.onSplashClose();
                }
            }
        }
    }

    // 统计blk代码块
    private void countBlk(Context context, Ration currentRation){
        // A null ration is only logged and sends nothing.
        if(currentRation == null){
            L.e("AdsMOGO SDK", "Shlash send countBlk ration is null ");
            return;
        }

        L.i("AdsMOGO SDK", "Shlash send countBlk type:" + currentRation.type);
        try{
            // configCenter must be set. An exception here is logged and no thread starts.
            adsCount.setAid(splash.configCenter.getAppid());
            adsCount.setNid(currentRation.nid);
            adsCount.setType(""+currentRation.type);
            new Thread(new SplashCountBlkTask(this, context)).start();
        }catch(Exception e){
            L.e("AdsMOGO SDK", "Exception e:" + e.getMessage());
        }
    }

    public final void startRotate(){
        L.d_developer("AdsMOGO SDK", "core startRotate");
        try{

            // rotationMode makes the first pass call getNextRation(true). Exceptions from rotate
            // are only logged, with no listener call.
            rotate(rotationMode);
        }catch(Exception e){
            L.e("AdsMOGO SDK", "splash Core core err:"+e);
        }
    }

    // 进行exmet计费操作
    public final void countExmet(Context context, Ration currentRation){
        if(currentRation == null){
            L.e("AdsMOGO SDK", "Shlash send Exmet ration is null ");
            return;
        }

        L.i("AdsMOGO SDK", "Shlash send Exmet type:" + currentRation.type);
        try{
            // Same field setup as countBlk, but SplashCountExmetTask sends the count through
            // SplashCounter.
            adsCount.setAid(splash.configCenter.getAppid());
            adsCount.setNid(currentRation.nid);
            adsCount.setType(""+currentRation.type);
            new Thread(new SplashCountExmetTask(this, context)).start();
        }catch(Exception e){
            L.e("AdsMOGO SDK", "Exception e:" + e.getMessage());
        }
    }

    // 进行ckreq计费操作
    public final void countClickRequest(Ration currentRation, Context context){
        if(currentRation == null){
            L.e("AdsMOGO SDK", "Shlash send CountClick ration is null ");
            return;
        }

        try{
            adsCount.setAid(splash.configCenter.getAppid());
            adsCount.setNid(currentRation.nid);
            adsCount.setType(""+currentRation.type);
            // Only this count sets the action tag. It stays on the shared adsCount, so later blk,
            // exmet and exrequest clones carry the last click's tag.
            adsCount.setActionTag(currentRation.tag);
            new Thread(new SplashCountClickTask(this, context)).start();
        }catch(Exception e){
            L.e("AdsMOGO SDK", "Exception e:" + e.getMessage());
        }
    }

    public final void setListener(ListenSplashListener listener) {
        this.listener = listener;
    }

    public final ListenSplashListener getListener() {
        return listener;
    }

    // 处理点击请求(减轻主线程负担)
    public void countClick(Ration ration) {
        // Runs on every click: onSplashRealClickAd always fires, while onSplashClickAd and the
        // click request fire only for the first click since the last requestAdSuccess. ration must
        // be non-null, because its name is read.
        if(listener !=null){
            listener.onSplashRealClickAd(ration.name);
        }
        if (!clickCounted){ // 保证只点击一次
            clickCounted = true;
            if(listener !=null){
                listener.onSplashClickAd(ration.name);
            }
            if(splash != null){
                Context context = splash.getActivityReference().get();
                // The click request runs on its own thread; context is null if the activity was
                // collected.
                new Thread(new SplashClickTask(this, ration, context)).start();
            }
        }
    }

    @Override
    public void onSplashClickAd(String platName) {
        if(listener !=null){
            listener.onSplashClickAd(platName);
        }
    }

    /**
     * 切换广告平台,定时器
     */
    @Override
    public void requestAdFail(final ViewGroup viewGroup) {
        // The pending timer is cancelled before a new one is made, so at most one retry waits.
        // Delay 0 runs rotate(0) at once on the new Timer's thread.
        if(rotateTimer!= null)
            rotateTimer.cancel();
        rotateTimer = new Timer();
        rotateTimer.schedule(
                new SplashRotateTask(this,0),
                0
        );
    }

    @Override
    public void requestAdSuccess(ViewGroup viewGroup, int adType) {
        clickCounted = false;
        successKey = currentKey;
        // These are the same type codes for which SplashAdapterTask gives the adapter adsCount.
        // Here they notify the listener only, while any other type goes through onSplashSucceed,
        // which also sends the exmet count.
        if(9 == adType || 27 == adType || 45 == adType || 48 == adType || 54 == adType || adType == 2000)
        {
            L.e("AdsMOGO SDK","mogo");
            if(listener != null){
                listener.onSplashSucceed();
            }
        }
        else
            onSplashSucceed();
    }

    @Override
    public void requestAdSuccess(ViewGroup viewGroup, int i, int j, int k) {
    }


    @Override
    public void onSplashSucceed() {
        // successKey is null until the first requestAdSuccess; until then only the listener is
        // notified. The exmet count may receive a null context.
        if(successKey !=null){
            WeakReference<ListenAdapter> adapterRef = adapterMap.get(successKey);
            Context context = null;
            if(splash != null){
                context = splash.getActivityReference().get();
            }
            if(adapterRef != null && adapterRef.get() != null){
                countExmet(context, adapterRef.get().getRation());
            }
        }
        if(listener !=null){
            listener.onSplashSucceed();
        }
    }

    @Override
    public void playEnd() {
        // Normal end of the ad: it closes with no count.
        if(listener !=null){
            listener.onSplashClose();
        }
    }

    @Override
    public void onSplashError(String errorMessage) {
        if(listener !=null){
            listener.onSplashError(errorMessage);
        }
    }

    @Override
    public void onSplashClose() {
        if(listener !=null){
            listener.onSplashClose();
        }
    }

    @Override
    public void onSplashRealClickAd(String platName) {
        if(listener !=null){
            listener.onSplashRealClickAd(platName);
        }
    }

    @Override
    public void ErrorPlayEnd() {
        L.d("AdsMOGO SDK","ErrorPlayEnd");
        // A missing map entry or a collected adapter throws inside the try and is only logged, and
        // onSplashClose is still sent.
        try{
            if(splash != null){
                countBlk(splash.getActivityReference().get(), adapterMap.get(currentKey).get().getRation());
            }
        }catch(Exception e){
            L.d("AdsMOGO SDK","ErrorPlayEnd Exception :" + e.getMessage());
        }
        if(listener !=null){
            listener.onSplashClose();
        }
    }
}
