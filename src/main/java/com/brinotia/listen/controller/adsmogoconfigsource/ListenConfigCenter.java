/*
 * Mutable per-placement holder for ad request settings and for the config data returned by getinfo
 * or read from a local file, shared by the config sources through the interface's
 * getListenConfigCenter. Its two static Hashtables are process-wide config caches; the offline
 * source keys configCache as appid + ad type + country. Apart from setAppid, which normalises the
 * id, the instance members are plain getters and setters. The constructor creates the
 * ListenConfigDataList that the refresh code reads for the config count and the current config.
 */
package com.brinotia.listen.controller.adsmogoconfigsource;

import android.location.Location;
import android.view.ViewGroup;

import com.brinotia.listen.model.ListenConfigDataList;
import com.brinotia.listen.util.ListenType;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

//通过getinfo返回的或者本地文件读取的config数据的容器类
public class ListenConfigCenter {
  //缓存config中的内容
  public static Hashtable<String, ListenConfigData> configCache = new Hashtable<String, ListenConfigData>();
  //缓存splash开屏广告的内容
  public static Hashtable<String, ListenConfigData> splashConfigCache = new Hashtable<String, ListenConfigData>();
  private ViewGroup customView;
  private ViewGroup view;
  private ListenType listenType;
  private String appid;
  private int width;
  private int height;
  //请求广告的位置信息
  private Location mogoLocation;
  //请求广告的类型
  private int adType;
  /**
   * Compared with cn, ignoring case, by the offline source to choose the Chinese or English
   * section; it is also part of the request URL and the cache keys.
   */
  private String countryCode;
  private boolean showMask = true;
  //是否是快速响应GetInfo的广告模式 
  private boolean expressMode;
  //没个applicationID一次请求广告返回的个数
  private int adps = 1;
  //是否是手动刷新广告
  private boolean manualRefresh;
  //消除ad_defined类型广告刷新
  private boolean rotateDefinedAd = false;

  private String latitudeAndlongitude;

  private String cityName;

  /**
   * Starts false and changes only through setSendDataed.
   */
  private boolean sendDataed = false;

  private int adSize;

  private int pngSize;

  private boolean jsCount = false;
  
  /**
   * Starts as an empty list. ConfigRefreshRunnable replaces it with downloaded script texts, or
   * with an empty list when any script is missing.
   */
  private List<String> mogoJs = new ArrayList<String>();
  
  public int getAdSize() {
    return adSize;
  }

  /**
   * Values 32 (splash, in the refresh code), 128, 2 and 16 change behaviour in the sources and the
   * refresh runnable.
   */
  public int getAdType() {
    return adType;
  }

  public int getAdps() {
    return adps;
  }

  public String getAppid() {
    return appid;
  }

  public String getCityName() {
    return cityName;
  }

  public String getCountryCode() {
    return countryCode;
  }

  public ViewGroup getCustomView() {
    return this.customView;
  }

  /**
   * 获取广告展示的高度
   * @return 广告展示的高度
   */
  public int getHeight() {
    return height;
  }

    public boolean getIsJsCount() {
        return jsCount;
        
    }

  /**
   * 获取当前的经纬度
   * @return 当前的经纬度信息
   */
  public String getLatitudeAndlongitude() {
    return latitudeAndlongitude;
  }

  /**
   * 获取配饰的枚举 
   * @return 配饰的枚举
   */
  public ListenType getListenType() {
    return listenType;
  }

  public Location getMogoLocation() {
    return mogoLocation;
  }
  
  /**
   * Returns the stored list itself, so changes to it are seen by every reader.
   */
  public List<String> getMogo_js() {
      return mogoJs;
  }

  public int getPngSize() {
    return pngSize;
  }

  public ViewGroup getView() {
    return this.view;
  }

  /**
   * 获取广告展示的宽度
   * @return 广告展示的宽度
   */
  public int getWidth() {
    return width;
  }

  /**
   * 是否开启快速获取广告模式
   * @return 是否开启快速获取广告模式
   */
  public boolean isExpressMode() {
    return expressMode;
  }

  public boolean isManualRefresh() {
    return manualRefresh;
  }

  public boolean isRotate_DEFINED_AD() {
    return rotateDefinedAd;
  }


  public boolean isSendDataed() {
    return sendDataed;
  }

  //是否显示广告上面遮挡的内容
  public boolean isShowMask() {
    return showMask;
  }

  public void setAdSize(int adSize) {
    this.adSize = adSize;
  }

  public void setAdType(int adType) {
    this.adType = adType;
  }

  public void setAdps(int adps) {
    this.adps = adps;
  }

  /**
   * Lower-cases and trims, so " AbC " becomes "abc". The normalised id goes into request URLs,
   * cache keys and the asset name appid.config, so that asset must be named in lower case. Null is
   * stored as null.
   */
  public void setAppid(String appid) {
    if (appid != null) {
      this.appid = appid.toLowerCase().trim();
    } else {
      this.appid = appid;
    }
  }

  public void setCityName(String cityName) {
    this.cityName = cityName;
  }

  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  public void setCustomView(ViewGroup customView) {
    this.customView = customView;
  }

  /**
   * 设置是否开启快速获取广告模式
   * @param expressMode 是否开启快速获取广告模式
   */
  public void setExpressMode(boolean expressMode) {
    this.expressMode = expressMode;
  }

  public void setHeight(int height) {
    this.height = height;
  }

    public void setIsJsCount(boolean isJsCount) {
        this.jsCount = isJsCount;
    }

  public void setLatitudeAndlongitude(String latitudeAndlongitude) {
    this.latitudeAndlongitude = latitudeAndlongitude;
  }

  public void setListenType(ListenType listenType) {
    this.listenType = listenType;
  }

  public void setManualRefresh(boolean manualRefresh) {
    this.manualRefresh = manualRefresh;
  }

  public void setMogoLocation(Location mogoLocation) {
    this.mogoLocation = mogoLocation;
  }

  /**
   * Stores the given reference, so a caller that keeps the list can still change what the center
   * sees.
   */
  public void setMogo_js(List<String> mogoJs) {
      this.mogoJs = mogoJs;
  }

  public void setPngSize(int pngSize) {
    this.pngSize = pngSize;
  }

  public void setRotate_DEFINED_AD(boolean rotateDefinedAd) {
    this.rotateDefinedAd = rotateDefinedAd;
  }

  public void setSendDataed(boolean sendDataed) {
    this.sendDataed = sendDataed;
  }

  //设置是否显示广告上面遮挡的内容
  public void setShowMask(boolean isShowMask) {
    showMask = isShowMask;
  }

  public void setView(ViewGroup view) {
    this.view = view;
  }

  public void setWidth(int width) {
    this.width = width;
  }
  
  /**
   * The data list exists from construction, so the refresh code can read its count before any
   * source has added a config.
   */
  public ListenConfigCenter(){
      this.adsMogoConfigDataList = new ListenConfigDataList();
  }

  /**
   * Sources add configs here, and the refresh code reads the count and the current config from it
   * to decide on success.
   */
  public ListenConfigDataList adsMogoConfigDataList;

  }
