/*
 * Serializable holder for one server-to-server ad: links, HTML, tracking URL lists, display text,
 * video settings, app details and a list of Ration entries. Nearly every field is private behind a
 * getter and setter that store and return values as given, with no checks and no copying.
 * promptInstall and appImage are public as well as having accessors, so direct writes and setter
 * calls change the same field. List fields start null rather than empty.
 */
package com.brinotia.listen.model.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class S2sAdEntity
  implements Serializable
{
  /**
   * No constructor is declared, so strings start null and numbers start 0 unless a default is
   * given below.
   */
  private String ad_url;
  private String ad_html;
  private String ssid;
  private String adid;
  /**
   * These four tracking lists and networks start null, not empty, so callers must check before
   * iterating.
   */
  private ArrayList<String> imp_url = null;
  private ArrayList<String> clk_url = null;
  private ArrayList<String> sdk_imp_url = null;
  private ArrayList<String> sdk_clk_url = null;
  private ArrayList<String> mogo_adjs_url = null;
  /**
   * Entries are Ration objects; sorting the list from getNetworks with Collections.sort uses
   * Ration.compareTo and reorders this stored list, lowest priority value first.
   */
  private ArrayList<Ration> networks = null;
  private String title;
  private String imgUrl;
  private int status;
  private String desc;
  private String link;
  private int type;
  private String rurl;
  private String durl;
  private String clktype;
  private String pkg;
  private String app_desc;
  private String adt;
  private String confirm;
  private String cancel;
  private int rm;
  private String rmHtml;
  private int ach;
  private String ade;
  private String wh;
  /**
   * The flag and the string share a base name; their setters are two overloads of setCc, chosen by
   * argument type.
   */
  private boolean isCc = false;
  private String cc;
  private String dr;
  private String sid;
  private int adSize;
  private int videoType = 0;

  private String videoUrl;
  private int videoClosable = 0;

  private String videoExt;

  private String videoClkUrl;

  /**
   * Public, yet also reached through getPromptInstall and setPromptInstall; both routes use this
   * one field.
   */
  public int promptInstall = 0;

  private String logo_h;

  private String logo_l;

  private String iurl;

  private String bootHtmlUrl;

  private String adBootHtml;

  private String pn;

  private String clk;

  /**
   * Kept as the string "0" by default, while la_type and la_type2 are ints starting at 0.
   */
  private String lat = "0";

  private int la_type = 0;

  private int la_type2 = 0;

  private String appIcon;

  /**
   * Public and null until assigned, either directly or through setAppImage.
   */
  public List<String> appImage;

  private boolean downloadExtension = false;
  /**
   * Starts at 0.0 until setReward runs.
   */
  private double reward = 0.0D;

  /**
   * Static method returning the constant 1L; Java serialization reads only a field named
   * serialVersionUID, not this method.
   */
  public static long getSerialversionuid() {
    return 1L;
  }

  public String getAd_url() {
    return this.ad_url;
  }

  public void setAd_url(String ad_url) {
    this.ad_url = ad_url;
  }

  public String getAd_html() {
    return this.ad_html;
  }

  public void setAd_html(String ad_html) {
    this.ad_html = ad_html;
  }

  public String getSsid() {
    return this.ssid;
  }

  public void setSsid(String ssid) {
    this.ssid = ssid;
  }

  public String getAdid() {
    return this.adid;
  }

  public void setAdid(String adid) {
    this.adid = adid;
  }

  /**
   * Returns the stored list itself, so items a caller adds appear in this entity; null before
   * setImp_url runs.
   */
  public ArrayList<String> getImp_url() {
    return this.imp_url;
  }

  public void setImp_url(ArrayList<String> imp_url) {
    this.imp_url = imp_url;
  }

  public ArrayList<String> getClk_url() {
    return this.clk_url;
  }

  public void setClk_url(ArrayList<String> clk_url) {
    this.clk_url = clk_url;
  }

  public ArrayList<String> getSdk_imp_url() {
    return this.sdk_imp_url;
  }

  public void setSdk_imp_url(ArrayList<String> sdk_imp_url) {
    this.sdk_imp_url = sdk_imp_url;
  }

  public ArrayList<String> getSdk_clk_url() {
    return this.sdk_clk_url;
  }

  public void setSdk_clk_url(ArrayList<String> sdk_clk_url) {
    this.sdk_clk_url = sdk_clk_url;
  }

  public ArrayList<String> getMogo_adjs_url()
  {
    return this.mogo_adjs_url;
  }

  public void setMogo_adjs_url(ArrayList<String> mogo_adjs_url) {
    this.mogo_adjs_url = mogo_adjs_url;
  }

  /**
   * Null until setNetworks runs; otherwise the same list object that was passed in.
   */
  public ArrayList<Ration> getNetworks() {
    return this.networks;
  }

  public void setNetworks(ArrayList<Ration> networks) {
    this.networks = networks;
  }

  public String getTitle() {
    return this.title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getImgUrl() {
    return this.imgUrl;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  public int getStatus() {
    return this.status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getDesc() {
    return this.desc;
  }

  /**
   * The parameter is named description but is stored in desc, which getDesc returns.
   */
  public void setDesc(String description) {
    this.desc = description;
  }

  public String getLink() {
    return this.link;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public int getType() {
    return this.type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getRurl() {
    return this.rurl;
  }

  public void setRurl(String rurl) {
    this.rurl = rurl;
  }

  public String getDurl() {
    return this.durl;
  }

  public void setDurl(String durl) {
    this.durl = durl;
  }

  public String getClktype() {
    return this.clktype;
  }

  public void setClktype(String clktype) {
    this.clktype = clktype;
  }

  public String getPkg() {
    return this.pkg;
  }

  public void setPkg(String pkg) {
    this.pkg = pkg;
  }

  public String getApp_desc() {
    return this.app_desc;
  }

  public void setApp_desc(String app_desc) {
    this.app_desc = app_desc;
  }

  public String getAdt() {
    return this.adt;
  }

  public void setAdt(String adt) {
    this.adt = adt;
  }

  public String getConfirm() {
    return this.confirm;
  }

  public void setConfirm(String confirm) {
    this.confirm = confirm;
  }

  public String getCancel() {
    return this.cancel;
  }

  public void setCancel(String cancel) {
    this.cancel = cancel;
  }

  public int getRm() {
    return this.rm;
  }

  public void setRm(int rm) {
    this.rm = rm;
  }

  public String getRmHtml() {
    return this.rmHtml;
  }

  public void setRmHtml(String rmHtml) {
    this.rmHtml = rmHtml;
  }

  public int getAch() {
    return this.ach;
  }

  public void setAch(int ach) {
    this.ach = ach;
  }

  public String getAde() {
    return this.ade;
  }

  public void setAde(String ade) {
    this.ade = ade;
  }

  public String getWh() {
    return this.wh;
  }

  public void setWh(String wh) {
    this.wh = wh;
  }

  /**
   * Boolean getter for the isCc flag; getCc returns the separate cc string.
   */
  public boolean isCc() {
    return this.isCc;
  }

  /**
   * Boolean overload: setCc(true) sets the flag and leaves the cc string unchanged.
   */
  public void setCc(boolean isCc) {
    this.isCc = isCc;
  }

  public String getCc() {
    return this.cc;
  }

  /**
   * String overload: setCc(null) resolves here, since null cannot convert to the primitive boolean
   * of the other overload.
   */
  public void setCc(String cc) {
    this.cc = cc;
  }

  public String getDr() {
    return this.dr;
  }

  public void setDr(String dr) {
    this.dr = dr;
  }

  public String getSid() {
    return this.sid;
  }

  public void setSid(String sid) {
    this.sid = sid;
  }

  public int getAdSize() {
    return this.adSize;
  }

  public void setAdSize(int adSize) {
    this.adSize = adSize;
  }

  public int getVideoType() {
    return this.videoType;
  }

  public void setVideoType(int videoType) {
    this.videoType = videoType;
  }

  public String getVideoUrl() {
    return this.videoUrl;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

  public int getVideoClosable() {
    return this.videoClosable;
  }

  public void setVideoClosable(int videoClosable) {
    this.videoClosable = videoClosable;
  }

  public String getVideoExt() {
    return this.videoExt;
  }

  public void setVideoExt(String videoExt) {
    this.videoExt = videoExt;
  }

  public String getVideoClkUrl() {
    return this.videoClkUrl;
  }

  public void setVideoClkUrl(String videoClkUrl) {
    this.videoClkUrl = videoClkUrl;
  }

  /**
   * Reads the same public field that callers may also write directly.
   */
  public int getPromptInstall() {
    return this.promptInstall;
  }

  public void setPromptInstall(int promptInstall) {
    this.promptInstall = promptInstall;
  }

  public String getLogo_h() {
    return this.logo_h;
  }

  public void setLogo_h(String logo_h) {
    this.logo_h = logo_h;
  }

  public String getLogo_l() {
    return this.logo_l;
  }

  public void setLogo_l(String logo_l) {
    this.logo_l = logo_l;
  }

  public String getIurl() {
    return this.iurl;
  }

  public void setIurl(String iurl) {
    this.iurl = iurl;
  }

  public String getBootHtmlUrl() {
    return this.bootHtmlUrl;
  }

  public void setBootHtmlUrl(String bootHtmlUrl) {
    this.bootHtmlUrl = bootHtmlUrl;
  }

  public String getPn() {
    return this.pn;
  }

  public void setPn(String pn) {
    this.pn = pn;
  }

  public String getAdBootHtml() {
    return this.adBootHtml;
  }

  public void setAdBootHtml(String adBootHtml) {
    this.adBootHtml = adBootHtml;
  }

  public String getClk() {
    return this.clk;
  }

  public void setClk(String clk) {
    this.clk = clk;
  }

  /**
   * Returns "0" until setLat stores another value.
   */
  public String getLat() {
    return this.lat;
  }

  public void setLat(String lat) {
    this.lat = lat;
  }

  public int getLa_type() {
    return this.la_type;
  }

  public void setLa_type(int la_type) {
    this.la_type = la_type;
  }

  public int getLa_type2() {
    return this.la_type2;
  }

  public void setLa_type2(int la_type2) {
    this.la_type2 = la_type2;
  }

  public String getAppIcon() {
    return this.appIcon;
  }

  public void setAppIcon(String appIcon) {
    this.appIcon = appIcon;
  }

  /**
   * Returns the public appImage list as stored, null if never set.
   */
  public List<String> getAppImage() {
    return this.appImage;
  }

  public void setAppImage(List<String> appImage) {
    this.appImage = appImage;
  }

  /**
   * False until setDownloadExtension(true) is called.
   */
  public boolean isDownloadExtension() {
    return this.downloadExtension;
  }

  public void setDownloadExtension(boolean downloadExtension) {
    this.downloadExtension = downloadExtension;
  }

  /**
   * Returns the stored double, 0.0 by default.
   */
  public double getReward() {
    return this.reward;
  }

  public void setReward(double reward) {
    this.reward = reward;
  }
}
