/*
 * Holds an int action code and seven strings: app name, click-log URL, click URL, two monitor
 * values for click and show, a picture URL, and a type.
 */
package com.brinotia.listen.model.obj;

public class BXaXiXdXu {

	private int act;

	private String appName;

	private String clickLogUrl;

	private String clickUrl;

	private String monitorClick;

	private String monitorShow;

	private String picUrl;

	private String type;

	/**
	 * Accessor names are shortened; for example, getCurl returns clickUrl, getMonC returns
	 * monitorClick and getMonS returns monitorShow.
	 */
	public int getAct() {
		return this.act;
	}

	public String getAppName() {
		return this.appName;
	}

	public String getClklogurl() {
		return this.clickLogUrl;
	}

	public String getCurl() {
		return this.clickUrl;
	}

	public String getMonC() {
		return this.monitorClick;
	}

	public String getMonS() {
		return this.monitorShow;
	}

	public String getPicurl() {
		return this.picUrl;
	}

	public String getType() {
		return this.type;
	}

	/**
	 * Setters store values as given; act stays 0 and the strings stay null until set.
	 */
	public void setAct(int paramInt) {
		this.act = paramInt;
	}

	public void setAppName(String paramString) {
		this.appName = paramString;
	}

	public void setClklogurl(String paramString) {
		this.clickLogUrl = paramString;
	}

	public void setCurl(String paramString) {
		this.clickUrl = paramString;
	}

	public void setMonC(String paramString) {
		this.monitorClick = paramString;
	}

	public void setMonS(String paramString) {
		this.monitorShow = paramString;
	}

	public void setPicurl(String paramString) {
		this.picUrl = paramString;
	}

	public void setType(String paramString) {
		this.type = paramString;
	}
}
