/*
 * Turns a server JSON ad description into an AdCustom object, filling optional fields with
 * defaults when their keys are absent. parsePublicCustomJson gets the config through the inherited
 * weak reference. For some ad types it downloads script bodies, or reuses copies cached in the
 * private preferences store. It may re-parse a spare or replacement payload when the advertised
 * package is already installed. It then rewrites image links by the configured size mode, stamps
 * the ration with the ad id and a tag, and passes the tracking lists to whichever counter object
 * is set. The lifecycle and click methods here are empty defaults.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.AdCustom;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.RepeatCheck;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base adapter that offers parsePublicCustomJson as a protected final helper and leaves handle,
 * click and the lifecycle hooks empty.
 */
public class PublicCustomSuperAdapter extends ListenAdapter {

	public PublicCustomSuperAdapter(ListenConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);
	}

	/**
	 * Both are reloaded on each parse from the weak reference, and parsing returns null when
	 * either is gone.
	 */
	private ListenConfigInterface configInterface;
	private ListenConfigCenter configCenter;
/**
 * Set to the installed package name only when opt 1 swaps in new material; otherwise it keeps
 * whatever an earlier parse stored.
 */
protected String replacementPackage;
	
	/**
	 * Copies every non-null string from the array in order; a JSONException part way through
	 * discards the partial list and returns null instead of a shorter list.
	 */
	private static List<String> parseStringList(JSONArray jsonArray) {
		List<String> stringList = new ArrayList<String>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				String jsonString = jsonArray.getString(i);

				if (jsonString != null) {
					stringList.add(jsonString);
				}
			}
		} catch (JSONException e) {
			L.e("AdsMOGO SDK",
					"JSONException in parsing image JSON. This may or may not be fatal.", e);
			return null;
		}
		return stringList;
	}
	
	/**
	 * 解析服务器返回的数据
	 */
	protected final AdCustom parsePublicCustomJson(String jsonString) {

		L.i("AdsMOGO SDK", "jsonString:" + jsonString);

		AdCustom adCustom = new AdCustom();
		
		// Only JSONException reaches the outer catch, which returns null. It comes from the
		// constructor or from the required keys id, img, img1 and later type, size and lnt. Every
		// other key has its own try with a fallback.
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			adCustom.cid = jsonObject.getString("id");  //ID ，回传用
			
			adCustom.imageLink = jsonObject.getString("img"); //图片
			adCustom.imageLink1 = jsonObject.getString("img1"); //图片1
			
			// Returns null before any optional field is read if the host config or its config
			// center has been collected or is unset.
			configInterface = adsMogoConfigInterfaceReference.get();
			if(null == configInterface) {
				return null;
			}
			
			configCenter = configInterface.getListenConfigCenter();
			if(null == configCenter) {
				return null;
			}
			
			// 以下广告类型需要解析js代码
			if(configCenter.getAdType() == 2 ||
					configCenter.getAdType() == 128 ||
					configCenter.getAdType() == 16) {
				// Each URL in jsurl is looked up in the adomogojs preferences. A miss downloads
				// the body with a 5000 ms timeout and stores it under the URL, so later parses
				// read it locally. Any failure, including a missing jsurl key, is swallowed and
				// leaves the list as it stood.
				try {
					JSONArray array = jsonObject.getJSONArray("jsurl"); // 获取js地址
					
					SharedPreferences share = ((Activity)adsMogoConfigInterfaceReference.get().getActivityReference().get()).
							getSharedPreferences("adomogojs", Context.MODE_PRIVATE);
					if(null!= array && array.length() > 0) {
						for(int i = 0; i < array.length(); i++) {
							
							String curUrl = array.getString(i);
							
							L.e("AdsMOGO SDK", "ad js url ==  "+curUrl);
							
							String curJs = "";
							// An empty stored string counts as a miss, so an earlier download that
							// stored empty text is fetched again.
							if(TextUtils.isEmpty(share.getString(curUrl, ""))) {
								L.e("AdsMOGO SDK", "ad js 从网络获取并缓存");
								ListenNetWorkHelper requestHelper = new ListenNetWorkHelper(5* 1000);
								curJs = requestHelper.getContentByGetType(curUrl);
								share.edit().putString(curUrl, curJs).commit();
							} else {
								L.e("AdsMOGO SDK", "ad js 缓存中读取");
								curJs = share.getString(curUrl, "");
							}
							
							// An empty body replaces the list with a new empty one and stops the
							// loop, dropping scripts already gathered.
							if(TextUtils.isEmpty(curJs)) {
								L.e("AdsMOGO SDK", "ad js 存在异常");
								adCustom.ad_js_list = new ArrayList<String>();
								break;
							}
							
							adCustom.ad_js_list.add(curJs);
						}
					}
				} catch (Exception e) {
					
				}
			}

		// Each optional key below falls back on any exception: 0 for ints, an empty string for
		// strings, and "1" for dr.
		try {
			adCustom.promptInstall = jsonObject.getInt("pit"); //安装完成后的应用提示
		} catch (Exception e) {
			adCustom.promptInstall = 0;
		}

		try {
			adCustom.cpapkg = jsonObject.getString("cpapkg"); //指定转换包
		} catch (Exception e) {
			adCustom.cpapkg = "";
		}

		try {
			adCustom.cparurl = jsonObject.getString("cparurl"); //转换接口
		} catch (Exception e) {
			adCustom.cparurl = "";
		}

		try {
			adCustom.cpadurl = jsonObject.getString("cpadurl"); //点击接口
		} catch (Exception e) {
			adCustom.cpadurl = "";
		}

		try {
			adCustom.cpaiurl = jsonObject.getString("cpaiurl"); //展示接口
		} catch (Exception e) {
			adCustom.cpaiurl = "";
		}

		try {
			adCustom.cW = jsonObject.getInt("cw");  //展现宽
		} catch (Exception e) {
			adCustom.cW = 0;
		}
		
		try {
			adCustom.cH = jsonObject.getInt("ch");  //展现高度
		} catch (Exception e) {
			adCustom.cH = 0;
		}
		
		try {
			adCustom.dR = jsonObject.getString("dr");
		} catch (Exception e) {
			adCustom.dR = "1";
		}
		
		// 点击后弹出提示框
		try {
			// isDialog becomes true only when ad_pop exists and all eight of its fields parse. One
			// missing field marks the dialog off but leaves the fields read before it set.
			JSONObject adJsonObject = jsonObject.getJSONObject("ad_pop");
			adCustom.title = adJsonObject.getString("title");
			adCustom.desc = adJsonObject.getString("desc");
			adCustom.logo_h = adJsonObject.getString("logo_H");
			adCustom.logo_l = adJsonObject.getString("logo_L");
			adCustom.confirm = adJsonObject.getString("confirm");
			adCustom.cancel = adJsonObject.getString("cancel");
			adCustom.clk = adJsonObject.getString("clk");
			adCustom.clktype = adJsonObject.getInt("clktype");
			adCustom.isDialog = true;
		} catch (Exception e) {
			adCustom.isDialog = false;
		}
		
		try {
			// ad_res needs type, url, closable and ext, and only clkUrl is optional. If a required
			// field fails, ad_res_type is reset to 0 while fields already read stay set.
			JSONObject adJsonObject = jsonObject.getJSONObject("ad_res");
			adCustom.ad_res_type = adJsonObject.getInt("type");
			adCustom.ad_res_url = adJsonObject.getString("url");
			adCustom.ad_res_closable = adJsonObject.getInt("closable");
			adCustom.ad_res_ext = adJsonObject.getString("ext");
			try {
				adCustom.ad_res_clkUrl = adJsonObject.getString("clkUrl");
			} catch (Exception e) {
				adCustom.ad_res_clkUrl = "";
			}
			
		} catch (Exception e) {
			L.w("AdsMOGO SDK", "parsePublicCustomJsonString is ad_res error" + e);
			adCustom.ad_res_type = 0;
		}		
			
		try {
			adCustom.ach = jsonObject.getInt("ach"); //转换上报
		} catch (Exception e) {
			adCustom.ach = 0;
		}
	    
		try {
			adCustom.link = jsonObject.getString("lnk"); //链接
		} catch (Exception e) {
			adCustom.link = "";
		}

		// type, size and lnt have no fallback. A missing or wrong-typed value aborts the whole
		// parse through the outer catch and returns null.
		adCustom.type = jsonObject.getInt("type"); //广告主类型
		adCustom.ad_size =  jsonObject.getString("size"); //广告大小
		adCustom.linkType = jsonObject.getInt("lnt"); //链接类型

		try {
			adCustom.pw = jsonObject.getInt("pw");  //图片宽度
		} catch (Exception e) {
			adCustom.pw = 0;
		}
		
		try {
			adCustom.ph = jsonObject.getInt("ph");  //图片高度
		} catch (Exception e) {
			adCustom.ph = 0;
		}
		
		// No fallback for text or lat, so adText and launchType keep the object's initial values
		// when the keys are absent.
		try {
			adCustom.adText = jsonObject.getString("text"); //广告文字
		} catch (Exception e) {

		}
		
		try {
			adCustom.launchType = jsonObject.getInt("lat"); //APP打开方式
		} catch (Exception e) {

		}

		// adt is taken from adt, then from DisplayTime, and is empty only when both lookups fail.
		try {
			adCustom.adt = jsonObject.getString("adt"); //广告时间。
		} catch (Exception e) {
			try {
				adCustom.adt = jsonObject.getString("DisplayTime"); //广告时间。
			} catch (Exception e2) {
				adCustom.adt = "";
			}
		}

		try {
			adCustom.ade = jsonObject.getString("ade");//开关控制
		} catch (Exception e) {
			adCustom.ade = "";
		}

		// apk holds a nested object as JSON text. If a field fails, the fields before it stay set
		// and the rest keep their initial values, so imageUrlList stays unset when the img array
		// fails.
		try {
			String apk = jsonObject.getString("apk");
			if (!TextUtils.isEmpty(apk)) {
				JSONObject apkJSONObject = new JSONObject(apk);
				adCustom.al = apkJSONObject.getInt("cpa") ;
				adCustom.pn = apkJSONObject.getString("pn") ;
				adCustom.appName = apkJSONObject.getString("name") ;
				adCustom.iconLink = apkJSONObject.getString("icon") ;
				adCustom.appDes = apkJSONObject.getString("des") ;
				adCustom.imageUrlList = parseStringList(apkJSONObject
						.getJSONArray("img"));
			}
		} catch (Exception ex) {
		}

		// iurl is itself JSON array text. The raw text is kept in impUrlStrings, each element is
		// copied into impUrls, and impUrls is replaced only when the array has at least one entry.
		try {
			// 获取展示监测地址
			String impUrlInfo = jsonObject.getString("iurl");
			if (!TextUtils.isEmpty(impUrlInfo)) {
				// 缓存监测地址
				adCustom.impUrlStrings = impUrlInfo;

				JSONArray impUrlJSONArray = new JSONArray(impUrlInfo);
				int count = impUrlJSONArray.length();
				ArrayList<String> arrayList = new ArrayList<String>();
				for(int i=0;i<count;i++) {
					arrayList.add(impUrlJSONArray.getString(i));
				}
				if(arrayList!=null && arrayList.size()> 0) {
					adCustom.impUrls = arrayList;
				}
			}
		} catch (Exception ex) {
		}
		
		// Same handling as iurl, applied to the click tracking URLs in curl.
		try {
			// 获取点击监测地址
			String clickUrlInfo = jsonObject.getString("curl");
			if (!TextUtils.isEmpty(clickUrlInfo)) {
				// 缓存监测地址
				adCustom.clickUrlStrings = clickUrlInfo;

				JSONArray clickUrlJSONArray = new JSONArray(clickUrlInfo);
				int count = clickUrlJSONArray.length();
				ArrayList<String> arrayList = new ArrayList<String>();
				for(int i=0;i<count;i++) {
					arrayList.add(clickUrlJSONArray.getString(i));
				}
				if(arrayList!=null && arrayList.size()> 0) {
					adCustom.clickUrls = arrayList;
				}
			}
		} catch (Exception ex) {
		}

		// isCc records whether the cc key exists, independent of whether its value is empty.
		try {			
			adCustom.cc = jsonObject.getString("cc");//开关控制
			adCustom.isCc = true;
		} catch (Exception e) {
			adCustom.isCc = false;
			adCustom.cc = "";
		}

		try {
			adCustom.isRm = jsonObject.getBoolean("rm");//移除按钮开关
		}catch (Exception e){
			adCustom.isRm = false;
		}
		// Runs only for ads with a package name and lnt 2, while the activity is alive and
		// RepeatCheck reports the package installed. Opt 0 returns the parse of spare. Opt 1
		// copies this ad's id, size, ade and ach into adc so reporting keeps the original
		// identity, then returns its parse. Other opt values continue with the current ad. A
		// missing opt, spare or adc key lands in the catch, clears isExtend and also continues.
		try {
			if(!TextUtils.isEmpty(adCustom.pn) && adCustom.linkType == 2){
				Activity ac = (Activity) adsMogoConfigInterfaceReference.get().getActivityReference().get();
				if(ac!=null){
					int opt = jsonObject.getInt("opt");
					adCustom.isExtend = true;
					if(!RepeatCheck.isAppInstalled(ac, adCustom.pn)){
					}else{
						L.d("AdsMOGO SDK", "this app is installed,opt:"+opt);
						if(opt ==0){//替换广告，继续展现
							String spare = jsonObject.getString("spare");
							L.d("AdsMOGO SDK", "排重:"+spare);
							return parsePublicCustomJson(spare);

						}else if(opt == 1){//采用新物料
							String spare = jsonObject.getString("adc");
							JSONObject spareObject = new JSONObject(spare);
							spareObject.put("id", adCustom.cid);
							spareObject.put("size", adCustom.ad_size);
							spareObject.put("ade", adCustom.ade);
							spareObject.put("ach", adCustom.ach);
							spare = spareObject.toString();
							replacementPackage = adCustom.pn;
							L.d("AdsMOGO SDK", "使用另一个物料:"+spare);
							return parsePublicCustomJson(spare);
						}
					}
				}
			}
		}catch(Exception e){
			adCustom.isExtend = false;
		}
		
		// Skipped for ad type 128. Modes 1 and 2 swap the icon's 76x76 token for 38x38. Mode 3
		// prefers a non-empty img1 over img, swaps the icon token for 60x60 and turns each 104x156
		// preview token into 208x312. Mode 0 and any other value change nothing.
		if(adsMogoConfigInterfaceReference.get().getListenConfigCenter().
				getAdType() != 128) {
			switch(adsMogoConfigInterfaceReference.get().getListenConfigCenter().getPngSize()){
			case 0:
				break;
			case 1:
				if(adCustom.iconLink != null){
					adCustom.iconLink = adCustom.iconLink.replace("76x76", "38x38");
				}
				break;
			case 2:
				if(adCustom.iconLink != null){
					adCustom.iconLink = adCustom.iconLink.replace("76x76", "38x38");
				}
				break;
			case 3:
				if(!adCustom.imageLink1.equals("")){
					adCustom.imageLink = adCustom.imageLink1;
				}
				if(adCustom.iconLink != null){
					adCustom.iconLink = adCustom.iconLink.replace("76x76", "60x60");
				}
				if(adCustom.imageUrlList != null){
					int count = adCustom.imageUrlList.size();
					for(int i=0;i<count;++i){
					    adCustom.imageUrlList.set(i, adCustom.imageUrlList.get(i).replace("104x156", "208x312"));
					}
				}
				break;
			}
		}
		
		// The ration takes the ad id as nid and tag "3" when lnt is 2, else "0". An empty id
		// leaves the ration unchanged.
		if(!TextUtils.isEmpty(adCustom.cid)){
			this.getRation().nid = adCustom.cid;
			String tag = "0";
			
			 if(adCustom.linkType == 2){
				tag = "3";
			} 
			
			this.getRation().tag = tag;
		}
			
		
		// Tracking lists go to RIBAdcount when it is set, otherwise to RIBInterstitialCount.
		// Either list may still hold its initial value when its key was absent.
		try {
			if (RIBAdcount!=null) {
				RIBAdcount.setImpList(adCustom.impUrls);
				RIBAdcount.setClickList(adCustom.clickUrls);
			} else if(RIBInterstitialCount != null){
				RIBInterstitialCount.setImpList(adCustom.impUrls);
				RIBInterstitialCount.setClickList(adCustom.clickUrls);
			}
			
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "e:"+e.getMessage());
		}
			
		} catch (JSONException e) {
			// The JSONException is logged and the partly filled object is discarded.
			L.w("AdsMOGO SDK", "parsePublicCustomJson Exception or not have ads " + e);
			e.printStackTrace();
			return null;
		}

		return adCustom;
	}

	public int pageMode;
	public int pageIndex; 
	
	/**
	 * The lifecycle hooks, finish and handle do nothing here, and click returns null, so
	 * subclasses supply real behaviour.
	 */
	public void onResume() {
		
	}

	@Override
	public Ration click() {
		return null;
	}

	public void onPause() {
		
	}

	@Override
	public void finish() {
		
	}

	@Override
	public void handle() {
		
	}
}
