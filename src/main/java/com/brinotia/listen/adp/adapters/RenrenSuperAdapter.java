/*
 * Shared base for adapters that exchange DES-encrypted, Base64-wrapped data with an ad server.
 * getRequestParams reads the fields activity, configCenter, density and userAgent, so these must
 * be set before it is called. It gathers device, screen, network, carrier and location data into a
 * JSON object, encrypts it with DES in CBC mode and Base64-encodes it. postRequest sends a UTF-8
 * form POST and, on a 200 reply, reverses the Base64 and DES steps. Both directions use the same
 * key bytes and desIv, so a change on one side must be mirrored on the other. handle, finish and
 * click do nothing here.
 */
package com.brinotia.listen.adp.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.encryption.RenrenBase64;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.ListenLog;
import com.brinotia.listen.util.ListenScreenCalc;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class RenrenSuperAdapter extends ListenAdapter {

	/**
	 * Initialization vector shared by encryptDes and decryptDes; set once in the constructor with
	 * 8 bytes to match the DES block size.
	 */
	private byte[] desIv;
    protected Activity activity;
    protected ListenConfigCenter configCenter;   //全部配置
	/**
	 * Written by getRequestParams only when the screen helper returns at least two values;
	 * otherwise the previous values are sent, 0 before the first successful read.
	 */
	private int screenWidth;			 //屏幕宽度
	private int screenHeight;			 //屏幕高度
    protected ListenConfigInterface configInterface;
    protected double density;
    protected String userAgent;
    protected String publisherId;
    
	public RenrenSuperAdapter(ListenConfigInterface adsMogoLayoutInterface, Ration ration) {
		super(adsMogoLayoutInterface, ration);
		desIv = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
	}

	@Override
	public void handle() {

	}

	@Override
	public void finish() {
	}

	
	//获得序列号
	private static String getSerialNumber() {
		// android.os.SystemProperties is a hidden class, so it is reached through reflection; the
		// "unknown" argument is the property's default, and the empty string is returned if any
		// reflective step throws.
		String serial = "";
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			serial = (String) (get.invoke(c, "ro.serialno", "unknown"));
		} catch (Exception e) {
			
		}
		return serial;
	}

	//获得2g.3g
	private static String getNetworkType(Context c) {
		// Result codes: "1" for wifi, "2" and "3" for the mobile subtypes grouped below, "4" for
		// no active network or an unlisted mobile subtype; any other connection type name is
		// returned as is.
		String type = "4";
		try {
			ConnectivityManager connMgr = (ConnectivityManager) c
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
			if (activeNetInfo != null) {
				type = activeNetInfo.getTypeName();
				
				if (type.equalsIgnoreCase("mobile")){
					switch (activeNetInfo.getSubtype()) {

					// These empty cases fall through, so every subtype down to GPRS yields "2".
					case TelephonyManager.NETWORK_TYPE_1xRTT:

					case TelephonyManager.NETWORK_TYPE_CDMA:

					case TelephonyManager.NETWORK_TYPE_EDGE:

					case TelephonyManager.NETWORK_TYPE_IDEN:

					case TelephonyManager.NETWORK_TYPE_GPRS:

						type = "2";

						break;
					// Same fall-through: EHRPD through LTE, LTE included, all yield "3".
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:

					case TelephonyManager.NETWORK_TYPE_EVDO_A:

					case TelephonyManager.NETWORK_TYPE_EVDO_B:

					case TelephonyManager.NETWORK_TYPE_HSDPA:

					case TelephonyManager.NETWORK_TYPE_HSPA:

					case TelephonyManager.NETWORK_TYPE_HSPAP:

					case TelephonyManager.NETWORK_TYPE_HSUPA:

					case TelephonyManager.NETWORK_TYPE_UMTS:

					case TelephonyManager.NETWORK_TYPE_LTE:

						type = "3";

						break;

					default:

						type = "4";

						break;

					}
				}else if(type.equalsIgnoreCase("wifi")){
					type = "1";
				}
			} else {
				type = "4";
			}

		} catch (Exception ex) {
		}

		return type;
	}

	
	//获得运营商
	private static int getMobileOperator(Context c) {
		// Maps the IMSI prefix (country code 460 plus a two-digit network code) to 1 for 46000 or
		// 46002, 2 for 46001, 3 for 46003, else 4; e.g. "46001..." gives 2. If getImsi returns
		// null, startsWith throws, and the catch keeps the default 4.
		int operator = 4;
		try {
			String providersName = GetUserInfo.getImsi(c);
			if (providersName.startsWith("46000")
					|| providersName.startsWith("46002")) {
				// 中国移动
				operator = 1;
			} else if (providersName.startsWith("46001")) {
				// 中国联通
				operator = 2;
			} else if (providersName.startsWith("46003")) {
				// 中国电信
				operator = 3;
			} else {
				// IMSI号前面3位460是国家，紧接着后面2位00 02是中国移动，01是中国联通，03是中国电信。
				operator = 4;
			}
		} catch (Exception ex) {

		}

		return operator;
	}

    protected final String getUserAgent(Context context){
        // The WebView exists only to read the default user-agent string, which is URL-encoded
        // before the view is destroyed.
        WebView mWebview = new WebView(context);
        WebSettings webSettings = mWebview.getSettings();
        String userAgent =urlEncode(webSettings.getUserAgentString());
        mWebview.destroy();
        return userAgent;
    }
    
    //编码
    private static String urlEncode(String str) {
        try {
            // UTF-8 is a charset every JVM must support, so the fallback to the raw string is not
            // expected to run.
            return URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }
	
    
	
	
  //获取请求参数
	protected final String getRequestParams(String publisherId,String adzoneId) {

 
		// Returns Base64 text of the encrypted JSON, or null if building or encrypting throws;
		// callers must handle null.
		String screenLandscape;
		if (ListenScreenCalc.getScreenIsHorizontal(activity)) {
			screenLandscape = "1";
		} else {
			screenLandscape = "0";
		}
		String lng = "0" ;
		String lat = "0";
		// The config string is "latitude,longitude": part 0 goes to lat and part 1 to lng, so
		// "39.9,116.4" gives lat 39.9 and lng 116.4. With no comma, both stay "0".
		String latitudeAndlongitude =  configCenter.getLatitudeAndlongitude() ; 
		if(!TextUtils.isEmpty(latitudeAndlongitude)) {
			String[] array = latitudeAndlongitude.split(",");
			if (array.length > 1) {
				lng = array[1];
				lat = array[0];
			} 
		}
		
		
		int[] screenResult =  ListenScreenCalc.getWidthAndHeight(activity);
		if (screenResult.length > 1) {
			// A helper result [a, b] is stored as width a and height b in portrait, and swapped to
			// width b and height a in landscape.
			if (screenLandscape.equals("1")) {
				screenWidth = screenResult[1];
				screenHeight = screenResult[0];
			} else {
				screenWidth = screenResult[0];
				screenHeight = screenResult[1];
			}
		}
		try {
			// 加密数据
			JSONObject locInfo = new JSONObject();

			locInfo.put("mac", GetUserInfo.getIDByMAC(activity));

			// uniqid and deviceid carry the same IMEI value.
			locInfo.put("uniqid", GetUserInfo.getImei(activity));

			locInfo.put("sn", getSerialNumber());

			locInfo.put("deviceid", GetUserInfo.getImei(activity));

			locInfo.put("androidid", GetUserInfo.getAndroidId(activity));

			locInfo.put("model", android.os.Build.MODEL);

			locInfo.put("brand", android.os.Build.BRAND);

			locInfo.put("osVersion",
					"Android " + android.os.Build.VERSION.RELEASE);

			locInfo.put("width", screenWidth);

			locInfo.put("height", screenHeight);
			
			ListenLog.d("AdsMOGO SDK", "density:"+density);

			locInfo.put("screen_scale", density);

			locInfo.put("landscape", screenLandscape);

			locInfo.put("access_type", getNetworkType(activity));

			locInfo.put("mobile_operator", getMobileOperator(activity));

			locInfo.put("appVersion", "mogo1.5.0");// 版本号

			locInfo.put("longtitude", lng);// 经度

			locInfo.put("latitude", lat);// 纬度

			// Request time in milliseconds since the epoch, taken when the payload is built.
			locInfo.put("t", System.currentTimeMillis()); // 发送请求时的时间

			locInfo.put("publisherid", publisherId); // 人人媒体id
			
			locInfo.put("adzoneid", adzoneId); //人人广告位id
			
			// org.json drops a key when put is given null, so a null userAgent or id is omitted
			// rather than sent as null.
			locInfo.put("ua", userAgent);

			// getBytes uses the platform default charset; postRequest turns the decrypted reply
			// back into text with new String, which also uses that charset.
			String locInfoStr = locInfo.toString();

			// des加密
			byte[] enLocInfoStr = encryptDes(locInfoStr.getBytes(), "CHANGEME".getBytes()); 

			// base64内容

			String b64enLocInfoStr = RenrenBase64.encode(enLocInfoStr);
			return b64enLocInfoStr;
			// 加密数据完毕
		} catch (Exception e) {
			e.printStackTrace();
			ListenLog.d("AdsMOGO SDK", "renren api getRequestParams e:"+e.getMessage());
			return null;
		}
	}
	
	
  //DES 加密
	private byte[] encryptDes(byte[] bytP, byte[] bytKey) {
        // DESKeySpec reads the first 8 key bytes and throws if fewer are given; the catch turns
        // that into null. PKCS5 padding rounds up to the next multiple of 8, so 20 bytes of JSON
        // become 24 bytes of ciphertext, and an exact 16 becomes 24.
        if (bytP == null || bytKey == null) {
            return null;
        }
        try {
            // 创建 DESKeySpec 对象
            DESKeySpec objDesKS = new DESKeySpec(bytKey);
            // 创建密钥工厂
            SecretKeyFactory objKeyFactory = SecretKeyFactory.getInstance("DES");
            // 生成密钥
            SecretKey objKey = objKeyFactory.generateSecret(objDesKS);
            // 使用CBC模式
            IvParameterSpec objIvPara = new IvParameterSpec(desIv);
            // Mode, padding and IV must match decryptDes exactly, or the server reply cannot be
            // read back.
            Cipher objCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // 初始化 Cipher 对象，设置为加密模式
            objCipher.init(Cipher.ENCRYPT_MODE, objKey, objIvPara);
            // 执行加密操作
            return objCipher.doFinal(bytP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

	
	//post 请求
	protected final String postRequest(String url, List<NameValuePair> urlData) {
		// Returns the decrypted body text, or null on a non-200 status, an empty body or any
		// exception. TIMEOUT_TIME is not declared in this class; it sets both the connect and the
		// read timeout.
		String returnValue = null;
		//创建http连接参数对象
		HttpParams httpParams = new BasicHttpParams();
		// 设置连接超时时间
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_TIME);
		// 设置socket超时时间
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_TIME);
		// 创建客户端并使用连接参数初始化
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		// 创建post请求
		HttpPost httpPost = new HttpPost(url);
		try {
			//实例化post实体
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(urlData, HTTP.UTF_8);
			// 设置实体
			httpPost.setEntity(formEntity);
			// 执行post请求,获取响应
			HttpResponse httpResponse = httpClient.execute(httpPost);
			//判断请求结果
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String responseData = EntityUtils.toString(httpResponse.getEntity());
				
				if(!TextUtils.isEmpty(responseData)){
					// If decryptDes returns null because of bad padding or a wrong key, new
					// String(null) throws, and the catch below leaves returnValue null.
					returnValue =  new String(this.decryptDes(RenrenBase64.decode(responseData), "CHANGEME".getBytes()));
				}
				
			} else {
                ListenLog.e("AdsMOGO SDK","renren api StatusCode :"+httpResponse.getStatusLine().getStatusCode()); 
			}
		} catch (Exception e) {
			e.printStackTrace();
            ListenLog.e("AdsMOGO SDK","renren api  err:"+e); 
		} finally {
			// Shutting down in finally releases the client's connections on every path, including
			// failures.
			httpClient.getConnectionManager().shutdown();
		}
		return returnValue;
	}

	// 解密
	private byte[] decryptDes(byte[] bytP, byte[] bytKey) {
		// Reverse of encryptDes with the same key handling, mode and IV; returns null on null
		// input or any cipher error.
		byte[] result = null;
		if (bytP == null || bytKey == null) {
			return result;
		}
		try {
			DESKeySpec objDesKS = new DESKeySpec(bytKey);
			SecretKeyFactory objKeyFactory = SecretKeyFactory
					.getInstance("DES");
			SecretKey objKey = objKeyFactory.generateSecret(objDesKS);
			IvParameterSpec objIvPara = new IvParameterSpec(desIv);
			Cipher objCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			objCipher.init(Cipher.DECRYPT_MODE, objKey, objIvPara);
			result = objCipher.doFinal(bytP);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Ration click() {
		return null;
	}
}
