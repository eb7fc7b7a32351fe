/*
 * Resolves the configuration for one source and country once a network is available. start hands
 * this object to NetworkJudgeStarter, which calls onNetworkAvailable on its executor thread. That
 * method looks in a static in-memory cache first, then in the raw text saved by
 * ListenConfigFetcher, and then asks the server. It passes the stored timestamp along and keeps
 * the stored copy when the server returns nothing. The result reaches the ConfigCallback on that
 * executor thread.
 */
package com.brinotia.listen.natives.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brinotia.listen.ads.ListenAdHelper;
import com.brinotia.listen.natives.network.NetworkJudgeListener;
import com.brinotia.listen.natives.network.NetworkJudgeStarter;
import com.brinotia.listen.natives.util.CountryUtils;
import com.brinotia.listen.natives.util.L;

import java.util.Hashtable;

public final class ListenConfigManager
  implements NetworkJudgeListener
{
  /**
   * Shared by all instances and keyed by sourceName + "208" + deviceId, so every manager for the
   * same source and country reuses one result.
   */
  private static Hashtable<String, ListenNativeConfigData> cache = new Hashtable();
  private ConfigCallback callback;
  private Context context;
  private String deviceId;
  private NetworkJudgeStarter networkJudge;
  private String sourceName;

  public ListenConfigManager(Context paramContext, String paramString, ConfigCallback paramConfigCallback)
  {
    this.context = paramContext;
    this.sourceName = paramString;
    this.callback = paramConfigCallback;
    this.networkJudge = new NetworkJudgeStarter();
    // Despite its name, this field holds the country code, which becomes part of cache keys,
    // preference keys and the request URL.
    this.deviceId = CountryUtils.getCountryCode(paramContext);
  }

  /**
   * The number becomes the fetcher's timestamp text, so 0 requests ".../0?utdid=...". A context
   * that is not an Activity throws ClassCastException, which is caught here and gives null.
   */
  private ListenNativeConfigData fetchConfig(int paramInt)
  {
    ListenNativeConfigData localListenNativeConfigData = null;
    try
    {
      Activity localActivity = (Activity)this.context;
      localListenNativeConfigData = new ListenConfigFetcher(localActivity, this.deviceId, this.sourceName, "" + paramInt).fetch();
      if (localListenNativeConfigData != null) {
        cache.put(this.sourceName + "208" + this.deviceId, localListenNativeConfigData);
      }
    }
    catch (Exception localException)
    {
      L.e("AdsMOGO SDK", "getConfigInfoOfService error", localException);
    }
    return localListenNativeConfigData;
  }

  public final void start() {
    if (this.networkJudge != null) {
      this.networkJudge.start(this.context, this);
    }
  }

  @Override
  public final void onNetworkAvailable() {
    ListenNativeConfigData localListenNativeConfigData1 = null;
    ListenNativeConfigData localListenNativeConfigData2 = null;
    // The cache lookup is reached only when some entry exists; a miss for this key falls through
    // to the stored copy.
    if (cache.size() > 0) {
      L.d("AdsMOGO SDK", "ues ram");
      localListenNativeConfigData2 = (ListenNativeConfigData)cache.get(this.sourceName + "208" + this.deviceId);
    }
    if (localListenNativeConfigData2 == null)
    {
      L.d("AdsMOGO SDK", "ram is null");
      Context localContext = this.context;
      String str1 = this.sourceName;
      String str2 = this.deviceId;
      SharedPreferences localSharedPreferences = localContext.getSharedPreferences(str1, 0);
      String str3 = str1 + "208" + str2 + "config";

      String str4 = localSharedPreferences.getString(str3, "");
      // Without a country code the stored text is not parsed, and the server is asked with
      // timestamp 0.
      if ((!TextUtils.isEmpty(str4)) && (!TextUtils.isEmpty(str2))) {
        localListenNativeConfigData1 = ListenAdHelper.parseConfig(str4, str2);
      }
      if (localListenNativeConfigData1 == null)
      {
        L.d("AdsMOGO SDK", "rom is null");
        localListenNativeConfigData2 = fetchConfig(0);
      }
      else
      {
        L.d("AdsMOGO SDK", "rom is not null");
        // Throws NumberFormatException if the stored timestamp is not an integer. Called from
        // NetworkJudgeRunnable, that exception is logged there and polling ends without a
        // callback.
        int i = Integer.parseInt(localListenNativeConfigData1.getExtra().timestamp);
        localListenNativeConfigData2 = fetchConfig(i);
        if (localListenNativeConfigData2 != null)
        {
          L.d("AdsMOGO SDK", "configData_timestamp is not null,use configData_timestamp");
        }
        else
        {
          L.d("AdsMOGO SDK", "use rom");
          // A null from the server, including an ["empty"] reply, keeps the previously stored
          // configuration.
          localListenNativeConfigData2 = localListenNativeConfigData1;
        }
        cache.put(this.sourceName + "208" + this.deviceId, localListenNativeConfigData2);
      }
    }
    if (localListenNativeConfigData2 != null) {
      if (this.callback != null) {
        this.callback.onConfigLoaded(localListenNativeConfigData2);
      }
    }
    else
      L.e("AdsMOGO SDK", "configData is null ");
  }
}
