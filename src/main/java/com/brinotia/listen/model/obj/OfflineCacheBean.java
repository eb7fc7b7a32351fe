/*
 * Pairs an ad id with an image link through two getter and setter pairs, with no checks.
 */
package com.brinotia.listen.model.obj;

public class OfflineCacheBean {
	private String adid;
	private String imgurl;
	public String getAdid() {
		return adid;
	}
	public void setAdid(String adid) {
		this.adid = adid;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	
}
