/*
 * Runs on the splash handler for one chosen ration. It builds an adapter from a clone of the
 * ration and finishes the adapter added last. It then registers the new adapter in the core's
 * adapterMap as currentKey, wires the core in as its listeners, and calls handle. After that it
 * sends an exrequest count on a new thread. If no adapter can be built, it calls requestAdFail so
 * the core tries again.
 */
package com.brinotia.listen.splash;

import android.content.Context;
import android.text.TextUtils;

import com.brinotia.listen.adapter2.ActivityLauncher;
import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.controller.count.AdsCount;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;

import java.lang.ref.WeakReference;

final class SplashAdapterTask implements Runnable {
    private ListenSplashCore core;
    private Ration ration;

    public SplashAdapterTask(ListenSplashCore core, Ration ration){
        super();
        this.core = core;
        this.ration = ration;
    }

    @Override
    public final void run() {
        L.d_developer("AdsMOGO SDK", "bulidAndRequestAdapter:  "
                + ration.name + "  " + ration.type);

        // Create adapter based on rations config data.
        ListenAdapter adapter = ActivityLauncher.createAdapter(core.splash, ration.clone(),false);
        if (adapter != null) {
            // Recreated when null because the exrequest count below writes into it.
            if(core.adsCount == null)
                core.adsCount = new AdsCount(core.splash.getActivityReference().get());
            // Only these type codes get the shared adsCount, the same list
            // ListenSplashCore.requestAdSuccess checks.
            if(9 == ration.type || 27 == ration.type
                    || 45 == ration.type || 48 == ration.type || 54 == ration.type || ration.type == 2000){
                adapter.setAdCount(core.adsCount);
            }
            L.d_developer("AdsMOGO SDK", String.format(
                    "request ad info: \nkey: %s\nnid: %s\ntype: %s\nname:%s",
                    ration.key, ration.nid, ration.type, ration.name));

            if(core.adapterMap != null && core.adapterMap.size() > 0){
                String tmpKey = null;
                // The loop leaves tmpKey at the last key in insertion order. That adapter, the one
                // added most recently, is finished before the new one becomes current.
                for(String adapterKey : core.adapterMap.keySet()){
                    tmpKey = adapterKey;
                }

                if(!TextUtils.isEmpty(tmpKey)){
                    ListenAdapter tmpAdapter = core.adapterMap.get(tmpKey).get();
                    if(tmpAdapter != null){
                        tmpAdapter.finish();
                    }
                }
            }
            // rotate, ErrorPlayEnd and onSplashSucceed look the adapter up again by this toString
            // key.
            core.currentKey = adapter.toString();
            WeakReference<ListenAdapter> adapterRef = new WeakReference<ListenAdapter>(adapter);
            core.adapterMap.put(core.currentKey, adapterRef);

            // The core is wired in before handle so that callbacks raised during the request reach
            // it.
            adapter.setListenCoreListener(core);
            adapter.setListenSplashListener(core);
            adapter.setListenSplashCore(core);

            adapter.handle();

            Context context = null;
            if(core.splash != null){
                context = core.splash.getActivityReference().get();
            }
            // 统计exrequest代码块
            if(ration == null){
                L.e("AdsMOGO SDK", "Shlash send Exrequest ration is null ");
            }else{
                L.i("AdsMOGO SDK", "Shlash send Exrequest type:" + ration.type);
                try{
                    // Fills the shared adsCount for this ration, and the task clones it on its own
                    // thread; any exception is logged and skips the count.
                    core.adsCount.setAid(core.splash.configCenter.getAppid());
                    core.adsCount.setNid(ration.nid);
                    core.adsCount.setType(""+ration.type);
                    new Thread(new SplashCountExrequestTask(core, context)).start();
                }catch(Exception e){
                    L.e("AdsMOGO SDK", "Exception e:" + e.getMessage());
                }
            }
        } else {
            L.d_developer("AdsMOGO SDK", "Request Adapter is null");
            core.requestAdFail(null);
        }
    }
}
