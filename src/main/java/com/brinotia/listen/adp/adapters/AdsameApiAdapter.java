/*
 * Loads a 320x50 dp banner for ad type 2 and reports the outcome once to the core listener.
 * handle() reads the publisher and channel IDs from the JSON ration key, starts the request timer
 * and passes the IDs to a RequestAdTask on a new thread. parseAdJson() keeps the image, impression
 * and click URLs from the reply. Results come back through notifyRequestResult(), which can be
 * reached from the timeout, a key error or the WebView's image callbacks. Static helpers turn
 * network type, SIM prefix and URL encoding into request parameters.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.controller.ListenCore;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adsame SDK API方式Adapter
 */
public class AdsameApiAdapter extends ListenAdapter {
	/**
	 * 上下文引用
	 */
	Activity activity;
	/**
	 * 屏幕密度
	 */
	private double density;
	/**
	 * 广告宽
	 */
	double adWidth;
	/**
	 * 广告高
	 */
	double adHeight;
	/**
	 * 广告URL格式
	 */
	String adUrlFormat = "http://sammix.adsame.com/s?c=%s&w=%s&h=%s&ud=%s&x=%s&y=%s&_jr=%s&_gys=%s&_pt=android&_cs=%s&_jx=%s&z=sammix&op=1";
	/**
	 * 配置引用
	 */
	ListenConfigInterface configInterface;
	/**
	 * 配置中心引用
	 */
	ListenConfigCenter configCenter;
	/**
	 * 图片链接
	 */
	String imgUrl;
	/**
	 * Impression链接
	 */
	private String impUrl;
	/**
	 * 点击链接
	 */
	String clickUrl;
	/**
	 * 内置WebView对象
	 */
	WebView webView;
	
	/**
	 * 构造方法
	 * @param config
	 * @param ration
	 */
	public AdsameApiAdapter(ListenConfigInterface config, Ration ration) {
		// Config and ration go to the base adapter, which keeps the weak references that handle()
		// reads later.
		super(config, ration);
	}
	
	/**
	 * 点击事件
	 */
	final void reportClick(){
		// The core is held weakly, so if it has been collected the click is silently not counted.
		ListenCore core = adsMogoCoreReference.get();
		if(core != null){
			core.countClick(getRation());
		}
	}
	
	/**
	 * @return null
	 */
	@Override
	public Ration click() {
		return null;
	}

	/**
	 * 销毁
	 */
	@Override
	public void finish() {
		
	}

	/**
	 * 通知广告获取结果
	 * 如果activity为空或已经销毁，或adsMogoCoreListener为空，则不调用
	 */
	final void notifyRequestResult(boolean isSucceed, ViewGroup adView) {
		// The timer is stopped first so a timeout cannot also fire after a result has been sent.
		shoutdownTimer();
		if(activity != null && !activity.isFinishing() && adsMogoCoreListener != null){
			if(!isSucceed){
				adsMogoCoreListener.requestAdFail(adView);
			}else{
				adsMogoCoreListener.requestAdSuccess(adView, getRation().type, (int)adWidth, (int)adHeight);
			}
			// Clearing the listener makes reporting one-shot: a later timeout or image error finds
			// it null and only stops the timer.
			adsMogoCoreListener = null;
		}
	}
	
	/**
	 * 开始处理
	 */
	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "AdSame API handle");
		// Any missing link in the chain (config, activity reference, activity, scheduler) makes
		// handle() return without reporting anything.
		configInterface = adsMogoConfigInterfaceReference.get();
		if(configInterface != null){
			WeakReference<Activity> acr = configInterface.getActivityReference();
			if(acr != null){
				activity = acr.get();
			}else{
				return;
			}
		}else{
			return;
		}
		//如果activity或scheduler为空，则返回
		if(activity == null || configInterface.getScheduler() == null){
			return;
		}
		configCenter = configInterface.getListenConfigCenter();
		if(configCenter != null){
			//不支持的广告类型，则不做处理
			if(configCenter.getAdType() != 2){
				L.e("AdsMOGO SDK", "nonsupport type");
				return;
			}
			// The allowed wait is the base TIMEOUT_TIME plus 8000, and it ends in requestTimeOut()
			// if no result comes first.
			startTimer(TIMEOUT_TIME + 8000);
			//获取密度
			density = ListenScreenCalc.getDensity(activity);
			//标准高度50DP
			adHeight = ListenScreenCalc.convertToScreenPixels(50, density);
			//标准宽度320DP
			adWidth = ListenScreenCalc.convertToScreenPixels(320, density);
			try {
				// The ration key must be a JSON object holding string fields PublishID and CID; a
				// missing field or bad JSON throws and is reported below as a failure.
				JSONObject obj = new JSONObject(getRation().key);
				String pid = obj.getString("PublishID");
				String cid = obj.getString("CID");
				
				// The request runs off the calling thread, and its result arrives later through
				// the adapter's other methods.
				new Thread(new RequestAdTask(this, pid, cid)).start();
				
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "AdSame api get key err:" + e);
				notifyRequestResult(false, null);
			}

		}
	}
	
	/**
	 * 页面加载完成事件
	 */
	@Override
	public void onPageComplete() {
		// A completed page load in the WebView is counted as a click through the core.
		reportClick();
	}
	
	/**
	 * 请求超时
	 */
	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		// webView may still be null if the timeout fires before any view was built.
		notifyRequestResult(false, webView);
		L.e("AdsMOGO SDK", "AdSame api time out");
	}
	
	/**
	 * 获取网络类型
	 * WiFi返回1，移动网络按子类型返回2、3、4，无网络或未知子类型返回5，其他返回网络类型名
	 * @param adapter
	 * @param context
	 * @return
	 */
	static String getNetworkType(AdsameApiAdapter adapter, Context context){
		// With no active network the result is "5".
		NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		String typeName;
		if(networkInfo != null){
			typeName = networkInfo.getTypeName();
			if(typeName.equalsIgnoreCase("mobile")){
				// Mobile subtypes are grouped into "3", "2" or "4", and any subtype not listed
				// gives "5".
				switch(networkInfo.getSubtype()){
				case 1:
				case 2:
				case 4:
				case 7:
				case 11:
					typeName = "3";
					break;
				case 3:
				case 5:
				case 6:
				case 8:
				case 9:
				case 10:
				case 12:
				case 14:
				case 15:
					typeName = "2";
					break;
				case 13:
					typeName = "4";
					break;
				default:
					typeName = "5";
					break;
				}
			}else if(typeName.equalsIgnoreCase("wifi")){
				typeName = "1";
			}
		}else{
			typeName = "5";
		}
		return typeName;
	}
	
	/**
	 * 根据IMSI前缀获取运营商类型
	 * 46000/46002返回3，46001返回2，46003返回1，其他返回4
	 * @param adapter
	 * @param context
	 * @return
	 */
	static int getOperatorType(AdsameApiAdapter adapter, Context context){
		// 4 is the default for any IMSI that matches none of the prefixes below.
		int operator = 4;
		String imsi = GetUserInfo.getImsi(context);
		// Example: an IMSI starting with 46001 skips this branch and gives 2, while one starting
		// with 46002 goes to the else branch and gives 3.
		if(!imsi.startsWith("46000") && !imsi.startsWith("46002")){
			if(imsi.startsWith("46001")){
				operator = 2;
			}else if(imsi.startsWith("46003")){
				operator = 1;
			}
		}else{
			operator = 3;
		}
		return operator;
	}
	
	/**
	 * URLEncode，编码失败时返回原字符串
	 * @param str
	 * @return
	 */
	static String urlEncode(String str){ 
		try {
			// For example, "a b&c" becomes "a+b%26c"; if UTF-8 is not supported, the string is
			// returned unchanged.
			str=URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {

		}
		return str;
	}
	
	/**
	 * 解析返回JSON数据
	 * @param adJson
	 * @return 是否是格式正确的数据
	 */
	final boolean parseAdJson(String adJson){
		/*Json格式：
		 * {
		 * 	"img":图片地址,
		 * 	"clk":点击监测,
		 * 	"thr":展示监测
		 * }
		*/
		if(adJson == null){
			L.e("AdsMOGO SDK", "AdSame API parseAdJson json is null");
			return false;
		}else{
			L.i("AdsMOGO SDK", "adJson:"+adJson);

		}
		
		boolean isValid = false;
		try {
			// getString throws if any of the three keys is missing, so isValid stays false and any
			// fields set before that key keep their new values.
			JSONObject result = new JSONObject(adJson);
			imgUrl = result.getString("img");
			impUrl = result.getString("thr");
			clickUrl = result.getString("clk");
			if(imgUrl != null || imgUrl != null || clickUrl != null){
				isValid = true;
			}
		} catch (JSONException e) {
			L.e("AdsMOGO SDK", "");
			e.printStackTrace();
		}
		//展示监测链接交给RIBAdcount统计
		if(RIBAdcount != null && !TextUtils.isEmpty(impUrl)){
			ArrayList<String> imps = new ArrayList<String>();
			imps.add(impUrl);
			RIBAdcount.setImpList(imps);
		}
		return isValid;
	}
}
