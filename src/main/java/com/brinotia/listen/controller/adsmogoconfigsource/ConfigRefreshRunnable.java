/*
 * Runs one configuration refresh for a ListenConfigSource on the scheduler, building a chain of
 * RAM, ROM, service and offline-file sources and starting it from its first link. Express and
 * normal mode differ only in which source classes fill the chain, and both end in
 * ListenConfigSourceOfflineFile. After starting the chain, a splash ad type with the delay flag
 * set hands the outcome check to SplashConfigTimerTask one second later. Every other type may
 * first load script texts, then either signals readiness or schedules a retry through
 * GetInfoRefreshTask. The runnable reads and writes the owner's package-private fields, including
 * owner.activity, which ListenConfigSource.startRefresh sets.
 */
package com.brinotia.listen.controller.adsmogoconfigsource;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.controller.adsmogoconfigsource.fast.RamSourceFast;
import com.brinotia.listen.controller.adsmogoconfigsource.fast.RomSourceFast;
import com.brinotia.listen.controller.adsmogoconfigsource.fast.ServiceSourceFast;
import com.brinotia.listen.controller.adsmogoconfigsource.normal.RamSourceNormal;
import com.brinotia.listen.controller.adsmogoconfigsource.normal.RomSourceNormal;
import com.brinotia.listen.controller.adsmogoconfigsource.normal.ServiceSourceNormal;
import com.brinotia.listen.util.ListenUtilTool;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Holds the source whose refresh it performs; SplashConfigTimerTask reaches the same source
 * through this owner field.
 */
final class ConfigRefreshRunnable implements Runnable {
  final ListenConfigSource owner;
  ConfigRefreshRunnable(ListenConfigSource owner){
    this.owner = owner;
  }
  @Override
    public void run() {
      // Without the interface there is no config center to read, so the run ends before any chain
      // field is touched.
      if (owner.configInterface == null) {
        L.e("AdsMOGO SDK", "ListenConfigSource refreshConfig adsMogoConfigInterface is null");
        return;
      }
      // The center is re-read on every run and stored on the owner, because the timer tasks and
      // later steps read owner.configCenter instead of asking the interface again.
      owner.configCenter = owner.configInterface.getListenConfigCenter();
      if (owner.configCenter == null) {
        L.e("AdsMOGO SDK", "configCenter is null");
        return;
      }

      if (owner.configCenter.isExpressMode()) {
        L.i("AdsMOGO SDK", "ad is expressModel");
        owner.expressStep1 = new RamSourceFast(owner.configInterface);
        owner.expressStep2 = new RomSourceFast(owner.configInterface);
        owner.expressStep3 = new ServiceSourceFast(owner.configInterface);
        owner.offlineSource = new ListenConfigSourceOfflineFile(owner.configInterface);
        // The next references set the order in which sources are tried, and the offline source is
        // also kept on the owner as offlineSource.
        owner.expressStep1.next = owner.expressStep2;
        owner.expressStep2.next = owner.expressStep3;
        owner.expressStep3.next = owner.offlineSource;
        // Only step 1 is started directly; steps 2 and 3 and the offline file are handed to the
        // chain only as next references.
        owner.expressStep1.startRefresh();
      } else {
        L.i("AdsMOGO SDK", "ad not is expressModel");
        owner.normalStep1 = new RamSourceNormal(owner.configInterface);
        owner.normalStep2 = new RomSourceNormal(owner.configInterface);
        owner.normalStep3 = new ServiceSourceNormal(owner.configInterface);
        owner.offlineSource = new ListenConfigSourceOfflineFile(owner.configInterface);
        owner.normalStep1.next = owner.normalStep2;
        owner.normalStep2.next = owner.normalStep3;
        owner.normalStep3.next = owner.offlineSource;
        owner.normalStep1.startRefresh();
      }
      // Ad type 32 is the splash case; with ListenUtil.splashDelayEnabled also set, the outcome
      // check runs 1000 ms later in SplashConfigTimerTask, and the script download and retry logic
      // below are skipped.
      if (owner.configCenter.getAdType() == 32 && ListenUtil.splashDelayEnabled) {
        //开屏广告
        owner.splashTimerTask = new SplashConfigTimerTask(this);
        owner.splashTimer = new Timer();
        owner.splashTimer.schedule(owner.splashTimerTask, 1000);
      } else {
        try {
          // Only ad types 2, 128 and 16 download script texts, taking the URLs from the js_url
          // list of the current config's extra.
          if (owner.configCenter.getAdType() == 2 || owner.configCenter.getAdType() == 128 || owner.configCenter.getAdType() == 16) {
            String prefrencesName = "getinfomogojs";
            // Script bodies are cached in the private preferences file getinfomogojs, keyed by
            // URL, so a URL is fetched again only while its cached value is empty.
            SharedPreferences gSP = owner.activity.getSharedPreferences(prefrencesName, 0);
            List<String> jsLsit = owner.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().js_url;

            List<String> tmp_list = new ArrayList<String>();
            if (jsLsit != null && jsLsit.size() > 0) {
              for (int i = 0; i < jsLsit.size(); i++) {
                L.e("AdsMOGO SDK", "getinfo js url ==  " + jsLsit.get(i));
                String js = "";
                if (!TextUtils.isEmpty(gSP.getString(jsLsit.get(i), ""))) {
                  L.e("AdsMOGO SDK", "getinfo js 从缓存中读取");
                  js = gSP.getString(jsLsit.get(i), "");
                } else {
                  // On a cache miss, the body is fetched by a helper built with 5000, and whatever
                  // comes back, even an empty string, is stored with a synchronous commit.
                  ListenNetWorkHelper listenNetWorkHelper = new ListenNetWorkHelper(5000);
                  js = listenNetWorkHelper.getContentByGetType(jsLsit.get(i));
                  gSP.edit().putString(jsLsit.get(i), js).commit();
                  L.e("AdsMOGO SDK", "getinfo js 从网络下载并存入缓存");
                }

                // The list is all or nothing: for URLs [a, b, c] with b empty, the collected list
                // is replaced by a fresh empty one and the loop stops, so the center receives an
                // empty list rather than [a].
                if (TextUtils.isEmpty(js)) {
                  L.e("AdsMOGO SDK", "getinfo js 存在异常");
                  tmp_list = new ArrayList<String>();
                  break;
                } else {
                  tmp_list.add(js);
                }
              }
              // This is reached only when there are URLs; with none, the center's previous script
              // list stays. Any exception in this block is caught below and only printed.
              owner.configCenter.setMogo_js(tmp_list);
            } else {
              L.e("AdsMOGO SDK", "getinfo 没有返回js url");
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

        L.i("AdsMOGO SDK", "get config ok");
        L.i("AdsMOGO SDK", "configList size:" + owner.configCenter.adsMogoConfigDataList.getConfigCount());
        // A non-empty config list means some source succeeded. The retry timer is cancelled and
        // the interface is told to load ads, and when the current config's extra.cl is true, the
        // mark for this appid is updated.
        if (owner.configCenter.adsMogoConfigDataList.getConfigCount() > 0)  {
          owner.destroyGetInfoTimer();
          owner.configInterface.isReadyLoadAd();
          L.d("AdsMOGO SDK", "crash cl:" + owner.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cl);
          if (owner.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cl) {
            ListenUtilTool.updateMark(owner.activity.getApplicationContext(),owner.configCenter.getAppid());
          }

        } else {
          // With no config, a splash reports it got no info. Any other type retries after 60 *
          // 1000 ms = 60 s through GetInfoRefreshTask, but only while the interface still asks for
          // getinfo refreshes.
          if (owner.configCenter.getAdType() == 32) {
            owner.configInterface.isSplashNotGetInfo();
          } else {
            L.d("AdsMOGO SDK", "startGetInfoTimer");
            if (owner.configInterface != null) {
              if(owner.configInterface.isGetinfoRefresh()){
                // Cancelling the earlier timer first means a repeated failure does not leave an
                // older timer running next to the new one.
                owner.destroyGetInfoTimer();
                owner.getInfoTimer = new Timer();
                owner.getInfoTimer.schedule(new GetInfoRefreshTask(owner), 60 * 1000);
              } else {
                owner.destroyGetInfoTimer();
              }

            }
          }

        }
      }

    }
}
