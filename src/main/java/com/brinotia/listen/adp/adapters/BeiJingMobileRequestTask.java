/*
 * Builds a signed ad request from the app key and from device and screen details, fetches it over
 * HTTP GET, and turns a successful reply into HTML for a WebView. The parsed reply is stored in
 * adapter.adResponse, where BeiJingMobileWebViewClient and BeiJingMobileSuccessTask read it later.
 * The finished HTML goes to a BeiJingLoadTask posted on the config interface's handler. Each early
 * exit calls notifyResult with false, and so does any exception.
 */
package com.brinotia.listen.adp.adapters;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.ListenLog;
import com.brinotia.listen.util.ListenScreenCalc;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

final class BeiJingMobileRequestTask
  implements Runnable
{
  private BeiJingMobileApiAdapter adapter;
  BeiJingMobileRequestTask(BeiJingMobileApiAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void run()
  {
    try
    {
      String appId = this.adapter.getRation().key;
      String packageName = GetUserInfo.getPackageName(this.adapter.activity);
      String imei = GetUserInfo.getImei(this.adapter.activity);
      String providersName = GetUserInfo.getProvidersName(this.adapter.activity);
      String operator;
      // The three recognized carrier names map to operator codes 1 to 3, and any other name maps
      // to 4. A null name throws here and ends in the catch block as a failure.
      if (providersName.equals("中国移动"))
        operator = "1";
      else if (providersName.equals("中国联通"))
        operator = "2";
      else if (providersName.equals("中国电信"))
        operator = "3";
      else
        operator = "4";
      String ip = GetUserInfo.getIpAddress();
      String osVersion = Build.VERSION.RELEASE;
      String adWidth;
      String adHeight;
      // Ad type 2 asks for a 320x50 banner, and every other type asks for 480x700.
      if (this.adapter.configCenter.getAdType() == 2)
      {
        adWidth = "320";
        adHeight = "50";
      }
      else
      {
        adWidth = "480";
        adHeight = "700";
      }
      // The timestamp is in milliseconds since the epoch, written as a decimal string.
      String timestamp = "" + new Date().getTime();
      String density = "" + ListenScreenCalc.getDensity(this.adapter.activity);
      String pw = "";
      String ph = "";
      int[] sizes = ListenScreenCalc.getWidthAndHeight(this.adapter.activity);
      // pw and ph stay empty strings when the size array has fewer than two entries.
      if (sizes.length > 1)
      {
        pw = "" + sizes[0];
        ph = "" + sizes[1];
      }
      // The map holds the same values as the URL and is used only to compute the signature, so a
      // parameter added to one must be added to the other.
      HashMap<String, String> hashMap = new HashMap<String, String>();
      hashMap.put("key", "mogo");
      hashMap.put("plat", "3");
      hashMap.put("appid", appId);
      hashMap.put("packagename", packageName);
      hashMap.put("uuid", imei);
      hashMap.put("client", "1");
      hashMap.put("operator", operator);
      hashMap.put("adspacetype", "1");
      hashMap.put("ip", ip);
      hashMap.put("os_version", osVersion);
      hashMap.put("aw", adWidth);
      hashMap.put("ah", adHeight);
      hashMap.put("timestamp", timestamp);
      hashMap.put("density", density);
      hashMap.put("pw", pw);
      hashMap.put("ph", ph);
      String sign = BeiJingMobileApiAdapter.createSign(hashMap, "mogo");
      // Arguments fill urlTemplate by position, so their order must follow the template rather
      // than the map: sign comes after timestamp and before density, pw and ph.
      String real_url = String.format(this.adapter.urlTemplate, new Object[] { "mogo", "3", appId, packageName, imei, "1", operator, "1", ip, osVersion, adWidth, adHeight, timestamp, sign, density, pw, ph });
      ListenLog.d("AdsMOGO SDK", "BeiJingMobile api reurl:" + real_url);
      String content = new ListenNetWorkHelper(BeiJingMobileApiAdapter.TIMEOUT_TIME).getContentByGetType(real_url);
      ListenLog.i("AdsMOGO SDK", "BeiJingMobile api htmlStr:" + content);
      // A null or empty body counts as a failed request.
      if (TextUtils.isEmpty(content))
      {
        BeiJingMobileApiAdapter.notifyResult(this.adapter, false, null);
        ListenLog.e("AdsMOGO SDK", "BeiJingMobile api htmlStr is null");
        return;
      }
      // A reply without a status field throws JSONException and fails through the catch block.
      // Only status 100 goes on.
      String status = new JSONObject(content).getString("status");
      if (!status.equals("100"))
      {
        BeiJingMobileApiAdapter.notifyResult(this.adapter, false, null);
        ListenLog.e("AdsMOGO SDK", "BeiJingMobile api status is not 100  status == " + status);
        return;
      }
      // The reply is stored on the adapter because the web view client and the success task read
      // adResponse after the page loads.
      this.adapter.adResponse = BeiJingMobileApiAdapter.parseResponse(this.adapter, content);
      if (this.adapter.adResponse == null)
      {
        BeiJingMobileApiAdapter.notifyResult(this.adapter, false, null);
        return;
      }
      // The header sets UTF-8 and zero padding and margin. Types 1, 2 and 4 append their markup to
      // it, while type 3 replaces it with the server body.
      String html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
      switch (this.adapter.adResponse.getAd_type())
      {
      default:
        BeiJingMobileApiAdapter.notifyResult(this.adapter, false, null);
        return;
      // Image ads need both a click URL and an image. Markup is added only for banner ad type 2,
      // so other ad types go on with the header alone.
      case 1:
        if ((TextUtils.isEmpty(this.adapter.adResponse.getUrl())) || (TextUtils.isEmpty(this.adapter.adResponse.getImg())))
        {
          BeiJingMobileApiAdapter.notifyResult(this.adapter, false, null);
          return;
        }
        if (this.adapter.configCenter.getAdType() == 2)
        {
          // Both values are HTML-escaped before they go into attributes. The img load and error
          // handlers call back into window.javaScriptInterface.
          html = html + String.format("<a href='%s'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='320' height='50' src='%s'></img></a>", new Object[] { TextUtils.htmlEncode(this.adapter.adResponse.getUrl()), TextUtils.htmlEncode(this.adapter.adResponse.getImg()) });
        }
        break;
      case 2:
        if ((TextUtils.isEmpty(this.adapter.adResponse.getIconurl())) || (TextUtils.isEmpty(this.adapter.adResponse.getAdtext())))
        {
          BeiJingMobileApiAdapter.notifyResult(this.adapter, false, null);
          return;
        }
        // A leading # is added to the background color before escaping, and the icon and text are
        // escaped too.
        html = html + String.format("<div style='width:320px;height:50px;background-color:%s'><a href='www.baidu.com'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" style='width:44px;height:44px;float:left;padding-bottom:3; padding-left:3; padding-right:6; padding-top:3;' src='%s'></img> <table width=\"267\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" ><tr height=\"50\"><td height=\"50\"align=\"left\" >%s</td></tr></table></a></div>", new Object[] { TextUtils.htmlEncode("#" + this.adapter.adResponse.getBackgroundcolor()), TextUtils.htmlEncode(this.adapter.adResponse.getIconurl()), TextUtils.htmlEncode(this.adapter.adResponse.getAdtext()) });
        break;
      case 3:
        if (TextUtils.isEmpty(this.adapter.adResponse.getBody()))
        {
          BeiJingMobileApiAdapter.notifyResult(this.adapter, false, null);
          return;
        }
        // The body is used verbatim without the header. For this type, success is reported from
        // onPageFinished in BeiJingMobileWebViewClient.
        html = this.adapter.adResponse.getBody();
        break;
      case 4:
        if (TextUtils.isEmpty(this.adapter.adResponse.getImg()))
        {
          BeiJingMobileApiAdapter.notifyResult(this.adapter, false, null);
          return;
        }
        html = html + String.format("<a href='www.baidu.com'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='320' height='50' src='%s'></img></a>", new Object[] { TextUtils.htmlEncode(this.adapter.adResponse.getImg()) });
        break;
      }
      // Without a handler the load task has no thread to run on, so the request fails.
      Handler handler = this.adapter.configInterface.getHandler();
      if (handler == null)
      {
        BeiJingMobileApiAdapter.notifyResult(this.adapter, false, null);
        ListenLog.e("AdsMOGO SDK", "BeiJingMobile api handler is null");
        return;
      }
      handler.post(new BeiJingLoadTask(this.adapter, html));
    }
    catch (Exception e)
    {
      // Network, JSON and null-value errors all end here and are reported as a failed request.
      e.printStackTrace();
      ListenLog.e("AdsMOGO SDK", "BeiJingMobile api RequestAd error : " + e.getMessage());
      BeiJingMobileApiAdapter.notifyResult(this.adapter, false, null);
    }
  }
}
