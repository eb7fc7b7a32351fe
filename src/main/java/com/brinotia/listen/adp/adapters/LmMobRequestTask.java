/*
 * Banner counterpart of the interstitial request task. It builds the LmMob request URL using
 * adapter.activity and sends an HTTP GET with the adapter's timeout. When both the HTTP status and
 * the JSON statuscode are 200, parseAdResponse fills adapter.bean. The bean's type then selects an
 * HTML template, which is posted to the config handler as an LmMobLoadHtmlTask. HTTP or JSON
 * status failures and exceptions call notifyResult(false, null), while success is reported later
 * by LmMobWebViewClient once the page loads.
 */
package com.brinotia.listen.adp.adapters;

import android.os.Handler;
import android.text.TextUtils;

import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.ListenLog;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class LmMobRequestTask implements Runnable {

	/**
	 * Adapter that provides the activity, size, adt value, config handler, bean and notifyResult.
	 */
	private LXmXMXoXbAPIAdapter adapter;
	private Ration ration;
	
	public LmMobRequestTask(LXmXMXoXbAPIAdapter w, LXmXMXoXbAPIAdapter a ,Ration r) {
		this.adapter = w;
		this.ration = r;
	}

	/**
	 * Escapes ad text and URLs for embedding in markup; null stays null and prints as 'null' in
	 * the format.
	 */
	private static String htmlEscape(String s) {
		return s == null ? null : TextUtils.htmlEncode(s);
	}
	
	@Override
	public void run() {

    	// With no activity the task logs and returns at once, without calling notifyResult.
    	if (adapter.activity == null) {
    		ListenLog.e("AdsMOGO SDK", "Request LmMob activity=null");
        	return;
        } else {
        	// Null if formatting throws, which makes the request block below skip the GET.
        	String adQuery = null;
        	try {
				String params = LXmXMXoXbAPIAdapter.buildUserAgent(); 
				String uid = GetUserInfo.getDeviceID(adapter.activity);
				String pname = GetUserInfo.getPackageName(adapter.activity);				
				// Arguments fill adUrlFormat in order: empty string, ration key, package name,
				// device ID, 0.0, adt, user agent, height, width.
				adQuery = String.format(LXmXMXoXbAPIAdapter.adUrlFormat,
						"", ration.key, pname, uid, 0.0,
						adapter.adt, params, adapter.height, adapter.width);
			} catch (Exception e) {
				ListenLog.e("AdsMOGO SDK", "LmMob parse JSON or Stringformat err :" + e);
				adapter.notifyResult(false, null);
			}
        	
        	try {
				HttpParams adParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(adParams, LXmXMXoXbAPIAdapter.TIMEOUT_TIME);
				HttpConnectionParams.setSoTimeout(adParams, LXmXMXoXbAPIAdapter.TIMEOUT_TIME);				
				DefaultHttpClient httpClient = new DefaultHttpClient(adParams);			
				// An empty or null query skips the network call and sends no result.
				if(!TextUtils.isEmpty(adQuery)){
					HttpResponse httpResponse = httpClient.execute(new HttpGet(adQuery));
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity entity = httpResponse.getEntity();
						String adResponseString = EntityUtils.toString(entity);				
						JSONObject jo=new JSONObject(adResponseString);
						// Server-side status inside the JSON body; a 200 HTTP reply with any other
						// statuscode is still treated as a failure.
						int statuscode = jo.getInt("statuscode");
						if (statuscode != 200) {
							ListenLog.e("AdsMOGO SDK", "LmMob request statuscode:" + statuscode);
							adapter.notifyResult(false, null);
						} else {
							LXmXMXoXbAPIAdapter.parseAdResponse(adapter, adResponseString);
							Handler handler = adapter.adsMogoConfigInterface.getHandler();
							// Both a handler and a parsed bean are needed; otherwise nothing
							// further happens on this path.
							if(null != handler && null != adapter.bean){						
								
								String htmlData = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />"
									+ "<style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";

								int adtype = adapter.bean.getType();
								// Type 2 gives a 320x50 image link, type 3 text centred in a
								// 320x50 box, and type 8 an image sized to 100% of the view. Other
								// types post only the meta and style head.
								switch(adtype){
									case 2:{	//picture ads ，image
										htmlData += String.format("<a href='%s'><img width='320' height='50' src='%s'></img></a>",
												htmlEscape(adapter.bean.getClickurl()),
												htmlEscape(adapter.bean.getImgurl()));
										break;									  
									}
	
									case 3:{	//text ad
										//定义所有这里，div使用固定尺寸，图片使用%尺寸
										htmlData  += String.format("<a href='%s'><div style='width:320px;height:50px;'><p style='line-height:50px;text-align:center'>%s</p></div></a>",
												htmlEscape(adapter.bean.getClickurl()),
												htmlEscape(adapter.bean.getTxt()));
										break;							    
									}
	
									case 8:{								//picture ad， imagetxt						    
										htmlData += String.format("<a href='%s'><img width='%s' height='%s' src='%s'></img></a>",
												htmlEscape(adapter.bean.getClickurl()),
												"100%",
												"100%",
												htmlEscape(adapter.bean.getImgurl()));						
										break;							    
									}
								
								}
								// The HTML is handed to the handler's thread, where createWebView
								// builds the view.
								handler.post(new LmMobLoadHtmlTask(adapter, htmlData));
							}
						}
					} else {
						ListenLog.e("AdsMOGO SDK", "LmMob request StatusCode:" + httpResponse.getStatusLine().getStatusCode());
						adapter.notifyResult(false, null);
					}
				}
			} catch (Exception e) {
				// Catches failures from client setup, the GET, body reading and JSON parsing
				// alike.
				adapter.notifyResult(false, null);
				ListenLog.e("AdsMOGO SDK", "LmMob request err:" + e);
			}
        }       
	}

}
