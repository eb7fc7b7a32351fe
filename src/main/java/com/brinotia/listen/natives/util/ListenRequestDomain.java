/*
 * Supplies the host prefix, the domain suffix list and the request path templates. A marker file
 * on external storage, checked once when the class loads, switches the prefix to the test host.
 * The templates hold %s slots meant for String.format.
 */
package com.brinotia.listen.natives.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class ListenRequestDomain {

	public static boolean isTestModel = false;

	static {
		try {
			// Checked only in this static block, so creating or deleting the file takes effect on
			// the next process start.
			File file = new File("/sdcard/Mogo/test.mogo");
			if(file.exists()){
				isTestModel = true;
			}else{
				isTestModel = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static ArrayList<String> domains = new StringList(new String[]{"com"});

	public static String getHostPrefix() {
		if(isTestModel){
			return "himogo.";
		}
		return "adsmogo.";
	}
	
	public static ArrayList<String> getDomains(){
		if(isTestModel){
			return new StringList(new String[]{"com"});
		}
		return domains;
	}
	
	public static String getRandomDomain() {
		int rd =  Math.abs(new Random().nextInt())%getDomains().size();
		return getDomains().get(rd);
	}
	
	/**
	 * Nine slots: three path segments, then six query values. The impression and click templates
	 * take thirteen: six path segments, then seven query values.
	 */
	public static String requestPathFormat = "/nat/req/337/%s/%s/%s?uuid=%s&mac=%s&imei=%s&anid=%s&url=%s&utdid=%s";
	
	public static String impressionPathFormat = "/nat/imp/337/%s/%s/%s/%s/%s/%s?uuid=%s&adid=%s&mac=%s&imei=%s&anid=%s&url=%s&utdid=%s";
	
	public static String clickPathFormat = "/nat/clk/337/%s/%s/%s/%s/%s/%s?uuid=%s&adid=%s&mac=%s&imei=%s&anid=%s&url=%s&utdid=%s";
	
	/**
	 * configRequest
	 */
	public static String configPathFormat = "/cf/%s/%s/%s/%s";

	/** The name the SDK's callers read. */
	public static ArrayList<String> getThirdDomains() {
		return getDomains();
	}
	
	public static String ipQueryPath = "/GetIP.ashx";
}
