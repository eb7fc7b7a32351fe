/*
 * Carries one ad's status code, id, image link, type, text, click link, beacon list and ad count
 * in private fields, each with a plain getter and setter. The setters store whatever they are
 * given, null included, with no checks.
 */
package com.brinotia.listen.model.obj;

import java.util.Vector;

public class AdInfoBean {
	private int statuscode;		
	private String cid;		
	//图片URL
	private String imgurl;		
	public int getStatuscode() {
		return statuscode;
	}
	public void setStatuscode(int statuscode) {
		this.statuscode = statuscode;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	//广告类型
	private int type;
	public String getTxt() {
		return txt;
	}
	public void setTxt(String txt) {
		this.txt = txt;
	}
	public String getClickurl() {
		return clickurl;
	}
	public void setClickurl(String clickurl) {
		this.clickurl = clickurl;
	}
	/**
	 * Returns the stored Vector itself, not a copy, so changes a caller makes to it show up in
	 * this bean.
	 */
	public Vector<String> getBeacon() {
		return beacon;
	}
	/**
	 * Keeps the caller's Vector by reference; later edits the caller makes to that Vector also
	 * change this bean.
	 */
	public void setBeacon(Vector<String> beacon) {
		this.beacon = beacon;
	}
	private String txt;			
	//点击监测
	private String clickurl;	
	//展示监测链接数组
	private Vector<String> beacon;	
	//广告条数
	private int adtotal;
	public int getAdtotal() {
		return adtotal;
	}
	public void setAdtotal(int adtotal) {
		this.adtotal = adtotal;
	}
}
