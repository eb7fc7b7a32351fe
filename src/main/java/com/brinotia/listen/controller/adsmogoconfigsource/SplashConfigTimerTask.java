/*
 * Delayed outcome check for splash refreshes, run once by the splash timer one second after
 * ConfigRefreshRunnable started the source chain. It reaches the config source through the
 * runnable's owner field. It either repeats the runnable's success branch (cancel the retry timer,
 * signal ready, update the mark when extra.cl is set) or reports that no info was obtained, and
 * then cancels the splash timer.
 */
package com.brinotia.listen.controller.adsmogoconfigsource;

import com.brinotia.listen.util.ListenUtilTool;
import com.brinotia.listen.util.L;

import java.util.TimerTask;

final class SplashConfigTimerTask extends TimerTask {
  private ConfigRefreshRunnable owner;
  SplashConfigTimerTask(ConfigRefreshRunnable owner){
    super();
    this.owner = owner;
  }
  @Override
  public void run() {
    L.d("AdsMOGO SDK", "get splash config ok");
    L.d("AdsMOGO SDK", "configList size:" + owner.owner.configCenter.adsMogoConfigDataList.getConfigCount());
    if (owner.owner.configCenter.adsMogoConfigDataList.getConfigCount() > 0) {
      owner.owner.destroyGetInfoTimer();
      owner.owner.configInterface.isReadyLoadAd();
      L.d("AdsMOGO SDK", "crash cl:" + owner.owner.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cl);
      if (owner.owner.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cl) {
        ListenUtilTool.updateMark(owner.owner.activity.getApplicationContext(),owner.owner.configCenter.getAppid());
      }
    } else {
      owner.owner.configInterface.isSplashNotGetInfo();
    }
    // java.util.Timer.cancel stops the timer's thread once this task returns; the task was
    // scheduled only once, so it does not run again.
    owner.owner.splashTimer.cancel();
  }
}
