package com.brinotia.listen.adp.adapters;

import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;

/**
 * Sends the first click of a two-click S2S banner, with the touch point, to the click host.
 */
final class ClickCountThread extends Thread {
    private ListenS2sAdapter adapter;
    private int clickX, clickY;

    ClickCountThread(ListenS2sAdapter adapter, int clickX, int clickY) {
        this.adapter = adapter;
        this.clickX = clickX;
        this.clickY = clickY;
    }

    @Override
    public void run() {
        String imei = GetUserInfo.getImei(adapter.activity);
        String anid = GetUserInfo.getAndroidId(adapter.activity);
        String mac = GetUserInfo.getIDByMAC(adapter.activity).replace(":", "");
        String uuid = GetUserInfo.getDeviceID(adapter.activity);
        String url = String.format(adapter.buildClickUrlTemplate(), 337, adapter.configCenter.getAppid(),
                adapter.getRation().type, adapter.adResponse.getAdid(), clickX + "," + clickY,
                imei, anid, mac, uuid, GetUserInfo.getUtdid(adapter.activity));
        L.i("AdsMOGO SDK", "tow Click url:" + url
                + ",StatusCode:" + (new ListenNetWorkHelper()).getStatusCodeByGetType(url));
    }
}
