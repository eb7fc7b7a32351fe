/*
 * Runs a waterfall of third-party SDK interstitials for the server-to-server adapter and reports
 * their events. loadNextAdapter takes the next ration from a copied list, maps its type, builds an
 * adapter wired to this core and posts cleanup of the previous one. A failure moves on to the next
 * ration; an empty list falls back to the adapter's own API ad. The nid-and-type map in adConfig
 * turns mapped types back into original ids for the tracking URLs.
 */
package com.brinotia.listen.adp.adapters;

import android.os.Handler;
import android.view.ViewGroup;

import com.brinotia.listen.adapter2.ActivityLauncher;
import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.itl.ListenInterstitial;
import com.brinotia.listen.itl.ListenInterstitialCore;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * S2S Interstitial Listener
 *
 */
public final class S2sInterstitialCore extends ListenInterstitialCore {

    /**
     * The owning interstitial adapter; request results and show, click and close events are sent
     * to it.
     */
    final ListenItlAdapter adapter;

    /**
     * A copy of the list given to the constructor, consumed from the front at one ration per
     * attempt.
     */
    private ArrayList<Ration> pendingRations;
    /**
     * Ad id put into tracking URLs when the caller passes none.
     */
    private String defaultAdId = "0";
    /**
     * The ration type at construction, restored by onInterstitialEnd before falling back to the
     * API ad.
     */
    private int originalType;
    /**
     * Set by the first non-composite impression report; after that no impression URLs are sent
     * again, composite ones included.
     */
    private boolean impressionReported;
    /**
     * Set by the first click report; later clicks send no tracking URLs.
     */
    private boolean clickReported;
    public boolean requestSucceed;
    public boolean interstitialEnded;

    public S2sInterstitialCore(ListenItlAdapter itlAdapter, ListenInterstitial interstitial, ArrayList list) {
        super(interstitial);
        adapter = itlAdapter;
        // Cloning keeps the caller's list intact as rations are removed. The Ration objects are
        // shared, though, and their type is rewritten in loadNextAdapter.
        pendingRations = (ArrayList<Ration>) list.clone();
        originalType = itlAdapter.getRation().type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void requestAdSuccess(ViewGroup vg, int type) {
        L.i("AdsMOGO SDK", "s2s Interstitial sdk requestAdSuccess type:" + type);

        requestSucceed = true;
        // The SDK reports its mapped type, and the map from loadNextAdapter turns it back into the
        // original nid, e.g. 31 gives "2031", which becomes the ration's type. The type must have
        // been registered there, or the lookup yields null and parsing throws.
        adapter.getRation().type = Integer.parseInt((String) adConfig.getNidAndType().get(type + ""));
        adapter.sendInterstitialRequestResult(true);
    }

    @Override
    public void requestAdSuccess(ViewGroup vg, int p0, int p1, int p2) {
    }

    @Override
    public void requestAdFail(ViewGroup vg) {
        // Clears the success flag and tries the next ration. It is also called with null when no
        // adapter can be built for a ration.
        requestSucceed = false;
        loadNextAdapter();
    }

    public void loadNextAdapter() {
        if (pendingRations != null && pendingRations.size() > 0) {
            // release the previous adapter
            if (adapter.configInterface != null) {
                WeakReference<ListenAdapter> adContainerWeak = adapterRefs.remove(currentAdapterKey);
                Handler handler = adapter.configInterface.getHandler();
                if (handler != null) {
                    S2sCacheCleaner s2sClearCacheTask = new S2sCacheCleaner(this, adContainerWeak);
                    handler.post(s2sClearCacheTask);
                }
            }

            Ration ration = pendingRations.remove(0);
            L.i("AdsMOGO SDK", "S2sSDKAdapterCore bulidAndRequestAdapter");
            int nid = ration.type;
            // Maps the ration type, e.g. 2031 becomes 31 and 1231 becomes 31. Types up to 1200,
            // and exactly 2000, stay unchanged.
            if (nid > 2000) {
                ration.type = nid - 2000;
            } else if (nid > 1200 && ration.type < 2000) {
                ration.type = nid - 1200;
            }

            ListenAdapter adapter2 = ActivityLauncher.createAdapter(adapter.configInterface, ration, false);
            if (adapter2 != null) {
                L.i("AdsMOGO SDK", String.format("s2s request interstitial sdkad info: \nkey: %s\ntype: %s", ration.key, ration.type));
                // Records mapped type to original nid, e.g. "31" to "2031". A later ration with
                // the same mapped type overwrites the entry.
                adConfig.getNidAndType().put(ration.type + "", nid + "");
                // The adapter's toString() becomes currentAdapterKey. showInterstitialAd and
                // reportAdLoaded look the adapter up under this key.
                currentAdapterKey = adapter2.toString();
                WeakReference<ListenAdapter> adapterTweak = new WeakReference(adapter2);
                adapterRefs.put(currentAdapterKey, adapterTweak);
                // This core is registered as every listener, so all of the SDK adapter's events
                // come back here; handle() then starts its request.
                adapter2.setListenCoreListener(this);
                adapter2.setListenInterstitialShowListener(this);
                adapter2.setListenCorePlayEndListener(this);
                adapter2.setListenInterstitialCloseedListener(this);
                adapter2.setListenVideoReward(this);
                adapter2.setListenInterstitialCore(this);
                adapter2.handle();
            } else {
                // A ration that no adapter can be built for counts as a failed request, which
                // moves straight on to the next ration.
                requestAdFail(null);
            }
            return;
        } else {
            requestSucceed = false;
            // With no rations left, the request is marked failed and the adapter's own API ad is
            // shown instead.
            adapter.showS2sApiAd();
        }
    }

    @Override
    public void countShow(Ration ration) {
        if (ration != null) {
            // Reports a non-composite impression (succeed value 2) with the original nid for the
            // ration's mapped type. The adapter is told of the show even when the ration is null.
            reportImpression(false, (String) adConfig.getNidAndType().get(ration.type + ""), defaultAdId);
        }
        adapter.sendInterstitialShowSucceed();
    }

    @Override
    public void onInterstitialShowed() {

    }

    @Override
    public void onInterstitialEnd() {
        interstitialEnded = true;
        // Restores the type that requestAdSuccess replaced, before falling back to the API ad.
        // showInterstitialAd also ends up here when it finds no current adapter or catches an
        // exception.
        adapter.getRation().type = originalType;
        adapter.showS2sApiAd();
    }

    @Override
    public void playEnd() {

    }

    @Override
    public void ErrorPlayEnd() {

    }

    @Override
    public void onAdPrice(String str, double fill) {
    }

    @Override
    public void onInterstitialAutomaticClosingCloseed() {
        // An automatic close is reported with true; a close from onInterstitialCloseed is reported
        // with false.
        adapter.sendInterstitialCloseed(true);
    }

    @Override
    public void onInterstitialCloseed() {
        adapter.sendInterstitialCloseed(false);
    }

    @Override
    public void showInterstitialAd(final boolean p0) {
        try {
            //判断 adapter 为空及 SDK自己的上报
            WeakReference<ListenAdapter> curReq = adapterRefs.get(currentAdapterKey);
            if (null != curReq) {
                L.d("AdsMOGO SDK", "showInterstitialAD curReqWeak not is null");
                ListenAdapter curAdapter = curReq.get();
                if (null != curAdapter) {
                    // For an adapter without load support, the composite impression (succeed value
                    // 0) is sent now, at show time, because reportAdLoaded returns early for such
                    // adapters.
                    if (!curAdapter.isSupportLoad()) {
                        String nids = buildNidString();
                        if (nids != null) {
                            reportImpression(true, nids, defaultAdId);
                        }
                    }
                    // The show itself runs on the interstitial's handler through ShowAdRunnable.
                    interstitial.handler.post(new ShowAdRunnable(this, curAdapter));

                } else {
                    L.i("AdsMOGO SDK", "showInterstitialAD curReqAdapter is null");
                    onInterstitialEnd();
                }
            } else {
                L.i("AdsMOGO SDK", "showInterstitialAD curReqWeak is null");
                onInterstitialEnd();
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "showInterstitialAD e:" + e.getMessage());
            onInterstitialEnd();
        }
    }

    @Override
    public void countClick(Ration ration) {
        if (ration != null) {
            // Click tracking uses the original nid for the ration's mapped type. The adapter's
            // click count is sent even when the ration is null.
            reportClick(defaultAdId, (String) adConfig.getNidAndType().get(ration.type + ""));
        }
        adapter.sendInterstitialClickCount();
    }

    private String buildNidString() {
        // Joins every original nid in the map with underscores; for example, "2031" and "1245"
        // give "2031_1245", in HashMap iteration order. It returns null when there is no config,
        // the map is empty or adInfo is null, and also when an exception is caught.
        try {
            if (adConfig != null) {
                String nids = null;
                HashMap<String, String> nidAndTypeMap = adConfig.getNidAndType();
                StringBuffer nidBuffer = new StringBuffer();
                if (null != nidAndTypeMap) {
                    Iterator<String> it = nidAndTypeMap.keySet().iterator();
                    while (it.hasNext()) {
                        String nid = (String) nidAndTypeMap.get(it.next());
                        nidBuffer.append(nid + "_");
                    }
                }
                if (adapter.adInfo != null && nidBuffer.length() > 1) {
                    nids = nidBuffer.substring(0, nidBuffer.length() - 1);
                }
                return nids;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 记录 sdk 的展示
    public void reportImpression(boolean isComp, String nids, String adid) {
        // A null ad id falls back to defaultAdId.
        if (adid == null) {
            adid = defaultAdId;
        }
        if (adapter.adInfo != null && adapter.adInfo.getSdk_imp_url() != null) {
            // The succeed value is 0 for a composite report and 2 otherwise.
            int succeedNo = 2;
            if (isComp) {
                succeedNo = 0;
            }
            if (!impressionReported) {
                // Fills [m_sdkver], [m_adid], [m_nwid] and [m_succeed] in each impression URL and
                // sends each one from a new thread.
                for (int i = 0; i < adapter.adInfo.getSdk_imp_url().size(); i++) {
                    String sdkRequrl = (String) adapter.adInfo.getSdk_imp_url().get(i);
                    sdkRequrl = sdkRequrl.replace("[m_sdkver]", "337");
                    sdkRequrl = sdkRequrl.replace("[m_adid]", adid);
                    sdkRequrl = sdkRequrl.replace("[m_nwid]", nids);
                    sdkRequrl = sdkRequrl.replace("[m_succeed]", succeedNo + "");
                    Thread adReqThread = new Thread(new S2sRequestTask(this, sdkRequrl));
                    adReqThread.start();
                }
                // Composite reports may repeat until the first non-composite one, which blocks all
                // later impression reports.
                if (!isComp) {
                    impressionReported = true;
                }
            }
        }
    }

    // 上报 sdk 的点击
    public void reportClick(String adid, String nids) {
        if (adid == null) {
            adid = defaultAdId;
        }
        if (adapter.adInfo != null && adapter.adInfo.getSdk_clk_url() != null) {
            // Only the first click sends tracking URLs, each from its own thread through
            // S2sClickTask; click URLs carry no [m_succeed].
            if (!clickReported) {
                for (int i = 0; i < adapter.adInfo.getSdk_clk_url().size(); i++) {
                    String sdkRequrl = (String) adapter.adInfo.getSdk_clk_url().get(i);
                    sdkRequrl = sdkRequrl.replace("[m_sdkver]", "337");
                    sdkRequrl = sdkRequrl.replace("[m_adid]", adid);
                    sdkRequrl = sdkRequrl.replace("[m_nwid]", nids);
                    Thread adReqThread = new Thread(new S2sClickTask(this, sdkRequrl));
                    adReqThread.start();
                }
                clickReported = true;
            }
        }
    }

    // 上报 自己的sdk请求成功
    public void reportAdLoaded() {
        try {
            // Sends the composite impression at load time, unless the current adapter exists and
            // lacks load support; in that case showInterstitialAd sends it. A missing reference or
            // a collected adapter still reports here.
            WeakReference<ListenAdapter> curReq = adapterRefs.get(currentAdapterKey);
            if (null != curReq) {
                L.d("AdsMOGO SDK", "requestAdSuccess curReqWeak not is null");
                final ListenAdapter curAdapter = curReq.get();
                if (null != curAdapter) {
                    if (!curAdapter.isSupportLoad()) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String nids = buildNidString();
        if (nids != null) {
            reportImpression(true, nids, defaultAdId); // 上报自己的sdk加载成功
        }
    }

}
