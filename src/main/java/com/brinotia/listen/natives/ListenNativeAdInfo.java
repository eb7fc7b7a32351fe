/*
 * Ad handed to the app: a content map for display plus an adapter listener that receives view
 * attachment and clicks.
 */
package com.brinotia.listen.natives;

import android.view.ViewGroup;

import com.brinotia.listen.natives.adapters.ListenNativeAdapterListener;
import com.brinotia.listen.natives.util.L;

import java.util.HashMap;

public class ListenNativeAdInfo {
    private ListenNativeAdapterListener adapterListener;
    private HashMap<String, Object> content;

    /**
     * setListenNativeAdapterListener must be called before this method or clickAd, because
     * otherwise adapterListener is null and the call throws NullPointerException. A null group is
     * only logged and is not forwarded.
     */
    public void attachAdView(ViewGroup group) {
        if (group != null) {
            L.d("AdsMOGO SDK", "ListenNativeAdInfo attachAdView");
            this.adapterListener.onAttachAdView(group);
        } else {
            L.e("AdsMOGO SDK", "ListenNativeAdInfo attachAdView is null");
        }

    }

    public void clickAd() {
        this.adapterListener.onClickAd();
    }

    public HashMap<String, Object> getContent() {
        return this.content;
    }

    public void setContent(HashMap<String, Object> content) {
        this.content = content;
    }

    public void setListenNativeAdapterListener(ListenNativeAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }
}
