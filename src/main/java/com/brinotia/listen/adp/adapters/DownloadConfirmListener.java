package com.brinotia.listen.adp.adapters;

import android.content.DialogInterface;

import com.brinotia.listen.ads.ListenBridgeWebView;
import com.brinotia.listen.util.ListenUtilTool;

import java.util.List;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    private ListenS2sAdapter adapter;
    private String link;
    private List<String> urlList;

    DownloadConfirmListener(ListenS2sAdapter adapter, String link, List<String> urlList) {
        this.adapter = adapter;
        this.link = link;
        this.urlList = urlList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ListenUtilTool.startUpdateService(adapter.adResponse.getPromptInstall(), link, adapter.adResponse.getTitle(),
                adapter.activity, adapter.adResponse.getPkg(), adapter.adResponse.getIurl(),
                adapter.adResponse.getRurl(), adapter.adResponse.getDurl(), urlList);
        if (adapter.adWebView instanceof ListenBridgeWebView) {
            ((ListenBridgeWebView) adapter.adWebView).jsBridge.notifyClickAction(2);
        }
        adapter.reportClick();
    }
}
