package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.mriad.view.ListenRMWebView;
import com.brinotia.listen.util.L;

/**
 * Rich-media events of the S2S banner: success and failure become the request result.
 */
final class RmWebViewListener implements ListenRMWebView.ListenRmViewListener {
    private ListenS2sAdapter adapter;

    RmWebViewListener(ListenS2sAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleRequest(String s) {
        L.d("AdsMOGO SDK", "s2s Rm handleRequest");
    }

    @Override
    public void onAdFailure() {
        adapter.notifyAdResult(false, null);
    }

    @Override
    public void onAdStart() {
    }

    @Override
    public void onAdStop() {
    }

    @Override
    public void onAdSucceed() {
        adapter.notifyAdResult(true, adapter.adWebView);
    }

    @Override
    public boolean onDefaultClose() {
        return false;
    }

    @Override
    public boolean onExpand() {
        return false;
    }

    @Override
    public boolean onExpandClose() {
        return false;
    }

    @Override
    public boolean onResize() {
        return false;
    }

    @Override
    public boolean onResizeClose() {
        return false;
    }
}
