/*
 * Holds an ad record with text, app name, background colour, URLs for the target, image and icon,
 * body, SMS text and number, and session id. It also holds int fields for aid, ad type and click
 * type, plus two string lists. The constructor creates both lists empty. The getters return the
 * live lists and neither list has a setter, so callers add entries to them directly.
 */
package com.brinotia.listen.model.obj;

import java.util.ArrayList;

public class BXeXiXJXiXnXgMobile {
	private String adText;

	private int aid;

	private String appName;

	private int adType;

	private ArrayList<String> clickCount;

	private ArrayList<String> displayCount;

	private String backgroundColor;

	private String url;

	private String imageUrl;

	private String body;

	private String iconUrl;

	private String smsText;

	private String smsTel;

	private String sessionId;

	private int clickType;

	/**
	 * Only the two lists are initialised here; the other strings stay null and the ints stay 0.
	 */
	public BXeXiXJXiXnXgMobile() {
		this.clickCount = new ArrayList<String>();
		this.displayCount = new ArrayList<String>();
	}

	public int getAd_type() {
		return this.adType;
	}

	public String getAdtext() {
		return this.adText;
	}

	public int getAid() {
		return this.aid;
	}

	public String getAppname() {
		return this.appName;
	}

	public String getBackgroundcolor() {
		return this.backgroundColor;
	}

	public String getBody() {
		return this.body;
	}

	/**
	 * Returns the list itself, so additions by the caller change this object.
	 */
	public ArrayList<String> getClick_count() {
		return this.clickCount;
	}

	public int getClick_type() {
		return this.clickType;
	}

	public ArrayList<String> getDisplay_count() {
		return this.displayCount;
	}

	public String getIconurl() {
		return this.iconUrl;
	}

	public String getImg() {
		return this.imageUrl;
	}

	public String getSessionid() {
		return this.sessionId;
	}

	public String getSms_tel() {
		return this.smsTel;
	}

	public String getSms_text() {
		return this.smsText;
	}

	/**
	 * getType and getAd_type both read adType, and setType and setAd_type both write it, so the
	 * two name pairs can be used interchangeably.
	 */
	public int getType() {
		return adType;
	}

	public String getUrl() {
		return this.url;
	}

	public void setAd_type(int paramInt) {
		this.adType = paramInt;
	}

	public void setAdtext(String paramString) {
		this.adText = paramString;
	}

	public void setAid(int paramInt) {
		this.aid = paramInt;
	}

	public void setAppname(String paramString) {
		this.appName = paramString;
	}

	public void setBackgroundcolor(String paramString) {
		this.backgroundColor = paramString;
	}

	public void setBody(String paramString) {
		this.body = paramString;
	}

	/**
	 * clickType is a field separate from adType despite the similar accessor names.
	 */
	public void setClick_type(int paramInt) {
		clickType = paramInt;
	}

	public void setIconurl(String paramString) {
		this.iconUrl = paramString;
	}

	public void setImg(String paramString) {
		this.imageUrl = paramString;
	}

	public void setSessionid(String paramString) {
		this.sessionId = paramString;
	}

	public void setSms_tel(String paramString) {
		this.smsTel = paramString;
	}

	public void setSms_text(String paramString) {
		this.smsText = paramString;
	}

	public void setType(int paramInt) {
		adType = paramInt;
	}

	public void setUrl(String paramString) {
		this.url = paramString;
	}
}
