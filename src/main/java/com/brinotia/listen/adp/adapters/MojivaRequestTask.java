/*
 * Builds and sends one Mojiva ad request. The ration key becomes the zone id, device identifiers
 * are hashed or cleaned, and the adapter's urlTemplate is filled in. Optional test, location,
 * country and city parameters are then appended. The returned HTML is rejected when it is empty or
 * equals the invalid-params marker; otherwise it is posted as a MojivaLoadHtmlTask to the handler
 * from configInterface. Any exception is caught and reported as notifyAdResult(false, null).
 */
package com.brinotia.listen.adp.adapters;

import android.os.Handler;
import android.text.TextUtils;

import java.net.URLEncoder;

import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.encryption.MD5;
import com.brinotia.listen.encryption.SHA1;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.ListenLog;

final class MojivaRequestTask implements Runnable
{
  private MojivaAdapter adapter;

  MojivaRequestTask(MojivaAdapter mojivaAdapter)
  {
    this.adapter = mojivaAdapter;
  }

  @Override
  public final void run() {
    try {
      // The ration key is used whole as the zone id, with no JSON parsing as in MobFoxRequestTask.
      String zoneId = this.adapter.getRation().key;
      // These fixed values fill the template's zone, size, callback and delay slots; 320 by 50 is
      // the ad unit size.
      int zone = 3;

      int width = 3;

      int height = 1;

      int unitSize_Width = 320;
      int unitSize_Height = 50;

      int callback = 1;

      int animate_Delay = 15000;
      
      String ip = GetUserInfo.getIpAddress();
      String userA = this.adapter.userAgent;
      // The IMEI is sent as its MD5 and the MAC address without colons, so "00:11:22:33:44:55"
      // becomes "001122334455". The Android id is sent both as its SHA-1 digest and raw.
      String imei = MD5.MD5Encode(GetUserInfo.getImei(this.adapter.activity));
      String macGather = GetUserInfo.getIDByMAC(this.adapter.activity).replace(":", "");
      String deviceUUid = SHA1.SHA(GetUserInfo.getAndroidId(this.adapter.activity));
      String androidId = GetUserInfo.getAndroidId(this.adapter.activity);
      // Argument order must match urlTemplate: zone id, IP, user agent, the four device ids, then
      // callback, zone, width, unit width, unit height, height and delay.
      String reurl = String.format(this.adapter.urlTemplate, new Object[] { zoneId, ip, 
        userA, imei, macGather, deviceUUid, androidId, 
        String.valueOf(callback), String.valueOf(zone), 
        String.valueOf(width), String.valueOf(unitSize_Width), 
        String.valueOf(unitSize_Height), String.valueOf(height), 
        String.valueOf(animate_Delay) });
      // Optional parameters are gathered separately and appended after the formatted URL, so the
      // template needs no placeholders for them.
      StringBuffer buff = new StringBuffer();
      if (this.adapter.getRation().testmodel) {
        buff.append("&test=1");
      }

      if (this.adapter.configCenter != null) {
        String latitudeAndlongitude = this.adapter.configCenter.getLatitudeAndlongitude();
        if (!TextUtils.isEmpty(latitudeAndlongitude)) {
          String[] latLong = latitudeAndlongitude.split(",");
          if (latLong.length > 1) {
            // Location is stored as "latitude,longitude", so "31.2,121.5" gives
            // "&lat=31.2&long=121.5"; fewer than two parts adds nothing.
            latitudeAndlongitude = "&lat=" + latLong[0] + "&long=" + latLong[1];
            buff.append(latitudeAndlongitude);
          }
        }
        if (!TextUtils.isEmpty(this.adapter.configCenter.getCountryCode())) {
          buff.append("&country=" + this.adapter.configCenter.getCountryCode());
        }
        String cityName = this.adapter.configCenter.getCityName();
        if (!TextUtils.isEmpty(cityName)) {
          // The city name is URL-encoded as UTF-8 because it may hold spaces or non-ASCII letters,
          // while the country code is appended unchanged.
          cityName = "&city=" + URLEncoder.encode(cityName, "UTF-8");
          buff.append(cityName);
        }
      }
      reurl = reurl + buff.toString();
      ListenLog.i("AdsMOGO SDK", "mojiva api reurl:" + reurl);
      ListenNetWorkHelper helper = new ListenNetWorkHelper(MojivaAdapter.TIMEOUT_TIME);
      String htmlStr = helper.getContentByGetType(reurl);
      ListenLog.i("AdsMOGO SDK", "mojiva api htmlStr:" + htmlStr);
      if (TextUtils.isEmpty(htmlStr)) {
        this.adapter.notifyAdResult(false, null);
        ListenLog.e("AdsMOGO SDK", "mojiva api htmlStr is null");
        return;
      }
      // This exact HTML comment marks a request the server refused, so it must not be loaded as an
      // ad.
      if (htmlStr.equals("<!-- invalid params -->")) {
        this.adapter.notifyAdResult(false, null);
        ListenLog.e("AdsMOGO SDK", "mojiva api invalid params");
        return;
      }
      // The WebView load happens on the handler's thread, so success is not reported here.
      Handler mHandler = this.adapter.configInterface.getHandler();
      if (mHandler == null) {
        this.adapter.notifyAdResult(false, null);
        ListenLog.e("AdsMOGO SDK", "mojiva api handler is null");
      }
      else {
        mHandler.post(new MojivaLoadHtmlTask(this.adapter, htmlStr));
      }
    } catch (Exception e) {
      e.printStackTrace();
      this.adapter.notifyAdResult(false, null);
    }
  }
}
