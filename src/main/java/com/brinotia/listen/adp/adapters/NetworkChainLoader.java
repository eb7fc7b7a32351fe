package com.brinotia.listen.adp.adapters;

import android.view.ViewGroup;

import com.brinotia.listen.adapter2.ActivityLauncher;
import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.ads.ListenLayout;
import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.controller.count.AdsCount;
import com.brinotia.listen.controller.listener.ListenCoreListener;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;

import java.util.ArrayList;

/**
 * Banner twin of S2sInterstitialCore: loads the networks an S2S banner answer lists, one at a
 * time, for ListenS2sAdapter. A network that loads is shown in its place; one that fails moves
 * the adapter on to the next, and the S2S ad itself once none is left.
 */
final class NetworkChainLoader implements ListenCoreListener {
    private ListenS2sAdapter adapter;
    private ListenLayout layout;
    private AdsCount adsCount;
    private ListenAdapter runningAdapter;
    private ListenAdapter loadedAdapter;
    private boolean clickReported;

    NetworkChainLoader(ListenS2sAdapter adapter, ListenLayout layout) {
        this.adapter = adapter;
        this.layout = layout;
        adsCount = new AdsCount(adapter.activity);
    }

    void loadRation(Ration ration) {
        int nid = ration.type;
        if (nid > 2000) {
            ration.type = nid - 2000;
        } else if (nid > 1200 && nid < 2000) {
            ration.type = nid - 1200;
        }
        ListenAdapter next = ActivityLauncher.createAdapter(layout, ration, false);
        if (next == null) {
            requestAdFail(null);
            return;
        }
        adsCount.getNidAndType().put(ration.type + "", nid + "");
        runningAdapter = next;
        next.setListenCoreListener(this);
        next.setAdCount(adsCount);
        if (adapter.adsMogoCoreReference != null && adapter.adsMogoCoreReference.get() != null) {
            next.setListenCore(adapter.adsMogoCoreReference.get());
        }
        next.handle();
    }

    AdsCount getAdsCount() {
        return adsCount;
    }

    ListenAdapter getLoadedAdapter() {
        return loadedAdapter;
    }

    ListenAdapter getRunningAdapter() {
        return runningAdapter;
    }

    void countClick(Ration ration) {
        sendClick("0", adsCount.getNidAndType().get(ration.type + ""));
    }

    // sends the answer's SDK click urls once
    void sendClick(String adid, String nids) {
        ArrayList<String> urls = adapter.adResponse == null ? null : adapter.adResponse.getSdk_clk_url();
        if (urls == null || clickReported) {
            return;
        }
        clickReported = true;
        for (String url : urls) {
            send(url.replace("[m_sdkver]", "337").replace("[m_adid]", "" + adid).replace("[m_nwid]", "" + nids));
        }
    }

    // sends the answer's SDK impression urls: [m_succeed] 2 for a shown ad, 0 otherwise
    void reportResult(String adid, String nids, boolean succeed) {
        ArrayList<String> urls = adapter.adResponse == null ? null : adapter.adResponse.getSdk_imp_url();
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            send(url.replace("[m_sdkver]", "337").replace("[m_adid]", "" + adid).replace("[m_nwid]", nids)
                    .replace("[m_succeed]", succeed ? "2" : "0"));
        }
    }

    private void send(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                L.i("AdsMOGO SDK", "s2s SDK url:" + url + " ,finish code:" + new ListenNetWorkHelper().getStatusCodeByGetType(url));
            }
        }).start();
    }

    @Override
    public void requestAdFail(ViewGroup viewGroup) {
        runningAdapter = null;
        adapter.loadNextNetwork();
    }

    @Override
    public void requestAdSuccess(ViewGroup viewGroup, int adType) {
        loadedAdapter = runningAdapter;
        adapter.notifyAdResultWithCc(true, viewGroup, true);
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
}
