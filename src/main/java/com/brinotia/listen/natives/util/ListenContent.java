/*
 * Keeps page-content hints (title, category codes, URL, keywords) in public static fields shared
 * by every caller. Each setter first resets its field to "" and then rebuilds it, so empty input
 * or a failed encode leaves "" rather than the old value. Title, URL and the joined keywords are
 * URL-encoded as UTF-8 for a query string, while category codes are joined with commas unencoded.
 */
package com.brinotia.listen.natives.util;

import android.text.TextUtils;

public class ListenContent {
	public static String title = "";
	public static String cat = "";
	public static String url = "";
	public static String keywords = "";
	/**
	 * 设置用户捕获标题信息
	 * @param value 标题
	 */
	public static void setTitle(String value){
		title = "";
		if(!TextUtils.isEmpty(value)){
			try {
				// URLEncoder turns spaces into '+' and reserved characters into %XX, e.g. "a b/c"
				// becomes "a+b%2Fc".
				title = java.net.URLEncoder.encode(value, "utf-8");
			} catch (Exception e) {
				L.w(ListenUtil.ADMOGO, "ListenContent setTitle error ", e);
			} 
		}
	}
	/**
	 * 设置用户捕获cat分类信息
	 * @param values 分类信息集合
	 */
	public static void setCat(ListenContentCatType ... values){
		cat = "";
		if(values != null){
			ListenContentCatType[] tempValues = values.clone();
			if(tempValues != null && tempValues.length > 0){
				for(int i = 0; i < tempValues.length; i ++){
					// Joins the enum codes with commas, e.g. Book_Horror, Book_History gives
					// "2,4".
					if(TextUtils.isEmpty(cat)){
						cat = tempValues[i].amax_value;
					}else{
						cat = cat + "," + tempValues[i].amax_value;
					}
				}
			}
		}
	}
	/**
	 * 设置用户捕获url地址信息
	 * @param value url地址
	 */
	public static void setUrl(String value){
		url = "";
		if(!TextUtils.isEmpty(value)){
			try {
				url = java.net.URLEncoder.encode(value, "utf-8");
			} catch (Exception e) {
				L.w(ListenUtil.ADMOGO, "ListenContent setUrl error ", e);
			} 
		}
	}
	/**
	 * 设置用户捕获关键字信息
	 * @param value 关键字信息
	 */
	public static void setKeywords(String ... value){
		keywords = "";
		String keystemp = "";
		if(value != null){
			String[] tempValues = value.clone();
			if(tempValues != null && tempValues.length > 0){
				for(int i = 0; i < tempValues.length; i ++){
					if(TextUtils.isEmpty(keystemp)){
						keystemp = tempValues[i];
					}else{
						keystemp = keystemp + "," + tempValues[i];
					}
				}
				try {
					// The joining commas are encoded too, so ("a b", "c") is stored as "a+b%2Cc".
					keywords = java.net.URLEncoder.encode(keystemp, "utf-8");
				} catch (Exception e) {
					L.w(ListenUtil.ADMOGO, "ListenContent setKeywords error ", e);
				} 
			}
		}
	}
}
