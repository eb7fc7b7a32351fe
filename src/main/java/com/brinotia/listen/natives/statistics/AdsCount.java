package com.brinotia.listen.natives.statistics;

import java.util.List;

public class AdsCount {
    private String appid;
    private String adsize;
    private String adid;
    private String nid;
    private String thirdDomain;
    private String name;
    private int type;
    private int nwid;
    private int adn;
    private int adr;
    private List<String> ads;
    private List<String> impList;
    private List<String> clickList;

    public String getAdid() {
        return this.adid;
    }

    public int getAdn() {
        return this.adn;
    }

    public int getAdr() {
        return this.adr;
    }

    public List<String> getAds() {
        return this.ads;
    }

    public String getAdsize() {
        return this.adsize;
    }

    public String getAppid() {
        return this.appid;
    }

    public List<String> getClickList() {
        return this.clickList;
    }

    public List<String> getImpList() {
        return this.impList;
    }

    public String getName() {
        return this.name;
    }

    public String getNid() {
        return this.nid;
    }

    public int getNwid() {
        return this.nwid;
    }

    public String getThirdDomain() {
        return this.thirdDomain;
    }

    public int getType() {
        return this.type;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setAdn(int adn) {
        this.adn = adn;
    }

    public void setAdr(int adr) {
        this.adr = adr;
    }

    public void setAds(List<String> ads) {
        this.ads = ads;
    }

    public void setAdsize(String adsize) {
        this.adsize = adsize;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setClickList(List<String> clickList) {
        this.clickList = clickList;
    }

    public void setImpList(List<String> impList) {
        this.impList = impList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setNwid(int nwid) {
        this.nwid = nwid;
    }

    public void setThirdDomain(String thirdDomain) {
        this.thirdDomain = thirdDomain;
    }

    public void setType(int type) {
        this.type = type;
    }
}
