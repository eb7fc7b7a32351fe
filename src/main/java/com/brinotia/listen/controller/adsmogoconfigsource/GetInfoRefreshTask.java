/*
 * One-shot timer task run 60 seconds after a failed non-splash refresh. It restarts the owner's
 * refresh while the interface still asks for getinfo refreshes; otherwise it cancels the owner's
 * getinfo timer.
 */
package com.brinotia.listen.controller.adsmogoconfigsource;

import com.brinotia.listen.util.L;

import java.util.TimerTask;

final class GetInfoRefreshTask extends TimerTask {

  private ListenConfigSource owner;
  GetInfoRefreshTask(ListenConfigSource owner){
    super();
    this.owner = owner;
  }
  @Override
  public void run() {
    L.d("AdsMOGO SDK", "getInfoStart");
    if(owner.configInterface != null && owner.configInterface.isGetinfoRefresh()){
      //开启getInfo 获取
      owner.startRefresh();
    } else{
      owner.destroyGetInfoTimer();
    }
  }

}
