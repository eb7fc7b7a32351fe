/*
 * Holds one parsed configuration: the Extra block with its timestamp, the ration list, a browser
 * list, the city, coordinates and country code. A new instance starts with a non-null Extra and an
 * empty ration list. The browser list, city and coordinates start as null, and the country code
 * starts as "". The getters return the held objects themselves, so changes made through a returned
 * list change this instance.
 */
package com.brinotia.listen.natives.config;

import com.brinotia.listen.natives.model.Extra;
import com.brinotia.listen.natives.model.Ration;

import java.util.ArrayList;
import java.util.List;

public class ListenNativeConfigData
{
  private String cityName;
  /**
   * ListenConfigManager reads getExtra().timestamp from this object, so setExtra(null) would make
   * that read throw.
   */
  private Extra extra = null;
  private ArrayList<Ration> rationList = null;
  private List<String> browserList = null;
  private String latitudeAndLongitude;
  private String countryCode = "";

  public ListenNativeConfigData() {
    this.extra = new Extra();
    this.rationList = new ArrayList();
  }

  public List<String> getBrowserList() {
    return this.browserList;
  }

  public String getCityName() {
    return this.cityName;
  }

  public String getCountryCode() {
    return this.countryCode;
  }

  public Extra getExtra() {
    return this.extra;
  }

  public String getLatitudeAndlongitude() {
    return this.latitudeAndLongitude;
  }

  public ArrayList<Ration> getRationList() {
    return this.rationList;
  }

  public void setBrowserList(List<String> paramList) {
    this.browserList = paramList;
  }

  public void setCityName(String paramString) {
    this.cityName = paramString;
  }

  public void setCountryCode(String paramString) {
    this.countryCode = paramString;
  }

  public void setExtra(Extra paramExtra) {
    this.extra = paramExtra;
  }

  public void setLatitudeAndlongitude(String paramString) {
    this.latitudeAndLongitude = paramString;
  }

  public void setRationList(ArrayList<Ration> paramArrayList) {
    this.rationList = paramArrayList;
  }
}
