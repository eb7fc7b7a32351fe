/*
 * Mutable record of one statistics report, holding ad identifiers, a report-kind selector, device
 * identifiers and third-party tracking URL lists. ListenInterstitialCountService reads it to build
 * and send a report URL. The Context constructor fills the device identifiers once. clone() gives
 * a copy whose fields can be changed for another event without touching this one.
 */
package com.brinotia.listen.itl;

import android.content.Context;

import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.GetUserInfo;

import java.util.LinkedHashMap;
import java.util.List;

public class ListenInterstitialCount {
    private String aid;
    private String cn;
    private String uuid;
    private int version;
    /**
     * Selects the report kind in ListenInterstitialCountService: 1 and 2 build /ins/req paths
     * ending in 0 and 1, 3 builds chnc, 4 imp and 5 clk. Any other value builds no URL, so nothing
     * is sent.
     */
    private int urlType;
    /**
     * LinkedHashMap keeps insertion order, so the comma-joined type list in request URLs follows
     * the order in which entries were put.
     */
    private LinkedHashMap<String, String> nidAndType;
    private int adtype;
    private String mac;
    private String imei;
    private String androidId;
    private String thirdDomain;

    private List<String> impList;
    private List<String> clickList;
    private Ration showRation;

    public ListenInterstitialCount() {
    }

    public ListenInterstitialCount(Context context) {
        uuid = GetUserInfo.getDeviceID(context);
        // Colons are stripped, so a MAC string like aa:bb:cc becomes aabbcc in the query string.
        mac = GetUserInfo.getIDByMAC(context).replace(":", "");
        imei = GetUserInfo.getImei(context);
        androidId = GetUserInfo.getAndroidId(context);
        version = 337;
        // The no-argument constructor leaves this map null, and joinNidAndTypes iterates it.
        // Request records therefore need this constructor or setNidAndType.
        nidAndType = new LinkedHashMap();
    }

    @Override
    public ListenInterstitialCount clone() {
        ListenInterstitialCount count = new ListenInterstitialCount();
        count.setAdtype(adtype);
        // The map is copied, so entries added to the clone leave the original unchanged. The
        // impression list, the click list and the Ration are shared by reference instead.
        count.setNidAndType(new LinkedHashMap<String, String>(nidAndType));
        count.setImpList(impList);
        count.setClickList(clickList);
        count.setAid(aid);
        count.setCn(cn);
        count.setUuid(uuid);
        count.setV(version);
        count.setUrlType(urlType);
        count.setMac(mac);
        count.setImei(imei);
        count.setAndroidId(androidId);
        count.setThirdDomain(thirdDomain);
        count.setShowRation(getShowRation());
        return count;
    }

    public int getAdtype() {
        return adtype;
    }

    public String getAid() {
        return aid;
    }

    public String getAndroidId() {
        return androidId;
    }

    public List<String> getClickList() {
        return clickList;
    }

    public String getCn() {
        return cn;
    }

    public String getImei() {
        return imei;
    }

    public List<String> getImpList() {
        return impList;
    }

    public String getMac() {
        return mac;
    }

    public LinkedHashMap<String, String> getNidAndType() {
        return nidAndType;
    }

    public Ration getShowRation() {
        return showRation;
    }

    public String getThirdDomain() {
        return thirdDomain;
    }

    public int getUrlType() {
        return urlType;
    }

    public String getUuid() {
        return uuid;
    }

    public int getV() {
        return version;
    }

    public void setAdtype(int i) {
        adtype = i;
    }

    public void setAid(String s) {
        aid = s;
    }

    public void setAndroidId(String s) {
        androidId = s;
    }

    public void setClickList(List<String> list) {
        clickList = list;
    }

    public void setCn(String s) {
        cn = s;
    }

    public void setImei(String s) {
        imei = s;
    }

    public void setImpList(List<String> list) {
        impList = list;
    }

    public void setMac(String s) {
        mac = s;
    }

    public void setNidAndType(LinkedHashMap<String, String> linkedhashmap) {
        nidAndType = linkedhashmap;
    }

    public void setShowRation(Ration ration) {
        showRation = ration;
    }

    public void setThirdDomain(String s) {
        thirdDomain = s;
    }

    public void setUrlType(int i) {
        urlType = i;
    }

    public void setUuid(String s) {
        uuid = s;
    }

    public void setV(int i) {
        version = i;
    }
}
