/*
 * Holds a flat set of public configuration values, and the constructor fills in their defaults.
 */
package com.brinotia.listen.model.obj;

import java.util.ArrayList;
import java.util.List;

public class Extra {

	public String bgColor;
	public int cycleTime;
	public int locationOn;
	public String textColor;
	public String timestamp;
	public int transition;
	public int SDKversion;
	public String packageName;
	public int version ;
	public int improveClick;
	public boolean cl;
	public int adFirst;
	public int closeAdOn;
	public String rate;
	public int ach;
	public int transitionResult;
	public int ib;
	/**
	 * br is the only field the constructor leaves unset, so it stays null.
	 */
	public String br;
	public int insc ;
	public int bai ;
	public int addownload ;
	public int cn ;
	public int ias ;
	public List<String> js_url;
	
	/**
	 * Defaults include cycleTime 30 and insc 30, the colours as the six-character strings 000000
	 * and FFFFFF, and empty strings for timestamp, packageName and rate.
	 */
	public Extra()
	{

		this.locationOn = 1;
		this.bgColor = "000000";
		this.textColor = "FFFFFF";
		this.cycleTime = 30;
		this.transition = 6;
		this.improveClick = 1;
		this.timestamp = "";
		this.version = 0;
		this.packageName = "";
		this.SDKversion = 0;
		this.adFirst = 0;
		this.closeAdOn = 0;
		this.rate = "";
		this.cl = true;
		this.ach = 0;
		this.transitionResult = 0;
		this.ib = 1;
		this.insc = 30;
		this.bai = 1;
		this.addownload = 0;
		this.cn = 1;
		this.ias = 1;
		// js_url starts as an empty list rather than null, so callers can iterate over it or add
		// to it without a null check.
		this.js_url = new ArrayList<String>();
	}
}
