/*
 * Inlines an ad image into the ad HTML, then reports the request result. The image at imageUrl is
 * loaded and Base64-encoded, and every occurrence of the URL in the HTML is replaced with a JPEG
 * data URI.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.encryption.EtmobBase64;
import com.brinotia.listen.util.L;

final class ItlImageEncodeTask implements Runnable {
    private ListenItlAdapter adapter;
    private String imageUrl;

    ItlImageEncodeTask(ListenItlAdapter listenItlAdapter, String s) {
        adapter = listenItlAdapter;
        imageUrl = s;
    }

    @Override
    public final void run() {
        // A null URL skips the image work and reports success straight away.
        if (imageUrl != null) {
            byte[] bytes = ListenItlAdapter.loadImage(adapter, imageUrl);
            if (bytes != null) {
                try {
                    String base64 = EtmobBase64.encodeToString(bytes, 0);
                    adapter.adInfo.setAd_html(adapter.adInfo.getAd_html().replace(imageUrl, "data:image/jpeg;base64," + base64));
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", e.getMessage());
                    // A failed load or encode reports failure and returns, so success is reported
                    // only after the HTML has been rewritten.
                    adapter.sendInterstitialRequestResult(false);
                    return;
                }
            } else {
                adapter.sendInterstitialRequestResult(false);
                return;
            }
        }
        adapter.sendInterstitialRequestResult(true);
        L.i("AdsMOGO SDK", "real_ad_url" + imageUrl);
    }

}
