/*
 * Holds one ad description: a click slogan, a click action type and three click URLs, text and
 * extended text, a description, a title, two view parameters, two view URLs, a beacon string and a
 * version, plus an int view type. Every field is private, with a getter and setter named after the
 * lower-cased field name. Values pass through unchanged and stay null, or 0 for the view type,
 * until set.
 */
package com.brinotia.listen.model.obj;

public class FXtXaXd {

	private String adClickSlogan;//广告标语
	private String adClickType;//广告点击动作
	/**
	 * The three click URLs, like the two view URLs, are separate numbered fields rather than a
	 * list, so each has its own accessor pair.
	 */
	private String adClickUrl1;
	private String adClickUrl2;
	private String adClickUrl3;
	private String adContent;// 广告文本
	private String adContents;// 扩展广告文本
	private String adDesc;
	private String adTitle;
	private String adViewParam1;
	private String adViewParam2;
	private int adViewType;// 广告类型
	private String adViewUrl1;
	private String adViewUrl2;
	private String beacon; //监测链接集合
	private String version;
	
	 /**
	  * The empty constructor leaves every field at its default, so an instance can be created
	  * before any value is known and then filled in through the setters.
	  */
	 public FXtXaXd() {
	 }

	public String getAdclickslogan() {
		return adClickSlogan;
	}

	public String getAdclicktype() {
		return adClickType;
	}

	public String getAdclickurl1() {
		return adClickUrl1;
	}

	public String getAdclickurl2() {
		return adClickUrl2;
	}

	public String getAdclickurl3() {
		return adClickUrl3;
	}

	public String getAdcontent() {
		return adContent;
	}

	public String getAdcontents() {
		return adContents;
	}

	public String getAddesc() {
		return adDesc;
	}

	public String getAdtitle() {
		return adTitle;
	}

	public String getAdviewparam1() {
		return adViewParam1;
	}

	public String getAdviewparam2() {
		return adViewParam2;
	}

	public int getAdviewtype() {
		return adViewType;
	}

	public String getAdviewurl1() {
		return adViewUrl1;
	}

	public String getAdviewurl2() {
		return adViewUrl2;
	}

	public String getBeacon() {
		return beacon;
	}

	public String getVersion() {
		return version;
	}

	public void setAdclickslogan(String adClickSlogan) {
		this.adClickSlogan = adClickSlogan;
	}

	public void setAdclicktype(String adClickType) {
		this.adClickType = adClickType;
	}

	public void setAdclickurl1(String adClickUrl1) {
		this.adClickUrl1 = adClickUrl1;
	}

	public void setAdclickurl2(String adClickUrl2) {
		this.adClickUrl2 = adClickUrl2;
	}

	public void setAdclickurl3(String adClickUrl3) {
		this.adClickUrl3 = adClickUrl3;
	}

	public void setAdcontent(String adContent) {
		this.adContent = adContent;
	}

	public void setAdcontents(String adContents) {
		this.adContents = adContents;
	}

	public void setAddesc(String adDesc) {
		this.adDesc = adDesc;
	}

	public void setAdtitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public void setAdviewparam1(String adViewParam1) {
		this.adViewParam1 = adViewParam1;
	}

	public void setAdviewparam2(String adViewParam2) {
		this.adViewParam2 = adViewParam2;
	}

	/**
	 * adViewType is the only int field; all the other fields are strings.
	 */
	public void setAdviewtype(int adViewType) {
		this.adViewType = adViewType;
	}

	public void setAdviewurl1(String adViewUrl1) {
		this.adViewUrl1 = adViewUrl1;
	}

	public void setAdviewurl2(String adViewUrl2) {
		this.adViewUrl2 = adViewUrl2;
	}

	public void setBeacon(String beacon) {
		this.beacon = beacon;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
