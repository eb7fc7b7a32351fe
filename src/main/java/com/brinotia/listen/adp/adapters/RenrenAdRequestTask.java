/*
 * Requests a Renren banner. It gets the encoded request data from the adapter, posts it with a
 * fixed sid to the getBanner endpoint and parses the JSON reply. On result 1, the data string is
 * saved as the adapter's adPayload and a RenrenDisplayRunnable is posted to the config handler to
 * show it. Each failure is reported as false through notifyRequestResult.
 */
package com.brinotia.listen.adp.adapters;

import android.os.Handler;

import com.brinotia.listen.util.ListenLog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class RenrenAdRequestTask implements Runnable
{
  private RenrenApiAdapter adapter;
  private String cooperateId;
  private String adId;

  public RenrenAdRequestTask(RenrenApiAdapter renrenApiAdapter, String cooperateId, String adId)
  {
    this.adapter = renrenApiAdapter;
    this.cooperateId = cooperateId;
    this.adId = adId;
  }

  @Override
  public final void run() {
    ListenLog.i("AdsMOGO SDK", "renren API request Ad");
    String str = this.adapter.getRequestParams(this.cooperateId, this.adId);
    ListenLog.d("AdsMOGO SDK", "data:" + str);
    if (str == null) {
      ListenLog.e("AdsMOGO SDK", "renren API params data is null");
      RenrenApiAdapter.notifyRequestResult(this.adapter, false, this.adapter.webView);
    } else {
      ArrayList params = new ArrayList();
      params.add(new BasicNameValuePair("data", str));
      params.add(new BasicNameValuePair("sid", "100001"));
      String content = this.adapter.postRequest("http://mob.jebe.renren.com/prime/getBanner", 
        params);
      ListenLog.d("AdsMOGO SDK", "content:" + content);
      // A null reply fails at once. A reply that parseAdJson rejects has already reported failure
      // inside that method, so nothing more is done here.
      if (content == null)
        RenrenApiAdapter.notifyRequestResult(this.adapter, false, null);
      else if (parseAdJson(content)) {
        Handler handler = this.adapter.configInterface.getHandler();
        // Without a handler the display step cannot run, so the request is reported as failed.
        if (handler != null)
          handler.post(new RenrenDisplayRunnable(this.adapter, this.adapter.adPayload));
        else
        	RenrenApiAdapter.notifyRequestResult(this.adapter, false, this.adapter.webView);
      }
    }
  }

  /**
   * Returns true only when the reply's result field is 1, after storing its data field. Any other
   * result, or a JSON error, reports failure itself before returning false. For example,
   * {"result":1,"data":"x"} stores "x", while {"result":0} fails.
   */
  private boolean parseAdJson(String json) {
    boolean flag = false;
    if (json == null) {
      ListenLog.e("AdsMOGO SDK", "renren API parseAdJson json is null");
      return flag;
    }
    try {
      JSONObject object = new JSONObject(json);
      if (object.getInt("result") == 1) {
        this.adapter.adPayload = object.getString("data");
        flag = true;
      } else {
        ListenLog.i("AdsMOGO SDK", "renren API ad is 0");
        RenrenApiAdapter.notifyRequestResult(this.adapter, false, this.adapter.webView);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      RenrenApiAdapter.notifyRequestResult(this.adapter, false, this.adapter.webView);
    }
    return flag;
  }
}
