/*
 * Runs one MobFox ad request. It reads publisherId from the ration's JSON key, fills the adapter's
 * urlTemplate with device, location and size values, then fetches the response with a GET.
 * MobFoxBannerApiAdapter.parseXml parses that response into the adapter's adResponse. Each case it
 * rejects calls notifyAdResult(false, null). Only a textAd with non-empty HTML goes further: it is
 * posted as a MobFoxLoadHtmlTask to the handler from configInterface, which loads the WebView on
 * that handler's thread.
 */
package com.brinotia.listen.adp.adapters;

import android.os.Handler;
import android.text.TextUtils;

import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.ListenLog;

import org.json.JSONObject;

final class MobFoxRequestTask implements Runnable
{
  private MobFoxBannerApiAdapter adapter;

  MobFoxRequestTask(MobFoxBannerApiAdapter mobFoxBannerApiAdapter)
  {
    this.adapter = mobFoxBannerApiAdapter;
  }

  @Override
  public final void run() {
    String publisherId="";
    try {
      // A key that is not JSON, or that lacks publisherId, fails here before any network work.
      JSONObject keyJson = 
        new JSONObject(this.adapter.getRation().key);
      publisherId = keyJson.getString("publisherId");
      // throws when the key has no requestURL
      keyJson.getString("requestURL");
    } catch (Exception e) {
      ListenLog.e("AdsMOGO SDK", "mobFox api get key err:" + e);
      this.adapter.notifyAdResult(false, null);
      return;
    }
        // getString can still return an empty string, so an empty publisherId is rejected on its
        // own.
        if (TextUtils.isEmpty(publisherId)) {
        this.adapter.notifyAdResult(false, null);
        ListenLog.e("AdsMOGO SDK", "mobFox api key is null");
        return;
      }
     
       String userAgent = this.adapter.userAgent;
        String ip = GetUserInfo.getIpAddress();
        String inventoryHash = "";
  
        // The ration's testmodel flag chooses "test" or "live" for the inventory slot of the URL.
        if (this.adapter.getRation().testmodel)
          inventoryHash = "test";
        else {
          inventoryHash = "live";
        }
  
        int userKeyword=0;
        String imei = GetUserInfo.getImei(this.adapter.activity);
        String longLat = "";
  
        // Position is stored as "latitude,longitude" and is sent longitude first, so "31.2,121.5"
        // gives "&longitude=121.5&latitude=31.2". With no config center, or fewer than two parts,
        // longLat stays empty.
        if ((this.adapter.configCenter != null) && (!TextUtils.isEmpty(this.adapter.configCenter.getLatitudeAndlongitude()))) {
          String[] latLong = this.adapter.configCenter.getLatitudeAndlongitude().split(",");
          if (latLong.length > 1) {
            longLat = "&longitude=" + latLong[1] + "&latitude=" + latLong[0];
          }
        }
        int i_ad_width = 320;
        int i_ad_height = 50;

        // Argument order must match the placeholders in urlTemplate: publisher id, user agent, IP,
        // inventory, keyword (always 0), IMEI, the fixed "2.0", the location suffix, then 320 and
        // 50 as width and height.
        String reurl = String.format(this.adapter.urlTemplate, new Object[] { publisherId, userAgent, ip, 
          inventoryHash, String.valueOf(userKeyword), imei, "2.0", longLat, 
          String.valueOf(i_ad_width), String.valueOf(i_ad_height) });
        ListenLog.i("AdsMOGO SDK", "mobfox api reurl:" + reurl);
        ListenNetWorkHelper helper = new ListenNetWorkHelper(MobFoxBannerApiAdapter.TIMEOUT_TIME);
        
        String xmlStr = helper.getContentByGetType(reurl);
        ListenLog.i("AdsMOGO SDK", "mobfox api xmlStr:" + xmlStr);
        // The response is kept on the adapter rather than in a local, so MobFoxWebViewClient can
        // read the click URL and click type from it later.
        this.adapter.adResponse = MobFoxBannerApiAdapter.parseXml(xmlStr);
        if (this.adapter.adResponse == null) {
          ListenLog.e("AdsMOGO SDK", "mobfox is null");
          this.adapter.notifyAdResult(false, null);
          return;
       }
        if (this.adapter.adResponse.getType().equals("noAd")) {
          ListenLog.e("AdsMOGO SDK", "mobfox noAd");
          this.adapter.notifyAdResult(false, null);
          return;
        }
  
        // Only textAd responses are shown; any type other than noAd and textAd falls to the
        // unsupported branch below.
        if (this.adapter.adResponse.getType().equals("textAd")) {
          if (TextUtils.isEmpty(this.adapter.adResponse.getHtmlString())) {
            ListenLog.e("AdsMOGO SDK", "mobfox HtmlString is null");
            this.adapter.notifyAdResult(false, null);
            return;
          }
  
          // The WebView has to be loaded on the handler's thread, so the HTML is handed over by
          // post and success is not reported from here.
          Handler mHandler = this.adapter.configInterface.getHandler();
          if (mHandler == null) {
            this.adapter.notifyAdResult(false, null);
            ListenLog.e("AdsMOGO SDK", "mobfox api handler is null");
          }
          else {
            mHandler.post(new MobFoxLoadHtmlTask(this.adapter, this.adapter.adResponse.getHtmlString()));
          }
        }
        else {
          ListenLog.e("AdsMOGO SDK", "mobfox nonsupport adtype:" + this.adapter.adResponse.getType());
          this.adapter.notifyAdResult(false, null);
        }
}
}
