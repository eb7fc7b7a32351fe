/*
 * Fetches configuration from the remote config service, trying third-level domains in random order
 * until one returns usable data. The constructor shuffles the domains and builds a URL template
 * whose %s slot is filled with each domain in turn. fetchConfigData appends a path segment and
 * device identifiers, issues a GET, and on a valid non-empty reply parses it with
 * ActivityLauncher.parseConfig and saves the raw text and browser list through ListenAdHelper. The
 * template takes appid, country code and ad type from the center at construction, so later changes
 * to them do not reach an existing instance.
 */
package com.brinotia.listen.controller.adsmogoconfigsource;

import android.app.Activity;
import android.text.TextUtils;

import com.brinotia.listen.ads.ListenAdHelper;
import com.brinotia.listen.adapter2.ActivityLauncher;
import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenRequestDomain;
import com.brinotia.listen.util.ListenUtilTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public final class ListenConfigCallService {
  private ListenConfigInterface configInterface;
  private ArrayList<String> thirdDomains = new ArrayList<String>();
  private Activity activity;
  private String urlTemplate;
  /**
   * An empty or null path selects segment 0 and the default helper; otherwise the path is appended
   * as its own segment and the helper is built with 12000.
   */
  private String requestPath;

  public ListenConfigCallService(ListenConfigInterface configInterface,
      String path) {
    this.configInterface = configInterface;
    this.activity = configInterface.getActivityReference().get();
    this.requestPath = path;

    if (configInterface == null) {
      L.e("AdsMOGO SDK", "adsMogoConfigInterface is null");
      return;
    }
    ListenConfigCenter configCenter = configInterface.getListenConfigCenter();

    if (configCenter == null) {
      L.e("AdsMOGO SDK", "configCenter is null");
      return;
    }
    // The list is shuffled by repeatedly removing a random index from a copy, which leaves the
    // list returned by ListenRequestDomain as it was. For example, [a, b, c] first draws index
    // abs(n) % 3, then abs(m) % 2, then takes the last element.
    ArrayList<String> t_thirdDomains = (ArrayList<String>) ListenRequestDomain.getThirdDomains();
    ArrayList<String> thirdDomainsTemp = (ArrayList<String>) t_thirdDomains.clone();
    Random buffer = new Random();
    while (thirdDomainsTemp.size() > 0) {
      thirdDomains.add(thirdDomainsTemp.remove(Math.abs(buffer.nextInt())
          % thirdDomainsTemp.size()));
    }
    // The domain slot stays a literal %s while the path is formatted now; configPathFormat
    // receives 337, appid, country code and ad type in that order.
    String tempPath = "http://cfg." + ListenRequestDomain.getSecondDomain() + "%s"
        + String.format(ListenRequestDomain.configPathFormat, 337,
            configCenter.getAppid(), configCenter.getCountryCode(),
            configCenter.getAdType());
    urlTemplate = tempPath;
  }

  public final ListenConfigData fetchConfigData() {
    ListenConfigData configData = null;
    if (configInterface == null) {
      L.e("AdsMOGO SDK", "adsMogoConfigInterface is null");
      return configData;
    }
    ListenConfigCenter configCenter = configInterface.getListenConfigCenter();

    if (configCenter == null) {
      L.e("AdsMOGO SDK", "configCenter is null");
      return configData;
    }

    ListenNetWorkHelper networkHelper;
    if (TextUtils.isEmpty(requestPath)) {
      networkHelper = new ListenNetWorkHelper();
    } else {
      networkHelper = new ListenNetWorkHelper(12000);
    }
    L.i("AdsMOGO SDK", "ListenConfigCallService thirdDomains size is:" + thirdDomains.size());
    // The loop stops after the first response that is non-empty and passes hasRtsKey, whether or
    // not it parses, so configData stays null when every domain fails.
    for (int i = 0; i < thirdDomains.size(); i++) {

      String urlConfigCache = String.format(urlTemplate, thirdDomains.get(i));

      // Identifiers are read again for each domain and sent as query parameters, with the colons
      // removed from the MAC.
      String imei = GetUserInfo.getImei(activity);
      String androidId = GetUserInfo.getAndroidId(activity);
      String mac = GetUserInfo.getIDByMAC(activity).replace(":", "");
      String uuid = GetUserInfo.getDeviceID(activity);
      if (!TextUtils.isEmpty(requestPath)) {
        urlConfigCache = urlConfigCache + "/" + requestPath + "?imei=" + imei + "&anid=" + androidId + "&mac="
            + mac + "&uuid=" + uuid + "&utdid=" + GetUserInfo.getUtdid(activity);
      } else {
        urlConfigCache = urlConfigCache + "/0?imei=" + imei + "&anid=" + androidId + "&mac="
            + mac + "&uuid=" + uuid + "&utdid=" + GetUserInfo.getUtdid(activity);
      }

      L.i("AdsMOGO SDK", "getConfigData url is :" + urlConfigCache);
      String dataString = "";

      dataString = networkHelper.getContentByGetType(urlConfigCache);
      L.i("AdsMOGO SDK", "getConfigData is :" + dataString);
      if (!TextUtils.isEmpty(dataString) && ListenUtilTool.hasRtsKey(dataString)) {
        L.i("AdsMOGO SDK", "getConfigData is not null");

        configInterface.getScheduler();
        
        String netWorkString = dataString.replace("\n", "");
        // A body of ["empty"], once newlines are removed, means the server has no config; no other
        // domain is tried and null is returned.
        if (!netWorkString.equals("[\"empty\"]")) {
          L.i("AdsMOGO SDK", "getConfigData is no Empty");
          // Parsing uses the original text, newlines included, and not the stripped copy.
          configData = ActivityLauncher.parseConfig(dataString, configCenter.getCountryCode());
          if (configData != null) {
            WeakReference<Activity> weakReference = configInterface.getActivityReference();
            if(weakReference != null){
              Activity activity = weakReference.get();
              // If the activity has gone, nothing is saved, but the parsed config is still
              // returned.
              if(activity == null){
                L.i("AdsMOGO SDK", "ListenConfigCallService getConfigData activity is null");
                break;
              }
              String appIdString = configCenter.getAppid();
              int adType = configCenter.getAdType();
              String country = configCenter.getCountryCode();

              // The raw text is saved under appid, ad type as a string, and country code.
              ListenAdHelper.saveConfig(activity, appIdString, adType + "", country, dataString);
              ListenAdHelper.saveBrowserList(activity, configData.getExtra().br);
            }
          }
        } else {
          L.i("AdsMOGO SDK", "getConfigData is Empty");
          break;
        }
        // Even when parsing gives null, a response that passed the checks ends the domain loop.
        break;
      }
    }

    return configData;
  }
}
