/*
 * Last link of the source chain: reads the bundled asset appid.config, picks the section for the
 * ad type and country, parses it and adds the result to the config center's list. Ad type 128 uses
 * the fullscreen_cn or fullscreen_en object and every other type uses banner_cn or banner_en,
 * depending on whether the country code equals cn, ignoring case. A parsed config is also cached
 * in ListenConfigCenter.configCache, and the selected JSON text is saved through ListenAdHelper. A
 * missing asset is logged and ends the refresh; JSON and null-pointer failures are logged and
 * leave the list unchanged.
 */
package com.brinotia.listen.controller.adsmogoconfigsource;

import android.app.Activity;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.brinotia.listen.ads.ListenAdHelper;
import com.brinotia.listen.adapter2.ActivityLauncher;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.util.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线配置文件数据的Config
 */
public final class ListenConfigSourceOfflineFile extends ListenConfigSource {

  public ListenConfigSourceOfflineFile(ListenConfigInterface configInterface) {
    super(configInterface);
  }

  /**
   * Reads the whole stream line by line into one string with \n after each line, using an
   * 8192-char buffer, then closes the stream. It returns null when reading throws and also when
   * closing throws, even if every line was read.
   */
  private static String readStreamToString(InputStream is) {
    BufferedReader reader = new BufferedReader(new InputStreamReader(is),
        8192);
    StringBuilder sb = new StringBuilder();

    String line = null;
    try {
      while ((line = reader.readLine()) != null) {
        sb.append(line + "\n");
      }
    } catch (IOException e) {
      L.e("AdsMOGO SDK", "Caught IOException in convertStreamToString()", e);
      return null;
    } finally {
      try {
        is.close();
      } catch (IOException e) {
        L.e("AdsMOGO SDK", "Caught IOException in convertStreamToString()", e);
        return null;
      }
    }
    return sb.toString();
  }

  /**
   * Overrides the base startRefresh so this source never goes through CacheUtil or the scheduler;
   * it does all its work on the calling thread.
   */
  @Override
  public final void startRefresh() {
    try {
      L.v("AdsMOGO SDK", "read Offline File");

      if (configInterface == null) {
        L.i("AdsMOGO SDK", "ListenConfigSourceOfflineFile refreshConfig adsMogoConfigInterface is null");
        return;
      }
      WeakReference<Activity> weakReference = configInterface.getActivityReference();
      if (weakReference == null) {
        L.e("AdsMOGO SDK", "weakReference is null");
        return;
      }
      Activity activity = weakReference.get();
      if (activity == null) {
        L.e("AdsMOGO SDK", "activity is null");
        return;
      }

      ListenConfigCenter configCenter = configInterface.getListenConfigCenter();
      if (configCenter == null) {
        L.e("AdsMOGO SDK", "configCenter is null");
        return;
      }

      String appId = configCenter.getAppid();
      int ad_type = configCenter.getAdType();

      AssetManager am = activity.getAssets();

      //读文件
      InputStream isbuffer = am.open(appId+".config");

      String json = readStreamToString(isbuffer);

      if (configInterface == null) {
        L.i("AdsMOGO SDK", "ListenConfigSourceOfflineFile parseOfflineConfigurationString adsMogoConfigInterface is null");
        return;
      }
      // The activity and center are taken again after the read; the save below uses activity2, and
      // parsing uses C's country code.
      WeakReference<Activity> weakReference2 = configInterface.getActivityReference();
      if (weakReference2 == null) {
        L.e("AdsMOGO SDK", "weakReference is null");
        return;
      }
      Activity activity2 = weakReference2.get();
      if (activity2 == null) {
        L.e("AdsMOGO SDK", "activity is null");
        return;
      }
      ListenConfigCenter C = configInterface.getListenConfigCenter();
      if (C == null) {
        L.e("AdsMOGO SDK", "configCenter is null");
        return;
      }

      String c_json = "";
      try {
        JSONObject jsonObj = new JSONObject(json);
        String countryCode = C.getCountryCode();
        // For example, type 128 with country CN uses fullscreen_cn, and type 2 with country us
        // uses banner_en. A null country code throws NullPointerException, which the catch below
        // logs.
        if (ad_type == 128) {
          if (countryCode.equalsIgnoreCase("cn")) {
            c_json = jsonObj.getJSONObject("fullscreen_cn").toString(); //全屏中文
          } else {
            c_json = jsonObj.getJSONObject("fullscreen_en").toString(); //全屏英文
          }
        } else {
          if (countryCode.equalsIgnoreCase("cn")) {
            c_json = jsonObj.getJSONObject("banner_cn").toString(); //中文
          } else {
            c_json = jsonObj.getJSONObject("banner_en").toString(); //英文
          }
        }
        if (!TextUtils.isEmpty(c_json)) {
          ListenConfigData config = ActivityLauncher.parseConfig(c_json, countryCode);
          if(config != null){

            //缓存config内容
            ListenConfigCenter.configCache.put(appId + ad_type + countryCode, config);
            C.adsMogoConfigDataList.addConfigData(config);
          }
          // The section text is saved whenever it is non-empty, even when parseConfig returned
          // null.
          ListenAdHelper.saveConfig(activity2, appId, ad_type + "", countryCode, c_json);//保存全球化的config
        }
      } catch (JSONException e) {
        L.e("AdsMOGO SDK", "Unable to parse response from JSON. This may or may not be fatal.", e);
      } catch (NullPointerException e) {
        L.e("AdsMOGO SDK", "Unable to parse response from JSON. This may or may not be fatal.", e);
      }
    } catch (IOException e1) {
      L.v("AdsMOGO SDK", "No Offline File");
    }
  }
}
