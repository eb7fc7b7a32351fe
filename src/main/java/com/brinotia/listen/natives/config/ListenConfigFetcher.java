/*
 * Fetches a configuration over HTTP by trying a list of domains in random order. The constructor
 * shuffles the domains and builds a URL template in which only the domain is left open. fetch
 * fills in each domain in turn and appends the timestamp path and utdid query. It stops at the
 * first reply that has an rts field. A usable reply is parsed and its raw text saved in
 * SharedPreferences under the key ListenConfigManager reads back.
 */
package com.brinotia.listen.natives.config;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brinotia.listen.ads.ListenAdHelper;
import com.brinotia.listen.natives.util.GetUserInfo;
import com.brinotia.listen.natives.util.L;
import com.brinotia.listen.natives.util.ListenRequestDomain;
import com.brinotia.listen.natives.util.ListenUtil;

import java.util.ArrayList;
import java.util.Random;

public final class ListenConfigFetcher
{
  private Activity activity;
  private String timestamp;
  private ArrayList<String> thirdDomains = new ArrayList();
  private String deviceId;
  private String prefsName;
  private String urlTemplate;

  /**
   * The second argument becomes deviceId and the third the preferences name; ListenConfigManager
   * passes its country code and source name in that order.
   */
  public ListenConfigFetcher(Activity paramActivity, String paramString1, String paramString2, String paramString3)
  {
    this.timestamp = paramString3;
    this.deviceId = paramString1;
    this.activity = paramActivity;
    this.prefsName = paramString2;
    // Shuffle the domain list so requests are spread over the domains in random order
    ArrayList localArrayList = (ArrayList)ListenRequestDomain.getThirdDomains().clone();
    Random localRandom = new Random();
    while (localArrayList.size() > 0) {
      this.thirdDomains.add((String)localArrayList.remove(Math.abs(localRandom.nextInt()) % localArrayList.size()));
    }
    // "%s" is filled in later with one of the shuffled domains
    String str = "http://cfg." + ListenRequestDomain.getHostPrefix() + "%s";
    // Only configPathFormat is formatted here, so the "%s" in the prefix survives for the later
    // String.format call in fetch.
    this.urlTemplate = (str + String.format(ListenRequestDomain.configPathFormat, new Object[] { Integer.valueOf(337), this.prefsName, this.deviceId, Integer.valueOf(208) }));
  }

  public final ListenNativeConfigData fetch()
  {
    // A non-empty timestamp selects a 12000 ms timeout instead of the 30000 ms default.
    HttpRequester localHttpRequester = (TextUtils.isEmpty(this.timestamp)) ? new HttpRequester() : new HttpRequester(12000);
    L.i("AdsMOGO SDK", "ListenConfigCallService thirdDomains size is:" + this.thirdDomains.size());
    for (int i = 0; i < this.thirdDomains.size(); i++)
    {
      String str1 = this.timestamp;
      String str2 = (String)this.thirdDomains.get(i);
      String str3 = String.format(this.urlTemplate, new Object[] { str2 });
      // For example, timestamp "15" gives ".../15?utdid=...", while an empty timestamp sends "0"
      // in its place.
      if (!TextUtils.isEmpty(str1))
      {
        str3 = str3 + "/" + str1 + "?utdid=" + GetUserInfo.getUtdid(this.activity);
      }
      else
      {
        str3 = str3 + "/0?utdid=" + GetUserInfo.getUtdid(this.activity);
      }
      L.i("AdsMOGO SDK", "getConfigData url is :" + str3);

      String str4 = localHttpRequester.requestContent(str3);
      L.i("AdsMOGO SDK", "getConfigData is :" + str4);
      // Empty replies, and replies without an rts field, fall through to the next domain.
      if (!TextUtils.isEmpty(str4))
      {
        boolean bool = ListenUtil.hasRtsField(str4);
        if (bool)
        {
          L.i("AdsMOGO SDK", "getConfigData is not null");
          // Newlines are stripped first, so a reply of ["empty"] split over lines still counts as
          // empty. This ends the search with null without trying the remaining domains.
          if (!str4.replace("\n", "").equals("[\"empty\"]"))
          {
            L.i("AdsMOGO SDK", "getConfigData is no Empty");

            ListenNativeConfigData localListenNativeConfigData = ListenAdHelper.parseConfig(str4, this.deviceId);
            // The raw reply is stored only when it parsed and an Activity is available, so later
            // reads from preferences get text that parsed successfully.
            if (localListenNativeConfigData != null) {
              if (this.activity != null)
              {
                Activity localActivity = this.activity;
                String str5 = this.prefsName;
                String str6 = this.deviceId;
                SharedPreferences.Editor localEditor = localActivity.getSharedPreferences(str5, 0).edit();

                localEditor.putString(str5 + "208" + str6 + "config", str4);
                localEditor.commit();
              }
              else
              {
                L.i("AdsMOGO SDK", "ListenConfigCallService getConfigData activity is null");
                return localListenNativeConfigData;
              }
            }
            // Returned even when parsing gave null, so a failed parse also ends the loop without
            // trying other domains.
            return localListenNativeConfigData;
          }
          L.i("AdsMOGO SDK", "getConfigData is Empty");
          return null;
        }
      }
    }

    return null;
  }
}
