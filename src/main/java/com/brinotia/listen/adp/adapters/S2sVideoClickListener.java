/*
 * Video click callback that logs the clicked URL and passes it, with the adapter, to
 * ListenS2sVideoAdapter's static openClickLink.
 */
package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.itl.video.VideoClickListener;
import com.brinotia.listen.util.ListenLog;

final class S2sVideoClickListener implements VideoClickListener {
    private ListenS2sVideoAdapter adapter;

    S2sVideoClickListener(ListenS2sVideoAdapter a) {
        adapter = a;
    }

    @Override
    public void onClick(String url) {
        ListenLog.d("AdsMOGO SDK", "引导页被点击地址" + url);
        ListenS2sVideoAdapter.openClickLink(adapter, url);
    }

}
