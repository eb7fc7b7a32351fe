/*
 * Listener for the rich-media web view that mostly logs its events. Only three of them act on the
 * adapter: success and failure become the interstitial request result, and a default close
 * dismisses the rich-media dialog.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.mriad.view.ListenRMWebView;
import com.brinotia.listen.util.L;

final class ItlRmViewListener implements ListenRMWebView.ListenRmViewListener {
    private ListenItlAdapter adapter;

    ItlRmViewListener(ListenItlAdapter listenItlAdapter) {
        adapter = listenItlAdapter;
    }

    /**
     * Requests from the rich-media view are only logged, not acted on.
     */
    @Override
    public void handleRequest(String s) {
        L.d("AdsMOGO SDK", "s2s Rm mogo handleRequest");
    }

    @Override
    public void onAdFailure() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onAdFailure");
        adapter.sendInterstitialRequestResult(false);
    }

    @Override
    public void onAdStart() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onAdStart");
    }

    @Override
    public void onAdStop() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onAdStop");
    }

    @Override
    public void onAdSucceed() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onAdSucceed");
        adapter.sendInterstitialRequestResult(true);
    }

    @Override
    public boolean onDefaultClose() {
        // The dialog is dismissed only if the adapter holds one; like every boolean callback here,
        // this returns false in every case.
        if (adapter.rmDialog != null) {
            adapter.rmDialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onExpand() {
        // onExpand, onExpandClose, onResize and onResizeClose only log and return false.
        L.d("AdsMOGO SDK", "s2s Rm mogo onExpand");
        return false;
    }

    @Override
    public boolean onExpandClose() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onExpandClose");
        return false;
    }

    @Override
    public boolean onResize() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onResize");
        return false;
    }

    @Override
    public boolean onResizeClose() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onResizeClose");
        return false;
    }
}
